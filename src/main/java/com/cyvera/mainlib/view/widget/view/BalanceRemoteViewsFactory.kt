/*
 * Supplies the rows of a widget list from a JSON array of PositionItem passed in the intent extra
 * "balance.data.key". The init block decodes that array once with Gson and reads the widget id.
 * getViewAt then builds each row with name, code, profit and rate, colouring profit and rate
 * through Theme.valueColor. onDataSetChanged does nothing, so the rows stay as decoded at
 * construction. onDestroy empties the list.
 */
package com.cyvera.mainlib.view.widget.view

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.WidgetUtil2
import com.cyvera.mainlib.view.widget.vm.PositionItem
import com.cyvera.mainlib.view.widget.vm.setBackground

class BalanceRemoteViewsFactory(ctx: Context, intent: Intent?) : RemoteViewsService.RemoteViewsFactory  {

    val _ctx: Context = ctx
    /**
     * Holds whatever Gson returns, which can be null, and every reader checks for null before
     * using it.
     */
    var _data: java.util.ArrayList<PositionItem>? = null
    /**
     * Set in init: the widget id extra when an intent exists, 0 if that extra is absent, and -1
     * when the intent itself is null.
     */
    val _widgetId: Int

    override fun getCount(): Int {
        // With no decoded data the list shows no rows, and getViewAt is not asked for any
        // position.
        return if (_data != null) _data!!.size else 0
    }

    /**
     * Every row reports id 0, which is consistent only because hasStableIds returns false.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(_ctx.packageName, LayoutIds.widget_list_loading)
    }

    override fun getViewAt(position: Int): RemoteViews {
        // A null element in the decoded array yields a bare item layout with no text set, rather
        // than throwing.
        return if (_data != null && _data!![position] != null) {
            makeBalanceItem(_ctx, _data!![position]!!)
        } else RemoteViews(_ctx.packageName, LayoutIds.widget_balance_item)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun onCreate() {

    }

    override fun onDataSetChanged() {

    }

    override fun onDestroy() {
        if (_data != null)
            _data!!.clear()
    }

    private fun makeBalanceItem(ctx: Context, item: PositionItem) : RemoteViews {
        val view = RemoteViews(ctx.packageName, LayoutIds.widget_balance_item)

        view.setTextViewText(ViewIds2.widget_item_name, item.name)
        view.setTextViewText(ViewIds2.widget_item_code, item.code)

        val profitText = WidgetUtil2.maskNumberString(item.profit.toString(), 0)
        val rateText = WidgetUtil2.rateText(item.rate)

        view.setTextViewText(ViewIds2.widget_balance_profit, profitText)
        view.setTextViewText(ViewIds2.widget_balance_rate, rateText)

        view.setTextColor(ViewIds2.widget_balance_profit, Theme.valueColor(item.profit))
        view.setTextColor(ViewIds2.widget_balance_rate, Theme.valueColor(item.rate))
        view.setTextColor(ViewIds2.widget_item_name, Theme.textColor)

        view.setBackground(ViewIds2.widget_balance_item, Theme.balanceBgColor)

        // A fill-in intent only takes effect when merged with a pending intent template set on the
        // collection view. This one adds no extras of its own.
        val itemIntent = Intent()
        view.setOnClickFillInIntent(ViewIds2.widget_balance_item, itemIntent)

        return view
    }

    init {
        // An anonymous TypeToken subclass keeps the generic ArrayList<PositionItem> type, which
        // Gson needs to build PositionItem elements.
        val type = object : TypeToken<ArrayList<PositionItem>>() {}.type
        val dataStr = intent?.getStringExtra("balance.data.key") ?: ""
        _data = Gson().fromJson(dataStr, type)
        _widgetId = if (intent != null) intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) else -1
    }

}
