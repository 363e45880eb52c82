/*
 * Holds the extra key and the separator used to pass a popup selection back.
 */
package com.cyvera.mainlib.view.widget.provider

class ConfigConst {

    companion object {
        const val POPUP_RESULT = "SelectItemInfo"
        const val SEP = "E\u2603\ufe0fn"
    }

}
