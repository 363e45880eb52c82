/*
 * Short-lived activity that reads launch instructions from its starting intent, may vibrate once,
 * then opens a URL in a browser or starts another app, and closes itself 300 ms later. onCreate
 * and onNewIntent both copy the intent extras into instance fields, which the private launch
 * helpers then read (serviceClass, payloadData, etcOrder, downloadUrl). In application mode, API
 * 30 and above goes through launchAppWithParam and dispatchLaunch with a caller-named activity.
 * Older releases go through launchApp and resolveAndLaunch, which look up the package's launcher
 * activity. After a launch attempt the launcher's service listener is notified and feedback is
 * sent with the payload.
 */
package com.pririra.service.callquest.visualLink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherServiceListener;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.norsania.mi.ocr.BrowserLauncher;
import com.norsania.mi.ocr.FeedbackSender;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.StringUtils2;


import app.bridge.StringDecoder;

import org.json.JSONObject;

/**
 * The public KEY_ constants name the extras a caller must put on the starting intent, and the
 * MODE_ constants pick the branch taken after the extras are read.
 */
public class VLView extends Activity {

    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String LOG_TAG_SECONDARY = StringDecoder.decode("");
    private static final String LOG_TAG_TERTIARY = StringDecoder.decode("");

    /**
     * These are compared against the KEY_VL_MODE extra. An intent whose mode matches neither
     * launches nothing, and the activity just closes after the delay.
     */
    public static String MODE_BROWSER       = StringDecoder.decode("");
    public static String MODE_APPLICATION   = StringDecoder.decode("");

    /**
     * Both onCreate and onNewIntent read extras under these names, so a caller must use the same
     * keys when building the intent.
     */
    public static String KEY_VIBRATION      = StringDecoder.decode("");
    public static String KEY_VL_MODE        = StringDecoder.decode("");
    public static String KEY_SERVICE_URL    = StringDecoder.decode("");
    public static String KEY_IS_IPE         = StringDecoder.decode("");
    public static String KEY_ETC_ORDER      = StringDecoder.decode("");
    public static String KEY_SERVICE_CLASS  = StringDecoder.decode("");
    public static String KEY_PAYLOAD_DATA   = StringDecoder.decode("");
    public static String KEY_APP_NAME       = StringDecoder.decode("");
    public static String KEY_APP_MAIN_ACTIVITY  = StringDecoder.decode("");
    public static String KEY_APP_PARAM      = StringDecoder.decode("");
    public static String KEY_DOWNLOAD_URL   = StringDecoder.decode("");

    /**
     * Per-launch state copied from the latest intent. When an extra is absent the default stays,
     * for example etcOrder remains -1 and vlMode remains null.
     */
    private boolean vibrationEnabled = false;
    private String vlMode = null;
    private String serviceUrl = null;
    private boolean ipeEnabled = false;
    private int etcOrder = -1;
    private String serviceClass = null;
    private String appName = null;
    private String mainActivity = null;
    private String appParam = null;
    private String downloadUrl = null;

    /**
     * Stays null if the payload extra cannot be read. startBrowserMode returns without opening
     * anything while it is null.
     */
    public CallQuestPayloadData payloadData = null;

