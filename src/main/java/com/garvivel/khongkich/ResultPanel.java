/*
 * Shows the end-of-round result panel. begin fills six result rows from the play scene, adjusts
 * unlocks, item counts and music, and switches the host to scene 31. update drives a state machine
 * and a pulsing glow alpha, onTouch picks one of two bottom buttons, and draw renders the rows,
 * buttons and glow. A win passes through states 20, 21 and 22, where the coin row rolls random
 * values before the reward is added, then joins a loss at state 1. There a button touch starts a
 * short press countdown, after which state 10 leads to the next scene chosen by won and selection.
 */
package com.garvivel.khongkich;

import com.garvivel.coins.GameAdManager;
import com.garvivel.game.rules.Targets;
import com.garvivel.graphics.Texture;

public final class ResultPanel {

	/**
	 * starCount runs from 0 to 3. It sets the coin roll range and how many star sounds play.
	 */
	int starCount;
	boolean won;
	/**
	 * A frame counter reused by every state. In state 1 it is also the press countdown and sets
	 * the pressed button's brightness.
	 */
	int stateTimer;
	int state;
	
	Texture backdropImage;
	
	Texture hintImage;
	
	Texture[] buttonImages = new Texture[6];
	
	int[] values = new int[6];
	
	final float[] starX = new float[]{240.0f, 120f, 360f};
	final float[] starY = new float[]{180.0f, 210f, 210f};
	final float[] starScale = new float[]{1.0f, 0.7f, 0.7f};
	
	Texture digitsImage;
	
	/**
	 * Glow alpha, kept between 50 and 255 by update.
	 */
	int alpha;
	
	Texture starOff;
	/**
	 * The chosen button in states 1 and 10, and the star step counter in state 21.
	 */
	int selection;
	
	Texture panelImage;
	Texture zeroImage;
	
	GameScreen host;
	
	int alphaStep;
	
	Texture headerImage;
	
	Texture starOn, badgeImage;
	
	public ResultPanel(GameScreen game) {
		host = game;
	}
	
	public final void update() {
		host.menuScene.update();
		// Glow alpha bounces between 50 and 255. begin's 255 with step 10 first overshoots to 265,
		// clamps to 255 and turns the step negative, then goes 245, 235 and on down to 50 before
		// climbing back.
		alpha += alphaStep;
		if(alpha >= 255) {
			alpha = 255;
			alphaStep = -Math.abs(alphaStep);
		}
		else {
			if(alpha <= 50) {
				alpha = 50;
				alphaStep = Math.abs(alphaStep);
			}
		}
		switch(state) {
		case 0:
			stateTimer++;
			if(stateTimer >= 10) {
				stateTimer = 0;
				state = 1;
			}
			return;
		case 1:
			// stateTimer is 0 on entering state 1, and only onTouch sets it to 4. Four frames
			// after a press the play scene's textures are freed and state 10 starts at 10.
			if(stateTimer > 0) {
				stateTimer--;
				if(stateTimer <= 0) {
					host.playScene.releaseImages();
					stateTimer = 10;
					state = 10;
				}
			}
			return;
		case 10:
			// Counting 10 down by 2 makes the transition last five frames.
			stateTimer -= 2;
			if(stateTimer <= 0) {
				switch(selection) {
				case 0:
					// For the left button, a win starts the rank scene with the score, while a
					// loss also passes 15 to start.
					if(won) {
						host.rankScene.startWithScore(Game.score);
						if(GameScreen.soundEnabled)
							GameScreen.menuMusic.start();
					}
					else {
						host.rankScene.start(Game.score, 15);
						if(GameScreen.soundEnabled)
							GameScreen.menuMusic.start();
					}
					return;
				case 1:
					// For the right button, a win advances Game.level and resets the character
					// scene. A loss resets the score and the item shop scene and asks
					// GameAdManager to load an ad.
					if(won) {
						Game.level++;
						host.characterScene.reset();
						if(GameScreen.soundEnabled)
							GameScreen.menuMusic.start();
					}
					else {
						Game.resetScore();
						host.itemShopScene.reset();
						GameAdManager.loadAd();
						if(GameScreen.soundEnabled)
							GameScreen.menuMusic.start();
					}
					return;
				}
			}
			return;
		case 20:
			stateTimer++;
			if(stateTimer >= 10) {
				selection = 0;
				stateTimer = 0;
				state = 21;
			}
			return;
		case 21:
			stateTimer++;
			// Each frame the coin row shows a random roll from 10 to starCount*50 + 50; with 2
			// stars that is 10 to 150.
			values[3] = DrawHelper.randomRange(10, (starCount*50 + 50) + 1);
			if(stateTimer >= 10) {
				// Every ten frames selection moves to the next star, and the sound plays only for
				// earned stars. With 2 stars, steps 0 and 1 sound and step 2 is silent; after step
				// 2 the state becomes 22.
				if(selection < starCount) {
					GameScreen.playSound(6);
				}
				stateTimer = 0;
				selection++;
			if(selection > 2) {
					stateTimer = 0;
					selection = 0;
					state = 22;
				}
			}
			return;
		case 22:
			stateTimer++;
			values[3] = DrawHelper.randomRange(10, (starCount*50 + 50) + 1);
			if(stateTimer >= 5) {
				stateTimer = 0;
				selection = 0;
				state = 1;
				// The roll made on this same frame is both the last one shown and the coins added.
				Game.coins += values[3];
			}
			return;
		}
	}
	
