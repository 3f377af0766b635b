/*
 * Copies a stream's bytes into memory unchanged, and closes the stream even when a read throws;
 * the key is not used.
 */
package com.garvivel.coins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the game's stored assets. */
final class Crypto {

    private Crypto() {
    }

    /** Reads the stream to its end and closes it; the bytes come back as they were read. */
    static byte[] decrypt(InputStream in, String key) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // The loop stops at the first read that returns no bytes, which is -1 at the end of
            // the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
