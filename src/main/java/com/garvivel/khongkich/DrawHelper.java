/*
 * Wraps the shared ShapeRenderer singleton in fixed-argument draw calls. It also adds helpers that
 * draw integers from a digit strip, pick random ints and parse integers out of a text asset. Each
 * draw method forwards to ShapeRenderer.getInstance() and fills in defaults for pivot, scale and
 * rotation. Number drawing expects a texture holding ten equal-width glyphs for 0 to 9 side by
 * side. drawNumberRightAligned does the glyph work, and the left and centered variants only shift
 * x by numberWidth before calling it.
 */
package com.garvivel.khongkich;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import com.garvivel.graphics.ShapeRenderer;
import com.garvivel.graphics.Texture;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps no state of its own. randomRange reads the shared GameScreen.random.
 */
public final class DrawHelper {

	/**
	 * Rotation is cast to int before the renderer sees it, so 45.9 degrees draws as 45. It makes
	 * the same call as drawScaledRotated, with rotation in a different argument position.
	 */
	public static void drawRotatedScaled(Texture texture, float x, float y, float rotation, float pivotX, float pivotY, float scaleX, float scaleY, int color) {
		ShapeRenderer.getInstance().draw(texture, x, y, pivotX, pivotY, scaleX, scaleY, (int)rotation, color);
	}
	
	// Draws the part of the texture between (clipX, clipY) and (clipRight, clipBottom) at (x, y)
	public static void drawRegion(Texture texture, float x, float y, float clipX, float clipY, float clipRight, float clipBottom, int color) {
		// ShapeRenderer.drawRegion takes the clip corners before the position. Pivot 0,0 and scale
		// 1 draw the region at its own size.
		ShapeRenderer.getInstance().drawRegion(texture, clipX, clipY, clipRight, clipBottom, x, y, 0f, 0f, 1f, 1f, color);
	}
	
	public static void drawRotated(Texture texture, float x, float y, float rotation, float pivotX, float pivotY, int color) {
		// With scale fixed at 1, only the pivot and the truncated rotation affect placement.
		ShapeRenderer.getInstance().draw(texture, x, y, pivotX, pivotY, 1f, 1f, (int)rotation, color);
	}
	
	public static void drawSized(Texture texture, float x, float y, float width, float height, int color) {
		// The scale factors turn a target size into a multiple of the texture size: a
		// 64-pixel-wide texture drawn with width 32 gets scaleX 0.5.
		ShapeRenderer.getInstance().draw(texture, x, y, 0f, 0f, width/texture.size.width, height/texture.size.height, 0, color);
	}
	
	public static void drawAt(Texture texture, float x, float y, int color) {
		ShapeRenderer.getInstance().draw(texture, x, y, 0f, 0f, 1f, 1f, 0, color);
	}
	
	public static void drawFlippedVertically(Texture texture, float x, float y, int height, int color) {
		// The negative y scale mirrors the image about its draw origin, so the origin moves down
		// by height to keep the flipped image over the box from y to y + height.
		ShapeRenderer.getInstance().draw(texture, x, y + height, 0f, 0f, 1f, -1f, 0, color);
	}
	
	// Draws the lowest digitCount digits of value, right-aligned at x
	public static void drawPaddedNumber(Texture texture, float x, float y, int value, int digitCount, int color) {
		// Each glyph is a tenth of the strip's width, truncated to whole pixels.
		int digitWidth = (int)(texture.size.width / 10f);
		int digitHeight = (int)texture.size.height;
		// Each pass peels off one digit with % 10 and / 10. The units digit goes right next to x
		// and later digits further left, and leading zeros come out as 0 glyphs. Value 7 with
		// digitCount 2 and 20-pixel glyphs draws 7 at x - 20 and 0 at x - 40.
		for(int i = 0; i < digitCount; i++) {
			DrawHelper.drawRegion(texture, x - (i*digitWidth + digitWidth), y, (value % 10) * digitWidth, 0f, (value % 10) * digitWidth + digitWidth, digitHeight, color);
			value /= 10;
		}
	}
	
	/**
	 * Returns the pixel width of all digits in the number. Zero still counts as one digit,
	 * matching the one glyph drawNumberRightAligned draws for 0. With 20-pixel digits, 123
	 * gives 60.
	 */
	private static float numberWidth(Texture texture, int value) {
		int digitCount = 0;
		float digitWidth = texture.size.width / 10f;
		// A negative value also skips this loop, so it gets one glyph width as well.
		while(value > 0) {
			digitCount++;
			value /= 10;
		}
		return digitCount > 0 ? digitCount * digitWidth : digitWidth;
	}
	
	public static int randomRange(int min, int max) {
		// The remainder's absolute value stays below max - min, so results run from min to max -
		// 1: randomRange(4, 7) yields 4, 5 or 6.
		return Math.abs(GameScreen.random.nextInt() % (max - min)) + min;
	}
	
