/*
 * Base for watch-group widget views: it decides which watch group a widget shows and caches that
 * group's items for subclasses to render. initialize must run first, because loadGroupInfo and the
 * item builder do nothing while the manager is null. loadGroupInfo reads the widget's saved
 * preference, picks a group, and rebuilds _items only when the group or the manager's last access
 * time changes. The link and configure methods build the click intents.
 */
package com.cyvera.mainlib.view.widget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews

import com.norsania.mi.ocr.WatchGroup
import com.cyvera.corelib.shared.watch.WatchListManager
import com.cyvera.mainlib.view.widget.IntrProviderConfigureActivity
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.provider.ProviderConfigure
import com.cyvera.mainlib.view.widget.provider.WidgetProviderBase
import com.cyvera.mainlib.view.widget.vm.IntrItem

abstract class IntrBaseView(widgetId:Int, ctx:Context, providerClass:Class<out AppWidgetProvider>):BaseView(widgetId, ctx, providerClass) {
    var _iman: WatchListManager? = null
    var _itemCount:Int = 0
    var _grpId: String = ""
    var _grpName: String = ""
    val _items = ArrayList<IntrItem>()
    var _lastAccessTime: String = ""

    override fun initialize() {
        // Creates the manager only once; later calls keep the existing instance.
        _iman ?: run {
            _iman = WatchListManager.get2() ?: WatchListManager.initInstance2(_ctx)
        }
    }

    /**
     * Rebuilds _items from the current group and keeps only entries whose code, name and market
     * are all non-empty, so _itemCount can be smaller than the group size; for example, three
     * members with one blank name give 2. With no manager or no group, the list ends up empty.
     */
    private fun makeIntrItemList() {
        _items.clear()
        _iman?.let {iman->
            val group = iman.getGroup(_grpId)
            group?.let {
                _grpName = it.name
                val size = it.items.size
                if(size>0) {
                    val codeList = ArrayList<String>()
                    val nameList = ArrayList<String>()
                    val marketList = ArrayList<String>()
                    iman.getIntrItemList(marketList, codeList, nameList, _grpId)
                    for(i in 0 until size) {
                        val code = codeList[i]
                        val name = nameList[i]
                        val market = marketList[i]

                        if(code.isNotEmpty() && name.isNotEmpty() && market.isNotEmpty()) {
                            _items.add(IntrItem(codeList[i], marketList[i], nameList[i], "",0, "", "", ""))
                        }
                    }
                }
            }
        }

        _itemCount = _items.size
    }

    fun loadGroupInfo() {
        val prevGrpId = _grpId
        _grpId = ""
        // Reloads the manager's data before the group list is searched.
        _iman?.checkNLoad()

        var currGroup: WatchGroup? = null
        val prefString = ProviderConfigure.loadPref(_ctx, _widgetId)
        prefString?.let {pstr->
            val splitted = pstr.split("E\u2603\ufe0fn")
            if(splitted.size==2) {
                currGroup = _iman?.getGroupList()?.let { grpList->
                    grpList.find { it.grpid==splitted[1]}
                }
            }
        }

        // A missing, malformed or unmatched preference falls back to the first group in the list.
        if(currGroup==null) {
            currGroup = _iman?.getGroupList()?.getOrNull(0)
            _grpId = _iman?.getGroupList()?.getOrNull(0)?.grpid ?: ""
        }
        currGroup?.let {
            _grpId = it.grpid
            _grpName = it.name

            // Switching groups clears the cached access time, which forces the check below to
            // rebuild the list.
            if(prevGrpId.isNotEmpty() && prevGrpId!=_grpId) {
                _lastAccessTime = ""
            }

            // skip rebuilding the list when nothing changed since the last load
            if(_lastAccessTime.isNotEmpty() && _lastAccessTime==_iman?.getLastAccessTime() && _items.isNotEmpty()) {

            }else {
                _lastAccessTime = _iman?.getLastAccessTime() ?: ""
                makeIntrItemList()
            }

            return
        }

        // Reached only when the manager has no group at all.
        _grpName = ""
        _items.clear()
    }

    fun getLinkIntent(code:String, market:String):PendingIntent {
        val openData =
            if (market == "I" || market == "K") "0" else "0^$code"
        val screen = WidgetSystem.getScreenUrl(market)
        return getLinkPendingIntent(screen, openData)
    }

    fun getEmptyLinkIntent():PendingIntent {
        return getLinkPendingIntent("1110", "widget" + _grpId)
    }

    /**
     * A tap on the given view id opens the configure activity for this widget instance.
     */
    fun makeConfiguration(view: RemoteViews, id:Int) {
        view.setOnClickPendingIntent(
            id,
            WidgetProviderBase.getConfigurePendingIntent(_ctx, IntrProviderConfigureActivity::class.java, _widgetId)
        )
    }
}
