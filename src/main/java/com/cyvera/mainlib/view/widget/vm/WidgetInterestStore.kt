/*
 * Parses the watch-list file into groups and their stocks for the widget. load gets a stream from
 * the base class, which hands one over only when the file changed since the last read, sorts each
 * line into a group or a stock record, and then makeInterestGroupStock rebuilds intrGrpList. The
 * getters read only that list, so they find nothing until load has parsed a file at least once.
 */
package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.readLine

class WidgetInterestStore(ctx:Context) : WidgetStore(ctx) {
    companion object {
        private var factory = SingletonHolder(::WidgetInterestStore)
        @JvmStatic
        fun get(ctx: Context): WidgetInterestStore = factory.getInstance(ctx)
    }
    /**
     * Replaced as a whole by each load that reads the file; when the file is unchanged, the
     * previous contents stay.
     */
    private val intrGrpList = ArrayList<IntrGroup>()
    private val DELIMETER = "~SEP~"
    private val COMMENT = "#"

    /**
     * Keeps the file's group order. Each stock is placed under every group whose code equals its
     * grpId, and stocks that match no group are dropped.
     */
    private fun makeInterestGroupStock(groups: ArrayList<IntrGroup>, stocks: ArrayList<IntrStockItem>) {
        intrGrpList.clear()
        groups.forEach { group ->
            val stockItems = ArrayList<IntrStockItem>()
            stocks.forEach {
                if (it.grpId == group.code) {
                    stockItems.add(it)
                }
            }
            intrGrpList.add(IntrGroup(group.code, group.name, false, stockItems))
        }
    }

    override fun getFilePath(): String? {
        return "watch_list.dat"
    }

    /**
     * first with a predicate throws NoSuchElementException when no group has this code; with
     * duplicate codes the earliest group wins, and the same holds for getGroupName and getStocks.
     */
    fun getGroup(grpId: String): IntrGroup {
        return intrGrpList.first { it.code == grpId }
    }

    fun getGroupName(grpId: String): String {
        return intrGrpList.first { it.code == grpId }.name
    }

    fun getStocks(grpId: String): ArrayList<IntrStockItem> {
        return intrGrpList.first { it.code == grpId }.stocks
    }

    /**
     * Returns an empty string instead of throwing when nothing is loaded.
     */
    fun gristGroupId(): String {
        if (intrGrpList.isEmpty())
            return ""
        return intrGrpList.first().code
    }

    fun isEmpty(): Boolean {
        return intrGrpList.isEmpty()
    }

    fun load(): WidgetInterestStore {
        loadStream {
            val groups = ArrayList<IntrGroup>()
            val stocks = ArrayList<IntrStockItem>()
            it.readLine({ line ->
                if (!line.startsWith(COMMENT) && line.isNotEmpty()) {
                    val elms = line.split(DELIMETER)
                    // A record needs at least five fields; for example
                    // "0~SEP~a~SEP~Tech~SEP~G1~SEP~b" splits into five and becomes group code G1
                    // named Tech.
                    if (elms.size > 4) {
                        if (elms[0] == "0") {
                            groups.add(
                                IntrGroup(
                                    elms[3].trim(),
                                    elms[2].trim(),
                                    false
                                )
                            )
                        }
                        else {
                            // Stock rows need nine or more fields; the constructor takes the flag
                            // before the rate, so fields 7 and 6 are passed in that order.
                            if (elms.size > 8) {
                                val market_gb = elms[1].trim()
                                val code = elms[2].trim()
                                val rate = elms[6].trim()
                                val flag = elms[7].trim()
                                if (code.isNotEmpty())
                                    stocks.add(
                                        IntrStockItem(
                                            market_gb,
                                            code, flag, rate
                                        )
                                    )
                            }
                        }
                    }
                }
            })
            makeInterestGroupStock(groups, stocks)
        }
        return this
    }
}
