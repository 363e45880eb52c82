/*
 * Sends feedback reports about launcher services to a server whose address comes from the
 * launcher's stored API configuration. Each public send method takes one payload type and builds
 * JSON through FeedbackPayloads from the payload, the held FeedbackBuilder, device local data, the
 * app version and the pay library status. The JSON goes to a FeedbackRequest with a retry count of
 * 1, together with the URL and a callback class specific to that method. A null payload is
 * reported as exception data instead. Nothing is sent when the context or builder is null, the URL
 * is blank, local data does not exist or the JSON comes out blank.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.bridge.ConnectionCallback;
import app.bridge.FeedbackCallback;
import app.bridge.FeedbackCallback2;
import app.bridge.LauncherFeedbackCallback;
import app.bridge.LauncherFeedbackListener;
import app.bridge.StringDecoder;

import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.visualars.textview.TVPayloadData;
import com.pririra.service.visualars.wavecaption.WCPayloadData;
import com.pririra.service.visualars.webview.WVPayloadData;

public class LauncherFeedbackHandler {
    private final Context context;
    /**
     * Supplies the service class and feedback code that go into every report.
     */
    private FeedbackBuilder feedbackSink;
    private int attempts;

    public LauncherFeedbackHandler(Context context, FeedbackBuilder feedbackSink) {
        this.context = context;
        this.feedbackSink = feedbackSink;
        this.attempts = 0;
    }

    /**
     * Builds the feedback address from the base returned by getServerUrl. When custom API data is
     * configured and yields a non-blank path for the FEEDBACK service, a separator and that path
     * are appended; otherwise the base is returned alone. Returns null when there is no context.
     */
    private String getFeedbackUrl() {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (context == null)
            return null;
        LauncherServiceConfigData config = LauncherServiceConfigData.getInstance();
        // init runs before each read so that values stored since the last call are picked up.
        config.init(context);

        String customApiInfo = config.getCallQuestAPIData();

        String url = getServerUrl(LauncherServiceType.FEEDBACK);

        // Default path, replaced when custom API data is present. A blank result means the base
        // URL is used alone.
        String apiUrl = StringDecoder.decode("");
        if (!StringUtils2.isBlank(customApiInfo)) {
            LauncherApiData data = LauncherApiData.getInstance();
            data.init(context, customApiInfo);
            apiUrl = data.getCallQuestAPIUrl(LauncherServiceType.FEEDBACK);
        }

        if (StringUtils2.isBlank(apiUrl))
            return url;

        return url + StringDecoder.decode("") + apiUrl;
    }

    /**
     * Falls back to an empty version string when the package cannot be found, so report building
     * can continue.
     */
    private String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
           } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
           }
    }

    /**
     * Resolves the base server URL for the given service from the stored custom API data. It falls
     * back to a fixed default when that data or the resolved URL is blank.
     */
    private String getServerUrl(LauncherServiceType serviceType) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (context == null)
            return null;
        LauncherServiceConfigData config = LauncherServiceConfigData.getInstance();
        config.init(context);

        String customApiInfo = config.getCallQuestAPIData();

        if (StringUtils2.isBlank(customApiInfo))
            return StringDecoder.decode("");

        LauncherApiData data = LauncherApiData.getInstance();
        data.init(context, customApiInfo);
        String url = data.getCallQuestServerUrl(serviceType);

        if (StringUtils2.isBlank(url))
            return StringDecoder.decode("");

        return url;
    }

    /**
     * Queried fresh for every report and logged.
     */
    private String getPayLibraryStatus() {
        String status = PayLibraryChecker.checkPayLibrary();
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + status);
        return status;
    }

    /**
     * Call quest variant, which answers through FeedbackCallback2. A null payload switches to an
     * exception report before the other checks run.
     */
    public void sendFCCFeedback(CallQuestPayloadData payload){
        if (payload == null) {
            sendFeedbackExceptionData();
            return;
        }
        if (context == null) {
            return;
        }
        if (feedbackSink == null) {
            return;
        }

        String url = getFeedbackUrl();
        if (StringUtils2.isBlank(url))
            return;

        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);

        if (localData.exists()) {
            DataFormat.Type dataFormat = DataFormat.Type.JSON;
            // Version and pay library status are computed for each report, just before the JSON is
            // built.
            String jsonData = FeedbackPayloads.getFeedbackData(dataFormat, payload, localData, feedbackSink, getAppVersion(context), getPayLibraryStatus());
            if (!StringUtils2.isBlank(jsonData)) {
                FeedbackRequest req = new FeedbackRequest();
                // The callback receives this handler so it can refer back to it.
                req.setRetryCount(1);
                req.setOnHttpConnectionListener(new FeedbackCallback2(this), url, jsonData, dataFormat, StringDecoder.decode(""));
            }
        }


    }

    /**
     * Sends a report without payload fields, either called directly or as the fallback when a send
     * method gets a null payload. It answers through LauncherFeedbackListener and repeats the
     * context and builder checks itself.
     */
    public void sendFeedbackExceptionData() {
        if (context == null) {
            return;
        }

        if (feedbackSink == null) {
            return;
        }

        String url = getFeedbackUrl();
        if (StringUtils2.isBlank(url))
            return;

        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);

        if (localData.exists()) {
            DataFormat.Type dataFormat = DataFormat.Type.JSON;
            String jsonData = FeedbackPayloads.getFeedbackExceptionData(dataFormat, localData, feedbackSink, getAppVersion(context), getPayLibraryStatus());
            if (!StringUtils2.isBlank(jsonData)) {
                FeedbackRequest req = new FeedbackRequest();
                req.setRetryCount(1);
                req.setOnHttpConnectionListener(new LauncherFeedbackListener(this), url, jsonData, dataFormat, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Text view variant, which answers through ConnectionCallback.
     */
    public void sendTVFeedback(TVPayloadData payload) {
        if (payload == null) {
            sendFeedbackExceptionData();
            return;
        }
        if (context == null) {
            return;
        }
        if (feedbackSink == null) {
            return;
        }
        String url = getFeedbackUrl();
        if (StringUtils2.isBlank(url))
            return;

        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);

        if (localData.exists()) {
            DataFormat.Type dataFormat = DataFormat.Type.JSON;
            String jsonData = FeedbackPayloads.getFeedbackData(dataFormat, payload, localData, feedbackSink, getAppVersion(context), getPayLibraryStatus());
            if (!StringUtils2.isBlank(jsonData)) {
                FeedbackRequest req = new FeedbackRequest();
                req.setRetryCount(1);
                req.setOnHttpConnectionListener(new ConnectionCallback(this), url, jsonData, dataFormat, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Wave caption variant, which answers through LauncherFeedbackCallback.
     */
    public void sendWCFeedback(WCPayloadData payload){
        if(payload == null){
            sendFeedbackExceptionData();
            return;
        }
        if(context == null){
            return;
        }
        if(feedbackSink == null){
            return;
        }
        String url = getFeedbackUrl();
        if (StringUtils2.isBlank(url))
            return;
        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);
        if(localData.exists()){
            DataFormat.Type dataFormat = DataFormat.Type.JSON;
            String jsonData = FeedbackPayloads.getFeedbackData(dataFormat, payload, localData, feedbackSink, getAppVersion(context), getPayLibraryStatus());
            if (!StringUtils2.isBlank(jsonData)) {
                FeedbackRequest req = new FeedbackRequest();
                req.setRetryCount(1);
                req.setOnHttpConnectionListener(new LauncherFeedbackCallback(this), url, jsonData, dataFormat, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Web view variant, which answers through FeedbackCallback.
     */
    public void sendWVFeedback(WVPayloadData payload) {
        if (payload == null) {
            sendFeedbackExceptionData();
            return;
        }
        if (context == null) {
            return;
        }
        if (feedbackSink == null) {
            return;
        }
        String url = getFeedbackUrl();
        if (StringUtils2.isBlank(url))
            return;

        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);

        if (localData.exists()) {
            DataFormat.Type dataFormat = DataFormat.Type.JSON;
            String jsonData = FeedbackPayloads.getFeedbackData(dataFormat, payload, localData, feedbackSink, getAppVersion(context), getPayLibraryStatus());
            if (!StringUtils2.isBlank(jsonData)) {
                FeedbackRequest req = new FeedbackRequest();
                req.setRetryCount(1);
                req.setOnHttpConnectionListener(new FeedbackCallback(this), url, jsonData, dataFormat, StringDecoder.decode(""));
            }
        }
    }

}
