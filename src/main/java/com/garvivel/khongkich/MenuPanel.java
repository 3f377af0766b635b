/*
 * Subclasses supply only their scene id, touch handling and drawing, while this base runs the
 * timing they share. reset shows the panel, and update, called every frame with the menu
 * underneath kept moving, walks phase 0, then 1, then 10. press starts a button's four-update
 * countdown, and pressed and litColor let the drawing follow it. A subclass's onTouch should press
 * only in phase 1 with timer 0.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;

/**
 * A panel over the menu with the item shop's buttons, shared by scenes 12, 13 and 14: it fades
 * in, a pressed button lights for four updates, then the panel fades out to character select
 * (the wide button) or back to the menu.
 */
abstract class MenuPanel {

	/** 0 fading in, 1 shown, 10 fading out. */
	int phase;
	int timer;
	/** The pressed button: 0 back, 1 play, 2 the panel's own. */
	int choice;
	GameScreen screen;
	private final int sceneId;

	MenuPanel(GameScreen screen, int sceneId) {
		this.screen = screen;
		this.sceneId = sceneId;
	}

	public final void reset() {
		phase = 0;
		timer = 0;
		screen.sceneId = (byte) sceneId;
	}

	public final void update() {
		screen.menuScene.update();
		switch (phase) {
		case 0:
			timer++;
			// Ten updates of fading in. timer is zeroed so that phase 1 starts with no button
			// pressed.
			if (timer >= 10) {
				timer = 0;
				phase = 1;
			}
			break;
		case 1:
			// timer 0 means idle. After press sets it to 4, it reaches 0 on the fourth update, and
			// the fade out then starts from 10.
			if (timer > 0 && --timer <= 0) {
				timer = 10;
				phase = 10;
			}
			break;
		case 10:
			// Stepping by 2 makes the fade out last five updates. Any choice other than 1,
			// including the panel's own button, returns to the menu.
			timer -= 2;
			if (timer <= 0) {
				if (choice == 1) {
					screen.characterScene.reset();
				} else {
					screen.menuScene.open();
				}
			}
			break;
		}
	}

	/** Presses back or the wide button under the touch; false when it is on neither. */
	final boolean pressShopButton(float x, float y) {
		// The wide button's box, x 90 to 390 and y 600 to 690, is the same area MainMenu.AREAS
		// marks for the play step of the tutorial.
		if (y > 700 && x < 240) {
			press(0);
		} else if (y > 600 && y < 690 && x > 90 && x < 390) {
			press(1);
		} else {
			return false;
		}
		return true;
	}

	final void press(int button) {
		choice = button;
		timer = 4;
		GameScreen.playSound(1);
	}

	/** The colour of a pressed button, lit by the countdown. */
	final int litColor(int alpha) {
		// At alpha 255 the lit copy runs 255, 195, 135, 75 as timer counts down from 4 to 1, so it
		// dims over the press.
		return (timer * 60 + 15) * alpha / 255 | 0xFFFFFF00;
	}

	final boolean pressed(int button) {
		return phase == 1 && timer > 0 && choice == button;
	}

	/** The back button at the bottom left, with its label and the label's lit copy. */
	final void drawBackButton(Texture label, Texture litLabel, int alpha) {
		int color = alpha | 0xFFFFFF00;
		int lit = litColor(alpha);
		Assets menu = screen.menuScene;
		DrawHelper.drawAt(label, 80, 717, color);
		if (pressed(0)) {
			DrawHelper.drawAt(menu.buttonPressedImage, 42, 697, lit);
			DrawHelper.drawFlippedHorizontally(menu.buttonPressedImage, 120, 697, 78, lit);
			DrawHelper.drawAt(litLabel, 59, 681, lit);
		} else {
			DrawHelper.drawAt(menu.buttonImage, 42, 697, color);
			DrawHelper.drawFlippedHorizontally(menu.buttonImage, 120, 697, 78, color);
		}
	}

	/** The back and wide buttons with the shop's labels: 0 back, 1 play, 2 and 3 their lit copies. */
	final void drawShopButtons(Texture[] labels, int alpha) {
		int color = alpha | 0xFFFFFF00;
		int lit = litColor(alpha);
		Assets menu = screen.menuScene;
		drawBackButton(labels[0], labels[2], alpha);
		DrawHelper.drawAt(labels[1], 180, 645, color);
		if (pressed(1)) {
			DrawHelper.drawFlippedHorizontally(menu.rightLitImage, 240, 622, 149, lit);
			DrawHelper.drawAt(labels[3], 146, 610, lit);
			DrawHelper.drawAt(menu.rightLitImage, 96, 622, lit);
		} else {
			DrawHelper.drawAt(menu.rightImage, 96, 627, color);
			DrawHelper.drawFlippedHorizontally(menu.rightImage, 240, 627, 144, color);
		}
	}
}
