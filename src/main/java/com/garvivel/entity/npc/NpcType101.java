/*
 * The boss body used by levels 1 to 7: each subclass only passes its pattern and life to the
 * package-private constructor. Every update copies life to the static gauge, then either keeps
 * moving with move() while above y 170 or, once there, sways on a sine and passes its stay count
 * to fire(). fire() picks shots by pattern using fan() and ring(). kill() clears the gauge and
 * calls the player's beginEnding().
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.GameScreen;

/**
 * The boss of level 1, and the body of every boss (102 to 107 differ in life and pattern). It
 * comes down to y 170, sways from side to side and fires its pattern. While it lives its life
 * shows on the gauge (Game.gaugeValue of Game.gaugeMax), which also plays the boss music; its
 * death ends the level.
 */
public class NpcType101 extends Npc {

	/** Which shots the boss fires, 1 to 7. */
	int pattern;
	/** Frames since the boss came into place. */
	int stay;

	public NpcType101(Texture[] images, int shieldTime) {
		this(images, shieldTime, 1, 150);
	}

	NpcType101(Texture[] images, int shieldTime, int pattern, int life) {
		// Starts at (240, -150), above the 480x800 space, with angle 180 and speed 3 passed to
		// Npc.
		super(images, 240, -150, 180, 3, shieldTime);
		this.pattern = pattern;
		setLife(life);
		halfWidth = 100;
		halfHeight = 70;
		// Pattern 1 is worth 4000 and pattern 7 is worth 10000.
		score = 3000 + 1000 * pattern;
		coins = 30;
		dropOdds = 1;
	}

	@Override
	public void update(Game game) {
		// On the update when timer is 0, the gauge's full length becomes the starting life, so
		// later values read as a share of it.
		if (timer == 0) {
			Game.gaugeMax = life;
			GameScreen.playSound(11);
		}
		Game.gaugeValue = life;
		if (y < 170) {
			move();
		} else {
			// x swings 120 pixels either side of 240, and a full sway takes 2π·50, about 314
			// frames.
			x = 240 + 120 * (float) Math.sin(stay / 50.0);
			// stay counts only once the boss is in place, so every pattern starts at t 0, which
			// fires at once because 0 passes every modulus.
			fire(game, stay++);
		}
		tick();
	}

	/** Fires this boss's pattern at frame t of its stay. */
	void fire(Game game, int t) {
		switch (pattern) {
		case 1:
			if (t % 40 == 0)
				fan(game, 1);
			break;
		case 2:
			if (t % 30 == 0)
				ring(game, t);
			break;
		case 3:
			if (t % 4 == 0)
				game.enemyShots.spawnAtAngle(2, x, y, t * 13, 5);
			break;
		case 4:
			if (t % 50 == 0)
				fan(game, 2);
			break;
		case 5:
			if (t % 30 == 0)
				ring(game, t);
			if (t % 45 == 0)
				fan(game, 1);
			break;
		case 6:
			if (t % 4 == 0) {
				game.enemyShots.spawnAtAngle(1, x, y, t * 11, 4);
				game.enemyShots.spawnAtAngle(1, x, y, t * 11 + 180, 4);
			}
			break;
		default:
			if (t % 4 == 0)
				game.enemyShots.spawnAtAngle(2, x, y, t * 13, 5);
			if (t % 40 == 0)
				fan(game, 2);
			break;
		}
	}

	/** Aims 2 * half + 1 bullets at the ship, 15 degrees apart. */
	final void fan(Game game, int half) {
		for (int i = -half; i <= half; i++)
			game.enemyShots.aimAtTarget(2, x, y, 6, i * 15);
	}

	/** Fires twelve shots all round, turned by t degrees. */
	final void ring(Game game, int t) {
		for (int i = 0; i < 12; i++)
			game.enemyShots.spawnAtAngle(1, x, y, t + i * 30, 4);
	}

	/** Besides the score, coins and drop: more explosions, the gauge gone and the level's end. */
	@Override
	void kill(Game game) {
		super.kill(game);
		for (int i = 0; i < 6; i++)
			game.effects.addObject(1, x + DrawHelper.randomRange(-80, 81), y + DrawHelper.randomRange(-60, 61), 0, 10);
		Game.gaugeValue = 0;
		Game.gaugeMax = 0;
		GameScreen.shakeTimer = 20;
		game.player.beginEnding();
	}
}
