/*
 * Downloads the watch category, card and banner master data with an E9342 request, keeps it in
 * memory, writes categories and cards to files and answers banner lookups per card key.
 * downloadMaster subscribes to a Single that sends the request; handleMasterResponse rebuilds
 * categories, their cards and banners from the output and emits true, or emits false on error;
 * loadMasters then logs the data and saves it. The lists are shared state replaced on each
 * successful download, and watcher receives JOB_DONE after each save.
 */
package com.cyvera.corelib.shared.watch

import android.content.Context
import com.norsania.mi.ocr.SingletonHolder as InstanceHolder
import com.norsania.mi.ocr.LogUtil as Logger
import com.norsania.mi.ocr.PublishSubject
import com.norsania.mi.ocr.Single
import com.norsania.mi.ocr.SingleEmitter
import com.norsania.mi.ocr.Subject
import com.norsania.mi.ocr.SystemUtil
import com.norsania.mi.ocr.WatchBanner
import com.norsania.mi.ocr.WatchCard
import com.norsania.mi.ocr.WatchCategory
import com.cyvera.corelib.data.tr.E9342
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.COMMA
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.DELIMETR1
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.DELIMETR2
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.DELIMETR3
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.JOB_DONE
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.WATCHCARD_FILE
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.WATCHCATEGORY_FILE
import java.util.ArrayList
import java.util.Calendar

class WatchMaster private constructor(context: Context) : WatchStorage(context) {

    companion object {
        /**
         * Builds the instance from a Context; it is a var so initInstance can replace it.
         */
        private var holder = InstanceHolder<WatchMaster, Context>(::WatchMaster)

        @JvmStatic
        fun get(ctx: Context): WatchMaster { return holder.getInstance(ctx) }

        @JvmStatic
        fun initInstance(ctx: Context): WatchMaster {
            // A fresh holder is made on each call, so get() afterwards reads from this holder
            // rather than the previous one.
            holder = InstanceHolder<WatchMaster, Context>(::WatchMaster)
            return holder.initInstance(ctx)
        }
    }

    private val watchSubject: Subject<String> = PublishSubject.create<String>()
    /**
     * Same subject exposed publicly; saveMasters pushes JOB_DONE through it after writing both
     * files.
     */
    val watcher: Subject<String> = watchSubject

    private val categories = ArrayList<WatchCategory>()
    private val banners = ArrayList<WatchBanner>()
    private var message = ""

    /**
     * Returns the live list, so callers see it cleared and refilled by the next successful
     * download.
     */
    fun getBanner(): ArrayList<WatchBanner> { return banners }

    /**
     * Runs for both outcomes; result only reaches the log, and on failure the lists still hold
     * whatever the previous download left.
     */
    private fun loadMasters(master: WatchMaster, result: Boolean) {
        Logger.debug("------------------  loadWatchCategoryMaster start  ---------------------"+result)
        for(category in master.categories){
            Logger.debug(category.toString(DELIMETR2))
            for(card in category.cards){
                Logger.debug(card.toString(DELIMETR2))
            }
            // Saving happens only when some category holds at least one card; with no categories
            // the outer loop never runs and nothing is written.
            if(master.categories.isNotEmpty()){
                var plist:ArrayList<WatchCard> = ArrayList<WatchCard>()
                for(eachCategory in master.categories){
                    plist.addAll(eachCategory.cards)
                }
                if(plist.isNotEmpty()) {
                    master.saveMasters()
                }
            }
        }
        Logger.debug("------------------  loadWatchCategoryMaster end  ---------------------")

        Logger.debug("------------------  loadBannerMaster start  ---------------------"+result)
        for(o in master.getBanner()){
            Logger.debug("\uD83E\uDD23."+o.toString(DELIMETR2))
        }
        Logger.debug("------------------  loadBannerMaster end  ---------------------")
    }
    private fun invokeCallback(vu:(Boolean)->Unit, o:Boolean) { vu.invoke(o) }

    /**
     * Only fills the request input here; the request is sent from inside the Single's body.
     * media_typez1 is "2" when SystemUtil.isTx() is true, else "1".
     */
    private fun createMasterRequest(): Single<Boolean>{
        var request = E9342()
        var input = request.input as E9342.INPUT
        input.gubunz20 = "categorycode"
        input.media_typez1 = if (SystemUtil.isTx()) "2" else "1"
        input.use_typez1 = "0"
        input.expose_typez1 = "0"
        var master = this
        return Single.create<Boolean>{ emitter -> requestMaster(request,master,emitter) }
    }

