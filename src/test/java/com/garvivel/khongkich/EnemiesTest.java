/*
 * Plays real rounds. Each test goes from the splash to the menu through Play, starts a round with
 * round(), then spawns enemies, hits them with collidesWith and steps frames. Results are read
 * from statics such as NpcManager.count, Game.score and the scene id. Those statics carry over
 * between tests, so each test first sets what it depends on, such as the score, the unlock it
 * checks or the shield count.
 */
package com.garvivel.khongkich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.garvivel.entity.npc.Npc;
import com.garvivel.entity.npc.NpcSpawner;
import com.garvivel.entity.npc.NpcType1;
import com.garvivel.entity.npc.NpcType101;
import com.garvivel.game.rules.Targets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Enemies, bosses and a level's end, through the NpcManager that Game builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnemiesTest {

	/** Starts a round of the level at its first cell, as the item shop's Game.open does. */
	private static Game round(Play p, int level) {
		Game g = p.screen().playScene;
		Game.level = level;
		Game.stage = 0;
		Game.lives = 3;
		// The statics are set before restart so the new round starts at the level's first cell
		// with three lives.
		g.loadImages();
		g.restart();
		return g;
	}

	/** The last NPC spawned. */
	private static Npc last(Game g) {
		// Valid only while count is above 0; callers either check that or have just spawned.
		return g.npcs.sprites[NpcManager.count - 1];
	}

	/** Game.score as a new start of the game has it, read from Game's class loaded anew. */
	private static int startingScore() throws Exception {
		ClassLoader app = Game.class.getClassLoader();
		String name = Game.class.getName();
		byte[] code;
		try (InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
			code = in.readAllBytes();
		}
		// A child loader that defines Game's bytes itself gets a separate class whose static
		// initialisers run again. score is therefore its declared starting value, not whatever
		// earlier tests left behind.
		Class<?> fresh = new ClassLoader(app) {
			Class<?> define() {
				return defineClass(name, code, 0, code.length);
			}
		}.define();
		return fresh.getField("score").getInt(null);
	}

	@Test
	public void levelStartsFromItsDataFile() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		p.frames(45);
		assertEquals(0, NpcManager.count);
		// level1.txt: after 50 frames a kind 1 at x 120 flying down at 4 a frame.
		p.frames(10);
		assertEquals(20, p.scene());
		assertTrue(NpcManager.count > 0);
		Npc first = g.npcs.sprites[0];
		assertTrue(first instanceof NpcType1);
		assertEquals(120, first.x, 0.01);
		assertTrue(first.y > -40);

		// Flown on under a shield to the boss's defeat, the round earns the distance star; the
		// boss comes before that distance, so a round cut short does not. A round that never
		// ends stops the loop and fails below instead of hanging the run.
		float bossAt = -1;
		for (int frame = 0; frame < 10000 && p.scene() == 20; frame++) {
			AirStrikeScreen.counts[4] = 1;
			if (bossAt < 0 && NpcManager.count > 0 && last(g) instanceof NpcType101)
				bossAt = g.distance;
			p.frames(1);
		}
		assertTrue(bossAt > 0 && bossAt < Targets.starDistance);
		assertEquals(31, p.scene());
		assertTrue(p.screen().resultScene.won);
		// The distance star, and those for no game over and for the shield's use.
		assertEquals(3, p.screen().resultScene.starCount);
	}

	/** Every level's rows: 1 to 7 stop after their own boss, 8 starts over after its boss. */
	@Test
	public void eachLevelEndsWithItsBossAndLevel8StartsOver() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		for (int level = 1; level <= 8; level++) {
			NpcSpawner spawner = new NpcSpawner(p.screen());
			spawner.reset(level);
			List<Class<?>> kinds = new ArrayList<>();
			for (int i = 0; i < 3000; i++) {
				// Zeroing count before each update means last(g) is only the NPC spawned by that
				// update, so kinds lists the spawns in order.
				NpcManager.count = 0;
				spawner.update(g.npcs);
				if (NpcManager.count > 0)
					kinds.add(last(g).getClass());
			}
			int boss = -1;
			for (int i = 0; i < kinds.size(); i++) {
				if (NpcType101.class.isAssignableFrom(kinds.get(i))) {
					boss = i;
					break;
				}
			}
			assertTrue("level " + level, boss > 0);
			// Bosses are NpcType101 and its subclasses. Levels 1 to 7 use NpcType101 to NpcType107
			// in turn, and level 8 reuses NpcType107.
			assertEquals("level " + level, "NpcType" + (100 + Math.min(level, 7)), kinds.get(boss).getSimpleName());
			// For level 8, the spawn after the boss must be the level's first kind; Math.min keeps
			// the index inside the list if the boss came last.
			if (level < 8)
				assertEquals("level " + level, boss, kinds.size() - 1);
			else
				assertEquals(kinds.get(0), kinds.get(Math.min(boss + 1, kinds.size() - 1)));
		}
	}

	/** Level data whose numbers are set apart by a lone dash reads only its numbers. */
	@Test
	public void aDashNotBeforeDigitsOnlySeparatesNumbers() throws Exception {
		// A temporary zip laid out like an apk, wrapped in its own Resources, lets
		// readIntsFromAsset read this text instead of a shipped asset.
		File apk = File.createTempFile("level", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/level.txt"));
			// Read as 50, 1 and -40. A dash followed by a space only separates, a dash right
			// before digits makes the number negative, and the trailing dash adds nothing.
			zip.write("50 - 1 -40 -".getBytes());
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Context app = RuntimeEnvironment.getApplication();
		Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), null);
		int[] read = DrawHelper.readIntsFromAsset("level.txt", new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		});
		assertEquals("[50, 1, -40]", Arrays.toString(read));
	}

	@Test
	public void enemyFiresTakesHitsAndPaysOnDeath() throws Exception {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		g.npcs.spawnNpc(1, 440, 150, 180, 0, 0);
		Npc npc = last(g);
		p.frames(35);
		assertTrue(npc.alive);
		assertTrue(g.enemyShots.count > 0);

		// The first round's score is only what it earns.
		Game.score = startingScore();
		int coins = g.coinDrops.count;
		int objects = g.effects.count;
		// A hit 25 pixels off centre misses. Kind 1 takes the first centre hit as a flash of
		// hitTimer 3 with no score, and dies on the second, paying 100 score, two coins and three
		// effects.
		assertFalse(npc.collidesWith(npc.x + 25, npc.y, 0, g));
		assertTrue(npc.collidesWith(npc.x, npc.y, 0, g));
		assertEquals(3, npc.hitTimer);
		assertTrue(npc.alive);
		assertEquals(0, Game.score);
		assertTrue(npc.collidesWith(npc.x, npc.y, 0, g));
		assertFalse(npc.alive);
		assertEquals(100, Game.score);
		assertEquals(coins + 2, g.coinDrops.count);
		// Two hit sparks and the explosion.
		assertEquals(objects + 3, g.effects.count);
		p.frames(1);
		// The dead NPC is gone after the next frame, not at the moment it died.
		assertEquals(0, NpcManager.count);
	}

	@Test
	public void shieldTakesHitsWithoutDamage() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		// With its last argument at 5, kind 2 takes ten hits without damage; six frames later a
		// hit sets hitTimer, so the protection has worn off.
		g.npcs.spawnNpc(2, 440, 150, 180, 0, 5);
		Npc npc = last(g);
		for (int i = 0; i < 10; i++)
			assertTrue(npc.collidesWith(npc.x, npc.y, 0, g));
		assertTrue(npc.alive);
		assertEquals(0, npc.hitTimer);
		p.frames(6);
		npc.collidesWith(npc.x, npc.y, 0, g);
		assertTrue(npc.hitTimer > 0);
	}

	@Test
	public void noEnemyFiresOnceTheShipIsOutOfPlay() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		// Taking the ship out of play first makes NpcSpawner block shots, so an enemy that fires
		// within 35 frames in the test above fires nothing here.
		g.player.beginEnding();
		g.npcs.spawnNpc(1, 440, 150, 180, 0, 0);
		p.frames(35);
		assertTrue(GameFlags.shotsBlocked);
		assertEquals(0, g.enemyShots.count);
	}

	@Test
	public void bossShowsItsGaugeAndItsDeathUnlocksTheNextLevel() {
		Play p = Play.splashToMenu();
		Game g = round(p, 1);
		// Cleared first so the unlock checked at the end can only come from this boss's death.
		SpinWheelScreen.unlocked[1] = 0;
		g.npcs.spawnNpc(101, 0, 0, 0, 0, 0);
		Npc boss = last(g);
		p.frames(2);
		assertEquals(150, Game.gaugeMax);
		assertEquals(150, Game.gaugeValue);
		assertEquals(3, GameScreen.musicStarted);
		boss.collidesWith(boss.x, boss.y, 0, g);
		p.frames(1);
		assertEquals(149, Game.gaugeValue);

		// Zeroed so that the score checked is the boss's payment alone.
		Game.score = 0;
		while (boss.alive)
			boss.collidesWith(boss.x, boss.y, 0, g);
		assertEquals(4000, Game.score);
		assertEquals(0, Game.gaugeMax);
		assertEquals(20, Player.state);
		p.frames(2);
		assertEquals(2, GameScreen.musicStarted);
		// 80 frames over the field, then the flight off the top, then the won results.
		p.frames(130);
		assertEquals(31, p.scene());
		assertEquals(1, SpinWheelScreen.unlocked[1]);
	}

	@Test
	public void level8HasNoEnd() {
		Play p = Play.splashToMenu();
		Game g = round(p, 8);
		g.npcs.spawnNpc(107, 0, 0, 0, 0, 0);
		Npc boss = last(g);
		while (boss.alive)
			boss.collidesWith(boss.x, boss.y, 0, g);
		// Past the 80 frames after which a won level's ship would have flown off.
		p.frames(90);
		// Level 8's ship stays in play after its boss dies: the scene is still 20 and the state
		// stays under 10.
		assertEquals(20, p.scene());
		assertTrue(Player.state < 10);
	}
}