	public final void onTouch(float touchX, float touchY) {
		switch(state) {
		case 1:
			if(stateTimer == 0) {
				// Touches count only when no press is running. The strip below y 680 is split at x
				// 240, and a touch exactly at x 240 selects neither button.
				if(touchY > 680 && touchX < 240) {
					selection = 0;
					stateTimer = 4;
					GameScreen.playSound(1);
					return;
				}
				else {
					if(touchY> 680 && touchX> 240) {
						selection = 1;
						stateTimer = 4;
						GameScreen.playSound(1);
					}
					return;
				}
			}
			return;
		}
	}
	
	public final void draw(int color) {
		DrawHelper.drawAt(panelImage, 42f, 129f, color | 0xffffff00);
		for(int i = 0; i < values.length; i++) {
			if(i == 2) {
				// The elapsed-time row shows two two-digit groups with seconds to the right of
				// minutes: 125 shows 02 and 05.
				int minutes = values[2] / 60;
				int seconds = values[2] % 60;
				DrawHelper.drawPaddedNumber(digitsImage, 385, 300 + i*55, seconds, 2, color | 0xffffff00);
				DrawHelper.drawPaddedNumber(digitsImage, 345, 300 + i*55, minutes, 2, color | 0xffffff00);
			} else if(i == 3) {
				DrawHelper.drawNumberLeftAligned(digitsImage, 300f, 297f + i*55, values[i], color | 0xffffff00);
			} else {
				// A row 5 value of 0 draws zeroImage instead of a digit glyph.
				if(i == 5 && values[i] == 0) {
					DrawHelper.drawAt(zeroImage, 300f, 296f + i*55, color | 0xffffff00);
				}
				else {
					DrawHelper.drawNumberRightAligned(digitsImage, 390f, 298f + i*55, values[i], color | 0xffffff00);
				}
			}
		}
		if(won) {
			DrawHelper.drawAt(buttonImages[0], 80f, 717f, color | 0xffffff00);
			if(stateTimer > 0 && selection == 0 && state == 1) {
				// The pressed button fades with the countdown, scaled by color/255: stateTimer 4
				// gives 255 and 1 gives 75.
				int alphaVal = (15 + stateTimer*60) * color/255 | 0xffffff00;
				DrawHelper.drawAt(host.menuScene.buttonPressedImage, 42f, 697f, alphaVal);
				// Each button is a left half plus its horizontal mirror, which fills 120 to 198.
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonPressedImage, 120, 697, 39*2, alphaVal);
				DrawHelper.drawAt(buttonImages[1], 59f, 681f, alphaVal);
			}
			else {
				DrawHelper.drawAt(host.menuScene.buttonImage, 42f, 697f, color | 0xffffff00);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonImage, 120f, 697f, 78, color | 0xffffff00);
			}
			DrawHelper.drawAt(buttonImages[2], 306f, 717f, color | 0xffffff00);
			if(stateTimer > 0 && selection == 1 && state == 1) {
				int alphaVal = (15 + stateTimer*60) * color/255 | 0xffffff00;
				DrawHelper.drawAt(host.menuScene.buttonPressedImage, 282f, 697f, alphaVal);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonPressedImage, 360f, 697f, 78, alphaVal);
				DrawHelper.drawAt(buttonImages[3], 272f, 681f, alphaVal);
			}
			else {
				DrawHelper.drawAt(host.menuScene.buttonImage, 282f, 697f, color | 0xffffff00);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonImage, 360f, 697f, 78, color | 0xffffff00);
			}
		}
		else {
			// A loss shows three unlit stars, the two side ones scaled to 0.7 about pivot 64,64.
			DrawHelper.drawAt(starOff, 176f, 150f, color | 0xffffff00);
			DrawHelper.drawScaled(starOff, 120f, 240f, 64f, 64f, 0.7f, 0.7f, color | 0xffffff00);
			DrawHelper.drawScaled(starOff, 360f, 240f, 64f, 64f, 0.7f, 0.7f, color | 0xffffff00);
			DrawHelper.drawAt(headerImage, 161f, 130f, color | 0xffffff00);
			DrawHelper.drawAt(buttonImages[0], 80f, 717f, color | 0xffffff00);
			if(stateTimer > 0 && selection == 0 && state == 1) {
				int alphaVal = (15 + stateTimer*60) * color/255 | 0xffffff00;
				DrawHelper.drawAt(host.menuScene.buttonPressedImage, 42f, 697f, alphaVal);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonPressedImage, 120, 697, 39*2, alphaVal);
				DrawHelper.drawAt(buttonImages[1], 59f, 681f, alphaVal);
			}
			else {
				DrawHelper.drawAt(host.menuScene.buttonImage, 42f, 697f, color | 0xffffff00);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonImage, 120f, 697f, 78, color | 0xffffff00);
			}
			DrawHelper.drawAt(buttonImages[4], 306f, 717f, color | 0xffffff00);
			if(stateTimer > 0 && selection == 1 && state == 1) {
				int alphaVal = (15 + stateTimer*60) * color/255 | 0xffffff00;
				DrawHelper.drawAt(host.menuScene.buttonPressedImage, 282f, 697f, alphaVal);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonPressedImage, 360f, 697f, 78, alphaVal);
				DrawHelper.drawAt(buttonImages[5], 272f, 681f, alphaVal);
			}
			else {
				DrawHelper.drawAt(host.menuScene.buttonImage, 282f, 697f, color | 0xffffff00);
				DrawHelper.drawFlippedHorizontally(host.menuScene.buttonImage, 360f, 697f, 78, color | 0xffffff00);
			}
		}
		// Scales the pulsing alpha by the panel's color so the glow also fades with the panel.
		// Four copies frame the panel: plain, mirrored, flipped and rotated 180 degrees about
		// 126,28.
		int dynamicAlpha = (alpha*color)/255 | 0xffffff00;
		DrawHelper.drawAt(host.menuScene.glowImage, 114f, 657f, dynamicAlpha);
		DrawHelper.drawFlippedHorizontally(host.menuScene.glowImage, 240f, 657f, 126, dynamicAlpha);
		DrawHelper.drawFlippedVertically(host.menuScene.glowImage, 114f, 98f, 28, dynamicAlpha);
		DrawHelper.drawRotated(host.menuScene.glowImage, 240f, 98f, 180f, 126f, 28f, dynamicAlpha);
	}
	
	public final void begin(boolean won) {
		this.won = won;
		state = 0;
		stateTimer = 0;
		selection = 0;
		for(int x = 0; x < values.length; x++) {
			values[x] = 0;
		}
		// Rows from top to bottom are distance, hit bonus, elapsed time, coins, score and rank.
		values[0] = (int)host.playScene.distance;
		values[1] = (int)host.playScene.hitBonus;
		values[2] = (int)(host.playScene.elapsed - host.playScene.startTime);
		values[3] = 0;
		values[4] = Game.score;
		values[5] = 1 + ScoreBoard.findRank(Game.score);
		if(won) {
			// At level 7, entry 0 also advances. The second check covers the current level.
			if(Game.level == 7 && SpinWheelScreen.unlocked[0] <= (Game.stage+1)) {
				SpinWheelScreen.unlocked[0]++;
			}
			if (Game.level < 8 && SpinWheelScreen.unlocked[Game.level] < (Game.stage+1)) {
                SpinWheelScreen.unlocked[Game.level]++;
            }
			// This coin value is replaced by the rolls in states 21 and 22 before any coins are
			// added.
			values[3] = 100;
			starCount = 0;
			// Up to three stars: one for reaching the distance target, one for no game over, and one
			// for using an item.
			if(host.playScene.distance >= Targets.starDistance) {
				starCount++;
			}
			if(!host.playScene.gameOver) {
				starCount++;
			}
			if(host.playScene.usedItem) {
				starCount++;
			}
			// A win starts the star and coin sequence at state 20 instead of 0.
			state = 20;
			if(GameScreen.soundEnabled) {
				if(GameScreen.gameMusic.isPlaying()) {
					GameScreen.gameMusic.pause();
				}
				if(GameScreen.bossMusic.isPlaying()) {
					GameScreen.bossMusic.pause();
				}
				GameScreen.winMusic.start();
			}
			GameScreen.musicStarted = 1;
			Settings.save();
			GameAdManager.setLevel(Game.score);
		}
		else {
			if(GameScreen.soundEnabled) {
				if(GameScreen.gameMusic.isPlaying()) {
					GameScreen.gameMusic.pause();
				}
				if(GameScreen.bossMusic.isPlaying()) {
					GameScreen.bossMusic.pause();
				}
				GameScreen.lostMusic.start();
				GameAdManager.setLevel(Game.score);
			}
			GameScreen.musicStarted = 1;
		}
        alpha = 255;
        alphaStep = 10;
		// Entries 0, 1, 2 and 5 of AirStrikeScreen.counts each drop by one per finished round,
		// never below 0.
		if(AirStrikeScreen.counts[0] > 0) {
			AirStrikeScreen.counts[0]--;
		}
		if(AirStrikeScreen.counts[1] > 0) {
			AirStrikeScreen.counts[1]--;
		}
		if(AirStrikeScreen.counts[2] > 0) {
			AirStrikeScreen.counts[2]--;
		}
		if(AirStrikeScreen.counts[5] > 0) {
			AirStrikeScreen.counts[5]--;
		}
		host.sceneId = 31;
	}
}
