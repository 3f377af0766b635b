/*
 * Runs one play session. The constructor builds managers for the backdrop, player, player shots,
 * NPCs, enemy shots, effect objects, coin drops, weapon drops and the item storm, and publishes
 * itself through the static instance. loadImages and loadEffectImages fill the managers' texture
 * tables, and releaseImages releases and clears the tables that loadImages fills. restart resets
 * the managers and session counters, then each frame update moves every object and draw paints the
 * world bottom to top followed by the HUD. Score, lives, coins and gauge values are static fields
 * shared with other screens.
 */
package com.garvivel.khongkich;

import com.garvivel.common.effects.Trail;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

public final class Game
{
    /**
     * Bomb recharge counter with a ceiling of 800. While it is below 800, update raises it by one
     * or two per frame and grants one bomb charge when it reaches 800. restart sets it to 800, and
     * the HUD draws it as a ring of ticks.
     */
    int cooldown;
    GameScreen host;
    Backdrop backdrop;
    public ItemManager itemStorm;
    public Player player;
    public EffectManager coinDrops;
    public DropManager weaponDrops;
    public EntityList playerShots;
    public NpcManager npcs;
    public ShotManager enemyShots;
    public ObjectSpawner effects;
    public Trail trail;
    /**
     * Goes up by 1, or by 1.5 when AirStrikeScreen.counts[0] is positive, for each coin collected
     * in update. restart sets it back to 0.
     */
    public float hitBonus;
    public float distance;
    
    /**
     * Static, and loaded in the constructor rather than in loadImages, so releaseImages leaves it
     * loaded. draw spins it over any HUD button that cannot be used at that moment.
     */
    public static Texture spinImage;
    /**
     * Degrees, advanced by 3 on each draw and wrapped once past 360, so after the first pass it
     * takes multiples of 3 from 3 to 360.
     */
    int spinAngle = 0;
    /**
     * Cycles through 0 to 5, advancing one step per draw.
     */
    int frameIndex = 0;
    
    Texture bonusIcon;
    Texture stackIcon;
    /**
     * alpha swings between 50 and 255 in steps of alphaStep, which is 15 after restart. draw puts
     * alpha in the lowest byte of the tint used for the bomb panel overlay and sets the other
     * three bytes.
     */
    int alpha, alphaStep;
    /**
     * A positive gaugeMax marks the gauge as active. That switches the music in update and,
     * together with stackCount, makes draw show the gauge.
     */
    public static int gaugeValue;
    public static int gaugeMax;
    /**
     * Slide position of the gauge, from 0 to 10. update moves it one step per frame toward 10
     * while gaugeMax is positive and back toward 0 otherwise.
     */
    public static int stackCount;
    /**
     * Indexed by Player.stage - 1 when lives are drawn, so Player.stage must be between 1 and 4.
     */
    Texture[] stageIcons = new Texture[4];
    Texture gaugeFill;
    Texture digitFont;
    Texture buttonOnImage;
    Texture buttonOffImage;
    
    Texture panelImage;
    Texture panelOverlay;
    Texture progressTick;
    
    Texture hudFrame;
    Texture itemOneIcon;
    Texture bannerImage;
    Texture itemZeroIcon;
    
    /**
     * Whole seconds, since restart stores currentTimeMillis / 1000. draw multiplies it back by
     * 1000 to find the time played.
     */
    public long startTime;
    public long elapsed;
    boolean touching;
    public boolean gameOver;
    public boolean usedItem;
    /**
     * Selects the backdrop that loadImages loads.
     */
    public static int level = 1;
    public static int stage = 0;
    public static int lives = 3;
    public static int score = 0;
    /**
     * A float so that coin pickups can add halves. draw truncates it to an int for display.
     */
    public static float coins = 1586.0F;
    /**
     * Set by the constructor, so it holds the most recently constructed Game.
     */
    public static Game instance;

    /**
     * instance is assigned before any manager is built. ItemManager and Player receive this Game,
     * while NpcManager receives the host screen instead.
     */
    public Game(GameScreen owner)
    {
        Game.instance = this;
        this.host = owner;
        this.backdrop = new Backdrop();
        this.itemStorm = new ItemManager(this);
        this.player = new Player(this);
        this.playerShots = new EntityList();
        this.npcs = new NpcManager(this.host);
        this.enemyShots = new ShotManager();
        this.effects = new ObjectSpawner();
        this.trail = new Trail();
        this.coinDrops = new EffectManager();
        this.weaponDrops = new DropManager();
        
        spinImage = TextureLoader.load("anhgame/bjausqjcc.png");
    }

    /**
     * Resets only score and lives. coins, level and stage keep their values.
     */
    public static void resetScore()
    {
        score = 0;
        lives = 3;
    }

