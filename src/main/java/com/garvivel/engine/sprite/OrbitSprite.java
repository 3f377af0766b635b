/*
 * A shot that sets its position from the ship each update instead of from a velocity. It dies only
 * once it is past the radius.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.Player;

/**
 * An orb that spirals out around the ship: it starts at angle degrees, turns 15 degrees and moves
 * 5 pixels out each update, and is gone past radius pixels. It goes through enemies.
 */
public class OrbitSprite extends ShotSprite {

	final float radius;
	float distance;

	public OrbitSprite(Texture[] frames, float x, float y, float angle, float radius) {
		super(frames, x, y, 0, 0, angle, 0);
		// With the default 300 pixels at 5 pixels per update, an orb lives 60 updates and turns
		// 900 degrees, two and a half circles.
		this.radius = radius > 0 ? radius : 300.0F;
	}

	@Override
	public void step(Game g) {
		// super.step is not called, so no off-screen check applies; only the radius ends the orb.
		++tick;
		angle += 15.0F;
		distance += 5.0F;
		x = Player.posX + (float) (distance * Math.sin(Math.toRadians(angle)));
		y = Player.posY - (float) (distance * Math.cos(Math.toRadians(angle)));
		if (distance > radius) {
			alive = false;
		}
	}

	@Override
	public void onCollide(Game g) {
	}
}