    private fun requestMaster(request: E9342, master: WatchMaster, emitter: SingleEmitter<Boolean>) {
        request.request{isError -> handleMasterResponse(request,emitter,master,isError)}
    }

    private fun handleMasterResponse(request: E9342, emitter: SingleEmitter<Boolean>, master: WatchMaster, isError: Boolean) {
        if (!isError) {
            var output =  request.output as E9342.OUTPUT
            master.message = output.messagez5
            // Categories and banners are both rebuilt from scratch on every download.
            master.categories.clear()
            for (info in output.categorylist) {
                if (info.codez10 != "") {
                    master.categories.add(WatchCategory(info.codez10, info.namez20))
                }
            }
            for (g in master.categories) {
                g.cards.clear()
            }
            for (info in output.cardlist) {
                // Cards attach by matching category_codez10 to a kept category's key; a card whose
                // category was dropped for an empty code, or whose own code is empty, is
                // discarded. If two categories share a key, only the first gets the card.
                var category = master.categories.firstOrNull { it.key == info.category_codez10 }
                if (category != null) {
                    if (info.card_codez8 != "") {
                        category.cards.add(WatchCard(info.card_codez8, info.category_codez10, info.card_namez40,
                            (info.default_ynz1 == "Y" && info.default_ynz1 == "Y"), info.sub_keyz16,
                            info.use_ynz1, info.screen_filenamez20, info.card_gubunz1,
                            info.hot_ynz1, info.image_namez40, info.recommand_ynz1, info.default_ynz1,
                            info.regist_datez8, info.modify_datez8))
                    }
                }
            }
            master.banners.clear()
            for (info in output.bannerlist) {
                master.banners.add(WatchBanner(info.seqz10, info.banner_namez40, info.image_urlz100,
                    info.expose_ynz1, info.banner_typez1, info.expose_sdatez8, info.expose_edatez8,
                    info.addcard_codez8, info.direct_linkz100, info.direct_linkdataz100, info.expose_cardlistz200
                ))
            }
            // Failure is reported as false, not as an error, so the one callback in downloadMaster
            // handles both cases.
            emitter.onSuccess(true)
        }
        else {
            emitter.onSuccess(false)
        }
    }

    /**
     * Writes all categories, then all cards flattened in category order, each file as one
     * concatenated string; with no categories both files are written empty.
     */
    private fun saveMasters() {
        writeToFile(WATCHCATEGORY_FILE,
            buildString { for(g in this@WatchMaster.categories)
                append(g.toString(DELIMETR1)) })
        var list = ArrayList<WatchCard>()
        for(g1 in categories){ list.addAll(g1.cards) }
        var s = buildString {
            for(o in list){
                append(o.toMasterSaveString())
            }
        }
        writeToFile(
            WATCHCARD_FILE,s)
        watchSubject.onNext(JOB_DONE)
    }

    fun downloadMaster() {
        var masterRequest = createMasterRequest()
        var master = this
        val vu: (Boolean) -> Unit = { result -> loadMasters(master,result)}
        masterRequest.subscribe { o -> invokeCallback(vu, o) }
    }

    fun getBannerInfo(cardKey: String): String {
        for(banner in banners) {
            // exposeCardList is comma-separated and needs an exact match: "A1,B2" matches "B2" but
            // not "B".
            if (banner.exposeCardList.split(COMMA).firstOrNull { it == cardKey } != null) {
                try {
                    if (isValidDate(banner)) {
                        // The banner is offered only if its addcardCode is not already a mix id;
                        // an exception, such as a null mix manager or a non-numeric date, is
                        // logged and the next banner is tried.
                        var watchMix = WatchMixManager.get()?.getWatchMix()!!
                        var addedMix = watchMix.firstOrNull { it.mixid == banner.addcardCode }
                        if (addedMix == null) {
                            // The first qualifying banner wins; the empty string means none
                            // qualified.
                            return banner.toString(DELIMETR3)
                        }
                    }
                }
                catch (e:Exception){
                    Logger.debug(e.toString())
                }
            }
        }
        return ""
    }

    // A banner is valid while today (yyyyMMdd) lies between its start and end dates.
    fun isValidDate(bannerInfo: WatchBanner):Boolean{
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so index 2 is written as 03; zero padding keeps the
        // integers in date order.
        var today = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(
            Calendar.DAY_OF_MONTH))
        var start = bannerInfo.startDate.toInt()
        var end = bannerInfo.endDate.toInt()
        var cd = today.toInt()
        // Both bounds are inclusive, so equal start and end dates allow exactly that one day.
        return (start <= cd && cd <= end )
    }
}
