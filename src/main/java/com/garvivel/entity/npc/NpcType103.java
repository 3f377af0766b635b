/*
 * Level 3's boss: one shot every 4 frames at t * 13 degrees, a spiral.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;

/**
 * The boss of level 3: NpcType101's body with 250 life and pattern 3.
 */
public class NpcType103 extends NpcType101 {

	public NpcType103(Texture[] images, int shieldTime) {
		super(images, shieldTime, 3, 250);
	}
}
