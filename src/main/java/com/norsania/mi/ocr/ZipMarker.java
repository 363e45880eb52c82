package com.norsania.mi.ocr;

/**
 * The file in the files dir whose presence, and time, shows that CodeGuardManager extracted the
 * current apk there: the signature file that ApkFileUtils.unzipApk writes.
 */
public final class ZipMarker {
    private ZipMarker() {
    }

    /** The marker's path relative to the files dir. */
    public static String getFileName() {
        return "META-INF/CERT.SF";
    }
}
