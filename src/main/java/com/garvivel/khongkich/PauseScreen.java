/*
 * Uses MenuPanel's kind of timing but has two exits. A press counts down four updates; then resume
 * fades over five updates back to scene 20, while leave fades the other way over five and hands
 * over to resultScene.begin(false). update keeps the menu animating under the panel and must run
 * each frame. onTouch takes taps only while the panel is shown and idle.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * The pause panel (scene 25), drawn by GameScreen over the frozen game. The middle button
 * resumes (Back taps it); the back button ends the round with the lost-round results.
 */
public final class PauseScreen {

	/** 0 fading in, 1 shown, 10 fading back to the game, 20 fading out to the results. */
	int phase;
	int timer;
	/** 0 resume, 1 leave. */
	int selection;
	GameScreen screen;
	/** The leave button's label and its lit copy. */
	Texture leaveImage, leaveLitImage;

	public PauseScreen(GameScreen screen) {
		this.screen = screen;
	}

	public final void loadImages() {
		leaveImage = TextureLoader.load("sanpham/mggqjl0.png");
		leaveLitImage = TextureLoader.load("sanpham/elipajy.png");
	}

	/** Game's pause button. */
	public final void show() {
		phase = 0;
		timer = 0;
		selection = 0;
		screen.sceneId = 25;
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
				if (selection == 0) {
					timer = 10;
					phase = 10;
				} else {
					phase = 20;
				}
			}
			break;
		case 10:
			timer -= 2;
			if (timer <= 0) {
				screen.sceneId = 20;
			}
			break;
		case 20:
			timer += 2;
			if (timer >= 10) {
				// elapsed is set to the current time in whole seconds just before the results
				// open.
				screen.playScene.elapsed = System.currentTimeMillis() / 1000L;
				screen.resultScene.begin(false);
			}
			break;
		}
	}

	public final void onTouch(float x, float y) {
		if (phase != 1 || timer != 0) {
			return;
		}
		// The tap box matches the resume button drawn below: 220 by 64 from (130, 385), so x runs
		// 130 to 350 and y runs 385 to 449.
		if (x > 130 && x < 350 && y > 385 && y < 449) {
			selection = 0;
		} else if (y > 690 && x < 240) {
			selection = 1;
		} else {
			return;
		}
		timer = 4;
		GameScreen.playSound(1);
	}

	public final void drawContents(int alpha) {
		int color = alpha | 0xFFFFFF00;
		Assets menu = screen.menuScene;
		boolean pressed = phase == 1 && timer > 0;
		// The resume button is the menu's PLAY button, the first band of its buttons' image.
		DrawHelper.drawRegion(menu.frames[pressed && selection == 0 ? 6 : 5], 130, 385, 0, 0, 220, 64, color);
		DrawHelper.drawAt(leaveImage, 80, 717, color);
		if (pressed && selection == 1) {
			// Same dimming as MenuPanel.litColor: at alpha 255 it goes from 255 at timer 4 down to
			// 75 at timer 1.
			int lit = (timer * 60 + 15) * alpha / 255 | 0xFFFFFF00;
			DrawHelper.drawAt(menu.buttonPressedImage, 42, 697, lit);
			DrawHelper.drawFlippedHorizontally(menu.buttonPressedImage, 120, 697, 78, lit);
			DrawHelper.drawAt(leaveLitImage, 59, 681, lit);
		} else {
			DrawHelper.drawAt(menu.buttonImage, 42, 697, color);
			DrawHelper.drawFlippedHorizontally(menu.buttonImage, 120, 697, 78, color);
		}
	}
}
