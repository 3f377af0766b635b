/*
 * Level 6's boss: two opposite shots every 4 frames at t * 11 degrees.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;

/**
 * The boss of level 6: NpcType101's body with 400 life and pattern 6.
 */
public class NpcType106 extends NpcType101 {

	public NpcType106(Texture[] images, int shieldTime) {
		super(images, shieldTime, 6, 400);
	}
}
