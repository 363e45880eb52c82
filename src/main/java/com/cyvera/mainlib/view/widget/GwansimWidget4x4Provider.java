/*
 * Receives home-screen widget broadcasts for the 4x4 layout and turns each one into an Intent
 * action for WMWidgetService. The service is started as a foreground service on Android O and
 * later, and as a plain service before that. onReceive routes the update, enabled and disabled
 * broadcasts to the matching callbacks itself and leaves the rest to the base class, which is how
 * deletions reach onDeleted. onEnabled and onUpdate send the start-service action, and onUpdate
 * and onDeleted then send one per-widget action each, carrying that widget's id. onUpdate skips
 * any id that GwansimWidgetConfigInfo.isConfigValid rejects, so a widget with no saved
 * configuration gets no update request.
 */
package com.cyvera.mainlib.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cyvera.mainlib.WMWidgetService;

public class GwansimWidget4x4Provider
	extends
		AppWidgetProvider 
{
	/**
	 * Used only as the log tag for every message this provider writes.
	 */
	private final String widgetTitle = "위젯(4x4)";
	/**
	 * Chooses the start call by API level, because from Android O a service started from the
	 * background must be started as a foreground service.
	 */
	private void startWidgetService(Context context, final Intent intent)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			context.startForegroundService(intent);
		else
			context.startService(intent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
        // One delete request is sent per removed widget id, so an empty array sends nothing.
        final int N = appWidgetIds.length;

        for (int i=0; i<N; i++) 
        {
            int appWidgetId = appWidgetIds[i];
            Log.d(widgetTitle, "onDeleted (" + Integer.toString(i) + ":" + Integer.toString(appWidgetId) + ")");

			final Intent intent = new Intent(context, WMWidgetService.class);
	        intent.setAction("com.cyvera.mainlib.widget.ACTION_DELETE_WIDGET");
	        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			startWidgetService(context, intent);
        }
	}
	
	@Override
	public void onDisabled(Context context) 
	{
		super.onDisabled(context);
		Log.d(widgetTitle, "onDisabled");
	}
	
	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		Log.d(widgetTitle, "onEnabled");

		final Intent intent = new Intent(context, WMWidgetService.class);
		intent.setAction("com.cyvera.mainlib.widget.ACTION_START_SERVICE");

		startWidgetService(context, intent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final String action = intent.getAction();
		Log.d(widgetTitle, "onReceive - (" + action + ")");

		// Update broadcasts are unpacked here rather than passed to super. They reach onUpdate
		// only when the extras bundle and a non-empty id array are both present, and are otherwise
		// dropped without any callback.
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) 
		{
            final Bundle extras = intent.getExtras();
            if (extras != null) 
            {
                final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (appWidgetIds != null && appWidgetIds.length > 0) 
                {
                    this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            }
        } 
		else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) 
        {
            this.onEnabled(context);
        } 
		else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) 
		{
			this.onDisabled(context);
		}
		else 
		{
    		// Everything else, including the deleted broadcast that leads to onDeleted, goes
    		// through the base class dispatch.
    		super.onReceive(context, intent);
		}
	}
		
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
        final int N = appWidgetIds.length;
		// The start-service request goes out once per call, before the loop, even when no id
		// passes the config check. It uses ContextCompat instead of the shared helper but picks
		// the same call by API level.
		Intent it = new Intent(context, WMWidgetService.class);
		it.setAction("com.cyvera.mainlib.widget.ACTION_START_SERVICE");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			ContextCompat.startForegroundService(context, it);
		else
			context.startService(it);

		for (int i=0; i<N; i++) 
		{
			Log.d(widgetTitle, "onUpdate (" + Integer.toString(i) + ":" + Integer.toString(appWidgetIds[i]) + ")");
			
			int appWidgetId = appWidgetIds[i];
			
			// A widget whose stored data type is absent is still logged above but gets no update
			// request. For example, ids {5, 7} with only 7 configured send a single update, for 7.
			if (GwansimWidgetConfigInfo.isConfigValid(appWidgetId, context) == false) 
				continue;
			
	        final Intent intent = new Intent(context, WMWidgetService.class);
	        intent.setAction("com.cyvera.mainlib.widget.ACTION_UPDATE_WIDGET");
	        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			startWidgetService(context, intent);
		}
	}
}