    /**
     * Called by the callback posted at the end of onCreate. The 300 ms wait comes from
     * postDelayed, not from this method.
     */
    private void finishAfterDelay() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));

        // A full-size empty LinearLayout gives the activity a content view without drawing
        // anything of its own.
        LinearLayout.LayoutParams paramls = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(this);

        linearLayout.setLayoutParams(paramls);

        setContentView(linearLayout);

        Intent intent = getIntent();
        // A missing extra yields false, null or -1, so the helpers below must accept null strings.
        vibrationEnabled = intent.getBooleanExtra(KEY_VIBRATION, false);
        vlMode = intent.getStringExtra(KEY_VL_MODE);
        serviceUrl = intent.getStringExtra(KEY_SERVICE_URL);
        ipeEnabled = intent.getBooleanExtra(KEY_IS_IPE, false);
        etcOrder = intent.getIntExtra(KEY_ETC_ORDER, -1);
        serviceClass = intent.getStringExtra(KEY_SERVICE_CLASS);
        appName = intent.getStringExtra(KEY_APP_NAME);
        mainActivity = intent.getStringExtra(KEY_APP_MAIN_ACTIVITY);
        appParam = intent.getStringExtra(KEY_APP_PARAM);
        downloadUrl = intent.getStringExtra(KEY_DOWNLOAD_URL);

        // The typed getParcelableExtra overload is used on API 34 and above and the untyped one on
        // API 33. Below 33 the payload is read from a nested Bundle under a decoded key.
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt >= 34) {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA, CallQuestPayloadData.class);
            } else if(sdkInt == 33) {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA);
            } else {
                // If the extra is absent or not a Bundle, getBundleExtra returns null and the next
                // line throws, which lands in the catch below.
                Bundle bundle = intent.getBundleExtra(KEY_PAYLOAD_DATA);
                payloadData = bundle.getParcelable(StringDecoder.decode(""));
            }
        } catch(Exception e) {
            Logger.printStackTrace(e);
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            // finish() only marks the activity to close. The rest of onCreate still runs, so the
            // vibration and launch steps follow with payloadData possibly null.
            finish();
        }

        // VibrationEffect exists only from API 26, so older devices skip the vibration.
        if(Build.VERSION.SDK_INT >= 26) {
            if(vibrationEnabled) {
                Vibrator vibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
                try {
                    // A single 300 ms pulse at the device's default strength.
                    vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch(Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }

        // vlMode may be null; calling equals on the constant means a null mode simply matches
        // neither branch.
        if (MODE_BROWSER.equals(vlMode)){
            startBrowserMode(serviceUrl, ipeEnabled, etcOrder);
        } else if(MODE_APPLICATION.equals(vlMode)){
            // On API 30 and above, the caller-supplied activity name is launched directly. Below
            // that, the launcher activity is looked up from the package manager instead.
            if(Build.VERSION.SDK_INT >= 30) {
                launchAppWithParam(appName, mainActivity, appParam);
            } else {
                launchApp(appName, appParam);
            }
        }

        // Closes the activity 300 ms after the launch attempt, matching the length of the
        // vibration pulse.
        new Handler(Looper.getMainLooper()).postDelayed(() -> finishAfterDelay(), 300);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));

        LinearLayout.LayoutParams paramls = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(this);

        linearLayout.setLayoutParams(paramls);

        setContentView(linearLayout);

        vibrationEnabled = intent.getBooleanExtra(KEY_VIBRATION, false);
        vlMode = intent.getStringExtra(KEY_VL_MODE);
        serviceUrl = intent.getStringExtra(KEY_SERVICE_URL);
        ipeEnabled = intent.getBooleanExtra(KEY_IS_IPE, false);
        etcOrder = intent.getIntExtra(KEY_ETC_ORDER, -1);
        serviceClass = intent.getStringExtra(KEY_SERVICE_CLASS);
        appName = intent.getStringExtra(KEY_APP_NAME);
        mainActivity = intent.getStringExtra(KEY_APP_MAIN_ACTIVITY);
        appParam = intent.getStringExtra(KEY_APP_PARAM);
        downloadUrl = intent.getStringExtra(KEY_DOWNLOAD_URL);

        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt >= 34) {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA, CallQuestPayloadData.class);
            } else if(sdkInt == 33) {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA);
            } else {
                payloadData = intent.getParcelableExtra(KEY_PAYLOAD_DATA);
            }
        } catch(Exception e) {
            Logger.printStackTrace(e);
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            finish();
        }

        if(Build.VERSION.SDK_INT >= 26) {
            if(vibrationEnabled) {
                Vibrator vibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
                try {
                    vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch(Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }

        if (MODE_BROWSER.equals(vlMode)){
            startBrowserMode(serviceUrl, ipeEnabled, etcOrder);
        } else if(MODE_APPLICATION.equals(vlMode)){
            if(Build.VERSION.SDK_INT >= 30) {
                launchAppWithParam(appName, mainActivity, appParam);
            } else {
                launchApp(appName, appParam);
            }
        }

        // Same 300 ms close as in onCreate, routed through finishActivity.
        new Handler(Looper.getMainLooper()).postDelayed(() -> finishActivity(), 300);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Same body as finishAfterDelay; this one is used by onNewIntent's delayed callback.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * Pre-API-30 path. If the package has a launcher activity, that activity is started through
     * launchComponent; otherwise appName is treated as a URI and opened by openUri. launchApp
     * compares the returned status string to choose between reporting the launch and falling back
     * to the download URL.
     */
    private String resolveAndLaunch(String appName, String appParam) {

        if(StringUtils2.isBlank(appName)) {
            return StringDecoder.decode("");
        }
        String trimmedName = appName.trim();

        // This is an empty string when the package has no launcher entry, which sends the
        // untrimmed appName to openUri.
        String startIntent = getLaunchClassName(trimmedName);

        if(startIntent == null || startIntent.length() == 0) {
            return openUri(appName, appParam);
        } else {
            ComponentName cn = new ComponentName(trimmedName, startIntent);
            // A NameNotFoundException inside isActivityInstalled makes this false, and no intent
            // is sent.
            if(!isActivityInstalled(cn)) {
                return StringDecoder.decode("");
            }
            return launchComponent(cn, appName, appParam);
        }
    }

    /**
     * Builds a URI from appName, appending a decoded separator and appParam when appParam is not
     * blank, and starts it in a new task. Failures, including ActivityNotFoundException, are
     * logged and turned into status strings instead of being thrown.
     */
    private String openUri(String appName, String appParam) {

        if(StringUtils2.isBlank(appName)) {
            return StringDecoder.decode("");
        }

        String webUrl = appName;
        if(!StringUtils2.isBlank(appParam)) {
            webUrl = webUrl + StringDecoder.decode("") + appParam;
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(webUrl));

        try {
            startActivity(intent);
        } catch(ActivityNotFoundException anfe) {
            Logger.printStackTrace(anfe);
            return StringDecoder.decode("");
        } catch(Exception e) {
            Logger.printStackTrace(e);
            return StringDecoder.decode("");
        }

        return StringDecoder.decode("");
    }

    /**
     * Chooses one of three launches based on appParam. A blank value sends a plain intent to the
     * launcher component cn. A value without the JSON field read by parseJsonField sends the raw
     * appParam as an extra to cn. A value with that field starts the named activity in the
     * package, passing the URL from resolveJsonUrl as an extra.
     */
    private String launchComponent(ComponentName cn, String appName, String appParam) {

        Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + appParam);

        if(appParam == null || appParam.trim().length() == 0) {
            Intent launchIntent = new Intent(StringDecoder.decode(""));
            launchIntent.addCategory(StringDecoder.decode(""));
            launchIntent.setComponent(cn);
            // The intent is delivered through a PendingIntent owned by this activity rather than
            // through startActivity.
            return sendPendingIntent(launchIntent);
        }

        // Both non-JSON text and JSON without the field give null here, so both take the raw-extra
        // branch below.
        String deeplinkintent = parseJsonField(appParam);
        Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + deeplinkintent);
        if(deeplinkintent == null || deeplinkintent.length() == 0) {
            Intent deeplinkintentItem = new Intent(StringDecoder.decode(""));
            deeplinkintentItem.addCategory(StringDecoder.decode(""));
            deeplinkintentItem.setComponent(cn);
            deeplinkintentItem.putExtra(StringDecoder.decode(""), appParam);
            return sendPendingIntent(deeplinkintentItem);
        }

        String callUri = resolveJsonUrl(appParam);

        // This local shadows the mainActivity field and holds the trimmed package name, which
        // becomes the package of the target component.
        String mainActivity = appName.trim();
        Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + callUri);

        try {
            // Look up the named activity in the target package's manifest before launching it
            String sDir = getPackageManager().getApplicationInfo(mainActivity, 0).sourceDir;
            // Reaching this line means the package exists. An unknown package would have thrown
            // into the outer NameNotFoundException catch.
            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + sDir);

            ComponentName target = new ComponentName(mainActivity, deeplinkintent);
            ActivityInfo activityInfo;
            try {
                activityInfo = getPackageManager().getActivityInfo(target, 0);
            } catch(PackageManager.NameNotFoundException anne) {
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return StringDecoder.decode("");
            }
            // Another app can only start exported activities. A non-exported target therefore ends
            // here with a status string instead of failing inside startActivity.
            if(activityInfo == null || !activityInfo.exported) {
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return StringDecoder.decode("");
            }
            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + target.getClassName() + StringDecoder.decode(""));

            Intent launchIntent = new Intent();
            launchIntent.setComponent(target);

            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + callUri);
            // The URL extra is added only when it is not blank; otherwise the activity starts with
            // no extras.
            if(callUri != null && callUri.trim().length() > 0) {
                launchIntent.putExtra(StringDecoder.decode(""), callUri);
            }

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        } catch(PackageManager.NameNotFoundException nnfe) {
            return StringDecoder.decode("");
        } catch(ActivityNotFoundException anfe) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * API 30+ path. If the first occurrence of a decoded marker in the untrimmed appName is at
     * index 1 or later, appName goes to openUri. An index of 0 or -1 falls through, and then a
     * non-blank mainActivity is required for an explicit launch via launchPackageIntent.
     */
    private String dispatchLaunch(String appName, String mainActivity, String appParam) {
        if(StringUtils2.isBlank(appName)) {
            return StringDecoder.decode("");
        }

        String resolvedAppName = appName.trim();
        if(appName.indexOf(StringDecoder.decode("")) > 0) {
            return openUri(resolvedAppName, appParam);
        }

        if(StringUtils2.isBlank(mainActivity)) {
            return StringDecoder.decode("");
        }
        String resolvedActivity = mainActivity.trim();

        return launchPackageIntent(resolvedAppName, resolvedActivity, appParam);
    }

    /**
     * Starts resolvedActivity in package resolvedAppName as an explicit intent in a new task. A
     * non-blank appParam is parsed as the intent's data URI. Blank inputs skip the launch and
     * return a status string.
     */
    private String launchPackageIntent(String resolvedAppName, String resolvedActivity, String appParam) {
        if(!StringUtils2.isBlank(resolvedAppName) && !StringUtils2.isBlank(resolvedActivity)) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));

            intent.setPackage(resolvedAppName);
            intent.setClassName(resolvedAppName , resolvedActivity);

            if(appParam != null && appParam.trim().length() > 0) {
                intent.setData(Uri.parse(appParam));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch(ActivityNotFoundException anfe) {
                Logger.printStackTrace(anfe);
                return StringDecoder.decode("");
            } catch(Exception e) {
                Logger.printStackTrace(e);
                return StringDecoder.decode("");
            }
            return StringDecoder.decode("");
        }

        return StringDecoder.decode("");
    }

    /**
     * Returns the class of the package's launcher activity. It returns an empty string when
     * getLaunchIntentForPackage gives null or an intent without a component.
     */
    private String getLaunchClassName(String appName) {
        String launchClassName = "";

        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(appName);
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                launchClassName = componentName.getClassName();
            }
        }

        return launchClassName;
    }

    /**
     * Wraps the intent in a PendingIntent with request code 0 and sends it at once. From API 23
     * the PendingIntent is immutable, and FLAG_UPDATE_CURRENT makes a later call replace the
     * extras of an earlier one with the same code; below 23 it is one-shot. A cancelled
     * PendingIntent gives a status string instead of an exception.
     */
    private String sendPendingIntent(Intent launchIntent) {
        PendingIntent pi = null;
        if(Build.VERSION.SDK_INT >= 23) {
            pi = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        if(pi == null) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return StringDecoder.decode("");
        }

        try {
            pi.send();
        } catch(PendingIntent.CanceledException cle) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Returns the decoded field's string when appParam is JSON containing that field. Otherwise it
     * returns appParam unchanged, including when parsing fails, so non-JSON text comes back as is.
     * It returns null only for null or blank input.
     */
    private String resolveJsonUrl(String appParam) {
        if(appParam == null || appParam.trim().length() == 0) {
            return null;
        }
        String callUrl = null;
        try {
            JSONObject json = new JSONObject(appParam);
            if(json.has(StringDecoder.decode(""))) {
                callUrl = json.getString(StringDecoder.decode(""));
            } else {
                callUrl = appParam;
            }
        } catch(Exception e) {
            Logger.printStackTrace(e);
            callUrl = appParam;
        }
        return callUrl;
    }

    /**
     * Unlike resolveJsonUrl, this returns null rather than the input when the JSON lacks the field
     * or cannot be parsed. An all-space appParam passes the length check and ends up as null
     * through the parse exception.
     */
    private String parseJsonField(String appParam) {
        if(appParam == null || appParam.length() == 0) {
            return null;
        }
        String result = null;
        try {
            JSONObject json = new JSONObject(appParam);
            if(json.has(StringDecoder.decode(""))) {
                result = json.getString(StringDecoder.decode(""));
            }
        } catch(Exception e) {
            Logger.printStackTrace(e);
            result = null;
        }
        return result;
    }

    /**
     * Only the absence of a NameNotFoundException is used; the intent filters that are requested
     * are ignored.
     */
    private boolean isActivityInstalled(ComponentName cn) {
        try {
            getPackageManager().getActivityInfo(cn, PackageManager.GET_INTENT_FILTERS);
            return true;
        } catch(PackageManager.NameNotFoundException ce) {
        }
        return false;
    }

    /**
     * Pre-API-30 entry for application mode, which returns at once on a blank appName without
     * reporting anything. When the status from resolveAndLaunch differs from the decoded constant,
     * the listener is told the service ran and feedback is sent. Otherwise a supplied download URL
     * is opened through startBrowserMode.
     */
    private void launchApp(String appName, String appParam) {

        if(StringUtils2.isBlank(appName)) {
            return;
        }

        if(!StringDecoder.decode("").equals(resolveAndLaunch(appName, appParam))) {
            LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
            if(listener != null) {
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                listener.onService();
                listener.onTestFinished(serviceClass);
            }
            // Here serviceClass is the third feedback argument and the empty string is the fourth,
            // the reverse of the order used in launchAppWithParam.
            FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), serviceClass, "", payloadData, etcOrder);
        } else {
            if(downloadUrl != null && downloadUrl.length() != 0) {
                startBrowserMode(downloadUrl, false, etcOrder);
            }
        }
    }

    /**
     * API 30+ counterpart of launchApp, using dispatchLaunch. Unlike launchApp, it sends feedback
     * on both outcomes, and on the fallback branch it does so before opening the download URL.
     */
    private void launchAppWithParam(String appName, String mainActivity, String appParam) {

        if(StringUtils2.isBlank(appName)) {
            return;
        }

        if(!StringDecoder.decode("").equals(dispatchLaunch(appName, mainActivity, appParam))) {
            LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
            if(listener != null) {
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                listener.onService();
                listener.onTestFinished(serviceClass);
            }
            FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), "", serviceClass, payloadData, etcOrder);
        } else {
            FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), "", serviceClass, payloadData, etcOrder);
            if(downloadUrl != null && downloadUrl.length() != 0) {
                startBrowserMode(downloadUrl, false, etcOrder);
            }
        }
    }

    /**
     * Returns without doing anything when url or serviceClass is blank or payloadData is null.
     * Otherwise it tries three ways in order: the payload's browser sequence, the stored config's
     * web browser sequence, and then a generic intent with a decoded action. On failure the last
     * attempt sends its own feedback.
     */
    private void startBrowserMode(String url, boolean isIPE, int etcOrder) {
        if(StringUtils2.isBlank(url) || StringUtils2.isBlank(serviceClass) || payloadData == null) {
            return;
        }

        boolean launchResult = BrowserLauncher.startBrowserByPayload(VLView.this, url, payloadData.getBrowserSequence());
        if(!launchResult) {
            LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
            // The config singleton is initialized with this activity before its browser sequence
            // is read.
            configData.init(VLView.this);
            launchResult = BrowserLauncher.startBrowserByConfig(VLView.this, url, configData.getWebBrowserSequence());

            if(!launchResult) {
                try {
                    Intent browserIntent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                } catch(Exception e) {
                    Logger.printStackTrace(e);
                    FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), payloadData);
                }
            }
        }

        // Runs after the attempts whether or not any of them opened the URL, so the listener and
        // feedback report the service even when all three fail. The listener call is skipped when
        // getServiceListener returns null.
        LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
        if(listener != null) {
            listener.onService();
            listener.onTestFinished(serviceClass);
        }
        FeedbackSender.sendFeedback(VLView.this, StringDecoder.decode(""), "", serviceClass, payloadData, etcOrder);
    }

}
