/*
 * Starts the VLView activity in application or browser mode by packing the call arguments, the
 * stored service class and the payload into an Intent. Each public view method forwards to one
 * private builder. That builder returns one decoded string when startActivity throws and another
 * when it does not, so callers learn the outcome only from the returned string. The context,
 * service class and payload are fixed at construction and shared by every launch.
 */
package com.norsania.mi.ocr;

import app.bridge.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.callquest.visualLink.VLView;

public class VLViewLauncher {
    private final Context context;
    private final String serviceClass;
    private final CallQuestPayloadData payloadData;

    public VLViewLauncher(Context context, CallQuestPayloadData payloadData, String serviceClass) {
        this.context = context;
        this.payloadData = payloadData;

        // When StringUtils2.isBlank reports the argument blank, a decoded default is used instead,
        // so the KEY_SERVICE_CLASS extra written by every launch comes from this field either way.
        if (StringUtils2.isBlank(serviceClass)) {
            this.serviceClass = StringDecoder.decode("");
        } else {
            this.serviceClass = serviceClass;
        }
    }

    private static final String keyOne = StringDecoder.decode("");
    private static final String keyTwo = StringDecoder.decode("");
    private static final String keyThree = StringDecoder.decode("");
    private static final String keyFour = StringDecoder.decode("");

    /**
     * Application mode with an explicit activity: besides the shared extras it passes pkgActName
     * under KEY_APP_MAIN_ACTIVITY, which the other application builder leaves out.
     */
    private String startApplicationActivity(String packageName, String pkgActName, String intentParam, String storeUrl, boolean inputPin, int sessionId) {
        Intent vlApp = null;
        String returnMessage;

        vlApp = new Intent(this.context, VLView.class);
        vlApp.putExtra(VLView.KEY_VIBRATION, true);
        vlApp.putExtra(VLView.KEY_VL_MODE, VLView.MODE_APPLICATION);
        vlApp.putExtra(VLView.KEY_APP_NAME, packageName);
        vlApp.putExtra(VLView.KEY_APP_MAIN_ACTIVITY, pkgActName);
        vlApp.putExtra(VLView.KEY_APP_PARAM, intentParam);
        vlApp.putExtra(VLView.KEY_DOWNLOAD_URL, storeUrl);
        vlApp.putExtra(VLView.KEY_IS_IPE, inputPin);
        vlApp.putExtra(VLView.KEY_ETC_ORDER, sessionId);
        vlApp.putExtra(VLView.KEY_SERVICE_CLASS, this.serviceClass);
        // On API 33 and above the payload goes into the Intent directly as a Parcelable extra.
        // Below that it is wrapped in a Bundle under a decoded key, so the type stored under
        // KEY_PAYLOAD_DATA differs by platform version.
        if (Build.VERSION.SDK_INT >= 33) {
            vlApp.putExtra(VLView.KEY_PAYLOAD_DATA, payloadData);
        } else {
            Bundle payloadDataBundle = new Bundle();
            payloadDataBundle.putParcelable(StringDecoder.decode(""), payloadData);
            vlApp.putExtra(VLView.KEY_PAYLOAD_DATA, payloadDataBundle);
        }
        // NEW_TASK lets startActivity work from a non-activity Context, and EXCLUDE_FROM_RECENTS
        // keeps the started task off the recents list. SINGLE_TOP with CLEAR_TOP hands the Intent
        // to an existing VLView on top instead of stacking another.
        vlApp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // Any exception from startActivity is logged and turned into the failure string rather
        // than propagated, so a launch never throws from here.
        try {
            this.context.startActivity(vlApp);
        } catch (Exception e) {
            Logger.printStackTrace(e);

            returnMessage = StringDecoder.decode("");
            return returnMessage;
        }

        returnMessage = StringDecoder.decode("");
        return returnMessage;
    }

