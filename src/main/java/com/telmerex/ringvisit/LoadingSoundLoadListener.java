/*
 * Once Loading's sound has loaded, sets loadFinished and the stored update flag, then posts
 * message 4 to start the login request; startup therefore waits for the sound.
 */
package com.telmerex.ringvisit;

import android.media.SoundPool;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

class LoadingSoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final Loading activity;

	LoadingSoundLoadListener(Loading activity) {
		this.activity = activity;
	}

	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.loadFinished = true;
		RingVisitSharedPreferences.setUpdateFlag(activity, true);
		activity.loadHandler.sendEmptyMessage(4);
	}
}
