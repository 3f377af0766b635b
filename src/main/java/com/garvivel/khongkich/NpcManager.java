/*
 * Owns up to 30 NPCs in a compact array, loads their textures by group, creates them by numeric
 * type, and updates and draws them each tick. Textures must be loaded with loadAllImages() before
 * spawnNpc(), because each type is built with its group's texture array. sprites[0..count) is the
 * live range: update() fills the gap left by a dead NPC with the last one, and pickTarget(),
 * advanceSprites() and drawSprites() iterate the same range. count is static, so every instance
 * shares it, and reset() zeroes it.
 */
package com.garvivel.khongkich;

import android.util.Log;

import com.garvivel.entity.npc.Npc;
import com.garvivel.entity.npc.NpcSpawner;
import com.garvivel.entity.npc.NpcType1;
import com.garvivel.entity.npc.NpcType10;
import com.garvivel.entity.npc.NpcType101;
import com.garvivel.entity.npc.NpcType102;
import com.garvivel.entity.npc.NpcType103;
import com.garvivel.entity.npc.NpcType104;
import com.garvivel.entity.npc.NpcType105;
import com.garvivel.entity.npc.NpcType106;
import com.garvivel.entity.npc.NpcType107;
import com.garvivel.entity.npc.NpcType2;
import com.garvivel.entity.npc.NpcType20;
import com.garvivel.entity.npc.NpcType30;
import com.garvivel.entity.npc.NpcType40;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * Creates, updates and draws the NPCs.
 */
public final class NpcManager {

    /** number of active NPCs */
     public static int count = 0;

    /**
     * Recomputed by update(): NPCs strictly inside x 0..480 and y 50..700.
     */
    public int visibleCount;

    /**
     * Fixed 30 slots; spawnNpc() adds nothing once count reaches this length.
     */
    public Npc[] sprites;

    /**
     * Indexed by group: npcImages[0..4] hold two frames each for types 1/2, 10, 20, 30 and 40, and
     * effectImages[0..6] serve types 101..107; the other slots of the 13 stay empty.
     */
    Texture[][] npcImages;
    Texture[][] effectImages;

    NpcSpawner spawner;
    /**
     * Scratch list of sprite indices for pickTarget(), sized like sprites so every NPC fits.
     */
    int[] candidates;
    int spawnCounter;


    public NpcManager(GameScreen screen) {
        npcImages = new Texture[13][];
        effectImages = new Texture[13][];
        spawnCounter = 0;
        sprites = new Npc[30];
        candidates = new int[sprites.length];
        spawner = new NpcSpawner(screen);
        // Npc.sharedImage is static, so each new manager reloads and replaces it.
        Npc.sharedImage = TextureLoader.load("anhgame/dwzkfr.png");
    }

