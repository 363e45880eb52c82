/*
 * Exposes watch-list cards, groups, items and memos to a script layer through one shared instance,
 * and registers each callable method with a descriptor. Most methods read or change the shared
 * repositories and serialize the results into delimited strings: DELIMETR1 separates records and
 * DELIMETR2 separates fields for cards, categories and mix entries, while NEWDELIMETR1 and
 * NEWDELIMETR2 do the same for items and memos. Methods that take a callback id look up the
 * current script form and subscribe to a repository stream. They then fire the callback with the
 * result wrapped in "<<" and ">>" and release it. initInstance builds the instance from a context,
 * assigns it to INTR and registers the functions; get returns whatever instance the holder has.
 */
package com.norsania.mi.ocr

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.cyvera.corelib.form.FormManager
import com.cyvera.corelib.shared.watch.WatchAlert
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.CATKEY_ALL
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.CATKEY_RECC
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.DELIMETR1
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.DELIMETR2
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.GRP_MAX
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.INTRKEY
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.IS_NULL
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.JOB_DONE
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.NEWDELIMETR1
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.NEWDELIMETR2
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.TOP
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.TYPECARD
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.TYPEGROUP
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.specialKey
import com.cyvera.corelib.shared.watch.WatchListManager
import com.norsania.mi.ocr.SingletonHolder as InstanceHolder
import com.cyvera.corelib.shared.watch.WatchMaster
import com.cyvera.corelib.shared.watch.WatchMix
import com.cyvera.corelib.shared.watch.WatchMixManager
import java.util.HashMap

/**
 * The constructor is private, so the only way to build an instance is through the companion
 * holder. The context it receives is used for resource strings, banner lookups and starting
 * activities.
 */
class IntrScriptManager private constructor(private val context:Context):ScriptManagerBase() {
    private val watchRepository:WatchMixManager
    private val groupRepository:WatchListManager
    private val memoRepository:MemoRepository
    private val disposables:DisposableManager
    /**
     * Each repository is fetched once through its own get accessor, so every method here works on
     * those same repository objects for the life of the instance.
     */
    init {
        watchRepository = WatchMixManager.get()
        groupRepository = WatchListManager.get()
        memoRepository = MemoRepository.get()
        disposables = DisposableManager.get()
    }

    companion object {
        /**
         * The holder takes the constructor reference and later calls it with the context passed to
         * initInstance.
         */
        private var instanceHolder = InstanceHolder(::IntrScriptManager)

        @JvmStatic
        fun get(): IntrScriptManager {
            return instanceHolder.getInstance()!!
        }

        @JvmStatic
        fun initInstance(ctx: Context): IntrScriptManager {
            // The holder is replaced before each initialization, so a repeated call starts from a
            // new holder instead of the earlier one.
            instanceHolder = InstanceHolder(::IntrScriptManager)
            return instanceHolder.initInstance(ctx).apply {
                INTR = this
                // Functions are registered only after INTR points at the new instance.
                addScriptFunction()
            }
        }
    }

    /**
     * Returns a map of a String, a Double (123.45) and an Int (67890); it is registered with the
     * return code "T".
     */
    fun getTableTest(): Any? {
        val map = HashMap<String, Any>()
        map["strValue"] = "testValue"
        map["dblValue"] = "123.45".toDouble()
        map["intValue"] = "67890".toInt()
        return map
    }

    fun debugIntrData(){
        watchRepository.test()
        groupRepository.test2()
    }

    //watch save
    fun save(){
        watchRepository.save()
        groupRepository.save()
        if(groupRepository.getUseCloud())
            groupRepository.saveCloud()
    }

    fun saveIntrInfo(){
        groupRepository.save()
    }

    fun saveIntrMixInfo(){
        watchRepository.save()
    }

