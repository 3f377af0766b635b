/*
 * Wraps a Robolectric ActivityController for MID. It scales test input from the 480x800 game space
 * to MID's screen size before handing it to MID's view. Each frame advances the main looper by one
 * frame period and then draws into a reused bitmap, and that draw is what updates the game. Every
 * method except draw and the accessors returns this, so calls chain.
 */
package com.garvivel.khongkich;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part for tests and the start example: starts MID under Robolectric and feeds
 * it taps, drags, Back and frames. Coordinates are in the game's 480x800 space.
 */
public final class Play {

	/**
	 * This is public so tests can pause, stop and destroy the activity, as the restart test does.
	 */
	public final ActivityController<MID> controller;
	/**
	 * One bitmap is reused for every draw; callers holding the result of draw() see it overwritten
	 * by the next frame.
	 */
	private final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	private Play(ActivityController<MID> controller) {
		this.controller = controller;
	}

	/**
	 * Starts MID created, resumed and visible, with the host knowing the sounds. They last ten
	 * minutes: the host's looping player posts twice its events at each loop's end, so short
	 * looping music would flood the main looper within a few hundred frames.
	 */
	public static Play start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		return new Play(Robolectric.buildActivity(MID.class).setup());
	}

	/** Starts MID, waits out the splash and taps into the menu, closing the panel it may show. */
	public static Play splashToMenu() {
		Play play = start().frames(25).tap(240, 400).frames(15);
		// Scene 11 is the panel shown over the menu; (370, 220) is its close box.
		if (play.scene() == 11) {
			play.tap(370, 220).frames(15);
		}
		return play;
	}

	public MID activity() {
		return controller.get();
	}

	public GameScreen screen() {
		return activity().gameScreen;
	}

	public int scene() {
		return screen().sceneId;
	}

	/**
	 * Runs n frames of MID's loop. Robolectric draws no view by itself, so each frame's invalidate
	 * is followed by a draw, which updates the game and draws it, as the screen of a device would.
	 */
	public Play frames(int n) {
		for (int i = 0; i < n; i++) {
			// idleFor runs whatever MID has posted that falls due within one frame period,
			// including its next invalidate.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MID.FRAME_MILLIS));
			draw();
		}
		return this;
	}

	public Play tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	public Play drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// The drag moves in five equal steps with a frame after each, so the game sees the
		// positions in between. From (240, 700) to (300, 660), each step is +12, -8.
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		return touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public Play back() {
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return this;
	}

	/** Draws the screen into a 480x800 bitmap; like every draw of MID's view, it updates first. */
	public Bitmap draw() {
		// Erasing to 0 first means a pixel check sees only what this frame drew.
		bitmap.eraseColor(0);
		activity().view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public Play shot(String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 does not change the output.
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return this;
	}

	private Play touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Game coordinates are scaled to the view's pixels. With a screenWidth of 960, x = 240
		// becomes 480.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * MID.screenWidth / 480f,
				y * MID.screenHeight / 800f, 0);
		activity().view.dispatchTouchEvent(event);
		// dispatchTouchEvent has returned by this point, so the event can go back to MotionEvent's
		// pool.
		event.recycle();
		return this;
	}
}
