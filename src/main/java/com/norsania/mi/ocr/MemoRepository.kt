/*
 * Keeps an in-memory, newest-first list of codes that have memos and keeps it in step with server
 * transactions: requestMemoList reloads it via E9313, getMemoText reads one memo via E9316 and
 * setMemoText saves or deletes one via E9314. Each returns a SingleTask that reports failure as a
 * plain value, and each successful read or write passes through registerMemoCode so the list
 * follows the server.
 */
package com.norsania.mi.ocr

import android.content.Context
import com.cyvera.corelib.data.transaction.E9313
import com.cyvera.corelib.data.tr.E9314
import com.cyvera.corelib.data.tr.E9316
import com.cyvera.corelib.shared.watch.WatchConstants
import com.cyvera.corelib.shared.watch.WatchStorage
import com.norsania.mi.ocr.Single as SingleTask
import java.util.Calendar

class MemoRepository private constructor(context: Context)
    : WatchStorage(context) {
    companion object {
        @JvmStatic
        fun initInstance(ctx:Context): MemoRepository {
            // Replaces the holder before initialising, so each call starts from a new
            // SingletonHolder.
            instanceHolder = SingletonHolder(::MemoRepository)
            return instanceHolder.initInstance(ctx)
        }

        @JvmStatic
        fun get():MemoRepository {
            return instanceHolder.getInstance()!!
        }
        private var instanceHolder:SingletonHolder<MemoRepository, Context> = SingletonHolder(::MemoRepository)
    }

    private val memoLock = LockHolder()

    /**
     * Entries keep code, market and date only; the memo text itself is never stored here.
     */
    private val memos = ArrayList<MemoItem>()

    /**
     * A blank memo deletes every entry for the code; otherwise a missing code is added, and an
     * existing one only gets its date refreshed when date is non-empty.
     */
    fun registerMemoCode(code:String, market:String, memo:String, date:String):Unit {
        if( memo.trim().length == 0) {
            memos.removeAll {
                it.code == code
            }
        } else {
            val item = memos.find {
                it.code == code
            }
            if (item != null) {
                if (date.isNotEmpty()) item.date = date
                else Unit
            } else {
                memos.add(MemoItem(code, market, date))
            }
        }

        // Dates compare as strings in reverse order, so fixed-width stamps sort newest first and
        // empty dates fall last.
        if( memos.size > 1) memos.sortWith(Comparator{
                a: MemoItem, b: MemoItem -> compareValues(b.date, a.date)
        })
    }

    fun getMemoInfo(code:String):MemoItem? {
        val ret = memos.find {
            it.code == code
        }

        return ret
    }

    fun getMemoList(): ArrayList<MemoItem> {
        // Returns the backing list, not a copy, so callers see later changes.
        return memos
    }

    fun isMemoExist(code:String):Boolean {
        val item = memos.find {
            it.code == code
        }
        return if( item == null ) false
        else true
    }

    fun requestMemoList():SingleTask<Boolean>{
        // The clear happens on this call, not inside the task, so the list stays empty until a
        // successful reply refills it.
        memos.clear()
        return SingleTask.create {
            var juminEnc = AppConfig.getSessionJuminEnc()

            if (juminEnc.length == 0) {
                it.onSuccess(false)
                return@create
            }

            val tr = E9313()
            val inData: E9313.INPUT = tr.input as E9313.INPUT
            inData.reg_no_engbz1 = "S"
            inData.jumin_noz560 = AppConfig.getSessionJuminEnc()
            tr.request { error ->
                if (!error) {
                    val outData: E9313.OUTPUT = tr.output as E9313.OUTPUT
                    var total: Int
                    // An empty count means zero items; a non-numeric one makes toInt throw.
                    if (outData.m_cntz5.isEmpty()) total = 0
                    else total = outData.m_cntz5.toInt()

                    DebugLog.log("total items : ${total} -, itelList.size : ${outData.itemList.size}.")

                    for (i: Int in 0 until total) {
                        val info: E9313.ItemInfo =
                            outData.itemList.get(i) as E9313.ItemInfo
                        // The sort key joins aed_dtz8 and aed_hurz6, ordering by the first part,
                        // then the second.
                        memos.add(
                            MemoItem(
                                info.issuecdz15,
                                info.mrkt_cdz1,
                                info.aed_dtz8 + info.aed_hurz6
                            )
                        )
                    }
                    if (memos.size > 1) memos.sortWith(Comparator { a, b ->
                        compareValues(b.date, a.date)
                    })
                    it.onSuccess(true)
                } else {
                    // Failures arrive through onSuccess(false), not as errors.
                    it.onSuccess(false)
                }
            }
        }
    }

    fun getMemoText(code:String):SingleTask<String> {
        return SingleTask.create {
            val market: String = WatchConstants.regMarket.get(ItemMaster.getMarketType(code)) ?: ""
            val cal: Calendar = Calendar.getInstance()
            val regDateStr =
                String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))

            val tr = E9316()
            val inData: E9316.INPUT = tr.input as E9316.INPUT
            inData.reg_no_engbz1 = "S"
            inData.jumin_noz560 = AppConfig.getSessionJuminEnc()
            inData.issue_cdz15 = code
            inData.mrkt_cdz1 = market

            tr.request { error ->
                if (!error) {
                    val outData: E9316.OUTPUT = tr.output as E9316.OUTPUT
                    var memo: String = ""

                    // Text is kept only for this exact messagez5; any other reply gives an empty
                    // memo, which registerMemoCode treats as a deletion.
                    if (outData.messagez5 == "91000")
                        memo = outData.issue_memoz4000.trim()
                    else
                        memo = ""

                    // Angle brackets become 〈 and 〉, so the returned text never contains < or >.
                    memo = memo.replace("<", "〈")
                    memo = memo.replace(">", "〉")

                    // An empty date adds a new code undated, at the end of the list, and leaves an
                    // existing entry's date alone.
                    registerMemoCode(code, market,memo, "")

                    it.onSuccess(memo)
                } else {
                    it.onSuccess("")
                }
            }
        }
    }

    fun setMemoText(code: String, text:String):SingleTask<String> {
        return SingleTask.create {
            val market: String = WatchConstants.regMarket.get(ItemMaster.getMarketType(code)) ?: ""
            var memo: String = text.trim()
            // Deletion is judged on the trimmed text; blank input sends work type D, anything else
            // E.
            var isDeleteMemo: Boolean = memo.length == 0
            memo = memo.replace("<", "〈")
            memo = memo.replace(">", "〉")

            val cal: Calendar = Calendar.getInstance()
            // Builds a 14-digit stamp; Calendar.MONTH is zero-based, hence the +1, and a time of
            // 9:05:03 ends the string as 090503.
            val regDateStr =
                String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND))

            val tr = E9314()
            val inData: E9314.INPUT = tr.input as E9314.INPUT
            inData.reg_no_engbz1 = "S"
            inData.jumin_noz560 = AppConfig.getSessionJuminEnc()
            inData.issue_cdz15 = code
            inData.mrkt_cdz1 = market
            inData.work_gbz1 = if( isDeleteMemo ) "D" else "E"
            inData.issue_memoz4000 = memo

            tr.request { error ->
                if (!error) {
                    val outData: E9314.OUTPUT = tr.output as E9314.OUTPUT

                    // The list is updated whenever the request succeeds, whatever messagez5 says,
                    // and a saved code's new stamp moves it to the front.
                    registerMemoCode(code, market, memo, regDateStr)
                    it.onSuccess(outData.messagez5)
                } else {
                    it.onSuccess("Error")
                }
            }
        }
    }
}
