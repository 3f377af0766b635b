/*
 * Checks ShapeRenderer by drawing into a real 240x400 bitmap while coordinates stay in the 480x800
 * game space. Every drawn point therefore lands at half its value, and at() reads back through the
 * same halving. The renderer is one shared instance and offsetX is static, so tearDown ends the
 * frame and zeroes offsetX for the next test.
 */
package com.garvivel.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The renderer's placing rules on a real canvas: pivot, scale, rotation, colour and offset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRendererTest {

	private final ShapeRenderer renderer = ShapeRenderer.getInstance();
	private Bitmap screen;
	private Texture red;

	@Before
	public void setUp() {
		// The 480x800 space drawn into a canvas half that size.
		screen = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
		renderer.begin(new Canvas(screen));
		// A solid red 40x20 texture, so any pixel it covers reads exactly Color.RED.
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		red = new Texture(bitmap);
	}

	@After
	public void tearDown() {
		renderer.end();
		ShapeRenderer.offsetX = 0;
	}

	/** The colour at (x, y) of the 480x800 space. */
	private int at(int x, int y) {
		return screen.getPixel(x / 2, y / 2);
	}

	@Test
	public void pivotLandsOnThePointAndTheSpaceIsScaledToTheCanvas() {
		// Pivot (20, 10) placed at (100, 100) covers x 80 to 120 and y 90 to 110, and the checks
		// sit just inside and just outside those edges. A colour of -1 is white at full alpha,
		// which leaves the red unchanged.
		renderer.draw(red, 100, 100, 20, 10, 1, 1, 0, -1);
		assertEquals(Color.RED, at(82, 92));
		assertEquals(Color.RED, at(118, 108));
		assertEquals(0, at(78, 100));
		assertEquals(0, at(100, 114));
	}

	@Test
	public void scaleAndRotationTurnAboutThePivot() {
		// Twice as wide about the left edge's middle, then a quarter turn clockwise: the texture
		// now runs 80 down from (200, 200) and 20 across.
		renderer.draw(red, 200, 200, 0, 10, 2, 1, 90, -1);
		assertEquals(Color.RED, at(200, 270));
		assertEquals(Color.RED, at(192, 210));
		assertEquals(0, at(230, 200));
		assertEquals(0, at(200, 290));
		// A negative scale mirrors the texture to the other side of the pivot.
		renderer.draw(red, 100, 400, 0, 0, -1, 1, 0, -1);
		// Pivot (0, 0) placed at (100, 400) with scale -1 covers x 60 to 100, so x 70 is red and x
		// 110 is not.
		assertEquals(Color.RED, at(70, 410));
		assertEquals(0, at(110, 410));
	}

	@Test
	public void alphaIsTheLowByteAndOffsetShiftsEveryX() {
		renderer.fillRect(0, 0, 480, 800, 0xFFFFFFFF);
		renderer.fillRect(0, 0, 100, 100, 0x000000FF);
		assertEquals(Color.BLACK, at(50, 50));
		// Black at alpha 128 over white gives grey.
		renderer.fillRect(100, 0, 100, 100, 128);
		assertEquals(127, Color.red(at(150, 50)), 1);
		// A white tint at alpha 0 leaves the screen as it was.
		renderer.draw(red, 300, 300, 0, 0, 1, 1, 0, 0xFFFFFF00);
		assertEquals(Color.WHITE, at(310, 310));
		// offsetX 5 moves the rect from x 200–210 to x 205–215, so x 212 turns black and x 202
		// stays white.
		ShapeRenderer.offsetX = 5;
		renderer.fillRect(200, 200, 10, 10, 0x000000FF);
		assertEquals(Color.BLACK, at(212, 205));
		assertEquals(Color.WHITE, at(202, 205));
	}
}
