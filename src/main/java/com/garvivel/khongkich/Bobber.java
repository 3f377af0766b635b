/*
 * Moves a bobber along x in two states. While waiting it creeps right by 3 per tick. It then picks
 * a random target 50 to 300 units left or right, clamped to 50..330, and eases toward it until it
 * snaps onto the target and waits again. update() advances this once per call, and draw() renders
 * at posX/posY using the shared bobberImage.
 */
package com.garvivel.khongkich;

/**
 * Bobber that drifts from side to side.
 */
final class Bobber {

    final Assets owner;

    /** 1 or 2 selects how the bobber is drawn */
    int kind;
    /** 0 = waiting, 1 = moving */
    int state;

    float posX;
    float posY;

    float targetX;
    float speed;
    int waitTimer;



    /**
     * waitTimer starts at 0, so the first update() chooses a target at once.
     */
    Bobber(Assets assets, float y, int type) {
        owner = assets;
        posX = 240;
        posY = y;
        kind = type;
        state = 0;
        waitTimer = 0;
    }

    final void update() {
        switch (state) {
        case 0: // waiting
            posX += 3;
            waitTimer--;
            if (waitTimer <= 0) {
                // nextInt() can be negative, so % 2 gives -1, 0 or 1: even values go right and
                // both odd results go left.
                if (GameScreen.random.nextInt() % 2 == 0) {
                    targetX = posX + 250 * GameScreen.random.nextFloat() + 50;
                    if (targetX > 380 - 50)
                        targetX = 380 - 50;
                } else {
                    targetX = posX - 250 * GameScreen.random.nextFloat() - 50;
                    if (targetX < 50)
                        targetX = 50;
                }
                // Speed is +3 for both directions, so a leftward move nudges right for a few ticks
                // while speed drops by 1 per tick toward -10.
                speed = 3;
                state = 1;
            }
            break;
        case 1: // moving toward target
            if (posX < targetX) {
                posX += speed;
                // Rightward, speed rises by 1 up to 10 while more than 40 short of the target,
                // then falls to no less than 3 until the target is passed.
                if (posX < targetX - 40) {
                    if (speed < 10)
                        speed += 1;
                } else {
                    if (speed > 3)
                        speed -= 1;
                }
                if (posX > targetX) {
                    posX = targetX;
                    state = 0;
                    // Pause of 5 to 19 ticks, since the float lies in [5, 20) and the cast
                    // truncates.
                    waitTimer = (int) (5 + 15 * GameScreen.random.nextFloat());
                }
            } else {
                posX += speed;
                if (posX > targetX + 40) {
                    if (speed > -10)
                        speed -= 1;
                } else {
                    if (speed < -1)
                        speed += 1;
                }
                if (posX < targetX) {
                    posX = targetX;
                    state = 0;
                    waitTimer = (int) (5 + 15 * GameScreen.random.nextFloat());
                }
            }
            break;
        }
    }

    final void draw(int fogAlpha) {
        // fogAlpha fills the low byte of the colour; kinds other than 1 or 2 draw nothing.
        int color = 0xFFFFFF00 | fogAlpha;
        if (kind == 1) {
            DrawHelper.drawAt(owner.bobberImage, posX - 12, posY - 11, color);
        } else if (kind == 2) {
            DrawHelper.drawFlippedVertically(owner.bobberImage, posX - 11, posY, 11, color);
        }
    }
}
