package com.norsania.mi.ocr;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's files: the update folder on external storage (screens, system, master, theme, html,
 * user, cache, temp, ... under {@link #PKG_DEFAULT_UPDATE_SDPATH}), the assets that ship with the
 * app, raw resources and the private files folder. Paths given to the *SD methods are relative to
 * the update folder.
 */
public class StorageManager {

    /** The update folder, ending with '/'; set by the first {@link #getInstance(Context)}. */
    public static String PKG_DEFAULT_UPDATE_SDPATH = "";

    /** Where earlier versions kept the update folder, ending with '/'. */
    public static String PKG_DEFAULT_UPDATE_SDPATH_OLD = "";

    private static StorageManager instance;

    private final Context context;

    private StorageManager(Context context) {
        this.context = context;
        File external = context.getExternalFilesDir(null);
        File root = external != null ? external : context.getFilesDir();
        PKG_DEFAULT_UPDATE_SDPATH = root.getAbsolutePath() + "/";
        PKG_DEFAULT_UPDATE_SDPATH_OLD = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getPackageName() + "/";
    }

    /** The shared instance, made on the first call with a context; null without one. */
    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new StorageManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The shared instance, or null while none has been made. */
    public static synchronized StorageManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Drops the shared instance; the next getInstance(Context) makes a new one. */
    public void destroy() {
        synchronized (StorageManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---- update folder ----

    public String getDefaultUPDateSDPath(String fileName) {
        return PKG_DEFAULT_UPDATE_SDPATH + fileName;
    }

    public String getFilePathOnSD(String path) {
        return PKG_DEFAULT_UPDATE_SDPATH + path;
    }

    /** The file or folder at path, or null when there is none. */
    public File getFileOnSD(String path) {
        File file = new File(PKG_DEFAULT_UPDATE_SDPATH + path);
        return file.exists() ? file : null;
    }

    /** The file or folder at path, or null when there is none. */
    public File getFileFromSD(String path) {
        return getFileOnSD(path);
    }

    public boolean isSDCardReadWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean getSDReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** The file at path, or null when it is missing or can't be read. */
    public InputStream getInputStreamFromSD(String path) {
        File file = new File(PKG_DEFAULT_UPDATE_SDPATH + path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the file at path anew, making its folders; null when it can't be written. */
    public OutputStream getOutputStreamFromSD(String path) {
        return getOutputStreamFromSD(path, false);
    }

    /** Writes the file at path, after what it holds when append is set; null when it can't be written. */
    public OutputStream getOutputStreamFromSD(String path, boolean append) {
        File file = new File(PKG_DEFAULT_UPDATE_SDPATH + path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return new FileOutputStream(file, append);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file at path in the update folder, else the asset at path. */
    public InputStream getInputStreamFromFile(String path) {
        InputStream input = getInputStreamFromSD(path);
        return input != null ? input : getInputStreamFromAsset(path);
    }

    public boolean makeFolderOnSD(String path) {
        File folder = new File(PKG_DEFAULT_UPDATE_SDPATH + path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public boolean removeFileFromSD(String path) {
        File file = new File(PKG_DEFAULT_UPDATE_SDPATH + path);
        return file.isFile() && file.delete();
    }

    /** Removes the folder at path and all it holds. */
    public boolean removeFolderOnSD(String path) {
        return deleteTree(new File(PKG_DEFAULT_UPDATE_SDPATH + path));
    }

    /** Removes the folder at path under the old update folder and all it holds. */
    public boolean removeFolderOnSD_Old(String path) {
        return deleteTree(new File(PKG_DEFAULT_UPDATE_SDPATH_OLD + path));
    }

    /** Empties the folder at path and keeps it. */
    public boolean clearFolderOnSD(String path) {
        File folder = new File(PKG_DEFAULT_UPDATE_SDPATH + path);
        if (!folder.isDirectory()) {
            return false;
        }
        boolean removed = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                removed &= deleteTree(child);
            }
        }
        return removed;
    }

    public boolean moveFileOnSD(String from, String to) {
        File source = new File(PKG_DEFAULT_UPDATE_SDPATH + from);
        File target = new File(PKG_DEFAULT_UPDATE_SDPATH + to);
        if (!source.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        return source.renameTo(target);
    }

    /** Removes the file at path under the external storage root. */
    public boolean removeFileOnSdRoot(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        return file.isFile() && file.delete();
    }

    /** Removes the folder at path under the external storage root and all it holds. */
    public boolean removeFolderOnSdRoot(String path) {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        return folder.isDirectory() && deleteTree(folder);
    }

    /** Copies the asset at assetPath to sdPath in the update folder. */
    public boolean copyFileFromAssetToSD(String assetPath, String sdPath) {
        InputStream input = getInputStreamFromAsset(assetPath);
        if (input == null) {
            return false;
        }
        OutputStream output = getOutputStreamFromSD(sdPath);
        if (output == null) {
            closeQuietly(input);
            return false;
        }
        try {
            copy(input, output);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /** The lines of fileName in folder, from the update folder or else the assets; null if neither has it. */
    public ArrayList<String> getLineArrayFromFile(String folder, String fileName) {
        InputStream input = getInputStreamFromFile(folder + fileName);
        if (input == null) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return null;
        }
        return lines;
    }

    /** Saves the bitmap as PNG (type 0) or JPEG (type 1) at full quality; the saved path, or "" on failure. */
    public String SaveImageFile(Bitmap bitmap, String fileName, int nSaveType) {
        return SaveImageFile(bitmap, fileName, 100, nSaveType);
    }

    /** Saves the bitmap as PNG (type 0) or JPEG (type 1) at fileName in the update folder; the saved path, or "" on failure. */
    public String SaveImageFile(Bitmap bitmap, String fileName, int quality, int nSaveType) {
        return saveImage(bitmap, PKG_DEFAULT_UPDATE_SDPATH + fileName, quality, nSaveType);
    }

    /** As {@link #SaveImageFile(Bitmap, String, int, int)}, under the cache folder. */
    public String SaveImageFileToCacheFolder(Bitmap bitmap, String fileName, int quality, int nSaveType) {
        return saveImage(bitmap, PKG_DEFAULT_UPDATE_SDPATH + "cache/" + fileName, quality, nSaveType);
    }

    // ---- assets, raw resources, private files ----

    /** The asset at path, or null when there is none. */
    public InputStream getInputStreamFromAsset(String path) {
        try {
            AssetManager assets = context.getAssets();
            return assets.open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The raw resource named as the file (without its extension), or null when there is none. */
    public InputStream getInputStreamFromRaw(String fileName) {
        String name = fileName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getResources().openRawResource(id);
    }

    /** The file at path in the app's files folder, or null when it is missing. */
    public InputStream getInputStreamFromLocal(String path) {
        File file = new File(context.getFilesDir(), path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The private file of that name, or null when it is missing. */
    public InputStream getInputStreamFromPrivate(String name) {
        try {
            return context.openFileInput(name);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the private file of that name; null when it can't be written. */
    public OutputStream getOutputStreamFromPrivate(String name) {
        try {
            return context.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (IOException e) {
            return null;
        }
    }

    // ---- bytes ----

    /** The bytes of the file at the full path, or null when there is no such file; IOException when it can't be read. */
    public static byte[] GetBytesFromFile(String fullPath) throws IOException {
        File file = new File(fullPath);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream input = new FileInputStream(file)) {
            return GetBytesFromInputStream(input);
        }
    }

    /** All bytes left in the stream, or null when it is null or can't be read. */
    public static byte[] GetBytesFromInputStream(InputStream input) {
        if (input == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(input, bytes);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    private static String saveImage(Bitmap bitmap, String fullPath, int quality, int nSaveType) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(fullPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = nSaveType == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream output = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, output)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }

    private static boolean deleteTree(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
