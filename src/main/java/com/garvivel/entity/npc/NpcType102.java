/*
 * Level 2's boss: one 12-shot ring every 30 frames, with 200 life.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;

/**
 * The boss of level 2: NpcType101's body with 200 life and pattern 2.
 */
public class NpcType102 extends NpcType101 {

	public NpcType102(Texture[] images, int shieldTime) {
		super(images, shieldTime, 2, 200);
	}
}