    /**
     * Mirrors loadImages. Each texture is passed to TextureLoader.release and its slot is then
     * nulled, and nested frame arrays are nulled too, so loadImages has to allocate them again.
     * Textures loaded by loadEffectImages are not part of this pass.
     */
    public final void releaseImages()
    {
        backdrop.release();
        npcs.releaseImages();
        {
            ShotManager shotMgr = enemyShots;
            for (int i = 0; i < shotMgr.bulletImages.length; i++)
            {
                TextureLoader.release(shotMgr.bulletImages[i]);
                shotMgr.bulletImages[i] = null;
            }
            for (int i = 0; i < shotMgr.shotImages.length; i++)
            {
                // loadImages fills only rows 0 and 1 of shotImages, so any other row can still be
                // null here.
                if (shotMgr.shotImages[i] != null)
                {
                    for (int j = 0; j < shotMgr.shotImages[i].length; j++)
                    {
                        TextureLoader.release(shotMgr.shotImages[i][j]);
                        shotMgr.shotImages[i][j] = null;
                    }
                }
                shotMgr.shotImages[i] = null;
            }
        }
        {
            ObjectSpawner spawner = effects;
            for (int i = 0; i < spawner.spriteSheets.length; i++)
            {
                // loadImages never fills row 2 of spriteSheets, so the null test is what lets that
                // row pass.
                if (spawner.spriteSheets[i] != null)
                {
                    for (int j = 0; j < spawner.spriteSheets[i].length; j++)
                    {
                        TextureLoader.release(spawner.spriteSheets[i][j]);
                        spawner.spriteSheets[i][j] = null;
                    }
                }
                spawner.spriteSheets[i] = null;
            }
        }
        {
            EffectManager effectMgr = coinDrops;
            for (int i = 0; i < effectMgr.images.length; i++)
            {
                if (effectMgr.images[i] != null)
                {
                    for (int j = 0; j < effectMgr.images[i].length; j++)
                    {
                        TextureLoader.release(effectMgr.images[i][j]);
                        effectMgr.images[i][j] = null;
                    }
                }
                effectMgr.images[i] = null;
            }
        }
        {
            DropManager dropMgr = weaponDrops;
            for (int i = 0; i < dropMgr.images.length; i++)
            {
                TextureLoader.release(dropMgr.images[i]);
                dropMgr.images[i] = null;
            }
        }
        itemStorm.releaseImages();
        TextureLoader.release(hudFrame);
        TextureLoader.release(bonusIcon);
        hudFrame = null;
        bonusIcon = null;
        TextureLoader.release(buttonOnImage);
        TextureLoader.release(buttonOffImage);
        buttonOnImage = null;
        buttonOffImage = null;
        TextureLoader.release(stackIcon);
        TextureLoader.release(gaugeFill);
        stackIcon = null;
        gaugeFill = null;
        TextureLoader.release(panelImage);
        TextureLoader.release(panelOverlay);
        TextureLoader.release(progressTick);
        panelImage = null;
        panelOverlay = null;
        progressTick = null;
        TextureLoader.release(itemOneIcon);
        TextureLoader.release(bannerImage);
        TextureLoader.release(itemZeroIcon);
        itemOneIcon = null;
        bannerImage = null;
        itemZeroIcon = null;
        TextureLoader.release(digitFont);
        digitFont = null;
        for (int i = 0; i < stageIcons.length; i++)
        {
            TextureLoader.release(stageIcons[i]);
            stageIcons[i] = null;
        }
    }

    /**
     * Hit-tests the HUD in a fixed order: pause, then item, bomb and shot. The first matching box
     * wins, so the overlapping bands go to the earlier test; for example y = 515 lands on bomb and
     * not shot. Whatever matched, the touch is still forwarded to player.touchDown at the end.
     */
    public final void onTouch(final float px, final float py)
    {
        touching = false;
        if ((px > 400.0f) && (py > 60.0f) && (py < 130.0f))
        {
            // Nút Pause
            this.host.pauseScene.show();
            GameScreen.playSound(1);
            GameScreen.shaking = false;
        }
        else if (BonusScreen.rightSide && px > 360 && py > 605 && py < 715
        || !BonusScreen.rightSide && px < 120 && py > 605 && py < 715)
        {
            // Nút Item (góc trái/phải tùy Mirrored)
            if ((AirStrikeScreen.counts[3] > 0) && !ItemManager.active)
            {
                itemStorm.useItem();
                usedItem = true;
                Sound.save();
                GameScreen.playSound(5);
            }
        }
        else if (BonusScreen.rightSide && px > 360 && py > 510 && py < 620
             || !BonusScreen.rightSide && px < 120 && py > 510 && py < 620)
        {
            // Nút Bomb (góc trái/phải tùy Mirrored)
            if (((cooldown >= 800) || (Sound.charges > 0)) && (!this.player.bombing))
            {
                this.player.bombing = true;
                Sound.charges -= 1;
                if ((Sound.charges) < 0)
                {
                    Sound.charges = 0;
                }
                Sound.save();
                GameScreen.playSound(4);
            }
        }
        else if (BonusScreen.rightSide && px > 360 && py > 415 && py < 525
             || !BonusScreen.rightSide && px < 120 && py > 415 && py < 525)
        {
            // Nút Shot (góc trái/phải tùy Mirrored)
            if (AirStrikeScreen.counts[4] > 0)
            {
                // Uses one shot from AirStrikeScreen.counts[4] and sets the player's flashTimer to
                // 120.
                --AirStrikeScreen.counts[4];
                this.player.flashTimer = 120;
                this.usedItem = true;
                Sound.save();
                GameScreen.playSound(4);
            }
        }
        // Runs on every touch, including presses that hit a HUD button.
        this.player.touchDown(px, py);
    }

