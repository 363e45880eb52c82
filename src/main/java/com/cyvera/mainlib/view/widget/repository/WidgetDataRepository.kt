/*
 * Fetches the data a widget shows: watchlist quotes, a line chart for one instrument, and exchange
 * rates for one date. Each fetch switches to the main dispatcher and calls WidgetSystem.initialize
 * when SessionManager has no session. It then wraps the request's callback in suspendCoroutine, so
 * the caller simply suspends until the callback fires. Quote fetches remap codes through the
 * upjong store and send a fixed-layout input string. Chart fetches choose a request class by
 * market and keep only the first date's points. Rate fetches page through results with a
 * continuation key.
 */
package com.cyvera.mainlib.view.widget.repository

import android.content.Context
import com.norsania.mi.ocr.AppLogger
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.tr.ChartNetContext
import com.cyvera.mainlib.view.widget.tr.E7436
import com.cyvera.mainlib.view.widget.tr.IVMUTKMIN01
import com.cyvera.mainlib.view.widget.tr.IVMUWAREQ11
import com.cyvera.mainlib.view.widget.tr.IVMUWAREQ13
import com.cyvera.mainlib.view.widget.tr.IVOELWMIN01
import com.cyvera.mainlib.view.widget.tr.IVOTFOMAL03
import com.cyvera.mainlib.view.widget.tr.IVOTUPMAL01
import com.cyvera.mainlib.view.widget.tr.IntrNetContext
import com.cyvera.mainlib.view.widget.tr.SessionManager
import com.cyvera.mainlib.view.widget.tr.g6300
import com.cyvera.mainlib.view.widget.vm.ChartData
import com.cyvera.mainlib.view.widget.vm.InterestData
import com.cyvera.mainlib.view.widget.vm.LineChartData
import com.cyvera.mainlib.view.widget.vm.StockItem
import com.cyvera.mainlib.view.widget.vm.WidgetPositionStore
import com.cyvera.mainlib.view.widget.vm.WidgetUpjongStore
import com.cyvera.mainlib.view.widget.vm.marketInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import org.apache.commons.lang3.StringUtils

/**
 * 위젯용 데이터 저장소
 */
class WidgetDataRepository {
    
    companion object {
        const val LOG_TAG = "WidgetDataRepository"
    }

    /**
     * 업종 저장소에 등록된 종목은 신규 코드와 이름으로 바꿉니다.
     */
    fun convertItems(context: Context, items: List<StockItem>): List<StockItem> {
        // If the store fails to load, the original list is returned unchanged and no code is
        // remapped.
        val loader = WidgetUpjongStore.get(context)
        if (!loader.load()) return items
        val out = ArrayList<StockItem>()
        items.forEach {
            val v = loader.upjongItem(it.code)
            if (v != null) {
                // The market is kept from the original item. Only the code and name come from the
                // store entry.
                val item = StockItem(v.newCode, it.market, v.name)
                out.add(item)
            } else {
                out.add(it)
            }
        }
        return out
    }
    
    /**
     * 해외 종목 존재 여부 확인
     */
    fun globalExists(items: List<StockItem>): Boolean {
        // Any item with market "G" switches requestInterestData to IVMUWAREQ13 for the whole
        // batch.
        return items.any { it.market == "G" }
    }
    
    /**
     * 요청 입력 문자열 생성
     */
    fun makeInterestInput(items: List<StockItem>): String {
        val request = StringBuffer()
        items.forEachIndexed { index, stockItem ->
            val code = StringUtils.rightPad(stockItem.code, 15, " ").substring(0, 15)
            // The position is 1-based and written as three digits, so the first item is "001". A
            // batch of more than 999 items would produce four digits here and break the record
            // layout.
            val idx = "%03d".format(index + 1)
            // Markets missing from marketInfo are sent as "1".
            val mkt = marketInfo[stockItem.market] ?: "1"
            val alert_yn = "1"
            // Each record is code, position, market value and the fixed "1" flag, concatenated
            // with no separator.
            val base_field = String.format("%s%s%s%s", code, idx, mkt, alert_yn)
            request.append(base_field)
        }
        return request.toString()
    }

