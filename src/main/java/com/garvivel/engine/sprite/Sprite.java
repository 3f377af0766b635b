/*
 * The base of every shot: subclasses supply movement and drawing, and by default one hit kills.
 */
package com.garvivel.engine.sprite;

import com.garvivel.khongkich.Game;

/**
 * A moving sprite: one of the ship's shots (EntityList) or an enemy's (ShotManager). (x, y) is its
 * centre and the point that hits.
 */
public abstract class Sprite {

	public float x, y;
	/** Degrees, 0 pointing up the screen. */
	public float angle;
	public boolean alive = true;

	/** Draws the sprite. */
	public abstract void draw();

	/** Moves the sprite one update; g is null in character select's preview. */
	public abstract void step(Game g);

	/** Called when the sprite hits an enemy: it is spent. */
	public void onCollide(Game g) {
		alive = false;
	}

	/** True once the sprite is well outside the 480x800 screen. */
	protected final boolean offScreen() {
		// The margin of 60 pixels lets a shot's image leave the screen fully before it dies.
		return x < -60.0F || x > 540.0F || y < -60.0F || y > 860.0F;
	}
}
