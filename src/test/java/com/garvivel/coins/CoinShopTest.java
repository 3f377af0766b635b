/*
 * Drives the coin shop end to end on Robolectric. Play.start brings up the activity,
 * GameAdManager.showAd opens the shop dialog, and the helpers press dialog buttons, fill in the
 * name prompt and fake the platform's sent report so the payment path runs. Results are read from
 * Game.coins, the latest toast, the last outgoing SMS, started intents and the shop's own
 * preferences. Game.coins is static and is zeroed before every test so totals do not carry over.
 */
package com.garvivel.coins;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.Play;
import com.garvivel.khongkich.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.adnetwork.SmsBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** The coin shop behind GameAdManager, as MID sets it up. */
@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {

	private Play play;
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		play = Play.start();
		activity = play.activity();
		// The shop's preferences file, opened under the same name that is later given to
		// BaseActivity.start.
		prefs = activity.getSharedPreferences("HAMDOI", Context.MODE_PRIVATE);
		Game.coins = 0;
	}

	@Test
	public void sentSmsPaysThePackIntoTheGameAndSaves() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		// With this count stored at 2, the buy ends at the shop's own confirm dialog, which the
		// next lines read and accept.
		prefs.edit().putInt("HAMDOI_sms_count", 2).commit();
		buyLargePack("Bé Na");
		assertEquals("Bé Na", prefs.getString("local_user_name", null));
		assertEquals("Gửi tin nhắn để nhận 3000 xu?", shadowOf(latest()).getMessage());
		click(BUTTON_POSITIVE);
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("37583935", sms.getDestinationAddress());
		assertEquals("4d5043 xu 5855", sms.getText());
		// Nothing is paid when the message is merely sent; the coins arrive only with the
		// RESULT_OK report.
		assertEquals(0, Game.coins, 0);
		report(sms.getSentIntent(), Activity.RESULT_OK);
		assertEquals(3000, Game.coins, 0);
		assertEquals("Mua xu thành công", ShadowToast.getTextOfLatestToast());
		// Zeroing the total and reloading it shows the payment was saved, not only added in
		// memory.
		Game.coins = 0;
		Settings.load();
		assertEquals(3000, Game.coins, 0);
	}

	@Test
	public void failedSmsAddsNothing() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		prefs.edit().putInt("HAMDOI_sms_count", 2).commit();
		buyLargePack("");
		click(BUTTON_POSITIVE);
		report(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent(),
				SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals(0, Game.coins, 0);
		assertEquals("Gửi tin nhắn thất bại", ShadowToast.getTextOfLatestToast());
		// An empty name leaves the stored player name at its default.
		assertEquals("Player", prefs.getString("local_user_name", "Player"));
	}

	@Test
	public void phonesOwnScreenFirstTwiceWithoutPermissionAndPastTheDaysCount() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		Intent intent = buyGoesToPhoneScreen();
		// With the permission granted and no count stored, the first two buys open the phone's SMS
		// app through ACTION_SENDTO with the body filled in. The third buy reaches the shop's own
		// dialog and sets send_times to 1.
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:37583935", intent.getDataString());
		assertEquals("4d5043 xu 5855", intent.getStringExtra("sms_body"));
		assertTrue(buyGoesToPhoneScreen() != null);
		assertNull(buyGoesToPhoneScreen());
		assertEquals(1, prefs.getInt("send_times", 0));

		String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
		// A high count on the same day sends the buy back to the phone's screen. Once
		// last_send_day is a past day, the count restarts at 1 and the shop's own dialog comes
		// back.
		prefs.edit().putInt("send_times", 30).putString("last_send_day", today).commit();
		assertTrue(buyGoesToPhoneScreen() != null);
		prefs.edit().putString("last_send_day", "01012000").commit();
		assertNull(buyGoesToPhoneScreen());
		assertEquals(1, prefs.getInt("send_times", 0));

		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
		assertTrue(buyGoesToPhoneScreen() != null);
	}

	@Test
	public void largePackNeedsAReadySim() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, the large pack opens no name prompt: the shop dialog stays the latest
		// dialog and a toast is shown instead.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		GameAdManager.showAd();
		AlertDialog shop = latest();
		click(BUTTON_NEUTRAL);
		assertEquals(shop, latest());
		assertEquals("Không đủ xu !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportedPaymentPaysByItsRatioOnReturn() {
		assertTrue(buyGoesToPhoneScreen() != null);
		// Reported payments are collected on resume: a resume with nothing reported pays nothing.
		play.controller.pause().resume();
		assertEquals(0, Game.coins, 0);
		SmsBilling.report(100000);
		play.controller.pause().resume();
		assertEquals(25000, Game.coins, 0);
		assertEquals("Giao dịch thành công", ShadowToast.getTextOfLatestToast());

		BaseActivity shop = new BaseActivity();
		shop.start(activity, "HAMDOI");
		int[] paid = new int[1];
		shop.registerCallback(coins -> paid[0] = coins);
		// Each row is the amount paid and the coins given. 100000 pays a quarter, 200000 three
		// tenths, 300000 seven twentieths and 500000 half, while 99999 pays just under a fifth, so
		// the ratio steps up at each threshold.
		int[][] table = {{99999, 19800}, {100000, 25000}, {200000, 60000}, {300000, 105000}, {500000, 250000}};
		for (int[] row : table) {
			new CoinsRewardTask(shop, row[0], 0).run();
			assertEquals("paid " + row[0], row[1], paid[0]);
		}
	}

	@Test
	public void noAdIsReadySoShowAdOpensTheShopWhichCancels() {
		assertFalse(GameAdManager.isAdReady());
		GameAdManager.setLevel(1200);
		GameAdManager.showAd();
		AlertDialog shop = latest();
		assertEquals("Mua thêm xu?", shadowOf(shop).getMessage());
		click(BUTTON_NEGATIVE);
		assertFalse(shop.isShowing());
		play.controller.pause().stop().destroy();
	}

	@Test
	public void assetsAreReadAsStored() throws IOException {
		InputStream read = GameAdManager.loadEncryptedStream(activity.getAssets(), "8qswblx.png");
		// loadEncryptedStream must give exactly the bytes that the plain asset stream gives for
		// the same file.
		assertArrayEquals(bytes(activity.getAssets().open("8qswblx.png")), bytes(read));
	}

	@Test
	public void nameIsNormalised() {
		// normalize drops diacritics (Đ becomes D), trims both ends, removes punctuation such as
		// "!", and turns a run of spaces, dashes or an underscore between words into one dash.
		assertEquals("Nguyen-Van-Duc", Draw.normalize("  Nguyễn Văn - Đức! "));
		assertEquals("Be-Na-2", Draw.normalize("Bé_Na 2"));
	}

	/** Opens the shop, takes the large pack and answers the name prompt with name. */
	private void buyLargePack(String name) {
		GameAdManager.showAd();
		click(BUTTON_NEUTRAL);
		((EditText) shadowOf(latest()).getView()).setText(name);
		click(BUTTON_POSITIVE);
	}

	/** Buys the large pack: the phone's SMS screen it opens, or null for the game's own SMS dialog. */
	private Intent buyGoesToPhoneScreen() {
		buyLargePack("Na");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			// When the shop's own SMS dialog opened instead, cancelling it sends nothing, so the
			// next call starts clean.
			click(BUTTON_NEGATIVE);
		}
		return intent;
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int button) {
		latest().getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as the next dialog, before the
		// caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void report(PendingIntent sent, int result) throws PendingIntent.CanceledException {
		// Sends the sent report the way the platform does after an SMS goes out, with result as
		// its result code.
		sent.send(activity, result, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0; ) {
			out.write(b);
		}
		return out.toByteArray();
	}
}
