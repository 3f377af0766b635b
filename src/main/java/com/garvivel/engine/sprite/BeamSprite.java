/*
 * A multi-frame shot whose x speed is derived from its y speed and angle by dxFor, so it flies
 * straight along that angle.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;

/**
 * An animated energy ball along angle degrees, force pixels an update; it hits 1 + hits times.
 */
public class BeamSprite extends ShotSprite {

	public BeamSprite(Texture[] frames, float x, float y, float angle, float force, float hits) {
		super(frames, x, y, dxFor(force, angle), force, angle, hits);
	}
}
