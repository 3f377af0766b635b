/*
 * Runs a four-slot carousel screen where the player picks a stage, pays coins to unlock slots 1 to
 * 3, and watches a preview of the chosen stage firing. reset() enters the screen. After that,
 * update() and draw() run each frame, and onTouch, dragTo and cancelDrag feed in touch input, all
 * branching on state. States 0 and 1 run a short fade on timer. State 2 accepts taps and counts
 * timer down after a button press. States 3 and 4 move offset until the carousel snaps to a
 * neighbouring slot. Player.stage is kept equal to slot + 1 and picks both the preview and the
 * stage that starts.
 */
package com.garvivel.khongkich;

import com.garvivel.coins.GameAdManager;
import com.garvivel.graphics.ShapeRenderer;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

public final class LaneSelectScreen {
    /**
     * Unlock flags for slots 1 to 3, indexed slot - 1; slot 0 has no entry and is always playable.
     * They are static, so every instance shares them, and onTouch sets an entry before calling
     * Settings.save().
     */
    public static boolean[] slotUnlocked = new boolean[]{true, true, true};
    /**
     * Coin price for each lockable slot, indexed like slotUnlocked, so slot 2 costs
     * unlockCosts[1], which is 15000.
     */
    public static int[] unlockCosts = new int[]{5000, 15000, 30000};
    /**
     * Per-frame change of offset in state 4: +13 slides toward the previous slot and -13 toward
     * the next, so a full 130-pixel slide takes ten frames.
     */
    float swingSpeed;
    /**
     * Pulsing opacity for frameImage, bounced between 50 and 255 by update().
     */
    int alpha;
    /**
     * Signed step added to alpha each frame; its sign flips at either bound.
     */
    int alphaStep;
    Texture background;
    /**
     * Horizontal carousel displacement in pixels; 0 means at rest, and reaching plus or minus 130
     * completes a move.
     */
    float offset;
    /**
     * danceFrame cycles 0 to 2, stepping every 70 ticks; danceAngle grows by 5 per frame and
     * places the preview sprite on a circle.
     */
    int danceFrame;
    int danceAngle;
    int danceTick;
    /**
     * Which bottom button was pressed: 0 for left, 1 for right, and -1 after reset so neither
     * glows.
     */
    int selectedSide;
    Texture titleImage;
    Texture coinIcon;
    Texture arrowImage;
    Texture frameImage;
    // 0 fade in, 1 fade out, 2 idle, 3 dragging, 4 sliding to the next slot
    int state;
    /**
     * dragX tracks the latest finger position and dragStartX the touch-down position; their
     * difference becomes offset while dragging.
     */
    float dragX;
    float dragStartX;
    /**
     * Index 0 to 3 of the centred carousel slot.
     */
    int slot;
    Texture hintImage;
    /**
     * Counts up to 5 frames while a locked slot is centred, fading in the unlock price.
     */
    int hintCount;
    /**
     * Holds fade progress from 0 to 10 in states 0 and 1. In state 2 it holds the frames left,
     * starting at 4, before a pressed button's action runs, and taps are ignored while it is
     * nonzero.
     */
    int timer;
    Texture[] buttonImages = new Texture[4];
    /**
     * Two images per slot: index 2i shows at the sides and 2i + 1 at the centre, cross-faded by
     * drawSlot.
     */
    Texture[] slotImages = new Texture[8];
    Texture[] chooseImages = new Texture[6];
    /**
     * Three animation frames per stage, found at (stage - 1) * 3 + danceFrame.
     */
    Texture[] danceImages = new Texture[12];
    GameScreen game;

    public LaneSelectScreen(GameScreen game) {
        this.game = game;
    }

