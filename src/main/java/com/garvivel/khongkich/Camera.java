/*
 * Holds only two mutable statics, 30 right and 60 down; changing them moves every shadow drawn
 * afterwards.
 */
package com.garvivel.khongkich;

/**
 * Where the light comes from: the ship's shadow is drawn this far from the ship.
 */
public final class Camera {

	public static float offsetX = 30.0F;
	public static float offsetY = 60.0F;
}
