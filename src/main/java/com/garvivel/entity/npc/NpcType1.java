/*
 * A weak enemy that moves straight, fires once at frame 30 only if it is then on screen, and has a
 * 1-in-12 drop roll.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;

/**
 * The small fighter: flies straight through and fires one bullet at the ship on the way.
 */
public class NpcType1 extends Npc {

	public NpcType1(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		super(images, x, y, angle, speed, shieldTime);
		setLife(2);
		halfWidth = halfHeight = 25;
		score = 100;
		coins = 2;
		dropOdds = 12;
	}

	@Override
	public void update(Game game) {
		move();
		// timer counts from 0 in tick, which runs after this check. An enemy off screen at frame
		// 30 never fires.
		if (timer == 30 && onScreen())
			game.enemyShots.aimAtTarget(2, x, y, 7, 0);
		tick();
	}
}
