package com.garvivel.coins;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

final class NameInputClickListener implements DialogInterface.OnClickListener {

    final BaseActivity outer;
    private final String defaultName;
    private final EditText input;
    private final Activity activity;
    private final int index;

    NameInputClickListener(BaseActivity outer, String defaultName, EditText input, Activity activity, int index) {
        this.outer = outer;
        this.defaultName = defaultName;
        this.input = input;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = this.defaultName;
        if (this.input.getText() != null) {
            name = this.input.getText().toString().trim();
            if (name.length() > 0) {
                outer.prefs.putString("local_user_name", name);
            } else {
                name = this.defaultName;
            }
        }
        outer.confirmName(this.activity, this.index, name);
    }
}