    /**
     * Draws the carousel, unlock hint and both buttons, with the parameter alpha as overall
     * opacity in the low byte of an RGBA colour. The frame multiplies it by the pulsing field, so
     * a parameter of 255 with a pulse of 100 gives 100.
     */
    private void drawFade(int alpha) {
        int opacity = 0xffffff00 | alpha;
        DrawHelper.drawAt(titleImage, 25.0f, 98.0f, opacity);
        DrawHelper.drawAt(frameImage, 194.0f, 502.0f, 0xffffff00 | (this.alpha * alpha) / 255);
        // At rest the neighbours sit at x 120 and 380 at scale 10, and the centre slot sits at 250
        // at full size.
        if (this.offset == 0.0f) {
            drawSlot((slot + 3) % 4, 120.0f, 10.0f, alpha);
            drawSlot((slot + 1) % 4, 380.0f, 10.0f, alpha);
            drawSlot(slot, 250.0f, 0.0f, alpha);
        } else if (this.offset > 0.0f) {
            float shift = this.offset / 13.0f;
            drawSlot((slot + 2) % 4, 90.0f + 2.0f * shift, 10.0f, (int) (alpha * shift / 10.0f));
            drawSlot((slot + 1) % 4, 380.0f + 2.0f * shift, 10.0f, (int) (alpha * (10.0f - shift) / 10.0f));
            drawSlot((slot + 3) % 4, 120.0f + this.offset, 10.0f - shift, alpha);
            drawSlot(slot, 250.0f + this.offset, shift, alpha);
        } else if (this.offset < 0.0f) {
            float shift = (-this.offset) / 13.0f;
            drawSlot((slot + 2) % 4, 400.0f - 2.0f * shift, 10.0f, (int) (alpha * shift / 10.0f));
            drawSlot((slot + 3) % 4, 120.0f - 2.0f * shift, 10.0f, (int) (alpha * (10.0f - shift) / 10.0f));
            drawSlot((slot + 1) % 4, 380.0f + this.offset, 10.0f - shift, alpha);
            drawSlot(slot, 250.0f + this.offset, shift, alpha);
        }
        // hintCount only rises while a locked slot above 0 is centred, so slot - 1 is a valid
        // index here; opacity rises in fifths as it counts to 5.
        if (hintCount > 0) {
            DrawHelper.drawAt(coinIcon, 152.0f, 645.0f, 0xffffff00 | (hintCount * alpha) / 5);
            DrawHelper.drawAt(hintImage, 264.0f, 567.0f, 0xffffff00 | (hintCount * alpha) / 5);
            DrawHelper.drawNumberLeftAligned(game.itemShopScene.digitsImage, 317.0f, 660.0f, unlockCosts[slot - 1], 0xffffff00 | (hintCount * alpha) / 5);
        }
        DrawHelper.drawAt(arrowImage, 40.0f, 527.0f, opacity);
        DrawHelper.drawMirrored(arrowImage, 416.0f, 527.0f, opacity);
        DrawHelper.drawAt(buttonImages[0], 80.0f, 717.0f, opacity);
        // The plain button is drawn unless this side was just pressed and timer is still counting.
        if (timer <= 0 || selectedSide != 0) {
            DrawHelper.drawAt(game.menuScene.buttonImage, 42.0f, 697.0f, opacity);
            DrawHelper.drawFlippedHorizontally(game.menuScene.buttonImage, 120.0f, 697.0f, 78, opacity);
        } else {
            // The glow fades with the countdown: timer 4 gives 255 * alpha / 255, full opacity,
            // and timer 1 gives 75 * alpha / 255.
            int glowOpacity = (((timer * 60) + 15) * alpha) / 255;
            DrawHelper.drawAt(game.menuScene.buttonPressedImage, 42.0f, 697.0f, 0xffffff00 | glowOpacity);
            DrawHelper.drawFlippedHorizontally(game.menuScene.buttonPressedImage, 120.0f, 697.0f, 78, 0xffffff00 | glowOpacity);
            DrawHelper.drawAt(buttonImages[2], 59.0f, 681.0f, 0xffffff00 | glowOpacity);
        }
        // A locked slot hides the right button entirely, matching onTouch, which does nothing on
        // that tap.
        if (slot > 0 && !slotUnlocked[slot - 1]) {
            return;
        }
        DrawHelper.drawAt(buttonImages[1], 320.0f, 717.0f, opacity);
        if (timer <= 0 || selectedSide != 1) {
            DrawHelper.drawAt(game.menuScene.buttonImage, 282.0f, 697.0f, opacity);
            DrawHelper.drawFlippedHorizontally(game.menuScene.buttonImage, 360.0f, 697.0f, 78, opacity);
            return;
        }
        int glowOpacity = (((timer * 60) + 15) * alpha) / 255;
        DrawHelper.drawAt(game.menuScene.buttonPressedImage, 282.0f, 697.0f, 0xffffff00 | glowOpacity);
        DrawHelper.drawFlippedHorizontally(game.menuScene.buttonPressedImage, 360.0f, 697.0f, 78, 0xffffff00 | glowOpacity);
        DrawHelper.drawAt(buttonImages[3], 299.0f, 681.0f, 0xffffff00 | glowOpacity);
    }

