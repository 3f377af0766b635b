/*
 * Keeps up to 1000 shots in an append-only array. spawn() builds a sprite of the given type at
 * index count, and spawnAtAngle() and aimAtTarget() first turn a heading in degrees into velocity.
 * clear() empties every slot, and GameFlags.shotsBlocked suppresses all spawning.
 */
package com.garvivel.khongkich;

import com.garvivel.engine.sprite.GhostSprite;
import com.garvivel.engine.sprite.ShotSprite;
import com.garvivel.engine.sprite.Sprite;
import com.garvivel.graphics.Texture;

/**
 * Shot manager
 */
public final class ShotManager {

    Sprite[] shots;
    int count;
    Texture[] bulletImages;
    Texture[][] shotImages;
    

    public ShotManager() {
        bulletImages = new Texture[3];
        shotImages = new Texture[2][];
        // 创建炮弹序列
        shots = new Sprite[1000];
    }

    

    public final void clear() {
        for (int i = 0; i < shots.length; i++) {
            shots[i] = null;
        }
        count = 0;
    }

    /**
     * thêm đạn bằng cách góc
     * 
     * @param angle degrees
     */
    public final void spawnAtAngle(int state, float x, float y, float angle, float speed) {
        // 0 degrees points up (dy = -speed) and 90 points right; for example, angle 90 at speed 5
        // gives dx 5 and dy about 0.
        float rad = (float) (Math.PI * angle / 180);
        spawn(state, x, y, (float) (speed * Math.sin(rad)), -(float) (speed * Math.cos(rad)), angle);
    }

    /**
     * thêm tọa độ đạn
     */
    public final void spawn(int entityType, float x, float y, float dx, float dy, float angle) {
        if (GameFlags.shotsBlocked)
            return;
        if (count < shots.length) {
            switch (entityType) {
            // Type 1 uses shotImages[1] and type 2 uses bulletImages[0].
            case 1:
                shots[count] = new GhostSprite(shotImages[1], x, y, dx, dy, 0);
                break;
            case 2:
                shots[count] = new ShotSprite(bulletImages[0], x, y, dx, dy, angle, 0.0F);
                break;
            }
            count++;
        }

    }

    /**
     * spawns a shot aimed at the player, turned by deviation degrees
     */
    public final void aimAtTarget(int state, float sX, float sY, float speed, float deviation) {
        // atan2(dx, sY - pY) measures the heading clockwise from up, matching spawnAtAngle(); a
        // player straight below gives 180. 3.1415 stands in for pi in both conversions.
        float angle = deviation + (float) Math.atan2(Player.posX - sX, sY - Player.posY) * 180 / 3.1415F;
        float rad = angle * 3.1415F / 180;
        spawn(state, sX, sY, (float) (speed * Math.sin(rad)), -(float) (speed * Math.cos(rad)), angle);
    }

}
