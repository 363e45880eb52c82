package com.cyvera.corelib.control.pdf;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norsania.mi.ocr.AppLogger;
import com.cyvera.corelib.form.FormManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF 파일을 백그라운드에서 캐시 디렉터리로 다운로드하는 AsyncTask.
 * <p>
 * 작업의 시작과 끝에 {@link FormManager}를 통해 웨이팅 커서를 표시하거나 숨기며,
 * 결과는 {@link OnPdfDownloadedListener}로 전달합니다.
 */
public class PdfDownloadAndSetupTask extends AsyncTask<String, Void, File>
{
    private static final String LOG_TAG = "PdfDownloadAndSetupTask";
    private final Context mContext;
    private final FormManager mFormManager;
    private OnPdfDownloadedListener mListener;
    /**
     * Tracks whether this task has added a wait cursor, so add and remove stay paired even when
     * cancel and completion both hide it.
     */
    private boolean mIsShowingWaitCursor = false;

    public PdfDownloadAndSetupTask(Context context, FormManager formManager, OnPdfDownloadedListener listener)
    {
        this.mContext = context.getApplicationContext(); // 컨텍스트 누수 방지
        this.mFormManager = formManager;
        this.mListener = listener;
    }

    /**
     * 웨이팅 커서를 표시하거나 숨깁니다.
     * <p>
     * 내부의 '커서 표시 상태' 플래그({@code mIsShowingWaitCursor})를 사용하여,
     * 실제로 필요한 경우에만 커서의 표시 및 해제 명령을 내려 중복 호출을 방지합니다.
     *
     * @param show {@code true}는 커서를 표시하고, {@code false}는 커서를 숨깁니다.
     */
    private void showWaitCursor(boolean show)
    {
        if (mFormManager != null)
        {
            if (show)
            {
                if (!mIsShowingWaitCursor)
                {
                    mIsShowingWaitCursor = true;
                    mFormManager.getTopFormManager().addWaitCursor();
                }
            }
            else
            {
                if (mIsShowingWaitCursor)
                {
                    mIsShowingWaitCursor = false;
                    mFormManager.getTopFormManager().removeWaitCursor();
                }
            }
        }
    }

    /**
     * On cancel, onPostExecute is not called, so this is the only place the cursor is hidden in
     * that case.
     */
    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        showWaitCursor(false); // 작업이 취소되어도 커서는 숨김
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        showWaitCursor(true); // 작업 시작 전 커서 표시
    }

    public void setListener(OnPdfDownloadedListener listener)
    {
        this.mListener = listener;
    }

    @Override
    protected File doInBackground(String... strings)
    {
        // Only the first argument is used as the URL; executing with no arguments throws before
        // the try block.
        String fileUrl = strings[0];
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        File tempFile = null;

        try
        {
            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();

            // Any status other than 200, including redirects, is treated as a failure and yields
            // null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                AppLogger.error(LOG_TAG, "=== Server returned HTTP " + connection.getResponseCode());
                return null;
            }

            // A tempFile created before a failure is deleted in the catch block, so partial files
            // do not remain in the cache directory.
            if (mContext == null) return null;
            File cacheDir = mContext.getCacheDir();
            tempFile = File.createTempFile("download_", ".pdf", cacheDir);
            is = connection.getInputStream();
            fos = new FileOutputStream(tempFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1)
                fos.write(buffer, 0, bytesRead);

            return tempFile;
        }
        catch (Exception e)
        {
            AppLogger.error(LOG_TAG, "=== downloadPdf Exception [" + e + "]");
            if (tempFile != null) tempFile.delete();
            return null;
        }
        finally
        {
            // If closing the input stream throws, the output stream and connection below it are
            // not closed.
            try
            {
                if (is != null) is.close();
                if (fos != null) fos.close();
                if (connection != null) connection.disconnect();
            }
            catch (IOException e)
            {
                AppLogger.error(LOG_TAG, "=== downloadPdf finally IOException [" + e + "]");
            }
        }
    }

    @Override
    protected void onPostExecute(File file)
    {
        super.onPostExecute(file);
        // With no listener, the downloaded file is neither delivered nor deleted; only the cursor
        // is cleared.
        if (mListener == null)
        {
            showWaitCursor(false);
            return;
        }

        // Both a null result and a file that no longer exists are reported as errors.
        if (file != null && file.exists())
            mListener.onComplete(file);
        else
        {
            Toast.makeText(mContext, "PDF 다운로드에 실패했습니다.", Toast.LENGTH_SHORT).show();
            mListener.onError();
        }
        showWaitCursor(false); // 작업 완료 후 커서 숨김
    }

    /**
     * 작업의 결과를 비동기적으로 전달하기 위한 콜백 인터페이스입니다.
     * Task를 호출하는 쪽에서는 이 인터페이스를 구현하여 작업 성공 시와 실패 시의
     * 후속 처리를 정의합니다.
     */
    public interface OnPdfDownloadedListener
    {
        /**
         * PDF 파일 다운로드가 성공적으로 완료되었을 때 호출됩니다.
         * @param file 다운로드된 PDF 파일 객체
         */
        void onComplete(File file);

        /**
         * PDF 파일 다운로드 중 오류가 발생했을 때 호출됩니다.
         */
        void onError();
    }
}
