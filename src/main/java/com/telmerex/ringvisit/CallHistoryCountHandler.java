/*
 * Refreshes MyActivity's count labels and call-history list on the main thread, choosing the work
 * by message.what. Codes 1 and 2 fill the favourite address and shop counters, and codes 3 and 5
 * reload the call history from DefaultDao into a new CallHistoryAdapter. All state lives in fields
 * of owner, so callers only post an empty message. Code 4 and any other code do nothing.
 */
package com.telmerex.ringvisit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

class CallHistoryCountHandler extends Handler {
	final MyActivity owner;

	CallHistoryCountHandler(MyActivity activity) {
		owner = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// getLocationCount(1) is shown in brackets, so 3 becomes "(3)". A count of 0 clears
			// the label instead of showing "(0)".
			int locationCount = DefaultDao.getInstance(owner.context).getLocationCount(1);
			if (locationCount != 0)
				owner.favAddrCounts.setText((new StringBuilder("(")).append(
						locationCount).append(")").toString());
			else
				owner.favAddrCounts.setText("");
			break;
		case 2:
			int shopCount = DefaultDao.getInstance(owner.context).getFavoriteShopCount();
			if (shopCount != 0)
				owner.favShopCounts.setText((new StringBuilder("(")).append(shopCount)
						.append(")").toString());
			else
				owner.favShopCounts.setText("");
			break;
		case 3:
			int callCount = DefaultDao.getInstance(owner.context).getCallHistoryCount();
			if (callCount == 0)
				owner.emptyLayout.setVisibility(View.VISIBLE);
			else
				owner.emptyLayout.setVisibility(View.GONE);
			// With more than 10 entries the footer is shown and getCallHistory(10) is loaded. With
			// 10 or fewer the footer is hidden and -1 is passed. For example, 12 records show the
			// footer and 10 records do not.
			if (callCount > 10) {
				owner.footerLayout.setVisibility(View.VISIBLE);
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(10);
			} else {
				owner.footerLayout.setVisibility(View.GONE);
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(-1);
			}
			owner.phoneAdapter = new CallHistoryAdapter(owner.phoneData,
					owner);
			owner.phoneList.setAdapter(owner.phoneAdapter);
			// A transparent selector draws nothing when a row is pressed or focused.
			owner.phoneList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			break;
		case 4:
		default:
			break;
		case 5:
			// Repeats the reload from case 3 after a deletion, and also sets emptyLayout from the
			// count that remains.
			int countAfterDelete = DefaultDao.getInstance(owner.context).getCallHistoryCount();
			if (countAfterDelete > 10) {
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(10);
				owner.phoneAdapter = new CallHistoryAdapter(
						owner.phoneData, owner);
				owner.phoneList.setAdapter(owner.phoneAdapter);
				owner.footerLayout.setVisibility(View.VISIBLE);
			} else {
				owner.phoneData = DefaultDao.getInstance(owner.context)
						.getCallHistory(-1);
				owner.phoneAdapter = new CallHistoryAdapter(
						owner.phoneData, owner);
				owner.phoneList.setAdapter(owner.phoneAdapter);
				owner.footerLayout.setVisibility(View.GONE);
			}
			if (countAfterDelete != 0)
				owner.emptyLayout.setVisibility(View.GONE);
			else
				owner.emptyLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