    /**
     * infos holds records such as key D2 "1" joined by DELIMETR1, where "1" means checked and any
     * other value means unchecked. A checked card is appended to the mix list at position
     * getWatchMix().size, unless a TYPECARD entry with that key already exists; a key with no
     * matching card adds nothing. An unchecked card loses every TYPECARD mix entry with that key.
     * A single save follows the loop. Any exception, such as a record with no DELIMETR2 throwing
     * on data[1], returns false. Entries handled before the failure stay changed in memory but are
     * not saved.
     */
    fun saveMyCardInfo(infos:String):Boolean{
        return try{
            val list = infos.split(DELIMETR1)
            for(s in list){
                val data = s.split(DELIMETR2)
                val cardkey = data[0]
                val check = data[1] == "1"
                with(watchRepository){
                    update(cardkey,check)
                    if(check){
                        // This lookup keeps a card from being added to the mix list twice.
                        if(getWatchMix().firstOrNull{it.type == TYPECARD && it.mixid == cardkey} == null){
                            getWatchCards().firstOrNull{it.cardKey == cardkey}?.let { card->
                                getWatchMix().add(WatchMix(TYPECARD,cardkey,card.name,card.screen,card.svctype,card.subKey,getWatchMix().size))
                            }
                        }
                    }else
                        getWatchMix().removeAll{it.type == TYPECARD && it.mixid == cardkey}

                    // The card's used flag ends up equal to the requested state, whether or not
                    // the mix list changed.
                    getWatchCards().firstOrNull{it.cardKey == cardkey}?.used = check
                }
            }
            watchRepository.save()
            true
        }catch(e:Exception){
            e.printStackTrace()
            false
        }
    }

    /**
     * Handles a single key D2 flag record the same way as saveMyCardInfo, but calls updateByKey
     * and has no try block, so a malformed record throws to the caller.
     */
    fun addMyCard(data:String){
        val data = data.split(DELIMETR2)
        val cardkey = data[0]
        val check = data[1] == "1"
        with(watchRepository){
            updateByKey(cardkey,check)
            if(check){
                if(getWatchMix().firstOrNull{it.type == TYPECARD && it.mixid == cardkey} == null){
                    getWatchCards().firstOrNull{it.cardKey == cardkey}?.let { card->
                        getWatchMix().add(WatchMix(TYPECARD,cardkey,card.name,card.screen,card.svctype,card.subKey,getWatchMix().size))
                    }
                }
            }else
                getWatchMix().removeAll{it.type == TYPECARD && it.mixid == cardkey}

            getWatchCards().firstOrNull{it.cardKey == cardkey}?.used = check
        }
        watchRepository.save()
    }

    /**
     * Each entry gives a method name, a return-type code and one argument-type code per parameter,
     * in order. For example, deleteItem("B","SI") returns Boolean and takes a String and an Int.
     * Methods that take a callback id declare that parameter as P.
     */
    fun addScriptFunction(){
        val bt = ControlDescriptor(56, "Intr", IntrScriptManager::class.java)
        bt.addFunction("getTableTest","T","V")
        bt.addFunction("debugIntrData","V","V")
        bt.addFunction("save", "V", "V")
        bt.addFunction("saveIntrInfo", "V", "V")
        bt.addFunction("saveIntrMixInfo", "V", "V")
        bt.addFunction("saveMyCardInfo","B","S")
        bt.addFunction("addMyCard","V","S")
        bt.addFunction("getIntrCategory","S", "V")
        bt.addFunction("getIntrMixGroups", "S", "V")
        bt.addFunction("getMixGroupWithCloud", "V", "P")
        bt.addFunction("getIntrGroups", "S", "V")
        bt.addFunction("getIntrCards", "S", "S")
        bt.addFunction("setIntrGroupOrder", "V", "S")
        bt.addFunction("setIntrMixGroupOrderChange", "S", "S")
        bt.addFunction("addIntrMixGroup", "S", "S")
        bt.addFunction("updateGroupName","B", "SS")
        bt.addFunction("delIntrMixGroup", "S", "S")
        bt.addFunction("getFutureCode","S", "S")
        bt.addFunction("getItems","S", "S")
        bt.addFunction("getItemsWithCloud", "V", "SP")
        bt.addFunction("getStockMemo", "V", "SP")
        bt.addFunction("setStockMemo", "V", "SSP")
        bt.addFunction("isItemMemoExist", "B", "S")
        bt.addFunction("debugTest", "V", "V")
        bt.addFunction("reloadGroupCloud", "B", "V")
        bt.addFunction("deleteItemByName","B","SS")
        bt.addFunction("deleteItem","B","SI")
        bt.addFunction("getBanner","S","S")
        bt.addFunction("isUsedCard","B","S")
        bt.addFunction("applyCandleType","V","S")
        bt.addFunction("delCard","V","S")
        bt.addFunction("setItemCustomInfo","V", "SISS")
        bt.addFunction("saveItemCustomInfo", "V","S")
        bt.addFunction("openBannerScreen", "V", "SS")
        bt.addFunction("restoreOldIntr","B","V")
        bt.addFunction("getVersion","I","V")
        bt.addFunction("getMemoItems","S","V")
        bt.addFunction("runScheme","V", "S")
    }

