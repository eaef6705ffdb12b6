/*
 * Clears the whole call history through the DAO. Only when that reports success does it reload the
 * history, put a new adapter on the list and set dataChanged, which makes the Done button return
 * RESULT_OK.
 */
package com.telmerex.ringvisit;

import android.view.View;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

class ClearCallHistoryClickListener implements View.OnClickListener {

	final MyPhoneListInfoActivity activity;
	
	ClearCallHistoryClickListener(MyPhoneListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(DefaultDao.getInstance(activity.context).cleanCallHistory()) {
			activity.callRecords = DefaultDao.getInstance(activity.context).getCallHistory(-1);
			activity.callAdapter = new CallHistoryAdapter(activity.callRecords,
					activity);

			activity.callList.setAdapter(activity.callAdapter);
			activity.dataChanged = true;
		}
	}

}