    /**
     * Must run before draw, because draw reads these tables directly. Frame files are numbered
     * from 1, so index i loads file i + 1. Row 2 of spriteSheets is not filled here.
     */
    public final void loadImages()
    {
        backdrop.load(Game.level);
        npcs.loadAllImages();
        {
            ShotManager shotMgr = enemyShots;
            shotMgr.bulletImages[0] = TextureLoader.load("anhgame/s9dy.png");
            shotMgr.bulletImages[1] = TextureLoader.load("anhgame/xhso.png");
            shotMgr.bulletImages[2] = TextureLoader.load("anhgame/4fme.png");
            shotMgr.shotImages[0] = new Texture[2];
            shotMgr.shotImages[0][0] = TextureLoader.load("anhgame/zpxko.png");
            shotMgr.shotImages[0][1] = TextureLoader.load("anhgame/xqahj.png");
            shotMgr.shotImages[1] = new Texture[2];
            shotMgr.shotImages[1][0] = TextureLoader.load("anhgame/ar6qi.png");
            shotMgr.shotImages[1][1] = TextureLoader.load("anhgame/gcjtv.png");
        }
        {
            ObjectSpawner spawner = effects;
            spawner.spriteSheets[0] = new Texture[9];
            for (int i = 0; i < spawner.spriteSheets[0].length; i++)
            {
                spawner.spriteSheets[0][i] = TextureLoader.load("tx1_" + (i + 1) + ".png");
            }
            spawner.spriteSheets[1] = new Texture[4];
            for (int i = 0; i < spawner.spriteSheets[1].length; i++)
            {
                spawner.spriteSheets[1][i] = TextureLoader.load("tx12_" + (i + 1) + ".png");
            }
            spawner.spriteSheets[3] = new Texture[1];
            spawner.spriteSheets[3][0] = TextureLoader.load("anhgame/tx6_1.png");
            spawner.spriteSheets[4] = new Texture[5];
            for (int i = 0; i < spawner.spriteSheets[4].length; i++)
            {
                spawner.spriteSheets[4][i] = TextureLoader.load("anhgame/tx4_" + (i + 1) + ".png");
            }
            spawner.spriteSheets[5] = new Texture[10];
            for (int i = 0; i < spawner.spriteSheets[5].length; i++)
            {
                spawner.spriteSheets[5][i] = TextureLoader.load("anhgame/tx5_" + (i + 1) + ".png");
            }
            spawner.spriteSheets[6] = new Texture[9];
            for (int i = 0; i < spawner.spriteSheets[6].length; i++)
            {
                spawner.spriteSheets[6][i] = TextureLoader.load("anhgame/tx3_" + (i + 1) + ".png");
            }
            spawner.spriteSheets[7] = new Texture[6];
            for (int i = 0; i < spawner.spriteSheets[7].length; i++)
            {
                spawner.spriteSheets[7][i] = TextureLoader.load("anhgame/tx7_" + (i + 1) + ".png");
            }
            spawner.spriteSheets[8] = new Texture[7];
            for (int i = 0; i < spawner.spriteSheets[8].length; i++)
            {
                spawner.spriteSheets[8][i] = TextureLoader.load("anhgame/tx8_" + (i + 1) + ".png");
            }
        }
        // These three managers load their own textures. releaseImages clears coinDrops and
        // weaponDrops directly but calls itemStorm to release its own.
        coinDrops.load();
        weaponDrops.load();
        itemStorm.loadImages();
        
        hudFrame = TextureLoader.load("anhgame/caaram.png");
        bonusIcon = TextureLoader.load("anhgame/0gugc.png");
        buttonOnImage = TextureLoader.load("anhgame/sbhwj.png");
        buttonOffImage = TextureLoader.load("anhgame/enuij4.png");
        stackIcon = TextureLoader.load("anhgame/yihztoqe.png");
        gaugeFill = TextureLoader.load("anhgame/szksrvld.png");
        panelImage = TextureLoader.load("anhgame/psfzp.png");
        panelOverlay = TextureLoader.load("anhgame/jvzfi.png");
        progressTick = TextureLoader.load("anhgame/cbpvy.png");
        itemOneIcon = TextureLoader.load("anhgame/g2vu.png");
        bannerImage = TextureLoader.load("anhgame/lvbi.png");
        itemZeroIcon = TextureLoader.load("anhgame/7yw0.png");
        digitFont = TextureLoader.load("ccnq.png");
        // All four slots load the same file. The array still needs four entries because draw
        // indexes it by Player.stage - 1.
        stageIcons[0] = TextureLoader.load("anhgame/syswqx.png");
        stageIcons[1] = TextureLoader.load("anhgame/syswqx.png");
        stageIcons[2] = TextureLoader.load("anhgame/syswqx.png");
        stageIcons[3] = TextureLoader.load("anhgame/syswqx.png");
    }

