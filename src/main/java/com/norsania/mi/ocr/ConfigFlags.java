package com.norsania.mi.ocr;

/**
 * The open flags handed to the storage helpers (DatabaseHelper, PreferencesOpener). No flag is
 * set anywhere, so flag stays 0.
 */
public final class ConfigFlags {
    public static int flag = 0;
}
