/*
 * A SpawnedObject that skips the base delay and frame timing. It moves by a fixed velocity each
 * update and loses 8 alpha per update until age 30.
 */
package com.garvivel.game.objects;

import com.garvivel.graphics.Texture;

/**
 * A piece that drifts (p1, p2) pixels each update and fades out in 30 updates.
 */
public class DriftObject extends SpawnedObject {

	final float vx, vy;

	public DriftObject(Texture[] frames, float x, float y, int p1, int p2) {
		super(frames, x, y, 0, 10);
		vx = p1;
		vy = p2;
	}

	@Override
	public void update() {
		x += vx;
		y += vy;
		age++;
		// At age 29 alpha is 23, so it stays positive until the piece dies.
		alpha = 255 - age * 8;
		if (age >= 30) {
			alive = false;
		}
	}
}
