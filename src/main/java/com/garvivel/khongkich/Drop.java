/*
 * A plain mutable record for one drop. DropManager creates each one with a reference back to
 * itself and fills its fields. The game's update and draw code then read and change those fields.
 */
package com.garvivel.khongkich;

/**
 * A weapon drop: kind 0 bounces around the screen while life lasts, kind 10 homes to the ship.
 * Its frame (0 to 2) is the weapon it gives.
 */
public final class Drop {

	public int kind;
	public int life;
	public int frame;
	public int frameTimer;
	public float x, y, vx, vy;
	/** Radians, for kind 10. */
	public float angle;
	public float speed;
	public boolean alive;
	/** Its manager, whose images it is drawn from. */
	public final DropManager manager;

	Drop(DropManager manager) {
		this.manager = manager;
	}
}
