/*
 * A static counter with no logic of its own. save writes every progress field through Settings,
 * not only charges.
 */
package com.garvivel.khongkich;

/**
 * The bomb's charges, kept between rounds.
 */
public final class Sound {

	/** Bombs in stock; a full cooldown adds one. */
	public static int charges;

	/** Saves the charges with the rest of the progress. */
	public static void save() {
		Settings.save();
	}
}
