package com.garvivel.coins;

/**
 * How bought coins reach the game: the game registers one through GameAdManager.setCallback.
 */
public interface AdCallback {

    /** Adds the coins to the player's and saves them. */
    void onCoins(int coins);
}