    /**
     * Drag moves go straight to the player without any HUD hit test.
     */
    public final void dispatchTouch(float px, float py)
    {
        this.player.touchMove(px, py);
    }

    /**
     * Loads the player's textures for every stage and the player-shot frame rows 0 to 6, then the
     * trail.
     */
    public final void loadEffectImages()
    {
        this.player.loadAllStages();
        {
            EntityList list = playerShots;
            list.images[0] = new Texture[8];
            list.images[0][0] = TextureLoader.load("choi/h6q8q.png");
            list.images[0][1] = TextureLoader.load("choi/nj9mq.png");
            list.images[0][2] = TextureLoader.load("choi/rkbpq.png");
            list.images[0][3] = TextureLoader.load("choi/wy6if.png");
            list.images[0][4] = TextureLoader.load("choi/r65v3.png");
            list.images[0][5] = TextureLoader.load("choi/afwa4.png");
            list.images[0][6] = TextureLoader.load("choi/ybdpu.png");
            list.images[0][7] = TextureLoader.load("choi/emhob.png");
            list.images[1] = new Texture[3];
            list.images[1][0] = TextureLoader.load("choi/hqqbp.png");
            list.images[1][1] = TextureLoader.load("choi/ihwxe.png");
            list.images[1][2] = TextureLoader.load("choi/8ysbg.png");
            // Row 2 has four slots, but only slots 2 and 3 are loaded here.
            list.images[2] = new Texture[4];
            list.images[2][2] = TextureLoader.load("emhob.png");
            list.images[2][3] = TextureLoader.load("asmwp.png");
            list.images[3] = new Texture[5];
            for (int i = 0; i < list.images[3].length; i++)
            {
                list.images[3][i] = TextureLoader.load("choi/huo" + (i + 1) + ".png");
            }
            list.images[4] = new Texture[3];
            for (int i = 0; i < list.images[4].length; i++)
            {
                list.images[4][i] = TextureLoader.load("choi/hq" + (i + 1) + ".png");
            }
            list.images[5] = new Texture[2];
            list.images[5][0] = TextureLoader.load("choi/czquz.png");
            list.images[5][1] = TextureLoader.load("choi/3wtuf.png");
            list.images[6] = new Texture[2];
            list.images[6][0] = TextureLoader.load("choi/patlcab.png");
            list.images[6][1] = TextureLoader.load("choi/xuxcnpo.png");
        }
        trail.load();
    }

