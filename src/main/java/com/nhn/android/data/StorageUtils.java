/*
 * Reports whether the internal data volume or external storage has room for a given number of
 * bytes.
 */
package com.nhn.android.data;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    private static final File getStorageDirectory(boolean external) {
        File file = null;
        if (external) {
            if (isExternalStorageMounted()) {
                file = Environment.getExternalStorageDirectory();
            }
        } else {
            file = Environment.getDataDirectory();
        }
        return file;
    }
    
    /**
     * Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000. The result
     * is 0 when external storage is requested but not mounted.
     */
    private static long getAvailableBytes(boolean external) {
        synchronized (StorageUtils.class) {
            long result = 0;
            File storage = getStorageDirectory(external);
            if (storage != null) {
                StatFs fs = new StatFs(storage.getPath());
                long blkSize = fs.getBlockSize();
                long numBlks = fs.getAvailableBlocks();
                result = blkSize * numBlks;
            }
            return result;
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.compareTo("mounted") == 0;
    }
    
    public static boolean hasEnoughSpace(long total, boolean external) {
        long availableSize = getAvailableBytes(external);
        // Needs strictly more than total plus 1,048,576 bytes, so asking for 0 bytes on a volume
        // with exactly 1 MiB free returns false.
        return availableSize > total + 1024*1024; // reserve 1M
    }
}
