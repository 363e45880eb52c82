package com.norsania.mi.ocr;

/**
 * The three archive entry names that ApkFileUtils.unzipApk extracts. Their text is hidden in this
 * copy of the code, as the other hidden names of ApkFileUtils are; they stay empty here, so every
 * entry of the archive matches.
 */
public final class ExtractEntryNames {
    private ExtractEntryNames() {
    }

    public static String first() {
        return "";
    }

    public static String second() {
        return "";
    }

    public static String third() {
        return "";
    }
}
