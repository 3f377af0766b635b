/*
 * A plain record of one coin's state: EffectManager.spawnAt fills every field, and Game reads and
 * changes the fields on each update.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;

/**
 * A coin thrown out where a ship dies: Game.update moves it by phase (0 drift, 1 wait, 2 fall,
 * 3 home to the ship) and pays it on pickup.
 */
public final class Effect {

	public int kind;
	public int phase;
	public int timer;
	/** Runs 0 to frameCount - 1; Game.draw maps it onto the six frames. */
	public int frame;
	public int frameCount;
	public Texture[] frames;
	public float x, y, vx, vy;
	public boolean alive;
}
