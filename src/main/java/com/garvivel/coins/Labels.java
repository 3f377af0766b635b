/*
 * Holds the coin's name that the shop puts after each amount.
 */
package com.garvivel.coins;

/** Words the shop shows and sends. */
final class Labels {

    /** The name of the game's coin. */
    static final String COIN_UNIT = "xu";

    private Labels() {
    }
}
