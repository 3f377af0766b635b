package com.garvivel.coins;

import android.Manifest;

final class BuyCoinsTask implements Runnable {

    final BaseActivity outer;
    private final int price = 2;

    BuyCoinsTask(BaseActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (Funds.canAfford(outer.activity)) {
            if (!outer.hasPermission(Manifest.permission.SEND_SMS)) {
                outer.purchase(1);
                return;
            }
            outer.sendPurchaseSms(price, "Mua xu");
        } else {
            outer.showMessage(outer.activity, "Không đủ xu !");
        }
    }
}
