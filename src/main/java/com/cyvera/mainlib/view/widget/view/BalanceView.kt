/*
 * Renders a home-screen widget showing one balance position's name, profit, rate and state image.
 * updateWidgetContent first checks that a position store is installed and that
 * WidgetSystem.operateType is normal, showing a common notice view otherwise. It then runs
 * initView, loadPositionItem and PositionVM's calculation, in that order, before buildUpdate or
 * buildEmptyView pushes the view. initView must run first because both build methods return
 * silently while _mainView is null. processCommand reruns the whole sequence for the refresh
 * command.
 */
package com.cyvera.mainlib.view.widget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.OperateType
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.WidgetUtil2
import com.cyvera.mainlib.view.widget.provider.BalanceProviderConfigure
import com.cyvera.mainlib.view.widget.provider.ProviderConfigure
import com.cyvera.mainlib.view.widget.provider.WidgetProviderBase
import com.cyvera.mainlib.view.widget.vm.PositionInfo
import com.cyvera.mainlib.view.widget.vm.PositionItem
import com.cyvera.mainlib.view.widget.vm.PositionVM
import com.cyvera.mainlib.view.widget.vm.WidgetPositionStore
import com.cyvera.mainlib.view.widget.vm.setBackgroundDrawable

class BalanceView(widgetId: Int, ctx: Context, provider: Class<out AppWidgetProvider?>?) : BaseView(widgetId, ctx, provider) {

    /**
     * Recreated by each initView call and shared by both build methods.
     */
    private var _mainView : RemoteViews? = null

    /**
     * Chosen by loadPositionItem; null means the store has no positions.
     */
    private var _itemInfo : PositionInfo? = null

    override suspend fun updateWidgetContent() {
        Theme.initialize(_ctx)
        val wps = WidgetPositionStore.get(_ctx)

        // 잔고 목록이 설치되어 있지 않다면
        if (!wps.installed) {
            updateView(CommonView.get(_ctx).NotInstallView(_widgetId))
            return
        }

        if (WidgetSystem.operateType != OperateType.normal) {
            updateView(CommonView.get(_ctx).AppUpdateView(_widgetId))
            return
        }

        initView()

        loadPositionItem()

        if (_itemInfo == null) {
            buildEmptyView()
        }
        else {
            val vm = PositionVM.get(_ctx)
            // The single configured position is passed as a one-element list, and only its first
            // result is rendered. Only the success branch renders; a failed result leaves this
            // call without pushing a view.
            vm.getCalculatedPositionData(arrayListOf(_itemInfo!!)).onSuccess { data ->
                if (data.list.firstOrNull() != null)
                    buildUpdate(_ctx, _widgetId, data.list.firstOrNull()!!)
                else
                    buildEmptyView()
            }
        }
    }

    /**
     * Hides the body and shows empty_view. empty_view carries the same link intent as the body, so
     * tapping still opens the balance screen.
     */
    private fun buildEmptyView() {
        val mainView = _mainView ?: return
        mainView.setBackgroundDrawable(ViewIds2.widget_balance_frame, Theme.bgShape)
        applyHeaderTheme(mainView, true)

        mainView.setViewVisibility(ViewIds2.widget_balance_body, View.GONE)
        mainView.setViewVisibility(ViewIds2.empty_view, View.VISIBLE)

        mainView.setTextColor(ViewIds2.empty_message, Theme.textSubColor)

        updateView(mainView)
    }

