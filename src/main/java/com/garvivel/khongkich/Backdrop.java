/*
 * Holds a level's two scrolling textures. load() reads them; each advance() moves both offsets and
 * adds to Game.distance. drawGround and drawClouds tile them down the screen from those offsets.
 * reset() zeroes the scroll, and release() recycles and forgets both textures.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The level's ground, scrolling down under the ship, and a cloud layer that passes over the
 * enemies. Its scrolling is the distance flown (Game.distance).
 */
public final class Backdrop {

	/** Pixels the ground scrolls each update; the clouds pass twice as fast. */
	static final float SPEED = 3.0F;

	final Game game;
	Texture ground;
	Texture clouds;
	float groundY;
	float cloudY;

	public Backdrop() {
		// Built by Game's constructor, which sets Game.instance first.
		game = Game.instance;
	}

	/** Loads the ground of the given level (1 to 8) and the clouds. */
	public final void load(int level) {
		ground = TextureLoader.load("anhgame/bg0" + level + "_1.jpg");
		clouds = TextureLoader.load("anhgame/yun.png");
	}

	/** Draws the ground, tiled down the whole screen. */
	public final void drawGround() {
		// -1 is 0xFFFFFFFF, opaque white, so the ground is drawn untinted.
		tile(ground, groundY, -1);
	}

	/** Draws the clouds, the layer over the enemies. */
	public final void drawClouds() {
		// The clouds are drawn at alpha 160 of 255.
		tile(clouds, cloudY, 160 | 0xFFFFFF00);
	}

	private static void tile(Texture texture, float scrolled, int color) {
		if (texture == null) {
			return;
		}
		float h = texture.size.height;
		// Starting one tile above lets the part that scrolled off wrap in at the top: with h 600
		// and scrolled 900, tiles go at -300 and 300.
		for (float y = scrolled % h - h; y < 800.0F; y += h) {
			DrawHelper.drawAt(texture, 0, y, color);
		}
	}

	/** Scrolls one update; every 10 pixels of ground add 1 to the distance flown. */
	public final void advance() {
		groundY += SPEED;
		cloudY += 2 * SPEED;
		// This adds 0.3 per update, so 100 updates add 30 to the distance.
		game.distance += SPEED / 10.0F;
	}

	public final void reset() {
		groundY = 0;
		cloudY = 0;
	}

	public final void release() {
		TextureLoader.release(ground);
		TextureLoader.release(clouds);
		ground = null;
		clouds = null;
	}
}
