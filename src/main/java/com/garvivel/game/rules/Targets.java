package com.garvivel.game.rules;

/**
 * Targets that earn a star in the results.
 */
public final class Targets {

	/** Distance (Game.offset) a round must fly for its first star. */
	public static int starOffset = 600;
}
