/*
 * A lazily created singleton that holds a Canvas only between begin() and end(). begin() saves and
 * scales the canvas, draw, drawRegion and fillRect paint in 480x800 units, and end() restores the
 * canvas and drops it. Once the canvas is dropped, every draw returns without drawing. One Paint,
 * Matrix and pair of rectangles are reused by every call, so calls must not overlap.
 */
package com.garvivel.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws textures and rectangles on an Android Canvas. Every scene draws in a 480x800 space,
 * which begin() scales to the canvas. Colours are RGBA: alpha sits in the low byte, so
 * 0xFFFFFFFF is opaque white and a small int is black at that alpha.
 */
public final class ShapeRenderer {

	public static final int WIDTH = 480, HEIGHT = 800;

	/** Added to every x: the screen shake. */
	public static float offsetX = 0;

	private static ShapeRenderer instance;

	Canvas canvas;
	/**
	 * setColor rewrites this paint's colour and filter on every call.
	 */
	final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final Rect source = new Rect();
	private final RectF target = new RectF();

	public static ShapeRenderer getInstance() {
		if (instance == null) {
			instance = new ShapeRenderer();
		}
		return instance;
	}

	/** Starts a frame on canvas, scaling the 480x800 space to its size. */
	public void begin(Canvas canvas) {
		this.canvas = canvas;
		canvas.save();
		// Example: a 1080x1920 canvas scales by 2.25 and 2.4; the two factors are independent, so
		// the aspect ratio is not kept.
		canvas.scale(canvas.getWidth() / (float) WIDTH, canvas.getHeight() / (float) HEIGHT);
	}

	public void end() {
		// This undoes begin()'s scale; the null makes later draws do nothing until the next
		// begin().
		canvas.restore();
		canvas = null;
	}

	/**
	 * Draws the texture so that its point (pivotX, pivotY) lands on (x, y); scale and rotation
	 * (degrees, clockwise) are about that point. A texture not loaded yet draws nothing.
	 */
	public void draw(Texture texture, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY,
			int rotationDegrees, int color) {
		if (texture == null) {
			return;
		}
		drawRegion(texture, 0, 0, texture.size.width, texture.size.height, x, y, pivotX, pivotY, scaleX, scaleY,
				rotationDegrees, color);
	}

	/**
	 * Draws the part of the texture from (clipX, clipY) to (clipRight, clipBottom) with its top
	 * left at (x, y) before pivot and scale.
	 */
	public void drawRegion(Texture texture, float clipX, float clipY, float clipRight, float clipBottom, float x,
			float y, float pivotX, float pivotY, float scaleX, float scaleY, int color) {
		drawRegion(texture, clipX, clipY, clipRight, clipBottom, x, y, pivotX, pivotY, scaleX, scaleY, 0, color);
	}

	private void drawRegion(Texture texture, float clipX, float clipY, float clipRight, float clipBottom, float x,
			float y, float pivotX, float pivotY, float scaleX, float scaleY, int rotationDegrees, int color) {
		if (canvas == null || texture == null || texture.bitmap.isRecycled()) {
			return;
		}
		// Fractional clip edges are truncated to whole bitmap pixels.
		source.set((int) clipX, (int) clipY, (int) clipRight, (int) clipBottom);
		// The region is drawn at the origin at its own size, and the matrix then places it.
		target.set(0, 0, clipRight - clipX, clipBottom - clipY);
		// The order matters: moving the pivot to the origin first makes scale and rotation act
		// about it, and the last translate puts it on (x, y) plus the shake. With pivot (50, 20),
		// scale 2 and x 100, the left edge lands at 0.
		matrix.setTranslate(-pivotX, -pivotY);
		matrix.postScale(scaleX, scaleY);
		matrix.postRotate(rotationDegrees);
		matrix.postTranslate(x + offsetX, y);
		setColor(color, true);
		// save and restore keep this matrix from carrying into later draws.
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(texture.bitmap, source, target, paint);
		canvas.restore();
	}

	public void fillRect(float x, float y, float width, float height, int color) {
		if (canvas == null) {
			return;
		}
		setColor(color, false);
		// Rectangles take the shake but no pivot or scale, and setColor clears any tint filter for
		// them.
		canvas.drawRect(x + offsetX, y, x + offsetX + width, y + height, paint);
	}

	/** Sets the paint from an RGBA colour; a texture is tinted by any colour other than white. */
	private void setColor(int rgba, boolean tint) {
		// Example: 0xFF000080 is half-alpha red; rgb is 0xFF0000 and argb becomes 0x80FF0000.
		int rgb = rgba >>> 8;
		int argb = (rgba & 0xFF) << 24 | rgb;
		paint.setColor(argb);
		// The multiply filter uses the colour at full opacity, so only the paint's alpha fades the
		// texture; white would leave it unchanged, so no filter is set.
		paint.setColorFilter(tint && rgb != 0xFFFFFF
				? new PorterDuffColorFilter(argb | 0xFF000000, PorterDuff.Mode.MULTIPLY) : null);
	}
}
