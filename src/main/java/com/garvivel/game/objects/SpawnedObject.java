/*
 * The base of the spawned effects. update() first counts down the delay, then counts age and
 * clears alive once age / 2 reaches the frame count. draw() shows nothing during the delay and
 * otherwise picks frame age / 2. Subclasses replace update() to move or fade, and some rewrite age
 * around super.draw() to choose frames.
 */
package com.garvivel.game.objects;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.DrawHelper;

/**
 * An animation that plays once where it is spawned (ObjectSpawner): after p1 updates of delay it
 * runs through its frames, one each 2 updates, centred on (x, y) at p2 / 10 of its size.
 */
public class SpawnedObject {

	public boolean alive = true;
	protected final Texture[] frames;
	protected float x, y;
	protected int delay;
	protected float scale;
	/** Updates since it showed. */
	protected int age;
	protected int alpha = 255;

	public SpawnedObject(Texture[] frames, float x, float y, int p1, int p2) {
		this.frames = frames;
		this.x = x;
		this.y = y;
		this.delay = p1;
		this.scale = p2 / 10.0F;
	}

	public void update() {
		if (delay > 0) {
			delay--;
			return;
		}
		age++;
		// With 5 frames it dies at age 10, after showing frames 0 to 4 for two updates each.
		if (age / 2 >= frames.length) {
			alive = false;
		}
	}

	public void draw() {
		if (delay > 0) {
			return;
		}
		// The min keeps the index in range if draw runs after age has passed the last frame.
		Texture t = frames[Math.min(age / 2, frames.length - 1)];
		if (t != null) {
			// The pivot is the texture's centre, and alpha goes in the low byte under white, the
			// RGBA form ShapeRenderer reads.
			DrawHelper.drawScaled(t, x, y, t.size.width / 2, t.size.height / 2, scale, scale, alpha | 0xFFFFFF00);
		}
	}
}
