/*
 * Owns the menu's moving scenery and its button logic. The constructor places five clouds and two
 * bobbers, and start() maps the loaded frames to named roles. update() runs every frame to move
 * the scenery, and runs the fade and press countdown only while scene 10 is shown. A touch picks a
 * button and starts a 4-update countdown; when it ends, update() hands over to the chosen scene
 * through the owning GameScreen. Other panels call drawBackLayer and drawFrontLayer for their
 * backdrop.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;

/**
 * The main menu (scene 10) and the menu art that the other scenes draw behind their panels: a
 * back layer with drifting clouds, a front layer with bobbers, and the shared button halves.
 * Its buttons open character select, the options, scenes 12 and 13, the ranking and the exit
 * prompt (scene 9).
 */
public final class Assets {

	/** The border frame drawn over every menu scene. */
	public static Texture overlay;
	/**
	 * Loaded by GameScreen: 0 back layer, 1 front layer, 2 cloud, 3 bobber, 4 logo, 5 and 6 a
	 * menu button and its lit copy, 7..13 the shared roles set in start().
	 */
	Texture[] frames = new Texture[14];
	Texture bobberImage;
	/** Left half of a button (42..120, mirrored to 198) and its lit copy. */
	Texture buttonImage, buttonPressedImage;
	/** Left half of the wide button (from 96, mirrored at 240) and its lit copy. */
	Texture rightImage, rightLitImage;
	/** The glow strip that frames a panel, 126 x 28. */
	Texture glowImage;
	/** 0 the gem, 2 the coin counter plate. */
	Texture[] buttons = new Texture[3];

	final GameScreen owner;
	final Cloud[] clouds = new Cloud[5];
	final Bobber[] bobbers = new Bobber[2];

	/** 0 fading in, 1 shown. */
	int phase;
	int timer;
	/** The pressed button: 0 play, 1 options, 2 scene 12, 3 scene 13, 4 ranking, 5 exit. */
	int selection;

	/** Top of the first of the five menu buttons, and the step between them. */
	static final int BUTTON_X = 130, BUTTON_Y = 270, BUTTON_STEP = 78;
	/** Top of the exit label, 80 x 30, in the menu buttons' image. */
	static final int EXIT_LABEL_Y = 384;

	public Assets(GameScreen screen) {
		owner = screen;
		for (int i = 0; i < clouds.length; i++) {
			clouds[i] = new Cloud(this, i * 160 - 100);
		}
		bobbers[0] = new Bobber(this, 655, 1);
		bobbers[1] = new Bobber(this, 700, 2);
	}

	/** The first opening, from the splash: sets the shared roles and shows the auto panel. */
	public final void start() {
		// This must follow GameScreen's loading of frames; until it runs, the role fields are
		// null.
		bobberImage = frames[3];
		buttonImage = frames[7];
		buttonPressedImage = frames[8];
		rightImage = frames[9];
		rightLitImage = frames[10];
		glowImage = frames[11];
		buttons[0] = frames[12];
		buttons[2] = frames[13];
		// The menu becomes the current scene before the owner's autoAdvance runs.
		open();
		owner.autoAdvance();
	}

	/** Shows the menu, fading in. */
	public final void open() {
		// Resetting phase and timer also cancels a countdown still running from an earlier press.
		phase = 0;
		timer = 0;
		owner.sceneId = 10;
	}

	/** Moves the clouds and bobbers; in scene 10 also runs the fade and the button countdown. */
	public final void update() {
		for (Cloud c : clouds) {
			// Nearer (deeper) clouds drift down faster; one past the bottom starts again above.
			c.offsetY += c.depth / 25;
			if (c.offsetY > 800) {
				c.randomize();
			}
		}
		for (Bobber b : bobbers) {
			b.update();
		}
		// The scenery keeps moving behind other scenes; only the menu's fade and countdown stop
		// when it is not shown.
		if (owner.sceneId != 10) {
			return;
		}
		switch (phase) {
		case 0:
			timer++;
			// The fade lasts ten updates; draw() uses timer * 25 + 5, from 5 to 230, then jumps to
			// 255.
			if (timer >= 10) {
				timer = 0;
				phase = 1;
			}
			break;
		case 1:
			// timer is non-zero only after a press. The pre-decrement runs the action on the
			// update that brings it to 0, four updates after press().
			if (timer > 0 && --timer <= 0) {
				switch (selection) {
				case 0: owner.characterScene.reset(); break;
				case 1: owner.optionsScene.reset(); break;
				case 2: owner.storyScene.reset(); break;
				case 3: owner.stockScene.reset(); break;
				// Unlike the other choices, the ranking opens through start(0, 10). Exit only
				// switches to scene 9, which this class still draws.
				case 4: owner.rankScene.start(0, 10); break;
				case 5: owner.sceneId = 9; break;
				}
			}
			break;
		}
	}

