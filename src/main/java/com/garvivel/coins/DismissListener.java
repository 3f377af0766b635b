package com.garvivel.coins;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final BaseActivity outer;

    DismissListener(BaseActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
