/*
 * Holds the widget id, context, AppWidgetManager and provider class that the widget view
 * subclasses share, plus helpers for writing RemoteViews to the home screen. Subclasses build
 * their layout in updateWidgetContent and wire buttons with makeCommandToProvider, so taps come
 * back to the provider as command broadcasts. Those commands then reach processCommand. updateView
 * pushes a layout, and applyHeaderTheme styles the common header.
 */
package com.cyvera.mainlib.view.widget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.widget.RemoteViews

import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.WidgetUtil2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * WidgetProvider를 상속받은 클래스들의 각 Widget 기능을 구현하기 위한 기반 클래스.
 */

open abstract class BaseView(widgetId: Int, ctx: Context, providerClass: Class<out AppWidgetProvider>?) {
	val _widgetId: Int = widgetId
	val _ctx: Context = ctx
	var _widgetMan: AppWidgetManager = AppWidgetManager.getInstance(ctx)
	val _providerClass: Class<out AppWidgetProvider>? = providerClass

	/**
	 * Fixed when the view object is created, whereas date below formats the current time on every
	 * read.
	 */
	val _now: Date = Calendar.getInstance().time
	val date: String
		get() {
			val fomat = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault())
			return fomat.format(Calendar.getInstance().time)
		}

	fun makeCommandToProvider(view: RemoteViews, command: Int, viewId: Int) {
		val cmdIntent = Intent(_ctx.applicationContext, _providerClass)
		cmdIntent.setAction("com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND")
		cmdIntent.putExtra("appWidgetId", _widgetId)
		cmdIntent.putExtra("com.cyvera.mainlib.widgetCmd", command)
		cmdIntent.setData(Uri.withAppendedPath(Uri.parse("WMWDG" + "://widget/id/"), _widgetId.toString() + "_" + command))
		// FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent. Android 12
		// and later require an explicit mutability flag such as FLAG_IMMUTABLE.
		val flags: Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		val pendingIntent = PendingIntent.getBroadcast(_ctx.getApplicationContext(), _widgetId, cmdIntent, flags)
		view.setOnClickPendingIntent(viewId, pendingIntent)
	}

	open fun convertDPtoPX(dp: Int): Int {
		return WidgetUtil2.convertDPtoPX(_ctx, dp)
	}

	fun getLinkPendingIntent(screenNo: String, openData: String = ""): PendingIntent {
		return WidgetSystem.getLinkPendingIntent(_ctx, _widgetId, screenNo, openData)
	}

	fun updateView(view: RemoteViews) {
		// A view for INVALID_APPWIDGET_ID is silently not pushed.
		if (_widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			_widgetMan.updateAppWidget(_widgetId, view)
	}

	fun applyHeaderTheme(view: RemoteViews, isLarge: Boolean = false) {
		if (isLarge) {
			view.setImageViewResource(ViewIds2.widget_logo, Theme.quick_logo)
			view.setTextViewTextSize(ViewIds2.widget_intr_time, TypedValue.COMPLEX_UNIT_DIP, 10f)
			view.setTextViewTextSize(ViewIds2.txt_setting, TypedValue.COMPLEX_UNIT_DIP, 10f)
			// setViewLayoutHeight exists only from API 31, so older devices keep the logo height
			// set by the layout.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				view.setViewLayoutHeight(ViewIds2.widget_logo, 14f, TypedValue.COMPLEX_UNIT_DIP)
		} else {
			view.setImageViewResource(ViewIds2.widget_logo, Theme.logo)
		}
		// Both header sizes get the sub text color and the current time text.
		view.setTextColor(ViewIds2.widget_intr_time, Theme.textSubColor)
        view.setTextViewText(ViewIds2.widget_intr_time, WidgetUtil2.time)
	}

	/*
		명령어 동작 정의
	 */
	open suspend fun processCommand(command: Int) {}

	/*
		위젯 화면을 구성하고 갱신하는 메소드
		각 View 클래스에서 구현함
	 */
	abstract suspend fun updateWidgetContent()

	abstract fun initialize()

	companion object {
		const val STATE_PREFS = "ProviderStatePrefs."
	}

}
