package com.norsania.mi.ocr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvera.corelib.form.FormManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a file that a form's script names (GMManager.DownloadFromUrl) into a folder of the
 * app's storage, and tells the form the end: its Form event OnDownloadSuccessed or
 * OnDownloadFailed, with the saved path or the url.
 */
public class UrlDownloader {

    private static UrlDownloader instance = null;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity = null;
    private FormManager formManager = null;
    /** The form's auth kind of the request; a plain download (0) sends none. */
    private int authType = 0;

    public static synchronized UrlDownloader getInstance() {
        if (instance == null)
            instance = new UrlDownloader();
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setFormManager(FormManager formManager, int authType) {
        this.formManager = formManager;
        this.authType = authType;
    }

    public void downloadFromUrlHttp(final String strUrl, final String dirPath, final String fileName) {
        final FormManager form = formManager;
        executor.execute(() -> {
            String savedPath = download(strUrl, dirPath, fileName);
            mainHandler.post(() -> {
                if (form == null)
                    return;
                if (savedPath != null)
                    form.onTriggerEvent("OnDownloadSuccessed", savedPath);
                else
                    form.onTriggerEvent("OnDownloadFailed", strUrl);
            });
        });
    }

    /** The path of the saved file, or null when the download failed. */
    private String download(String strUrl, String dirPath, String fileName) {
        HttpURLConnection conn = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs())
                return null;
            File file = new File(dir, fileName);
            conn = (HttpURLConnection) new URL(strUrl).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLogger.warn("UrlDownloader", "download failed [" + strUrl + "] " + e);
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
