/*
 * Holds one cloud's placement and size, randomized on creation: offsetY -200..-30, offsetX 0..800,
 * depth 30..100, width 100..200, height 40..80.
 */
package com.garvivel.khongkich;

/**
 * Cloud
 */
final class Cloud {

    final Assets owner;

    float offsetY;
    float offsetX;
    float width;
    float height;
    float depth;

    Cloud(Assets assets, float y) {
        owner = assets;
        randomize();
        // Assigned after randomize() so the caller's y replaces the random offsetY.
        offsetY = y;
    }

    final void randomize() {
        // random field settings
        offsetY = 170 * -GameScreen.random.nextFloat() - 30;
        offsetX = 800 * GameScreen.random.nextFloat();
        depth = 70 * GameScreen.random.nextFloat() + 30;
        width = GameScreen.random.nextFloat() * 100 + 100;
        height = GameScreen.random.nextFloat() * 40 + 40;
    }

}
