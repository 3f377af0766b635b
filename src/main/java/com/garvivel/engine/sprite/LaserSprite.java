/*
 * A single-image bolt whose x speed comes from dxFor, so it keeps a straight line at its angle.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;

/**
 * A laser bolt along angle degrees, force pixels an update up (negative) or down the screen; it
 * goes through enemies, hitting 1 + hits times.
 */
public class LaserSprite extends ShotSprite {

	public LaserSprite(Texture image, float x, float y, float force, float angle, float hits) {
		super(image, x, y, dxFor(force, angle), force, angle, hits);
	}
}
