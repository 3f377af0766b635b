package com.garvivel.coins;

import android.content.DialogInterface;

final class TierClickListener implements DialogInterface.OnClickListener {

    final BaseActivity outer;
    private final int tier;

    TierClickListener(BaseActivity outer, int tier) {
        this.outer = outer;
        this.tier = tier;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int option = tier <= 2 ? 1 : 2;
        outer.purchase(option);
        dialog.cancel();
    }
}
