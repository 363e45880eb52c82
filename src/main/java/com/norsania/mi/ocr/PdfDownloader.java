/*
 * Downloads one PDF at a time on a background AsyncTask into "temp/pdf/" under StorageManager's
 * storage root, then reports the result to a Handler. Callers obtain the shared instance with
 * getInstance and call initProcessor with a Context and Handler before downloadFile, because the
 * background work reads both fields. URLs containing "filehandle" are fetched by POST and named by
 * their "fname" query parameter. All other URLs are fetched by GET and named by their last path
 * segment. A static set of finished paths lets a repeat request skip the network, and
 * releaseProcessor sets a flag that the copy loops, the post-download step and the result callback
 * all check.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;

public class PdfDownloader
{
    public static final String LOG_TAG = "PdfView";
    public static final String DOWNLOAD_FOLDER = "pdf/";

    private Context context = null;
    private String fileUrl = "";
    private boolean released = false;

    private Handler handler = null;

    // temp paths of files that have already been downloaded
    private static HashSet<String> downloadedPaths;

    private static PdfDownloader instance;

    public static PdfDownloader getInstance()
    {
        if (instance != null)
        {
            return instance;
        }

        instance = new PdfDownloader();

        if (downloadedPaths == null) {
            downloadedPaths = new HashSet<String>();
        }

        return instance;
    }

    public static void releaseInstance()
    {
        if (instance == null)
            return;

        // Clearing context, handler and the flag first means a task still running sees released
        // and sends no message.
        instance.releaseProcessor();
        instance = null;
    }

    public static void deleteTempFiles(Context context) {
        // "temp/pdf/".substring(0, 8) is "temp/pdf", so the whole folder is removed. Clearing the
        // set afterwards makes later requests download again.
        StorageManager.getInstance(context).removeFolderOnSD("temp/pdf/".substring(0, 8));

        if (downloadedPaths != null) {
            downloadedPaths.clear();
        }
    }

    public void downloadFile(String strUrl)
    {
        // The URL is stored in an instance field that the task reads later, so a second call
        // before the first task reads it changes which URL the first task fetches.
        this.fileUrl = strUrl;

        new DownloadTask().execute();
    }

    public void initProcessor(Context context, Handler handler)
    {
        this.handler = handler;
        this.context = context;
        this.released = false;
    }

    public void releaseProcessor()
    {
        this.released = true;

        this.context = null;
        this.handler = null;
    }

    /**
     * The two path fields are set by the download methods on the background thread and read by
     * onPostExecute, which passes the temp path to the handler.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Integer>
    {
        public String m_strTempFilePath;
        public String m_strSdFilePath;

        /**
         * Builds the relative path "temp/pdf/" plus the last segment of the URL's file part, and
         * the full path by prefixing PKG_DEFAULT_UPDATE_SDPATH. It returns true at once if that
         * full path is already in downloadedPaths, before any connection is opened and before the
         * released check. Otherwise it copies the stream and records the path. Any exception
         * removes the partial file and returns false.
         */
        private boolean downloadFromUrl() {
            m_strTempFilePath = null;
            m_strSdFilePath = null;
            String strSdFilePath = m_strSdFilePath;
            String strTempFilePath = m_strTempFilePath;
            StorageManager sm = StorageManager.getInstance(context);

            try {

                URL url = new URL(fileUrl);

                String fileName = url.getFile();

                strSdFilePath = "temp/pdf/" + fileName.substring(fileName.lastIndexOf("/")+1);
                m_strSdFilePath = strSdFilePath;
                strTempFilePath = StorageManager.getInstance(context).PKG_DEFAULT_UPDATE_SDPATH + strSdFilePath;
                m_strTempFilePath = strTempFilePath;

                String strRemoteFile = fileUrl;

                if(downloadedPaths.contains(strTempFilePath)) {
                    return true;
                }

                HttpURLConnection httpConn = null;
                InputStream inStream = null;

                httpConn = (HttpURLConnection)url.openConnection();
                // getContentLength returns -1 when the server sends no length, and saveRemoteFile
                // then copies byte by byte.
                long lFullFileSize = httpConn.getContentLength();

                // When the URL contains Hangul characters, only the last segment is re-encoded as
                // UTF-8, and URLEncoder's "+" for spaces is turned into "%20". For example, a file
                // name with a space becomes "...%20..." in the new URL.
                if(fileUrl.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")){//한글만 인코딩
                    int lastSlashIdx = fileUrl.lastIndexOf("/");
                    String fullFileURL = fileUrl.substring(0, lastSlashIdx + 1) + URLEncoder.encode(fileUrl.substring(lastSlashIdx + 1), "UTF-8").replace("+", "%20");
                    url = new URL(fullFileURL);
                    inStream = url.openStream();
                }else{
                    inStream = url.openStream();
                }

                if(inStream == null) return false;

                OutputStream outStream = sm.getOutputStreamFromSD(m_strSdFilePath);

                if(outStream == null)
                {
                    inStream.close();

                    return false;
                }

                try {
                    saveRemoteFile(false, inStream, outStream, (int)lFullFileSize);
                } finally {
                    outStream.close();
                    inStream.close();
                    httpConn.disconnect();
                }

                // Recorded only after the streams are closed without error, so a failed copy is
                // never treated as downloaded.
                downloadedPaths.add(m_strTempFilePath);

            } catch (MalformedURLException e)
            {
                e.printStackTrace();

                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            } catch(IOException e)
            {
                e.printStackTrace();

                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            }
            catch(Exception e)
            {
                e.printStackTrace();

                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            }

            // A release during the download discards the finished file and its cache entry, and
            // the task reports failure.
            if(released)
            {
                downloadedPaths.remove(m_strTempFilePath);
                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            }

            return true;
        }

        /**
         * Follows the same steps as downloadFromUrl, but sends a POST request and takes the file
         * name from the "fname" query parameter. The resulting path must pass isInsideFolder
         * before the cache check or any network work.
         */
        private boolean downloadFromPost() {
            m_strTempFilePath = null;
            m_strSdFilePath = null;
            String strSdFilePath = m_strSdFilePath;
            String strTempFilePath = m_strTempFilePath;
            StorageManager sm = StorageManager.getInstance(context);

            try {
                final Uri uri = Uri.parse(fileUrl);
                final String id = uri.getQueryParameter("fname");

                URL url = new URL(fileUrl);

                strSdFilePath = "temp/pdf/" + id;
                m_strSdFilePath = strSdFilePath;
                strTempFilePath = StorageManager.getInstance(context).PKG_DEFAULT_UPDATE_SDPATH + strSdFilePath;
                m_strTempFilePath = strTempFilePath;

                // For example, with fname "a.pdf" the canonical target is the base folder plus
                // "/a.pdf", so the check passes. With "../a.pdf" the target resolves to the parent
                // folder and the method returns false with no request made.
                if(!isInsideFolder(StorageManager.getInstance(context).PKG_DEFAULT_UPDATE_SDPATH + "temp/pdf/", strTempFilePath)) {
                    return false;
                }

                String strRemoteFile = fileUrl;

                if(downloadedPaths.contains(strTempFilePath)) {
                    return true;
                }

                HttpURLConnection httpConn = null;

                httpConn = (HttpURLConnection)url.openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);

                httpConn.connect();

                InputStream inStream = httpConn.getInputStream();

                if(inStream == null) return false;

                OutputStream outStream = sm.getOutputStreamFromSD(m_strSdFilePath);

                if(outStream == null)
                {
                    inStream.close();

                    return false;
                }

                try {
                    // The size argument is ignored on the POST branch of saveRemoteFile.
                    saveRemoteFile(true, inStream, outStream, 0);
                } finally {
                    outStream.close();
                    inStream.close();
                    httpConn.disconnect();
                }

                downloadedPaths.add(m_strTempFilePath);

            } catch (MalformedURLException e)
            {
                e.printStackTrace();

                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            } catch(IOException e)
            {
                e.printStackTrace();

                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            }
            catch(Exception e)
            {
                e.printStackTrace();

                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            }

            if(released)
            {
                downloadedPaths.remove(m_strTempFilePath);
                sm.removeFileFromSD(m_strSdFilePath);
                return false;
            }

            return true;
        }

        private boolean isInsideFolder(String basePath, String filePath) {
            try {
                String base = new File(basePath).getCanonicalPath();
                String target = new File(filePath).getCanonicalPath();
                // The separator is appended so that a sibling folder whose name merely starts with
                // the base name, such as "pdf2", does not match. An IOException while resolving
                // either path counts as outside.
                return target.startsWith(base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                if(fileUrl.contains("filehandle")) {
                    if (!downloadFromPost()) {
                        Log.e(LOG_TAG, "다운로드 오류 ");
                        return -1;
                    }
                }
                else {
                    if(! downloadFromUrl()) {
                        Log.e(LOG_TAG, "다운로드 오류 ");
                        return -1;
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "다운로드 오류 " + e);
                return -2;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // After a release no message is sent. Otherwise success sends what 11 with the temp
            // file path, and failure sends what 12 with the result code.
            if(released) return;

            if(result == 0) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(11, m_strTempFilePath));
                }
            } else {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(12, result));
                }
            }
        }

        /**
         * On the buffered branches, a read of 0 or -1 ends the loop, and released stops the copy
         * early while the partial file stays in place. The byte-by-byte branch, taken when
         * fileSize is negative, does not check released.
         */
        public void saveRemoteFile(boolean post, InputStream inputStream, OutputStream outputStream, int fileSize) throws IOException {
            if(post) {
                byte[] buffer = new byte[4096];
                int len = 0;

                while((len = inputStream.read(buffer)) > 0) {
                    if(released)
                        break;

                    outputStream.write(buffer, 0, len);
                }

                outputStream.flush();
            }
            else {
                if(fileSize < 0)
                {
                    // size unknown: copy byte by byte, a read error is passed to the caller
                    try {
                        int t;

                        while((t = inputStream.read()) != -1) {
                            outputStream.write((char)t);
                        }

                        outputStream.flush();
                    } catch(IOException e) {
                        throw e;
                    }
                }
                else {
                    byte[] buffer = new byte[4096];
                    int len = 0;

                    while((len = inputStream.read(buffer)) > 0) {
                        if(released)
                            break;

                        outputStream.write(buffer, 0, len);
                    }

                    outputStream.flush();
                }
            }
        }
    }
}
