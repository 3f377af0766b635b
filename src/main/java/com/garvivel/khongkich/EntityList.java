/*
 * Holds up to 1000 sprites in a packed array whose first count slots are live, and builds them
 * from numeric type codes. addEntity picks the sprite class and its texture row from images.
 * addEntityAtAngle first turns a heading in degrees into the speed and force arguments.
 * updateAndCollide steps each sprite, tests it against the game's NPCs and drops dead ones by
 * swapping, and draw renders the live prefix in array order. images must be filled before any
 * addEntity call, since each case reads it directly.
 */
package com.garvivel.khongkich;

import com.garvivel.engine.sprite.BeamSprite;
import com.garvivel.engine.sprite.BurstSprite;
import com.garvivel.engine.sprite.ChaserSprite;
import com.garvivel.engine.sprite.GhostSprite;
import com.garvivel.engine.sprite.LaserSprite;
import com.garvivel.engine.sprite.OrbitSprite;
import com.garvivel.engine.sprite.ShotSprite;
import com.garvivel.engine.sprite.SplashSprite;
import com.garvivel.engine.sprite.Sprite;
import com.garvivel.engine.sprite.TrailSprite;
import com.garvivel.graphics.Texture;

public final class EntityList {
	  /**
	   * Slots 0 to count-1 are live. Capacity is fixed at 1000, and addEntity ignores requests
	   * once the array is full.
	   */
	  Sprite[] entities = new Sprite[1000];
	  /**
	   * Texture rows by sprite family: types 1 to 8 take a single texture from row 0 by column,
	   * and the other types take a whole row from 1 to 6.
	   */
	  Texture[][] images = new Texture[13][];
	  int count;

	  public final void draw() {
	    for (int i = 0; i < this.count; i++) {
	      this.entities[i].draw();
	    }
	  }

	  public final void addEntity(int type, float x, float y, float speed, float force, float param) {
	    // Shorthand for the full form with pitch 0.
	    addEntity(type, x, y, speed, force, 0.0F, param);
	  }

	  public final void addEntity(int type, float x, float y, float speed, float force, float pitch, float param) {
	    // When full, the request is dropped without error and count is unchanged.
	    if (this.count < this.entities.length) {
	      switch (type) {
	      case 1:
	        this.entities[this.count] = new ShotSprite(this.images[0][0], x, y, speed, force, pitch, param);
	        break;
	      case 2:
	        this.entities[this.count] = new ShotSprite(this.images[0][1], x, y, speed, force, pitch, param);
	        break;
	      case 3:
	        this.entities[this.count] = new ShotSprite(this.images[0][2], x, y, speed, force, pitch, param);
	        break;
	      case 4:
	        this.entities[this.count] = new ShotSprite(this.images[0][3], x, y, speed, force, pitch, param);
	        break;
	      case 5:
	        this.entities[this.count] = new LaserSprite(this.images[0][4], x, y, force, pitch, param);
	        break;
	      case 6:
	        this.entities[this.count] = new ShotSprite(this.images[0][5], x, y, speed, force, pitch, param);
	        break;
	      case 7:
	        this.entities[this.count] = new ShotSprite(this.images[0][6], x, y, speed, force, pitch, param);
	        break;
	      case 8:
	        this.entities[this.count] = new ShotSprite(this.images[0][7], x, y, speed, force, pitch, param);
	        break;
	      case 10:
	        this.entities[this.count] = new GhostSprite(this.images[1], x, y, speed, force, param);
	        break;
	      case 20:
	        this.entities[this.count] = new ChaserSprite(this.images[2], x, y, pitch, param);
	        break;
	      case 30:
	        this.entities[this.count] = new OrbitSprite(this.images[1], x, y, pitch, param);
	        break;
	      case 40:
	        this.entities[this.count] = new SplashSprite(this.images[3], x, y, pitch, force, param);
	        break;
	      case 41:
	        this.entities[this.count] = new BeamSprite(this.images[4], x, y, pitch, force, param);
	        break;
	      case 50:
	        this.entities[this.count] = new BurstSprite(this.images[5], x, y, force, pitch, param);
	        break;
	      case 60:
	        // Unlike the other families, the trail sprite is built without an x or y position.
	        this.entities[this.count] = new TrailSprite(this.images[6], force, pitch, param);
	        break;
	      }

	      this.count += 1;
	    }
	  }

	  /**
	   * For each entity, step runs first and the NPC test then uses its new position. Only the
	   * first NPC that collides triggers onCollide.
	   */
	  public final void updateAndCollide(Game g) {
	    int i = 0;
	    while (i < this.count) {
	      this.entities[i].step(g);
	      if (g != null) {
	        // The trail flag is read after step and cleared before the NPC checks. floorY
	        // returns to 800 only if neither step nor a collision for this entity set it.
	        boolean cutThisFrame = TrailSprite.trailCut;
	        TrailSprite.trailCut = false;
	        for (int j = 0; j < g.npcs.count; j++) {
	          if (g.npcs.sprites[j].collidesWith(this.entities[i].x, this.entities[i].y, this.entities[i].angle, g)) {
	            this.entities[i].onCollide(g);
	            break;
	          }
	        }

	        if ((!cutThisFrame) && (!TrailSprite.trailCut)) {
	          TrailSprite.floorY = 800.0F;
	        }
	      }

	      // dead entities are replaced by the last one in the list
	      if (!this.entities[i].alive)
	      {
	        this.entities[i] = this.entities[(this.count - 1)];
	        this.entities[(this.count - 1)] = null;
	        this.count -= 1;
	        // Step back so the entity just moved into slot i is stepped and tested in this same
	        // pass, at the cost of list order. Example: count 5 and slot 1 dies, so slot 4 moves
	        // to 1, count becomes 4, and after i++ the loop visits slot 1 again.
	        i--;
	      }

	      i++;
	    }
	  }

	  public final void clear() {
	    // Nulls every slot, not just the live prefix, so no removed sprite stays referenced.
	    for (int i = 0; i < this.entities.length; i++) {
	      this.entities[i] = null;
	    }

	    this.count = 0;
	  }

	  public final void addEntityAtAngle(int type, float x, float y, float rot, float speed, float param) {
	    // rot is in degrees and is also passed on as the pitch. Example: rot 90 with speed 10
	    // gives speed 10 and force about 0, while rot 0 gives speed 0 and force -10.
	    float rad = (float)(Math.PI * rot / 180.0D);
	    addEntity(type, x, y, (float)(speed * Math.sin(rad)), (float)(-speed * Math.cos(rad)), rot, param);
	  }
	}
