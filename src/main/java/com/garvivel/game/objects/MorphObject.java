/*
 * A SpawnedObject with no delay whose p1 is both its starting size and its start scale. After each
 * base update it sets scale by age.
 */
package com.garvivel.game.objects;

import com.garvivel.graphics.Texture;

/**
 * Plays its frames once while its size changes from p1 / 10 to p2 / 10.
 */
public class MorphObject extends SpawnedObject {

	final float from, to;

	public MorphObject(Texture[] frames, float x, float y, int p1, int p2) {
		super(frames, x, y, 0, p1);
		from = p1 / 10.0F;
		to = p2 / 10.0F;
	}

	@Override
	public void update() {
		super.update();
		// This interpolates over the base lifetime of 2 updates a frame. With 5 frames, p1 10 and
		// p2 30, age 5 is halfway, giving scale 2.
		scale = from + (to - from) * age / (2.0F * frames.length);
	}
}
