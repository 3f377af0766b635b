/*
 * A SpawnedObject that ignores the base delay and lifetime. Each update applies its velocity and a
 * gravity of 1, bounces once past y 780, and dies at age 60. draw() wraps age so the frames loop.
 */
package com.garvivel.game.objects;

import com.garvivel.graphics.Texture;

/**
 * Debris thrown out at (p1, p2) pixels an update: it falls, bounces once off the bottom of the
 * screen, spins through its frames and is gone after 60 updates.
 */
public class BounceObject extends SpawnedObject {

	float vx, vy;
	boolean bounced;

	public BounceObject(Texture[] frames, float x, float y, int p1, int p2) {
		super(frames, x, y, 0, 10);
		vx = p1;
		vy = p2;
	}

	@Override
	public void update() {
		x += vx;
		y += vy;
		vy += 1.0F;
		// The vy > 0 test skips a piece already rising, and bounced lets it bounce only once
		// before it falls through.
		if (y > 780.0F && vy > 0 && !bounced) {
			// The speed is reversed and halved: a piece falling at 20 leaves at 10.
			vy = -vy / 2;
			bounced = true;
		}
		age++;
		if (age >= 60) {
			alive = false;
		}
	}

	@Override
	public void draw() {
		int a = age;
		// Loops the frames rather than stopping at the last.
		age = age % (2 * frames.length);
		super.draw();
		// age is put back so update()'s 60-update lifetime still counts from the real age.
		age = a;
	}
}
