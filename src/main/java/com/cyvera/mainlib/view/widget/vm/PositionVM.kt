/*
 * Computes profit and loss for each holding and for the whole position list. Holdings in
 * currencies other than KRW are valued with cached exchange rates. getCalculatedPositionData first
 * reloads the saved rates from WidgetPositionStore if the map is empty. It then refreshes them for
 * the rate date, requests current prices for the holdings and passes both lists to calculate. The
 * exchange date and rate map belong to the single instance returned by get. They are written back
 * to the store after every fetch that returns rates.
 */
package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import com.norsania.mi.ocr.SingletonHolder
import com.cyvera.mainlib.view.widget.repository.WidgetDataRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PositionVM(ctx: Context) : BaseVM(ctx) {
    private var _exchangeDate: String = ""
    private var _exchangeRateMap = hashMapOf<String, Double>()

    /**
     * Loads the stored date and rates so the first calculation has rates before any fetch.
     */
    init {
        getLastExchangeRateInfo()
    }

    /**
     * 외화 종목인 경우 통화코드로 매칭하여 환율을 가지고 온다.
     * 1. 수량은 GBP의 경우 100으로 나눔.
     */
    private fun calculate(
        positionInfoList: ArrayList<PositionInfo>,
        priceDataList: ArrayList<PriceData>,
    ): PositionData {
        val result = PositionData()

        var totalByn = 0.0
        var totalProfit = 0.0

        for (position in positionInfoList) {
            // A holding with no matching price, or a price that is not numeric, is skipped and
            // adds nothing to either total.
            val priceData = findPriceData(priceDataList, position.code)?.price?.toDoubleOrNull()
                ?: continue
            val qty = if (position.currencyCode == "GBP") (position.qty / 100).toDouble() else
                position.qty.toDouble()
            val rate = if (position.currencyCode == "KRW") {
                1.0
            } else {
                // A currency missing from the map gives rate 0.0. That holding then reports zero
                // profit and zero percent, but its purchase amount still counts in totalByn.
                _exchangeRateMap[position.currencyCode]?.toDouble() ?: 0.0
            }
            // 매입금액과 평가금액은 소수점 이하를 버린다.
            val buy = position.bynAmt.toLong().toDouble()
            // Example: price 12.5, qty 10 and rate 1300 give an evaluation of 162500.
            val eval = (priceData * qty * rate).toLong().toDouble()

            totalByn += buy
            val profit = if (rate == 0.0) {
                0.0
            } else if (position.bncTpCode == "080") {
                buy - eval
            } else {
                eval - buy
            }

            totalProfit += if (profit == 0.0) 0.0 else profit

            // Example: buy 100000 and profit 5000 give 5.0 percent.
            val percent = if (buy == 0.0 || rate == 0.0) 0.0 else (profit / buy) * 100

            result.list.add(PositionItem(position.code, position.name, profit, percent, position.currencyCode, position.bncTpCode))
        }
        // With no purchase amount, profit and rate keep their PositionData defaults, so there is
        // no division by zero.
        if (totalByn > 0.0) {
            result.profit = totalProfit
            result.rate = (totalProfit / totalByn) * 100
        }
        return result
    }

    /**
     * 환율 날짜가 없거나 이전과 달라졌을 경우 처리
     */
    private suspend fun fetchAllExchangeRates() {
        var rateDate = today

        // 환율 조회 시간은 오전 9시로 한다. 오전 9시 이전이면 전일 환율을 조회한다.
        val calendar = Calendar.getInstance()
        val hourOfDay = calendar[Calendar.HOUR_OF_DAY]
        if (hourOfDay < 9) {
            rateDate = getYesterday()
        }

        // Skips the repository call when rates for the same date are already held.
        if (_exchangeDate == rateDate && _exchangeRateMap.isNotEmpty()) {
            return
        }

        val rateMap = WidgetDataRepository().fetchAllExchangeRates(_ctx, rateDate)
        // An empty fetch keeps the previous date and rates in memory and in the store.
        if (rateMap.isNotEmpty()) {
            _exchangeDate = rateDate
            _exchangeRateMap.clear()
            _exchangeRateMap.putAll(rateMap)
            WidgetPositionStore.get(_ctx).apply {
                setExchangeDate(rateDate)
                setExchangeRate(_exchangeRateMap)
            }
        }
    }

    /**
     * If several entries share a code, the first one wins.
     */
    private fun findPriceData(priceDataList: ArrayList<PriceData>, code: String): PriceData? {
        return priceDataList.find {
            it.code == code
        }
    }

    private fun getLastExchangeRateInfo() {
        WidgetPositionStore.get(_ctx).apply {
            _exchangeDate = getExchangeDate()!!
            _exchangeRateMap = getExchangeRate() as HashMap<String, Double>
        }
    }

    /**
     * Uses the same yyyyMMdd form that is compared with _exchangeDate.
     */
    private fun getYesterday(): String {
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -1)
        }
        return SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.time)
    }

    /**
     * 잔고에 대한 평가/손익 산출
     */
    suspend fun getCalculatedPositionData(positionInfoList: ArrayList<PositionInfo>): Result<PositionData> {
        // Every exception, including a failed price request or missing rates, is returned as
        // Result.failure.
        return try {
            if (_exchangeRateMap.isEmpty()) {
                getLastExchangeRateInfo()
            }
            fetchAllExchangeRates()

            // Reached only when neither the store nor the fetch supplied any rates.
            if (_exchangeRateMap.isEmpty()) throw Exception("Exchange rate map is empty.")

            val stockItems = arrayListOf<StockItem>()
            positionInfoList.forEach {
                stockItems.add(StockItem(it.code, it.market, it.name))
            }
            val result = WidgetDataRepository().requestInterestData(_ctx, stockItems).getOrThrow().run {
                calculate(positionInfoList, list)
            }
            Result.success(result)
        } catch (e: Exception) {
            e.message
            Result.failure(e)
        }
    }

    companion object {
        const val LOG_TAG = "Widget:PositionVM"

        /**
         * Every caller of get shares one instance, and with it the cached rates.
         */
        private var factory = SingletonHolder(::PositionVM)

        @JvmStatic
        fun get(ctx: Context): PositionVM = factory.getInstance(ctx)
    }
}