    /**
     * Draws one slot centred at centerX and y 550. scaleFactor 0 gives full size, 143 by 106, and
     * 10 shrinks it to 80 percent, 114.4 by 84.8. It also cross-fades from the centre image at 0
     * to the side image at 10.
     */
    private void drawSlot(int slotIndex, float centerX, float scaleFactor, int alpha) {
        float width = 143.0f * (50.0f - scaleFactor) / 50.0f;
        float height = 106.0f * (50.0f - scaleFactor) / 50.0f;
        float x = centerX - width / 2.0f;
        float y = 550.0f - height / 2.0f;
        DrawHelper.drawSized(slotImages[slotIndex * 2], x, y, width, height, 0xffffff00 | (int) (alpha * scaleFactor / 10.0f));
        DrawHelper.drawSized(slotImages[(slotIndex * 2) + 1], x, y, width, height, 0xffffff00 | (int) (alpha * (10.0f - scaleFactor) / 10.0f));
    }

    /**
     * Restarts the preview animation whenever the stage changes, so the sprite begins at frame 0
     * and angle 0.
     */
    private void resetAnimation() {
        danceFrame = 0;
        danceTick = 0;
        danceAngle = 0;
    }

    /**
     * Advances the preview by calling the player's guns update with the current position, stage
     * and danceFrame, then playerShots.updateAndCollide(null) and the trail update. Every 70 calls
     * danceFrame steps through 0, 1 and 2, then wraps.
     */
    private void updateDance() {
        game.playScene.player.guns.update(game.playScene.playerShots, Player.posX, Player.posY, Player.stage, danceFrame, 2);
        game.playScene.playerShots.updateAndCollide(null);
        game.playScene.trail.update();
        danceTick++;
        danceAngle += 5;
        if (danceTick >= 70) {
            danceFrame++;
            danceTick = 0;
            if (danceFrame > 2) {
                danceFrame = 0;
            }
        }
    }
    /**
     * draw() calls this lazily while titleImage is still null. The loop fills two slot images and
     * three animation frames for each of the four slots; for example, i = 1 fills slotImages 2 and
     * 3 and danceImages 3 to 5.
     */
    public final void loadAssets() {
        titleImage = TextureLoader.load("sanpham/bd0xw.png");
        background = TextureLoader.load("anhgame/bg01_1.jpg");
        frameImage = TextureLoader.load("sanpham/mkmajx8f.png");
        coinIcon = TextureLoader.load("sanpham/tf1oivi.png");
        arrowImage = TextureLoader.load("sanpham/ufhplpnmyp.png");
        hintImage = TextureLoader.load("abc/zcx.png");
        buttonImages[0] = TextureLoader.load("sanpham/mggqjl0.png");
        buttonImages[1] = TextureLoader.load("sanpham/ws6zw3c.png");
        buttonImages[2] = TextureLoader.load("sanpham/elipajy.png");
        buttonImages[3] = TextureLoader.load("sanpham/coa5m3w.png");
        chooseImages[0] = TextureLoader.load("choi/dxgeyuzsz.png");
        chooseImages[1] = TextureLoader.load("choi/jgjmtnl0p.png");
        chooseImages[2] = TextureLoader.load("choi/eajvf6n5g.png");
        chooseImages[3] = TextureLoader.load("choi/9hcwzkygj.png");
        chooseImages[4] = TextureLoader.load("choi/js5nflhy.png");
        for (int i = 0; i < 4; i++) {
            slotImages[i * 2] = TextureLoader.load("sanpham/sp_p" + (i + 1) + "1.png");
            slotImages[(i * 2) + 1] = TextureLoader.load("sanpham/sp_p" + (i + 1) + "2.png");
            danceImages[(i * 3) + 0] = TextureLoader.load("choi/dj" + (i + 1) + "1.png");
            danceImages[(i * 3) + 1] = TextureLoader.load("choi/dj" + (i + 1) + "2.png");
            danceImages[(i * 3) + 2] = TextureLoader.load("choi/dj" + (i + 1) + "3.png");
        }
    }

    /**
     * Only acts while dragging; update() turns the stored position into offset on the next frame.
     */
    public final void dragTo(float x) {
        if (state == 3) {
            dragX = x;
        }
    }

