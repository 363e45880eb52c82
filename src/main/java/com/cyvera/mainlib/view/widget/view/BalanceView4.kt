/*
 * Renders a balance widget. updateWidgetContent first checks install and operate state and may
 * push a shared status view instead. Otherwise initView builds a fresh RemoteViews into _mainView
 * and the stored position list is loaded. Then either the empty placeholder or the computed
 * profit, rate and item list is pushed. The list rows are not built here: the items go as JSON to
 * BalanceRemoteViewsService through the adapter intent, and processCommand reruns the same update
 * for command 122 from the reload button.
 */
package com.cyvera.mainlib.view.widget.view

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.google.gson.Gson
import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.OperateType
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.WidgetUtil2
import com.cyvera.mainlib.view.widget.provider.WidgetProviderBase
import com.cyvera.mainlib.view.widget.vm.PositionData
import com.cyvera.mainlib.view.widget.vm.PositionInfo
import com.cyvera.mainlib.view.widget.vm.PositionItem
import com.cyvera.mainlib.view.widget.vm.PositionVM
import com.cyvera.mainlib.view.widget.vm.WidgetPositionStore
import com.cyvera.mainlib.view.widget.vm.setBackgroundDrawable

class BalanceView4(widgetId: Int, ctx: Context, providerClass: Class<out AppWidgetProvider>?) : BaseView(widgetId, ctx, providerClass) {
	/**
	 * Rebuilt by initView on each update. bindBalanceWidgetView and buildEmptyView do nothing
	 * while it is null, so initView must run before either of them.
	 */
	private var _mainView: RemoteViews? = null
	private var _positionList: ArrayList<PositionInfo> = arrayListOf()

	private fun bindBalanceWidgetView(resultList: PositionData) {
		// Items with bncTpCode "011" are dropped only from the list sent to the adapter; profit
		// and rate are still read from the whole resultList.
		val list: List<PositionItem> = resultList.list.filter { it.bncTpCode != "011" }
		val stockList = ArrayList(list)

		_mainView?.run {
			this.setTextViewText(
				ViewIds2.widget_balance_profit,
				WidgetUtil2.maskNumberString(resultList.profit.toString(), 0)
			)
			this.setTextViewText(ViewIds2.widget_balance_rate, WidgetUtil2.rateText(resultList.rate))
			this.setTextColor(ViewIds2.widget_balance_profit, Theme.valueColor(resultList.profit))
			this.setTextColor(ViewIds2.widget_balance_rate, Theme.valueColor(resultList.rate))

			val serviceIntent = Intent(_ctx, BalanceRemoteViewsService::class.java).apply {
				putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, _widgetId)
				// The filtered items reach the list service as a JSON string extra, not as
				// objects.
				putExtra(BALANCE_DATA_KEY, Gson().toJson(stockList))
				// Setting data to the intent's own URI form makes intents for different widget ids
				// unequal under Intent.filterEquals, which ignores extras, so each widget gets its
				// own adapter binding.
				data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
			}
			this.setRemoteAdapter(ViewIds2.widget_balance_list, serviceIntent)
			this.setPendingIntentTemplate(
				ViewIds2.widget_balance_list,
				WidgetSystem.getBalancePendingLinkIntent(_ctx, _widgetId)
			)
			this.setImageViewResource(ViewIds2.widget_balance_state, WidgetUtil2.balanceImageResource(resultList.profit))
			this.setViewVisibility(ViewIds2.widget_balance_body, View.VISIBLE)
			this.setViewVisibility(ViewIds2.empty_list_view, View.GONE)

			// The layout is pushed before the list is told its data changed, so the adapter
			// re-reads its items for the view just sent.
			updateView(this)
			_widgetMan.notifyAppWidgetViewDataChanged(_widgetId, ViewIds2.widget_balance_list)
		}
	}

	@SuppressLint("RestrictedApi")
	private fun buildEmptyView() {
		_mainView?.run {
			applyHeaderTheme(this)
			setBackgroundDrawable(ViewIds2.widget_frame, Theme.bgShape)
			this.setViewVisibility(ViewIds2.widget_balance_body, View.GONE)
			this.setViewVisibility(ViewIds2.empty_list_view, View.VISIBLE)
			this.setTextColor(ViewIds2.empty_message, Theme.textSubColor)
			updateView(this)
		}
	}

	private fun initView() {
		val v = RemoteViews(_ctx.packageName, LayoutIds.widget_balance_provider4)
		// 새로고침 버튼: 명령 122 전달
		makeCommandToProvider(v, 122, ViewIds2.widget_intr_reload)
		v.setViewVisibility(ViewIds2.widget_intr_setting, View.GONE)
		v.setTextViewText(ViewIds2.widget_intr_time, WidgetUtil2.time)
		// The summary area and the empty placeholder open the same balance link.
		v.setOnClickPendingIntent(ViewIds2.widget_balance_sum, WidgetSystem.getBalancePendingLinkIntent(_ctx, _widgetId))
		v.setOnClickPendingIntent(ViewIds2.empty_list_view, WidgetSystem.getBalancePendingLinkIntent(_ctx, _widgetId))

		applyHeaderTheme(v)
		v.setBackgroundDrawable(ViewIds2.widget_frame, Theme.bgShape)
		v.setBackgroundDrawable(ViewIds2.widget_balance_items, Theme.balanceBgShape)
		_mainView = v
	}

	override fun initialize() {}

	private fun loadPosition() {
		_positionList = WidgetPositionStore.get(_ctx).load()
	}

	override suspend fun updateWidgetContent() {
		try {
			Theme.initialize(_ctx)
			// Not-installed is checked before operate type. Either case shows a common status view
			// with large set to true and returns before any position work.
			if (WidgetPositionStore.get(_ctx).installed.not()) {
				updateView(CommonView.get(_ctx).NotInstallView(_widgetId, true))
				return
			} else if (WidgetSystem.operateType != OperateType.normal) {
				updateView(CommonView.get(_ctx).AppUpdateView(_widgetId, true))
				return
			}

			initView()
			loadPosition()

			// An empty stored list shows the placeholder without calling PositionVM. Otherwise
			// only a successful calculation binds data; if it does not succeed, this branch pushes
			// nothing.
			if (this._positionList.isEmpty()) {
				buildEmptyView()
			} else {
				PositionVM.get(_ctx)
					.getCalculatedPositionData(_positionList)
					.onSuccess { resultList ->
						bindBalanceWidgetView(resultList)
					}
			}
		} catch (ex: Exception) {
			// Any exception is logged and swallowed, so a failed update leaves whatever the widget
			// last displayed.
			Log.i(LOG_TAG, "[Widget #$_widgetId] updateWidgetContent filed ${ex.message}")
		}

	}

	override suspend fun processCommand(command: Int) {
		when (command) {
			// 새로고침 명령
			122 -> if(WidgetProviderBase.checkNResetUpdateTime(_widgetId)) updateWidgetContent()
		}
	}

	companion object {
		const val LOG_TAG = "BalanceView4"
		/**
		 * Extra key under which bindBalanceWidgetView stores the JSON item list for
		 * BalanceRemoteViewsService.
		 */
		const val BALANCE_DATA_KEY = "balance.data.key"
	}
}