    fun getIntrCategory(): String {
        val list = watchRepository.getWatchCat().map{ it.toString(DELIMETR2) }
        var builder = StringBuilder()
        for(s in list)
            builder.append(DELIMETR1+s)
        // Every record is prefixed with DELIMETR1 and the first prefix is stripped, so categories
        // a and b give a D1 b. ifEmpty returns "" early, because substring past the end of an
        // empty builder would throw.
        return builder.toString().ifEmpty{ return "" }.substring(DELIMETR1.length)
    }

    /**
     * Each mix entry becomes count D2 trimmed entry D2 category key. The count is the size of the
     * matching group's item list for TYPEGROUP entries and 0 for cards. The category key falls
     * back to INTRKEY when no card has the entry's mixid.
     */
    fun getIntrMixGroups(): String {
        val list = watchRepository.getWatchMix().map { mix->
            val cnt = if(mix.type == TYPEGROUP)
                groupRepository.watchGroups.firstOrNull{ it.grpid == mix.mixid }?.items?.size
            else 0
            val cateKey = watchRepository.getWatchCards().firstOrNull{it.cardKey == mix.mixid}?.cateKey ?: INTRKEY
            "|"+cnt.toString() + DELIMETR2 + mix.toTrimString(DELIMETR2)+DELIMETR2+cateKey
        }
        var builder = StringBuilder()
        for(s in list)
            builder.append(s)
        // Records are joined with a leading "|" each, and the first one is dropped, the same way
        // getIntrCategory strips its first DELIMETR1.
        return builder.toString().ifEmpty{ return "" }.substring(1)
    }

    /**
     * Lists only group entries, using the full toString form instead of toTrimString and adding no
     * category key.
     */
    fun getIntrGroups(): String {
        val list = watchRepository.getWatchMix().filter { it.type == TYPEGROUP }.map { mix->
            val cnt = groupRepository.watchGroups.firstOrNull{ it.grpid == mix.mixid }?.items?.size
            "|" + cnt + DELIMETR2 + mix.toString(DELIMETR2)
        }
        var builder = StringBuilder()
        for(s in list)
            builder.append(s)
        return builder.toString().ifEmpty{ return "" }.substring(1)
    }

    /**
     * Keys marked true in specialKey are resolved through getSpecialGroup instead of the normal
     * group list. If no group is found, builder stays null and the method returns the text "null".
     * An empty item list gives "".
     */
    fun getItems(grpid:String): String{
        val items = if(specialKey[grpid] != true)
            groupRepository.watchGroups.firstOrNull { it.grpid == grpid }?.items
        else
            groupRepository.getSpecialGroup(grpid)?.items
        var builder:StringBuilder? = null
        items?.let {
            builder = StringBuilder()
            var i=0
            for(item in it){
                // The separator is added before every item except the first, so the output has no
                // leading delimiter.
                if(builder!!.isNotEmpty())
                    builder!!.append(NEWDELIMETR1)
                builder = getWatchItemString(builder!!, item, i++)
            }
        }
        return builder.toString()
    }

    /**
     * Returns without firing anything when no script form is current. Special groups skip the
     * cloud. With the cloud on, the callback waits for a loadCloud emission of JOB_DONE or IS_NULL
     * and ignores any other value. Otherwise the result is sent at once.
     */
    fun getItemsWithCloud(grpid: String, callback:Int){
        val form = FormManager.getCurrentScriptForm() ?: return
        val action = {
            var builder: StringBuilder? = null
            val items = if(specialKey[grpid] != true)
                groupRepository.watchGroups.firstOrNull { it.grpid == grpid }?.items
            else
                groupRepository.getSpecialGroup(grpid)?.items

            items?.let {
                builder = StringBuilder()
                for((i, item) in it.withIndex()){
                    if(builder!!.isNotEmpty())
                        builder!!.append(NEWDELIMETR1)
                    builder = getWatchItemString(builder!!, item, i)
                }
            }
            form.fireCallback(callback, "S","<<${builder.toString()}>>")
            form.releaseCallback(callback)
        }

        if (specialKey[grpid] == true){
            action()
        }else if (groupRepository.getUseCloud()) {
            groupRepository.loadCloud(grpid).subscribe{
                if(it == JOB_DONE || it == IS_NULL){
                    action()
                }
            }
        }else{
            action()
        }
    }

