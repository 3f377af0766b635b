package com.garvivel.coins;

import android.app.Activity;
import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final BaseActivity outer;
    private final Activity activity;
    private final int index;
    private final String message;

    RetryClickListener(BaseActivity outer, Activity activity, int index, String message) {
        this.outer = outer;
        this.activity = activity;
        this.index = index;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.sendSmsFallback(activity, index, message);
        dialog.cancel();
    }
}
