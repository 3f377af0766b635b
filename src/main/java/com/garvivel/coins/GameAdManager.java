package com.garvivel.coins;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameAdManager extends BaseActivity {

    private static GameAdManager instance;

    // Reads an asset and decrypts it into memory
    public static InputStream loadEncryptedStream(AssetManager assets, String assetPath) throws IOException {
        try {
            InputStream rawStream = assets.open(assetPath);
            byte[] decryptedData = Crypto.decrypt(rawStream, "Z2FtZWFkbW9kLmNv");
            return new ByteArrayInputStream(decryptedData);
        } catch (IOException e) {
            System.out.println("ImageUtil:loadEncypted bitmap Failed, path = " + assetPath);
            e.printStackTrace();
            throw e;
        }
    }

    public static void setCallback(AdCallback callback) {
        instance.registerCallback(callback);
    }

    public static void setLevel(int level) {
        instance.setAdLevel(level);
    }

    public static void init(Activity activity) {
        instance = new GameAdManager();
        instance.start(activity, "HAMDOI");
    }

    public static void showAd() {
        instance.displayAd();
    }

    public static boolean isAdReady() {
        instance.requestAd();
        return instance.adReady();
    }

    public static void resume() {
        instance.onResume();
    }

    public static void loadAd() {
        instance.requestAd();
    }

    public static void destroy() {
        instance.onDestroy();
    }
}
