/*
 * Category main screen that forwards selection changes to its handler. setChecked packs the index
 * as "id" and the force flag as "isTitleData" into message 1 for TypeMainMessageHandler. initData
 * only shows the layout.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telmerex.ringvisit.base.BaseFragmentActivity;
import com.telmerex.ringvisit.view.SelectionListener;

/**
 * 分类主页
 */
public class TypeMainActivity extends BaseFragmentActivity implements SelectionListener {

	Handler handler = new TypeMainMessageHandler(this);
	
	@Override
	public void initData() {
		showLoading(false, R.layout.activity_typemain);
	}

	@Override
	public void setChecked(int index, boolean forceUpdate) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("id", index);
		data.putBoolean("isTitleData", forceUpdate);
		msg.setData(data);
		msg.what = 1;
		// The message is dropped if handler is null.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

}
