/*
 * Runs a carousel of eight slots as a per-frame state machine: reset opens it, update advances it
 * and draw renders it, with the centre slot flanked by smaller, darker neighbours. Input arrives
 * through onTouch, setTargetX and endDrag. A drag or an edge tap starts a slide that moves offset
 * to plus or minus 110 and then shifts selected by one slot, wrapping around. The static unlocked
 * array decides whether a slot is open and which of its three cells can be focused. A button press
 * stores focusIndex and the slot's level into Game, then fades out to the character scene or the
 * item shop.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

public final class SpinWheelScreen {
	/**
	 * Per-slot value: 0 locks the slot. Otherwise cells with an index below the value can be
	 * focused and the rest get a lock overlay. Only slot 0 starts open.
	 */
	public static int[] unlocked = {1, 0, 0, 0, 0, 0, 0, 0};
	int timer;
	int state;
	Texture backdropImage;
	Texture titleImage;
	Texture[] slotFrames;
	Texture lockOverlayImage;
	Texture bottomImage;
	Texture lockedImage;
	Texture[] buttonIcons;
	Texture[] reelImages;
	Texture[] slotGlyphs;
	int choice;
	int focusIndex; // ô đang chọn trong ba ô, -1 nếu chưa mở khóa
	/**
	 * Pixels per frame added to offset while sliding: +11 moves toward the previous slot and -11
	 * toward the next.
	 */
	float velocity;
	/**
	 * Horizontal shift of the carousel: 0 at rest and up to plus or minus 110 during a slide.
	 */
	float offset;
	int alpha;
	int fadeStep;
	Texture frameTopImage;
	/**
	 * The x where the drag began; offset during a drag is targetX minus this.
	 */
	float touchStartX;
	int selected;
	float targetX;
	/**
	 * Matches the lengths of unlocked and slotGlyphs; reelImages holds one extra entry, the
	 * shading layer drawn over each slot.
	 */
	final int slotCount = 8;
	GameScreen game;

	public SpinWheelScreen(GameScreen screen) {
		buttonIcons = new Texture[4];
		slotFrames = new Texture[6];
		reelImages = new Texture[9];
		slotGlyphs = new Texture[8];
		game = screen;
	}

	private void drawReels(int i) {
		int j = i | 0xFFFFFF00;

		// Tiêu đề
		DrawHelper.drawAt(titleImage, 49, 219, i / 2 | 0xFFFFFF00);
		DrawHelper.drawMirrored(titleImage, 240, 219, i / 2 | 0xFFFFFF00);

		// Ảnh
		if (offset == 0) {
			// At rest the centre slot is drawn last, so it covers its smaller neighbours at x 130
			// and 350.
			drawSlot((selected + slotCount - 1) % slotCount, 130, 10, i);
			drawSlot((selected + 1) % slotCount, 350, 10, i);
			drawSlot(selected, 240, 0, i);
			// Các bảng chưa mở khóa
			if (unlocked[selected] == 0) {
				DrawHelper.drawAt(lockedImage, 209, 293, j);
			}
		} else if (offset > 0) {
			// k runs from 0 to 10 as offset goes from 0 to 110, and it drives both position and
			// depth. For offset 33, k = 3: the previous slot sits at x 163 with depth 7 and the
			// current slot at 273 with depth 3.
			int k = (int) (offset / 11.0F);
			// Below 55 the current slot is nearer and is drawn last; from 55 on the previous slot
			// becomes nearer, so the order swaps to keep it on top.
			if (offset < 55) {
				// The slot two back fades in at the left while the next slot fades out at the
				// right.
				drawSlot((selected + slotCount - 2) % slotCount, 120 + k, 10, i * k / 10);
				drawSlot((selected + 1) % slotCount, 350 + k, 10, i * (10 - k) / 10);
				drawSlot((selected + slotCount - 1) % slotCount, 130 + offset, 10 - k, i);
				drawSlot(selected, 240 + offset, k, i);
			} else {
				drawSlot((selected + slotCount - 2) % slotCount, 120 + k, 10, i * k / 10);
				drawSlot((selected + 1) % slotCount, 350 + k, 10, i * (10 - k) / 10);
				drawSlot(selected, 240 + offset, k, i);
				drawSlot((selected + slotCount - 1) % slotCount, 130 + offset, 10 - k, i);
			}
		} else if (offset < 0) {
			// Mirror image for a leftward slide: the next slot moves into the centre and the slot
			// two ahead fades in at the right.
			int k = (int) (-offset / 11.0F);
			if (offset > -55) {
				drawSlot((selected + slotCount - 1) % slotCount, 130 - k, 10, i * (10 - k) / 10);
				drawSlot((selected + 2) % slotCount, 360 - k, 10, i * k / 10);
				drawSlot((selected + 1) % slotCount, 350 + offset, 10 - k, i);
				drawSlot(selected, 240 + offset, k, i);
			} else {
				drawSlot((selected + slotCount - 1) % slotCount, 130 - k, 10, i * (10 - k) / 10);
				drawSlot((selected + 2) % slotCount, 360 - k, 10, i * k / 10);
				drawSlot(selected, 240 + offset, k, i);
				drawSlot((selected + 1) % slotCount, 350 + offset, 10 - k, i);
			}
		}

		// Nền
		DrawHelper.drawAt(backdropImage, 5, 210, j);
		DrawHelper.drawMirrored(backdropImage, 240, 210, j);
		// Khung trên
		DrawHelper.drawAt(frameTopImage, 89, 134, j);
		DrawHelper.drawAt(frameTopImage, 89, 561, j);
		// Ba ô chọn
		for (int l = 0; l < 3; l++) {
			if (focusIndex == l) {
				DrawHelper.drawAt(slotFrames[l + 3], l * 130 + 110 - 93, 119, j);
			} else {
				DrawHelper.drawAt(slotFrames[l], l * 130 + 110 - 93, 119, j);
			}
			// Các ô đã khóa
			if (unlocked[selected] <= l) {
				DrawHelper.drawAt(lockOverlayImage, l * 130 + 110 - 93 + 120, 174, j);
			}
		}
		DrawHelper.drawAt(bottomImage, 60, 460, j);
		// Centres the slot's glyph horizontally within 480 pixels.
		DrawHelper.drawAt(slotGlyphs[selected], (480 - slotGlyphs[selected].size.width) / 2.0F, 468, j);

		// Nút trợ giúp
		DrawHelper.drawAt(buttonIcons[0], 80, 717, j);

		if (timer > 0 && choice == 0 && state == 1) {
			int i1 = (timer * 60 + 15) * i / 255 | 0xFFFFFF00;
			DrawHelper.drawAt(game.menuScene.buttonPressedImage, 42, 697, i1);
			DrawHelper.drawFlippedHorizontally(game.menuScene.buttonPressedImage, 120, 697, 78, i1);
			// Khóa
			DrawHelper.drawAt(buttonIcons[2], 59, 681, i1);
		} else {
			DrawHelper.drawAt(game.menuScene.buttonImage, 42, 697, j);
			DrawHelper.drawFlippedHorizontally(game.menuScene.buttonImage, 120, 697, 78, j);
		}
		// Nút thứ hai, chỉ khi đã mở khóa
		if (unlocked[selected] > 0) {
			DrawHelper.drawAt(buttonIcons[1], 180, 630, j);
			// Hiệu ứng khi nhấn
			if (timer > 0 && choice == 1 && state == 1) {
				int i2 = (timer * 60 + 15) * i / 255 | 0xFFFFFF00;
				DrawHelper.drawFlippedHorizontally(game.menuScene.rightLitImage, 240, 607, 149, i2);
				// Biểu tượng mũi tên
				DrawHelper.drawAt(buttonIcons[3], 146, 595, i2);
				DrawHelper.drawAt(game.menuScene.rightLitImage, 96, 607, i2);
			} else {
				DrawHelper.drawAt(game.menuScene.rightImage, 96, 612, j);
				DrawHelper.drawFlippedHorizontally(game.menuScene.rightImage, 240, 612, 144, j);
			}
		}

		// Khung nhấp nháy
		int j1 = alpha * i / 255 | 0xFFFFFF00;
		DrawHelper.drawAt(game.menuScene.glowImage, 114, 575, j1);
		DrawHelper.drawFlippedHorizontally(game.menuScene.glowImage, 240, 575, 126, j1);
		DrawHelper.drawFlippedVertically(game.menuScene.glowImage, 114, 98, 28, j1);
		DrawHelper.drawRotated(game.menuScene.glowImage, 240, 98, 180, 126, 28, j1);
	}

	// Vẽ một ô, thu nhỏ và tối dần theo độ sâu scale (0..10)
	private void drawSlot(int i, float x, int scale, int mask) {
		// Depth 0 gives the full 250 by 218; each step shrinks the size by 4 percent, so depth 10
		// gives 150 by 130.8, centred on x and y 329.
		float width = 250.0F * (5.0F - scale * 0.2F) / 5.0F;
		float height = 218.0F * (5.0F - scale * 0.2F) / 5.0F;
		DrawHelper.drawSized(reelImages[i], x - width / 2.0F, 329.0F - height / 2.0F, width, height, mask | 0xFFFFFF00);
		// The shading layer grows stronger with depth: none at depth 0 and the full mask at depth
		// 10.
		DrawHelper.drawSized(reelImages[8], x - width / 2.0F, 329.0F - height / 2.0F, width, height, mask * scale / 10 | 0xFFFFFF00);
	}

	// Tải ảnh
	public final void loadImages() {
		backdropImage = TextureLoader.load("abc/qxoplhy6.png");
		titleImage = TextureLoader.load("abc/qxxxkihnv.png");
		frameTopImage = TextureLoader.load("abc/t5vcbjdm.png");
		lockOverlayImage = TextureLoader.load("abc/zcx.png");
		bottomImage = TextureLoader.load("abc/fwnd6.png");
		lockedImage = TextureLoader.load("hvoue.png");
		buttonIcons[0] = TextureLoader.load("sanpham/mggqjl0.png");
		buttonIcons[1] = TextureLoader.load("abc/plev.png");
		buttonIcons[2] = TextureLoader.load("sanpham/elipajy.png");
		buttonIcons[3] = TextureLoader.load("abc/zq9u.png");
		slotFrames[0] = TextureLoader.load("abc/vjzhmbs.png");
		slotFrames[1] = TextureLoader.load("abc/6kb7rcm.png");
		slotFrames[2] = TextureLoader.load("abc/sgme0qo.png");
		slotFrames[3] = TextureLoader.load("abc/utdmxrn.png");
		slotFrames[4] = TextureLoader.load("abc/fwcejsi.png");
		slotFrames[5] = TextureLoader.load("abc/uwi4lkk.png");
		for (int i = 0; i < slotCount; ++i) {
			reelImages[i] = TextureLoader.load("abc/sl_tu" + (i + 1) + "1.png");
			slotGlyphs[i] = TextureLoader.load("abc/sl_g" + (i + 1) + ".png");
		}
		reelImages[8] = TextureLoader.load("abc/sl_tu12.png");
	}

	// Đặt vị trí mục tiêu
	public final void setTargetX(float x) {
		// update reads targetX only in state 2, so values outside a drag are dropped.
		if (state == 2) {
			targetX = x;
		}
	}

	// Xử lý chạm
	public final void onTouch(float x, float y) {
		switch (state) {
			case 1:
				if (timer == 0) {
					// Nút thứ hai
					if (y > 600 && y < 690) {
						if (unlocked[selected] > 0) {
							choice = 1;
							timer = 4;
							GameScreen.playSound(1);
						}
					}
					// Nút trợ giúp
					else if (y > 700 && x < 240) {
						choice = 0;
						timer = 4;
						GameScreen.playSound(1);
					}
					// Ba ô chọn
					else if (x > 45 && x < 435 && y > 140 && y < 210) {
						// Splits x 45 to 435 into 130-pixel cells 0 to 2; for example, x = 300
						// gives 255 / 130 = 1.96, which is cell 1.
						int i = (int) ((x - 45) / 130);
						// Taps on locked cells are ignored, and so are taps on any cell of a
						// locked slot.
						if (i < unlocked[selected]) {
							focusIndex = i;
							GameScreen.playSound(1);
						}
					}
					// Chạm mép trái
					else if (y > 280 && y < 370 && x < 55) {
						// Edge taps skip the drag state and slide at once; a left-edge tap moves
						// toward the previous slot.
						velocity = 11.0F;
						state = 3;
						GameScreen.playSound(1);
					}
					// Chạm mép phải
					else if (y > 280 && y < 370 && x > 425) {
						velocity = -11.0F;
						state = 3;
						GameScreen.playSound(1);
					}
					// Kéo ảnh
					else if (y > 210 && y < 450) {
						// Both start at x, so offset begins at 0; setTargetX then follows the
						// finger.
						touchStartX = x;
						targetX = x;
						state = 2;
					}
				}
				break;
		}
	}

	// Vẽ lên màn hình
	public final void draw() {
		game.menuScene.drawBackLayer(255);
		game.menuScene.drawFrontLayer(255);
		switch (state) {
			case 0:
			case 10:
				drawReels(5 + timer * 25);
				break;

			case 1:
			case 2:
			case 3:
				drawReels(255);
				break;
		}
		DrawHelper.drawAt(Assets.overlay, 0, 0, -1);
	}

	// Mở bảng
	public final void reset() {
		state = 0; // 0 quay vào -- 1 đã mở -- 2 kéo -- 3 trượt -- 10 ra ngoài
		timer = 0;
		choice = 0;
		focusIndex = 0; // Đang tập trung
		alpha = 255;
		fadeStep = 10;
		// Vị trí đã chọn ban đầu
		for (int i = unlocked.length - 1; i >= 0; --i) {
			if (unlocked[i] > 0) {
				selected = i;
				break;
			}
		}
		game.sceneId = 16;
	}

	// Xử lý kết thúc kéo
	public final void endDrag() {
		// A drag released before crossing plus or minus 20 snaps back; once a slide has started,
		// it finishes on its own.
		if (state == 2) {
			state = 1;
			offset = 0;
		}
	}

	// Cập nhật trạng thái
	public final void update() {
		game.menuScene.update();
		alpha += fadeStep;
		if (alpha >= 255) {
			alpha = 255;
			fadeStep = -Math.abs(fadeStep);
		} else if (alpha <= 50) {
			alpha = 50;
			fadeStep = Math.abs(fadeStep);
		}
		switch (state) {
			case 0:
				timer++;
				if (timer >= 10) {
					timer = 0;
					state = 1;
				}
				break;

			case 1:
				// Same popup check as AirStrikeScreen, passing this screen's id 16.
				if (!Settings.adsEnabled && unlocked[1] > 0) {
					game.popupScene.reset(10, 16);
				}
				if (timer > 0) {
					timer--;
					if (timer <= 0) {
						// Game.stage receives focusIndex, and Game.level runs 1 to 8 for slots 0
						// to 7.
						Game.stage = focusIndex;
						Game.level = selected + 1;
						timer = 10;
						state = 10;
					}
				}
				break;

			case 2:
				offset = targetX - touchStartX;
				// Past 20 pixels either way, a fixed-speed slide takes over from the current
				// offset; for example, offset 25 reaches 110 after 8 frames at 11 per frame.
				if (offset > 20) {
					velocity = 11.0F;
					state = 3;
				} else if (offset < -20) {
					velocity = -11.0F;
					state = 3;
				}
				break;

			case 3:
				offset += velocity;
				if (velocity > 0) {
					// At a full slot width the carousel snaps back to 0 and the previous slot
					// becomes selected, so slot 0 wraps to slot 7.
					if (offset >= 110.0F) {
						offset = 0;
						selected = (selected + slotCount - 1) % slotCount;
						// A locked slot gets focusIndex -1, so no cell frame is highlighted.
						if (unlocked[selected] > 0) {
							focusIndex = 0;
						} else {
							focusIndex = -1;
						}
						timer = 0;
						state = 1;
					}
				} else if (velocity < 0) {
					if (offset <= -110.0F) {
						offset = 0;
						// Moves to the next slot, so slot 7 wraps to slot 0.
						selected = (selected + 1) % slotCount;
						if (unlocked[selected] > 0) {
							focusIndex = 0;
						} else {
							focusIndex = -1;
						}
						timer = 0;
						state = 1;
					}
				}
				break;

			case 10:
				// Steps of 2 take the fade from timer 10 to 0 in five frames.
				timer -= 2;
				if (timer <= 0) {
					switch (choice) {
						case 0:
							// The help button leads to the character scene; the second button
							// opens the item shop with the slot's level stored.
							game.characterScene.reset();
							break;

						case 1:
							Game.level = selected + 1;
							game.itemShopScene.reset();
							break;
					}
				}
				break;
		}
	}
}