    /**
     * Loads one texture group at most once: each case checks its slot for null, so repeat calls do
     * nothing until releaseImages() clears the slots. Group 0 fills npcImages[0..4] but tests only
     * npcImages[0]; groups 1..7 fill effectImages[group - 1].
     */
    private void loadImageGroup(int group) {
        switch (group) {
        case 0:
            if (npcImages[0] == null) {
                npcImages[0] = new Texture[2];
                npcImages[0][0] = TextureLoader.load("anhgame/twjw.png");
                npcImages[0][1] = TextureLoader.load("anhgame/sfsmg.png");

                npcImages[1] = new Texture[2];
                npcImages[1][0] = TextureLoader.load("anhgame/kimp.png");
                npcImages[1][1] = TextureLoader.load("anhgame/iok4t.png");

                npcImages[2] = new Texture[2];
                npcImages[2][0] = TextureLoader.load("anhgame/cnlb.png");
                npcImages[2][1] = TextureLoader.load("anhgame/vgb92.png");

                npcImages[3] = new Texture[2];
                npcImages[3][0] = TextureLoader.load("anhgame/fyqj.png");
                npcImages[3][1] = TextureLoader.load("anhgame/swt3k.png");

                npcImages[4] = new Texture[2];
                npcImages[4][0] = TextureLoader.load("anhgame/e2ud.png");
                npcImages[4][1] = TextureLoader.load("anhgame/8crqi.png");
            }
            break;
        case 1:
            if (effectImages[0] == null) {
                effectImages[0] = new Texture[3];
                effectImages[0][0] = TextureLoader.load("xk6wbnm.png");
                effectImages[0][1] = TextureLoader.load("k9xalgr.png");
                effectImages[0][2] = TextureLoader.load("eacyduu.png");
            }
            break;
        case 2:
            if (effectImages[1] == null) {
                effectImages[1] = new Texture[3];
                effectImages[1][0] = TextureLoader.load("anhgame/wjjeklt.png");
                effectImages[1][1] = TextureLoader.load("anhgame/mstdwfx.png");
                effectImages[1][2] = TextureLoader.load("anhgame/vqhjodw.png");
            }
            break;
        case 3:
            if (effectImages[2] == null) {
                effectImages[2] = new Texture[3];
                effectImages[2][0] = TextureLoader.load("anhgame/teay8ft.png");
                effectImages[2][1] = TextureLoader.load("anhgame/td4zmgq.png");
                effectImages[2][2] = TextureLoader.load("anhgame/dgwi4hf.png");
            }
            break;
        case 4:
            if (effectImages[3] == null) {
                effectImages[3] = new Texture[3];
                effectImages[3][0] = TextureLoader.load("anhgame/mse8lln.png");
                effectImages[3][1] = TextureLoader.load("anhgame/tunxhbf.png");
                effectImages[3][2] = TextureLoader.load("anhgame/hawx5ac.png");
            }
            break;
        case 5:
            if (effectImages[4] == null) {
                effectImages[4] = new Texture[4];
                effectImages[4][0] = TextureLoader.load("anhgame/d19hvgi.png");
                effectImages[4][1] = TextureLoader.load("anhgame/fv8ale1.png");
                effectImages[4][2] = TextureLoader.load("anhgame/wo2lw5b.png");
                effectImages[4][3] = TextureLoader.load("anhgame/j3shrbb.png");
            }
            break;
        case 6:
            if (effectImages[5] == null) {
                effectImages[5] = new Texture[2];
                effectImages[5][0] = TextureLoader.load("anhgame/xnrtrax.png");
                effectImages[5][1] = TextureLoader.load("anhgame/hbrgfdn.png");
            }
            break;
        case 7:
            if (effectImages[6] == null) {
                effectImages[6] = new Texture[3];
                effectImages[6][0] = TextureLoader.load("anhgame/yeedsg3.png");
                effectImages[6][1] = TextureLoader.load("anhgame/doumtv3.png");
                effectImages[6][2] = TextureLoader.load("anhgame/kifxumv.png");
            }
            break;
        }
    }

    /**
     * delete images
     */
    public final void releaseImages() {
        // Nulls every texture and group slot, so the null checks in loadImageGroup() load them
        // again on the next loadAllImages().
        for (int i = 0; i < npcImages.length; i++) {
            if (npcImages[i] != null) {
                for (int j = 0; j < npcImages[i].length; j++) {
                    npcImages[i][j] = null;
                }
            }
            npcImages[i] = null;
        }
        for (int i = 0; i < effectImages.length; i++) {
            if (effectImages[i] != null) {
                for (int j = 0; j < effectImages[i].length; j++) {
                    effectImages[i][j] = null;
                }
            }
            effectImages[i] = null;
        }
    }