    /**
     * 관심종목 시세 조회
     */
    suspend fun requestInterestData(context: Context, items: List<StockItem>): Result<InterestData> {
        return withContext(Dispatchers.Main) {
            if (SessionManager.get() == null) {
                WidgetSystem.initialize(context)
            }
            var items = items
            // 관심종목 코드에 대하여 서버 코드를 변환합니다.
            items = convertItems(context, items)
            val isGlobalExist = globalExists(items)
            // The input fields set below are cast to IntrNetContext.INPUT whichever request class
            // is chosen.
            val netContext = if(isGlobalExist)IVMUWAREQ13() else IVMUWAREQ11()
            val codeBuffer =  makeInterestInput(items)
            (netContext.input as IntrNetContext.INPUT).code = codeBuffer
            (netContext.input as IntrNetContext.INPUT).count = "%03d".format(items.size)
            suspendCoroutine { continuation ->
                netContext.request { iserror ->
                    if (!iserror) {
                        val list = (netContext.output as IntrNetContext.OUTPUT).list
                        val result = InterestData()
                        // Output rows are matched to the input items by position. The shorter side
                        // decides the length: five items and four rows give four entries.
                        for (idx in 0 until min(list.size, items.size)) {
                            val price = list[idx]
                            // The market and code are overwritten with the converted item's
                            // values, not the values the server returned.
                            price.market = items[idx].market
                            price.code = items[idx].code
                            // An empty name from the server falls back to the item's own name.
                            if(price.name.length == 0) {
                                price.name = items[idx].name
                            }
                            result.list.add(price)
                        }
                        continuation.resume(Result.success(result))
                    } else {
                        AppLogger.warn(LOG_TAG, "requestInterestData iserror [$iserror] code [${netContext.code}] msg [${netContext.msg}]")
                        continuation.resume(Result.failure(Exception(netContext.msg)))
                    }
                }
            }
        }
    }

    /**
     * 시장 구분에 맞는 차트 TR을 반환합니다.
     * 지원하지 않는 시장이면 null을 반환합니다.
     */
    fun getChartTr(market: String): ChartNetContext? {
        // Only IVOTFOMAL03 receives the market value. "J" and "Q" share the same request class.
        // Any other market gives null, which requestChartData turns into a failure.
        return when (market) {
            "9", "O", "Y", "F", "H", "R" -> {
                IVOTFOMAL03(market)
            }
            "J" -> {
                IVMUTKMIN01()
            }
            "I", "K" -> {
                IVOTUPMAL01()
            }
            "Q" -> {
                IVMUTKMIN01()
            }
            "W" -> {
                IVOELWMIN01()
            }
            "G" -> {
                g6300()
            }
            else -> null
        }
    }

    /**
     * LineChartData 생성
     */
    fun createChartData(code: String, market: String, list: ArrayList<ChartData>): LineChartData {
        // 데이터가 없으면 빈 리스트만 반환
        if (list.isEmpty()) {
            return LineChartData(code, market, ArrayList())
        }
        
        // 첫 데이터와 날짜가 같은 데이터만 사용하고, 처음으로 날짜가 다른 데이터를 기준 데이터로 둡니다.
        val firstDate = list[0].date
        val sourceData = ArrayList<ChartData>()
        var criteriaData: ChartData? = null
        for (it in list) {
            if (firstDate == it.date) {
                sourceData.add(it)
            } else {
                criteriaData = it
                break
            }
        }
        return LineChartData(code, market, sourceData, criteriaData)
    }

