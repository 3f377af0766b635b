/*
 * Adds to MenuPanel only its images and its own OK button. onTouch tries the shared shop buttons
 * first and then the OK box, and drawContents paints the fill, frame, bars and icon before the
 * buttons.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;

/**
 * Scene 12: a framed panel over the menu, with the item shop's two buttons. OK and the back
 * button return to the menu; the wide button goes on to character select, as the shop's starts
 * play.
 */
public final class StoryScreen extends MenuPanel {

	Texture fillImage, barImage, frameImage, buttonImage, iconImage;
	/** The shop's labels: 0 back, 1 play, 2 and 3 their lit copies. */
	Texture[] labelImages = new Texture[4];

	public StoryScreen(GameScreen screen) {
		super(screen, 12);
	}

	public final void onTouch(float x, float y) {
		// Taps are ignored while the panel fades or a press is still counting down.
		// pressShopButton returning true means the tap has been taken.
		if (phase != 1 || timer != 0 || pressShopButton(x, y)) {
			return;
		}
		if (x > 140 && x < 340 && y > 480 && y < 540) {
			press(2);
		}
	}

	public final void drawContents(int alpha) {
		int color = alpha | 0xFFFFFF00;
		DrawHelper.drawAt(fillImage, 30, 120, color);
		DrawHelper.drawAt(frameImage, 30, 120, color);
		DrawHelper.drawAt(barImage, 89, 112, color);
		DrawHelper.drawAt(barImage, 89, 552, color);
		DrawHelper.drawAt(iconImage, 208, 220, color);
		DrawHelper.drawAt(buttonImage, 140, 480, pressed(2) ? litColor(alpha) : color);
		drawShopButtons(labelImages, alpha);
	}
}
