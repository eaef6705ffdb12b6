/*
 * Sets GuideActivity's soundLoaded once the SoundPool reports loading complete;
 * GuideContinueClickListener checks it before playing.
 */
package com.telmerex.ringvisit;

import android.media.SoundPool;

class GuideSoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final GuideActivity activity;

	GuideSoundLoadListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.soundLoaded = true;
	}
}