	public final void onTouch(float x, float y) {
		// In the exit prompt this is Back, which returns to the menu.
		if (owner.sceneId == 9) {
			owner.sceneId = 10;
			return;
		}
		// Touches are ignored during the fade and while a countdown runs, so a second press cannot
		// replace the first.
		if (phase != 1 || timer != 0) {
			return;
		}
		// The lower left below y 690 is the exit button, at the same place as the panels' back
		// button.
		if (y > 690 && x < 240) {
			press(5);
		} else if (x > BUTTON_X && x < BUTTON_X + 220 && y > BUTTON_Y && y < BUTTON_Y + BUTTON_STEP * 5) {
			// A touch between two buttons (the last 14 px of a step) is ignored.
			if ((y - BUTTON_Y) % BUTTON_STEP < 64) {
				// Example: y 430 gives 160 / 78 = 2.05, so button 2; the remainder of 4 is under
				// 64, so the touch counts.
				press((int) ((y - BUTTON_Y) / BUTTON_STEP));
			}
		}
	}

	private void press(int button) {
		selection = button;
		// Four updates of countdown let the lit button show before the scene changes.
		timer = 4;
		GameScreen.playSound(1);
	}

	/** The sky and its clouds. */
	public final void drawBackLayer(int alpha) {
		// alpha goes in the low byte under white, the renderer's RGBA form.
		int color = alpha | 0xFFFFFF00;
		DrawHelper.drawAt(frames[0], 0, 0, color);
		for (Cloud c : clouds) {
			DrawHelper.drawSized(frames[2], c.offsetX - 160, c.offsetY, c.width, c.height,
					(int) (c.depth * 2.5f) * alpha / 255 | 0xFFFFFF00);
		}
	}

	/** The ground at the bottom and its bobbers. */
	public final void drawFrontLayer(int alpha) {
		DrawHelper.drawAt(frames[1], 0, 600, alpha | 0xFFFFFF00);
		for (Bobber b : bobbers) {
			b.draw(alpha);
		}
	}

	/**
	 * In scenes 9 and 10 the whole menu; behind other scenes (character select) only the clouds
	 * and bobbers, which pass over that scene's own backdrop.
	 */
	public final void draw() {
		if (owner.sceneId != 10 && owner.sceneId != 9) {
			for (Cloud c : clouds) {
				DrawHelper.drawSized(frames[2], c.offsetX - 160, c.offsetY, c.width, c.height,
						(int) (c.depth * 1.5f) | 0xFFFFFF00);
			}
			return;
		}
		drawBackLayer(255);
		drawFrontLayer(255);
		int alpha = phase == 0 ? timer * 25 + 5 : 255;
		int color = alpha | 0xFFFFFF00;
		DrawHelper.drawAt(frames[4], 40, 100, color);
		// frames[5] holds the five buttons, BUTTON_STEP apart, and below them the exit label;
		// frames[6] is its lit copy, of which only the pressed button's band is drawn.
		boolean pressed = timer > 0 && phase == 1;
		// One draw covers the five buttons, 5 * 78 - 14 = 376 pixels high, leaving out the gap
		// after the last button.
		DrawHelper.drawRegion(frames[5], BUTTON_X, BUTTON_Y, 0, 0, 220, BUTTON_STEP * 5 - 14, color);
		if (pressed && selection < 5) {
			int top = selection * BUTTON_STEP;
			// Example: selection 2 copies rows 156 to 220 of the lit image to y 426.
			DrawHelper.drawRegion(frames[6], BUTTON_X, BUTTON_Y + top, 0, top, 220, top + 64, color);
		}
		// The exit button, at the place every screen keeps its back button, with its label.
		boolean exit = pressed && selection == 5;
		Texture half = exit ? buttonPressedImage : buttonImage;
		// Only the exit label's 80x30 strip is drawn, taken from the lit image when exit is
		// pressed.
		DrawHelper.drawRegion(frames[exit ? 6 : 5], 80, 717, 0, EXIT_LABEL_Y, 80, EXIT_LABEL_Y + 30, color);
		DrawHelper.drawAt(half, 42, 697, color);
		// The same half mirrored to the right of x 120 completes the button from 42 to 198.
		DrawHelper.drawFlippedHorizontally(half, 120, 697, 78, color);
		// The overlay is drawn last and at full opacity, so the fade never dims it.
		DrawHelper.drawAt(overlay, 0, 0, 0xFFFFFFFF);
	}
}
