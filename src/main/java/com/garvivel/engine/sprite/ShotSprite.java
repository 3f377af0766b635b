/*
 * The base shot: the ship's weapons and the enemies create it, step moves it, draw renders it, and
 * onCollide counts down its extra hits. Subclasses change the movement, drawing or hit behaviour.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.Game;

/**
 * A shot flying straight at (dx, dy) pixels an update, drawn turned to angle. It hits 1 + hits
 * times and dies off screen.
 */
public class ShotSprite extends Sprite {

	final Texture[] frames;
	float dx, dy;
	float hits;
	/**
	 * Updates since the shot was made; it drives the animation.
	 */
	int tick;

	public ShotSprite(Texture image, float x, float y, float dx, float dy, float angle, float hits) {
		this(new Texture[] { image }, x, y, dx, dy, angle, hits);
	}

	ShotSprite(Texture[] frames, float x, float y, float dx, float dy, float angle, float hits) {
		this.frames = frames;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.angle = angle;
		this.hits = hits;
	}

	/** Draws the frame of the moment, one frame each 2 updates; frames not loaded are skipped. */
	@Override
	public void draw() {
		Texture t = null;
		// Starts at the current frame and tries the next ones until it finds a loaded texture.
		// With 3 frames at tick 5, it tries frame 2, then 0, then 1.
		for (int i = 0; i < frames.length && t == null; i++) {
			t = frames[(tick / 2 + i) % frames.length];
		}
		if (t != null) {
			DrawHelper.drawRotated(t, x, y, angle, t.size.width / 2, t.size.height / 2, -1);
		}
	}

	@Override
	public void step(Game g) {
		++tick;
		x += dx;
		y += dy;
		if (offScreen()) {
			alive = false;
		}
	}

	@Override
	public void onCollide(Game g) {
		// hits 2 survives two hits, dropping to 1 and then to 0, and dies on the third.
		if (hits >= 1.0F) {
			--hits;
		} else {
			alive = false;
		}
	}

	/** The x speed that goes with a y speed of force along angle degrees (0 up). */
	static float dxFor(float force, float angle) {
		// The minus sign turns a negative, upward force into a rightward dx for positive angles.
		// For example, force -30 at 10 degrees gives dx of about 5.3.
		return (float) (-force * Math.tan(Math.PI * angle / 180.0D));
	}
}
