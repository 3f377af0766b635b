/*
 * Owns the frame loop. While the activity is resumed, a Runnable on the main looper invalidates
 * the view every 40 ms, and each onDraw then runs one GameScreen.update followed by one draw
 * between ShapeRenderer.begin and end. The game therefore advances once per drawn frame, about 25
 * updates a second. The static activity and screen size are set here for other classes to read;
 * Settings reaches its preferences through activity, so onCreate must have run first.
 */
package com.garvivel.khongkich;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garvivel.coins.GameAdManager;
import com.garvivel.graphics.ShapeRenderer;

/**
 * The launcher Activity: builds the GameScreen and a view that updates and draws it, runs the
 * frame loop on the main looper and passes touches and keys on.
 */
public class MID extends Activity {

	/** Milliseconds between two frames. */
	static final int FRAME_MILLIS = 40;

	public static Activity activity;
	/** The size of the view the game draws into. */
	public static int screenWidth = 480, screenHeight = 800;
	/** True while the activity is resumed. */
	public static boolean running;

	GameScreen gameScreen;
	View view;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable frame = new Runnable() {
		public void run() {
			if (running) {
				view.invalidate();
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		GameAdManager.init(this);
		// Coins the ad manager reports are added to the running total and saved at once rather
		// than waiting for a later save.
		GameAdManager.setCallback(coins -> {
			Game.coins += coins;
			Settings.save();
		});
		gameScreen = new GameScreen();
		view = new GameView(this);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
		GameAdManager.resume();
		// Removing the callback first keeps a single chain of posts alive, so a resume without a
		// pause in between cannot double the frame rate.
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		running = false;
		handler.removeCallbacks(frame);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		GameAdManager.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The platform's own handling of a key runs only when the game did not use it.
		return gameScreen.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
	}

	/** Draws the GameScreen and takes its touches. */
	final class GameView extends View {

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			screenWidth = width;
			screenHeight = height;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Each draw follows its update, so a scene that a touch or key has just opened has
			// loaded its images before it is drawn.
			gameScreen.update();
			ShapeRenderer renderer = ShapeRenderer.getInstance();
			renderer.begin(canvas);
			gameScreen.onDraw();
			renderer.end();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return gameScreen.onTouchEvent(event);
		}
	}
}
