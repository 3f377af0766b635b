package com.garvivel.khongkich;

/**
 * Flags of the round that several parts read.
 */
public final class GameFlags {

	/** While set, ShotManager creates no enemy shot; NpcSpawner sets it each frame. */
	public static boolean shotsBlocked;
}
