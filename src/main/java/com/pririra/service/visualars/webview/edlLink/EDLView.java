/*
 * A short-lived blank activity that reads a service URL and a WVPayloadData from its intent, hands
 * the URL to a browser and closes itself 300 ms later. Both onCreate and onNewIntent run the same
 * steps: set an empty full-screen layout, read the extras, call openUrl, then post a delayed
 * finish on the main looper. openUrl tries the browser order from the payload first, then the
 * order from LauncherServiceConfigData, then a plain intent for the URI. A failure reading the
 * payload sends feedback and finishes at once without opening anything.
 */
package com.pririra.service.visualars.webview.edlLink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.visualars.webview.WVPayloadData;
import com.norsania.mi.ocr.BrowserLauncher;
import com.norsania.mi.ocr.FeedbackSender;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.StringUtils2;

import app.bridge.StringDecoder;

public class EDLView extends Activity {

    /**
     * These are the extra keys that the URL and payload are read under. They are public static so
     * the launching side can put values under the same names.
     */
    public static String KEY_SERVICE_URL = StringDecoder.decode("");
    public static String KEY_PAYLOAD_DATA = StringDecoder.decode("");

    private String serviceUrl = null;
    /**
     * Null when the intent carried no payload, in which case openUrl passes a null browser
     * sequence.
     */
    public WVPayloadData payloadData = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // An empty layout fills the window, so the activity shows nothing of its own while it
        // hands off.
        View view = new LinearLayout(this);
        view.setLayoutParams(param);
        setContentView(view);

        Intent intent = getIntent();//전달받은 Bundle데이터를 추출.

        serviceUrl = intent.getStringExtra(KEY_SERVICE_URL);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA, WVPayloadData.class);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA);
            } else {
                // Below API 33 the payload sits inside a Bundle extra under KEY_PAYLOAD_DATA. If
                // that Bundle is absent, getBundleExtra returns null and the resulting exception
                // is handled by the catch below.
                payloadData = intent.getBundleExtra(KEY_PAYLOAD_DATA).getParcelable(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            Logger.d(StringDecoder.decode(""),
                    StringDecoder.decode("")+e.getMessage());

            FeedbackSender.sendFeedback(this,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));

            finish();
            return;
        }

        openUrl(serviceUrl);

        //300ms 후에 activity close
        final Handler handler = new Handler(Looper.getMainLooper());
        // finish runs on the main thread 300 ms after openUrl has returned.
        handler.postDelayed(new Runnable() {
            public void run() {
                finishAfterDelay();
            }
        }, 300);
    }

    private void finishAfterDelay() {
        finish();
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = new LinearLayout(this);
        view.setLayoutParams(param);
        setContentView(view);

        // A reused instance takes its URL and payload from the new intent, replacing the values
        // read in onCreate.
        serviceUrl = intent.getStringExtra(KEY_SERVICE_URL);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA, WVPayloadData.class);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA);
            } else {
                // Before API 33 this path reads the payload directly as an extra, while onCreate
                // reads it from a nested Bundle.
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            Logger.d(StringDecoder.decode(""),
                    StringDecoder.decode("")+e.getMessage());

            FeedbackSender.sendFeedback(this,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));

            finish();
            return;
        }

        openUrl(serviceUrl);

        //300ms 후에 activity close
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                finishActivity();
            }
        }, 300);
    }

    /**
     * A null or blank URL does nothing. Otherwise each of three launch attempts runs only if the
     * previous one reported false.
     */
    private void openUrl(String url) {
        String targetUrl = url;
        if(!StringUtils2.isBlank(targetUrl)) {

            // When there is no payload, null is passed as the browser sequence.
            if (!BrowserLauncher.startBrowserByPayload(this, targetUrl, payloadData == null ? null : payloadData.getBrowserSequence())) {
                LauncherServiceConfigData mLauncherServiceConfigData = LauncherServiceConfigData.getInstance();
                // The config singleton is initialised with this context before its browser order
                // is read.
                mLauncherServiceConfigData.init(this);
                if (!BrowserLauncher.startBrowserByConfig(this, targetUrl, mLauncherServiceConfigData.getWebBrowserSequence())) {
                        try
                    {
                        // The final attempt is a generic intent for the parsed URI, flagged to run
                        // in its own task. A failure to start it is logged and reported with the
                        // exception message.
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(targetUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Logger.printStackTrace(e);
                        FeedbackSender.sendFeedback(this,
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + e.getMessage(),
                                StringDecoder.decode(""));
                    }
                }
                // This feedback is sent whenever the payload-based launch returned false, whether
                // or not a later attempt succeeded.
                FeedbackSender.sendFeedback(this, StringDecoder.decode(""), null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