    /**
     * Angle brackets in the memo are swapped for full-width ones, so the text inside the "<<" ">>"
     * wrapper contains no < or >.
     */
    fun getStockMemo(code:String,callback: Int){
        val form = FormManager.getCurrentScriptForm() ?: return
        memoRepository.getMemoText(code).subscribe{ memo ->
            form.fireCallback(callback,"S", "<<${memo.replace("<","〈").replace(">","〉")}>>")
            form.releaseCallback(callback)
        }
    }

    /**
     * The memo is escaped before it is stored. The callback then receives whatever setMemoText
     * emits, with no further escaping.
     */
    fun setStockMemo(code: String, memo:String, callback:Int){
        val copyMemo = memo.replace("<","〈").replace(">","〉")
        val form = FormManager.getCurrentScriptForm() ?: return
        memoRepository.setMemoText(code, copyMemo).subscribe { memo ->
            form.fireCallback(callback, "S", "<<$memo>>")
            form.releaseCallback(callback)
        }
    }

    fun debugTest(){
    }

    /**
     * The result is read as soon as subscribe returns, so it is true only if JOB_DONE arrives
     * during the subscribe call itself. The disposables bag is cleared on every emission.
     */
    fun reloadGroupCloud():Boolean{
        var cloudResult = false
        groupRepository.reloadGroupCloud().subscribe{
            if(it == JOB_DONE){
                cloudResult = true
            }
            disposables.clear()
        }.addTo(disposables.bag)
        return cloudResult
    }

    /**
     * Removes every item whose code matches, including duplicates. save().saveCloud() chains a
     * local save into a cloud save, here without the getUseCloud check that save() makes.
     */
    fun deleteItemByName(grpid: String, code: String):Boolean{
        val result = groupRepository.deleteItem(grpid, false){
            it.removeAll { item->
                item.code == code
            }
        }
        groupRepository.save().saveCloud()
        return result
    }

    /**
     * The analytics event reads the item's code and name before removeAt. An out-of-range index
     * throws inside the lambda.
     */
    fun deleteItem(grpid:String, index: Int):Boolean{
        val result = groupRepository.deleteItem(grpid, false){
            ResizeUtil.sendEventToGA("관심그룹_상세", "종목삭제", "${it[index].code}_${it[index].name}", null)
            it.removeAt(index)
        }
        groupRepository.save().saveCloud()
        return result
    }

    fun getBanner(cardkey:String):String{
        return WatchMaster.get(context).getBannerInfo(cardkey)
    }

    fun isUsedCard(cardkey: String):Boolean{
        watchRepository.getWatchMix().firstOrNull {
            // Returns true when the key is present in watchMix and false when it is absent.
            it.mixid == cardkey
        }?:return false
        return true
    }

    /**
     * The setting is written first so that loadCandleType reads the new value.
     */
    fun applyCandleType(type:String){
        AppConfig.setString("common.interest.candletype",type)
        ChartDrawUtils.loadCandleType()
    }

    fun delCard(cardkey: String){
        watchRepository.delCardForever(cardkey)
    }

    /**
     * Changes the item only in memory; saveItemCustomInfo sends the group to the cloud. A missing
     * group does nothing, and an out-of-range index throws from get.
     */
    fun setItemCustomInfo(grpid:String, index:Int, price:String, balance:String){
        groupRepository.watchGroups.firstOrNull {
            it.grpid == grpid
        }?.items?.get(index)?.let{ item->
            item.avgPrice = price
            item.balanceQty = balance
        }
    }

    /**
     * Sends only this group's items to the cloud and ignores the emitted value. A null return
     * skips the subscription.
     */
    fun saveItemCustomInfo(grpid:String){
        groupRepository.watchGroups.firstOrNull {
            it.grpid == grpid
        }?.let { group ->
            groupRepository.saveGroupItemCloud(group)?.subscribe {

            }
        }
    }

