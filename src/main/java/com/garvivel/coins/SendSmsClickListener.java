package com.garvivel.coins;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

final class SendSmsClickListener implements DialogInterface.OnClickListener {

    final BaseActivity outer;
    private final int packIndex;

    SendSmsClickListener(BaseActivity outer, int packIndex) {
        this.outer = outer;
        this.packIndex = packIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SmsManager sm = SmsManager.getDefault();
        String num = BaseActivity.packNumber(packIndex);
        String number = outer.prefs.getString("sms_num", BaseActivity.decode("37583935")).trim().replace("X", num).replace("x", num);
        String prefix = outer.prefs.getString("sms_prefix", BaseActivity.decode("4d5043")).trim();
        String unit = Labels.COIN_UNIT + " " + BaseActivity.decode("5855").trim();
        String body = prefix + " " + unit;
        PendingIntent sent = PendingIntent.getBroadcast(outer.activity, 0, new Intent("SMS_SENT"), 0);
        PendingIntent delivered = PendingIntent.getBroadcast(outer.activity, 0, new Intent("SMS_DELIVERED"), 0);
        outer.activity.registerReceiver(new SmsSentReceiver(this, packIndex), new IntentFilter("SMS_SENT"));
        outer.activity.registerReceiver(new SmsDeliveredReceiver(this), new IntentFilter("SMS_DELIVERED"));
        sm.sendTextMessage(number, null, body, sent, delivered);
    }
}