    /**
     * Painter's order: ground, player shadow, NPC sprites, clouds, item shade, trail, player
     * shots, player, coins, weapon drops, enemy shots, effect objects, item storm, and then the
     * HUD on top. npcs.advanceSprites is called from here, so drawing also moves NPC sprite state
     * forward.
     */
    public final void draw()
    {
        backdrop.drawGround();

        this.player.drawShadow();
        this.npcs.drawSprites();
        backdrop.drawClouds();

        if (ItemManager.active)
        {
            itemStorm.drawShade();
        }
        this.npcs.advanceSprites();
        this.trail.draw();
        this.playerShots.draw();
        this.player.drawCurrent();
        {
            EffectManager mgr = this.coinDrops;
            for (int i = 0; i < mgr.count; i++)
            {
                Effect eff = mgr.effects[i];
                switch (eff.kind)
                {
                    case 1:
                    {
                        // Maps eff.frame, which runs from 0 to frameCount - 1, onto six images.
                        // For example, frameCount 12 and frame 7 give 7 * 6 / 12 = 3.
                        DrawHelper.drawAt(eff.frames[eff.frame * 6 / eff.frameCount], eff.x - 20.0f, eff.y - 20.0f, -1);
                    }
                    break;
                }
            }
        }
        {
            DropManager mgr = this.weaponDrops;
            for (int i = 0; i < mgr.count; i++)
            {
                Drop drop = mgr.items[i];
                // Three images per player stage, picked by the drop's frame. For example, stage 2
                // with frame 1 uses index 2 * 3 - 3 + 1 = 4. Player.stage must therefore be at
                // least 1.
                DrawHelper.drawAt(drop.manager.images[Player.stage * 3 - 3 + drop.frame], drop.x - 27.0f, drop.y - 27.0f, -1);
            }
        }
        {
            ShotManager mgr = this.enemyShots;
            for (int j = 0; j < mgr.count; j++)
            {
                mgr.shots[j].draw();
            }
        }
        {
            ObjectSpawner spawner = this.effects;
            for (int i = 0; i < spawner.count; i++)
            {
                spawner.objects[i].draw();
            }
        }
        if (ItemManager.active)
        {
            itemStorm.draw();
        }
        frameIndex++;
        if (frameIndex >= 6) frameIndex = 0;
        
        DrawHelper.drawAt(hudFrame, 0, 0, -1);
        
        // Score centered horizontally top
        DrawHelper.drawNumberCentered(digitFont, 240, 30, score, -1);
        
        // Coins (top-left)
        DrawHelper.drawNumberRightAligned(digitFont, 45, 15, (int)coins, -1);
        
        // Elapsed time as min:sec:centiseconds (top-right)
        int centiseconds = (int)(System.currentTimeMillis() - 1000L * startTime) / 10;
        // Because startTime holds whole seconds, the clock starts with up to 999 ms already
        // counted. For example, 125,340 ms gives 12534 centiseconds, which is 125 s and 2 min,
        // shown as 02:05:34.
        int sec = centiseconds / 100;
        int min = sec / 60;
        DrawHelper.drawPaddedNumber(digitFont, 470, 15, centiseconds % 100, 2, -1);
        DrawHelper.drawPaddedNumber(digitFont, 422, 15, sec % 60, 2, -1);
        // Taking min % 100 keeps the minutes at two digits.
        DrawHelper.drawPaddedNumber(digitFont, 376, 15, min % 100, 2, -1);
        
        // Lives icons
        for (int i = 0; i < Game.lives; ++i)
        {
            // Draws one icon per remaining life, spaced 40 px apart on the row at y 80.
            DrawHelper.drawAt(stageIcons[Player.stage - 1], i * 40, 80, -1);
        }
        
        DrawHelper.drawAt(bonusIcon, 424, 67, -1);
        
        // A positive counts[1] also makes coins home in on the player in update, and a positive
        // counts[0] raises each coin's value. These icons show the two counts.
        if (AirStrikeScreen.counts[1] > 0)
        {
            DrawHelper.drawAt(itemOneIcon, 419, 130, -1);
            DrawHelper.drawPaddedNumber(digitFont, 465, 140, AirStrikeScreen.counts[1], 1, -1);
        }
        
        if (AirStrikeScreen.counts[0] > 0)
        {
            DrawHelper.drawAt(itemZeroIcon, 419, 170, -1);
            DrawHelper.drawPaddedNumber(digitFont, 465, 185, AirStrikeScreen.counts[0], 1, -1);
        }
        // Gauge slides in from the left while it is active
        if (stackCount > 0)
        {
            // x equals stackCount * 37 - 370, so it is -333 at step 1 and 0 at step 10. The gauge
            // therefore slides in over ten updates.
            DrawHelper.drawAt(stackIcon, stackCount * 37 - 370, 100, -1);
            if (gaugeMax > 0)
            {
                // Scales gaugeValue onto 0 to 356. For example, 50 of 200 gives ea = 89, and 356 -
                // ea = 267 is passed to drawRegion.
                int ea = gaugeValue * 356 / gaugeMax;
                DrawHelper.drawRegion(gaugeFill, stackCount * 37 - 370 + 13, 120, 356 - ea, 0, 356, 28, -1);
            }
        }
        
        spinAngle+=3; // Rotates continuously
        if (spinAngle > 360) spinAngle -= 360;
        
        if (BonusScreen.rightSide)
        {
            // Right-hand button column
            DrawHelper.drawAt(bannerImage, 373, 424, -1);
            // The shot button count, with the spinner drawn over it when no shots are left.
            DrawHelper.drawNumberCentered(digitFont, 461, 498, AirStrikeScreen.counts[4], -1);
            if (AirStrikeScreen.counts[4] <= 0)
            {
                DrawHelper.drawRotated(spinImage, 418, 469, spinAngle, 106, 105, -1);
            }
            
            DrawHelper.drawAt(panelImage, 318, 465, -1);
            // A full ring is 72 ticks of 5 degrees each. cooldown * 72 / 800 ticks are drawn, so a
            // cooldown of 400 gives 36 ticks, or half the ring.
            int steps = 72;
            for (int si = 0; si < cooldown * steps / 800; ++si)
            {
                DrawHelper.drawRotated(progressTick, 418, 565, si * 360 / steps, 3, 45, -1);
            }
            // This is the inverse of the bomb test in onTouch: the spinner shows exactly when a
            // bomb cannot be used. Otherwise the pulsing overlay is drawn.
            if ((cooldown < 800) && (Sound.charges <= 0))
            {
                DrawHelper.drawRotated(spinImage, 418, 565, spinAngle, 106, 105, -1);
            }
            else
            {
                DrawHelper.drawAt(panelOverlay, 318, 465, alpha | 0xffffff00);
            }
            DrawHelper.drawNumberCentered(digitFont, 461, 594, Sound.charges, -1);
            
            // The item button shows the on image while counts[3] is positive, and the off image
            // with the spinner otherwise.
            if (AirStrikeScreen.counts[3] > 0)
            {
                DrawHelper.drawAt(buttonOnImage, 367, 610, -1);
            }
            else
            {
                DrawHelper.drawAt(buttonOffImage, 367, 610, -1);
                DrawHelper.drawRotated(spinImage, 418, 661, spinAngle, 106, 105, -1);
            }
            DrawHelper.drawNumberCentered(digitFont, 461, 690, AirStrikeScreen.counts[3], -1);
        }
        else
        {
            // Left-hand button column
            DrawHelper.drawAt(bannerImage, 17, 424, -1);
            // Same layout as the right-hand column, with the icon positions moved by 356 px.
            DrawHelper.drawNumberCentered(digitFont, 105, 498, AirStrikeScreen.counts[4], -1);
            if (AirStrikeScreen.counts[4] <= 0)
            {
                DrawHelper.drawRotated(spinImage, 62, 469, spinAngle, 106, 105, -1);
            }
            
            DrawHelper.drawAt(panelImage, -38, 465, -1);
            int steps = 72;
            for (int si = 0; si < cooldown * steps / 800; ++si)
            {
                DrawHelper.drawRotated(progressTick, 62, 565, si * 360 / steps, 3, 45, -1);
            }
            if ((cooldown < 800) && (Sound.charges <= 0))
            {
                DrawHelper.drawRotated(spinImage, 62, 565, spinAngle, 106, 105, -1);
            }
            else
            {
                DrawHelper.drawAt(panelOverlay, -38, 465, alpha | 0xffffff00);
            }
            DrawHelper.drawNumberCentered(digitFont, 105, 594, Sound.charges, -1);
            
            if (AirStrikeScreen.counts[3] > 0)
            {
                DrawHelper.drawAt(buttonOnImage, 11, 610, -1);
            }
            else
            {
                DrawHelper.drawAt(buttonOffImage, 11, 610, -1);
                DrawHelper.drawRotated(spinImage, 62, 661, spinAngle, 106, 105, -1);
            }
            DrawHelper.drawNumberCentered(digitFont, 111, 690, AirStrikeScreen.counts[3], -1);
        }
    }

