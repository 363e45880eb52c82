/*
 * Manages the storage folders and version files used by the update process, each time through the
 * StorageManager instance obtained from a Context. initFolder builds the folder tree, and
 * clearFolder removes most of it on a background task after moving the user folder from the old
 * root to the new one. The reader methods parse version and list files as EUC-KR text, either
 * filling a CrcVersionInfo or adding entries to a map the caller supplies, keyed by file name or
 * path. saveFile, moveFile, moveFolder and unzipFile write, relocate or unpack downloaded files,
 * and mostly report failure by returning false instead of throwing.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

public class UpdateFileManager {
    public static final String CRC_FILE_EXTENSION = ".ver";
    public static final String CRC_VERSION_KEY = "VERSION=";
    /**
     * Indexes accepted by getCRCFileName: 1 maps to screen.ver and 2 to main.ver, and any other
     * index maps to an empty name.
     */
    public static final int FILEINDEX_MAIN_CRC = 2;
    public static final int FILEINDEX_SCREEN_CRC = 1;
    public static final String FILENAME_MAIN_CRC = "main.ver";
    public static final String FILENAME_MASTER_CRC = "dataver.lst";
    public static final String FILENAME_SCREEN_CRC = "screen.ver";
    public static final String IGNORE_MEDIA_FILE = ".nomedia";
    public static final String LOG_TAG = "업데이트";
    public static final String MASTER_FILE_EXTENSION = ".mst";
    public static final int MAX_UNZIP_DATA = 2048000;
    public static final int MSG_UPD_CANCELLED = 17;
    public static final int MSG_UPD_DOWNLOAD = 20;
    public static final int MSG_UPD_DOWN_CRC = 13;
    public static final int MSG_UPD_DOWN_FILE = 15;
    public static final int MSG_UPD_FINISHED = 18;
    public static final int MSG_UPD_PROC_CRC = 14;
    public static final int MSG_UPD_PROC_FILE = 16;
    public static final int MSG_UPD_START = 10;
    public static final String SERVER_BASE_NAME = "mobile4";
    public static final String SERVER_BASE_PATH_MAIN = "/windows/mobile4/";
    public static final String SERVER_BASE_PATH_MASTER = "/windows/wmv/";
    /**
     * Same relative path that initFolder creates, along with its screen, master, system and theme
     * subfolders.
     */
    public static final String TEMP_DOWNLOAD_FOLDER = "temp/ver/";
    public static final int UPDATE_SIGNAL_MAKELIST_COMPLETE = 2;
    public static final int UPDATE_SIGNAL_NONE = 0;
    public static final int UPDATE_SIGNAL_REQUIRED = 1;
    public static final String ZIP_FILE_EXTENSION = ".zip";

    public interface FolderClearListener {
        void onFolderCleared();
    }

    /**
     * Holds the result of getMainCRCVersion or getMasterCRCFileInfo; both call initData first, so
     * a failed read leaves an empty version and a size of 0 rather than stale values.
     */
    public static class CrcVersionInfo {
        public long m_nFileSize = 0;
        public String m_strFileVersion = "";

        public CrcVersionInfo() {
        }

        public void initData() {
            this.m_strFileVersion = "";
            this.m_nFileSize = 0L;
        }
    }

    /**
     * Returns false only when no StorageManager is available; the results of makeFolderOnSD are
     * not checked, so true does not prove that every folder exists.
     */
    public static boolean initFolder(Context context) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if (storageManager == null) {
            return false;
        }
        storageManager.makeFolderOnSD("screen/");
        storageManager.makeFolderOnSD("system/");
        storageManager.makeFolderOnSD("master/");
        storageManager.makeFolderOnSD("theme/");
        storageManager.makeFolderOnSD("sound/");
        storageManager.makeFolderOnSD("html/");
        storageManager.makeFolderOnSD("version/");
        storageManager.makeFolderOnSD("user/");
        storageManager.makeFolderOnSD("temp/");
        storageManager.makeFolderOnSD("cache/");
        // Parents come before children here: temp/, then temp/ver/, then its four subfolders.
        storageManager.makeFolderOnSD("temp/ver/");
        storageManager.makeFolderOnSD("temp/ver/screen/");
        storageManager.makeFolderOnSD("temp/ver/master/");
        storageManager.makeFolderOnSD("temp/ver/system/");
        storageManager.makeFolderOnSD("temp/ver/theme/");
        // Marker file that keeps media scanners out of the update folder
        OutputStream outputStreamFromSD = storageManager.getOutputStreamFromSD(".nomedia", false);
        if (outputStreamFromSD != null) {
            try {
                // Writes a single byte (32, an ASCII space) so the marker file is created with
                // content; a write failure is only printed and does not change the return value.
                outputStreamFromSD.write(32);
                outputStreamFromSD.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns true at once, before the background work has run, so callers must wait for
     * onFolderCleared to know that the folders are gone.
     */
    public static boolean clearFolder(final Context context, final FolderClearListener folderClearListener) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... objArr) {
                StorageManager storageManager = StorageManager.getInstance(context);
                if (storageManager != null) {
                    // The first block clears folders under the old storage root, given as relative
                    // paths to removeFolderOnSD_Old.
                    storageManager.removeFolderOnSD_Old("screen/");
                    storageManager.removeFolderOnSD_Old("html/");
                    storageManager.removeFolderOnSD_Old("system/");
                    storageManager.removeFolderOnSD_Old("theme/");
                    storageManager.removeFolderOnSD_Old("temp/");
                    storageManager.removeFolderOnSD_Old("sound/");
                    storageManager.removeFolderOnSD_Old("version/");
                    storageManager.removeFolderOnSD_Old("master/");
                    File file = new File(StorageManager.PKG_DEFAULT_UPDATE_SDPATH_OLD + "user/");
                    if (file.exists() || file.isDirectory()) {
                        // The old user folder is removed only if the rename succeeded, so user
                        // data is not deleted when the move fails, for example across filesystems.
                        if (UpdateFileManager.moveFolder(StorageManager.PKG_DEFAULT_UPDATE_SDPATH_OLD + "user/", StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "user/")) {
                            storageManager.removeFolderOnSD_Old("user/");
                        }
                    }
                    // On the new root, user/ and master/ are kept, and in version/ only the three
                    // listed files are deleted, not the folder itself.
                    storageManager.removeFolderOnSD("screen/");
                    storageManager.removeFolderOnSD("html/");
                    storageManager.removeFolderOnSD("system/");
                    storageManager.removeFolderOnSD("theme/");
                    storageManager.removeFolderOnSD("temp/");
                    storageManager.removeFolderOnSD("sound/");
                    storageManager.removeFolderOnSD("cache/");
                    storageManager.removeFileFromSD("version/screen.ver");
                    storageManager.removeFileFromSD("version/main.ver");
                    storageManager.removeFileFromSD("version/dataver.lst");
                }
                return new Integer(0);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (folderClearListener != null) {
                    folderClearListener.onFolderCleared();
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(new Object[0]);
        return true;
    }

    public static String getCRCFileName(int fileIndex) {
        // Example: getCRCFileName(1) gives "screen.ver", getCRCFileName(2) gives "main.ver", and
        // getCRCFileName(0) gives "".
        return fileIndex != FILEINDEX_SCREEN_CRC ? fileIndex != FILEINDEX_MAIN_CRC ? "" : FILENAME_MAIN_CRC : FILENAME_SCREEN_CRC;
    }

    /**
     * Builds the version from the file's metadata, not its contents: the last-modified time and
     * the byte length of the file at path.
     */
    public static boolean getMasterCRCFileInfo(StorageManager storageManager, String path, CrcVersionInfo crcVersionInfo) {
        if (storageManager == null || crcVersionInfo == null) {
            return false;
        }
        crcVersionInfo.initData();
        File fileOnSD = storageManager.getFileOnSD(path);
        if (fileOnSD != null) {
            // Formats the time as a 12-digit string from year down to minute in the default time
            // zone, so two files modified in the same minute get the same version.
            crcVersionInfo.m_strFileVersion = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(fileOnSD.lastModified()));
            crcVersionInfo.m_nFileSize = fileOnSD.length();
            return true;
        }
        return false;
    }

    /**
     * Reads only the first line and takes the text after "VERSION=" (8 characters). Returns true
     * even when that line is missing or has no key, so the version may stay empty. When useAsset is true,
     * a missing file on storage falls back to the bundled asset of the same name.
     */
    public static boolean getMainCRCVersion(StorageManager storageManager, String path, boolean useAsset, CrcVersionInfo crcVersionInfo) {
        if (storageManager == null || crcVersionInfo == null) {
            return false;
        }
        crcVersionInfo.initData();
        InputStream inputStreamFromSD = storageManager.getInputStreamFromSD(path);
        if (inputStreamFromSD == null && useAsset) {
            inputStreamFromSD = storageManager.getInputStreamFromAsset(path);
        }
        if (inputStreamFromSD == null) {
            return false;
        }
        try {
            // Reads the text as EUC-KR through a 100-character buffer, which is enough for the
            // single header line.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamFromSD, "euc-kr"), 100);
            String readLine = bufferedReader.readLine();
            if (readLine != null && readLine.startsWith(CRC_VERSION_KEY)) {
                // The key is 8 characters long, so "VERSION=123" yields "123" and "VERSION="
                // yields an empty version.
                crcVersionInfo.m_strFileVersion = readLine.substring(8);
            }
            bufferedReader.close();
            inputStreamFromSD.close();
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    public static BufferedReader getCurrentCRCReader(Context context, String path) {
        return null;
    }

    /**
     * Adds to the map without clearing it, so entries already in the map stay unless a new line
     * has the same file path.
     */
    public static boolean getCRCFileList(Context context, String path, boolean useAsset, HashMap<String, CrcFileEntry> hashMap) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if (storageManager == null) {
            return false;
        }
        InputStream inputStreamFromSD = storageManager.getInputStreamFromSD(path);
        if (inputStreamFromSD == null && useAsset) {
            inputStreamFromSD = storageManager.getInputStreamFromAsset(path);
        }
        if (inputStreamFromSD == null) {
            return false;
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamFromSD, "euc-kr"), 100);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    bufferedReader.close();
                    inputStreamFromSD.close();
                    return true;
                } else if (!readLine.startsWith(CRC_VERSION_KEY)) {
                    CrcFileEntry crcFileEntry = new CrcFileEntry();
                    if (crcFileEntry.setData(readLine)) {
                        // Keyed by the parsed file path, so a later line with the same path
                        // replaces the earlier entry.
                        hashMap.put(crcFileEntry.filePath, crcFileEntry);
                    } else {
                        // Lines that setData rejects are dropped and never reach the map.
                        crcFileEntry.clearData();
                    }
                }
            }
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Unlike getCRCFileList there is no asset fallback: a missing file on storage returns false,
     * and the map is not cleared beforehand.
     */
    public static boolean getMasterFileList(Context context, String path, HashMap<String, MasterFileInfo> hashMap) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if (storageManager == null) {
            return false;
        }
        InputStream inputStreamFromSD = storageManager.getInputStreamFromSD(path);
        if (inputStreamFromSD == null) {
            return false;
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamFromSD, "euc-kr"), 100);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    bufferedReader.close();
                    inputStreamFromSD.close();
                    return true;
                }
                // Blank or whitespace-only lines are skipped after trimming.
                String trim = readLine.trim();
                if (!trim.equals("")) {
                    // Each line: name=date,size
                    String[] nameAndValue = trim.split("=");
                    // Lines with no "=" or with more than one "=" are ignored, as are values that
                    // do not split into exactly two parts on ",".
                    if (nameAndValue.length == 2) {
                        String fileName = nameAndValue[0];
                        String[] dateAndSize = nameAndValue[1].split(",");
                        if (dateAndSize.length == 2) {
                            MasterFileInfo masterFileInfo = new MasterFileInfo();
                            masterFileInfo.fileName = fileName;
                            masterFileInfo.fileDate = dateAndSize[0];
                            // Example: "a.mst=X,12" stores name "a.mst", date "X" and size "12";
                            // both values stay strings and are not parsed or validated.
                            masterFileInfo.fileSize = dateAndSize[1];
                            // A repeated file name overwrites the earlier entry.
                            hashMap.put(fileName, masterFileInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes length bytes of data starting at offset, replacing the file. The stream is closed again
     * after a successful write, and the second close is harmless for FileOutputStream.
     */
    public static boolean saveFile(Context context, String path, byte[] data, int offset, int length) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if (storageManager == null) {
            return false;
        }
        try {
            FileOutputStream fileOutputStream = (FileOutputStream) storageManager.getOutputStreamFromSD(path);
            if (fileOutputStream == null) {
                return false;
            }
            try {
                fileOutputStream.write(data, offset, length);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Throwable writeError) {
                try {
                    fileOutputStream.close();
                } catch (Throwable closeError) {
                    writeError.addSuppressed(closeError);
                }
                throw writeError;
            }
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            AppLogger.warn(LOG_TAG, "=== saveFile IOException [" + e.getMessage() + "]");
            return false;
        }
    }

    /**
     * Delegates to StorageManager.moveFileOnSD and returns its result, or false if no
     * StorageManager is available.
     */
    public static boolean moveFile(Context context, String fromPath, String toPath) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if (storageManager == null) {
            return false;
        }
        return storageManager.moveFileOnSD(fromPath, toPath);
    }

    /**
     * Uses File.renameTo and returns its result, so a failed move does nothing and returns false.
     * Across filesystems a rename usually fails.
     */
    public static boolean moveFolder(String fromPath, String toPath) {
        return new File(fromPath).renameTo(new File(toPath));
    }

    /**
     * Extracts the first entry of {@code path + ".zip"} into {@code path} and deletes the zip afterwards.
     */
    public static boolean unzipFile(Context context, String path) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if (storageManager == null) {
            return false;
        }
        try {
            // Example: path "screen/a.dat" reads "screen/a.dat.zip" and writes "screen/a.dat".
            FileInputStream fileInputStream = (FileInputStream) storageManager.getInputStreamFromSD(path + ".zip");
            if (fileInputStream == null) {
                return false;
            }
            // The output file is opened before the zip is checked, so it is created or replaced
            // even when the archive turns out to have no entry.
            FileOutputStream fileOutputStream = (FileOutputStream) storageManager.getOutputStreamFromSD(path);
            if (fileOutputStream == null) {
                fileInputStream.close();
                return false;
            }
            ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
            // Only the first entry is extracted; any further entries in the archive are ignored.
            if (zipInputStream.getNextEntry() == null) {
                fileInputStream.close();
                fileOutputStream.close();
                return false;
            }
            byte[] buffer = new byte[1024];
            while (true) {
                int read = zipInputStream.read(buffer);
                // ZipInputStream.read returns -1 at the end of the current entry; with the
                // 1024-byte buffer, 0 is not expected, so this branch marks the end of the data.
                if (read <= 0) {
                    zipInputStream.closeEntry();
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The zip is deleted only after the output has been flushed and closed, so a
                    // failed extraction leaves the archive in place for another attempt.
                    storageManager.removeFileFromSD(path + ".zip");
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException unused) {
            return false;
        }
    }
}
