/*
 * A flame that flies straight like a shot, swaps frames and grows according to how much of its
 * life has passed, and dies when its life runs out.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.Game;

/**
 * A flame: it flies along angle degrees at speed pixels an update, grows and burns through its
 * frames in life updates, and goes through enemies.
 */
public class SplashSprite extends ShotSprite {

	final int life;

	public SplashSprite(Texture[] frames, float x, float y, float angle, float speed, float life) {
		super(frames, x, y, (float) (speed * Math.sin(Math.toRadians(angle))),
				(float) (-speed * Math.cos(Math.toRadians(angle))), angle, 0);
		// A life of zero or less falls back to 15, which also keeps the division in draw away from
		// zero.
		this.life = life > 0 ? (int) life : 15;
	}

	@Override
	public void draw() {
		// For example, life 15 with 4 frames at tick 8 picks frame 32/15 = 2. The min keeps tick =
		// life inside the array.
		Texture t = frames[Math.min(frames.length - 1, tick * frames.length / life)];
		if (t != null) {
			// The scale grows linearly from 0.6 to 1.6 over the flame's life.
			float scale = 0.6F + tick / (float) life;
			DrawHelper.drawScaledRotated(t, x, y, t.size.width / 2, t.size.height / 2, scale, scale, angle, -1);
		}
	}

	@Override
	public void step(Game g) {
		super.step(g);
		if (tick >= life) {
			alive = false;
		}
	}

	@Override
	public void onCollide(Game g) {
	}
}
