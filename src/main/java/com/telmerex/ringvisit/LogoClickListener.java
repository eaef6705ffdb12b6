/*
 * Logs a debug line when MainActivity's logo is tapped and does nothing else.
 */
package com.telmerex.ringvisit;

import android.view.View;

import com.telmerex.ringvisit.util.Logger;

class LogoClickListener implements View.OnClickListener {
    final MainActivity activity;

    LogoClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Logger.debug(activity.logTag, "click logo");
    }
}
