/*
 * Widget provider that derives a row count for each widget from its resize options, clamps it to
 * 1..3, stores it as a string in IntrView's preferences and schedules an immediate redraw when it
 * changes. A vendor resize broadcast that carries cell spans is turned into an options bundle and
 * passed to onAppWidgetOptionsChanged, so vendor and platform resizes share one path.
 */
package com.cyvera.mainlib.view.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SizeF
import com.cyvera.mainlib.view.widget.system.WidgetUpdateScheduler
import com.cyvera.mainlib.view.widget.view.IntrView
import kotlin.math.max
import kotlin.math.min

class IntrProvider : WidgetProviderBase() {
    private val itemHeight = 90
    private val maxRow = 3
    private val LOG_TAG = "IntrProvider"

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context != null && intent != null) {
            // equals on the nullable action is false for a null action, so only this exact resize
            // broadcast reaches the conversion.
            if (intent?.action.equals("com.sec.android.WidgetSystem.APPWIDGET_RESIZE")) {
                handleTouchWiz(context, intent)
            }
        }
    }

    // Samsung TouchWiz reports resizes as cell spans; convert them to widget options
    private fun handleTouchWiz(context: Context, callbackIntent: Intent?) {
        val mWidgetManager: AppWidgetManager? = AppWidgetManager.getInstance(context)
        val widgetId = callbackIntent!!.getIntExtra("widgetId", 0)
        val spanX = callbackIntent.getIntExtra("widgetspanx", 0)
        val spanY = callbackIntent.getIntExtra("widgetspany", 0)
        // A missing extra reads as 0 and skips the update; otherwise each cell counts as 74, e.g.
        // spanX 3 and spanY 2 give a min width of 222 and a min height of 148.
        if (widgetId > 0 && spanX > 0 && spanY > 0) {
            val bundle = Bundle()
            bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, spanX * 74)
            bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, spanY * 74)
            bundle.putInt("semAppWidgetRowSpan", spanY)
            onAppWidgetOptionsChanged(context, mWidgetManager, widgetId, bundle)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, manager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, manager, appWidgetId, newOptions)
        // Bundle.getInt returns 0 for a missing row span, which the clamp below lifts to 1; a span
        // of 5 becomes maxRow 3.
        val maxRowCount = newOptions?.getInt("semAppWidgetRowSpan") ?: 1
        val newHeight = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) ?: 0
        // With no context or no stored value the current count falls back to 1 row.
        val curCount = context?.let { IntrView.loadPref(context, appWidgetId) }?.toInt() ?: 1
        val modCount = min(maxRow, max(1, maxRowCount))
        // Saving and rescheduling happen only when the clamped count differs, so repeated option
        // callbacks with the same span cause no redraw.
        if(modCount != curCount) {
            val sizeVector =
                newOptions?.getParcelableArrayList<SizeF>("appWidgetSizes")
            val newMinHeight = sizeVector?.first()?.height
            context?.let {
                IntrView.savePref(context, appWidgetId, modCount.toString())
                WidgetUpdateScheduler.scheduleImmediateUpdate(context, appWidgetId)
            }
        }
    }
}

/**
 * Provider that adds no behaviour beyond WidgetProviderBase.
 */
class IntrProvider4 : WidgetProviderBase()
