/*
 * Level 4's boss: a five-bullet aimed fan every 50 frames, with 300 life.
 */
package com.garvivel.entity.npc;

import com.garvivel.graphics.Texture;

/**
 * The boss of level 4: NpcType101's body with 300 life and pattern 4.
 */
public class NpcType104 extends NpcType101 {

	public NpcType104(Texture[] images, int shieldTime) {
		super(images, shieldTime, 4, 300);
	}
}
