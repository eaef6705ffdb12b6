/*
 * Copies CorrectionActivity's correction form into the activity's shared fields: one 0/1 flag per
 * error checkbox plus the free-text reason. It then posts message 1 to the activity's handler, but
 * only if at least one checkbox is ticked.
 */
package com.telmerex.ringvisit;

import android.view.View;
import android.widget.Toast;

import com.telmerex.ringvisit.util.AppUtils;

class CorrectionSubmitListener implements View.OnClickListener {
	final CorrectionActivity activity;

	CorrectionSubmitListener(CorrectionActivity activity) {
		this.activity = activity;
	}

	/**
	 * The codes and the note are read afresh from the boxes on each submit.
	 */
	public void onClick(View view) {
		// When isClickAllowed returns false, the click does nothing at all.
		if (activity.isClickAllowed()) {
			// The flags live on the activity, so they are reset first. Otherwise a box unticked
			// since the last attempt would keep its old 1.
			activity.closedFlag = activity.telWrongFlag = activity.addrWrongFlag = activity.contentWrongFlag = activity.nameWrongFlag = 0;
			activity.reasonText = "";
			if (activity.closedCheckBox.isChecked()) {// 店铺已关闭
				activity.closedFlag = 1;
			}

			if (activity.phoneWrongCheckBox.isChecked()) {// 电话错误
				activity.telWrongFlag = 1;
			}

			if (activity.addressWrongCheckBox.isChecked()) {// 地址错误
				activity.addrWrongFlag = 1;
			}

			if (activity.serviceWrongCheckBox.isChecked()) {// 所提供类型错误
				activity.contentWrongFlag = 1;
			}

			if (activity.nameWrongCheckBox.isChecked()) {// 店名错误
				activity.nameWrongFlag = 1;
			}

			if (!AppUtils.isEmptyString(activity.otherEditText.getText().toString())) {// 其它情况
				activity.reasonText = activity.otherEditText.getText().toString();
			}
			// The note alone never triggers message 1. For example, typed text with no box ticked
			// gives the hint toast instead.
			if (activity.closedFlag == 1 || activity.telWrongFlag == 1 || activity.addrWrongFlag == 1 || activity.contentWrongFlag == 1 || activity.nameWrongFlag == 1) {
				activity.handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(activity, "您还未选择商家的错误项", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
