/*
 * Drives a home-screen widget that shows a paged list of price rows, each with a small line chart,
 * for the current group's items. processCommand maps click codes to a full refresh or a page step,
 * and every path ends in loadPage: it works out the paging, builds one row view per slot, requests
 * quote data for the visible slice, binds the rows, requests a chart for each row, then pushes the
 * finished RemoteViews. The page start index is saved through ProviderConfigure, and the
 * rows-per-page value is kept in shared preferences, both keyed by widget id. makeView must run
 * before binding and bindChart, because both write into the row views it creates.
 */
package com.cyvera.mainlib.view.widget.view

import android.annotation.SuppressLint
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.OperateType
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.WidgetUtil2
import com.cyvera.mainlib.view.widget.provider.ProviderConfigure
import com.cyvera.mainlib.view.widget.repository.WidgetDataRepository
import com.cyvera.mainlib.view.widget.vm.InterestData
import com.cyvera.mainlib.view.widget.vm.LineChartData
import com.cyvera.mainlib.view.widget.vm.PriceData
import com.cyvera.mainlib.view.widget.vm.StockItem
import com.cyvera.mainlib.view.widget.vm.setBackgroundDrawable

/**
 * One instance serves one widget id; the paging fields below only hold values computed by
 * checkItemPerPage and calcCurrentIndex.
 */
