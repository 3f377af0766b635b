/*
 * Runs the coin shop and the ads inside the game's own activity, so start must run before any
 * other method, since it creates the saved values and the ad network. When coins run short,
 * displayAd shows a ready ad or a dialog of coin packs. A pack then goes through a chain of
 * dialogs and tasks that share this object: purchase, sendPurchaseSms, confirmName, and then
 * sendSmsWithReceipt or sendSmsFallback. Coins reach the game only through addCoins and the
 * registered AdCallback. A payment made from the phone's own SMS screen is remembered in
 * payingUser and paid out by onResume once the billing reports it.
 */
package com.garvivel.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import net.adnetwork.AdNetwork;
import net.adnetwork.SmsBilling;

/**
 * The coin shop and the ads behind GameAdManager: the dialog of coin packs, their purchase by SMS
 * and the ad network. Not an Activity: it works in the one the game runs in.
 */
public class BaseActivity {

    /** The digit of each pack in the short number ("X" in it). */
    private static final String[] PACK_NUMBERS = {"5", "6", "7"};

    /**
     * The activity passed to start, used by every dialog, task and toast of the shop.
     */
    Activity activity;
    /**
     * Saved values, kept in a SharedPreferences file named by the game's code, so each game code
     * has its own counts and settings.
     */
    Prefs prefs;
    /** Coins a reported payment adds for each 1000 paid, before its ratio. */
    float multiplier = 100f;
    /** Coins each pack adds once its SMS is sent. */
    final int[] rewards = {1000, 2000, 3000};
    /** The saved count of SMS sent from the phone's own screen. */
    String countKey;
    /** How many SMS, past the first two, go through the phone's own screen before the game sends them. */
    int minSmsCount;
    /**
     * Created by start; every ad call made before start would find it null.
     */
    private AdNetwork ads;
    /**
     * Set by registerCallback and read only by addCoins, so the callback must be registered before
     * any coins are paid.
     */
    private AdCallback callback;
    /** The player whose SMS went from the phone's own screen and whose payment is awaited, or null. */
    private String payingUser;

    /** Starts the shop in the activity; code names the game to the shop's services. */
    public void start(Activity activity, String code) {
        this.activity = activity;
        // The code names the preferences file, so games with different codes never see each
        // other's counts or names.
        prefs = new Prefs(activity.getSharedPreferences(code, Context.MODE_PRIVATE));
        countKey = code + "_sms_count";
        // RefreshHost keeps this shop and redraws its activity whenever the ad network reports an
        // ad as finished.
        ads = new AdNetwork(activity, code, new RefreshHost(this));
    }

    public void registerCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setAdLevel(int level) {
        ads.setLevel(level);
    }

