package com.norsania.mi.ocr;

/**
 * Paths of the app's own files: user files live in "user/" under StorageManager's update folder.
 */
public class FileLoader {
    private static FileLoader instance;

    public static synchronized FileLoader getInstance() {
        if (instance == null) instance = new FileLoader();
        return instance;
    }

    /** The full path of a user file. */
    public String GetUserPath(String fileName) {
        return StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "user/" + fileName;
    }
}