    /**
     * Resets world state and session counters before a run. Only the ItemManager static state is
     * reset here; the itemStorm instance is left as it is. It ends by setting the host's sceneId
     * to 20.
     */
    public final void restart()
    {
        backdrop.reset();
        this.player.reset();
        this.playerShots.clear();
        this.npcs.reset();
        this.enemyShots.clear();
        {
            ObjectSpawner spawner = this.effects;
            // Clears every slot up to the array length, not just the first count, so no stale
            // objects stay referenced.
            for (int i = 0; i < spawner.objects.length; i++)
            {
                spawner.objects[i] = null;
            }
            spawner.count = 0;
        }
        this.trail.reset();
        {
            EffectManager mgr = this.coinDrops;
            for (int i = 0; i < mgr.effects.length; i++)
            {
                mgr.effects[i] = null;
            }
            mgr.count = 0;
        }
        {
            DropManager mgr = this.weaponDrops;
            for (int i = 0; i < mgr.items.length; i++)
            {
                mgr.items[i] = null;
            }
            mgr.count = 0;
        }
        ItemManager.reset();
        // Starts the overlay pulse at full value and moving downward.
        alpha = 255;
        alphaStep = 15;
        this.hitBonus = 0.0f;
        this.distance = 0.0f;
        gameOver = false;
        usedItem = false;
        // Seconds since the epoch; the HUD clock counts from here.
        startTime = System.currentTimeMillis() / 1000;
        stackCount = 0;
        gaugeMax = 0;
        // Pauses the menu music if it is playing and restarts the game track from the beginning.
        // This happens only when sound is enabled.
        if (GameScreen.soundEnabled)
        {
            if (GameScreen.menuMusic.isPlaying())
            {
                GameScreen.menuMusic.pause();
            }
            GameScreen.gameMusic.seekTo(0);
            GameScreen.gameMusic.start();
        }
        // This is the same value update writes while the gauge is inactive.
        GameScreen.musicStarted = 2;
        // Starting at 800 means a bomb is ready as soon as play begins.
        cooldown = 800;
        // Guarantees at least one stored bomb charge at the start. A larger stored count is kept.
        if (Sound.charges <= 0)
        {
            Sound.charges = 1;
        }
        touching = false;
        this.host.sceneId = 20;
    }

    /**
     * Ends any touch the player was still holding.
     */
    public final void onResume()
    {
        this.player.touchUp();
    }

