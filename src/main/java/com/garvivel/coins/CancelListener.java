package com.garvivel.coins;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

    final BaseActivity outer;

    CancelListener(BaseActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
