/*
 * A tough, slow enemy with a box of 80 by 80 that fires a ring of eight shots every 45 frames
 * while on screen.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;

/**
 * The gunship: crosses slowly and fires a ring of eight shots every 45 frames.
 */
public class NpcType10 extends Npc {

	public NpcType10(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		super(images, x, y, angle, speed, shieldTime);
		setLife(10);
		halfWidth = halfHeight = 40;
		score = 300;
		coins = 5;
		dropOdds = 3;
	}

	@Override
	public void update(Game game) {
		move();
		// Volleys come on frames 44, 89, 134 and onward, so one arrives every 45 frames.
		if (timer % 45 == 44 && onScreen()) {
			for (int i = 0; i < 8; i++)
				game.enemyShots.spawnAtAngle(1, x, y, timer + i * 45, 4);
		}
		tick();
	}
}
