/*
 * Fires the ship's shots once per update into the EntityList. The pattern is chosen by stage and
 * weapon, and the level adds shots or width. The timer gates the fire rate of each pattern and, at
 * level 3, adds a ring.
 */
package com.garvivel.engine.sprite;

import com.garvivel.khongkich.EntityList;
import com.garvivel.khongkich.GameScreen;
import com.garvivel.khongkich.Player;

/**
 * The ship's guns: while the ship flies, update fires its shots. The shots depend on the
 * character (stage 1 to 4), the weapon of the last drop (0 to 2) and its level (0 to 2, 3 while
 * the bomb runs). active is true while the guns fire (Player draws their glow).
 */
public final class HudState {

	public boolean active;
	/**
	 * Counts the updates in which the guns fired. Each pattern fires on its own multiple of it.
	 */
	int timer;

	/** One update of the guns at the ship's (x, y). */
	public final void update(EntityList list, float x, float y, int stage, int weapon, int level) {
		active = true;
		// The side guns slide out over the first five updates.
		if (Player.spreadLevel < 5) {
			Player.spreadLevel++;
		}
		++timer;
		// One key per character and weapon. For example, stage 2 with weapon 1 gives 21.
		switch (stage * 10 + weapon) {
		case 10: // twin cannon, side guns from level 1, a fan from level 2
			if (timer % 4 == 0) {
				list.addEntity(1, x - 10, y - 40, 0, -30, 0);
				list.addEntity(1, x + 10, y - 40, 0, -30, 0);
				if (level >= 1) {
					list.addEntity(2, x - 30, y - 20, 0, -30, 0);
					list.addEntity(2, x + 30, y - 20, 0, -30, 0);
				}
				if (level >= 2) {
					// fan with count 1 adds a straight shot and one shot 10 degrees to each side.
					fan(list, 2, x, y - 40, 10, 1, 30, 0);
				}
			}
			break;
		case 11: // ghost orbs through 'level' enemies: one, then a fan of three, five, seven
			if (timer % 8 == 0) {
				// level is both the number of pairs and the extra hits. For example, level 2 fires
				// 5 orbs, each hitting 3 times.
				fan(list, 10, x, y - 40, 8, level, 20, level);
			}
			break;
		case 12: // homing missiles, one more each level, over a light cannon
			if (timer % 4 == 0) {
				list.addEntity(1, x, y - 40, 0, -30, 0);
			}
			if (timer % 12 == 0) {
				// level+1 missiles alternate left and right, each turned further out. For example,
				// level 2 gives -30, +45 and -60 degrees.
				for (int i = 0; i <= level; i++) {
					float side = i % 2 == 0 ? -1 : 1;
					list.addEntity(20, x + side * 20, y, 0, 0, side * (30 + 15 * i), 18);
				}
			}
			break;
		case 20: // the nose gun and the turned side guns that Player draws: two, four, six
			if (timer % 4 == 0) {
				list.addEntity(3, x, y - 40, 0, -30, 0);
				fanPair(list, 3, x, y, 45, 20);
				if (level >= 1) {
					fanPair(list, 3, x, y + 15, 35, 15);
				}
				if (level >= 2) {
					fanPair(list, 3, x, y + 5, 70, 25);
				}
			}
			break;
		case 21: // flame thrower, wider each level
			if (timer % 3 == 0) {
				// At level 0 each flame is thrown up to 4 degrees either side; at level 2, up to
				// 20 degrees.
				float spread = 4 + 8 * level;
				list.addEntity(40, x, y - 50, 0, 18, spread * (2 * GameScreen.random.nextFloat() - 1), 14);
			}
			break;
		case 22: // orbs spiralling out of the ship, two to four
			if (timer % 15 == 0) {
				for (int i = 0; i < level + 2; i++) {
					// Integer division spaces the orbs evenly. For example, level 1 gives 3 orbs
					// at 0, 120 and 240 degrees.
					list.addEntity(30, x, y, 0, 0, i * 360 / (level + 2), 300);
				}
			}
			break;
		case 30: // the beam, one at a time, fired again as the last one ends
			if (timer % 25 == 0) {
				// The period of 25 updates matches the 25 passed here, which becomes the beam's
				// life in TrailSprite, so one beam follows the next.
				list.addEntity(60, x, y, 0, 0, 0, 25);
			}
			break;
		case 31: // lasers through 2 + level enemies, side lasers from level 1
			if (timer % 5 == 0) {
				// The centre laser hits 1 + (2 + level) times, while the side lasers hit 3 times.
				list.addEntity(5, x, y - 60, 0, -40, 0, 2 + level);
				if (level >= 1) {
					list.addEntityAtAngle(5, x - 20, y - 50, -6, 40, 2);
					list.addEntityAtAngle(5, x + 20, y - 50, 6, 40, 2);
				}
			}
			break;
		case 32: // energy balls: one, then a fan of three, five, seven
			if (timer % 8 == 0) {
				fan(list, 41, x, y - 50, 12, level, 25, level);
			}
			break;
		case 40: // twin cannon and side guns, a fan from level 2
			if (timer % 4 == 0) {
				list.addEntity(6, x - 12, y - 40, 0, -30, 0);
				list.addEntity(6, x + 12, y - 40, 0, -30, 0);
				if (level >= 1) {
					list.addEntity(7, x - 50, y - 20, 0, -30, 0);
					list.addEntity(7, x + 50, y - 20, 0, -30, 0);
				}
				if (level >= 2) {
					fan(list, 8, x, y - 40, 8, 1, 30, 0);
				}
			}
			break;
		case 41: // shells that burst: one, then a fan of three, five, seven
			if (timer % 10 == 0) {
				// Each shell gets a fuse of 20 updates.
				fan(list, 50, x, y - 40, 10, level, 22, 20);
			}
			break;
		case 42: // fast cannon, homing missiles from level 1
			if (timer % 3 == 0) {
				list.addEntity(8, x, y - 40, 0, -36, 0);
			}
			if (level >= 1 && timer % 20 == 0) {
				list.addEntity(20, x - 30, y, 0, 0, -45, 18);
				list.addEntity(20, x + 30, y, 0, 0, 45, 18);
			}
			break;
		}
		// The bomb adds a ring of shots all round the ship.
		if (level >= 3 && timer % 6 == 0) {
			for (int i = 0; i < 16; i++) {
				// 16 shots at 22.5 degrees apart cover the full 360 degrees.
				list.addEntityAtAngle(4, x, y, i * 22.5F, 25, 2);
			}
		}
	}

	/** Shots at 0, then -step and +step, -2 step and +2 step... until count pairs are out. */
	private static void fan(EntityList list, int type, float x, float y, float step, int count, float speed, float hits) {
		list.addEntityAtAngle(type, x, y, 0, speed, hits);
		// count pairs give 2*count + 1 shots. For example, count 3 fires at 0, ±step, ±2 step and
		// ±3 step.
		for (int i = 1; i <= count; i++) {
			list.addEntityAtAngle(type, x, y, -i * step, speed, hits);
			list.addEntityAtAngle(type, x, y, i * step, speed, hits);
		}
	}

	/** Two shots from dx either side of x, turned angle degrees outward. */
	private static void fanPair(EntityList list, int type, float x, float y, float dx, float angle) {
		// Both shots fly at a fixed speed of 30 and have no extra hits.
		list.addEntityAtAngle(type, x - dx, y, -angle, 30, 0);
		list.addEntityAtAngle(type, x + dx, y, angle, 30, 0);
	}
}
