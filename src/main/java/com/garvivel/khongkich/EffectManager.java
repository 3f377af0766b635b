/*
 * Holds the coin images and a fixed pool of coins. load() must run before spawnAt, because each
 * new coin takes images[0] as its frames. count marks how many slots of effects are filled, and
 * spawnAt only ever appends at that index.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The coins in play (Game.coinDrops). Game.update moves and collects them, Game.draw draws them.
 */
public final class EffectManager {

	/** Six spinning frames for each kind of coin. */
	public Texture[][] images = new Texture[1][];
	public Effect[] effects = new Effect[300];
	public int count;

	public final void load() {
		images[0] = new Texture[6];
		for (int i = 0; i < images[0].length; i++) {
			images[0][i] = TextureLoader.load("anhgame/jb" + (i + 1) + ".png");
		}
	}

	/**
	 * Throws one coin out of (x, y) in a random direction at 3 to 9 pixels an update; it drifts
	 * for 10 to 19 updates. Dropped without notice once the pool is full.
	 */
	public final void spawnAt(float x, float y) {
		if (count >= effects.length) {
			return;
		}
		Effect e = new Effect();
		e.kind = 1;
		e.phase = 0;
		e.timer = 10 + GameScreen.random.nextInt(10);
		e.frameCount = 12;
		// A random start frame from 0 to 11 means coins thrown out together do not spin in step.
		e.frame = GameScreen.random.nextInt(e.frameCount);
		e.frames = images[0];
		double angle = 2 * Math.PI * GameScreen.random.nextFloat();
		float speed = 3.0F + 6.0F * GameScreen.random.nextFloat();
		e.x = x;
		e.y = y;
		// With vx = speed·sin and vy = -speed·cos, and y growing downward on the canvas, angle 0
		// throws the coin straight up and a quarter turn throws it to the right.
		e.vx = (float) (speed * Math.sin(angle));
		e.vy = (float) (-speed * Math.cos(angle));
		e.alive = true;
		effects[count++] = e;
	}
}
