package com.garvivel.coins;

import android.app.Activity;

final class ActivityRefreshTask implements Runnable {

    final RefreshHost outer;
    private final Activity activity;

    ActivityRefreshTask(RefreshHost outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void run() {
        outer.baseActivity.refreshActivity(activity);
    }
}
