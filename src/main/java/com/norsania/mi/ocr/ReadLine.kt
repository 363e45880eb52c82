package com.norsania.mi.ocr

import android.content.Context
import com.cyvera.mainlib.view.widget.WidgetSystem
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Text helpers of the widget stores: the data files (watch list, positions, sector map) are written
 * as EUC-KR, and small texts are kept in the widget group's shared preferences.
 */

/** Calls action with each line of the stream, decoded as EUC-KR, then closes the stream. */
fun InputStream.readLine(action: (String) -> Unit) {
    BufferedReader(InputStreamReader(this, "EUC-KR")).use { reader ->
        reader.forEachLine(action)
    }
}

/** The text saved under key, or null when none was saved. */
fun readText(ctx: Context, key: String): String? {
    return ctx.getSharedPreferences(WidgetSystem.widgetAppGroup, Context.MODE_PRIVATE).getString(key, null)
}

fun saveText(ctx: Context, key: String, text: String) {
    ctx.getSharedPreferences(WidgetSystem.widgetAppGroup, Context.MODE_PRIVATE).edit().putString(key, text).apply()
}
