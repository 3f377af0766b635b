/*
 * Runs a six-row purchase panel as a state machine driven by the owning GameScreen: reset opens
 * it, update advances it each frame, draw renders it and onTouch handles taps. A tap on a row
 * calls purchase, which trades Game.coins for one more of that row's entry in the shared static
 * counts array and saves row 5 through Settings. The two bottom buttons start a short press
 * countdown in timer. When the countdown ends, update moves to a fade-out state that hands over to
 * the level scene, or restarts the play scene and switches to scene 20. Fade levels and the
 * selection blink reach the draw calls as the low byte of a colour mask.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.ShapeRenderer;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;
import com.garvivel.coins.GameAdManager;

public final class AirStrikeScreen {
	/**
	 * Shared across instances, with one counter per row: 0 to 2 are the upper group and 3 to 5 the
	 * lower group. Only index 5 is reloaded from Settings in reset.
	 */
	public static int[] counts = new int[6];
	/**
	 * Price per purchase, taken from Game.coins; a row can be bought only while its cost is
	 * positive.
	 */
	final int[] costs = {500, 500, 600, 200, 500, 300};
	/**
	 * Upper limit per row; purchase refuses once a count reaches it.
	 */
	final int[] maxCounts = {9, 9, 9, 6, 6, 9};
	/**
	 * Frames left for the enlarged-digit flash after a purchase; drawPanel decrements it each time
	 * it draws that row.
	 */
	int flashTimer;
	int state;
	/**
	 * Counts up to 10 in state 0, counts down a 4-frame button press in state 1, and counts down
	 * from 10 in states 10 and 20.
	 */
	int timer;
	/**
	 * 0 for the help button, 1 for the video button; acted on when the press countdown ends.
	 */
	int choice;
	int selected; // dòng được chọn trên bảng
	Texture overlayImage;
	Texture[] rowIcons = new Texture[6];
	Texture[] buttonIcons = new Texture[4];
	Texture headerImage;
	Texture digitsImage;
	Texture counterBgImage;
	Texture bonusImage;
	Texture leftImage;
	Texture rightImage;
	int lastIndex; // dòng vừa mua
	int alpha; // độ sáng nhấp nháy của khung chọn
	int fadeStep; // bước thay đổi độ sáng mỗi khung hình
	/**
	 * drawPanel reassigns this for every row: 110 for rows 0 to 2 and 165 for rows 3 to 5.
	 */
	int rowStartY = 160; // trên dòng đầu tiên
	int rowSpacing = 66; // dòng cách nhau
	GameScreen game;

	public AirStrikeScreen(GameScreen screen) {
		game = screen;
		leftImage = TextureLoader.load("abc/ujkksn2.png");
		rightImage = TextureLoader.load("abc/jxriwig.png");
	}

	// Khởi tạo hình ảnh
	public final void loadImages() {
		headerImage = TextureLoader.load("abc/hqjuwce.png");
		digitsImage = TextureLoader.load("jrpq.png");
		counterBgImage = TextureLoader.load("abc/cufftr.png");
		buttonIcons[0] = TextureLoader.load("sanpham/mggqjl0.png");
		buttonIcons[1] = TextureLoader.load("abc/zwir.png");
		buttonIcons[2] = TextureLoader.load("sanpham/elipajy.png");
		buttonIcons[3] = TextureLoader.load("abc/kmqt.png");
		for (int i = 0; i < rowIcons.length; ++i) {
			rowIcons[i] = TextureLoader.load("abc/zy_zi" + (i + 1) + ".png");
		}
		bonusImage = TextureLoader.load("abc/ztyzi.png");
		overlayImage = TextureLoader.load("abc/6pll9.png");
	}

	// Xử lý chạm
	public final void onTouch(float x, float y) {
		switch (state) {
			case 1:
				// Taps are ignored while a press is still counting down, so a second button cannot
				// fire mid-press.
				if (timer == 0) {
					// Nút xem video
					if (y > 600 && y < 690 && x > 90 && x < 390) {
						choice = 1;
						timer = 4;
						GameScreen.playSound(1);
					}
					// Nút trợ giúp
					else if (y > 700 && x < 240) {
						choice = 0;
						timer = 4;
						GameScreen.playSound(1);
					}
					// Vùng phần thưởng: bỏ qua
					else if (x > 240 && x < 460 && y > 525 && y < 600) {
					}
					// Ba dòng đầu
					else if (x > 60 && x < 420 && y > 110 && y < 110 + rowSpacing * 3) {
						// Maps y to rows 0 to 2; for example, y = 250 gives (250 - 110) / 66 =
						// 2.12, which is row 2.
						int row = (int) ((y - 110) / rowSpacing);
						purchase(row);
					}
					// Ba dòng cuối
					else if (x > 60 && x < 420 && y > 165 + rowSpacing * 3 && y < 165 + rowSpacing * 6) {
						// The lower group starts 55 pixels further down, yet subtracting 165 still
						// gives rows 3 to 5: y = 400 gives 235 / 66 = 3.56, row 3. Taps between y
						// 308 and 363 hit no row.
						int row = (int) ((y - 165) / rowSpacing);
						purchase(row);
					}
				}
				break;
		}
	}

	// Vẽ lên màn hình
	public final void draw() {
		int i;
		switch (state) {
			// Đang quay vào
			case 0:
			case 10:
				game.menuScene.drawBackLayer(255);
				game.menuScene.drawFrontLayer(255);
				// In state 0 timer runs 0 to 9, giving fade levels 5 to 230. In state 10 it falls
				// from 10 in steps of 2, giving 255 downward in steps of 50.
				i = timer * 25 + 5;
				drawPanel(i);
				DrawHelper.drawAt(Assets.overlay, 0, 0, -1);
				break;

			// Đã mở
			case 1:
				game.menuScene.drawBackLayer(255);
				game.menuScene.drawFrontLayer(255);
				drawPanel(255);
				DrawHelper.drawAt(Assets.overlay, 0, 0, -1);
				break;
			// Đang quay ra
			case 20:
				// The play scene, restarted when the video button was chosen, shows underneath
				// while the menu layers and the panel fade out.
				game.playScene.draw();
				game.menuScene.drawBackLayer(timer * 25 + 5);
				game.menuScene.drawFrontLayer(timer * 25 + 5);
				drawPanel(timer * 25 + 5);
				// The overlay slides up as timer falls: y is 0 at timer 10 and -72 at timer 1.
				DrawHelper.drawAt(Assets.overlay, 0, timer * 8 - 80, -1);
				break;
		}
	}

	// Mở bảng
	public final void reset() {
		state = 0; // 0 quay vào -- 1 đã mở -- 10 quay ra trợ giúp -- 20 quay ra video quảng cáo
		timer = 0;
		choice = 0;
		selected = 0;
		alpha = 255;
		fadeStep = 10;
		// Row 5 is the only count restored from Settings; the other rows keep whatever the static
		// array holds.
		counts[5] = Settings.savedCount;
		game.sceneId = 17;
	}

	// Cập nhật trạng thái
	public final void update() {
		game.menuScene.update();
		// Alpha bounces between 50 and 255 in steps of 10 (255, 245 ... 55, 50, 60), driving the
		// blinking selection frame.
		alpha += fadeStep;
		if (alpha >= 255) {
			alpha = 255;
			fadeStep = -Math.abs(fadeStep);
		} else if (alpha <= 50) {
			alpha = 50;
			fadeStep = Math.abs(fadeStep);
		}
		switch (state) {
			// Đang quay vào
			case 0:
				timer++;
				if (timer >= 10) {
					timer = 0;
					state = 1;
				}
				break;
			// Đã mở
			case 1:
				if (!Settings.adsEnabled && SpinWheelScreen.unlocked[1] > 0) {
					game.popupScene.reset(10, 17);
				}
				// This runs every frame while the panel is open. Tutorial steps other than 0, 1 and
				// 2 open nothing.
				if (Settings.tutorialStep == 0) {
					game.tutorialScene.reset(0, 17);
				} else if (Settings.tutorialStep == 1) {
					game.tutorialScene.reset(1, 17);
				} else if (Settings.tutorialStep == 2) {
					game.tutorialScene.reset(2, 17);
				}

				// onTouch sets timer to 4; the chosen action fires on the frame it reaches 0.
				if (timer > 0) {
					timer--;
					if (timer <= 0) {
						switch (choice) {
							case 0:
								timer = 10;
								state = 10;
								break;
							case 1:
								// The play scene is reloaded and restarted before the fade-out, so
								// state 20 can draw it beneath the panel.
								game.playScene.releaseImages();
								game.playScene.loadImages();
								game.playScene.restart();
								timer = 10;
								state = 20;
								game.sceneId = 17;
                                GameAdManager.loadAd();
                                GameAdManager.isAdReady();
								break;
						}
					}
				}
				break;
			// Đang quay ra trợ giúp
			case 10:
				// Steps of 2 take the exit fade from timer 10 to 0 in five frames.
				timer -= 2;
				if (timer <= 0) {
					switch (choice) {
						case 0:
							game.levelScene.reset();
							break;
					}
				}
				break;
			// Đang quay ra video quảng cáo
			case 20:
				timer--;
				if (timer <= 0) {
					// Only the choice 1 branch sets state 20, so this switch can only take case 1.
					switch (choice) {
						case 1:
							game.sceneId = 20;
							break;
					}
				}
				break;
		}
	}

	// Xử lý mua
	private void purchase(int i) {
		// The row is highlighted even when the purchase is refused.
		selected = i;
		// A full row or a cost of zero or less makes the tap do nothing beyond selecting the row.
		if (counts[i] < maxCounts[i] && costs[i] > 0) {
			if (Game.coins >= costs[i]) {
				Game.coins -= costs[i];
				counts[i]++;
				lastIndex = i;
				flashTimer = 5;
				// Only the row 5 count is copied into Settings before saving.
				Settings.savedCount = counts[5];
				Settings.save();
				GameScreen.playSound(2);
			} else {
				// With too few coins, an ad is shown if ads are enabled; the click sound below
				// plays either way.
				if (Settings.adsEnabled) {
                    GameAdManager.showAd();
                }
			}
			GameScreen.playSound(1);
		}
	}

	// Vẽ bảng
	private void drawPanel(int i) {
		// i is the fade level from 0 to 255; OR with 0xFFFFFF00 keeps it in the low byte with all
		// higher bits set, which is the mask format used throughout.
		int j = i | 0xFFFFFF00;
		for (int k = 0; k < rowIcons.length; k++) {
			// Dòng
			if (k < 3) rowStartY = 110;
			else rowStartY = 165;

			// Row k sits at base + 66 * k, so row 3 lands at 165 + 198 = 363, which matches the
			// touch bounds.
			DrawHelper.drawAt(rowIcons[k], // x=60
					60, rowStartY + rowSpacing * k, j);
			// Nền số lượng
			DrawHelper.drawAt(counterBgImage, 389, rowStartY + rowSpacing * k + 37, j);

			// Số lượng tối đa
			DrawHelper.drawPaddedNumber(digitsImage, 410, // x=410
					rowStartY + rowSpacing * k + 38, maxCounts[k], 1, j);

			// Số lượng
			if (k != 3 && k != 4 && k != 5) {
				// Rows 0 to 2 show the count capped at the maximum; rows 3 to 5 use left-aligned
				// digits with no cap.
				if (counts[k] < maxCounts[k]) {
					DrawHelper.drawPaddedNumber(digitsImage, 387, rowStartY + rowSpacing * k + 38, counts[k], 1, j);
				} else {
					DrawHelper.drawPaddedNumber(digitsImage, 387, rowStartY + rowSpacing * k + 38, maxCounts[k], 1, j);
				}
			} else {
				DrawHelper.drawNumberLeftAligned(digitsImage, 387, rowStartY + rowSpacing * k + 38, counts[k], j);
			}
			// Mua
			if (flashTimer > 0 && lastIndex == k) {
				// Only the last digit flashes: its 10-by-16 cell is cut from the digit strip at x
				// = digit * 10.
				int L = counts[k] % 10;
				// The scale shrinks from 3.0 at flashTimer 5 to 1.4 at flashTimer 1.
				float scale = 1.0f + 0.4F * flashTimer;
				ShapeRenderer.getInstance().drawRegion(digitsImage, L * 10, 0, L * 10 + 10, 16, 382, // x=382
						rowStartY + rowSpacing * k + 38 + 8, 5, 8, scale, scale, j);
				flashTimer--;
			}
			// Chi phí
			DrawHelper.drawNumberRightAligned(digitsImage, 185,
					rowStartY + rowSpacing * k + 36, Math.abs(costs[k]), j);
		}

		// Chọn
		if (selected < 3) {
			// alpha * i / 255 combines the blink with the panel fade; for example, alpha 50 at
			// fade 255 gives 50.
			DrawHelper.drawAt(headerImage, 54, selected * rowSpacing + 110 - 6, alpha * i / 255 | 0xFFFFFF00);
		} else {
			DrawHelper.drawAt(headerImage, 54, selected * rowSpacing + 165 - 6, alpha * i / 255 | 0xFFFFFF00);
		}
		DrawHelper.drawAt(bonusImage, 210, 526, i * 120 / 255 | 0xFFFFFF00);
		// Bonus
		DrawHelper.drawAt(overlayImage, 210, 526, GameScreen.pulseAlpha * i / 255 | 0xFFFFFF00);
		// Kim cương
		DrawHelper.drawAt(game.menuScene.buttons[0], 321, 715, j);
		// Gemcoinbt
		DrawHelper.drawAt(game.menuScene.buttons[2], 359, 722, j);
		// Số kim cương
		DrawHelper.drawNumberCentered(digitsImage, 397, 724, (int) Game.coins, j);

		// Nút trợ giúp
		DrawHelper.drawAt(buttonIcons[0], 80, 717, j);

		if (timer > 0 && choice == 0 && state == 1) {
			// The pressed button fades as the countdown runs: at fade 255, timer 4 gives 255 and
			// timer 1 gives 75.
			int l = (timer * 60 + 15) * i / 255 | 0xFFFFFF00;
			DrawHelper.drawAt(game.menuScene.buttonPressedImage, 42, 697, l);
			DrawHelper.drawFlippedHorizontally(game.menuScene.buttonPressedImage, 120, 697, 78, l);
			// Khóa
			DrawHelper.drawAt(buttonIcons[2], 59, 681, l);
		} else {
			DrawHelper.drawAt(game.menuScene.buttonImage, 42, 697, j);
			DrawHelper.drawFlippedHorizontally(game.menuScene.buttonImage, 120, 697, 78, j);
		}
		// Vui lòng xem video
		DrawHelper.drawAt(buttonIcons[1], 180, 645, j);
		// Nút xem video
		if (timer > 0 && choice == 1 && state == 1) {
			int i1 = (timer * 60 + 15) * i / 255 | 0xFFFFFF00;
			DrawHelper.drawFlippedHorizontally(game.menuScene.rightLitImage, 240, 622, 149, i1);
			// Biểu tượng mũi tên
			DrawHelper.drawAt(buttonIcons[3], 146, 610, i1);
			DrawHelper.drawAt(game.menuScene.rightLitImage, 96, 622, i1);
		} else {
			DrawHelper.drawAt(game.menuScene.rightImage, 96, 627, j);
			DrawHelper.drawFlippedHorizontally(game.menuScene.rightImage, 240, 627, 144, j);
		}
	}
}