    /**
     * Screens registered in the main menu open as screens, and others open as popups. The method
     * does nothing without a menu or a current form.
     */
    fun openBannerScreen(sScreenNo: String, sLinkData: String){
        val mainMenu = MenuManager.getInstance()?:return
        val form = FormManager.getCurrentScriptForm()?:return

        if(mainMenu.getMainMenuItem(sScreenNo) !=null) {
            form.openScreen(sScreenNo, sLinkData)
        }else{
            form.openPopup(sScreenNo, sLinkData, "")
        }
    }


    /**
     * The mix list is reloaded only when the group restore reports success.
     */
    fun restoreOldIntr():Boolean{
        return if(groupRepository.restoreOldIntr()){
            watchRepository.reload()
            true
        }else
            false
    }

    fun getVersion():Int = groupRepository.getCurrentVersion()

    fun getFutureCode(code:String):String{
        // Falls back to "" when the lookup returns null.
        return (ItemMaster.getFutureCode(1,true)) ?: ""
    }

    /**
     * Appends market, code, name, index, average price and balance quantity, separated by
     * NEWDELIMETR2, and returns the same builder so callers can reassign it.
     */
    fun getWatchItemString(sb: StringBuilder, item: WatchItem, cnt:Int): StringBuilder {
        sb.apply {
            append("${item.market}$NEWDELIMETR2${item.code}$NEWDELIMETR2${item.name}$NEWDELIMETR2$cnt$NEWDELIMETR2${item.avgPrice}$NEWDELIMETR2${item.balanceQty}")
        }
        return sb
    }

    /**
     * CATKEY_RECC keeps cards with reccyn "Y", CATKEY_ALL keeps every card, and any other value
     * filters by cateKey. Each record ends with the category name, or "" when the category is
     * unknown.
     */
    fun getIntrCards(category:String):String{
        var filter: List<WatchCard> = watchRepository.getWatchCards()
        filter = when(category){
            CATKEY_RECC -> filter.filter { it.reccyn == "Y" }
            CATKEY_ALL -> filter
            else -> filter.filter { it.cateKey == category }
        }
        val builder = StringBuilder()
        filter.forEach { data ->
            val catName = watchRepository.getWatchCat().firstOrNull{it.key == data.cateKey}?.name ?: ""
            builder.append("$DELIMETR1${data.toString(DELIMETR2)}$DELIMETR2$catName")
        }
        return builder.toString().ifEmpty{ return "" }.substring(DELIMETR1.length)
    }

    /**
     * grpinfo holds grpid D2 position records joined by DELIMETR1. The order counts as changed
     * once any record's grpid differs from the group at the same place in the current list. For
     * example, current groups 01,02 and records 02 then 01 mismatch at the first record. Only a
     * change triggers moveGroup for every record, then reordering and a local and cloud save.
     */
    fun setIntrGroupOrder(grpinfo:String) {
        val newItems = with(groupRepository.getWatchList()) {
            var changed = false
            if (!grpinfo.contains(DELIMETR2))
                // This labelled return leaves the whole method, so input with no DELIMETR2 also
                // skips the reload below.
                return@setIntrGroupOrder
            // a leading dummy entry makes index-1 line up with the current group list
            (("0" + DELIMETR2 + "0" + DELIMETR1 + grpinfo).split(DELIMETR1)).forEachIndexed { index, s ->
                if (index > 0 && !changed) {
                    if (s.split(DELIMETR2)[0] != this[index - 1].grpid)
                        changed = true

                }
            }
            if(changed) {
                (("0" + DELIMETR2 + "0" + DELIMETR1 + grpinfo).split(DELIMETR1)).forEachIndexed { index, s ->
                    if (index > 0) {
                        val item = s.split(DELIMETR2)
                        groupRepository.moveGroup(item[0], item[1].toInt())
                    }
                }
                groupRepository.reordering()
                groupRepository.save().saveCloud()
            }
            changed
        }
        // The mix list is reloaded unless the order changed while the cloud is in use.
        if(!groupRepository.getUseCloud() || !newItems)
            watchRepository.reload()
    }

