package com.norsania.mi.ocr;

/**
 * One file of an update: where it is on the server and where it goes, its size, and whether it is
 * a master file, compressed, or part of the master update.
 */
public class DownloadItem {
    public boolean isFakeMaster;
    public String fileName;
    public long fileSize;
    public String serverPath;
    public String localPath;
    public boolean isCompressed;
    public boolean isMaster;

    /** Lets go of the names and paths once the file is done with. */
    public void clearData() {
        fileName = null;
        serverPath = null;
        localPath = null;
    }
}
