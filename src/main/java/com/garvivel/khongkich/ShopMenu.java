/*
 * Shows a shop panel over the play scene with three touch areas: give up, continue for 1000 coins,
 * or continue with a bonus for 3000 coins; without enough coins a purchase shows an ad instead.
 * reset() enters at phase 0 and scene 30. tick() then fades in (0), waits for input (1), and fades
 * out either after a purchase (10) or after giving up (20). phaseTimer counts each fade's ten
 * steps, render() derives every alpha from it, and both exits restore three lives and restart the
 * player.
 */
package com.garvivel.khongkich;

import com.garvivel.coins.GameAdManager;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

/**
 * shop
 */
public final class ShopMenu {

    int phase;               // trạng thái cửa hàng
    int phaseTimer;            // thời gian Animation
    int frameCounter;
    Texture titleImage;                // logo cửa hàng
    GameScreen host;         // lớp quản lý màn hình trò chơi
    /**
     * Static flag cleared by reset() and set only by the 3000-coin purchase.
     */
    public static boolean boughtBonus = false;


    public ShopMenu(GameScreen gameScr) {
        host = gameScr;
    }

    private void drawPanel(int alpha) {
        // alpha fills the low byte of the colour; the player is drawn twice, at x 145 and 335.
        DrawHelper.drawAt(titleImage, 15, 200, alpha | 0xFFFFFF00);
        host.playScene.player.render(145, 390, alpha);
        host.playScene.player.render(335, 390, alpha);
    }

    public final void loadImages() {
        titleImage = TextureLoader.load("abc/pvmf.png");
    }

    public final void onTouch(float x, float y) {
        switch (phase) {
        case 1: // đang hiện cửa hàng

            // A touch counts only while phaseTimer is 0; in phase 1 tick() counts it back down.
            if (phaseTimer == 0) {
                if (x > 350 && y > 190 && x < 470 && y < 260) { //bỏ cuộc
                    phaseTimer = 0;
                    phase = 20;
                    GameScreen.playSound(1);
                }else if (x > 20 && y > 460 && x < 240 && y < 600) { //choi tiep
                    // Coins are spent and settings saved before the closing fade, and phase 10
                    // then resumes play.
                    if (Game.coins >= 1000) {   // coins>=1000
                        Game.coins -= 1000;
                        phaseTimer = 10;
                        phase = 10;
                        Settings.save();
                    }else{
                        GameAdManager.showAd();
                    }
                    GameScreen.playSound(1);
                }else if (x > 240 && y > 460 && x < 460 && y < 600) { //Thưởng dũng cảm
                    if (Game.coins >= 3000) {   // coins>=3000
                        Game.coins -= 3000;
                        boughtBonus = true;
                        // The bonus adds three to each of two entries of the shared
                        // AirStrikeScreen.counts.
                        AirStrikeScreen.counts[3]+=3;
                        AirStrikeScreen.counts[4]+=3;
                        phaseTimer = 10;
                        phase = 10;
                        Settings.save();
                    }else{
                        GameAdManager.showAd();
                    }
                    GameScreen.playSound(1);
                }
            }
            break;
        }
    }

    public final void render() {
        host.playScene.draw();
        switch (phase) {
        case 0: // mở cửa hàng

        // Phase 0 falls through to here. Opening raises phaseTimer 0..9 and closing lowers it
        // 10..1, so alpha 5 + 25*t rises or falls and the overlay slides between y -80 and 0.
        case 10: //Đóng cửa hàng
            host.menuScene.drawBackLayer(phaseTimer * 18);
            host.menuScene.drawFrontLayer(phaseTimer * 18);
            drawPanel(5 + phaseTimer * 25);
            DrawHelper.drawAt(Assets.overlay, 0, -80 + phaseTimer * 8, 0xFFFFFFFF);
            break;

        case 1: // đang hiện cửa hàng
            host.menuScene.drawBackLayer(180);
            host.menuScene.drawFrontLayer(180);
            drawPanel(255);
            DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
            break;

        case 20: // đang tắt
            host.menuScene.drawBackLayer(180 + phaseTimer * 7);
            host.menuScene.drawFrontLayer(180 + phaseTimer * 7);
            // As phaseTimer climbs, panel alpha drops from 255 at 0 to 5 at 10 while the layers
            // brighten from 180 toward 250.
            drawPanel(5 + (10 - phaseTimer) * 25);
            DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
            break;
        }
    }

    public final void reset() {
        phase = 0;
        phaseTimer = 0;
        frameCounter = 0;
        // Entering the shop turns the player's guns off and clears the bonus flag.
        host.playScene.player.guns.active = false;
        boughtBonus = false;
        host.sceneId = 30;
    }

    public final void tick() {
        host.menuScene.update();
        switch (phase) {
        case 0: // mở cửa hàng
            phaseTimer++;
            if (phaseTimer >= 10) {
                phaseTimer = 0;
                phase = 1;
            }
            break;

        case 1: //  đang hiện cửa hàng
            if (phaseTimer > 0)
                phaseTimer--;
            break;

        case 10: //Đóng cửa hàng
            phaseTimer -= 1;
            if (phaseTimer <= 0) {
                // Both exits restore 3 lives. A purchase resumes at scene 20, while giving up
                // restarts through resultScene.begin(false).
                Game.lives = 3;
                host.playScene.player.restart();
                host.sceneId = 20;
            }
            break;

        case 20: // đang tắt
            // Steps of 2 make the give-up fade last five ticks.
            phaseTimer += 2;
            if (phaseTimer >= 10) {
                Game.lives = 3;
                host.playScene.player.restart();
                host.resultScene.begin(false);
            }
            break;
        }
    }
}
