/*
 * A turret that calls move() only outside frames 60 to 209. Inside that window it stands still and
 * fires a swinging stream every 5th frame while on screen, and after it, it speeds up by 0.1 a
 * frame.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;

/**
 * The heavy turret: flies in for 60 frames, stops and sweeps a stream of shots below it for 150
 * frames, then leaves along its angle.
 */
public class NpcType30 extends Npc {

	public NpcType30(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		super(images, x, y, angle, speed, shieldTime);
		setLife(20);
		halfWidth = halfHeight = 45;
		score = 500;
		coins = 8;
		dropOdds = 2;
	}

	@Override
	public void update(Game game) {
		// Skipping move() between 60 and 209 is what holds the turret in place while it fires.
		if (timer < 60 || timer >= 210) {
			move();
			if (timer >= 210)
				speed += 0.1F;
		} else if (timer % 5 == 0 && onScreen()) {
			// The angle is 180 plus up to 60 degrees either way, on a cycle of about 126 frames;
			// frames 60, 65 … 205 give 30 shots.
			game.enemyShots.spawnAtAngle(1, x, y, 180 + 60 * (float) Math.sin(timer / 20.0), 5);
		}
		tick();
	}
}
