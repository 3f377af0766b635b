package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The options screen (scene 14): shows the in-game button column on the side it is set to. A
 * tap on the other half moves it there; the back button returns to the menu.
 */
public final class BonusScreen {

	/** The in-game shot, bomb and item buttons stand on the right (true) or left edge. */
	public static boolean rightSide = false;

	/** 0 fading in, 1 shown, 10 fading out to the menu. */
	int phase;
	int timer;
	GameScreen screen;
	/** Game's shot, bomb and item buttons, drawn where Game draws them. */
	Texture shotImage, bombImage, itemImage;
	Texture backImage, backLitImage;

	public BonusScreen(GameScreen screen) {
		this.screen = screen;
	}

	public final void loadImages() {
		shotImage = TextureLoader.load("anhgame/lvbi.png");
		bombImage = TextureLoader.load("anhgame/psfzp.png");
		itemImage = TextureLoader.load("anhgame/sbhwj.png");
		backImage = TextureLoader.load("sanpham/mggqjl0.png");
		backLitImage = TextureLoader.load("sanpham/elipajy.png");
	}

	public final void reset() {
		phase = 0;
		timer = 0;
		screen.sceneId = 14;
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
				screen.menuScene.open();
			}
			break;
		}
	}

	public final void onTouch(float x, float y) {
		if (phase != 1 || timer != 0) {
			return;
		}
		if (y > 690 && x < 240) {
			timer = 4;
			GameScreen.playSound(1);
		} else if (y > 380 && y < 690 && rightSide != x > 240) {
			rightSide = x > 240;
			Settings.save();
			GameScreen.playSound(1);
		}
	}

	public final void draw() {
		screen.menuScene.drawBackLayer(255);
		screen.menuScene.drawFrontLayer(255);
		int alpha = phase == 1 ? 255 : timer * 25 + 5;
		int color = alpha | 0xFFFFFF00;
		// The column as Game draws it, x 17/-38/11 on the left and 373/318/367 on the right.
		int dx = rightSide ? 356 : 0;
		DrawHelper.drawAt(shotImage, 17 + dx, 424, color);
		DrawHelper.drawAt(bombImage, -38 + dx, 465, color);
		DrawHelper.drawAt(itemImage, 11 + dx, 610, color);
		DrawHelper.drawAt(backImage, 80, 717, color);
		if (phase == 1 && timer > 0) {
			int lit = (timer * 60 + 15) * alpha / 255 | 0xFFFFFF00;
			DrawHelper.drawAt(screen.menuScene.buttonPressedImage, 42, 697, lit);
			DrawHelper.drawFlippedHorizontally(screen.menuScene.buttonPressedImage, 120, 697, 78, lit);
			DrawHelper.drawAt(backLitImage, 59, 681, lit);
		} else {
			DrawHelper.drawAt(screen.menuScene.buttonImage, 42, 697, color);
			DrawHelper.drawFlippedHorizontally(screen.menuScene.buttonImage, 120, 697, 78, color);
		}
		DrawHelper.drawAt(Assets.background, 0, 0, 0xFFFFFFFF);
	}
}