    /**
     * Handles a tap only in state 2 and only when no button countdown is running. Regions are
     * tested in order, so the arrow boxes win over the drag box they overlap.
     */
    public final void onTouch(float x, float y) {
        switch (state) {
            case 2:
                if (timer != 0) {
                    return;
                }
                // Left button: after a four-frame countdown, update() opens the menu.
                if (y > 690.0f && x < 200.0f) {
                    selectedSide = 0;
                    timer = 4;
                    GameScreen.playSound(1);
                    return;
                }
                // Right button: slot 0 is always playable, and other slots start only if unlocked;
                // a tap on a locked slot is consumed with no effect.
                if (y > 690.0f && x > 280.0f) {
                    if (slot <= 0) {
                        Player.stage = 1;
                        selectedSide = 1;
                        timer = 4;
                        GameScreen.playSound(1);
                        return;
                    }
                    if (slotUnlocked[slot - 1]) {
                        Player.stage = slot + 1;
                        selectedSide = 1;
                        timer = 4;
                        GameScreen.playSound(1);
                    }
                    return;
                }
                // Unlock area, active only on a locked slot. It pays the price when coins suffice
                // and otherwise calls GameAdManager.showAd(); the sound plays either way.
                if (x > 140.0f && x < 340.0f && y > 640.0f && y < 690.0f) {
                    if (slot > 0 && !slotUnlocked[slot - 1]) {
                        if (Game.coins >= unlockCosts[slot - 1]) {
                            Game.coins -= unlockCosts[slot - 1];
                            slotUnlocked[slot - 1] = true;
                            hintCount = 0;
                            Settings.save();
                        } else {
                            GameAdManager.showAd();
                        }
                        GameScreen.playSound(1);
                    }
                    return;
                }
                // Left arrow slides toward the previous slot, the same as dragging right.
                if (x > 20.0f && y > 500.0f && x < 80.0f && y < 580.0f) {
                    swingSpeed = 13.0f;
                    state = 4;
                    GameScreen.playSound(1);
                    return;
                }
                if (x > 400.0f && y > 500.0f && x < 460.0f && y < 580.0f) {
                    swingSpeed = -13.0f;
                    state = 4;
                    GameScreen.playSound(1);
                    return;
                }
                // A tap anywhere else on the carousel starts a drag; offset stays 0 until update()
                // reads dragX.
                if (x > 30.0f && y > 490.0f && x < 450.0f && y < 640.0f) {
                    dragX = x;
                    dragStartX = x;
                    state = 3;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void draw() {
        if (titleImage == null) {
            loadAssets();
        }
        switch (state) {
            // Fade-in: the white rectangle and the carousel both use (timer * 25) + 5, rising from
            // 5 to 255 as timer goes from 0 to 10.
            case 0:
                game.menuScene.drawBackLayer(255);
                DrawHelper.drawAt(Assets.overlay, 0.0f, 0.0f, -1);
                game.menuScene.drawFrontLayer(255);
                ShapeRenderer.getInstance().fillRect(30.0f, 105.0f, 420.0f, 365.0f, 0xffffff00 | ((timer * 25) + 5));
                drawFade((timer * 25) + 5);
                return;
            // The rectangle fades out over the live scene while the carousel stays fully opaque.
            case 1:
            case 10:
                DrawHelper.drawAt(background, 0.0f, 0.0f, -1);
                game.playScene.player.drawCurrent();
                game.menuScene.draw();
                DrawHelper.drawAt(Assets.overlay, 0.0f, 0.0f, -1);
                game.menuScene.drawFrontLayer(255);
                ShapeRenderer.getInstance().fillRect(30.0f, 105.0f, 420.0f, 365.0f, 0xffffff00 | ((timer * 25) + 5));
                drawFade(255);
                return;
            case 2:
            case 3:
            case 4:
                DrawHelper.drawAt(background, 0.0f, 0.0f, -1);
                // The preview only draws while the carousel is at rest. The sprite circles at
                // radius 20 around (333, 333), making a full turn every 72 frames; stage 2 with
                // danceFrame 1 uses danceImages[4].
                if (offset == 0.0f) {
                    game.playScene.trail.draw();
                    game.playScene.playerShots.draw();
                    game.playScene.player.drawCurrent();
                    DrawHelper.drawAt(danceImages[(Player.stage * 3) - 3 + danceFrame], (float) (Math.sin(danceAngle * 3.1415d / 180.0d) * 20.0d + 333.0d), (float) (Math.cos(danceAngle * 3.1415d / 180.0d) * 20.0d + 333.0d), -1);
                }
                game.menuScene.draw();
                DrawHelper.drawAt(Assets.overlay, 0.0f, 0.0f, -1);
                game.menuScene.drawFrontLayer(255);
                drawFade(255);
                return;
            default:
                return;
        }
    }

    /**
     * Enters the screen: it starts the fade-in, clears any pending press, puts the player at (240,
     * 380) on stage 1 with slot 0 centred, and empties shots and trail. alpha starts at 255 with
     * an upward step, so the first update clamps it and turns it downward.
     */
    public final void reset() {
        state = 0;
        timer = 0;
        selectedSide = -1;
        game.playScene.player.reset();
        Player.stage = 1;
        Player.posX = 240.0f;
        Player.posY = 380.0f;
        Player.bonusLevel = 2;
        game.playScene.player.flashTimer = 100;
        slot = 0;
        offset = 0.0f;
        alpha = 255;
        alphaStep = 10;
        hintCount = 0;
        game.playScene.playerShots.clear();
        game.playScene.trail.reset();
        resetAnimation();
        game.sceneId = 15;
    }

    /**
     * Releasing before the 25-pixel threshold snaps the carousel back to rest.
     */
    public final void cancelDrag() {
        if (state == 3) {
            offset = 0.0f;
            state = 2;
            timer = 0;
        }
    }

    /**
     * Runs once per frame: it advances the menu, pulses alpha, then steps the current state.
     */
    public final void update() {
        game.menuScene.update();
        // alpha goes 255, 245 and so on down to 55, then clamps to 50 and climbs again.
        alpha += alphaStep;
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
        switch (state) {
            case 0:
                // Five frames of +2 reach 10, then state 1 counts back down in five more.
                timer += 2;
                if (timer >= 10) {
                    timer = 10;
                    state = 1;
                    return;
                }
                return;
            case 1:
                timer -= 2;
                if (timer <= 0) {
                    timer = 0;
                    state = 2;
                    return;
                }
                return;
            case 2:
                // This call repeats every frame while the condition holds.
                if (!Settings.adsEnabled && SpinWheelScreen.unlocked[1] > 0) {
                    game.popupScene.reset(10, 15);
                }
                updateDance();
                // Button countdown: the action runs on the frame timer reaches 0, with side 0
                // opening the menu and side 1 resetting levelScene.
                if (timer > 0) {
                    timer--;
                    if (timer <= 0) {
                        switch (selectedSide) {
                            case 0:
                                game.menuScene.open();
                                break;
                            case 1:
                                game.levelScene.reset();
                                break;
                        }
                    }
                }
                // Grow the unlock hint only for a locked, centred slot above 0, capped at 5.
                if (slot <= 0 || slotUnlocked[slot - 1] || hintCount >= 5) {
                    return;
                }
                hintCount++;
                return;
            case 3:
                updateDance();
                // Moving more than 25 pixels either way commits a slide that continues from the
                // dragged offset; clearing hintCount hides the price during the move.
                offset = dragX - dragStartX;
                hintCount = 0;
                if (offset > 25.0f) {
                    swingSpeed = 13.0f;
                    state = 4;
                    return;
                } else {
                    if (offset < -25.0f) {
                        swingSpeed = -13.0f;
                        state = 4;
                        return;
                    }
                    return;
                }
            case 4:
                // Sliding right lands on the previous slot, (slot + 3) % 4, so slot 0 goes to 3.
                // The stage preview then restarts for the new slot, whether it is locked or not.
                offset += swingSpeed;
                if (swingSpeed > 0.0f) {
                    if (offset >= 130.0f) {
                        hintCount = 0;
                        slot = (slot + 3) % 4;
                        offset = 0.0f;
                        timer = 0;
                        state = 2;
                        Player.stage = slot + 1;
                        game.playScene.playerShots.clear();
                        game.playScene.trail.reset();
                        resetAnimation();
                        return;
                    }
                    return;
                }
                // Sliding left lands on the next slot, (slot + 1) % 4, so slot 3 wraps to 0.
                if (swingSpeed < 0.0f && offset <= -130.0f) {
                    hintCount = 0;
                    slot = (slot + 1) % 4;
                    offset = 0.0f;
                    timer = 0;
                    state = 2;
                    Player.stage = slot + 1;
                    game.playScene.playerShots.clear();
                    game.playScene.trail.reset();
                    resetAnimation();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
