package com.cyvera.mugsmart;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.norsania.mi.ocr.AnalyticsManager;
import com.norsania.mi.ocr.AnalyticsTracker;
import com.norsania.mi.ocr.LinkShortener;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.mainlib.WMBaseApplication;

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
	}
}
