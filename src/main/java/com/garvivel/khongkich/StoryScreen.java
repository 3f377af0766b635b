package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;

/**
 * Scene 12: a framed panel over the menu, with the item shop's two buttons. OK and the back
 * button return to the menu; the wide button goes on to character select, as the shop's starts
 * play.
 */
public final class StoryScreen {

	/** 0 fading in, 1 shown, 10 fading out. */
	int phase;
	int timer;
	/** The pressed button: 0 back, 1 play, 2 OK. */
	int choice;
	GameScreen screen;
	Texture fillImage, arrowImage, frameImage, buttonImage, iconImage;
	/** The shop's labels: 0 back, 1 play, 2 and 3 their lit copies. */
	Texture[] panelImages = new Texture[4];

	public StoryScreen(GameScreen screen) {
		this.screen = screen;
	}

	public final void reset() {
		phase = 0;
		timer = 0;
		screen.sceneId = 12;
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
		} else if (x > 140 && x < 340 && y > 480 && y < 540) {
			choice = 2;
		} else {
			return;
		}
		timer = 4;
		GameScreen.playSound(1);
	}

	public final void drawContents(int alpha) {
		int color = alpha | 0xFFFFFF00;
		Assets menu = screen.menuScene;
		DrawHelper.drawAt(fillImage, 30, 120, color);
		DrawHelper.drawAt(frameImage, 30, 120, color);
		DrawHelper.drawAt(arrowImage, 89, 112, color);
		DrawHelper.drawAt(arrowImage, 89, 552, color);
		DrawHelper.drawAt(iconImage, 208, 220, color);
		int lit = (timer * 60 + 15) * alpha / 255 | 0xFFFFFF00;
		boolean pressed = phase == 1 && timer > 0;
		DrawHelper.drawAt(buttonImage, 140, 480, pressed && choice == 2 ? lit : color);
		DrawHelper.drawAt(panelImages[0], 80, 717, color);
		if (pressed && choice == 0) {
			DrawHelper.drawAt(menu.buttonPressedImage, 42, 697, lit);
			DrawHelper.drawFlippedHorizontally(menu.buttonPressedImage, 120, 697, 78, lit);
			DrawHelper.drawAt(panelImages[2], 59, 681, lit);
		} else {
			DrawHelper.drawAt(menu.buttonImage, 42, 697, color);
			DrawHelper.drawFlippedHorizontally(menu.buttonImage, 120, 697, 78, color);
		}
		DrawHelper.drawAt(panelImages[1], 180, 645, color);
		if (pressed && choice == 1) {
			DrawHelper.drawFlippedHorizontally(menu.rightLitImage, 240, 622, 149, lit);
			DrawHelper.drawAt(panelImages[3], 146, 610, lit);
			DrawHelper.drawAt(menu.rightLitImage, 96, 622, lit);
		} else {
			DrawHelper.drawAt(menu.rightImage, 96, 627, color);
			DrawHelper.drawFlippedHorizontally(menu.rightImage, 240, 627, 144, color);
		}
	}
}