    /**
     * 차트 데이터 요청
     */
    suspend fun requestChartData(context: Context, code: String, market: String): Result<LineChartData> {
        return withContext(Dispatchers.Main) {
            if (SessionManager.get() == null) {
                WidgetSystem.initialize(context)
            }
            val netContext = getChartTr(market)
            // On the null branch the continuation is resumed at once, so the caller never waits.
            suspendCoroutine { continuation ->
                if(netContext != null) {
                    (netContext.input as ChartNetContext.INPUT).code = code
                    netContext.request { iserror ->
                        if (!iserror) {
                            val output = netContext.output as ChartNetContext.OUTPUT
                            continuation.resume(Result.success(createChartData(code, market, output.list)))
                        } else {
                            AppLogger.warn("Widget ChartVM:", "=== iserror [$iserror] code [${netContext.code}] msg [${netContext.msg}]")
                            continuation.resume(Result.failure(Exception(netContext.msg)))
                        }
                    }
                }
                else {
                    continuation.resume(Result.failure(Exception("No TR found for market type \u2018$market\u2019.")))
                }
            }
        }
    }
    
    /**
     * 환율 TR을 페이지 단위로 조회하여 Map 반환 (key: code, value: rate)
     */
    suspend fun fetchAllExchangeRates(context: Context, requestDate: String): Map<String, Double> {
        return withContext(Dispatchers.Main) {
            if (SessionManager.get() == null) {
                WidgetSystem.initialize(context)
            }

            val store = WidgetPositionStore.get(context)
            // These saved rates may be null. They are only consulted for tickers whose returned
            // rate is not positive.
            val errorRateMap = store.getExchangeRate()

            val result = mutableMapOf<String, Double>()
            // The first request is sent with an empty key and an empty page flag. Later requests
            // are sent with the key from the previous page and the flag "N".
            var cts = ""
            var handler_gbn = ""
            var pageCount = 0
            // At most five requests are made in one call.
            val maxPages = 5

            try {
                while (pageCount < maxPages) {
                    val output = suspendCoroutine<E7436.OUTPUT?> { continuation ->
                        val netContext = E7436()
                        val input = netContext.input as E7436.INPUT
                        input.sta_dtz8 = requestDate
                        input.end_dtz8 = requestDate
                        input.ctsz11 = cts
                        input.is_page_upz1 = handler_gbn
                        netContext.request { iserror ->
                            if (!iserror) {
                                val output = netContext.output as E7436.OUTPUT
                                continuation.resume(output)
                            } else {
                                AppLogger.warn("WidgetDataRepository", "=== E7436 iserror [$iserror] code [${netContext.code}] msg [${netContext.msg}]")
                                // A failed page resumes with null. The loop then ends and the
                                // rates gathered from earlier pages are still returned.
                                continuation.resume(null)
                            }
                        }
                    }

                    if (output == null) break
                    val list = output.list
                    if (list.isNullOrEmpty()) break

                    // 조회 결과를 Map에 반영합니다. 시세가 없으면 저장된 환율을 사용합니다.
                    list.forEach { ticker ->
                        val value = when {
                            // A positive rate is used as returned. Otherwise the saved rate for
                            // that code is used, and if there is none the value is 0.0.
                            ticker.rate > 0.0 -> ticker.rate
                            errorRateMap != null -> errorRateMap[ticker.code] ?: 0.0
                            else -> 0.0
                        }
                        // If a code appears on more than one page, the later page's value replaces
                        // the earlier one.
                        result[ticker.code] = value
                    }

                    // 다음 페이지 처리
                    if(output.cts.isNotEmpty()){
                        handler_gbn = "N"
                        cts = output.cts
                    } else {
                        handler_gbn = ""
                        cts = ""
                    }

                    // A key made only of spaces sets the flag above but still ends the loop here.
                    if (cts.isNotBlank()) {
                        // pageCount rises only when a page carries a key. Reaching five means the
                        // fifth response still pointed to more data, and that case is logged
                        // below.
                        pageCount++
                    } else {
                        // 더 이상 처리할 데이터가 없으면 break
                        break
                    }
                }

                if (pageCount >= maxPages) {
                    AppLogger.error("WidgetDataRepository", "requestExchangeRate Maximum page exceeded ($maxPages)")
                }

                result
            } catch (e: Exception) {
                // An exception during paging returns whatever was collected so far instead of
                // failing the call.
                result
            }
        }
    }
}
