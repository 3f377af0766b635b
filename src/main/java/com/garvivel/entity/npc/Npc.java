/*
 * An enemy whose subclasses set its life, box, score, coins and drop odds. update moves it, fires
 * and then calls tick. A shot's hit goes through collidesWith, which may call onHit and kill.
 * Static Game and GameScreen fields receive the score and the screen shake.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.DrawHelper;
import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.GameScreen;

/**
 * An enemy. It moves by its angle (0 up, 90 right, the shots' convention) and speed, takes one
 * point of life a hit once its shield has run out, and on death pays its score and leaves an
 * explosion, coins and perhaps a weapon drop.
 */
public abstract class Npc {

	/** The shield drawn over every NPC while its shieldTime lasts. */
	public static Texture sharedImage;

	public float x, y;
	public boolean alive = true;
	/** Frames of the hit flash left; NpcManager counts it down. */
	public int hitTimer;

	Texture[] images;
	float angle, speed;
	int shieldTime;
	/** Frames since the NPC was made. */
	int timer;
	int life;
	int frame, frameTimer;
	/** Half the box a shot must hit. */
	float halfWidth, halfHeight;
	int score, coins;
	/** One drop in dropOdds kills (1: always, 0: never). */
	int dropOdds;

	/**
	 * Life, box size, score and rewards start at zero. Each subclass sets them after this
	 * constructor.
	 */
	Npc(Texture[] images, float x, float y, float angle, float speed, int shieldTime) {
		this.images = images;
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.speed = speed;
		this.shieldTime = shieldTime;
	}

	/**
	 * Sets the life for the level's stage (the cell of the level select): each stage past the
	 * first adds half of it.
	 */
	final void setLife(int base) {
		// Integer maths, for example base 2: stage 0 gives 2, stage 1 gives 2 + 1 = 3, and stage 3
		// gives 2 + 3 = 5.
		life = base + base * Game.stage / 2;
	}

	/** Moves one frame by angle and speed. */
	final void move() {
		double rad = Math.PI * angle / 180;
		x += (float) (speed * Math.sin(rad));
		// y decreases toward the top, so angle 0 moves up and 90 moves right.
		y -= (float) (speed * Math.cos(rad));
	}

	/** Counts the frame and the shield, and kills an NPC that has left the screen far enough. */
	final void tick() {
		timer++;
		if (shieldTime > 0)
			shieldTime--;
		// These bounds lie well outside the 480 by 800 screen, so enemies can enter from off
		// screen without dying.
		if (x < -150 || x > 630 || y < -250 || y > 950)
			alive = false;
	}

	/** True while the NPC is where the ship can see it, the only place it fires from. */
	final boolean onScreen() {
		return x > 0 && x < 480 && y > 0 && y < 700;
	}

	public abstract void update(Game game);

	public void animate() {
		// The frame advances every 4 calls and wraps to the first image.
		if (++frameTimer >= 4) {
			frameTimer = 0;
			frame = (frame + 1) % images.length;
		}
	}

	/** Draws the frame centred on (x, y), red while hit, then the shield over it. */
	public void draw() {
		Texture t = images[frame];
		// The images are turned 180 degrees from angle, so they face along the flight for an image
		// drawn pointing down. The colour is a red tint while hitTimer runs.
		DrawHelper.drawRotated(t, x, y, angle - 180, t.size.width / 2, t.size.height / 2, hitTimer > 0 ? 0xFF6060FF : -1);
		drawShield();
	}

	final void drawShield() {
		if (shieldTime > 0)
			DrawHelper.drawAt(sharedImage, x - sharedImage.size.width / 2, y - sharedImage.size.height / 2, -1);
	}

	/**
	 * Tests a shot at (sx, sy) against this NPC's box. A hit shows a spark and, once the shield is
	 * gone, costs a life; the last one kills.
	 */
	public boolean collidesWith(float sx, float sy, float angle, Game game) {
		// A hit needs the shot strictly inside both half-sizes, so an enemy with a zero box is
		// never hit.
		if (!alive || Math.abs(sx - x) >= halfWidth || Math.abs(sy - y) >= halfHeight)
			return false;
		game.effects.addObject(10, sx, sy, 0, 0);
		// A shielded enemy still returns true and shows the spark, so the shot is spent without
		// any damage.
		if (shieldTime <= 0) {
			hitTimer = 3;
			life--;
			onHit();
			if (life <= 0)
				kill(game);
		}
		return true;
	}

	/** Called after a hit has cost a life. */
	void onHit() {
	}

	/** Pays the score, blows up and leaves coins and perhaps a weapon drop. */
	void kill(Game game) {
		// Set first, so further shots in the same update miss this enemy.
		alive = false;
		Game.score += score;
		game.effects.addObject(1, x, y, 0, 10);
		for (int i = 0; i < coins; i++)
			game.coinDrops.spawnAt(x, y);
		// Only a positive dropOdds can roll; 0 never drops.
		if (dropOdds > 0 && DrawHelper.randomRange(0, dropOdds) == 0)
			game.weaponDrops.spawnAt(x, y);
		GameScreen.shakeTimer = 4;
	}
}
