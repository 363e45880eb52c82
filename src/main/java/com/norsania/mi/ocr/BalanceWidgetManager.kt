/*
 * Keeps a home-screen widget's position file in sync with the logged-in user's holdings.
 * initialize ties widget refreshes to the save watcher and starts periodic and immediate updates.
 * sendBalanceToWidget requests holdings for the account chosen for the widget, turns each item
 * into a caret-separated line through buildItemLine and formatAmount, writes them to
 * user/positions.dat, and then refreshes. LAST_WIDGET_LOGINID records which login the file was
 * built for, so processWidgetOnLogin rebuilds it only when the user changes. The single instance
 * comes from instance(ctx), which must run before get().
 */
package com.norsania.mi.ocr

import android.content.Context
import com.cyvera.corelib.data.transaction.E3522
import com.cyvera.corelib.shared.watch.WatchListManager
import com.cyvera.mainlib.view.widget.system.WidgetUpdateScheduler
import java.io.File
import java.nio.charset.Charset

class BalanceWidgetManager(ctx: Context) {

    private val appContext: Context = ctx

    /**
     * Holds the save-watcher subscription that initialize creates.
     */
    private val disposables = CompositeDisposable()

    fun initialize() {
        // Refresh the widget whenever the save watcher emits
        WatchListManager.get().getSaveWatcher()
            .subscribe {
                // Each emission of the save watcher schedules an immediate refresh, separate from
                // the periodic schedule started below.
                WidgetUpdateScheduler.scheduleImmediateUpdate(appContext, 0)
            }
            .addTo(disposables)

        // Start periodic updates
        WidgetUpdateScheduler.schedulePeriodicUpdate(appContext)

        // Trigger initial widget update
        WidgetUpdateScheduler.scheduleImmediateUpdate(appContext, 0)
    }

    fun updateAllWidget() {
        WidgetUpdateScheduler.scheduleImmediateUpdate(appContext, 0)
    }

