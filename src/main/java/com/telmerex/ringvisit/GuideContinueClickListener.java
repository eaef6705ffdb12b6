/*
 * Handles GuideActivity's continue click, choosing the target by the intent's "from" extra. When
 * opened from MoreActivity it goes back there. Otherwise it clears the first-login preference,
 * plays the sound if loaded and opens MainActivity.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

class GuideContinueClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideContinueClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (!"MoreActivity".equals(activity.getIntent().getStringExtra("from"))) {
			RingVisitSharedPreferences.setUserFristLogin(activity.getApplicationContext(), false);
			// GuideSoundLoadListener sets soundLoaded, and until the pool reports loading complete
			// the sound is skipped rather than played.
			if (activity.soundLoaded) {
				activity.soundPool.play(activity.soundId, activity.volumeRatio, activity.volumeRatio, 1, 0, 1.0f);// play voice
				Logger.debug(activity.logTag, "playsound");
			}

			Intent intent = new Intent(activity, MainActivity.class);
			// CLEAR_TOP removes any activities above an existing MainActivity, and finish() drops
			// the guide itself from the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else {// 从更多页面进入时回到更多页面
			Intent intent = new Intent(activity, MoreActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			activity.finish();
		}
	}
}
