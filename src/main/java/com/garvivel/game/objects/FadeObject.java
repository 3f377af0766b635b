/*
 * A SpawnedObject with its own lifetime of p1 updates. update() lowers alpha in step with age, and
 * draw() stretches the frame index over that lifetime.
 */
package com.garvivel.game.objects;

import com.garvivel.graphics.Texture;

/**
 * Plays its frames over p1 updates while fading out.
 */
public class FadeObject extends SpawnedObject {

	final int life;

	public FadeObject(Texture[] frames, float x, float y, int p1) {
		super(frames, x, y, 0, 10);
		// A p1 of 0 or less falls back to 2 updates a frame, the base class's pace.
		life = p1 > 0 ? p1 : 2 * frames.length;
	}

	@Override
	public void update() {
		age++;
		// Example: life 20 at age 5 gives 255 * 15 / 20 = 191.
		alpha = 255 * Math.max(0, life - age) / life;
		if (age >= life) {
			alive = false;
		}
	}

	@Override
	public void draw() {
		int a = age;
		// With 4 frames and life 16, age 8 becomes 2 * 4 * 8 / 16 = 4, which the base class shows
		// as frame 2.
		age = 2 * frames.length * age / life;
		super.draw();
		age = a;
	}
}
