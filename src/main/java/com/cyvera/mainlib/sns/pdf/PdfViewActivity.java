/*
 * Downloads a PDF named by the launching intent and opens it in an external viewer. onCreate reads
 * the URL and notify flag, registers this activity and its handler with the PdfDownloader
 * singleton, and posts a download message to itself. The handler's VIEW case receives a saved file
 * path and its ERROR case an Integer code. Both of those cases end in finish(). onDestroy releases
 * the downloader singleton and drops the handler. openPdf is a separate static helper that opens
 * an already local path with no download step.
 */
package com.cyvera.mainlib.sns.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.norsania.mi.ocr.PdfDownloader;
import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;

import java.io.File;

/**
 * Dialog-themed activity that asks PdfDownloader to fetch a PDF at the URL extra, then hands
 * the saved file to an external viewer and finishes itself.
 */
public class PdfViewActivity extends AppCompatActivity {
    public static final int ACTIVITY_RESULT_CODE = 25;

    /**
     * What-codes dispatched by the handler below. onCreate posts DOWNLOAD itself; VIEW and ERROR
     * arrive with a payload in obj.
     */
    public static final int MESSAGE_RROCESS_DOWNLOAD = 10;
    public static final int MESSAGE_PROCESS_VIEW = 11;
    public static final int MESSAGE_PROCESS_ERROR = 12;

    /**
     * Replaced in readIntentExtras by the URL extra, which is null when that extra is absent.
     */
    private String fileUrl = "";
    /**
     * Becomes true when the DOWNNOTI extra is missing. When set, a successful viewer launch also
     * sends a message to MainView.
     */
    private boolean notifyOnDone = false;

    public PdfViewActivity() {
        super();
    }

    /**
     * The extra keys written here must match the ones read in readIntentExtras.
     */
    public static Intent getViewFileIntent(Context context, String url){
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("DOWNNOTI", true);

        return intent;
    }

    /**
     * Same as getViewFileIntent but with the MainView notification after launch turned off.
     */
    public static Intent getViewFileIntentNoNoti(Context context, String url){
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("DOWNNOTI", false);

        return intent;
    }

    /**
     * Runs on the handler's thread. initProcessor in onCreate has already given the downloader
     * this activity and handler before this call.
     */
    private void downloadPdf(){
        PdfDownloader.getInstance().downloadFile(fileUrl);
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        this.fileUrl = intent.getStringExtra("URL");
        this.notifyOnDone = intent.getBooleanExtra("DOWNNOTI", true);
    }

    /**
     * Codes -1 and -2 each get their own alert text, and any other value gets a generic one; the
     * activity then closes. A null code throws on unboxing at the first comparison. The alert is
     * shown on WMSmartBaseActivity's instance, not on this activity.
     */
    private void showProcessError(Integer errorCode){
        if(errorCode == -1){
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 파일을 다운로드 할 수 없습니다.");
        }else if(errorCode == -2){
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 파일을 저장할 수 없습니다.");
        }else{
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 파일을 처리 할 수 없습니다.");
        }

        finish();
    }

    /**
     * An empty or missing path only alerts and finishes the activity without launching a
     * viewer.
     */
    private void openPdfFile(String filePath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;

        if(TextUtils.isEmpty(filePath)){
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 파일이 없습니다.");
            finish();
            return;
        }

        File file = new File(filePath);

        if(file.exists() == false){
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 파일이 없습니다.");
            finish();
            return;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
        }else{
            uri = Uri.parse("file://" + filePath);
        }

        intent.setDataAndType(uri, "application/pdf");

        // ActivityNotFoundException means no installed app handles application/pdf. The MainView
        // message is sent only when startActivity returns normally.
        try{
            startActivity(intent);

            if(this.notifyOnDone){
                MainView.getInstance().sendMessage(63, 0, 0);
            }
        }catch(ActivityNotFoundException e){
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 뷰어가 설치되어 있지 않습니다.");
        }catch(Exception e){
            ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "pdf 뷰어를 실행 할 수 없습니다.");
        }

        // Reached whether or not the viewer launched, so this activity closes in every case.
        finish();
    }

    /**
     * Unlike openPdfFile, this parses localPath directly as a URI, with no FileProvider and no
     * existence check. It reports failures as toasts on the given context.
     */
    public static void openPdf(Context context, String localPath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.parse(localPath), "application/pdf");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "pdf 뷰어가 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "pdf 뷰어를 실행 할 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives download progress from PdfDownloader, which is given this handler in onCreate.
     * msg.obj must be a String for VIEW and an Integer for ERROR, or the casts throw.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch(msg.what){
                case MESSAGE_RROCESS_DOWNLOAD:
                    downloadPdf();
                    break;
                case MESSAGE_PROCESS_VIEW:
                    openPdfFile((String)msg.obj);
                    break;
                case MESSAGE_PROCESS_ERROR:
                    showProcessError((Integer)msg.obj);
                    break;

            }
        }
    };

    /**
     * Layers the platform dialog style over the resolved theme, so the activity shows as a dialog
     * over the caller.
     */
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);

        theme.applyStyle(android.R.style.Theme_Dialog, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Any exception from the orientation request is swallowed so onCreate carries on.
        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch(Exception e){
        }

        this.setContentView(LayoutIds.view_pdfview);

        ActivityUtils.applyEdgeToEdgeOtherAcitivty(PdfViewActivity.this, false);

        // Order matters: extras must be read before the download runs, and the downloader must
        // hold the handler before the DOWNLOAD message is handled. Posting the message instead of
        // calling downloadPdf directly lets onCreate return first.
        this.readIntentExtras();
        PdfDownloader.getInstance().initProcessor(this, this.handler);
        this.handler.sendEmptyMessage(MESSAGE_RROCESS_DOWNLOAD);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Releases the PdfDownloader singleton that onCreate initialised with this activity.
        PdfDownloader.releaseInstance();
        this.handler = null;
    }
}
