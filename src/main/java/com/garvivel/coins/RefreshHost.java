/*
 * Relays the ad network's end-of-ad event to the shop's activity and redraws that activity on its
 * UI thread.
 */
package com.garvivel.coins;

import android.app.Activity;

import net.adnetwork.AdNetwork;

/** Hears the ad network and refreshes the game's activity, on its own thread, once an ad is over. */
final class RefreshHost implements AdNetwork.Listener {

    final BaseActivity baseActivity;

    RefreshHost(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onAdFinished() {
        // Read when the ad ends, so the redraw goes to the activity that the shop holds at that
        // moment.
        Activity activity = baseActivity.activity;
        activity.runOnUiThread(new ActivityRefreshTask(this, activity));
    }
}
