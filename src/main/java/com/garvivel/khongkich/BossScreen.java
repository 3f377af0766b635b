/*
 * A MenuPanel for scene 13. onTouch gives the panel's shop buttons first claim through
 * pressShopButton, then treats the BUY sign's area as a button that calls GameAdManager.showAd.
 * drawContents lays out the frame, three stock pictures with counts read from
 * AirStrikeScreen.counts and Sound.charges, the bar with its hanging sign, and the shop buttons.
 */
package com.garvivel.khongkich;

import com.garvivel.coins.GameAdManager;
import com.garvivel.graphics.Texture;

/**
 * Scene 13: the stock taken into battle (the shot, bomb and item buttons' counts) over the
 * menu, with the item shop's two buttons. BUY opens the coin packs, the wide button goes on to
 * character select, and the back button returns to the menu.
 */
public final class BossScreen extends MenuPanel {

	Texture frameImage, barImage, counterBgImage, buyImage, topImage, ropeImage, iconImage;
	/** The digit strip. */
	Texture digitsImage;
	/** The shop's labels: 0 back, 1 play, 2 and 3 their lit copies. */
	Texture[] labelImages = new Texture[4];
	/** The shot, bomb and item pictures. */
	Texture[] stockImages = new Texture[3];

	public BossScreen(GameScreen screen) {
		super(screen, 13);
	}

	public final void onTouch(float x, float y) {
		// pressShopButton is tried only when idle; a true result means it has used the touch.
		if (phase != 1 || timer != 0 || pressShopButton(x, y)) {
			return;
		}
		// This area starts where buyImage is drawn, at (146, 520).
		if (x > 146 && x < 334 && y > 520 && y < 560) {
			GameAdManager.showAd();
			GameScreen.playSound(1);
		}
	}

	public final void drawContents(int alpha) {
		int color = alpha | 0xFFFFFF00;
		DrawHelper.drawAt(frameImage, 30, 120, color);
		DrawHelper.drawAt(topImage, 30, 120, color);
		DrawHelper.drawAt(iconImage, 208, 118, color);
		// The order matches stockImages: the shot from counts[4], the bomb from Sound.charges and
		// the item from counts[3].
		int[] stock = {AirStrikeScreen.counts[4], Sound.charges, AirStrikeScreen.counts[3]};
		for (int i = 0; i < 3; i++) {
			// Columns are 135 apart: pictures at x 45, 180 and 315, counts from 108, 243 and 378.
			DrawHelper.drawAt(stockImages[i], 45 + i * 135, 210, color);
			DrawHelper.drawAt(counterBgImage, 95 + i * 135, 345, color);
			DrawHelper.drawNumberLeftAligned(digitsImage, 108 + i * 135, 346, stock[i], color);
		}
		DrawHelper.drawAt(barImage, 89, 400, color);
		// The BUY sign hangs from the bar.
		DrawHelper.drawSized(ropeImage, 236, 416, 8, 104, color);
		DrawHelper.drawAt(buyImage, 146, 520, color);
		drawShopButtons(labelImages, alpha);
	}
}