class IntrView(
    widgetId: Int,
    ctx: Context,
    providerClass: Class<out AppWidgetProvider>,
) : IntrBaseView(widgetId, ctx, providerClass) {

    /**
     * Last bound quote list; bindChart reads each row's sign from it by position, so it must be
     * set before any chart is bound.
     */
    private var _stocks = ArrayList<PriceData>()
    private var _mainView: RemoteViews? = null
    /**
     * Row views for the current page, in the same order as the bound list.
     */
    private val _views = ArrayList<RemoteViews>()

    private var _pageCount = 1
    private var _itemPerPage = 1
    /**
     * Index into _items of the first item on the page, not a page number.
     */
    private var _curIndex = 0
    private var _chartReqCount = 0

    companion object {
        const val LOG_TAG = "Widget:IntrView"

        const val INTR_DATA_KEY = "intr.data.key"
        private const val PREFS_NAME = "ProviderConfigurePrefs"
        private const val PREF_PREFIX_KEY = "prefix_rowspan"

        /**
         * Rows-per-page is stored as a string under the prefix plus widget id, so each widget
         * keeps its own setting.
         */
        fun savePref(context: Context, appWidgetId: Int, text: String?) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putString(PREF_PREFIX_KEY + appWidgetId, text)
            prefs.apply()
        }

        /**
         * Returns null when nothing was saved for this widget, which checkItemPerPage turns into
         * one row per page.
         */
        fun loadPref(context: Context, appWidgetId: Int): String? {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return prefs.getString(PREF_PREFIX_KEY + appWidgetId, null)
        }

        fun deletePref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.remove(PREF_PREFIX_KEY + appWidgetId)
            // commit writes synchronously, unlike the apply used in savePref.
            prefs.commit()
        }
    }

    override fun initialize() {
        super.initialize()
    }

    private fun initView() {
        // Rebuilt on each refresh so no click intents or child rows carry over from a previous
        // pass.
        _mainView = RemoteViews(_ctx.packageName, LayoutIds.widget_intr_provider)
        // 122: reload, 125: previous page, 126: next page
        makeCommandToProvider(_mainView!!, 122, ViewIds2.widget_intr_reload)
        makeConfiguration(_mainView!!, ViewIds2.widget_intr_setting)
        makeCommandToProvider(_mainView!!, 125, ViewIds2.widget_intr_navi_prev)
        makeCommandToProvider(_mainView!!, 126, ViewIds2.widget_intr_navi_next)
    }

    override suspend fun updateWidgetContent() {
        updateWidgetContent(LoadType.Normal)
    }

    private suspend fun updateWidgetContent(type: LoadType) {
        Theme.initialize(_ctx)
        // In any operate mode other than normal, the app-update view replaces the whole widget and
        // no data is loaded.
        if (WidgetSystem.operateType != OperateType.normal) {
            updateView(CommonView[_ctx].AppUpdateView(_widgetId))
            return
        }
        initView()
        // Taken before loadGroupInfo so a changed group can be spotted; an empty prior id counts
        // as a first load and keeps the saved index.
        val groupId = this@IntrView._grpId
        loadGroupInfo()
        // 그룹이 바뀌면 인덱스 초기화
        if (groupId.isNotEmpty() && groupId != this@IntrView._grpId) {
            setCurrentIndex(0)
        }
        loadPage(type)
    }

    private fun checkItemPerPage() {
        // 한 화면에 몇개 종목을 보여줄지 확인
        _itemPerPage = loadPref(_ctx, _widgetId)?.toInt() ?: 1
        // Any saved value is clamped to one through three rows.
        _itemPerPage = _itemPerPage.coerceIn(1, 3)
        _itemCount = _items.size
        _itemCount = _itemCount.coerceAtMost(200)
        if (_itemCount <= 0) {
            // With no items there are no pages, and the saved index is reset to 0.
            _pageCount = 0
            setCurrentIndex(0)
        } else {
            // Ceiling division: 7 items at 3 per page gives 7/3 = 2 plus 1 for the remainder, so 3
            // pages.
            _pageCount = _itemCount / _itemPerPage + if (_itemCount % _itemPerPage == 0) 0 else 1
            // 페이지 번호 정보를 가져옴
            _curIndex = ProviderConfigure.loadPageNumber(_ctx, _widgetId, 0)
            // A saved index past the end moves to the last page: with 7 items and 3 per page,
            // index 9 becomes (3-1)*3 = 6.
            if (_curIndex >= _itemCount) {
                setCurrentIndex((_pageCount - 1) * _itemPerPage)
            }
        }
    }

    private suspend fun loadPage(type: LoadType = LoadType.Normal) {
        checkItemPerPage()

        // Only Next or Previous moves the index; Normal reloads the saved page.
        if (type != LoadType.Normal) {
            calcCurrentIndex(type == LoadType.Next)
        }

        makeView()

        // The empty case still binds, so the group name is set and the empty view is pushed.
        if (_items.isEmpty()) {
            binding(ArrayList())
            return
        }

        // The last page can hold fewer items than _itemPerPage; those spare row views stay
        // unbound.
        val sets = _items.drop(_curIndex).take(_itemPerPage)
            .map { StockItem(it.code, it.market, it.name) }

        val handle = WidgetDataRepository()
        val result = handle.requestInterestData(this@IntrView._ctx, sets)
        // If the request fails, nothing is bound or pushed and the widget keeps its old content.
        result.getOrNull()?.let {
            binding(it.list)
            updateChartData(it)
            updateView()
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun makeView() {
        // Returns at once when initView has not built the main view.
        with(_mainView ?: return) {
            if (_items.isEmpty()) {
                setViewVisibility(ViewIds2.widget_intr_body, View.GONE)
                setViewVisibility(ViewIds2.empty_view, View.VISIBLE)
            } else {
                setViewVisibility(ViewIds2.widget_intr_body, View.VISIBLE)
                setViewVisibility(ViewIds2.empty_view, View.GONE)
                // Clearing first stops rows from piling up on repeated refreshes; each row is
                // followed by a gap layout.
                removeAllViews(ViewIds2.widget_intr_table)
                _views.clear()
                for (i in 0 until _itemPerPage) {
                    _views.add(RemoteViews(_ctx.packageName, LayoutIds.widget_intr_item))
                    addView(ViewIds2.widget_intr_table, _views[i])
                    addView(ViewIds2.widget_intr_table, RemoteViews(_ctx.packageName, LayoutIds.widget_line_gap))
                }
            }
        }
    }

    private suspend fun updateChartData(data: InterestData) {
        _chartReqCount = data.list.size
        // Charts are fetched one after another, and pos matches the row index because rows follow
        // the list order.
        for ((pos, item) in data.list.withIndex()) {
            val handle = WidgetDataRepository()
            val result = handle.requestChartData(_ctx, item.code, item.market)
            result.getOrNull()?.let {
                bindChart(pos, item.code, it)
            }
        }
    }

    private suspend fun reload(forward: Boolean) {
        // With no main view yet, the full path also loads the theme and group before stepping the
        // page.
        if (_mainView == null) {
            updateWidgetContent(if (forward) LoadType.Next else LoadType.Previous)
            return
        }
        initView()
        loadPage(if (forward) LoadType.Next else LoadType.Previous)
    }

    private fun calcCurrentIndex(forward: Boolean) {
        if (forward) {
            // Stepping forward past the end wraps to the first page: with 7 items and 3 per page,
            // 6 + 3 = 9 becomes 0.
            _curIndex += _itemPerPage
            if (_curIndex >= _itemCount) {
                _curIndex = 0
            }
        } else {
            // Stepping back from the first page wraps to the last: 0 - 3 becomes (3-1)*3 = 6.
            _curIndex -= _itemPerPage
            if (_curIndex < 0) {
                _curIndex = (_pageCount - 1) * _itemPerPage
            }
        }
        setCurrentIndex(_curIndex)
    }

    private fun setCurrentIndex(index: Int) {
        _curIndex = index
        ProviderConfigure.savePageNumber(_ctx, _widgetId, _curIndex)
    }

    private fun updateView() {
        // Applies theme colors and the empty-view link, then hands the main view to the base class
        // to push.
        with(_mainView ?: return) {
            setBackgroundDrawable(ViewIds2.widget_frame, Theme.bgShape)
            applyHeaderTheme(this, true)
            setTextColor(ViewIds2.empty_group, Theme.textSubColor)
            setOnClickPendingIntent(ViewIds2.empty_view, getEmptyLinkIntent())
            updateView(this)
        }
    }

    private fun binding(list: ArrayList<PriceData>) {
        _stocks = list
        _mainView?.run {
            // The header shows the group name followed by the widget id.
            setTextViewText(ViewIds2.widget_intr_group_name, "${_grpName} - $_widgetId")
        }
        // An empty list skips the row loop and pushes straight away, since loadPage returns
        // without calling updateView.
        if (list.size == 0) {
            updateView()
            return
        }
        for (i in list.indices) {
            val item = list[i]
            with(_views[i]) {
                setTextViewText(ViewIds2.widget_intr_item_name, item.name)
                setTextColor(ViewIds2.widget_intr_item_name, Theme.textColor)
                setTextViewText(ViewIds2.widget_intr_item_code, item.code)
                // The same sign-based color is used for the price, the sign symbol and the change
                // text, so the whole row matches.
                val color = Theme.singColor(item.sign)
                setTextColor(ViewIds2.widget_intr_item_price, color)
                setTextViewText(
                    ViewIds2.widget_intr_item_price,
                    WidgetUtil2.maskNumberString(false, item.price)
                )
                setTextColor(ViewIds2.widget_intr_item_updownsign, color)
                setTextViewText(
                    ViewIds2.widget_intr_item_updownsign,
                    WidgetUtil2.getSignSymbol(item.sign)
                )
                val change = WidgetUtil2.maskNumberString(false, item.change)
                // When the masked change is empty, the change and rate text is left unset.
                if (change.isNotEmpty()) {
                    val rate = WidgetUtil2.maskNumberString(item.rate, item.sign, 2)
                    setTextColor(ViewIds2.widget_intr_item_updown, color)
                    setTextViewText(
                        ViewIds2.widget_intr_item_updown,
                        "$change ($rate%)"
                    )
                }
                setOnClickPendingIntent(ViewIds2.widget_intr_item_link, getLinkIntent(item.code, item.market))
            }
        }
    }

    private fun bindChart(index: Int, code: String, data: LineChartData) {
        // Skips results that have no matching row view.
        if (_views.size > index) {
            val view = _views[index]
            val sign = _stocks[index].sign
            val price = data.data.map { it.price }
            val base = data.base?.price
            val color = Theme.singColor(sign)
            val upColor = Theme.upColor
            val downColor = Theme.downColor
            // The chart size is fixed at 130 by 30 dp and converted to pixels for the bitmap.
            val chartW = WidgetUtil2.convertDPtoPX(_ctx, 130)
            val chartH = WidgetUtil2.convertDPtoPX(_ctx, 30)
            val chart = LineChart(ArrayList(price), base, 78, color, upColor, downColor, chartW.toFloat(), chartH.toFloat())
            val bitmap = chart.draw()
            view.setImageViewBitmap(ViewIds2.widget_chart, bitmap)
        }
    }

    override suspend fun processCommand(command: Int) {
        when (command) {
            // 122 runs a full refresh, which also reloads the group and resets the index when the
            // group has changed.
            122 -> updateWidgetContent()
            125 -> reload(false)
            126 -> reload(true)
        }
    }
}
