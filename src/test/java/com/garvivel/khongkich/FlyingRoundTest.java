/*
 * Plays rounds under Robolectric, either by tapping through the menus with Play or by calling the
 * GameScreen's Game directly after round() has set the level, stage and character and restarted
 * it. Lives, coins, item counts, charges and settings are static fields shared by every test, so
 * clearRound puts them back before each one. inPlay pins the ship at a known spot with shots
 * allowed, so collisions land where the tests place sprites. Each test then checks scene ids,
 * counters and sprite lists after a fixed number of frames or update calls, so the order and
 * number of those calls matter.
 */
package com.garvivel.khongkich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garvivel.engine.sprite.BeamSprite;
import com.garvivel.engine.sprite.BurstSprite;
import com.garvivel.engine.sprite.ChaserSprite;
import com.garvivel.engine.sprite.GhostSprite;
import com.garvivel.engine.sprite.HudState;
import com.garvivel.engine.sprite.LaserSprite;
import com.garvivel.engine.sprite.OrbitSprite;
import com.garvivel.engine.sprite.ShotSprite;
import com.garvivel.engine.sprite.SplashSprite;
import com.garvivel.engine.sprite.Sprite;
import com.garvivel.engine.sprite.TrailSprite;
import com.garvivel.entity.npc.Npc;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Flying a round, through the Game that GameScreen builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlyingRoundTest {

	/**
	 * Static state outlives a test, so this restores no items, three lives, no coins, level and
	 * character 1, no bomb charge, no continue, no extra life and buttons on the left before each
	 * test.
	 */
	@Before
	public void clearRound() {
		for (int i = 0; i < AirStrikeScreen.counts.length; i++) {
			AirStrikeScreen.counts[i] = 0;
		}
		Game.lives = 3;
		Game.coins = 0;
		Game.level = 1;
		Player.stage = 1;
		Sound.charges = 0;
		Settings.hasContinue = false;
		Settings.extraLives = 0;
		BonusScreen.rightSide = false;
		// ItemManager is reset here because buttonsOnEitherSide leaves ItemManager.active in a
		// known state only after its 101 frames.
		ItemManager.reset();
		// With unlocked[1] at 1, character select sends play back to the menu through a panel (see
		// MenuScreensTest), so it is cleared.
		SpinWheelScreen.unlocked[1] = 0;
	}

	/** A round of level 1 for the character, as the item shop's Game.open starts it. */
	private static Game round(Play p, int stage) {
		// The Game returned is the one GameScreen already holds, not a new object, so taps through
		// Play reach the same round.
		Game g = p.screen().playScene;
		Game.level = 1;
		Game.stage = 0;
		Player.stage = stage;
		// The statics are set first and images load before restart, so the restarted round starts
		// from level 1, stage 0 and the given character.
		g.loadImages();
		g.restart();
		return g;
	}

	/** The ship in play at (240, 600), with no flash. */
	private static void inPlay(Game g) {
		// State 0 is what roundStartsFromTheItemShop sees once the ship has flown in. Clearing
		// flashTimer and shotsBlocked keeps a shield flash or block left over from an earlier step
		// from changing the next update.
		Player.state = 0;
		Player.posX = 240;
		Player.posY = 600;
		g.player.flashTimer = 0;
		GameFlags.shotsBlocked = false;
	}

	@Test
	public void roundStartsFromTheItemShop() {
		Play p = Play.splashToMenu();
		// Step 3 is past the tutorial, so the shop opens without it and the tap at (240, 645)
		// starts the round.
		Settings.tutorialStep = 3;
		p.screen().itemShopScene.reset();
		p.frames(12).tap(240, 645).frames(20);
		// Scene 20 is the one every start of play in these tests reaches.
		assertEquals(20, p.scene());
		Game g = p.screen().playScene;
		assertNotNull(g.backdrop.ground);
		assertEquals(800, g.backdrop.ground.size.height, 0);
		p.frames(20);
		// The ship has flown in and the ground has scrolled on.
		assertEquals(0, Player.state);
		assertTrue(g.backdrop.groundY > 0);
		assertTrue(g.distance > 0);
		// draw() erases the bitmap to 0 first, so a non-zero pixel near the bottom edge comes from
		// this frame's drawing.
		assertTrue(p.draw().getPixel(240, 790) != 0);
	}

	@Test
	public void shipFollowsADragAndFires() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		p.frames(20);
		assertEquals(0, Player.state);
		float x = Player.posX, y = Player.posY;
		// The drag goes from (240, 700) to (300, 660). The ship starts elsewhere yet ends 60 right
		// and 40 up of where it was, so it follows the drag's offset, not the touch point.
		p.drag(240, 700, 300, 660).frames(2);
		assertEquals(x + 60, Player.posX, 0.5);
		assertEquals(y - 40, Player.posY, 0.5);
		assertTrue(g.player.guns.active);
		assertTrue(g.playerShots.count > 0);
		Sprite shot = g.playerShots.entities[0];
		float shotY = shot.y;
		// One more pass over the shot list must move the first shot up the screen.
		g.playerShots.updateAndCollide(g);
		assertTrue(shot.y < shotY);
	}

	/** The kinds of sprite that 60 updates of the guns add, and the size of the first volley. */
	private static Set<Class<?>> fire(Game g, int stage, int weapon, int level, int[] firstVolley) {
		// A fresh HudState fires into an emptied shot list at (240, 600) for 60 updates.
		// firstVolley[0] takes the count after the first update that adds any shot, but only while
		// it is 0, so callers must reset it before measuring.
		g.playerShots.clear();
		HudState guns = new HudState();
		Set<Class<?>> kinds = new HashSet<>();
		for (int i = 0; i < 60; i++) {
			guns.update(g.playerShots, 240, 600, stage, weapon, level);
			if (firstVolley[0] == 0) {
				firstVolley[0] = g.playerShots.count;
			}
		}
		for (int i = 0; i < g.playerShots.count; i++) {
			kinds.add(g.playerShots.entities[i].getClass());
		}
		return kinds;
	}

	@Test
	public void shotsDependOnCharacterWeaponAndLevel() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		int[] n = new int[1];
		// Rows are characters 1 to 4 and columns are weapons 0 to 2. Each must produce at least
		// this sprite class at level 0; other classes may appear too.
		Class<?>[][] byStageAndWeapon = {
				{ ShotSprite.class, GhostSprite.class, ChaserSprite.class },
				{ ShotSprite.class, SplashSprite.class, OrbitSprite.class },
				{ TrailSprite.class, LaserSprite.class, BeamSprite.class },
				{ ShotSprite.class, BurstSprite.class, ShotSprite.class } };
		for (int s = 1; s <= 4; s++) {
			for (int w = 0; w < 3; w++) {
				assertTrue(s + "/" + w, fire(g, s, w, 0, n).contains(byStageAndWeapon[s - 1][w]));
			}
		}
		// Twin cannon, side guns from level 1, a fan from level 2.
		int[] volleys = new int[3];
		for (int level = 0; level < 3; level++) {
			n[0] = 0;
			fire(g, 1, 0, level, n);
			volleys[level] = n[0];
		}
		// With character 1 and weapon 0, the first volley grows from 2 shots to 4 at level 1 and
		// to 7 at level 2.
		assertEquals(2, volleys[0]);
		assertEquals(4, volleys[1]);
		assertEquals(7, volleys[2]);
		// Homing missiles join the fast cannon from level 1; the bomb's level 3 adds its ring.
		n[0] = 0;
		assertFalse(fire(g, 4, 2, 0, n).contains(ChaserSprite.class));
		assertTrue(fire(g, 4, 2, 1, n).contains(ChaserSprite.class));
		// fire clears the list first, so these are two separate runs. Character 3's weapon 1 at
		// level 3 ends its 60 updates with 10 × 16 = 160 more sprites than at level 2.
		fire(g, 3, 1, 2, n);
		int lasers = g.playerShots.count;
		fire(g, 3, 1, 3, n);
		assertEquals(lasers + 10 * 16, g.playerShots.count);
		// Character select's preview fires the character's weapon through the same guns.
		p.screen().characterScene.reset();
		p.frames(20);
		assertEquals(15, p.scene());
		assertTrue(g.playerShots.count > 0);
	}

	@Test
	public void everyShotKindMovesDrawsAndEnds() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		EntityList list = g.playerShots;
		// Twelve angled types plus the three added below make 15 shots, each of which must be
		// removed within 100 update-and-draw passes.
		int[] angled = { 1, 2, 3, 4, 5, 6, 7, 8, 10, 40, 41, 50 };
		for (int type : angled) {
			list.addEntityAtAngle(type, 240, 400, 10, 20, 0);
		}
		list.addEntity(20, 240, 400, 0, 0, 0, 18);
		list.addEntity(30, 240, 400, 0, 0, 0, 300);
		list.addEntity(60, 240, 400, 0, 0, 0, 25);
		assertEquals(15, list.count);
		for (int i = 0; i < 100 && list.count > 0; i++) {
			list.updateAndCollide(g);
			list.draw();
		}
		assertEquals(0, list.count);
	}

	@Test
	public void homingMissileFindsItsTarget() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		// The enemy sits at (400, 250), right of and above the shots that start at (100, 700).
		g.npcs.spawnNpc(1, 400, 250, 0, 0, 0);
		Npc target = g.npcs.sprites[0];
		// A straight shot from the left misses; the missile from the same place turns and hits.
		g.playerShots.addEntity(1, 100, 700, 0, -30, 0);
		for (int i = 0; i < 40; i++) {
			g.playerShots.updateAndCollide(g);
		}
		assertEquals(0, target.hitTimer);
		// Type 20 with 18, as in everyShotKindMovesDrawsAndEnds, starts from the same point with
		// no speed. It is removed within 40 steps, leaving the target hit or dead.
		g.playerShots.addEntity(20, 100, 700, 0, 0, 0, 18);
		for (int i = 0; i < 40 && g.playerShots.count > 0; i++) {
			g.playerShots.updateAndCollide(g);
		}
		assertEquals(0, g.playerShots.count);
		assertTrue(target.hitTimer > 0 || !target.alive);
	}

	@Test
	public void coinsAndDropsPayOnPickup() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		// A coin spawned on the ship is taken in one update, adding 1 to both Game.coins and
		// hitBonus.
		g.coinDrops.spawnAt(240, 600);
		g.update();
		assertEquals(1.0F, Game.coins, 0);
		assertEquals(1.0F, g.hitBonus, 0);
		// counts[0] set to 1 makes the next coin worth 1.5, so 1 becomes 2.5.
		AirStrikeScreen.counts[0] = 1;
		g.coinDrops.spawnAt(240, 600);
		g.update();
		assertEquals(2.5F, Game.coins, 0);
		assertEquals(2.5F, g.hitBonus, 0);
		// A far coin homes to the ship only with the magnet (counts[1]).
		AirStrikeScreen.counts[1] = 1;
		// The coin is forced to (240, 100) in phase 1 with timer 1. It reaches the ship within 30
		// updates, adding 1.5 because counts[0] is still 1: 2.5 + 1.5 = 4.0.
		g.coinDrops.spawnAt(240, 100);
		Effect far = g.coinDrops.effects[0];
		far.x = 240;
		far.y = 100;
		far.phase = 1;
		far.timer = 1;
		for (int i = 0; i < 30 && g.coinDrops.count > 0; i++) {
			inPlay(g);
			g.update();
		}
		assertEquals(0, g.coinDrops.count);
		assertEquals(4.0F, Game.coins, 0);
		// A drop sets the weapon; the same weapon again raises its level, up to 2.
		Player.weapon = 0;
		Player.bonusLevel = 0;
		// Four drops of weapon 1 from weapon 0 give levels 0, 1, 2 and 2: the first sets the
		// weapon, the next two raise the level, and the last stays at the cap.
		int[] weapons = { 1, 1, 1, 1 };
		int[] levels = { 0, 1, 2, 2 };
		for (int i = 0; i < weapons.length; i++) {
			g.weaponDrops.spawnAt(240, 600);
			g.weaponDrops.items[0].frame = weapons[i];
			inPlay(g);
			g.update();
			assertEquals(0, g.weaponDrops.count);
			assertEquals(weapons[i], Player.weapon);
			assertEquals(levels[i], Player.bonusLevel);
		}
		// Within 80 pixels a drop turns to the ship and is then taken.
		g.weaponDrops.spawnAt(240, 540);
		g.weaponDrops.items[0].frame = 2;
		inPlay(g);
		g.update();
		assertEquals(10, g.weaponDrops.items[0].kind);
		for (int i = 0; i < 5 && g.weaponDrops.count > 0; i++) {
			inPlay(g);
			g.update();
		}
		assertEquals(2, Player.weapon);
	}

	@Test
	public void buttonsOnEitherSide() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		p.frames(20);
		// One bomb charge, one item (counts[3]) and one shield (counts[4]) are given, so each
		// button below has something to spend.
		Sound.charges = 1;
		AirStrikeScreen.counts[3] = 1;
		AirStrikeScreen.counts[4] = 1;
		// On the left column, (60, 560) is the bomb and spends the charge. (60, 470) is the
		// shield, which spends counts[4] and sets a 120-frame flash.
		p.tap(60, 560);
		assertTrue(g.player.bombing);
		assertEquals(0, Sound.charges);
		p.tap(60, 470);
		assertEquals(0, AirStrikeScreen.counts[4]);
		assertEquals(120, g.player.flashTimer);
		// The right-side column ignores the left edge.
		BonusScreen.rightSide = true;
		// On the right-side layout, the item button's left position (60, 660) does nothing and
		// (420, 660) uses it. The item also shakes the screen and marks usedItem for the result
		// stars.
		p.tap(60, 660);
		assertFalse(ItemManager.active);
		p.tap(420, 660);
		assertTrue(ItemManager.active);
		assertEquals(0, AirStrikeScreen.counts[3]);
		assertTrue(GameScreen.shaking);
		assertTrue(g.usedItem);
		// After 101 frames both the item and the shake have ended.
		p.frames(101);
		assertFalse(ItemManager.active);
		assertFalse(GameScreen.shaking);
		// (440, 100) is the pause button, and scene 25 is the pause scene, as in MenuScreensTest.
		p.tap(440, 100).frames(2);
		assertEquals(25, p.scene());
	}

	@Test
	public void itemStrikesTheEnemiesOnScreen() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		// One enemy is on screen at y = 300 and one is above it at y = -200. An enemy shot is
		// added so its clearing can be checked.
		g.npcs.spawnNpc(1, 240, 300, 0, 0, 0);
		g.npcs.spawnNpc(1, 240, -200, 0, 0, 0);
		g.enemyShots.spawn(2, 100, 100, 0, 1, 180);
		AirStrikeScreen.counts[3] = 1;
		// With buttons on the left, (60, 660) is the item button. Enemy shots are gone at once,
		// while the strike on enemies comes over itemStorm's steps.
		g.onTouch(60, 660);
		assertEquals(0, g.enemyShots.count);
		for (int i = 0; i < 10; i++) {
			g.itemStorm.advance();
		}
		assertTrue(g.npcs.sprites[0].hitTimer > 0);
		assertEquals(0, g.npcs.sprites[1].hitTimer);
	}

	@Test
	public void bombChargeAndCooldown() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		// A full cooldown fires the bomb even with no charge left.
		assertEquals(800, g.cooldown);
		Sound.charges = 0;
		g.onTouch(60, 560);
		assertTrue(g.player.bombing);
		assertEquals(0, Sound.charges);
		// 100 updates at 8 a frame drain it; with no extra life it restarts empty.
		for (int i = 0; i < 100; i++) {
			inPlay(g);
			g.player.update(g.playerShots);
		}
		assertFalse(g.player.bombing);
		assertEquals(0, g.cooldown);
		// With the cooldown at 0 and no charge, the bomb button does nothing.
		g.onTouch(60, 560);
		assertFalse(g.player.bombing);
		// One a frame, two with counts[5]; crossing 800 gives a charge, once.
		g.cooldown = 797;
		AirStrikeScreen.counts[5] = 1;
		g.update();
		// counts[5] makes the cooldown grow by 2 a frame: 797 becomes 799, still short of 800, so
		// no charge yet.
		assertEquals(799, g.cooldown);
		assertEquals(0, Sound.charges);
		g.update();
		assertEquals(801, g.cooldown);
		assertEquals(1, Sound.charges);
		g.update();
		assertEquals(1, Sound.charges);
		// An extra life refills the cooldown when a bomb ends.
		Settings.extraLives = 1;
		// This spends the charge just earned (1 to 0). When the bomb ends, the extra life puts the
		// cooldown back to 800 instead of 0.
		g.onTouch(60, 560);
		assertEquals(0, Sound.charges);
		for (int i = 0; i < 200 && g.player.bombing; i++) {
			inPlay(g);
			g.player.update(g.playerShots);
		}
		assertFalse(g.player.bombing);
		assertEquals(800, g.cooldown);
	}

	@Test
	public void distanceAndEffectObjects() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		for (int i = 0; i < 20; i++) {
			g.update();
		}
		// Each update adds Backdrop.SPEED / 10 to distance, so 20 updates give 2 × SPEED.
		assertEquals(20 * Backdrop.SPEED / 10, g.distance, 0.01);
		g.playerShots.clear();
		// Eight effect kinds are added, all with 10 as the last argument, and all must have left
		// g.effects within 70 updates.
		int[] kinds = { 1, 2, 10, 11, 20, 30, 40, 50 };
		for (int kind : kinds) {
			g.effects.addObject(kind, 240, 400, 0, 10);
		}
		assertEquals(kinds.length, g.effects.count);
		// Drops far from the ship are spawned as well, so their updating and drawing run alongside
		// the effects.
		g.coinDrops.spawnAt(240, 100);
		g.weaponDrops.spawnAt(240, 100);
		for (int i = 0; i < 70; i++) {
			inPlay(g);
			g.update();
			g.draw();
		}
		assertEquals(0, g.effects.count);
	}

	@Test
	public void anEnemyShotCostsALife() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		inPlay(g);
		// The shot starts 10 pixels above the ship, so one update hits it.
		g.enemyShots.spawn(2, 240, 590, 0, 0, 180);
		g.update();
		// A hit takes a life (3 to 2), sets gameOver and scatters 20 coins, 2 weapon drops and
		// effects. The ship goes to state -1 at y = 1450.
		assertEquals(2, Game.lives);
		assertTrue(g.gameOver);
		assertEquals(20, g.coinDrops.count);
		assertEquals(2, g.weaponDrops.count);
		assertTrue(g.effects.count > 0);
		assertEquals(-1, Player.state);
		assertEquals(1500 - 50, Player.posY, 0);
		// A shield takes the hit instead.
		inPlay(g);
		// With a shield in stock, the same hit spends counts[4] instead: lives stay 2 and the ship
		// stays in state 0.
		AirStrikeScreen.counts[4] = 1;
		g.enemyShots.spawn(2, 240, 590, 0, 0, 180);
		g.update();
		assertEquals(2, Game.lives);
		assertEquals(0, AirStrikeScreen.counts[4]);
		assertEquals(0, Player.state);
		// The last life without a continue flies on with one life.
		Game.lives = 1;
		inPlay(g);
		g.enemyShots.spawn(2, 240, 590, 0, 0, 180);
		g.update();
		assertEquals(1, Game.lives);
		assertEquals(-1, Player.state);
	}

	@Test
	public void theContinueShopSellsAContinueOrGivesUp() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		// A continue is on offer, and 1500 coins are enough to buy it once.
		Settings.hasContinue = true;
		Game.lives = 1;
		Game.coins = 1500;
		inPlay(g);
		g.enemyShots.spawn(2, 240, 590, 0, 0, 180);
		p.frames(25);
		assertEquals(30, p.scene());
		// (130, 530) buys the continue: coins drop by 1000 to 500, play resumes in scene 20 and
		// lives are back to 3.
		p.frames(12).tap(130, 530).frames(12);
		assertEquals(500, Game.coins, 0);
		assertEquals(20, p.scene());
		assertEquals(3, Game.lives);
		// Out again: too few coins for the bonus, so giving up shows the lost results.
		Game.lives = 1;
		inPlay(g);
		// The shot is placed relative to the ship, since the ship may have moved after the
		// continue.
		g.enemyShots.spawn(2, Player.posX, Player.posY - 10, 0, 0, 180);
		p.frames(25);
		assertEquals(30, p.scene());
		// (350, 530) gives up; the scene stays 30 until (410, 225) leads to results in scene 31.
		p.frames(12).tap(350, 530).frames(2);
		assertEquals(30, p.scene());
		p.tap(410, 225).frames(8);
		assertEquals(31, p.scene());
		assertFalse(p.screen().resultScene.won);
	}
}
