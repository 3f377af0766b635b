/*
 * Progress lives in static fields, here and in other classes, and is mirrored to one private
 * preferences file. prefs() goes through MID.activity, so nothing here may run before
 * MID.onCreate. load and save must list the same keys with the same types, because each value is
 * read back with the getter that matches its put.
 */
package com.garvivel.khongkich;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings and progress, kept in the activity's SharedPreferences. load() runs once during
 * the splash; save() runs whenever the progress changes.
 */
public final class Settings {

	static final String NAME = "settings";

	/** AirStrikeScreen.counts[5], the only shop count kept; AirStrikeScreen.reset restores it. */
	public static int savedCount;
	/** The tutorial step: 0, 1 and 2 show MainMenu's steps in the item shop, higher shows none. */
	public static int tutorialStep;
	/** The next auto panel (kind index + 20), 0..3. */
	public static int index;
	/** True shows the character panels (kinds 20..23) after the splash, false the plain one. */
	public static boolean autoEnabled = true;
	/** Only loaded: nothing in the program sets them (EffectView kind 10 checks them). */
	public static boolean adsEnabled, ready;
	/** Above 0, the bomb's cooldown refills after a bomb. */
	public static int extraLives;
	/** True lets a lost ship offer the continue prompt (ShopMenu) before the round ends. */
	public static boolean hasContinue = true;

	private static SharedPreferences prefs() {
		return MID.activity.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Reads what save() stored; values never saved keep their defaults. */
	public static void load() {
		SharedPreferences p = prefs();
		// Each getter's default is the field's current value, so a missing key leaves the field as
		// it was. A key stored with a different type makes the getter throw ClassCastException.
		Game.coins = p.getFloat("coins", Game.coins);
		// Keys follow the array index (unlocked0, unlocked1 and so on), so the array's length
		// decides how many keys are read and written.
		for (int i = 0; i < SpinWheelScreen.unlocked.length; i++) {
			SpinWheelScreen.unlocked[i] = p.getInt("unlocked" + i, SpinWheelScreen.unlocked[i]);
		}
		for (int i = 0; i < LaneSelectScreen.slotUnlocked.length; i++) {
			LaneSelectScreen.slotUnlocked[i] = p.getBoolean("slot" + i, LaneSelectScreen.slotUnlocked[i]);
		}
		for (int i = 0; i < ScoreBoard.rankTable.length; i++) {
			ScoreBoard.rankTable[i][0] = p.getInt("rank" + i, ScoreBoard.rankTable[i][0]);
			ScoreBoard.rankTable[i][1] = p.getInt("score" + i, ScoreBoard.rankTable[i][1]);
		}
		Sound.charges = p.getInt("charges", Sound.charges);
		savedCount = p.getInt("savedCount", savedCount);
		// tutorialStep is kept under the key slot, which is separate from the slot0 and slot1 keys
		// written by the loop above.
		tutorialStep = p.getInt("slot", tutorialStep);
		index = p.getInt("index", index);
		autoEnabled = p.getBoolean("autoEnabled", autoEnabled);
		adsEnabled = p.getBoolean("adsEnabled", adsEnabled);
		ready = p.getBoolean("ready", ready);
		extraLives = p.getInt("extraLives", extraLives);
		hasContinue = p.getBoolean("hasContinue", hasContinue);
		BonusScreen.rightSide = p.getBoolean("rightSide", BonusScreen.rightSide);
	}

	public static void save() {
		SharedPreferences.Editor e = prefs().edit();
		e.putFloat("coins", Game.coins);
		for (int i = 0; i < SpinWheelScreen.unlocked.length; i++) {
			e.putInt("unlocked" + i, SpinWheelScreen.unlocked[i]);
		}
		for (int i = 0; i < LaneSelectScreen.slotUnlocked.length; i++) {
			e.putBoolean("slot" + i, LaneSelectScreen.slotUnlocked[i]);
		}
		for (int i = 0; i < ScoreBoard.rankTable.length; i++) {
			e.putInt("rank" + i, ScoreBoard.rankTable[i][0]);
			e.putInt("score" + i, ScoreBoard.rankTable[i][1]);
		}
		e.putInt("charges", Sound.charges);
		e.putInt("savedCount", savedCount);
		e.putInt("slot", tutorialStep);
		e.putInt("index", index);
		e.putBoolean("autoEnabled", autoEnabled);
		e.putBoolean("adsEnabled", adsEnabled);
		e.putBoolean("ready", ready);
		e.putInt("extraLives", extraLives);
		e.putBoolean("hasContinue", hasContinue);
		e.putBoolean("rightSide", BonusScreen.rightSide);
		// apply updates the in-memory values at once and writes the file in the background, so a
		// load right after save already reads the new values.
		e.apply();
	}
}
