/*
 * A beam from the ship's nose. Its single hit point climbs 40 pixels per update, and a hit moves
 * the shared cut up to the point that was hit. The cut and its flag are static, so all beams share
 * one cut.
 */
package com.garvivel.engine.sprite;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.Player;

/**
 * A beam from the ship's nose straight up, for life updates. Its hit point climbs the beam 40
 * pixels an update and starts again at the nose; an enemy it meets cuts the beam there (floorY)
 * until the point climbs past the cut with no hit.
 */
public class TrailSprite extends Sprite {

	/** Set while a beam's cut holds this update; EntityList clears it. */
	public static boolean trailCut;
	/** Where the beam is cut; 800 when it is not. */
	public static float floorY = 800.0F;

	/**
	 * Indexed by tick to make the beam flicker.
	 */
	final Texture[] frames;
	final float offsetX;
	int life;
	int tick;

	public TrailSprite(Texture[] frames, float offsetX, float angle, float life) {
		this.frames = frames;
		this.offsetX = offsetX;
		this.angle = angle;
		// The beam dies only when this count reaches zero; hits never end it.
		this.life = (int) life;
		x = Player.posX + offsetX;
		y = Player.posY - 40.0F;
	}

	@Override
	public void step(Game g) {
		++tick;
		x = Player.posX + offsetX;
		y -= 40.0F;
		// Once the point passes the top of the screen it restarts at the nose.
		if (y < 0.0F) {
			y = Player.posY - 40.0F;
		}
		// Example: with the ship at 700 and a cut at 420, the points 660, 620 and onward down to
		// 460 keep the flag set. The point 420 is not above 420, so the flag drops.
		trailCut = floorY < 800.0F && y > floorY;
		if (--life <= 0) {
			alive = false;
		}
	}

	@Override
	public void onCollide(Game g) {
		// The cut moves to where the point met the enemy, and the point starts again from the
		// nose.
		floorY = y;
		trailCut = true;
		y = Player.posY - 40.0F;
	}

	/** Draws the beam from the nose to the cut or the top, flickering between its frames. */
	@Override
	public void draw() {
		Texture t = frames[tick % frames.length];
		// A floorY of 800 or more means no cut, so the beam reaches the top of the screen.
		float top = floorY < 800.0F ? floorY : 0.0F;
		float bottom = Player.posY - 40.0F;
		// Nothing is drawn when the cut lies at or below the nose.
		if (t != null && bottom > top) {
			DrawHelper.drawSized(t, x - t.size.width / 2, top, t.size.width, bottom - top, -1);
		}
	}
}
