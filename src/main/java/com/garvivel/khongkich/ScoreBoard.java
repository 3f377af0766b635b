/*
 * Runs the high-score screen. start() inserts a score into the eight-row static rankTable, saves
 * settings and switches the host to scene 35. update() and draw() then step through phase 0 (fade
 * in), 1 (rows open one after another), 2 (wait for the exit button) and 10 (fade out, then the
 * menu scene opens). timer drives each phase and also times the button press, while alpha pulses
 * the glow decorations in every phase; onTouch() reacts only in phase 2.
 */
package com.garvivel.khongkich;

import android.util.Log;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

public final class ScoreBoard {

    Texture panelImage;
    Texture rowImage;
    Texture headerImage;
    Texture numberImage;
    Texture[] footerImages;
    Texture[] rankImages;

    /**
     * Rows ordered by score, highest first: [i][0] selects the rank image (stage minus one) and
     * [i][1] holds the score, with 0 for an empty row.
     */
    public static int[][] rankTable = new int[8][2];
    byte[] rowReveal;   // độ rộng của từng dòng

    GameScreen host;  // lớp quản lý màn hình trò chơi
    int alpha;              // hiệu ứng hòa trộn
    int alphaStep;          // Mức độ thay đổi alpha

    int phase;
    final int listTop;
    final int rowHeight;
    int timer;
    int selectedIndex;
    int mode;

    public ScoreBoard(GameScreen host) {
        footerImages = new Texture[2];
        rankImages = new Texture[4];
        // Each entry grows by 5 per tick in phase 1 and stops at 45, within byte range.
        rowReveal = new byte[8];
        listTop = 235;
        rowHeight = 52;
        this.host = host;
    }

    /**
     * Returns the first row whose score does not exceed the given one, so a tie ranks above the
     * existing entry. For example, rows 500, 300, 0 give 1 for 300 and 2 for 100. A non-positive
     * score, or one below all eight rows, gives -1.
     */
    public static int findRank(int score) {
        if (score > 0) {
            for (int i = 0; i < rankTable.length; i++) {
                if (score >= rankTable[i][1]) {
                    return i;
                }
            }
        }
        return -1;
    }


    private void drawRanking(int transp) {
        int color = 0xFFFFFF00 | transp;
        DrawHelper.drawAt(panelImage, 78, 138, color);

        DrawHelper.drawAt(headerImage, 89, 637, color);
        for (int i = 0; i < rankTable.length; i++) {
            // Rows not yet revealed are skipped; the height is capped at rowHeight - 8 = 44 and
            // centred on listTop + i * rowHeight.
            float w = rowReveal[i];
            if (w <= 0)
                continue;
            else if (w > rowHeight - 8)
                w = rowHeight - 8;

            DrawHelper.drawSized(rowImage, 85, listTop - w / 2 + i * rowHeight, 310, w, color);
            // Text appears only once a row is fully open and holds a score; rankTable[i][0] must
            // index one of the four rankImages.
            if (w >= (rowHeight - 8) && rankTable[i][1] > 0) {
                DrawHelper.drawPaddedNumber(numberImage, 135, 226 + i * rowHeight, i + 1, 1, color);
                DrawHelper.drawAt(rankImages[rankTable[i][0]], 195, 226 + i * rowHeight, color);
                DrawHelper.drawNumberCentered(numberImage, 325, 226 + i * rowHeight, rankTable[i][1], color);

            }
        }

        DrawHelper.drawAt(footerImages[0], 80, 717, color);
        // The pressed button shows during the four ticks after a touch, fading with timer:
        // (4*60+15)*255/255 = 255 at timer 4, 75 at timer 1.
        if ((timer > 0) && (selectedIndex == 0) && phase == 2) {
            int transp2 = ((timer) * 60 + 15) * transp / 255;
            color = 0xFFFFFF00 | transp2;
            DrawHelper.drawAt(host.menuScene.buttonPressedImage, 42, 702 - 5, color);
            DrawHelper.drawFlippedHorizontally(host.menuScene.buttonPressedImage, 120, 702 - 5, 78, color);
            DrawHelper.drawAt(footerImages[1], 59, 681, color);
        } else {
            DrawHelper.drawAt(host.menuScene.buttonImage, 42, 702 - 5, color);
            DrawHelper.drawFlippedHorizontally(host.menuScene.buttonImage, 120, 702 - 5, 78, color);
        }

        // pulsing elements
        color = 0xFFFFFF00 | (alpha * transp / 255);
        DrawHelper.drawAt(host.menuScene.glowImage, 114, 650, color);
        DrawHelper.drawFlippedHorizontally(host.menuScene.glowImage, 240, 650, 126, color);
        DrawHelper.drawFlippedVertically(host.menuScene.glowImage, 114, 98, 28, color);
        DrawHelper.drawRotated(host.menuScene.glowImage, 240, 98, 30 + 150, 126, 28, color);
    }


