package com.garvivel.game.rules;

/**
 * Targets that earn a star in the results.
 */
public final class Targets {

	/**
	 * Distance (Game.distance) a round must fly for its first star: a level-1 round meets its boss
	 * at 127 to 166 and, flown to the boss's defeat, ends past 205.
	 */
	public static int starDistance = 200;
}
