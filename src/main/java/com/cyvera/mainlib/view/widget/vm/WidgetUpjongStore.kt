/*
 * Builds a code-to-item map from a fixed-column text file. load rereads the file only when the
 * base class reports a change, and it returns whether the map holds any entries, including entries
 * left from an earlier read.
 */
package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.readLine

class WidgetUpjongStore(ctx: Context) : WidgetStore(ctx) {
    companion object {
        private var factory = SingletonHolder(::WidgetUpjongStore)
        @JvmStatic
        fun get(ctx: Context): WidgetUpjongStore = factory.getInstance(ctx)
    }
    var upjongMap = HashMap<String, UpjongItem>()
    fun load(): Boolean {
        loadStream { stream ->
            upjongMap.clear()
            stream.readLine({
                // 고정 위치 형식: 코드(0-3), 인덱스(4-9), 이름(11-)
                if (it.trim().length > 11) {
                    val code = it.substring(0, 3)
                    val index = it.substring(4, 9)
                    val name = it.substring(11, it.length).trim()
                    // A later row with the same code replaces the earlier one.
                    upjongMap.set(code, UpjongItem(code,index,name))
                }
            })
        }
        return (!upjongMap.isEmpty())
    }

    override fun getFilePath(): String? {
        return "upjong_map.dat"
    }

    fun upjongItem(code: String): UpjongItem? {
        return upjongMap[code]
    }
}