    public final void loadImages() {
        panelImage = TextureLoader.load("abc/aldxej.png");
        rowImage = TextureLoader.load("abc/plbrzz.png");
        headerImage = TextureLoader.load("abc/kuught.png");
        numberImage = TextureLoader.load("q7gd.png");
        footerImages[0] = TextureLoader.load("sanpham/mggqjl0.png");
        footerImages[1] = TextureLoader.load("sanpham/elipajy.png");
        rankImages[0] = TextureLoader.load("abc/3tespz.png");
        rankImages[1] = TextureLoader.load("abc/knbmyw.png");
        rankImages[2] = TextureLoader.load("abc/vvlgdx.png");
        rankImages[3] = TextureLoader.load("abc/tucwb0.png");
    }

    public final void onTouch(float x, float y) {
        switch (phase) {
        case 2: // Đang hiện thông tin xếp hạng
            // timer == 0 ignores touches while a press is counting down; the exit button lies at y
            // > 700, x < 240.
            if (timer == 0 && y > 700 && x < 240) {
                selectedIndex = 0;
                // After four ticks of pressed feedback, update() moves to phase 10.
                timer = 4;
                GameScreen.playSound(1);
            }
            break;
        }
    }


    public final void start(int score, int mode) {
        phase = 0;
        timer = 0;
        selectedIndex = -1;
        if (score > 0) {
            Log.d("===== PH =====", " begin ");
            // Walks the table from the top. The first row the score reaches takes it, the rows
            // below shift down one and the eighth entry is dropped. selectedIndex keeps the new
            // row, or -1 if the score placed nowhere.
            for (int i = 0; i < rankTable.length; i++) {
                Log.d("===== PH =====", i + " chack ");
                if (score >= rankTable[i][1]) {
                    Log.d("===== PH =====", i + " chack ");
                    // lưu vào bảng xếp hạng và dịch chuyển
                    for (int j = rankTable.length - 1; j > i; j--) {
                        rankTable[j][0] = rankTable[j - 1][0];
                        rankTable[j][1] = rankTable[j - 1][1];
                    }
                    rankTable[i][0] = Player.stage-1;
                    rankTable[i][1] = score;
                    selectedIndex = i;
                    break;
                }
            }
        }
        alpha = 255;
        alphaStep = 10;
        for (int i = 0; i < rowReveal.length; i++) {
            rowReveal[i] = 0;
        }
        this.mode = mode;

        Settings.save();
        host.sceneId = 35;
    }


    public final void startWithScore(int score) {
        start(score, 10);
    }

    public final void draw() {
        host.menuScene.drawBackLayer(255);
        host.menuScene.drawFrontLayer(255);
        switch (phase) {
        case 0:
        case 10:
            // Fades with timer: in phase 0 it rises 5, 80, 155, 230 as timer goes 0, 3, 6, 9; in
            // phase 10 it falls from 255 as timer drops by 2.
            drawRanking(25 * timer + 5);
            break;
        case 1: // hiện thông tin xếp hạng
            drawRanking(255);
            break;
        case 2: // hiện thông tin xếp hạng
            drawRanking(255);
            break;
        }
        DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
    }


    public final void update() {
        host.menuScene.update();
        // The glow alpha bounces between 50 and 255 in steps of 10.
        alpha += alphaStep;
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
        switch (phase) {
        case 0:
            timer += 3;
            // Four ticks (timer 3, 6, 9, 12) end the fade-in.
            if (timer >= 10) {
                timer = 0;
                phase = 1;
            }
            break;
        case 1: // hiện thông tin xếp hạng
            timer++;
            // Row i starts growing once timer reaches 2*(i+1), so rows open two ticks apart from
            // top to bottom.
            for (int i = 0; i < timer / 2 && i < rowReveal.length; i++) {
                if (rowReveal[i] < rowHeight - 7)
                    rowReveal[i] += 5;
            }
            // Phase 1 ends when the last row reaches 45 (at least 44), after nine growth steps of
            // 5.
            if (rowReveal[rowReveal.length - 1] >= rowHeight - 8) {
                timer = 0;
                phase = 2;
            }
            break;
        case 2: // Đang hiện thông tin xếp hạng
            if (timer > 0) {
                timer--;
                if (timer <= 0) { // Đóng màn hình điểm
                    phase = 10;
                    timer = 10;
                }
            }

            break;
        case 10: // đang tắt
            // Counting 10 down by 2 gives five fade-out ticks before the menu opens.
            timer -= 2;
            if (timer <= 0) {
                if (mode == 10) {
                    host.menuScene.open();
                } else {
                    host.menuScene.open();
                }
            }
            break;
        }
    }
}
