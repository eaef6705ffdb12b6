/*
 * Finishes the activity passed to its constructor when its view is clicked, closing that screen.
 */
package com.telmerex.ringvisit;

import android.view.View;

class TwitterFriendsBackClickListener implements View.OnClickListener {

    final TwitterToFriendsActivity activity;

    TwitterFriendsBackClickListener(TwitterToFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
