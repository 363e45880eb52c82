/*
 * Base view model that keeps the context, exposes a disposable bag taken from DisposableManager,
 * and formats the current date and time as strings.
 */
package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import com.norsania.mi.ocr.DisposableManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class BaseVM (ctx: Context) {
    val _ctx = ctx

    /**
     * Fetched once, when the object is built; bag reads that manager's bag on each access.
     */
    private val _bag = DisposableManager.get()
    val bag
        get() = _bag.bag

    /**
     * Reads the clock on each access and gives the date as eight digits, year then month then day.
     */
    val today: String
        get() {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            return sdf.format(Calendar.getInstance().time)
        }

    /**
     * Uses 24-hour time with seconds.
     */
    val time: String
        get() {
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            return sdf.format(Calendar.getInstance().time)
        }
}
