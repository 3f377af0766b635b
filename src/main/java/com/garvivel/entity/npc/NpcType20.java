/*
 * Flies along its angle with move(), adds a cosine sway to x each frame, and fires one aimed
 * bullet every 40th frame while on screen.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;

/**
 * The weaver: swings from side to side along its way and fires at the ship every 40 frames.
 */
public class NpcType20 extends Npc {

	public NpcType20(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		super(images, x, y, angle, speed, shieldTime);
		setLife(6);
		halfWidth = halfHeight = 30;
		score = 200;
		coins = 4;
		dropOdds = 6;
	}

	@Override
	public void update(Game game) {
		move();
		// The step peaks at 3 pixels; summed over a frame period of about 63 it moves x about 30
		// pixels either side of its path.
		x += 3 * (float) Math.cos(timer / 10.0);
		// This fires on frames 39, 79, 119 and so on, so the first shot waits 40 frames.
		if (timer % 40 == 39 && onScreen())
			game.enemyShots.aimAtTarget(2, x, y, 6, 0);
		tick();
	}
}
