/*
 * Loads PositionInfo rows for the widget from a caret-delimited file and keeps exchange-rate data
 * beside them. load parses each row, swaps the results into positionInfo and returns a copy; when
 * the base class sees no file change, the copy holds the last parse. The companion maps turn bnc
 * codes and names into display labels. The exchange-rate map is stored as JSON text through
 * readText and saveText.
 */
package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.readLine
import com.norsania.mi.ocr.readText
import com.norsania.mi.ocr.saveText
import com.cyvera.mainlib.view.widget.WidgetSystem
import java.util.concurrent.CopyOnWriteArrayList

class WidgetPositionStore(ctx:Context) : WidgetStore(ctx) {
    companion object {
        private var factory = SingletonHolder(::WidgetPositionStore)
        @JvmStatic
        fun get(ctx: Context): WidgetPositionStore = factory.getInstance(ctx)
        /**
         * Kotlin's String.split with a String argument matches it literally, so the caret is not
         * read as a regex anchor.
         */
        val DELIMETER = "^"
        val bncTypeMap = mapOf(
            "010" to "현금",
            "011" to "소수점현금",
            "020" to "보호예수",
            "030" to "질권설정",
            "040" to "공매도",
            "050" to "선물대용지정",
            "060" to "대출담보",
            "070" to "융자",
            "080" to "대주",
            "090" to "대차",
            "100" to "매입자금대출",
            "110" to "대여",
            "120" to "의무보유대출",
            "130" to "매수포지션",
            "140" to "매도포지션"
        )
        /**
         * Unknown codes give an empty string.
         */
        fun getBncTypeName(code:String): String {
            return bncTypeMap[code] ?: ""
        }

        val bncShortMap = mapOf(
            "자기융자" to "자융",
            "유통융자" to "유융",
            "자기대주" to "자대",
            "유통대주" to "유대",
            )

        /**
         * Names without an entry in bncShortMap come back unchanged.
         */
        fun getBncShortName(name:String) : String {
            return bncShortMap[name] ?: name
        }
    }
    /**
     * A copy-on-write list, so callers that iterate it work on a snapshot while load replaces its
     * contents.
     */
    val positionInfo: MutableList<PositionInfo> = CopyOnWriteArrayList<PositionInfo>()
    override fun getFilePath(): String? {
        return "positions.dat"
    }

    /**
     * Synchronized so that two loads cannot interleave their clear and addAll calls on the shared
     * list.
     */
    @Synchronized
    fun load(): ArrayList<PositionInfo> {
        loadStream {
            val items = ArrayList<PositionInfo>()
            it.readLine({ line ->
                if (line.isNotEmpty()) {
                    val elms = line.split(DELIMETER)
                    if (elms.size > 8) {
                        val fcode = elms[8].trim()
                        if ("011" != fcode) {
                            items.add(
                                PositionInfo(
                                    elms[0].trim(),
                                    elms[1].trim(),
                                    elms[2].trim(),
                                    elms[3].trim(),
                                    elms[4].trim().toDouble(),
                                    elms[5].trim().toDouble(),
                                    elms[6].trim().toDouble(),
                                    elms[7].trim(),
                                    fcode
                                )
                            )
                        }
                    } else {
                        print("aaa")
                    }
                } else {
                    print("bbb")
                }
            })
            positionInfo.clear()
            positionInfo.addAll(items)
        }
        // A new ArrayList, so callers can change the result without touching positionInfo.
        return ArrayList(positionInfo)
    }

    fun getExchangeRate(): Map<String, Double> {
        val rateMap = readText(_ctx, "exchangeRate")
        val convMap = if ((rateMap == null) || rateMap.isEmpty())
            HashMap<String, Any>()
        else
            Gson().fromJson<HashMap<String, Any>>(rateMap, object : TypeToken<HashMap<String, Any>>() {}.type)
        val map = HashMap<String, Double>()
        convMap.forEach {
            map.put(it.key, it.value as Double)
        }
        return map
    }

    /**
     * A null map leaves the stored rates as they were.
     */
    fun setExchangeRate(rate: Map<String, Double>?) {
        if (rate != null) {
            saveText(_ctx, "exchangeRate", Gson().toJson(rate).toString())
        }
    }

    fun getExchangeDate(): String? {
        return _ctx.getSharedPreferences(WidgetSystem.widgetAppGroup, Context.MODE_PRIVATE)
            .getString("exchangeDate", "")
    }

    fun setExchangeDate(date: String?) {
        // A null date is not saved.
        date?.let { saveText(_ctx, "exchangeDate", it) }
    }
}