    /**
     * Reads field 0 as the type, field 1 as the id and field 3 as the new position; field 2 is not
     * read. Returns the refreshed mix serialization.
     */
    fun setIntrMixGroupOrderChange(info:String):String {
        info.split(DELIMETR2).apply {
            val type = this[0].toInt()
            val id = this[1]
            val newPos = this[3].toInt()
            watchRepository.move(type, id, newPos)
        }
        return getIntrMixGroups()
    }

    /**
     * When the group count reaches GRP_MAX, an alert is shown and "" is returned.
     */
    fun addIntrMixGroup(param:String):String{
        val count = groupRepository.getWatchList().size
        if(count >= GRP_MAX){
            val msg = String.format(context.resources.getString(ResourceIds5.over_group),GRP_MAX)
            WatchAlert.show(msg)
            return ""
        }

        val data = param.split(DELIMETR2)
        // TOP means order 0, which inserts at the front; anything else passes -1. The new group id
        // is padded to two digits, so 7 becomes "07".
        val order = if(data[0] == TOP) 0 else -1
        val grpid = "${groupRepository.addGroup(data[1],order,order)}".padStart(2,'0')
        watchRepository.insert(TYPEGROUP,grpid,data[1],order == 0).apply {
            return if(this != null) {
                toString(DELIMETR2)?:""
            }else
                ""
        }
    }

    /**
     * The group is renamed in the group repository in every case. The result is true only when a
     * matching mix entry exists and is renamed too. Nothing is saved here.
     */
    fun updateGroupName(grpid:String, name:String):Boolean {
        groupRepository.editGroup(grpid, name)
        return watchRepository.getWatchMix().firstOrNull { it.type == TYPEGROUP && it.mixid == grpid }
            ?.let {
                it.name = name
                return@updateGroupName true
            } ?: false
    }

    /**
     * Records are type D2 key joined by DELIMETR1. result is overwritten for each record, so the
     * returned message reflects only the last delete. Groups are also removed from the group
     * repository, and cards go through update(key).
     */
    fun delIntrMixGroup(param:String):String {
        var result = true

        param.split(DELIMETR1).forEach {
            it.split(DELIMETR2).apply {
                val type = this[0]
                val key = this[1]
                result = watchRepository.delete(type.toInt(), key)
                if(type.toInt() == TYPEGROUP)
                    groupRepository.deleteGroup(key)
                else
                    watchRepository.update(key)
            }
        }
        return if(result)
                context.resources.getString(ResourceIds5.delete_ok)
              else
                context.resources.getString(ResourceIds5.delete_fail)
    }

    /**
     * Built like getItems, with code, market and date per memo. A null memo list returns the text
     * "null".
     */
    fun getMemoItems():String{
        var builder:StringBuilder? = null
        val memoList = memoRepository.getMemoList()
        if(memoList != null){
            var i=0
            builder = StringBuilder()
            memoList.forEach {
                if(builder!!.isNotEmpty())
                    builder!!.append(NEWDELIMETR1)
                builder = getMemoItemString(builder!!, it, i++)
            }
        }
        return builder.toString()
    }

    fun getMemoItemString(sb:StringBuilder, item: MemoItem, index: Int):StringBuilder{
        sb.append("${item.code}$NEWDELIMETR2${item.market}$NEWDELIMETR2${item.date}")
        return sb
    }

    fun isItemMemoExist(code:String):Boolean{
        return memoRepository.isMemoExist(code)
    }

    /**
     * Opens the URL with ACTION_VIEW from the stored context.
     */
    fun runScheme(url: String){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        ContextCompat.startActivity(context, intent, null)
    }

    /**
     * Uses the loadCloud(true) form and fires the callback only on JOB_DONE, unlike
     * getItemsWithCloud, which also accepts IS_NULL.
     */
    fun getMixGroupWithCloud(callback:Int){
        val form = FormManager.getCurrentScriptForm() ?: return
        val action = {
            form.fireCallback(callback, "S","<<${getIntrMixGroups()}>>")
            form.releaseCallback(callback)
        }
        if (groupRepository.getUseCloud()) {
            groupRepository.loadCloud(true).subscribe{
                if(it == JOB_DONE){
                    action()
                }
            }
        }else{
            action()
        }
    }
}
