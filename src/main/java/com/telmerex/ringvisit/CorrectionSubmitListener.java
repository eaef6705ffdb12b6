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
		if (activity.isClickAllowed()) {
			activity.reasonFlag1 = activity.reasonFlag2 = activity.reasonFlag3 = activity.reasonFlag4 = activity.reasonFlag5 = 0;
			activity.reasonText = "";
			if (activity.closedCheckBox.isChecked()) {// 店铺已关闭
				activity.reasonFlag1 = 1;
			}

			if (activity.phoneWrongCheckBox.isChecked()) {// 电话错误
				activity.reasonFlag2 = 1;
			}

			if (activity.addressWrongCheckBox.isChecked()) {// 地址错误
				activity.reasonFlag3 = 1;
			}

			if (activity.serviceWrongCheckBox.isChecked()) {// 所提供类型错误
				activity.reasonFlag4 = 1;
			}

			if (activity.nameWrongCheckBox.isChecked()) {// 店名错误
				activity.reasonFlag5 = 1;
			}

			// Free text alone never allows sending. At least one checkbox code must be 1.
			if (!AppUtils.isEmptyString(activity.otherEditText.getText().toString())) {// 其它情况
				activity.reasonText = activity.otherEditText.getText().toString();
			}
			if (activity.reasonFlag1 == 1 || activity.reasonFlag2 == 1 || activity.reasonFlag3 == 1 || activity.reasonFlag4 == 1 || activity.reasonFlag5 == 1) {
				activity.handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(activity, "您还未选择商家的错误项", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
