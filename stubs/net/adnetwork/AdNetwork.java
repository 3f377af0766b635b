/*
 * STAND-IN for the ad network's SDK, which cannot be had here. It keeps what the game tells it,
 * loads nothing and shows nothing: no ad is ever ready.
 */
package net.adnetwork;

import android.app.Activity;

/** One app's ads on the network. */
public final class AdNetwork {

    /** Hears the network. */
    public interface Listener {

        /** An ad request or an ad's showing is over. */
        void onAdFinished();
    }

    private final Listener listener;
    private int level;

    public AdNetwork(Activity activity, String appId, Listener listener) {
        this.listener = listener;
    }

    /** The player's level, which the network may use to choose ads. */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Asks for an ad: none comes here, so the request is over at once. */
    public void load() {
        listener.onAdFinished();
    }

    public boolean isReady() {
        return false;
    }

    /** Shows the ready ad: there is none here. */
    public void show() {
        listener.onAdFinished();
    }

    /** The game is back in front: nothing to do here. */
    public void resume() {
    }

    /** The game is closing: nothing is held here. */
    public void destroy() {
    }
}
