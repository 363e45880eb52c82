/*
 * Shows alerts titled with NOTICE on the main activity and hands out a WatchAlert view through
 * SingletonHolder.
 */
package com.cyvera.corelib.shared.watch

import android.content.Context
import android.view.View
import com.norsania.mi.ocr.AppUtil2
import com.norsania.mi.ocr.SingletonHolder

class WatchAlert(ctx: Context) : View(ctx) {
    companion object {
        const val NOTICE = "알림"

        /**
         * Static, so no WatchAlert instance is needed, and the message defaults to empty.
         */
        fun show(msg: String = "") {
            AppUtil2.showAlert(
                AppUtil2.getMainActivity(),
                NOTICE, msg,
                3
            )
        }
        private val singleton = SingletonHolder(::WatchAlert)

        @JvmStatic
        fun get(ctx: Context): WatchAlert = singleton.getInstance(ctx)
    }
}