    /**
     * Same as startApplicationActivity but sets no KEY_APP_MAIN_ACTIVITY; its intentParam comes
     * from the public overload's scheme argument.
     */
    private String startApplicationWithoutActivity(String packageName, String intentParam, String storeUrl, boolean inputPin, int sessionId) {
        Intent vlApp = null;
        String returnMessage;

        vlApp = new Intent(this.context, VLView.class);
        vlApp.putExtra(VLView.KEY_VIBRATION, true);
        vlApp.putExtra(VLView.KEY_VL_MODE, VLView.MODE_APPLICATION);
        vlApp.putExtra(VLView.KEY_APP_NAME, packageName);
        vlApp.putExtra(VLView.KEY_APP_PARAM, intentParam);
        vlApp.putExtra(VLView.KEY_DOWNLOAD_URL, storeUrl);
        vlApp.putExtra(VLView.KEY_IS_IPE, inputPin);
        vlApp.putExtra(VLView.KEY_ETC_ORDER, sessionId);
        vlApp.putExtra(VLView.KEY_SERVICE_CLASS, this.serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            vlApp.putExtra(VLView.KEY_PAYLOAD_DATA, payloadData);
        } else {
            Bundle payloadDataBundle = new Bundle();
            payloadDataBundle.putParcelable(StringDecoder.decode(""), payloadData);
            vlApp.putExtra(VLView.KEY_PAYLOAD_DATA, payloadDataBundle);
        }
        vlApp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        try {
            this.context.startActivity(vlApp);
        } catch (Exception e) {
            Logger.printStackTrace(e);

            returnMessage = StringDecoder.decode("");
            return returnMessage;
        }

        returnMessage = StringDecoder.decode("");
        return returnMessage;
    }

    /**
     * Browser mode sends the url under KEY_SERVICE_URL and none of the application extras. isIpe
     * and etcOrder go under the same keys the application builders use for inputPin and sessionId.
     */
    private String startBrowser(String url, boolean isIpe, int etcOrder) {
        Intent newIntent;
        String returnMessage;

        newIntent =  new Intent(this.context, VLView.class);
        newIntent.putExtra(VLView.KEY_VIBRATION, true);
        newIntent.putExtra(VLView.KEY_VL_MODE,  VLView.MODE_BROWSER);
        newIntent.putExtra(VLView.KEY_SERVICE_URL,  url); // url intent
        newIntent.putExtra(VLView.KEY_IS_IPE,  isIpe);
        newIntent.putExtra(VLView.KEY_ETC_ORDER,  etcOrder);
        newIntent.putExtra(VLView.KEY_SERVICE_CLASS,  this.serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            newIntent.putExtra(VLView.KEY_PAYLOAD_DATA, payloadData);
        } else {
            Bundle payloadDataBundle = new Bundle();
            payloadDataBundle.putParcelable(StringDecoder.decode(""), payloadData);
            newIntent.putExtra(VLView.KEY_PAYLOAD_DATA, payloadDataBundle);
        }
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        try {
            this.context.startActivity(newIntent);
        } catch(Exception e) {
            Logger.printStackTrace(e);

            returnMessage = StringDecoder.decode("");
            return returnMessage;
        }

        returnMessage = StringDecoder.decode("");
        return returnMessage;
    }

    public String viewApplication(String packageName, String pkgActName, String intentParam, String storeUrl, boolean inputPin, int sessionId) {

        return startApplicationActivity(packageName, pkgActName, intentParam, storeUrl, inputPin, sessionId);
    }

    public String viewBrowser(String url, boolean isIpe, int etcOrder) {
        return startBrowser(url, isIpe, etcOrder);
    }

    /**
     * The scheme argument is stored as KEY_APP_PARAM, the same extra the six-argument overload
     * fills from intentParam.
     */
    public String viewApplication(String packageName, String scheme, String storeUrl, boolean inputPin, int sessionId) {
        return startApplicationWithoutActivity(packageName, scheme, storeUrl, inputPin, sessionId);
    }
}
