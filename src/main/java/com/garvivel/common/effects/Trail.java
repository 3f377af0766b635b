/*
 * Keeps up to 12 puff positions in two arrays, newest at index 0. update shifts the puffs and adds
 * a new one at the ship, draw renders them, and reset empties the trail.
 */
package com.garvivel.common.effects;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;
import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.Player;

/**
 * The ship's exhaust trail: puffs left behind the ship each update, falling back and fading.
 */
public final class Trail {

	final float[] xs = new float[12];
	final float[] ys = new float[12];
	/**
	 * The number of filled puffs. It grows by one each update until it reaches 12.
	 */
	int count;
	Texture puffImage;

	public final void load() {
		puffImage = TextureLoader.load("choi/trail.png");
	}

	/** Moves the older puffs back and leaves a new one under the ship. */
	public final void update() {
		if (count < xs.length) {
			count++;
		}
		// The shift runs from the end backwards so that each puff is copied before its slot is
		// overwritten. Each puff also sinks 8 pixels as it moves.
		for (int i = count - 1; i > 0; i--) {
			xs[i] = xs[i - 1];
			ys[i] = ys[i - 1] + 8.0F;
		}
		xs[0] = Player.posX;
		// The new puff sits 30 pixels below the ship's position.
		ys[0] = Player.posY + 30.0F;
	}

	/** Draws the puffs, the oldest smallest and faintest. */
	public final void draw() {
		if (puffImage == null) {
			return;
		}
		// The oldest puff is drawn first, so the newer puffs cover it.
		for (int i = count - 1; i >= 0; i--) {
			// The scale goes from 1.0 at i=0 down to 1 - 11/14, about 0.21, at i=11.
			float scale = 1.0F - i / (float) (xs.length + 2);
			// Alpha goes from 200 for the newest puff down to 200*1/12 = 16 for the oldest. The
			// value fits in the low byte of the colour that the OR sets.
			int alpha = 200 * (xs.length - i) / xs.length;
			DrawHelper.drawScaled(puffImage, xs[i], ys[i], puffImage.size.width / 2, puffImage.size.height / 2,
					scale, scale, alpha | 0xFFFFFF00);
		}
	}

	public final void reset() {
		// Only the count is cleared. update overwrites the old positions before they are drawn
		// again.
		count = 0;
	}
}
