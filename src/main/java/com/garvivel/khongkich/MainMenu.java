/*
 * Driven from outside. reset opens the overlay over a given scene, GameScreen calls update each
 * frame and draws through drawContents with its alpha, and GameScreen's touch handler fills touchX
 * and touchY and sets state 10.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;

/**
 * The tutorial overlay (scene 5): dims the scene it was opened over and marks the one area to
 * tap. GameScreen's touch handler stores a tap inside that area and starts the fade out; when
 * it ends, the tap is handed to the scene below and Settings.tutorialStep moves on to the next
 * step.
 */
public final class MainMenu {

	/**
	 * The marked area of each selection as {x, y, width, height}: two shop rows, the shop's play
	 * button, and the in-game item and bomb buttons (left column; x + 360 on the right side).
	 */
	static final int[][] AREAS = {{60, 170, 360, 60}, {60, 405, 360, 60}, {90, 600, 300, 90},
			{0, 635, 120, 110}, {0, 530, 120, 110}};

	/** 0 fading in, 1 shown, 10 fading out. */
	public int state;
	/** 0..5, the fade's step. */
	public int frame;
	public int selection;
	public float touchX, touchY;
	public GameScreen screen;
	public int previousScene;
	/** The mark laid over the area to tap. */
	public Texture buttonImage;

	public MainMenu(GameScreen screen) {
		this.screen = screen;
	}

	public final void reset(int selection, int previousScene) {
		this.selection = selection;
		this.previousScene = previousScene;
		state = 0;
		frame = 0;
		screen.sceneId = 5;
	}

	public final void update() {
		switch (state) {
		case 0:
			// Five updates bring frame from 0 to 5. State 1 then waits, since update changes
			// nothing until the state is set to 10.
			frame++;
			if (frame >= 5) {
				frame = 5;
				state = 1;
			}
			break;
		case 10:
			frame--;
			if (frame <= 0) {
				screen.sceneId = (byte) previousScene;
				// Only scenes 17 and 20 get the stored tap back; any other previous scene has the
				// step advanced without it.
				Settings.tutorialStep = selection + 1;
				Settings.save();
				switch (previousScene) {
				case 17:
					screen.itemShopScene.onTouch(touchX, touchY);
					break;
				case 20:
					screen.playScene.onTouch(touchX, touchY);
					break;
				}
			}
			break;
		}
	}

	public final void drawContents(int alpha) {
		int[] area = AREAS[selection];
		// Selections 3 and 4 are the in-game buttons, which move to the right column when
		// BonusScreen.rightSide is set. For example, the item button's area then starts at x 360
		// instead of 0.
		float x = selection >= 3 && BonusScreen.rightSide ? area[0] + 360 : area[0];
		DrawHelper.drawSized(buttonImage, x, area[1], area[2], area[3], alpha | 0xFFFFFF00);
	}
}
