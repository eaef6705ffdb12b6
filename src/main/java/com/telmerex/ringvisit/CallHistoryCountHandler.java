package com.telmerex.ringvisit;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

/**
 * Refreshes MyActivity. Codes 1 and 2 set the favorite counts, 3 and 5 rebuild the call history
 * list, and 4 and other codes do nothing.
 */
class CallHistoryCountHandler extends Handler {
	final MyActivity owner;

	CallHistoryCountHandler(MyActivity activity) {
		owner = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			int locationCount = DefaultDao.getInstance(owner.context).getLocationCount(1);
			// A count of zero shows an empty label instead of "(0)".
			if (locationCount != 0)
				owner.favAddrCounts.setText((new StringBuilder("(")).append(
						locationCount).append(")").toString());
			else
				owner.favAddrCounts.setText("");
			break;
		case 2:
			int i = DefaultDao.getInstance(owner.context).getFavoriteShopCount();
			if (i != 0)
				owner.favShopCounts.setText((new StringBuilder("(")).append(i)
						.append(")").toString());
			else
				owner.favShopCounts.setText("");
			break;
		case 3:
			int j = DefaultDao.getInstance(owner.context).getCallHistoryCount();
			// 0 is View.VISIBLE and 8 is View.GONE.
			if (j == 0)
				owner.emptyLayout.setVisibility(0);
			else
				owner.emptyLayout.setVisibility(8);
			// With more than 10 entries, getCallHistory(10) is used and the footer is shown.
			// Otherwise getCallHistory(-1) is used and the footer is hidden.
			if (j > 10) {
				owner.footerLayout.setVisibility(0);
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(10);
			} else {
				owner.footerLayout.setVisibility(8);
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(-1);
			}
			owner.phoneAdapter = new CallHistoryAdapter(owner.phoneData,
					owner);
			owner.phoneList.setAdapter(owner.phoneAdapter);
			// A transparent ColorDrawable removes the row press highlight.
			owner.phoneList.setSelector(new ColorDrawable(0));
			break;
		case 4:
		default:
			break;
		case 5:
			// Follows the same rules as case 3. CallHistoryDeleteListener sends this code after a
			// delete.
			int k = DefaultDao.getInstance(owner.context).getCallHistoryCount();
			if (k > 10) {
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(10);
				owner.phoneAdapter = new CallHistoryAdapter(
						owner.phoneData, owner);
				owner.phoneList.setAdapter(owner.phoneAdapter);
				owner.footerLayout.setVisibility(0);
			} else {
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(-1);
				owner.phoneAdapter = new CallHistoryAdapter(
						owner.phoneData, owner);
				owner.phoneList.setAdapter(owner.phoneAdapter);
				owner.footerLayout.setVisibility(8);
			}
			if (k != 0)
				owner.emptyLayout.setVisibility(8);
			else
				owner.emptyLayout.setVisibility(0);
			break;
		}
	}
}
