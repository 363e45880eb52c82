package com.norsania.mi.ocr;

/**
 * Detects the current version at runtime.
 *
 */
public final class VersionDetector {

    /**
     * Returns null instead of failing when the version class cannot be loaded at runtime.
     */
    public static String detectVersion() {
        try {
            return LibraryVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