	/**
	 * Reads the whole asset, then makes two passes over it: the first counts runs of ASCII digits
	 * to size the array, and the second parses them. Returns null when the asset cannot be opened
	 * or read. A '-' counts as a sign only when a digit follows it right away. Input "12,-3\n4"
	 * gives [12, -3, 4].
	 */
	public static int[] readIntsFromAsset(String assetName, Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        byte[] buffer;
        try {
	        InputStream inputStream = assetManager.open(assetName);
	        buffer = new byte[inputStream.available()];
	        inputStream.read(buffer);
	        inputStream.close();
        } catch (IOException ioe) {
            return null;
        }
        int intCount = 0;
        boolean isReadingNumber = false;
        for (int i = 0; i < buffer.length; i++) {
            if (!isReadingNumber) {
                // 0x30 to 0x39 are the ASCII digits '0' to '9'. Each switch from a non-digit to a
                // digit starts a new number.
                if (buffer[i] >= 0x30 && buffer[i] <= 0x39) {
                    intCount++;
                    isReadingNumber = true;
                }
            } else {
                if (buffer[i] < 0x30 || buffer[i] > 0x39) {
                    isReadingNumber = false;
                }
            }
        }
        Log.d("=== ret = new int[n]  ===", "  " + intCount);
        int[] ret = new int[intCount];
        int retOffset = 0;
        int currentInt = 0;
        isReadingNumber = false;
        boolean isNegative = false;
        for (int i = 0; i < buffer.length; i++) {
            if (!isReadingNumber) {
                if (buffer[i] >= 0x30 && buffer[i] <= 0x39) {
                    currentInt = buffer[i] - 0x30;
                    isNegative = false;
                    isReadingNumber = true;
                } else {
                    // 0x2D is '-'. currentInt starts at 0 here, the next byte adds the first digit
                    // in the reading branch, and the sign is applied when the number ends.
                    if (buffer[i] == 0x2D && i + 1 < buffer.length && buffer[i + 1] >= 0x30 && buffer[i + 1] <= 0x39) {
                        isReadingNumber = true;
                        isNegative = true;
                        currentInt = 0;
                    }
                }
            } else {
                if (buffer[i] >= 0x30 && buffer[i] <= 0x39) {
                    currentInt = currentInt * 10 + buffer[i] - 0x30;
                } else {
                    // Any non-digit ends the number, including a '-' right after digits, so "5-3"
                    // yields 5 and 3, matching the count from the first pass.
                    ret[retOffset] = currentInt;
                    if (isNegative) {
                        ret[retOffset] *= -1;
                    }
                    retOffset++;
                    isReadingNumber = false;
                }
            }
        }
        // A number that runs to the end of the buffer has no terminating byte, so it is stored
        // here.
        if (isReadingNumber) {
            ret[retOffset] = currentInt;
            if (isNegative) {
                ret[retOffset] *= -1;
            }
        }
        return ret;
    }
	
	public static void drawScaledRotated(Texture texture, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, float rotation, int color) {
		ShapeRenderer.getInstance().draw(texture, x, y, pivotX, pivotY, scaleX, scaleY, (int)rotation, color);
	}
	
	public static void drawScaled(Texture texture, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, int color) {
		ShapeRenderer.getInstance().draw(texture, x, y, pivotX, pivotY, scaleX, scaleY, 0, color);
	}

	public static void drawMirrored(Texture texture, float centerX, float centerY, int color) {
		// Offsets by the texture's own width, unlike drawFlippedHorizontally, which takes the
		// width as an argument.
		ShapeRenderer.getInstance().draw(texture, centerX + texture.size.width, centerY, 0f, 0f, -1, 1, 0, color);
	}

	public static void drawFlippedHorizontally(Texture texture, float x, float y, int width, int color) {
		// The negative x scale mirrors about the draw origin, so the origin moves right by width
		// to keep the image over x to x + width.
		ShapeRenderer.getInstance().draw(texture, x + width, y, 0f, 0f, -1, 1, 0, color);
	}

	// Draws value with its last digit ending at x
	public static void drawNumberRightAligned(Texture texture, float x, float y, int value, int color) {
		float digitWidth = texture.size.width / 10.0F;
        float digitHeight = texture.size.height;
        int i = 0;

        // The do-while draws at least one glyph, so 0 shows as a single 0. With 20-pixel glyphs,
        // value 45 and x 100, the 5 goes to 80..100 and the 4 to 60..80.
        do {
            DrawHelper.drawRegion(texture, x - i * digitWidth - digitWidth, y, (value % 10) * digitWidth, 0.0F, digitWidth + (value % 10) * digitWidth, digitHeight, color);
            value /= 10;
            ++i;
        } while (value > 0);

	}

	public static void drawNumberLeftAligned(Texture texture, float x, float y, int value, int color) {
		// Moving the right edge by the full number width makes the first digit start at x: 123
		// with 20-pixel glyphs ends at x + 60.
		drawNumberRightAligned(texture, x + DrawHelper.numberWidth(texture, value), y, value, color);
	}
	
	public static void drawNumberCentered(Texture texture, float x, float y, int value, int color) {
		// Shifting the right edge by half the width centers the digits on x: 123 with 20-pixel
		// glyphs spans x - 30 to x + 30.
		drawNumberRightAligned(texture, x + DrawHelper.numberWidth(texture, value) / 2, y, value, color);
	}
}