    /**
     * Order per frame: overlay pulse, bomb cooldown, backdrop, player shots with collisions, NPCs,
     * enemy shots, effect objects, trail, coins, weapon drops, player, item storm, then gauge
     * music. Dead entries are removed by moving the last entry into their slot and revisiting that
     * index, so list order is not preserved.
     */
    public final void update()
    {
        // Bounces between 50 and 255. For example, from 255 going down, 45 is clamped to 50 and
        // the step turns positive.
        alpha += alphaStep;
        if (alpha >= 255)
        {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        }
        else if (alpha <= 50)
        {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
        // Adds one per frame, or two when counts[5] is positive. A jump from 799 to 801 still
        // counts as reaching the ceiling, so exactly one charge is granted per refill.
        if (cooldown < 800)
        {
            ++cooldown;
            if (AirStrikeScreen.counts[5] > 0)
            {
                ++cooldown;
            }
            if (cooldown >= 800)
            {
                ++Sound.charges;
            }
        }
        backdrop.advance();
        this.playerShots.updateAndCollide(this);
        this.npcs.update(this);
        {
            ShotManager mgr = this.enemyShots;
            for (int j = 0; j < mgr.count; j++)
            {
                mgr.shots[j].step(this);
                // An enemy shot that hits the player is marked dead and removed in the same pass.
                if (this.player.hitBy(mgr.shots[j].x, mgr.shots[j].y))
                {
                    mgr.shots[j].alive = false;
                }
                if ((mgr.shots[j] != null) && (!mgr.shots[j].alive))
                {
                    // Swap-remove: the last shot fills the hole and j-- makes the loop check the
                    // moved shot.
                    mgr.shots[j] = mgr.shots[mgr.count - 1];
                    mgr.shots[mgr.count - 1] = null;
                    mgr.count--;
                    j--;
                }
            }
        }
        {
            ObjectSpawner spawner = this.effects;
            for (int i = 0; i < spawner.count; i++)
            {
                // Same swap-removal as the enemy shots.
                spawner.objects[i].update();
                if (!spawner.objects[i].alive)
                {
                    spawner.objects[i] = spawner.objects[spawner.count - 1];
                    spawner.objects[spawner.count - 1] = null;
                    spawner.count--;
                    i--;
                }
            }
        }
        this.trail.update();
        {
            EffectManager mgr = this.coinDrops;
            for (int i = 0; i < mgr.count; i++)
            {
                // Coin phases: 0 moves by its velocity for timer frames. 1 waits a random 0 to 9
                // frames. After that the coin goes to 3 and homes in when counts[1] is positive,
                // or goes to 2 and falls.
                Effect eff = mgr.effects[i];
                Player pl = this.player;
                switch (eff.kind)
                {
                    case 1:
                    {
                        ++eff.frame;
                        if (eff.frame >= eff.frameCount)
                        {
                            eff.frame = 0;
                        }
                        switch(eff.phase)
                        {
                            case 0:
                            {
                                --eff.timer;
                                eff.x += eff.vx;
                                eff.y += eff.vy;
                                if (eff.timer <= 0)
                                {
                                    // nextFloat is in [0, 1), so the truncated wait is between 0
                                    // and 9 frames.
                                    eff.timer = (int)(10.0f * GameScreen.random.nextFloat());
                                    eff.phase = 1;
                                }
                            }
                            break;
                            case 1:
                            {
                                --eff.timer;
                                if (eff.timer <= 0)
                                {
                                    if (AirStrikeScreen.counts[1] > 0)
                                    {
                                        eff.timer = 0;
                                        eff.phase = 3;
                                    }
                                    else
                                    {
                                        // The fall in phase 2 starts from rest.
                                        eff.vy = 0.0f;
                                        eff.phase = 2;
                                    }
                                }
                            }
                            break;
                            case 2:
                            {
                                // Gravity adds 1 per frame up to a speed of 25. The coin is
                                // removed once it passes y 820.
                                eff.y += eff.vy;
                                eff.vy += 1.0f;
                                if (eff.vy > 25.0f)
                                {
                                    eff.vy = 25.0f;
                                }
                                if (eff.y > 820.0f)
                                {
                                    eff.alive = false;
                                }
                            }
                            break;
                            case 3:
                            {
                                // Home in on the player with increasing speed
                                float dx = Player.posX - eff.x;
                                float dy = Player.posY - eff.y;
                                float l = (float)Math.sqrt(dx * dx + dy * dy);
                                // The direction is normalised and then scaled by timer, which
                                // starts at 0 and grows by 2 per frame up to 40. For example, with
                                // timer 10 and an offset of (30, 40), length 50 gives a velocity
                                // of (6, 8).
                                eff.vx = dx * eff.timer / l;
                                eff.vy = eff.timer * dy / l;
                                eff.x += eff.vx;
                                eff.y += eff.vy;
                                eff.timer += 2;
                                if (eff.timer > 40)
                                {
                                    eff.timer = 40;
                                }
                            }
                            break;
                        }
                        // Pickup uses a square box of 80 px on each axis, not a circle, and it is
                        // checked after every phase.
                        if ((Math.abs(eff.x - Player.posX) < 80.0f) && (Math.abs(eff.y - Player.posY) < 80.0f))
                        {
                            // Each coin adds 1 to coins and to hitBonus, or 1.5 to each when
                            // counts[0] is positive.
                            Game.coins += 1.0F;
                            if (AirStrikeScreen.counts[0] > 0)
                            {
                                Game.coins += 0.5F;
                            }
                            this.hitBonus += 1.0F;
                            if (AirStrikeScreen.counts[0] > 0)
                            {
                                this.hitBonus += 0.5F;
                            }
                            eff.alive = false;
                            GameScreen.playSound(3);
                        }
                    }
                    break;
                }
                // The same swap-removal, done once the coin is collected or has fallen off the
                // screen.
                if (!mgr.effects[i].alive)
                {
                    mgr.effects[i] = mgr.effects[mgr.count - 1];
                    mgr.effects[mgr.count - 1] = null;
                    mgr.count--;
                    i--;
                }
            }
        }
        {
            DropManager mgr = this.weaponDrops;
            for (int i = 0; i < mgr.count; i++)
            {
                Drop item = mgr.items[i];
                // Every 80 updates the drop moves to the next of frames 0, 1 and 2. The frame it
                // shows is also the weapon it grants.
                ++item.frameTimer;
                if (item.frameTimer >= 80)
                {
                    ++item.frame;
                    item.frameTimer = 0;
                    if (item.frame > 2)
                    {
                        item.frame = 0;
                    }
                }
                switch (item.kind)
                {
                    case 0:
                    {
                        // Kind 0 bounces inside the 480x800 area while life lasts, then drifts
                        // away freely. It is removed once it is more than 100 px outside that
                        // area.
                        --item.life;
                        item.x += item.vx;
                        item.y += item.vy;
                        // Bounce off the screen edges while alive, then drift away
                        if (item.life > 0)
                        {
                            if (item.x < 0.0f) item.vx = Math.abs(item.vx);
                            else if (item.x > 480.0f) item.vx = -Math.abs(item.vx);
                            if (item.y < 0.0f) item.vy = Math.abs(item.vy);
                            else if (item.y > 800.0f) item.vy = -Math.abs(item.vy);
                        }
                        if ((item.x < -100.0f) || (item.x > 600.0f) || (item.y < -100.0f) || (item.y > 900.0f))
                        {
                            item.alive = false;
                        }
                    }
                    break;
                    case 10:
                    {
                        // atan2(dx, y - py) gives an angle for which sin and -cos point at the
                        // player. For example, with the player straight above, the angle is 0, so
                        // vx = 0 and vy = -speed.
                        item.angle = (float) Math.atan2(Player.posX - item.x, item.y - Player.posY);
                        item.vx = (float) (item.speed * Math.sin(item.angle));
                        item.vy = (float) (-item.speed * Math.cos(item.angle));
                        item.x += item.vx;
                        item.y += item.vy;
                    }
                    break;
                }
                // Picked up within 20 px, since 400 is 20 squared. If the frame matches the
                // current weapon, bonusLevel rises to at most 2; otherwise the weapon switches to
                // that frame.
                if ((item.x - Player.posX) * (item.x - Player.posX) + (item.y - Player.posY) * (item.y - Player.posY) < 400.0f)
                {
                    if (item.frame == Player.weapon)
                    {
                        Player.bonusLevel += 1;
                        if (Player.bonusLevel > 2)
                        {
                            Player.bonusLevel = 2;
                        }
                    }
                    else
                    {
                        Player.weapon = item.frame;
                    }
                    item.alive = false;
                    GameScreen.playSound(2);
                }
                else if ((item.x - Player.posX) * (item.x - Player.posX) + (item.y - Player.posY) * (item.y - Player.posY) < 6400.0f)
                {
                    // Within 80 px, since 6400 is 80 squared, the drop turns into the homing kind
                    // 10 and never turns back.
                    item.kind = 10;
                    item.speed = 25.0f;
                }
                if (!mgr.items[i].alive)
                {
                    mgr.items[i] = mgr.items[mgr.count - 1];
                    mgr.items[mgr.count - 1] = null;
                    mgr.count--;
                    i--;
                }
            }
        }
        // The player updates after every pickup this frame has been applied.
        this.player.update(this.playerShots);
        if (ItemManager.active)
        {
            itemStorm.advance();
        }
        // Switch music tracks while the gauge is active
        if (gaugeMax > 0)
        {
            if (GameScreen.soundEnabled && GameScreen.gameMusic.isPlaying())
            {
                GameScreen.gameMusic.pause();
                GameScreen.bossMusic.seekTo(0);
                GameScreen.bossMusic.start();
            }
            GameScreen.musicStarted = 3;
            if (stackCount < 10)
            {
                stackCount++;
            }
        }
        else
        {
            // Game music resumes from where it was paused, because start is called without seekTo.
            if (GameScreen.soundEnabled && GameScreen.bossMusic.isPlaying())
            {
                GameScreen.bossMusic.pause();
                GameScreen.gameMusic.start();
            }
            GameScreen.musicStarted = 2;
            if (stackCount > 0)
            {
                stackCount--;
            }
        }
    }
}
