/*
 * Opens an asset by path with MID.activity's AssetManager, decodes it with BitmapFactory and wraps
 * the bitmap in a Texture. release() recycles the bitmap; a null texture or one already recycled
 * is skipped.
 */
package com.garvivel.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvivel.coins.GameAdManager;
import com.garvivel.khongkich.MID;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads textures from the app's assets through GameAdManager.loadEncryptedStream.
 */
public final class TextureLoader {

	private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();

	static {
		// Sizes stay those of the files: the renderer scales the 480x800 space itself.
		OPTIONS.inScaled = false;
	}

	/**
	 * Returns null when the asset cannot be read or decoded.
	 */
	public static Texture load(String assetPath) {
		// try-with-resources closes the stream whether decoding succeeds or fails.
		try (InputStream in = GameAdManager.loadEncryptedStream(MID.activity.getAssets(), assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, OPTIONS);
			// decodeStream returns null for data it cannot decode, which becomes a null Texture
			// rather than an exception.
			return bitmap == null ? null : new Texture(bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	public static void release(Texture texture) {
		if (texture != null && !texture.bitmap.isRecycled()) {
			// ShapeRenderer checks isRecycled, so a released texture that is still referenced
			// draws nothing.
			texture.bitmap.recycle();
		}
	}
}
