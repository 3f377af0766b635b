/*
 * Level 7's boss: pattern 3's spiral plus a five-bullet fan every 40 frames.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;

/**
 * The boss of level 7: NpcType101's body with 500 life and pattern 7.
 */
public class NpcType107 extends NpcType101 {

	public NpcType107(Texture[] images, int shieldTime) {
		super(images, shieldTime, 7, 500);
	}
}
