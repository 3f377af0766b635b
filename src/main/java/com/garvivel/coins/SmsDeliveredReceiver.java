package com.garvivel.coins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsDeliveredReceiver extends BroadcastReceiver {

    final SendSmsClickListener outer;

    SmsDeliveredReceiver(SendSmsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
        }
        outer.outer.showMessage(outer.outer.activity, "");
        outer.outer.activity.unregisterReceiver(this);
    }
}
