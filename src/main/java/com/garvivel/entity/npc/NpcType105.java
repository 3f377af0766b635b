/*
 * Level 5's boss: a ring every 30 frames and a three-bullet fan every 45.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;

/**
 * The boss of level 5: NpcType101's body with 350 life and pattern 5.
 */
public class NpcType105 extends NpcType101 {

	public NpcType105(Texture[] images, int shieldTime) {
		super(images, shieldTime, 5, 350);
	}
}
