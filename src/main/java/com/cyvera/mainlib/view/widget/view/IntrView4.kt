/*
 * Shows a widget list of price data for the items of the group that loadGroupInfo loads.
 * updateWidgetContent requests prices for those items and passes the result to binding, which
 * builds the RemoteViews. The list rows come from IntrRemoteViewsService, which gets the widget id
 * and the price list as JSON under INTR_DATA_KEY. The reload button's command 122 comes back
 * through processCommand and reruns the update. Theme.initialize runs before binding because
 * binding reads Theme colours and shapes.
 */
package com.cyvera.mainlib.view.widget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.google.gson.Gson
import com.norsania.mi.ocr.ColorRes
import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.SystemUtil
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.OperateType
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.provider.WidgetProviderBase
import com.cyvera.mainlib.view.widget.repository.WidgetDataRepository
import com.cyvera.mainlib.view.widget.vm.PriceData
import com.cyvera.mainlib.view.widget.vm.StockItem
import com.cyvera.mainlib.view.widget.vm.setBackgroundDrawable

class IntrView4(widgetId: Int, ctx: Context, providerClass: Class<out AppWidgetProvider>) : IntrBaseView(widgetId, ctx, providerClass) {

	companion object {
		const val LOG_TAG = "Widget:IntrView4"

		internal const val INTR_DATA_KEY = "intr.data.key"
	}

	/**
	 * Holds the last RemoteViews built by binding; only binding assigns it.
	 */
	private var _mainView: RemoteViews? = null

	private fun binding(list: ArrayList<PriceData>) {
		val views = RemoteViews(_ctx.packageName, LayoutIds.widget_intr_provider4)

		// the reload button sends command 122 to the provider
		makeCommandToProvider(views, 122, ViewIds2.widget_intr_reload)

		makeConfiguration(views, ViewIds2.widget_intr_setting)

		views.setTextViewText(ViewIds2.widget_intr_group_name, "$_grpName")

		views.setBackgroundDrawable(ViewIds2.widget_frame, Theme.bgShape)

		applyHeaderTheme(views)
		views.setTextColor(ViewIds2.empty_group, Theme.textSubColor)

		// When WidgetSystem.isTx is false, the group name gets ColorRes.widget_group_qv, which
		// overrides any colour set on it before this line.
		if(WidgetSystem.isTx(_ctx).not()) views.setTextColor(ViewIds2.widget_intr_group_name, _ctx.resources.getColor(ColorRes.widget_group_qv))

		val intent = Intent(_ctx, IntrRemoteViewsService::class.java)
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, _widgetId)
		// The whole list travels as a JSON string extra, so the service has to parse it back into
		// the same PriceData shape.
		intent.putExtra(INTR_DATA_KEY, Gson().toJson(list))
		// Intent equality ignores extras. Setting data to the intent's own URI, which encodes the
		// extras, makes each widget id and list a distinct adapter intent.
		intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

		views.setRemoteAdapter(ViewIds2.widget_intr_list, intent)
		views.setEmptyView(ViewIds2.widget_intr_list, ViewIds2.empty_list_view)

		// A row click merges that row's fill-in intent into this template.
		views.setPendingIntentTemplate(ViewIds2.widget_intr_list, getOpenScreenPendingIntent(_ctx, _widgetId))
		views.setOnClickPendingIntent(ViewIds2.empty_list_view, getEmptyLinkIntent())

		updateView(views)

		// After the new views are pushed, this makes the list reload its rows from the service.
		_widgetMan.notifyAppWidgetViewDataChanged(_widgetId, ViewIds2.widget_intr_list)

		_mainView = views
	}

	private fun getOpenScreenPendingIntent(context: Context, widgetId: Int): PendingIntent {
		val intent = Intent()
		intent.setClassName(context, SystemUtil.getAppClassName(context.applicationContext))
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
		// The widget id as request code gives each widget its own PendingIntent, so its extras
		// are not overwritten by another widget; it is mutable so list items can fill in
		// their own extras.
		return PendingIntent.getActivity(context.applicationContext, widgetId, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
	}

	override fun initialize() {
		super.initialize()
	}

	override suspend fun processCommand(command: Int) {
		when(command) {
			122 -> {
				// Other command values are ignored. Command 122 updates only when
				// checkNResetUpdateTime returns true for this widget id.
				if(WidgetProviderBase.checkNResetUpdateTime(_widgetId)) updateWidgetContent()
			}
		}
	}

	override suspend fun updateWidgetContent() {
		Theme.initialize(_ctx)

		// Any operate type other than normal shows the common app-update view and skips data
		// loading.
		if(WidgetSystem.operateType != OperateType.normal) {
			updateView(CommonView.get(_ctx).AppUpdateView(_widgetId, true))
			return
		}

		loadGroupInfo()

		// An empty group still binds, with an empty list, so the empty view and its link appear.
		if(_items.isEmpty()) {
			binding(arrayListOf())
			return
		}

		// Only code, market and name of each item are sent to the repository.
		val list = _items.map { StockItem(it.code, it.market, it.name) }

		val res = WidgetDataRepository().requestInterestData(_ctx, list)

		// a failed request leaves the widget as it is
		if(res.isSuccess) binding(res.getOrThrow().list)
	}
}
