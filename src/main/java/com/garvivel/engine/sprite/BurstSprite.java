/*
 * A shell that flies like any other shot but bursts once, on a hit or when its fuse runs out, and
 * damages every living enemy near the burst.
 */
package com.garvivel.engine.sprite;

import com.garvivel.entity.npc.Npc;
import com.garvivel.graphics.Texture;
import com.garvivel.khongkich.Game;
import com.garvivel.khongkich.NpcManager;

/**
 * A shell along angle degrees, force pixels an update; it bursts on a hit or when its fuse of
 * updates runs out, striking every enemy within 100 pixels.
 */
public class BurstSprite extends ShotSprite {

	int fuse;

	public BurstSprite(Texture[] frames, float x, float y, float force, float angle, float fuse) {
		super(frames, x, y, dxFor(force, angle), force, angle, 0);
		// A fuse of zero or less falls back to 20 updates.
		this.fuse = fuse > 0 ? (int) fuse : 20;
	}

	@Override
	public void step(Game g) {
		super.step(g);
		// A shell already killed off screen by super.step does not burst. In the preview, where g
		// is null, it just dies.
		if (--fuse <= 0 && alive) {
			if (g != null) {
				onCollide(g);
			}
			alive = false;
		}
	}

	@Override
	public void onCollide(Game g) {
		alive = false;
		// The burst effect is added once, whatever the number of enemies struck.
		g.effects.addObject(11, x, y, 0, 10);
		for (int i = 0; i < NpcManager.count; i++) {
			Npc npc = g.npcs.sprites[i];
			// The check uses squared distance against 100 squared, which is 10000, so no square
			// root is needed.
			float ex = npc.x - x, ey = npc.y - y;
			if (npc.alive && ex * ex + ey * ey < 100.0F * 100.0F) {
				// Testing the enemy at its own centre passes its box check for any positive size,
				// so each enemy within range takes one hit.
				npc.collidesWith(npc.x, npc.y, 0, g);
			}
		}
	}
}
