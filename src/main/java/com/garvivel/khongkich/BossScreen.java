package com.garvivel.khongkich;

import com.garvivel.coins.GameAdManager;
import com.garvivel.graphics.Texture;

/**
 * Scene 13: the stock taken into battle (the shot, bomb and item buttons' counts) over the
 * menu, with the item shop's two buttons. BUY opens the coin packs, the wide button goes on to
 * character select, and the back button returns to the menu.
 */
public final class BossScreen {

	/** 0 fading in, 1 shown, 10 fading out. */
	int phase;
	int timer;
	/** The pressed button: 0 back, 1 play. */
	int choice;
	GameScreen screen;
	Texture frameImage, crosshairImage, hitImage, bottomImage, topImage, ropeImage, iconImage;
	/** The digit strip. */
	Texture targetImage;
	/** The shop's labels: 0 back, 1 play, 2 and 3 their lit copies. */
	Texture[] shotImages = new Texture[4];
	/** The shot, bomb and item pictures. */
	Texture[] aimImages = new Texture[3];

	public BossScreen(GameScreen screen) {
		this.screen = screen;
	}

	public final void reset() {
		phase = 0;
		timer = 0;
		screen.sceneId = 13;
	}

	public final void update() {
		screen.menuScene.update();
		switch (phase) {
		case 0:
			timer++;
			if (timer >= 10) {
				timer = 0;
				phase = 1;
			}
			break;
		case 1:
			if (timer > 0 && --timer <= 0) {
				timer = 10;
				phase = 10;
			}
			break;
		case 10:
			timer -= 2;
			if (timer <= 0) {
				if (choice == 1) {
					screen.levelScene.reset();
				} else {
					screen.menuScene.open();
				}
			}
			break;
		}
	}

	public final void onTouch(float x, float y) {
		if (phase != 1 || timer != 0) {
			return;
		}
		if (y > 700 && x < 240) {
			choice = 0;
		} else if (y > 600 && y < 690 && x > 90 && x < 390) {
			choice = 1;
		} else {
			if (x > 146 && x < 334 && y > 520 && y < 560) {
				GameAdManager.showAd();
				GameScreen.playSound(1);
			}
			return;
		}
		timer = 4;
		GameScreen.playSound(1);
	}

	public final void drawContents(int alpha) {
		int color = alpha | 0xFFFFFF00;
		Assets menu = screen.menuScene;
		DrawHelper.drawAt(frameImage, 30, 120, color);
		DrawHelper.drawAt(topImage, 30, 120, color);
		DrawHelper.drawAt(iconImage, 208, 118, color);
		int[] stock = {AirStrikeScreen.counts[4], Sound.charges, AirStrikeScreen.counts[3]};
		for (int i = 0; i < 3; i++) {
			DrawHelper.drawAt(aimImages[i], 45 + i * 135, 210, color);
			DrawHelper.drawAt(hitImage, 95 + i * 135, 345, color);
			DrawHelper.drawNumberLeftAligned(targetImage, 108 + i * 135, 346, stock[i], color);
		}
		DrawHelper.drawAt(crosshairImage, 89, 400, color);
		// The BUY sign hangs from the bar.
		DrawHelper.drawSized(ropeImage, 236, 416, 8, 104, color);
		DrawHelper.drawAt(bottomImage, 146, 520, color);
		int lit = (timer * 60 + 15) * alpha / 255 | 0xFFFFFF00;
		boolean pressed = phase == 1 && timer > 0;
		DrawHelper.drawAt(shotImages[0], 80, 717, color);
		if (pressed && choice == 0) {
			DrawHelper.drawAt(menu.buttonPressedImage, 42, 697, lit);
			DrawHelper.drawFlippedHorizontally(menu.buttonPressedImage, 120, 697, 78, lit);
			DrawHelper.drawAt(shotImages[2], 59, 681, lit);
		} else {
			DrawHelper.drawAt(menu.buttonImage, 42, 697, color);
			DrawHelper.drawFlippedHorizontally(menu.buttonImage, 120, 697, 78, color);
		}
		DrawHelper.drawAt(shotImages[1], 180, 645, color);
		if (pressed && choice == 1) {
			DrawHelper.drawFlippedHorizontally(menu.rightLitImage, 240, 622, 149, lit);
			DrawHelper.drawAt(shotImages[3], 146, 610, lit);
			DrawHelper.drawAt(menu.rightLitImage, 96, 622, lit);
		} else {
			DrawHelper.drawAt(menu.rightImage, 96, 627, color);
			DrawHelper.drawFlippedHorizontally(menu.rightImage, 240, 627, 144, color);
		}
	}
}