    /** Coins ran short: shows an ad if one is ready, else the packs of coins and asks for an ad. */
    public void displayAd() {
        // A ready ad takes priority over the shop: the packs are offered only while no ad is
        // loaded.
        if (adReady()) {
            ads.show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Mua xu")
                .setMessage("Mua thêm " + Labels.COIN_UNIT + "?")
                .setPositiveButton(rewards[1] + " " + Labels.COIN_UNIT, new TierClickListener(this, 1))
                .setNeutralButton(rewards[2] + " " + Labels.COIN_UNIT, new TierClickListener(this, 3))
                .setNegativeButton("Hủy", new CancelListener(this))
                .show();
        // The load starts after the dialog is shown, so that an ad can be ready the next time
        // coins run short.
        requestAd();
    }

    public void requestAd() {
        ads.load();
    }

    public boolean adReady() {
        return ads.isReady();
    }

    /** The game is back in front: pays what the billing reports for an SMS sent meanwhile. */
    public void onResume() {
        ads.resume();
        // A payment is awaited only after sendSmsFallback. Each return to the game asks the
        // billing again until it reports an amount above zero.
        if (payingUser != null) {
            int paid = SmsBilling.paidAmount(payingUser);
            if (paid > 0) {
                // Cleared before the reward runs, so the same payment is not paid twice on a later
                // resume.
                payingUser = null;
                activity.runOnUiThread(new CoinsRewardTask(this, paid, 0));
            }
        }
    }

    public void onDestroy() {
        ads.destroy();
    }

    /** Redraws the activity over whatever the ad left. */
    public void refreshActivity(Activity activity) {
        // postInvalidate may be called from any thread, and the view redraws on its own thread.
        activity.getWindow().getDecorView().postInvalidate();
    }

    boolean hasPermission(String permission) {
        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Buys pack 1, or pack 2 once the phone is seen to pay (BuyCoinsTask). */
    void purchase(int pack) {
        // Pack 2 first checks whether the phone can pay, in BuyCoinsTask; every other pack goes
        // straight to the name dialog.
        if (pack == 2) {
            activity.runOnUiThread(new BuyCoinsTask(this));
        } else {
            sendPurchaseSms(pack, "Mua xu");
        }
    }

    /** Asks the player's name for the pack's SMS. */
    void sendPurchaseSms(int pack, String title) {
        // The default is used until a name is saved under "local_user_name", so the field always
        // opens with some text.
        String name = prefs.getString("local_user_name", "Player");
        EditText input = new EditText(activity);
        input.setText(name);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Tên của bạn")
                .setView(input)
                .setPositiveButton("OK", new NameInputClickListener(this, name, input, activity, pack))
                .setNegativeButton("Hủy", new DismissListener(this))
                .show();
    }

    void confirmName(Activity activity, int pack, String name) {
        // The name is not passed on: SendSmsTask gets only the pack.
        activity.runOnUiThread(new SendSmsTask(this, pack));
    }

    /** Offers to send the pack's SMS from the game (counted for the day), or from the phone's own screen. */
    void sendSmsWithReceipt(Activity activity, int pack, String name) {
        // The count rises as soon as the dialog is shown, before the player chooses, so a cancel
        // is counted too.
        prefs.putInt("send_times", prefs.getInt("send_times") + 1);
        new AlertDialog.Builder(activity)
                .setTitle("Mua xu")
                .setMessage("Gửi tin nhắn để nhận " + rewards[pack] + " " + Labels.COIN_UNIT + "?")
                .setPositiveButton("Gửi", new SendSmsClickListener(this, pack))
                .setNeutralButton("Tự gửi", new RetryClickListener(this, activity, pack, name))
                .setNegativeButton("Hủy", new CancelListener(this))
                .show();
    }

    /**
     * Opens the phone's own SMS screen with the pack's SMS, counts it, and awaits the billing's
     * report for the player (name, as encoded for the service).
     */
    void sendSmsFallback(Activity activity, int pack, String name) {
        String num = packNumber(pack);
        // The saved number, or the default, has its "X" or "x" replaced by the pack's digit from
        // PACK_NUMBERS. For example, pack 1 puts "6" there.
        String number = prefs.getString("sms_num", decode("37583935")).trim().replace("X", num).replace("x", num);
        String body = prefs.getString("sms_prefix", decode("4d5043")).trim() + " "
                + Labels.COIN_UNIT + " " + decode("5855").trim();
        // The count and the awaited player are set before the SMS screen opens, even though the
        // player may still close that screen without sending.
        prefs.putInt(countKey, prefs.getInt(countKey) + 1);
        payingUser = name;
        // ACTION_SENDTO with an "smsto:" address opens the phone's messaging screen with the
        // number and body filled in. The player sends the message there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }

    void addCoins(int coins) {
        callback.onCoins(coins);
    }

    void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    static String packNumber(int pack) {
        // pack indexes PACK_NUMBERS directly, so only packs 0 to 2 have a digit.
        return PACK_NUMBERS[pack];
    }

    /** The shop's stored text, handed back as stored. */
    static String decode(String text) {
        return text;
    }

    /** The shop's saved values, in the activity's SharedPreferences. */
    static final class Prefs {

        private final SharedPreferences store;

        Prefs(SharedPreferences store) {
            this.store = store;
        }

        String getString(String key, String def) {
            return store.getString(key, def);
        }

        /**
         * Missing keys read as 0, so the first increment of a count stores 1.
         */
        int getInt(String key) {
            return store.getInt(key, 0);
        }

        void putString(String key, String value) {
            // apply writes in the background and returns at once. A read that follows in the same
            // process already sees the new value.
            store.edit().putString(key, value).apply();
        }

        void putInt(String key, int value) {
            store.edit().putInt(key, value).apply();
        }
    }
}
