/*
 * An immutable pair of a Bitmap and its pixel size, read once when built. The drawing code uses
 * size for pivots and whole-texture clips.
 */
package com.garvivel.graphics;

import android.graphics.Bitmap;

/**
 * A decoded image and its size in the 480x800 drawing space.
 */
public final class Texture {

	public static final class Size {
		public final float width, height;

		Size(float width, float height) {
			this.width = width;
			this.height = height;
		}
	}

	public final Bitmap bitmap;
	public final Size size;

	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
		// The size is read from the decoded bitmap; TextureLoader turns off density scaling so it
		// matches the file.
		this.size = new Size(bitmap.getWidth(), bitmap.getHeight());
	}
}
