/*
 * Runs the item storm from static state that every instance shares. useItem starts it and zeroes
 * the timer, each call to advance moves it one update, and drawShade and draw paint below and
 * above the ship from that same timer. reset clears the state, whether called from advance or from
 * a restart, and also stops the shake that useItem turned on.
 */
package com.garvivel.khongkich;

import com.garvivel.entity.npc.Npc;
import com.garvivel.graphics.ShapeRenderer;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The item button's storm (AirStrikeScreen.counts[3]): for 100 updates the screen darkens and
 * shakes, the enemy shots are gone, and every enemy on screen is struck each 10 updates.
 * Its blast and strikes are ObjectSpawner kinds 50 and 40.
 */
public final class ItemManager {

	static final int DURATION = 100;

	public static boolean active;
	static int timer;
	final Game game;
	/** The item's own icon, the one on its button, thrown up over the screen. */
	Texture iconImage;

	public ItemManager(Game game) {
		this.game = game;
	}

	/** Ends any storm; a restart calls it. */
	public static void reset() {
		active = false;
		timer = 0;
		GameScreen.shaking = false;
	}

	/** Spends one item and starts the storm. */
	public final void useItem() {
		--AirStrikeScreen.counts[3];
		active = true;
		timer = 0;
		GameScreen.shaking = true;
		game.enemyShots.clear();
		game.effects.addObject(50, 240, 400, 5, 40);
	}

	/** One update of the storm. */
	public final void advance() {
		++timer;
		// Strikes fall at timer 10, 20 and on to 100, ten in all. The last one lands in the same
		// update in which reset ends the storm.
		if (timer % 10 == 0) {
			for (int i = 0; i < NpcManager.count; i++) {
				Npc npc = game.npcs.sprites[i];
				// Only enemies strictly inside the 480x800 field are struck. Each gets a strike
				// effect and a hit at its own centre.
				if (npc.alive && npc.x > 0 && npc.x < 480 && npc.y > 0 && npc.y < 800) {
					game.effects.addObject(40, npc.x, npc.y, 12, 0);
					npc.collidesWith(npc.x, npc.y, 0, game);
				}
			}
		}
		if (timer >= DURATION) {
			reset();
		}
	}

	/** The layer under the ship: the darkened sky, fading in and out over 10 updates. */
	public final void drawShade() {
		// fade climbs from 0 to 10 over the first ten updates, holds, then falls over the last
		// ten. Timer 5 gives alpha 60, timer 50 gives 120, and timer 95 gives 60 again.
		int fade = Math.min(10, Math.min(timer, DURATION - timer));
		ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, 12 * fade);
	}

	/** The top layer: the icon grows from the middle of the screen and fades in 30 updates. */
	public final void draw() {
		if (timer < 30 && iconImage != null) {
			float scale = 1.0F + timer / 6.0F;
			DrawHelper.drawScaled(iconImage, 240, 400, iconImage.size.width / 2, iconImage.size.height / 2, scale,
					scale, (255 - timer * 8) | 0xFFFFFF00);
		}
	}

	public final void loadImages() {
		iconImage = TextureLoader.load("anhgame/sbhwj.png");
	}

	public final void releaseImages() {
		TextureLoader.release(iconImage);
		iconImage = null;
	}
}
