/*
 * Helpers shared by the balance configure screen and the selection popup.
 */
package com.cyvera.mainlib.view.widget.provider

import com.cyvera.mainlib.view.widget.vm.WidgetPositionStore

/**
 * Reverses the popup result: the text before SEP is the name and the text after it is the key.
 */
fun getItemInfo(data: String): SelectItemInfo {
    val token = data.split(ConfigConst.SEP)
    return SelectItemInfo(token[0], token[1])
}

fun getDisplayName(name: String, bncTpName: String): String {
    if (bncTpName == "현금") {
        return name
    }

    return name + "(" + WidgetPositionStore.getBncShortName(bncTpName) + ")"
}
