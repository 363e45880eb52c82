/*
 * Sends this context's request through the shared SessionManager and returns the result code.
 */
package com.cyvera.mainlib.view.widget.tr

import android.util.Log
import com.norsania.mi.ocr.NetContext

open class WidgetNetContext : NetContext() {
    override fun request(vu: ((Boolean) -> Unit)?): Int {
        initFlag()
        // Stays -1 if anything throws, including a null SessionManager.get() reaching the !!
        // operator.
        var ret : Int = -1
        try {
            set_observer(vu)
            val session = SessionManager.get()!!
            ret = session.request(this.makeRequest(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e(SessionManager.LOG_TAG, "requst error : ${ex.localizedMessage}")
        }
        return ret
    }
}
