/*
 * A MenuPanel whose only setting is the static rightSide flag. onTouch flips the flag when the
 * lower screen on the other side is tapped, and draw previews the three in-game buttons on that
 * side over the menu's layers. The back button goes through the panel's press(0).
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The options screen (scene 14): shows the in-game button column on the side it is set to. A
 * tap on the other half moves it there; the back button returns to the menu.
 */
public final class BonusScreen extends MenuPanel {

	/** The in-game shot, bomb and item buttons stand on the right (true) or left edge. */
	public static boolean rightSide = false;

	/** Game's shot, bomb and item buttons, drawn where Game draws them. */
	Texture shotImage, bombImage, itemImage;
	Texture backImage, backLitImage;

	public BonusScreen(GameScreen screen) {
		super(screen, 14);
	}

	public final void loadImages() {
		shotImage = TextureLoader.load("anhgame/lvbi.png");
		bombImage = TextureLoader.load("anhgame/psfzp.png");
		itemImage = TextureLoader.load("anhgame/sbhwj.png");
		backImage = TextureLoader.load("sanpham/mggqjl0.png");
		backLitImage = TextureLoader.load("sanpham/elipajy.png");
	}

	public final void onTouch(float x, float y) {
		// Touches are ignored while fading in or while a press countdown runs.
		if (phase != 1 || timer != 0) {
			return;
		}
		if (y > 690 && x < 240) {
			press(0);
		} else if (y > 380 && y < 690 && rightSide != x > 240) {
			rightSide = x > 240;
			// The setting is saved on every change, not when the screen is left.
			Settings.save();
			GameScreen.playSound(1);
		}
	}

	public final void draw() {
		screen.menuScene.drawBackLayer(255);
		screen.menuScene.drawFrontLayer(255);
		// While phase is not 1, alpha fades in from 5 to 230 in steps of 25.
		int alpha = phase == 1 ? 255 : timer * 25 + 5;
		int color = alpha | 0xFFFFFF00;
		// The column as Game draws it, x 17/-38/11 on the left and 373/318/367 on the right,
		// 60 higher so that it stays clear of the back button.
		int dx = rightSide ? 356 : 0;
		DrawHelper.drawAt(shotImage, 17 + dx, 424 - 60, color);
		DrawHelper.drawAt(bombImage, -38 + dx, 465 - 60, color);
		DrawHelper.drawAt(itemImage, 11 + dx, 610 - 60, color);
		drawBackButton(backImage, backLitImage, alpha);
		DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
	}
}
