/*
 * Walks the menus through Play, tapping at button positions in the 480x800 space and checking
 * GameScreen's sceneId after a set number of frames. defaults() resets the statics that the menus
 * read and save, because they persist from test to test. Some tests call scene objects directly
 * (begin, start, open, reset) to reach a state without playing for it.
 * progressSurvivesRestartingTheActivity saves, destroys the activity and starts a new one to check
 * what is read back.
 */
package com.garvivel.khongkich;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garvivel.game.rules.Targets;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The menus and screens, played through MID from the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreensTest {

	/** The menu's five buttons, top to bottom: play, options, 12, 13, ranking. */
	static final int[] MENU_Y = {300, 378, 456, 534, 612};

	/**
	 * Sets a known starting point: 1586 coins, only unlocked[0] set, every lane slot unlocked, an
	 * empty ranking, the tutorial done (step 3), continue on and buttons on the left. The restart
	 * test calls it again to clear values before reloading.
	 */
	@Before
	public void defaults() {
		Game.coins = 1586;
		Game.score = 0;
		Game.lives = 3;
		Game.level = 1;
		Player.stage = 1;
		Sound.charges = 0;
		Arrays.fill(AirStrikeScreen.counts, 0);
		Arrays.fill(SpinWheelScreen.unlocked, 0);
		SpinWheelScreen.unlocked[0] = 1;
		Arrays.fill(LaneSelectScreen.slotUnlocked, true);
		for (int[] row : ScoreBoard.rankTable) {
			Arrays.fill(row, 0);
		}
		Settings.savedCount = 0;
		Settings.tutorialStep = 3;
		Settings.index = 0;
		Settings.autoEnabled = true;
		Settings.hasContinue = true;
		Settings.extraLives = 0;
		BonusScreen.rightSide = false;
	}

	/** Opens a round of play as the item shop does. */
	private static Game play(Play p) {
		// Unlike FlyingRoundTest.round, this sets no level or character, so the round starts from
		// the statics left by defaults().
		Game g = p.screen().playScene;
		g.loadImages();
		g.restart();
		return g;
	}

	@Test
	public void splashOpensMenuWhoseButtonsOpenTheirScenes() {
		// After 21 frames of splash, the tap opens the menu. On this first opening the panel in
		// scene 11 is of kind 23.
		Play p = Play.start().frames(21).tap(240, 400).frames(6);
		// The first opening shows the auto panel over the menu; a tap on its close box closes it.
		assertEquals(11, p.scene());
		assertEquals(23, p.screen().popupScene.kind);
		p.tap(370, 220).frames(6);
		assertEquals(10, p.scene());

		Assets menu = p.screen().menuScene;
		// Cloud offsets and bobber positions must change over 10 frames, so the menu animates
		// while idle.
		float cloudY = menu.clouds[0].offsetY;
		float bobberX = menu.bobbers[0].posX;
		p.frames(10);
		assertNotEquals(cloudY, menu.clouds[0].offsetY, 0);
		assertNotEquals(bobberX, menu.bobbers[0].posX, 0);

		// The five buttons, top to bottom, open scenes 15, 14, 12, 13 and 35. menu.open() returns
		// to the menu before the next tap.
		int[] scenes = {15, 14, 12, 13, 35};
		for (int i = 0; i < scenes.length; i++) {
			p.tap(240, MENU_Y[i]).frames(4);
			assertEquals(scenes[i], p.scene());
			menu.open();
			p.frames(10);
		}
		// A tap between two buttons opens nothing.
		p.tap(240, 340).frames(4);
		assertEquals(10, p.scene());
		// Back asks before leaving.
		p.back().frames(4);
		// Scene 9 is the exit prompt.
		assertEquals(9, p.scene());
	}

	@Test
	public void exitPromptLeftHalfLeavesRightHalfAndBackReturn() {
		Play p = Play.splashToMenu();
		// sceneId is set directly to 9 to open the prompt without going through Back.
		p.screen().sceneId = 9;
		p.tap(360, 400);
		assertEquals(10, p.scene());
		p.screen().sceneId = 9;
		p.back();
		assertEquals(10, p.scene());
		p.screen().sceneId = 9;
		// (100, 650) is on the left but outside the button that leaves, so the prompt stays open
		// and the activity keeps running.
		p.tap(100, 650);
		assertEquals(9, p.scene());
		assertFalse(p.activity().isFinishing());
		p.tap(100, 400);
		assertTrue(p.activity().isFinishing());
	}

	@Test
	public void characterSelectLevelSelectShopPlayAndBack() {
		Play p = Play.splashToMenu();
		// Play leads to character select (15). (400, 730) leads to scene 16 and (240, 650) to the
		// shop (17). Each Back steps one scene back to the menu.
		p.tap(240, MENU_Y[0]).frames(4 + 10);
		assertEquals(15, p.scene());
		p.tap(400, 730).frames(4);
		assertEquals(16, p.scene());
		p.frames(10).tap(240, 650).frames(4 + 5);
		assertEquals(17, p.scene());
		p.frames(10).back().frames(4 + 5);
		assertEquals(16, p.scene());
		p.frames(10).back().frames(4 + 5);
		assertEquals(15, p.scene());
		p.frames(10).back().frames(4);
		assertEquals(10, p.scene());
		p.frames(10).tap(240, MENU_Y[0]).frames(4 + 10);
		// The same path again ends in the shop, where (240, 645) starts play (scene 20).
		p.tap(400, 730).frames(4 + 10).tap(240, 650).frames(4 + 5 + 10);
		assertEquals(17, p.scene());
		p.tap(240, 645).frames(4 + 10);
		assertEquals(20, p.scene());
	}

	@Test
	public void tutorialStepsMoveOnAndHandTheTapToTheShop() {
		Play p = Play.splashToMenu();
		// Step 0 makes the shop's reset open the tutorial in scene 5 at selection 0.
		Settings.tutorialStep = 0;
		p.screen().itemShopScene.reset();
		p.frames(10 + 1 + 5);
		MainMenu tutorial = p.screen().tutorialScene;
		assertEquals(5, p.scene());
		assertEquals(0, tutorial.selection);
		// A tap outside the marked row is not taken.
		p.tap(240, 300).frames(5);
		assertEquals(1, tutorial.state);
		// The marked row is bought, and the next step shows at once.
		p.tap(240, 200).frames(5 + 1 + 5);
		assertEquals(1, AirStrikeScreen.counts[1]);
		assertEquals(1, Settings.tutorialStep);
		assertEquals(5, p.scene());
		assertEquals(1, tutorial.selection);
		// The row at y = 435 buys counts[4] and moves the tutorial to selection 2.
		p.tap(240, 435).frames(5 + 1 + 5);
		assertEquals(1, AirStrikeScreen.counts[4]);
		assertEquals(2, tutorial.selection);
		// The last step's tap starts play.
		p.tap(240, 645).frames(5 + 4 + 10);
		assertEquals(3, Settings.tutorialStep);
		assertEquals(20, p.scene());
		// Past the steps, the shop shows no tutorial.
		p.screen().itemShopScene.reset();
		p.frames(12);
		assertEquals(17, p.scene());
	}

	@Test
	public void pauseResumesOnBackAndLeavingEndsTheRound() {
		Play p = Play.splashToMenu();
		play(p);
		// (440, 90) pauses (scene 25), and Back resumes play (20). In the pause scene, (100, 740)
		// leaves to the results (31), counted as not won.
		p.tap(440, 90).frames(10);
		assertEquals(25, p.scene());
		p.back().frames(4 + 5);
		assertEquals(20, p.scene());
		p.tap(440, 90).frames(10).tap(100, 740).frames(4 + 5);
		assertEquals(31, p.scene());
		assertFalse(p.screen().resultScene.won);
		// The time row: the round's seconds.
		assertTrue(p.screen().resultScene.values[2] >= 0);
	}

	@Test
	public void optionsMoveTheGameButtonsToTheOtherSide() {
		Play p = Play.splashToMenu();
		p.tap(240, MENU_Y[1]).frames(4 + 10);
		assertEquals(14, p.scene());
		// (400, 500) in the options scene sets the buttons to the right side.
		p.tap(400, 500);
		assertTrue(BonusScreen.rightSide);
		p.back().frames(4 + 5);
		assertEquals(10, p.scene());
		// In play the bomb button now answers on the right edge.
		play(p);
		// (418, 565) is the bomb's right-side position. With no charge, the full cooldown still
		// fires it and charges stay 0.
		p.tap(418, 565);
		assertEquals(0, Sound.charges);
		assertTrue(p.screen().playScene.player.bombing);
	}

	@Test
	public void scenes12And13GoOnToPlayOrBackToTheMenu() {
		Play p = Play.splashToMenu();
		// The third button opens scene 12 at storyScene phase 1, and (240, 650) there goes on to
		// character select.
		p.tap(240, MENU_Y[2]).frames(4 + 10);
		assertEquals(12, p.scene());
		assertEquals(1, p.screen().storyScene.phase);
		p.tap(240, 650).frames(4 + 5);
		assertEquals(15, p.scene());
		p.screen().menuScene.open();
		p.frames(10).tap(240, MENU_Y[3]).frames(4 + 10);
		assertEquals(13, p.scene());
		p.back().frames(4 + 5);
		assertEquals(10, p.scene());
	}

	@Test
	public void wonRoundCountsStarsAndAddsCoins() {
		Play p = Play.splashToMenu();
		Game g = play(p);
		ResultPanel result = p.screen().resultScene;
		// One star each for the distance target, no game over and a used item.
		g.distance = Targets.starDistance - 1;
		g.gameOver = true;
		// Below the distance target and with gameOver set, begin(true) gives no stars; reaching
		// exactly starDistance gives one.
		result.begin(true);
		assertEquals(0, result.starCount);
		g.distance = Targets.starDistance;
		result.begin(true);
		assertEquals(1, result.starCount);
		g.gameOver = false;
		g.usedItem = true;
		result.begin(true);
		assertEquals(3, result.starCount);

		float coins = Game.coins;
		// After 46 frames the panel is in state 1 and has paid between 10 and 200 coins.
		p.frames(10 + 30 + 5 + 1);
		assertEquals(1, result.state);
		assertTrue(Game.coins >= coins + 10 && Game.coins <= coins + 200);
		// Next level goes on to character select.
		p.tap(400, 740).frames(4 + 5);
		assertEquals(15, p.scene());
		assertEquals(2, Game.level);
	}

	@Test
	public void rankingInsertsInOrderTiesAboveAndReturnsToMenu() {
		Play p = Play.splashToMenu();
		ScoreBoard rank = p.screen().rankScene;
		// Each start(score, 10) call inserts into the eight-row rankTable, where column 1 holds
		// the score.
		rank.start(500, 10);
		rank.start(900, 10);
		rank.start(700, 10);
		rank.start(700, 10);
		// A tie goes above the equal score.
		assertEquals(1, rank.selectedIndex);
		// A score of 0 is not entered, and selectedIndex becomes -1.
		rank.start(0, 10);
		int[] scores = new int[8];
		for (int i = 0; i < 8; i++) {
			scores[i] = ScoreBoard.rankTable[i][1];
		}
		assertArrayEquals(new int[] {900, 700, 700, 500, 0, 0, 0, 0}, scores);
		assertEquals(-1, rank.selectedIndex);
		// findRank returns the index a score would take: 600 goes below 900, 700 and 700, giving
		// index 3. A score of 0 gives -1, as start did.
		assertEquals(3, ScoreBoard.findRank(600));
		assertEquals(-1, ScoreBoard.findRank(0));

		// A lost round's left button shows the ranking with the score.
		Game.score = 800;
		play(p);
		// begin(false) opens a lost result. Its left button (100, 740) leads to the ranking (35),
		// where 800 lands at index 1, below 900.
		p.screen().resultScene.begin(false);
		p.frames(10).tap(100, 740).frames(4 + 5);
		assertEquals(35, p.scene());
		assertEquals(800, ScoreBoard.rankTable[1][1]);
		p.frames(4 + 28).back().frames(4 + 5);
		assertEquals(10, p.scene());
	}

	@Test
	public void progressSurvivesRestartingTheActivity() {
		Play p = Play.splashToMenu();
		// Each value differs from defaults(), so reading it back after a restart shows it was
		// saved and loaded.
		Game.coins = 4321;
		SpinWheelScreen.unlocked[2] = 2;
		LaneSelectScreen.slotUnlocked[1] = false;
		ScoreBoard.rankTable[0][0] = 1;
		ScoreBoard.rankTable[0][1] = 999;
		Sound.charges = 5;
		AirStrikeScreen.counts[5] = 4;
		Settings.savedCount = 4;
		Settings.tutorialStep = 2;
		BonusScreen.rightSide = true;
		Settings.save();
		// The old activity is torn down fully before a new one starts.
		p.controller.pause().stop().destroy();

		defaults();
		p = Play.start().frames(18);
		assertEquals(4321, Game.coins, 0);
		assertEquals(2, SpinWheelScreen.unlocked[2]);
		assertFalse(LaneSelectScreen.slotUnlocked[1]);
		assertArrayEquals(new int[] {1, 999}, ScoreBoard.rankTable[0]);
		assertEquals(5, Sound.charges);
		assertEquals(2, Settings.tutorialStep);
		assertTrue(BonusScreen.rightSide);
		// counts[5] is checked only after the shop's reset; the other values are checked straight
		// after the new start.
		p.screen().itemShopScene.reset();
		assertEquals(4, AirStrikeScreen.counts[5]);
	}

	@Test
	public void unlockedSecondLevelSendsCharacterSelectBackToTheMenu() {
		Play p = Play.splashToMenu();
		// With the second level unlocked, play opens a panel of kind 10 in scene 11 instead of
		// character select. (450, 40) closes it back to the menu.
		SpinWheelScreen.unlocked[1] = 1;
		p.tap(240, MENU_Y[0]).frames(4 + 10 + 1);
		assertEquals(11, p.scene());
		assertEquals(10, p.screen().popupScene.kind);
		p.frames(5).tap(450, 40).frames(5);
		assertEquals(10, p.scene());
	}
}