    /**
     * create an NPC of the given type at the given location
     * 
     * @param entityType type
     * @param x x
     * @param y y
     * @param angle direction
     */
    public final void spawnNpc(int entityType, float x, float y, float angle, float spd, int shieldTime) {
        int j;
        for (j = 0; j < 20; j++)
            Log.d("***create NPC***", entityType + "   " + shieldTime);
        // A new NPC goes at index count; j is -1 when all 30 slots are used, and then the request
        // is dropped.
        j = count < sprites.length ? count : -1;
        if (j >= 0) {
            switch (entityType) {
            // Types 1 and 2 share npcImages[0]; types 10, 20, 30 and 40 use npcImages[1..4].
            case 1:
                sprites[j] = new NpcType1(npcImages[0], x, y, angle, spd, shieldTime);
                break;
            case 2:
                sprites[j] = new NpcType2(npcImages[0], x, y, angle, spd, shieldTime);
                break;
            case 10:
                sprites[j] = new NpcType10(npcImages[1], x, y, angle, spd, shieldTime);
                break;
            case 20:
                sprites[j] = new NpcType20(npcImages[2], x, y, angle, spd, shieldTime);
                break;
            case 30:
                sprites[j] = new NpcType30(npcImages[3], x, y, angle, spd, shieldTime);
                break;
            case 40:
                sprites[j] = new NpcType40(npcImages[4], x, y, angle, spd, shieldTime);
                break;

            // Effect types 101..107 map to effectImages[0..6] and receive only shieldTime, not
            // position, angle or speed.
            case 101:
                sprites[j] = new NpcType101(effectImages[0], shieldTime);
                break;
            case 102:
                sprites[j] = new NpcType102(effectImages[1], shieldTime);
                break;
            case 103:
                sprites[j] = new NpcType103(effectImages[2], shieldTime);
                break;
            case 104:
                sprites[j] = new NpcType104(effectImages[3], shieldTime);
                break;
            case 105:
                sprites[j] = new NpcType105(effectImages[4], shieldTime);
                break;
            case 106:
                sprites[j] = new NpcType106(effectImages[5], shieldTime);
                break;
            case 107:
                sprites[j] = new NpcType107(effectImages[6], shieldTime);
                break;
            }
            count++;
        }

    }

    /**
     * updates the spawner and all NPCs, removes dead ones and counts the visible ones
     */
    public final void update(Game game) {
        // Runs before the loop, so NPCs added during this call are already inside count and get
        // updated this tick.
        spawner.update(this);
        visibleCount = 0;
        for (int i = 0; i < count; i++) {
            sprites[i].update(game);
            if (sprites[i].alive == false) {
                // the last element takes the place of the removed one
                sprites[i] = sprites[count - 1];
                sprites[count - 1] = null;
                count--;
                // i-- revisits index i, which now holds the moved NPC that has not been updated
                // yet this tick. For example, with count 3 and sprites[0] dead, sprites[2] moves
                // to 0, count becomes 2 and the loop checks 0 again. If i was the last index, the
                // loop simply ends.
                i--;
            } else if (sprites[i].x > 0 && sprites[i].x < 480 && sprites[i].y > 50 && sprites[i].y < 700) {
                visibleCount++;
            }
        }
    }

    /**
     * picks a random living on-screen NPC, or null if there is none
     */
    public final Npc pickTarget() {
        int j = -1;
        if (count > 0) {
            int num = 0;
            for (int i = 0; i < count; i++) {
                // Only living NPCs strictly inside x 0..480 and y 0..800 qualify, a taller window
                // than the one visibleCount uses.
                if (!(sprites[i].alive && sprites[i].x > 0 && sprites[i].x < 480 && sprites[i].y > 0 && sprites[i].y < 800)) {
                    continue;
                }
                candidates[num++] = i;
            }
            //select target
            j = num > 0 ? candidates[DrawHelper.randomRange(0, num)] : -1;

        }
        // j stays -1 when count is 0 or no NPC passes the filter, giving null.
        return j >= 0 ? sprites[j] : null;
    }

    /**
     * load image
     */
    public final void loadAllImages() {
        loadImageGroup(0);
        loadImageGroup(1);
        loadImageGroup(2);
        loadImageGroup(3);
        loadImageGroup(4);
        loadImageGroup(5);
        loadImageGroup(6);
        loadImageGroup(7);
    }


    public final void advanceSprites() {
        for (int i = 0; i < count; i++) {
            // animate() runs on every call; hitTimer also counts down by one while it is non-zero.
            if (sprites[i].hitTimer == 0) {
                sprites[i].animate();
            } else {
                sprites[i].animate();
                sprites[i].hitTimer--;
            }

        }
    }
    
    /**
     * draws the NPCs left of x = 500
     */
    public final void drawSprites() {
        for (int i = 0; i < count; i++) {
            // NPCs at x 500 or more are skipped; nothing else limits drawing.
            if (sprites[i].x < 500)
                sprites[i].draw();
        }
    }

    public final void reset() {
        // Clears all 30 slots, not only the live range, so no old reference is left past count.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = null;
        }
        count = 0;
        spawnCounter = 0;
        visibleCount = 0;
        // The spawner restarts at the current Game.level.
        spawner.reset(Game.level);

    }
}
