/*
 * A missile that re-aims every update toward a chosen living enemy, turning at most 12 degrees per
 * update, and recomputes its speed from its angle before it moves.
 */
package com.garvivel.engine.sprite;

import com.garvivel.entity.npc.Npc;
import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;

/**
 * A homing missile: it leaves along angle degrees at speed pixels an update and turns up to 12
 * degrees an update toward an enemy that NpcManager.pickTarget chose; it dies on its first hit.
 */
public class ChaserSprite extends ShotSprite {

	final float speed;
	Npc target;

	public ChaserSprite(Texture[] frames, float x, float y, float angle, float speed) {
		super(frames, x, y, 0, 0, angle, 0);
		// A speed of zero or less falls back to 15 pixels per update.
		this.speed = speed > 0 ? speed : 15.0F;
	}

	@Override
	public void step(Game g) {
		// A new target is picked only when there is none or the old one has died. With g null, as
		// in the preview, it keeps flying straight.
		if (g != null && (target == null || !target.alive)) {
			target = g.npcs.pickTarget();
		}
		if (target != null) {
			// atan2 of (dx, -dy) gives degrees with 0 pointing up and 90 pointing right, matching
			// angle.
			float want = (float) Math.toDegrees(Math.atan2(target.x - x, y - target.y));
			// The shortest turn, between -180 and 180 degrees.
			float turn = ((want - angle) % 360.0F + 540.0F) % 360.0F - 180.0F;
			// Example: want 350, angle 10 gives a turn of ((340+540) % 360) - 180 = -20, clamped
			// to -12, so the angle becomes -2.
			angle += Math.max(-12.0F, Math.min(12.0F, turn));
		}
		dx = (float) (speed * Math.sin(Math.toRadians(angle)));
		dy = (float) (-speed * Math.cos(Math.toRadians(angle)));
		super.step(g);
	}
}
