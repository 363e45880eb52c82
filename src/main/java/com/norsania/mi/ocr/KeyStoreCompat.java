package com.norsania.mi.ocr;

/**
 * Called before the Android keystore key generator and spec builder are used (Android 6 and
 * later). Those classes need nothing prepared on this platform, so this does nothing.
 */
public final class KeyStoreCompat {
    private KeyStoreCompat() {
    }

    public static void ensureSupported() {
    }
}