    private fun buildUpdate(ctx: Context, widgetId: Int, one: PositionItem) {
        val mainView = _mainView ?: return
        mainView.setBackgroundDrawable(ViewIds2.widget_balance_frame, Theme.bgShape)

        applyHeaderTheme(mainView, true)

        // txt_setting is hidden only on this path, so buildEmptyView leaves it as the layout
        // defines.
        mainView.setViewVisibility(ViewIds2.txt_setting, View.GONE)
        mainView.setViewVisibility(ViewIds2.widget_balance_body, View.VISIBLE)
        mainView.setViewVisibility(ViewIds2.empty_view, View.GONE)

        mainView.setTextViewText(ViewIds2.widget_balance_name, one!!.name)
        mainView.setTextColor(ViewIds2.widget_balance_name, Theme.textColor)

        val profit = one!!.profit
        val profitText = WidgetUtil2.maskNumberString(profit.toString(), 0)
        val profitColor = Theme.valueColor(profit)
        mainView.setTextViewText(ViewIds2.widget_balance_profit, profitText)
        mainView.setTextColor(ViewIds2.widget_balance_profit, profitColor)

        // Whatever rateText returns is wrapped in parentheses. Profit and rate are coloured by
        // their own values independently.
        val rateText = "(${WidgetUtil2.rateText(one.rate)})"
        val rateColor = Theme.valueColor(one.rate)
        mainView.setTextViewText(ViewIds2.widget_balance_rate, rateText)
        mainView.setTextColor(ViewIds2.widget_balance_rate, rateColor)

        mainView.setImageViewResource(ViewIds2.widget_balance_state, WidgetUtil2.balanceImageResource(one.profit))

        // view 반영
        updateView(mainView)
    }

    override fun initialize() {}

    override suspend fun processCommand(command: Int) {
        val widgetId = _widgetId
        // 122: refresh command
        if (command == 122) {
            // Command 122 triggers a full refresh only when checkNResetUpdateTime returns true for
            // this widget. Any other command value is ignored.
            if (WidgetProviderBase.checkNResetUpdateTime(widgetId))
                updateWidgetContent()
        }
    }

    private fun initView() {
        // A fresh RemoteViews is built on each update, so the reload, setting and link click
        // handlers are attached again every time.
        val mainView = RemoteViews(_ctx.packageName, LayoutIds.widget_balance_provider)

        // 새로고침 아이콘
        makeCommandToProvider(mainView, 122, ViewIds2.widget_intr_reload)

        // 설정 아이콘
        mainView.setOnClickPendingIntent(ViewIds2.widget_intr_setting, getConfigurePendingIntent(_widgetId))

        // 확장 링크
        mainView.setOnClickPendingIntent(ViewIds2.widget_balance_body, WidgetSystem.getBalancePendingLinkIntent(_ctx, _widgetId))
        mainView.setOnClickPendingIntent(ViewIds2.empty_view, WidgetSystem.getBalancePendingLinkIntent(_ctx, _widgetId))

        _mainView = mainView
    }

    private fun getConfigurePendingIntent(widgetId: Int): PendingIntent {
        return WidgetProviderBase.getConfigurePendingIntent(_ctx, BalanceProviderConfigure::class.java, widgetId)
    }

    private fun loadPositionItem() {
        val store = WidgetPositionStore.get(_ctx)
        val list = store.load()

        val data = ProviderConfigure.loadPref(_ctx, _widgetId)

        _itemInfo = null

        // The saved preference must split into exactly two parts on this separator literal. The
        // second part, split on ':', needs at least three fields matched in order against code,
        // market and bncTpName. For example, a second part "A:B:C" selects the first stored item
        // whose code is A, market is B and bncTpName is C.
        val arr = data?.split("E\u2603\ufe0fn")
        if (arr != null && arr.size == 2) {
            val arr2 = arr[1].split(":")
            if (arr2.size >= 3) {
                _itemInfo = list.firstOrNull { info -> info.code == arr2[0] && info.market == arr2[1] && info.bncTpName == arr2[2] }
            }
        }

        // If nothing is saved or nothing matches, the first stored position is used. An empty
        // store leaves null, which leads to the empty view.
        if (_itemInfo == null) {
            // 저장된 값이 없거나 지금 저장된 값과 맞는 항목이 없다면
            _itemInfo = list.firstOrNull()
        }
    }
}
