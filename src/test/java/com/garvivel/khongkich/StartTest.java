/*
 * Starts the game cold twice. The first session only writes 4321 coins to the saved settings. The
 * second must stay on scene 0 until its 25 loading frames pass, then hold images, sounds, playing
 * menu music and the saved coins, and reach scene 10 on a tap.
 */
package com.garvivel.khongkich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MID builds the GameScreen, whose splash loads images, sounds and settings, draws the
 * title once loaded, and leaves for the menu on a tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashLoadsThenATapOpensTheMenu() {
		Game.coins = 4321;
		Play first = Play.start().frames(25);
		Settings.save();
		first.controller.pause().stop().destroy();
		// Coins are zeroed after saving, so a 4321 seen in the second session can only come from
		// loading the saved settings.
		Game.coins = 0;

		Play play = Play.start();
		assertNull(play.screen().images[0]);
		// A tap before the splash has loaded stays on it.
		play.tap(240, 400).frames(1);
		assertEquals(0, play.scene());
		// This pixel is read before anything has loaded and is the baseline that the loaded splash
		// must differ from.
		int titleFree = play.draw().getPixel(240, 680);

		// Together with the one frame after the early tap, this makes the same 25 frames the first
		// session ran before saving.
		play.frames(24);
		assertNotNull(play.screen().images[0]);
		assertNotNull(GameScreen.soundPool);
		assertTrue(GameScreen.menuMusic.isPlaying());
		assertEquals(4321, Game.coins, 0);
		Bitmap splash = play.draw();
		assertNotEquals(titleFree, splash.getPixel(240, 680));

		// A draw may come between the tap and the next frame.
		play.tap(240, 400).draw();
		play.frames(15);
		// Scene 11 is a popup over the menu, so it must record 10 as the scene to return to, and
		// the tap at (370, 220) must take the game back there.
		if (play.scene() == 11) {
			assertEquals(10, play.screen().popupScene.previousScene);
			play.tap(370, 220).frames(15);
		}
		assertEquals(10, play.scene());
	}
}
