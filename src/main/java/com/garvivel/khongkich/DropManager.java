/*
 * Keeps a fixed array of at most 50 drops, with count as the number of filled slots, and the
 * twelve weapon icons that load() reads. spawnAt fills the next slot with a kind-0 drop whose
 * velocity comes from a random angle.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The weapon drops in play (Game.weaponDrops). Game.update moves and collects them, Game.draw draws
 * them.
 */
public final class DropManager {

	/** Three weapons for each of the four characters, at stage * 3 - 3 + weapon. */
	public Texture[] images = new Texture[12];
	public Drop[] items = new Drop[50];
	public int count;

	/** The weapon icons that character select also shows. */
	public final void load() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				// Files are numbered from 1: character 2's weapon 3 is dj23.png at index 5.
				images[i * 3 + j] = TextureLoader.load("choi/dj" + (i + 1) + (j + 1) + ".png");
			}
		}
	}

	/**
	 * Lets a drop of a random weapon out of (x, y), moving 4 pixels an update in a random
	 * direction; it bounces off the screen's edges for 400 updates, then leaves. Dropped once the
	 * pool is full.
	 */
	public final void spawnAt(float x, float y) {
		// Once all 50 slots are filled, further drops are lost.
		if (count >= items.length) {
			return;
		}
		Drop d = new Drop(this);
		d.kind = 0;
		d.life = 400;
		// frame picks the weapon, 0 to 2.
		d.frame = GameScreen.random.nextInt(3);
		d.x = x;
		d.y = y;
		d.angle = (float) (2 * Math.PI * GameScreen.random.nextFloat());
		d.speed = 4.0F;
		// This uses the enemies' 0 = up bearing: angle 0 gives vx 0 and vy -4, straight up.
		d.vx = (float) (d.speed * Math.sin(d.angle));
		d.vy = (float) (-d.speed * Math.cos(d.angle));
		d.alive = true;
		items[count++] = d;
	}
}
