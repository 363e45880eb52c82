/*
 * Common widget provider that keeps process-wide maps of cached views and last update times keyed
 * by widget id, schedules updates through WidgetUpdateScheduler and cleans up state for each
 * widget. onUpdate builds a QuickView directly for QuickProvider and schedules an immediate update
 * for every other subclass, then requests periodic work. The custom command broadcast becomes an
 * immediate update that carries the command number. Deleting widgets drops their cache entries and
 * preferences, and disabling cancels periodic work once no widget remains.
 */
package com.cyvera.mainlib.view.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.system.WidgetUpdateScheduler
import com.cyvera.mainlib.view.widget.view.BaseView
import com.cyvera.mainlib.view.widget.view.QuickView

abstract class WidgetProviderBase: AppWidgetProvider() {
    companion object {
        /**
         * Minimum gap in milliseconds between updates that checkNResetUpdateTime accepts.
         */
        private const val LIMIT_UPDATE_INTERVAL = 1000

        private const val LOG_TAG = "WidgetProviderBase"
        /**
         * Companion state is shared by all provider subclasses in the process and starts empty
         * again whenever the process restarts.
         */
        private val _viewMap = HashMap<Int, BaseView>()
        private val _widgetTimeMap = HashMap<Int, Long>()

        /**
         * A widget that was never recorded counts as time 0 and passes; otherwise, with a last
         * update at 5000 ms, the check passes at 6001 but not at 5800, and only a passing check
         * stores the new time.
         */
        fun checkNResetUpdateTime(appWidgetId: Int): Boolean{
            val ret = System.currentTimeMillis() - getLastUpdateTime(appWidgetId) > LIMIT_UPDATE_INTERVAL
            if(ret)
                _widgetTimeMap[appWidgetId] = System.currentTimeMillis()
            return ret
        }
        fun deleteView(appWidgetId: Int) {
            _viewMap.remove(appWidgetId)
            _widgetTimeMap.remove(appWidgetId)
        }

        fun getConfigurePendingIntent(
            context: Context,
            activityClass: Class<*>,
            appWidgetId: Int
        ): PendingIntent {
            val activityIntent = Intent(context.applicationContext, activityClass)
            activityIntent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId
            )
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            // Putting the intent's own URI form into data makes intents for different widget ids
            // differ under Intent.filterEquals, so each id gets its own PendingIntent despite
            // request code 0.
            activityIntent.data = Uri.parse(activityIntent.toUri(Intent.URI_INTENT_SCHEME))
            return PendingIntent.getActivity(
                context, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun getLastUpdateTime(appWidgetId: Int): Long{
            return _widgetTimeMap[appWidgetId] ?: 0L
        }

        fun getView(appWidgetId: Int): BaseView? {
            return _viewMap[appWidgetId]
        }

        /**
         * Storing a view also counts as an update, so checkNResetUpdateTime fails for the next
         * second.
         */
        fun setView(appWidgetId: Int, view: BaseView) {
            _viewMap[appWidgetId] = view
            _widgetTimeMap[appWidgetId] = System.currentTimeMillis()
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.joinToString()
        for(appWidgetId in appWidgetIds){
            deleteView(appWidgetId)
            ProviderConfigure.deletePrefs(context, appWidgetId)
        }
    }
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)

        if (context == null) return

        if (!WidgetSystem.checkWidgetExist(context)) {
            Log.w(LOG_TAG, "No widgets left on screen. Cancelling periodic update work.")
            WidgetUpdateScheduler.cancelPeriodicUpdate(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches the standard widget broadcasts to onUpdate, onDeleted and the other
        // callbacks before the custom action is checked.
        super.onReceive(context, intent)
        if (context != null && intent != null) {
            val action = intent.action ?: "null"
            // The id defaults to 0 when the extra is absent.
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            when (intent?.action) {
                "com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND" -> {
                    // A missing command extra is passed on as -1.
                    val widgetCmd = intent.getIntExtra("com.cyvera.mainlib.widgetCmd", -1)

                    WidgetUpdateScheduler.scheduleImmediateUpdate(
                        context,
                        appWidgetId,
                        widgetCmd,
                        true
                    )
                }
                else -> {
                    // Every other action only logs, including standard broadcasts that super has
                    // already handled.
                    Log.w(LOG_TAG, "[Widget #$appWidgetId] Received unknown action: $action")
                }
            }
        } else {
            Log.w(LOG_TAG, "onReceive: Context or Intent is null, cannot proceed.")
        }
    }

    override fun onUpdate(context: Context, appWidgetMvanager: AppWidgetManager, appWidgetIds: IntArray) {
        val numberOfWidgets = appWidgetIds.size
        var currContext = context
        appWidgetIds.joinToString()
        for (appWidgetId in appWidgetIds) {
            if(this is QuickProvider){
                QuickView(appWidgetId, currContext, this.javaClass).makeView()
            } else {
                WidgetUpdateScheduler.scheduleImmediateUpdate(currContext, appWidgetId)
            }
        }
        // Periodic work is requested on every update batch, after the work for each widget.
        WidgetUpdateScheduler.schedulePeriodicUpdate(currContext)
    }
}
