/*
 * Reads a level's spawn table as flat ints and, once per frame, spawns every row whose wait has
 * run out, by calling NpcManager. It also sets whether enemies may fire. reset must run before
 * update, since update does nothing while rows is null.
 */
package com.garvivel.entity.npc;

import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.GameFlags;
import com.garvivel.khongkich.GameScreen;
import com.garvivel.khongkich.MID;
import com.garvivel.khongkich.NpcManager;
import com.garvivel.khongkich.Player;

/**
 * Drives a level from its data file, "level" + level + ".txt" in the assets. The file is
 * rows of seven numbers: frames to wait after the row before, kind, x, y, angle, speed and
 * shieldTime, handed to NpcManager.spawnNpc. A boss row (kind above 100) also waits until no NPC
 * is left. Level 8 has no end: its rows start over.
 */
public final class NpcSpawner {

	static final int ROW = 7;

	int[] rows;
	/** The next row to spawn. */
	int index;
	/** Frames left before it. */
	int wait;
	boolean repeats;

	/** The level's data is read by reset. */
	public NpcSpawner(GameScreen screen) {
	}

	public final void reset(int level) {
		rows = DrawHelper.readIntsFromAsset("level" + level + ".txt", MID.activity);
		index = 0;
		// A file shorter than one row spawns nothing, because the loop in update never finds a
		// whole row.
		wait = rows != null && rows.length >= ROW ? rows[0] : 0;
		repeats = level >= 8;
	}

	public final void update(NpcManager manager) {
		// No enemy fires while the ship is out of play: waiting for the continue, or flying off
		// after the boss, when nothing can hit it any more.
		GameFlags.shotsBlocked = Player.state >= 10;
		if (rows == null)
			return;
		if (wait > 0)
			wait--;
		// Rows with a wait of 0 spawn in the same frame. A partial row left at the end of the file
		// is never read.
		while (wait <= 0 && index + ROW <= rows.length) {
			int kind = rows[index + 1];
			// The method returns without advancing, so the boss row is checked again each frame
			// until the NPC count reaches zero.
			if (kind > 100 && NpcManager.count > 0)
				return;
			manager.spawnNpc(kind, rows[index + 2], rows[index + 3], rows[index + 4], rows[index + 5], rows[index + 6]);
			index += ROW;
			// Wrapping to 0 makes the next wait rows[0], the file's first delay.
			if (repeats && index + ROW > rows.length)
				index = 0;
			// When the last row of a non-repeating level has spawned, wait stays at or below zero
			// and index leaves no whole row, so nothing more spawns.
			if (index + ROW <= rows.length)
				wait = rows[index];
		}
	}
}
