/*
 * Supplies the rows of a collection widget from price data passed as JSON in the intent that
 * created it. The list is parsed once in the constructor and never refreshed, because
 * onDataSetChanged is empty, so new data needs a new factory. Each row shows name, code, price and
 * change colored by sign. It also gets a fill-in intent whose extras choose the screen to open.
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
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.WidgetUtil2
import com.cyvera.mainlib.view.widget.vm.PriceData
import com.cyvera.mainlib.view.widget.vm.setBackground

class IntrRemoteViewsFactory(context: Context, intent:Intent?): RemoteViewsService.RemoteViewsFactory {
    val _ctx: Context = context
    var _data: ArrayList<PriceData>? = null
    var _widgetId: Int = 0

    init {
        val type = object: TypeToken<ArrayList<PriceData>>(){}.type
        // A missing extra becomes an empty string, for which Gson returns null, so getCount then
        // reports zero.
        val dataJsonString = intent?.getStringExtra("intr.data.key") ?: ""
        _data = Gson().fromJson(dataJsonString, type)
        // Gives 0 when the extra is absent and -1 only when there is no intent at all.
        _widgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: -1
    }

    override fun onCreate() {

    }

    override fun onDataSetChanged() {

    }

    override fun onDestroy() {
        _data?.clear()
    }

    override fun getCount(): Int {
        return _data?.size ?: 0
    }

    /**
     * A null element returns the bare item layout, with no text and no click intent.
     */
    override fun getViewAt(position: Int): RemoteViews {
        _data?.let {
            val item = it[position]
            item?.let {pd->
                val view = RemoteViews(_ctx.packageName, LayoutIds.widget_intr_item4)

                view.setTextViewText(ViewIds2.widget_intr_item_name, pd.name)
                view.setTextColor(ViewIds2.widget_intr_item_name, Theme.textColor)
                view.setTextViewText(ViewIds2.widget_intr_item_code, pd.code)

                // Price, symbol, change and rate share one sign-derived color, so they always
                // match.
                val compareColor = Theme.singColor(pd.sign)
                view.setTextColor(ViewIds2.widget_intr_item_price, compareColor)
                view.setTextViewText(ViewIds2.widget_intr_item_price, WidgetUtil2.maskNumberString(false, pd.price))

                view.setTextColor(ViewIds2.widget_intr_item_updownsign, compareColor)
                view.setTextViewText(ViewIds2.widget_intr_item_updownsign, WidgetUtil2.getSignSymbol(pd.sign))

                val changeString = WidgetUtil2.maskNumberString(false, pd.change)
                val rateString = WidgetUtil2.maskNumberString(pd.rate, pd.sign, 2)
                view.setTextColor(ViewIds2.widget_intr_item_updown, compareColor)
                view.setTextViewText(ViewIds2.widget_intr_item_updown, changeString)
                view.setTextColor(ViewIds2.widget_intr_item_updown_rate, compareColor)
                // The percent sign is added only when the formatted rate is non-empty, so a blank
                // rate shows nothing.
                view.setTextViewText(ViewIds2.widget_intr_item_updown_rate, if(rateString.isEmpty()) "" else rateString + "%" )
                view.setBackground(ViewIds2.widget_intr_item_link, Theme.bgColor)
                val intent = Intent()
                // This is the same open-data rule as IntrBaseView.getLinkIntent, so change the two
                // together.
                val openData = if (pd.market == "I" || pd.market == "K") "0" else "0^${pd.code}"
                val screen = WidgetSystem.getScreenUrl(pd.market)
                // Eight-character screen codes run in mode 4; all others run in mode 1.
                intent.putExtra("RUNMODE", if(screen.length==8) 4 else 1)
                intent.putExtra("RUNSCREEN", screen)
                intent.putExtra("RUNFILENAME", screen)
                intent.putExtra("RUNOPENDATA", openData)
                // A fill-in intent only takes effect when merged with a pending-intent template
                // set on the widget's list view.
                view.setOnClickFillInIntent(ViewIds2.widget_intr_item_link, intent)
                return view
            }
        }

        return RemoteViews(_ctx.packageName, LayoutIds.widget_intr_item4)
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(_ctx.packageName, LayoutIds.widget_list_loading)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Every id is 0 and ids are not stable, so the host cannot reuse rows by id.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }
}
