package com.cyvera.mugsmart;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseOptions;
import com.norsania.mi.ocr.AnalyticsManager;
import com.norsania.mi.ocr.AnalyticsTracker;
import com.norsania.mi.ocr.ConfigReader;
import com.norsania.mi.ocr.DialogConfig;
import com.norsania.mi.ocr.LinkShortener;
import com.norsania.mi.ocr.NHFcmConstants;
import com.norsania.mi.ocr.NotificationChannelConfig;
import com.norsania.mi.ocr.PushManager;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.mainlib.WMBaseApplication;
import com.cyvera.mainlib.fcm.nh.NHFcmReceiver;
import com.tms.sdk.DefaultDialog;

public class MugSmartApplication extends WMBaseApplication 
	{
	private AnalyticsTracker tracker = null;
	
	@Override
	protected void attachBaseContext(Context context) 
	{
		super.attachBaseContext(context);
		// Multidex is installed right after the base context is attached, before any other code in
		// the app runs.
		MultiDex.install(this);
	}
	
	/**
	 * The tracker is built lazily, once. The method is synchronized so two threads cannot create
	 * two trackers.
	 */
	synchronized public AnalyticsTracker getDefaultTracker() 
	{
		if (tracker == null) 
		{
			AnalyticsManager analytics = AnalyticsManager.getInstance(this);
			
			tracker = analytics.newTracker(R.xml.global_tracker);
			tracker.enableAdvertisingIdCollection(true); // Enable advertising ID collection.
			tracker.enableExceptionReporting(true); // Install exception handler for uncaught exceptions.
			tracker.setAnonymizeIp(true); // Anonymize the IP address.
			
			analytics.setLocalDispatchPeriod(60);	//automatically dispatched every 1 minutes
			
			// Beta builds switch to a different tracking id and send every 1 second instead of
			// every 60.
			if (SystemUtil.isBetaVersion())
			{
				tracker.set("&tid", "UA-XXXXXXXXX-X");
				analytics.setLocalDispatchPeriod(1);	//automatically dispatched every 1 seconds
			}
		}
		
		return tracker;
    }
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// airbridge SDK 초기화
		LinkShortener.init(this, getString(R.string.airbridge_app_name), getString(R.string.airbridge_sdk_token));

		initPush();
	}

	/**
	 * The push module: FCM messages from the app's Firebase sender are shown, each one goes on to
	 * NHFcmReceiver, which posts the app's notification for its push code, and a tapped
	 * notification or the popup's button starts the app. The servers are the manifest's
	 * meta-data TMS_SERVER_URL and TMS_MQTT_URL.
	 */
	private void initPush()
	{
		PushManager push = PushManager.getInstance(this);
		FirebaseOptions firebase = FirebaseOptions.fromResource(this);
		if (firebase != null) push.setFirebaseSenderId(firebase.getGcmSenderId());
		push.setServerUrl(ConfigReader.getValue(this, "TMS_SERVER_URL"));
		push.setPrivateServerUrl(ConfigReader.getValue(this, "TMS_MQTT_URL"), ConfigReader.getValue(this, "TMS_MQTT_URL"));
		push.setNotificationConfig(new NotificationChannelConfig.Builder()
				.setShowPopupActivity(true)
				.setPopupActivity(DefaultDialog.class)
				.setClickListener(NHFcmConstants.NHFCM_ACTION_PUSH_START_MAIN, NHFcmReceiver.class)
				.setEventListener(NHFcmConstants.NHFCM_ACTION_TMS_MESSAGE, NHFcmReceiver.class)
				.create());
		push.setDefaultDialogConfig(new DialogConfig.Builder()
				.setLeftButtonText("닫기")
				.setRightButtonText("보기")
				.setRightButtonClickListener(NHFcmConstants.NHFCM_ACTION_PUSH_START_MAIN, NHFcmReceiver.class)
				.create());
	}
}
