/*
 * Builds the shared status layout shown instead of widget content when the app is not installed,
 * not connected, not allowed or needs updating. Each public entry method stores the large flag,
 * then getOperateView uses it to pick the message and text size. makeCommend attaches a click that
 * opens a link chosen by operate type. Instances come from the companion get through
 * SingletonHolder.
 */
package com.cyvera.mainlib.view.widget.view

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.util.TypedValue
import android.widget.RemoteViews

import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.StringResources
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.OperateType
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.vm.setBackgroundDrawable

class CommonView(ctx: Context) {

	/**
	 * Written by each entry method and read by getText and getOperateView, so it must be set
	 * before building. It keeps the last caller's value between calls.
	 */
	var large: Boolean = false

	val _ctx: Context = ctx

	/**
	 * Uses the current WidgetSystem.operateType; BalanceView4 calls this only when that type is
	 * not normal.
	 */
	fun AppUpdateView(widgetId: Int, large: Boolean = false): RemoteViews {
		this.large = large
		return getOperateView(WidgetSystem.operateType, widgetId)
	}

	fun NotConnectedView(widgetId: Int, large: Boolean = false): RemoteViews {
		this.large = large
		return getOperateView(OperateType.notConnected, widgetId)
	}

	fun NotInstallView(widgetId: Int, large: Boolean = false): RemoteViews {
		this.large = large
		return getOperateView(OperateType.notInstalled, widgetId)
	}

	private fun getOperateView(operateType: OperateType, widgetId: Int): RemoteViews {
		val operationView = RemoteViews(_ctx.packageName, LayoutIds.widget_operate)
		operationView.run {
			setBackgroundDrawable(ViewIds2.widget_operation, Theme.bgShape)
			setTextViewText(ViewIds2.operate_msg, _ctx.getString(getText(operateType)))
			// Example: NotInstallView(id, true) shows the NOTINSTALLED string at 15sp, and with
			// large false it shows NOTINSTALLED2 at 13sp.
			setTextViewTextSize(ViewIds2.operate_msg, TypedValue.COMPLEX_UNIT_SP, if(large) 15f else 13f)
			setTextColor(ViewIds2.operate_msg, Theme.textSubColor)
			makeCommend(operateType, this, ViewIds2.widget_operation, widgetId)
		}

		return operationView
	}

	private fun getText(operateType: OperateType): Int = when (operateType) {
		OperateType.notInstalled -> if(large) StringResources.NOTINSTALLED else StringResources.NOTINSTALLED2
		// normal shares the update message, while notAllowed has one string for both sizes.
		OperateType.normal, OperateType.update -> if(large) StringResources.APPUPDATE else StringResources.APPUPDATE2
		OperateType.notAllowed -> StringResources.NOTALLOWED
		OperateType.notConnected -> if(large) StringResources.NOTCONNECTED else StringResources.NOTCONNECTED2
	}

	private fun getUrlPendingIntent(operateType: OperateType, widgetId: Int): PendingIntent = when (operateType) {
		// notAllowed and notConnected link with an empty screen number. The other types, including
		// normal through the else branch, use X03m098e, and only update passes "update" as open
		// data.
		OperateType.notAllowed -> WidgetSystem.getLinkPendingIntent(_ctx, widgetId, "", "")
		OperateType.notConnected -> WidgetSystem.getLinkPendingIntent(_ctx, widgetId, "", "")
		OperateType.notInstalled -> WidgetSystem.getLinkPendingIntent(_ctx, widgetId, "X03m098e", "")
		OperateType.update -> WidgetSystem.getLinkPendingIntent(_ctx, widgetId, "X03m098e", "update")
		else -> WidgetSystem.getLinkPendingIntent(_ctx, widgetId, "X03m098e", "")
	}

	@SuppressLint("UnspecifiedImmutableFlag")
	private fun makeCommend(operateType: OperateType, v: RemoteViews, viewId: Int, widgetId: Int) {
		val pendingIntent: PendingIntent = getUrlPendingIntent(operateType, widgetId)
		v.setOnClickPendingIntent(viewId, pendingIntent)
	}

	companion object {
		private var factory = SingletonHolder(::CommonView)

		@JvmStatic
		operator fun get(ctx: Context) = factory.getInstance(ctx)
	}

}
