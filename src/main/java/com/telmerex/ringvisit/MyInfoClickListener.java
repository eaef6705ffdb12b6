/*
 * Opens MyActivity with the same slide animation as the other screens, then records a
 * "myinfoClick" analytics event and logs it.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

import com.telmerex.ringvisit.util.Logger;
import com.umeng.analytics.MobclickAgent;

class MyInfoClickListener implements View.OnClickListener {
    final MainActivity activity;

    MyInfoClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MyActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        MobclickAgent.onEvent(activity, "myinfoClick");
        Logger.info("MobclickAgent", "myinfoClick");
    }
}
