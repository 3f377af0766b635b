/*
 * Stores up to 100 spawned objects in a fixed array and creates them by kind. Each kind pairs an
 * object class with one of the sprite sheets in spriteSheets. count is the next free slot, and
 * addObject only ever raises it.
 */
package com.garvivel.khongkich;

import com.garvivel.game.objects.BounceObject;
import com.garvivel.game.objects.DriftObject;
import com.garvivel.game.objects.FadeObject;
import com.garvivel.game.objects.MorphObject;
import com.garvivel.game.objects.SpawnedObject;
import com.garvivel.graphics.Texture;

public final class ObjectSpawner {

	int count;
	
	/**
	 * There are sixteen sheet slots; addObject reads indexes 0, 1 and 3 to 8.
	 */
	Texture[][] spriteSheets = new Texture[16][];
	
	SpawnedObject[] objects = new SpawnedObject[100];
	
	/**
	 * A request with the array full is dropped without notice. An unlisted kind still raises count
	 * and leaves that slot as it was.
	 */
	public final void addObject(int kind, float x, float y, int param1, int param2) {
		if(this.count < this.objects.length) {
			switch(kind) {
			case 1:
				objects[count] = new SpawnedObject(spriteSheets[0], x, y, param1, param2);
				GameScreen.playSound(0);
				break;
			case 2:
				objects[count] = new SpawnedObject(spriteSheets[6], x, y, param1, param2);
				break;
			case 10:
				// Kind 10 ignores param2 and passes a random 4, 5 or 6 instead.
				objects[count] = new SpawnedObject(spriteSheets[1], x, y, param1, DrawHelper.randomRange(4, 7));
				break;
			case 11:
				objects[count] = new SpawnedObject(spriteSheets[5], x, y, param1, param2);
				break;
			case 20:
				objects[count] = new DriftObject(spriteSheets[3], x, y, param1, param2);
				break;
			case 30:
				objects[count] = new BounceObject(spriteSheets[4], x, y, param1, param2);
				break;
			case 40:
				// FadeObject takes only param1.
				objects[count] = new FadeObject(spriteSheets[7], x, y, param1);
				break;
			case 50:
				objects[count] = new MorphObject(spriteSheets[8], x, y, param1, param2);
				break;
			}
			count++;
		}
	}
}
