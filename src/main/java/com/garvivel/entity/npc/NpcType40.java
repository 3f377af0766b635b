/*
 * A chaser that adjusts its angle toward Player.posX/posY before calling move(), only during its
 * first 90 frames. After that it flies straight on its last heading. It fires one aimed bullet at
 * frame 45 if on screen.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.Player;

/**
 * The chaser: for its first 90 frames turns toward the ship by up to 2 degrees a frame, and fires
 * once at it half way.
 */
public class NpcType40 extends Npc {

	public NpcType40(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		super(images, x, y, angle, speed, shieldTime);
		setLife(5);
		halfWidth = halfHeight = 30;
		score = 250;
		coins = 4;
		dropOdds = 6;
	}

	@Override
	public void update(Game game) {
		if (timer < 90) {
			// The same 0 = up bearing as ShotManager.aimAtTarget, then the turn brought into -180..180.
			float turn = (float) Math.toDegrees(Math.atan2(Player.posX - x, y - Player.posY)) - angle;
			// Java's % keeps the sign, hence the +540. Example: a raw turn of -350 gives (-350 +
			// 540) % 360 - 180 = 10, so it turns the short way.
			turn = ((turn % 360) + 540) % 360 - 180;
			// At 2 degrees a frame, a ship straight behind needs all 90 frames to be faced.
			angle += Math.max(-2, Math.min(2, turn));
		}
		move();
		if (timer == 45 && onScreen())
			game.enemyShots.aimAtTarget(2, x, y, 7, 0);
		tick();
	}
}
