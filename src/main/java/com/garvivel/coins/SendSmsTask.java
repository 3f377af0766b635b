package com.garvivel.coins;

import android.Manifest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SendSmsTask implements Runnable {

    final BaseActivity outer;
    private final int packIndex;

    SendSmsTask(BaseActivity outer, int packIndex) {
        this.outer = outer;
        this.packIndex = packIndex;
    }

    @Override
    public final void run() {
        String name = Draw.normalize(outer.prefs.getString("local_user_name", "Player")).replace("-", " ");
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reset the daily send counter when the day changes
        String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        if (!today.equals(outer.prefs.getString("last_send_day", ""))) {
            outer.prefs.putInt("send_times", 0);
            outer.prefs.putString("last_send_day", today);
        }
        int sendTimes = outer.prefs.getInt("send_times");
        int totalPurchased = outer.prefs.getInt(outer.countKey);
        if (!outer.hasPermission(Manifest.permission.SEND_SMS)
                || totalPurchased < outer.minSmsCount + 2
                || sendTimes >= 30) {
            outer.sendSmsFallback(outer.activity, packIndex, name);
            return;
        }
        outer.sendSmsWithReceipt(outer.activity, packIndex, name);
    }
}
