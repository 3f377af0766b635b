package com.garvivel.coins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsSentReceiver extends BroadcastReceiver {

    final SendSmsClickListener outer;
    private final int packIndex;

    SmsSentReceiver(SendSmsClickListener outer, int packIndex) {
        this.outer = outer;
        this.packIndex = packIndex;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (getResultCode() == -1) {
            outer.outer.addCoins(outer.outer.rewards[packIndex]);
            outer.outer.showMessage(outer.outer.activity, "Mua xu thành công");
        } else {
            outer.outer.showMessage(outer.outer.activity, "Gửi tin nhắn thất bại");
        }
        outer.outer.activity.unregisterReceiver(this);
    }
}
