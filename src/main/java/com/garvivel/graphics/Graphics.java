/*
 * Three static hooks that only touch shared state: init builds the ShapeRenderer singleton, setup
 * gives GameScreen a new anti-aliased Paint, and prepare zeroes the renderer's shake offset.
 */
package com.garvivel.graphics;

import android.graphics.Paint;

import com.garvivel.khongkich.GameScreen;

/**
 * Sets the renderer up; GameScreen calls each step once as it is built.
 */
public final class Graphics {

	/** Creates the shared renderer. */
	public static void init() {
		// Only the side effect is wanted; the returned renderer is dropped.
		ShapeRenderer.getInstance();
	}

	/** Creates the shared paint for text and shapes drawn outside the renderer. */
	public static void setup() {
		GameScreen.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Clears the shake offset left by an earlier run. */
	public static void prepare() {
		ShapeRenderer.offsetX = 0;
	}
}
