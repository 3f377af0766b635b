/*
 * A small fighter that calls move() every frame and changes only its speed by timer. It flies
 * normally before frame 40 and brakes from 40 to 139. At 60 and 110 it fires a three-bullet aimed
 * fan if on screen, and from 140 it speeds up.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;

/**
 * The small fighter that brakes to a stop, fires two fans of three bullets at the ship, then
 * speeds off along its angle.
 */
public class NpcType2 extends Npc {

	public NpcType2(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		super(images, x, y, angle, speed, shieldTime);
		setLife(4);
		halfWidth = halfHeight = 25;
		score = 150;
		coins = 3;
		dropOdds = 8;
	}

	@Override
	public void update(Game game) {
		move();
		if (timer >= 40 && timer < 140) {
			// Multiplying by 0.9 for 100 frames leaves about 0.00003 of the speed, so it all but
			// stops.
			speed *= 0.9F;
			if ((timer == 60 || timer == 110) && onScreen()) {
				for (int i = -1; i <= 1; i++)
					game.enemyShots.aimAtTarget(2, x, y, 6, i * 15);
			}
		} else if (timer >= 140) {
			// Adding 0.2 a frame from near zero gives a speed of 6 after 30 frames.
			speed += 0.2F;
		}
		tick();
	}
}
