/*
 * A shot whose angle is derived from its velocity. For example, dx 0 and dy -10 gives atan2(0, 10)
 * = 0, pointing up.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;

/**
 * An animated shot flying straight at (dx, dy), turned the way it flies; it hits 1 + hits times.
 * Enemies fire it too (ShotManager type 1).
 */
public class GhostSprite extends ShotSprite {

	public GhostSprite(Texture[] frames, float x, float y, float dx, float dy, float hits) {
		super(frames, x, y, dx, dy, (float) Math.toDegrees(Math.atan2(dx, -dy)), hits);
	}
}