    fun sendBalanceToWidget() {
        // The !! throws if there is no user id, while an empty id returns without touching the
        // file or LAST_WIDGET_LOGINID.
        val loginId = NetConstants.getUserID()!!
        if (loginId.isEmpty()) return

        // The widget account is stored per user id, and the empty default means no account has
        // been chosen.
        val selectedAccount = AppConfig.getString("widget.account.no.${NetConstants.getUserID()}", "")

        // With no account chosen, the old file is removed so the widget stops showing stale
        // positions, and the login id is recorded so processWidgetOnLogin does not retry for this
        // user.
        if (selectedAccount!!.isEmpty()) {
            deleteStoredPositions()
            AppConfig.setString("LAST_WIDGET_LOGINID", loginId)
            return
        }

        // Every input field of the request is a fixed code except the account number, which comes
        // from the widget setting.
        val e3522 = E3522().apply {
            (input as E3522.INPUT).apply {
                bnc_bse_cdz1 = "1"
                eal_aly_cdz1 = "2"
                act_noz11 = selectedAccount
                iem_llf_cdz2 = "01"
                trs_eal_ynz1 = "N"
                ltg_aot_dit_cdz1 = "1"
                aet_bsez1 = "1"
            }
        }

        // This runs when the response arrives. Items that buildItemLine rejects come back as ""
        // and are filtered out, so an account with no open positions writes an empty file.
        e3522.requestData {
            val lines = (e3522.output as E3522.OUTPUT).list
                .map { buildItemLine(it) }
                .filter { it.isNotEmpty() }
                .joinToString("\n")

            try {
                val file = File(
                    StorageManager.getInstance(appContext).getDefaultUPDateSDPath("user/positions.dat")
                )
                // LAST_WIDGET_LOGINID is set only after the write succeeds, so a failed write
                // leaves processWidgetOnLogin free to try again on the next login.
                file.writeText(lines, Charset.forName("EUC-KR"))
                AppConfig.setString("LAST_WIDGET_LOGINID", loginId)
                updateAllWidget()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun buildItemLine(item: E3522.ItemInfo): String {
        try {
            // A zero quantity drops the item. A quantity that does not parse is only logged, and
            // the item is still processed.
            if (item.itg_bnc_qtyz21.toDouble() == 0.0) return ""
        } catch (nfe: NumberFormatException) {
            println("Not number: ${item.itg_bnc_qtyz21}")
        }

        var symbol: String? = item.iem_cd2z12
        var currency = ""
        val marketType: String

        val marketCode = item.iem_mlf_cdz5
        // A market code not starting with "15" takes the KRW path with the original symbol. Any
        // other code takes the foreign path, which swaps in the short GTS symbol and the item's
        // own currency.
        if (!marketCode.startsWith("15")) {
            currency = "KRW"
            // If ItemMaster has no entry for the symbol, the item is dropped.
            marketType = (ItemMaster.getCodeItem(symbol, "G") ?: return "").marketType.toString()
        } else {
            // The !! throws if the item carries no trade nation code.
            val tradeNationCode = item.fc_sec_trd_nat_cdz3!!
            var nationCode = getNationCode("ENG", tradeNationCode)
            var gtsSymbol = ItemMaster.getShortCodeGTS(
                symbol, if (nationCode.isEmpty() && "130" == tradeNationCode || "133" == tradeNationCode) {
                    getNationCode("ENG", "160")
                } else {
                    nationCode
                }
            ) ?: ""
            // A foreign item with no short code, or with one equal to the original symbol, is
            // skipped.
            if (gtsSymbol.isEmpty() || gtsSymbol == symbol) return ""
            symbol = gtsSymbol
            currency = item.cur_cdz3
            marketType = (ItemMaster.getCodeItem(symbol, "G") ?: return "").marketType.toString()
        }

        // Amounts arrive as digit strings with implied decimals, and formatAmount inserts the
        // point: 2 places for prices and 6 for quantity.
        val sellPrice = formatAmount(item.phs_prz15, 2)
        val buyPrice = formatAmount(item.byn_amtz18, 2)
        val quantityStr = formatAmount(item.itg_bnc_qtyz21, 6)

        // Each line holds nine '^'-separated fields: market type, symbol, name, type name, sell
        // price, quantity, buy price, currency and balance type code.
        return "$marketType^$symbol^${item.iem_nmz60}^${item.tp_cd_nmz30}^$sellPrice^$quantityStr^$buyPrice^$currency^${item.itg_bnc_tp_cdz3}"
    }

    fun processWidgetOnLogin() {
        val lastWidgetLoginId = AppConfig.getString("LAST_WIDGET_LOGINID", "")
        // A null user id skips the refresh. Any mismatch, including the empty default before the
        // first write, rebuilds the file.
        val currentLoginId = NetConstants.getUserID() ?: return
        if (lastWidgetLoginId != currentLoginId) {
            sendBalanceToWidget()
        }
    }

    /**
     * The widget is refreshed even when no file existed, so it reloads from the now-missing file.
     */
    private fun deleteStoredPositions() {
        try {
            val file = File(
                StorageManager.getInstance(appContext).getDefaultUPDateSDPath("user/positions.dat")
            )
            if (file.exists()) {
                file.delete()
            }
            updateAllWidget()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, "000012345" with 2 decimals becomes "0000123.45" and then "123.45". "0000050"
     * becomes "00000.50", trims to ".50" and returns "0.50". "000" with 6 decimals is shorter than
     * 6, so it trims to "" and returns "0".
     */
    private fun formatAmount(amount: String, decimals: Int): String {
        val formatted = if (decimals > 0 && amount.length >= decimals) {
            StringBuilder(amount).insert(amount.length - decimals, ".").toString()
        } else {
            amount
        }

        val trimmed = formatted.trimStart('0')
        return if (trimmed.isEmpty() || trimmed[0] == '.') "0$trimmed" else trimmed
    }

    fun getNationCode(type: String, code: String): String {
        // GTSNATIONCODE holds entries split by ';' with fields split by '`'. The first entry
        // ending in code wins: "ENG" returns field 0 and "KOT" returns field 1. Any other type, a
        // missing list or no match returns "".
        LinkData.getDataClear("GTSNATIONCODE", false)?.split(";")?.forEach { nationData ->
            if (nationData.endsWith(code)) {
                val countryData = nationData.split("`")
                when (type) {
                    "ENG" -> return countryData[0]
                    "KOT" -> return countryData[1]
                }
            }
        }
        return ""
    }

    companion object {
        /**
         * The holder builds the single BalanceWidgetManager from the Context that is passed to
         * instance.
         */
        private val instanceHolder =
            SingletonHolder<BalanceWidgetManager, Context> {
                BalanceWidgetManager(
                    it
                ) }

        @JvmStatic
        fun instance(ctx: Context): BalanceWidgetManager {
            // This passes ctx to the holder's factory, and it is the call that must come before
            // get().
            return instanceHolder.initInstance(ctx)
        }

        @JvmStatic
        fun get(): BalanceWidgetManager {
            return instanceHolder.getInstance()
        }
    }
}
