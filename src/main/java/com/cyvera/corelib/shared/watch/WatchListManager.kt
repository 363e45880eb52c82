/*
 * Keeps the user's watch groups and their items in memory, persists them through the WatchStorage
 * base, and mirrors edits to a CloudGroupSync when cloud use is on. Callers reach one of two
 * singleton slots through the companion. load() fills watchGroups from the saved list, from the
 * WATCHCONFIG preference text or from the WATCHLISTDEF_FILE default list, and save() writes them
 * back with a version header. Item and group edits funnel into updateItemCloud or updateCloud,
 * which bump the group's timestamp and queue a cloud change, so edits flagged with upjongChanged
 * true stay local. Most mutators return early until load() has set isLoaded, and cloud calls need
 * injectCloud to have run first.
 */
package com.cyvera.corelib.shared.watch

import android.content.Context
import android.text.TextUtils
import com.norsania.mi.ocr.AppLogger
import com.norsania.mi.ocr.CategoryManager
import com.norsania.mi.ocr.NetConstants
import com.norsania.mi.ocr.Single as Observable
import com.norsania.mi.ocr.ItemMaster
import com.norsania.mi.ocr.Disposable
import com.norsania.mi.ocr.DisposableManager
import com.norsania.mi.ocr.ResizeUtil
import com.norsania.mi.ocr.AppConfig
import com.norsania.mi.ocr.ResourceIds5
import com.norsania.mi.ocr.LinkData
import com.norsania.mi.ocr.CodeItem
import com.norsania.mi.ocr.OptionContract
import com.norsania.mi.ocr.CloudGroupSync
import com.norsania.mi.ocr.PublishSubject
import com.norsania.mi.ocr.Subject
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.DebugLog
import com.norsania.mi.ocr.WatchGroup
import com.norsania.mi.ocr.WatchItem

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.UUID

/**
 * Built through the companion's SingletonHolder slots; the init block resolves the login and cloud
 * flags and creates the history group before any other call can run.
 */
class WatchListManager internal constructor(context : Context) : WatchStorage(context) {

    companion object {
        /**
         * Primary slot. initInstance replaces it with a fresh holder, so a later get() sees only
         * the newest instance.
         */
        private var w = SingletonHolder(::WatchListManager)
        /**
         * Second, independent slot. Instances created here never get injectCloud, so any method
         * that reads the lateinit cloud throws UninitializedPropertyAccessException on them.
         */
        private var x = SingletonHolder(::WatchListManager)

        @JvmStatic
        fun clean() {
            w.release()
        }

        @JvmStatic
        fun clean2() {
            x.release()
        }

        @JvmStatic
        fun get(): WatchListManager {
            // The !! turns a missing primary instance into a NullPointerException instead of a
            // null return; get2 returns null instead.
            return w.instance!!
        }

        @JvmStatic
        fun get2(): WatchListManager? {
            return x.instance
        }

        @JvmStatic
        fun initInstance(ctx : Context) : WatchListManager {
            w = SingletonHolder(::WatchListManager)
            // The cloud is injected right after construction, so needCloudClear and the other
            // cloud calls work on this instance; the init block itself never touches cloud.
            return w.initInstance(ctx).apply { injectCloud(CloudGroupSync.get()) }
        }

        @JvmStatic
        fun initInstance2(ctx : Context) : WatchListManager {
            x = SingletonHolder(::WatchListManager)
            return x.initInstance(ctx)
        }
    }
    private val logTag = "IntrManager"
    /**
     * Ordered list of the user's groups. After reordering runs, list position decides the order
     * values. It is a public field, so outside code can change it without any cloud sync.
     */
    @JvmField val watchGroups : ArrayList<WatchGroup> = arrayListOf()
    /**
     * Holds the history group created in makeSpecialGroup; getHistory reads its first element.
     */
    private val historyGroups : ArrayList<WatchGroup> = arrayListOf()
    /**
     * Groups offered for import, filled by addDownloadGroup. importCloud selects from this list by
     * position.
     */
    private val downloadGroups : ArrayList<WatchGroup> = arrayListOf()
    /**
     * Set in makeSpecialGroup during init, mapping the keys 1, 2, 4, 8, 32 and 1024 to memo-type
     * items under the history group id.
     */
    private lateinit var specialItemsByType : Map<Int, WatchItem>
    /**
     * Candidate numeric ids for getNewGroupId, from 0 to GRP_MAX - 1 inclusive.
     */
    private val groupIdPool  : IntRange = (0..(WatchConstants.GRP_MAX - 1))

    /**
     * True only when a session user exists and the cloud setting is on; resetState recomputes it.
     */
    private var useCloud = false
    private var loggedIn = false
    /**
     * One-shot flag raised by doIfNeedCloudClear and handed out once by isCloudUserChanged.
     */
    private var cloudUserChanged = false
    private lateinit var cloud : CloudGroupSync

    fun needCloudClear() : Boolean {
        // Reads cloud directly, so it throws if injectCloud has not run.
        return cloud.needCloudClear
    }

    fun setCloudResetState(rest : Boolean) : WatchListManager {
        // Forwarded only while cloud use is on; otherwise it does nothing and still returns this
        // for chaining.
        if(useCloud == true) {
            cloud.setCloudResetState(rest)
        }
        return this
    }

    fun getContext() : Context {
        return appContext
    }

    /**
     * load() emits JOB_DONE here when it finishes; callers subscribe through getWatcher.
     */
    private val watchEvents = PublishSubject.create<String>()
    /**
     * save() emits JOB_DONE here after writing the list.
     */
    private val saveEvents = PublishSubject.create<String>()
    private val watcher : Subject<String> = watchEvents
    private val saveWatcher : Subject<String> = saveEvents

    fun getWatcher() : Subject<String> {
        return watcher
    }

    fun getSaveWatcher() : Subject<String> { return saveWatcher }

    /**
     * Last error text, set by message, error or set_errmsg. getErrMsg reads and clears it, while
     * get_errmsg only reads it.
     */
    private var errorMessage = ""
    /**
     * Timestamp read from preferences by load(); checkNLoad compares against it to skip redundant
     * reloads.
     */
    private var lastAccessTime = ""
    /**
     * Written as the V= header by save(); readIntrInfo picks NEWDELIMETR2 for any nonzero header.
     */
    private val currentVersion = 1
    private val disposables  = DisposableManager.get()

    /**
     * The order matters: resetState sets the cloud flags, then makeSpecialGroup creates the
     * history group that getHistory and getSpecialGroup expect to exist.
     */
    init {
        resetState()
            .makeSpecialGroup()
    }

    // set or get methods

    fun resetState() : WatchListManager {
        // Logged in means the session user id is not empty.
        loggedIn = AppConfig.getSessionUserId().length > 0
        useCloud = AppConfig.isIntrCloudUse() && loggedIn
        return this
    }

    fun getUseCloud() : Boolean {
        return useCloud
    }

    fun isCloudUserChanged() : Boolean {
        // Read-and-reset: a second call right after a true result returns false.
        val changed = cloudUserChanged
        cloudUserChanged = false
        return changed
    }

    fun getNewGroupId() : String {
        // With every id in use no number is free, so the sentinel -1 is returned.
        if(watchGroups.size == WatchConstants.GRP_MAX) {
            return "-1"
        } else {
            // Group ids are parsed as integers, so a non-numeric grpid in the list raises
            // NumberFormatException here.
            val usedGrpIds = watchGroups.map { x -> Integer.parseInt(x.grpid) }

            if(watchGroups.isEmpty()) {
                return "00"
            } else {
                // Picks the lowest free number. Example: ids 00, 01 and 03 give used [0, 1, 3];
                // the first pool value not in use is 2, which is padded to 02.
                val id = groupIdPool.firstOrNull { y -> usedGrpIds.none { z -> z == y } } ?: "null"
                return id.toString().padStart(2, '0')
            }
        }
    }

    fun get_currentVersion() : Int {
        return currentVersion
    }

    fun getCurrentVersion() : Int {
        return currentVersion
    }

    fun get_lastAccessTime() : String {
        return lastAccessTime
    }

    fun set_lastAccessTime(s : String) {
        lastAccessTime = s
    }

    fun getLastAccessTime() : String {
        return lastAccessTime
    }

    fun checkNLoad() : Boolean {
        val temp = readPref(WatchConstants.WATCHLIST_FILE, WatchConstants.WATCHITEMTIME)
        // Reloads when nothing was stored yet or when the stored time differs from the one
        // captured at the last load. load() then sets lastAccessTime to the stored value, so an
        // immediate second call returns false.
        if(temp.isEmpty() || temp != lastAccessTime) {
            load()
            return true
        } else {
            return false
        }
    }

    fun get_errmsg() : String {
        return errorMessage
    }

    fun getErrMsg() : String {
        // Consumes the message, so the next caller gets an empty string.
        val r = errorMessage
        errorMessage = ""
        return r
    }

    fun set_errmsg(r : String) {
        errorMessage = r
    }

    fun message(i : Int) : String {
        // Resolves the string resource, stores it as the error text and also returns it.
        val r = appContext.resources.getString(i)
        errorMessage = r
        return r
    }

    /**
     * Always returns false, so Boolean methods can write return error(id).
     */
    fun error(i : Int) : Boolean {
        val r = appContext.resources.getString(i)
        errorMessage = r
        return false
    }

    fun getRegMarketGubun(marketType : String) : String {
        // Market types with no mapping pass through unchanged.
        return WatchConstants.regMarket[marketType] ?: marketType
    }

    fun getSendMarketGubun(marketType : String) : String {
        // Market types with no mapping become a single space rather than the input.
        return WatchConstants.sendMarket[marketType] ?: " "
    }

    // end set or get methods

    // group

    fun getGroup(i : Int) : WatchGroup? {
        // An out-of-range index records err_intr_array_index and yields null instead of throwing.
        if(i < watchGroups.size && i >= 0) {
            return watchGroups[i]
        } else {
            error(ResourceIds5.err_intr_array_index)
            return null
        }
    }

    fun getSpecialGroup(key : String) : WatchGroup? {
        return when(key) {
            // The history group is rebuilt from the code history on every lookup, so its items
            // reflect the latest history.
            WatchConstants.GRPKEY_HIS -> makeHistory().getHistory()
            else -> null
        }
    }

    fun getGroup(grpid : String) : WatchGroup? {
        // Regular groups are searched first, then special keys. err_intr_no_group_key is recorded
        // only when both searches miss.
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            return it
        } ?: kotlin.run {
            getSpecialGroup(grpid)?.let {
                return it
            } ?: kotlin.run {
                error(ResourceIds5.err_intr_no_group_key)
                return null
            }
        }
    }

    fun getGroupList() : java.util.ArrayList<WatchGroup> {
        return watchGroups
    }

    fun getWatchList() : ArrayList<WatchGroup> {
        return watchGroups
    }

    fun getWatch(grpid : String) : WatchGroup? {
        return watchGroups.firstOrNull { x -> x.grpid == grpid }
    }

    /**
     * Returns 0 for an unknown group id.
     */
    fun getWatchTimeStamp(grpid : String) : Long {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            return it._watchTimeStamp
        }
        return 0L
    }

    fun isEmpty() : Boolean {
        return watchGroups.isEmpty()
    }

    fun sort() : WatchListManager {
        // Sorting only happens after load(). Groups are ordered by their order field, which can
        // differ from list position after moveGroup.
        if(isLoaded) {
            if(watchGroups.size > 1) {
                watchGroups.sortWith(compareBy<WatchGroup> { it.order })
            }
        }
        return this
    }

    fun reordering() : WatchListManager {
        var cnt = 0
        // Renumbers order to match list position: three groups get 0, 1 and 2 whatever their
        // previous values were.
        watchGroups.forEach { x ->
            x.order = cnt
            cnt += 1
        }
        return this
    }

    fun canAddGroup() : Boolean {
        // Shows the alert and refuses when the list already holds GRP_MAX groups.
        if(watchGroups.size >= WatchConstants.GRP_MAX) {
            WatchAlert.show("\uad00\uc2ec\uadf8\ub8f9\uc740 \ucd5c\ub300 100\uac1c \uadf8\ub8f9\ub9cc \ub9cc\ub4dc\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\n\ub354 \uc774\uc0c1 \uad00\uc2ec\uadf8\ub8f9\uc744 \ucd94\uac00\ud558\uc2e4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")
            return false
        }
        return true
    }

    fun getItem(grpid: String, code : String) : WatchItem? {
        // Unlike getItemInGroup, this gathers items from every group carrying the id before
        // matching the first code.
        val matchGroups = watchGroups.filter { x -> x.grpid == grpid }
        val items = arrayListOf<WatchItem>()
        matchGroups.forEach { x -> items.addAll(x.items) }
        val item = items.firstOrNull { x -> x.code == code }
        return item
    }

    fun getItemInGroup(grpid: String, code : String) : WatchItem? {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            return it.items.firstOrNull { x -> x.code == code }
        }
        return null
    }

    fun getItemInGroup(grpid: String, index : Int) : WatchItem? {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            // An index outside the group's items throws IndexOutOfBoundsException; only an unknown
            // group yields null.
            return it.items[index]
        }
        return null
    }

    fun getItemMemo(grpid: String, index : Int) : String {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            // Returns empty text for a missing group or a null memo.
            val item = it.items[index] ?: return ""
            item.memo?.let { z -> return z } ?: return ""
        } ?: run { return "" }
    }

    fun getItemList(grpid: String) : ArrayList<WatchItem>? {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            return it.items
        }
        return null
    }

    fun addGroup(grpid: String, grpName: String, order: String) : WatchGroup? {
        // Plain insertion with no range check, no duplicate check and no cloud handling; the
        // Int-returning addGroup overloads do those checks.
        if(grpid.isEmpty() || !TextUtils.isDigitsOnly(grpid) || !TextUtils.isDigitsOnly(order)) {
            return null
        }
        val g = WatchGroup(Integer.parseInt(order), grpName, grpid)
        watchGroups.add(g)
        return g
    }

    fun getHistory() : WatchGroup {
        // first() throws on an empty list; makeSpecialGroup in init puts one group there.
        return historyGroups.first()
    }

    fun getHistoryCount() : Int {
        // Entries with an empty code are not counted.
        return getHistory().items.filter { x -> x.code.isNotEmpty() }.size
    }

    fun injectCloud(cloud : CloudGroupSync) {
        this.cloud = cloud
    }

    fun importCloud(grpinfo : String) : Observable<String> {
        return Observable.create { f ->
            val idAndNames = arrayListOf<Pair<String, String>>()
            // Each piece of grpinfo is a flag for the download group at the same position, and 1
            // selects that group. Example: flags 0, 1, 1 select downloadGroups[1] and
            // downloadGroups[2] with their ids and names. Positions follow the order of
            // addDownloadGroup calls, the same order getDownloadedGroupList lists them in.
            grpinfo
                .split(WatchConstants.DELIMETR2)
                .forEachIndexed { i, x ->
                    if(x == "1") {
                        val g = downloadGroups[i]
                        idAndNames.add(Pair<String, String>(g.grpid, g.name))
                    }
                }
            // If no group is selected, the Single fails with NO_DATA before any cloud call.
            if(idAndNames.size == 0) {
                f.onError(Throwable(WatchConstants.NO_DATA))
                return@create
            }
            cloud.importGroupItem(idAndNames)?.subscribe(
                    { s ->
                        if(s == WatchConstants.JOB_DONE && ResizeUtil.getIMainView() != null) {
                            ResizeUtil.getIMainView().sendMessage(79, s)
                        }
                        f.onSuccess(s)
                    })
        }
    }

    fun exportCloud(grpinfo : String) : Observable<String> {
        return Observable.create { f ->
            if(grpinfo.isEmpty()) {
                f.onError(Throwable(WatchConstants.NO_DATA))
                return@create
            }

            val ids = arrayListOf<String>()
            grpinfo
                .split(WatchConstants.DELIMETR2)
                .forEach { x ->
                    ids.add(x)
                }

            cloud.exportGroupItem(ids)?.subscribe(
                    {
                        f.onSuccess(it)
                    })
        }
    }

    fun reloadGroupCloud() : Observable<String> {
        return Observable.create { f ->
            val uuid = UUID.randomUUID()
            var rq : Disposable? = null

            // Passes true to loadGroups, while loadCloud passes the caller's flag.
            cloud.loadGroups(true)?.subscribe(
                    { wq ->
                        if(wq.first == 0) {
                            f.onSuccess(wq.second)
                            disposables.clear(uuid)
                        }
                    }).let {
                rq = it
            }

            disposables.add(uuid, rq)
        }
    }

    fun loadCloud(changed : Boolean = false) : Observable<String> {
        return Observable.create { f ->
            val uuid = UUID.randomUUID()
            var rq : Disposable? = null

            cloud.loadGroups(changed)?.subscribe(
                    { wq ->
                        if(wq.first == 0) {
                            f.onSuccess(wq.second)

                            // The main view is told about the reload only when the cloud reported
                            // a change. The flag is then reset, so the next load does not repeat
                            // the message.
                            if(cloud.changed == true && ResizeUtil.getIMainView() != null) {
                                ResizeUtil.getIMainView().sendMessage(79, wq.second)
                            }
                            cloud.changed = false
                            disposables.clear(uuid)
                        }
                    }).let {
                rq = it
            }

            disposables.add(uuid, rq)
        }
    }

    /**
     * Single-group variant: on a reported change it sends message 78 with the group id, then
     * resets cloud.changed.
     */
    fun loadCloud(grpid : String) : Observable<String> {
        return Observable.create { f ->
            cloud.loadGroup(grpid)?.subscribe(
                    { s ->
                        f.onSuccess(s)
                        if(cloud.changed == true && ResizeUtil.getIMainView() != null) {
                            ResizeUtil.getIMainView().sendMessage(78, grpid)
                        }
                        cloud.changed = false
                    })
        }
    }

    fun clearCloudInfo() : WatchListManager {
        if(cloud.needCloudClear == true) {
            cloud.clearCloudInfo()
        }
        return this
    }

    /**
     * Besides clearing the cloud info, it marks the cloud as changed and sets cloudUserChanged,
     * which isCloudUserChanged hands out once.
     */
    fun doIfNeedCloudClear() {
        if (cloud.needCloudClear == true) {
            cloud.clearCloudInfo()
            cloud.changed = true
            cloudUserChanged = true
        }
    }

    fun saveCloud() : WatchListManager {
        if(useCloud == true) {
            cloud.saveCloud()
        }

        return this
    }

    fun exportAllCloud() : Observable<String> {
        return cloud.exportAll()
    }

    fun clearNeedCloudClear() {
        // Resets both flags without clearing any cloud data.
        cloud.needCloudClear = false
        cloudUserChanged = false
    }

    fun importAllCloud() : Observable<String> {
        return cloud.importAll()
    }

    fun downloadCloud() : Observable<String> {
        return cloud.downloadGroups()
    }

    fun deleteUpdateCloud(grp : WatchGroup, upjongChnaged : Boolean = false) {
        // Queues a delete followed by a reorder for the group. Both are skipped when cloud use is
        // off or upjongChnaged is true.
        if(getUseCloud() == true && upjongChnaged == false) {
            cloud.delGroupForCloud(grp).addChangeForCloud(grp, WatchConstants.REORDER)
        }
    }

    fun updateCloud(grp : WatchGroup, upjongChanged : Boolean = false, job : String = WatchConstants.CHANGE) : WatchListManager {
        // The timestamp is bumped even when cloud use is off or upjongChanged is true; only the
        // cloud queueing depends on those flags.
        grp.updateWatchTimeStamp()
        if(getUseCloud() == true && upjongChanged == false) {
            cloud.addChangeForCloud(grp, job)
        }
        return this
    }

    fun changeGroupOrder(upjongChnaged : Boolean = false) : Observable<String> {
        return cloud.changeGroupOrder(upjongChnaged)
    }

    fun addGroup(
            grpName: String,
            orderTmp: Int = -1,
            useCur: Int = -1,
            upjongChanged: Boolean = false) : Int {
        // Returns -1 before load() or when GRP_MAX groups exist; otherwise it delegates with the
        // lowest free id from getNewGroupId.
        if(!isLoaded) {
            return -1
        }

        if(watchGroups.size < WatchConstants.GRP_MAX) {
            return addGroup(getNewGroupId(), grpName, orderTmp, useCur, upjongChanged)
        }else{
            error(ResourceIds5.over_group)
            return -1
        }
    }

    fun addGroup(grpid : String,
                 grpName: String,
                 orderTmp: Int = -1,
                 useCur : Int = -1,
                 upjongChanged: Boolean = false) : Int {
        if (isLoaded == false) {
            return -1
        }

        // Checks run in this order: loaded, numeric id, id within 0 to GRP_MAX - 1, id not already
        // used. Each failure returns -1, and the last two also record an error text.
        if (grpid.isEmpty() || !TextUtils.isDigitsOnly(grpid)) {
            return -1
        }

        if (!(Integer.parseInt(grpid) >= 0 && Integer.parseInt(grpid) < WatchConstants.GRP_MAX)) {
            error(ResourceIds5.err_intr_groupid_invalid)
            return -1
        }

        if(watchGroups.none { x -> x.grpid == grpid } == false) {
            error(ResourceIds5.err_intr_groupid_exist)
            return -1
        }

        val grpSize = watchGroups.size
        if(grpSize < WatchConstants.GRP_MAX) {
            if(useCur != -1) {
                // useCur inserts at that list position and must lie within 0..size, or ArrayList
                // throws. order is orderTmp, or the group count before insertion when orderTmp is
                // -1. Example: with 3 groups and orderTmp -1, the new group gets order 3.
                watchGroups.add(useCur, WatchGroup(if (orderTmp != -1) orderTmp else watchGroups.size, grpName, grpid))
            } else {
                watchGroups.add(WatchGroup(if (orderTmp != -1) orderTmp else watchGroups.size, grpName, grpid))
            }

            // When orderTmp is given, reordering overwrites every order with list position, so the
            // new group ends up numbered by where it was inserted.
            if(orderTmp != -1) {
                reordering()
            }

            val grp = getGroup(grpid)

            // Queues both a content change and a reorder for the new group, passing false for the
            // upjongChanged flag.
            updateCloud(grp!!, false, WatchConstants.CHANGE)
            updateCloud(grp, false, WatchConstants.REORDER)

            // Returns the numeric id, e.g. 5 for grpid 05.
            return Integer.parseInt(grpid)
        } else {
            error(ResourceIds5.over_group)
            return -1
        }
    }

    // 아이템 추가/개별 패턴
    fun addItem(grpid: String, code: String, name: String, market: String, memo: String, uplow: Int = 0,
                idx: Int = -1, avgPrice: String = "", balanceQty: String = "", upjongChanged : Boolean = false): Boolean {
        // Builds the item from the raw fields and reports success when the resulting item count is
        // above zero.
        val item = WatchItem(grpid, code, memo, avgPrice, balanceQty, market, name, uplow)
        val grp = getGroup(grpid)
        var cnt = -1
        if(grp != null) {
            cnt = addItem(grp, item, idx, upjongChanged)
        }
        return cnt > 0
    }

    fun addItem(grp: WatchGroup, code: String, name: String, market: String, memo: String, uplow: Int = 0,
                idx: Int = -1, avgPrice: String = "", balanceQty: String = "", upjongChanged : Boolean = false): Boolean {
        val item = WatchItem(grp.grpid, code, memo, avgPrice, balanceQty, market, name, uplow)
        return addItem(grp, item, idx, upjongChanged) > 0
    }

    fun addItem(grpid: String, item: WatchItem, idx: Int = -1, upjongChanged : Boolean = false): Int {
        getGroup(grpid)?.let {
            return addItem(it, item, idx, upjongChanged)
        }
        return -1
    }

    fun addItem(grp: WatchGroup, item: WatchItem, idx: Int = -1, upjongChanged : Boolean = false): Int {
        if(grp.items.size < WatchConstants.STK_MAX) {
            // An idx beyond the end appends, -1 appends, and any other value inserts at idx.
            // Example: with 5 items, idx 9 goes to position 5, and idx 2 shifts the old items 2 to
            // 4 down by one. A negative idx other than -1 makes ArrayList throw.
            if (grp.items.size < idx) {
                grp.items.add(grp.items.size, item)
            } else {
                grp.items.add(if (idx == -1) grp.items.size else idx, item)
            }

            updateItemCloud(grp, upjongChanged, WatchConstants.CHANGE)
            // Returns the new count, which is at least 1, so callers test for a value above zero.
            return grp.items.size
        }
        // At capacity nothing is added, the error text is set and -1 is returned.
        set_errmsg("1\uac1c\uc758 \uad00\uc2ec\uadf8\ub8f9\uc5d0\ub294 \ucd5c\ub300 200\uac1c\uc758 \uc885\ubaa9\ub9cc \ub4f1\ub85d\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\n\ucd94\uac00\ud558\uc2dc\ub824\uba74 \uc774\uc804 \uc885\ubaa9\uc744 \uc0ad\uc81c\ud558\uac70\ub098 \ub610\ub294 \uc0c8 \uadf8\ub8f9\uc73c\ub85c \ub4f1\ub85d\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624.")
        return -1
    }

    fun addItem(grpid: String, code: String, name: String, idx: Int, uplow : Int = 0) : Int
    {
        // A blank name is filled from ItemMaster. The market type is also looked up there, and the
        // !! makes a code unknown to ItemMaster throw.
        val nameTemp = if(name.isEmpty()) ItemMaster.getItemName(code) else name
        val marketGubun = ItemMaster.getMarketType(code)
        val item = WatchItem(grpid, code, "", "", "", marketGubun!!, nameTemp!!, uplow)
        val grp = getGroup(grpid)
        var cnt = -1

        if(grp != null) {
            cnt = addItem(grp, item, idx, false)
        }

        if(cnt > 0) {
            return cnt
        }

        // A missing group and a full group both end up as -2 here, not -1.
        return -2
    }

    fun getIntrItemList(marketGubun : MutableList<String>?,
                        itemCode : MutableList<String>?,
                        itemName : MutableList<String>?,
                        grpid : String) : Boolean
    {
        // Each output list must be supplied; a null one records its own error and returns false.
        if(marketGubun == null) {
            return error(ResourceIds5.err_intr_market_list)
        }

        if(itemCode == null) {
            return error(ResourceIds5.err_intr_itemcode_list)
        }

        if(itemName == null) {
            return error(ResourceIds5.err_intr_itemname_list)
        }

        val grp = getGroup(grpid)

        grp?.let {
            // The three lists are appended in parallel, so index n in each of them describes the
            // same item.
            it.items.forEach { x ->
                marketGubun.add(x.market)
                itemCode.add(x.code)
                itemName.add(x.name)
            }
            return true
        } ?: kotlin.run {
            return error(ResourceIds5.err_intr_no_group_key)
        }
    }

    fun getItemImage(code : String) : String
    {
        // Checks all regular groups, not just one.
        return if(isItemExist(code)) WatchConstants.SEL_IMAGE else WatchConstants.NOR_IMAGE
    }

    fun moveGroup(grpid: String, to: Int, upjongChanged: Boolean = false) : Boolean {
        if(isLoaded == false) {
            return false
        }

        val grp = getGroup(grpid)

        if(grp != null) {
            // Only this group's order is set to the target; other groups keep their order values
            // until something calls reordering.
            grp.order = to
            watchGroups.removeAll { x -> x.grpid == grpid }
            watchGroups.add(to, grp)

            updateCloud(grp, false, WatchConstants.REORDER)
            return true
        }
        return false
    }

    fun deleteGroup(grpid: String) : Boolean {
        if(isLoaded == false) {
            return false
        }

        // The cloud delete is queued while the group still exists; then the group is removed and
        // the orders are renumbered. The method returns true even when no group matched.
        getGroup(grpid)?.let {
            deleteUpdateCloud(it)
        }
        watchGroups.removeAll { x -> x.grpid == grpid }

        reordering()

        return true
    }

    // 그룹 삭제
    fun deleteGroups(grpids: ArrayList<String>, upjongChanged: Boolean = false) : WatchListManager {
        if(isLoaded == false) {
            return this
        }

        // For each id, groups with a larger order have that order increased by one and a cloud
        // delete is queued. All of this runs before any removal, so getGroup still finds each
        // group.
        grpids.forEach { x ->
            getGroup(x)?.let {
                val re = arrayListOf<WatchGroup>()
                watchGroups.forEach { z ->
                    if(z.order > it.order) {
                        re.add(z)
                    }
                }

                re.forEach { r -> r.order = r.order + 1 }
                deleteUpdateCloud(it, upjongChanged)
            }
        }

        // Removal happens after the loop above, and the final reordering renumbers the remaining
        // groups by list position.
        grpids.forEach { x ->
            watchGroups.removeAll { k -> k.grpid == x }
        }

        reordering()
        return this
    }

    // 종목 추가/한번에 패턴
    fun addItems(grpid : String, codes : ArrayList<String>, idx : Int = -1) : Boolean {
        var cnt = 0

        getGroup(grpid)?.let { grp ->

            if(grp.items.size >= WatchConstants.STK_MAX) {
                errorMessage = "1\uac1c\uc758 \uad00\uc2ec\uadf8\ub8f9\uc5d0\ub294 \ucd5c\ub300 200\uac1c\uc758 \uc885\ubaa9\ub9cc \ub4f1\ub85d\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\n\ucd94\uac00\ud558\uc2dc\ub824\uba74 \uc774\uc804 \uc885\ubaa9\uc744 \uc0ad\uc81c\ud558\uac70\ub098 \ub610\ub294 \uc0c8 \uadf8\ub8f9\uc73c\ub85c \ub4f1\ub85d\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624."
                return false
            }

            // Each code goes to idx+n in turn, and with idx -1 every item appends. A code unknown
            // to ItemMaster becomes a memo item holding that text. Failures at capacity are
            // ignored, and true is returned whenever the group exists.
            codes.forEach { x ->
                val temp = if (idx == -1) 0 else cnt
                cnt += 1
                ItemMaster.getCodeItem(x)?.let { codeItem ->

                    ResizeUtil.sendEventToGA("관심그룹_상세", "종목추가", "${codeItem.code}_${codeItem.name}", null)
                    val item = WatchItem(grp.grpid, codeItem.code, "", "", "", codeItem.marketType.toString(), codeItem.name, 0)
                    addItem(grp, item, idx + temp, true)
                } ?: kotlin.run {
                    // 종목코드가 아니면 메모 항목으로 추가
                    val item = WatchItem(grp.grpid, "", x, "", "", "", "", 1)
                    addItem(grp, item, idx + temp, true)
                }
            }

            // The per-code addItem calls passed upjongChanged true, so they only bumped timestamps
            // and refreshed auto codes. This call queues the cloud change and clears the version
            // once for the whole batch.
            updateItemCloud(grp)
            return true
        }
        return false
    }

    fun addItemObjects(grpid : String, items : ArrayList<CodeItem>, idx : Int = -1) : Boolean {
        getGroup(grpid)?.let {
            return addItemObjects(it, items, idx)
        } ?: run { return false }
    }

    fun addItemObjects(grp: WatchGroup, items : ArrayList<CodeItem>, idx : Int = -1, upjongChanged : Boolean = false) : Boolean {
        // Refuses the whole batch if the group is already full.
        if(grp.items.size >= WatchConstants.STK_MAX) {
            errorMessage = "1\uac1c\uc758 \uad00\uc2ec\uadf8\ub8f9\uc5d0\ub294 \ucd5c\ub300 200\uac1c\uc758 \uc885\ubaa9\ub9cc \ub4f1\ub85d\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\n\ucd94\uac00\ud558\uc2dc\ub824\uba74 \uc774\uc804 \uc885\ubaa9\uc744 \uc0ad\uc81c\ud558\uac70\ub098 \ub610\ub294 \uc0c8 \uadf8\ub8f9\uc73c\ub85c \ub4f1\ub85d\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624."
            return false
        }

        var completed = true
        var cnt = 0
        for(x in items) {
            val temp = if (idx == -1) 0 else cnt
            cnt += 1
            val item = WatchItem(grp.grpid, x.code, "", "", "", x.marketType.toString(), x.name, 0)
            // Stops at the first item that does not fit and keeps the items added before it. The
            // cloud update below still runs for them, and the result is false.
            if(addItem(grp, item, idx + temp, true) < 0) {
                completed = false
                break
            }
        }

        updateItemCloud(grp, upjongChanged, WatchConstants.CHANGE)
        return completed
    }

    // 종목이 수정되면 무조건 호출함
    fun updateItemCloud(grp : WatchGroup, upjongChanged : Boolean = false, job : String = WatchConstants.CHANGE) {
        updateCloud(grp, upjongChanged, job)
        // The cloud version is cleared only for changes not flagged upjongChanged; refreshAutoCode
        // runs in every case.
        if(upjongChanged == false) grp.clearVersion()

        refreshAutoCode()
    }

    fun editGroup(grpid: String, name : String, upjongChanged: Boolean = false) : Boolean {
        if(isLoaded == false) {
            return false
        }

        getGroup(grpid)?.let {
            it.name = name
            updateCloud(it, upjongChanged, WatchConstants.CHANGE)
            return true
        }
        return false
    }

    fun editItem(grpid: String, code: String, memo: String?, avgPrice: String?, balanceQty: String?,
                 upjongChanged: Boolean = false) : WatchListManager {
        if(isLoaded == false) {
            return this
        }

        getGroup(grpid)?.let {
            // Only the first item with this code is edited, and a null argument leaves its field
            // as it is.
            it.items.firstOrNull { x -> x.code == code }?.let { item ->
                if(memo != null) {
                    item.memo = memo
                }
                if(avgPrice != null) {
                    item.avgPrice = avgPrice
                }
                if(balanceQty != null) {
                    item.balanceQty = balanceQty
                }
                updateItemCloud(it, upjongChanged, WatchConstants.CHANGE)
            }
        }
        return this
    }

    fun isItemExist(code: String): Boolean {
        val items = arrayListOf<WatchItem>()
        watchGroups.forEach { x ->
            items.addAll(x.items)
        }
        val item = items.firstOrNull { x -> x.code == code }
        if(item != null) {
            return true
        }
        return false
    }

    fun isItemsInGroup(codes: ArrayList<String>, grpid : String) : Boolean {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            // True when any of the codes appears in the group; an unknown group gives false.
            val item = it.items.firstOrNull { x ->
                codes.any { z -> z ==  x.code}
            }
            if(item != null) {
                return true
            } else {
                return false
            }
        }
        return false
    }

    fun isItemExistInGroup(grpid: String, code: String): Boolean {
        watchGroups.firstOrNull { x -> x.grpid == grpid }?.let {
            val item = it.items.firstOrNull { x -> x.code == code }
            if(item != null) {
                return true
            } else {
                return false
            }
        }
        return false
    }

    fun isCanInsertGroup() : Boolean
    {
        return watchGroups.size < WatchConstants.GRP_MAX
    }

    fun isCanInsertStock(grpid : String) : Boolean
    {
        // Starts above the limit, so an unknown group reports false.
        var cnt = WatchConstants.STK_MAX + 1
        watchGroups.firstOrNull { x -> x.grpid == grpid }.let {
            cnt = it?.items?.size ?: cnt
        }
        return cnt < WatchConstants.STK_MAX
    }

    fun moveItem(grpid: String, from : Int, to: Int, upjongChanged: Boolean = false) : Boolean {
        // Selects the item at from, or nothing when from is out of range.
        return moveItem(grpid, to, upjongChanged) { x -> x.getOrNull(from) }
    }

    fun moveItem(grpid: String, code : String, idx: Int, upjongChanged: Boolean = false) : Boolean {
        return moveItem(grpid, idx, upjongChanged) { x -> x.firstOrNull { z -> z.code == code } }
    }

    fun moveItem(grpid: String, idx : Int, upjongChanged: Boolean = false, f : (ArrayList<WatchItem>) -> WatchItem?) : Boolean {
        if(isLoaded == false) {
            return false
        }

        getGroup(grpid)?.let {
            // Only the target index is range-checked, against the current item count.
            if(idx < 0 || idx >= it.items.size) {
                error(ResourceIds5.err_intr_no_group_key)
                return false
            }

            f(it.items)?.let {
                x ->
                it.items.remove(x)
                it.items.add(idx, x)
            } ?: run { error(ResourceIds5.err_intr_item_code) }

            updateItemCloud(it, upjongChanged, WatchConstants.CHANGE)

            return true
        } ?: run {
            error(ResourceIds5.err_intr_no_group_key)
        }
        return false
    }

    fun deleteItem(grpid: String, code : String, upjongChanged : Boolean = false) : Boolean {
        // Removes every item with this code, not only the first.
        return deleteItem(grpid, upjongChanged) { x -> x.removeAll { z -> z.code == code } }
    }

    fun deleteItem(grpid: String, idx : Int, upjongChanged : Boolean = false) : Boolean {
        // removeAt throws for an index outside the items.
        return deleteItem(grpid, upjongChanged) { x -> x.removeAt(idx) }
    }

    fun deleteItem(grpid: String, upjongChanged: Boolean = false, f : (ArrayList<WatchItem>) -> Unit) : Boolean {
        if(isLoaded == false) {
            return false
        }

        getGroup(grpid)?.let {
            // The lambda edits the live item list, and the cloud update follows whether or not
            // anything was removed.
            f(it.items)
            updateItemCloud(it, upjongChanged, WatchConstants.CHANGE)
            return true
        }
        return false
    }

    fun deleteItems(grpid: String, codes : ArrayList<String>, upjongChanged: Boolean = false) {
        getGroup(grpid)?.let { g ->
            deleteItem(grpid, upjongChanged) { x ->
                codes.forEach { z ->
                    x.removeAll { y -> y.code == z }
                }
                updateItemCloud(g, upjongChanged, WatchConstants.CHANGE)
            }
        }
    }

    fun deleteItemByIdxs(grpid: String, idxs : ArrayList<Int>, upjongChanged: Boolean = false) : WatchListManager {
        if(isLoaded == false) {
            return this
        }

        getGroup(grpid)?.let {
            // Reverses the caller's list in place so that later indices are removed first and
            // earlier ones stay valid, which needs ascending input. Example: [1, 3] removes index
            // 3, then index 1.
            idxs.reverse()
            idxs.forEach { x ->
                it.items.removeAt(x)
            }
            updateItemCloud(it, upjongChanged, WatchConstants.CHANGE)
        }
        return this
    }

    fun deleteItemAll(grpid: String, upjongChanged: Boolean = false) : Boolean {
        if(isLoaded == false) {
            return false
        }

        getGroup(grpid)?.let {
            it.clear()
            updateItemCloud(it, upjongChanged, WatchConstants.CHANGE)
        }
        // Returns true once loaded, even if the group id matched nothing.
        return true
    }

    fun deleteWatchManager() : WatchListManager {
        // Only the stored file is targeted; the in-memory groups are not touched here.
        deleteAsset(WatchConstants.WATCHLIST_FILE)
        return this
    }

    // 지정 위치에 메모 항목(type 1) 추가
    fun setItemMemo(grpid: String, idx: Int, memo: String): Boolean {
        // Goes through addItem with an empty code, the memo text and type 1 at idx, so the
        // capacity and idx rules of addItem apply.
        return addItem(grpid, "", "", "", memo, 1, idx)
    }

    fun clearAll() : WatchListManager {
        // Errors while clearing groups are logged and do not stop the disposable and cloud cleanup
        // below.
        try {
            watchGroups.forEach { x ->
                x.clear()
            }
            watchGroups.clear()
        }catch (e : Exception) {
            AppLogger.w(logTag, "=== clearAll: Exception during _watchList cleanup.: $e")
        }

        disposables.clear()

        // cloud is lateinit, so it is cleared only if injectCloud has run.
        if(::cloud.isInitialized) {
            try {
                cloud.clear()

            }catch (e : Exception) {
                AppLogger.w(logTag, "=== clearAll: Exception during _cloud clear.: $e")
            }
        }
        return this
    }

    fun refreshAutoCode() : Unit? {
        // Returns null when no CategoryManager instance exists.
        return CategoryManager.instance()?.let {
            it.refreshIntr()
        }
    }

    // end group

    // file io

    fun load() : WatchListManager {
        // Starts from an empty list, so loading twice does not duplicate groups.
        clearAll()

        // When isFirst holds for the list file, the groups come from the WATCHLISTDEF_FILE default
        // list or, when the WATCHCONFIG preference applies, from its DELIMETR1 text. Either way,
        // save() then writes them in the current format.
        if(isFirst(WatchConstants.WATCHLIST_FILE, WatchConstants.WATCHITEMINFO)) {
            if(isFirst(WatchConstants.WATCHCONFIG, WatchConstants.WATCHITEMINFO)) {
                readFromFileBuffered(WatchConstants.WATCHLISTDEF_FILE) { br ->
                    var hline : String? = null

                    while(br.readLine().let { hline = it; it } != null) {
                        // Blank and comment lines are skipped; every other line gives order, name
                        // and id from fields 1 to 3.
                        if(hline!!.isBlank()) continue
                        val prefix = hline!!.substring(0,1)
                        if(prefix == WatchConstants.COMMENT) continue
                        val t = hline!!.split(WatchConstants.DELIMETR2).toMutableList()

                        watchGroups.add(
                                WatchGroup(
                                        Integer.parseInt(t[1]),
                                        t[2],
                                        t[3])
                        )
                    }
                }
            } else {
                // The preference text is parsed by readWatchInfo. A parse error is printed, and
                // the groups read up to that point are kept.
                val authAndPass = appContext.getSharedPreferences(WatchConstants.WATCHCONFIG, Context.MODE_PRIVATE).getString(WatchConstants.WATCHITEMINFO, "")
                val watchGroupInfoByte : ByteArray = authAndPass?.toByteArray()!!
                try {
                    ByteArrayInputStream(watchGroupInfoByte).use {
                        `in` -> InputStreamReader(`in`, Charset.defaultCharset().name()).use {
                            fin -> BufferedReader(fin).use {
                            br -> readWatchInfo(br)
                        }
                    }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            save()
        } else {
            // Otherwise the saved list is parsed by readIntrInfo.
            readFromShared(WatchConstants.WATCHLIST_FILE) { br ->
                readIntrInfo(br)
            }
        }

        // Captured for checkNLoad.
        lastAccessTime = readPref(WatchConstants.WATCHLIST_FILE, WatchConstants.WATCHITEMTIME)

        // Only from here on do the mutators that check isLoaded do any work, and watchers are told
        // the load has finished.
        isLoaded = true
        watchEvents.onNext(WatchConstants.JOB_DONE)
        return this
    }

    fun save() : WatchListManager {
        val delimtr = WatchConstants.NEWDELIMETR2
        // The version header line, e.g. V=1, lets readIntrInfo choose NEWDELIMETR2.
        val s = "V=${currentVersion}\n"
        var g = StringBuilder().append(s)

        val f = StringBuilder()
        watchGroups.forEach { x ->
            f.append("0$delimtr${x.toSaveString(delimtr)}")

            val w = StringBuilder()
            x.items.forEach { z ->
                w.append("${delimtr}${z.toString(delimtr)}")
            }

            f.append(w)
        }

        g.append(f)

        // The write comes before the save event, so subscribers see the stored state.
        writeToFile(WatchConstants.WATCHLIST_FILE, g.toString())

        saveEvents.onNext(WatchConstants.JOB_DONE)
        return this
    }

    fun makeHistory() : WatchListManager {
        val hisItems = getHistory().items
        // Rebuilt from scratch on each call, so entries gone from the code history disappear here
        // too.
        hisItems.clear()
        val fillHistory = { _ : Int ->
            if(LinkData.getCodeHistoryAll().size > 0) {
                val codeHistoryAll = LinkData.getCodeHistoryAll()
                // Market types 1 and 2 are dropped in every case. Type 7 is dropped only for an
                // OptionContract whose isKosdaqWeekly is true; any other type-7 entry is kept.
                codeHistoryAll.forEach { x ->
                    val marketType = x.marketType
                    // 시장구분 '1', '2'와 위클리 코스닥 종목('7')은 제외
                    if(marketType != '1' && marketType != '2'
                            && (marketType != '7' || x !is OptionContract || !x.isKosdaqWeekly)) {
                        // Entries take the history key as group id and the item's divName as name,
                        // or empty text when ItemMaster has no entry.
                        hisItems.add(WatchItem(WatchConstants.GRPKEY_HIS, x.code, "", "", "", x.marketType.toString(),
                                ItemMaster.getCodeItem(x.code)?.divName ?: "", WatchConstants.TYPE_ITEM))
                    }
                }
            }
        }
        fillHistory(0)

        return this
    }

    fun makeSpecialGroup() : WatchListManager {
        // A missing name mapping becomes an empty group name.
        val specialGroupName = WatchConstants.specialGroup[WatchConstants.GRPKEY_HIS]
        // grpid = GRPKEY_HIS, order = 0으로 고정
        historyGroups.add(WatchGroup(0, specialGroupName ?: "", WatchConstants.GRPKEY_HIS))

        // set for sub type
        val subItem = WatchItem(getHistory().grpid, "", WatchConstants.HIS_GRP_STOCK, "", "", "", "", WatchConstants.TYPE_MEMO)
        // Each key maps either to subItem itself or to a copy made with a different HIS_GRP_
        // constant.
        specialItemsByType = mapOf(Pair(1, subItem),
                Pair(2, subItem.copy(WatchConstants.HIS_GRP_ELW)),
                Pair(4, subItem.copy(WatchConstants.HIS_GRP_FUTURE)),
                Pair(8, subItem.copy(WatchConstants.HIS_GRP_OPTION)),
                Pair(32, subItem.copy(WatchConstants.HIS_GRP_GTS_STOCK)),
                Pair(1024, subItem.copy(WatchConstants.HIS_GRP_GTS_FUOP)))
        return this
    }

    fun readIntrInfo(br : BufferedReader) {
        // The first line must exist. A V= prefix gives the version and that line is consumed;
        // otherwise the first line is treated as data with version 0.
        var hline : String? = br.readLine()
        var version = 0
        if(hline!!.startsWith("V=")) {
            version = Integer.parseInt(hline!!.substring(2))
            hline = br.readLine()
        }

        // Version 0 data uses DELIMETR2, and any other version uses NEWDELIMETR2.
        val delimtr = if(version == 0) WatchConstants.DELIMETR2 else WatchConstants.NEWDELIMETR2

        lateinit var group : WatchGroup
        while(hline != null) {
            if(hline.isBlank()) {
                hline = br.readLine()
                continue
            }

            val prefix = hline.substring(0,1)
            if(prefix == WatchConstants.COMMENT) {
                hline = br.readLine()
                continue
            }
            val t = hline.split(delimtr).toMutableList()
            // Group record fields are order, name, id and a flag that is true only for 1. Fields 5
            // and 6, when present, set the cloud version.
            if(t[0] == "0") {
                group = WatchGroup(
                        Integer.parseInt(t[1]),
                        t[2],
                        t[3],
                        t[4] == "1")
                if(t.size >= 7) {
                    group.setCloudVersion(t[5], t[6])
                }
                watchGroups.add(group)
            } else {
                // Any other record is an item for the most recent group. An item read before any
                // group hits the unset lateinit inside the try below, so it is logged and skipped.
                val grpStr = t[1]
                // A code found in upjongMap is replaced by its krxCode before the item is built.
                AppConfig.upjongMap?.let {
                    if(it.containsKey(t[2])) {
                        t[2] = AppConfig.upjongMap[t[2]]?.krxCode.toString()
                    }
                }
                // A malformed item line, such as one with too few fields or a non-numeric type, is
                // logged and skipped, and reading continues.
                try {
                    group.items.add(WatchItem(grpStr, t[2], t[3], t[4], t[5], t[6], t[7], Integer.parseInt(t[8])))
                } catch (e : Exception) {
                    AppLogger.w(logTag, "=== readIntrInfo Exception > line: [$hline], exception [$e]")
                    ResizeUtil.addCustomLog("intrerror_read", "readIntrInfo > errorline_string [$hline] error [$e]")
                }
            }
            hline = br.readLine()
        }
    }

    internal fun readWatchInfo(br : BufferedReader) {
        var hline : String? = br.readLine()
        lateinit var group : WatchGroup
        while(hline != null) {
            if(!hline.isBlank()) {
                val prefix = hline.substring(0,1)
                if(prefix != WatchConstants.COMMENT) {
                    val t = hline.split(WatchConstants.DELIMETR1).toMutableList()
                    // Group record with at least four fields. A one-digit id is padded, e.g. 5
                    // becomes 05, and every group gets order 0.
                    if(WatchConstants.GRP == t[0] && t.size >= 4) {
                        val grpid = if(t[3].length == 1) "0" + t[3] else t[3]
                        group = WatchGroup(0, t[2], grpid)
                        // The cloud version comes from AppConfig under cloudKeyHeader plus the id.
                        // It is applied only when the value splits into exactly two parts.
                        if(::cloud.isInitialized) {
                            val version = AppConfig.getString("${cloud.cloudKeyHeader}$grpid", "")
                            if(version != null) {
                                val v = version.split(WatchConstants.DELIMETR1)
                                if(v.size == 2) {
                                    group.setCloudVersion(v[0], v[1])
                                }
                            }
                        }
                        watchGroups.add(group)
                    } else if(WatchConstants.ITEM == t[0] && t.size >= 8) {
                        // 이름이 비어 있으면 메모 항목(type 1)
                        val type = if(t[6].isEmpty() && t[2] != "3333") 1 else 0
                        // Item records need at least eight fields and attach to the latest group,
                        // with codes remapped through upjongMap as in readIntrInfo. Code 3333
                        // stays type 0 even with an empty name.
                        AppConfig.upjongMap?.let {
                            if(it.containsKey(t[2])) {
                                t[2] = AppConfig.upjongMap[t[2]]?.krxCode.toString()
                            }
                        }
                        try {
                            group.items.add(WatchItem(group.grpid, t[2], t[3], t[4], t[5], t[6], t[7], type))
                        } catch (e : Exception) {
                            AppLogger.w(logTag, "=== readWatchInfo Exception > line: [$hline], exception [$e]")
                            ResizeUtil.addCustomLog("intrerror_read", "readWatchInfo > errorline_string [$hline] error [$e]")
                        }
                    }
                }
            }
            hline = br.readLine()
        }
    }

    /**
     * Writes the groups and their items to DebugLog without changing any state; test2 logs only
     * the group lines, with their order values.
     */
    fun test() {
        DebugLog.log("test start ------------------------------------------------------${watchGroups.size}")

        watchGroups.forEach { x ->
            DebugLog.log("id : ${x.grpid}, name : ${x.name}, count : ${x.items.size}")
            DebugLog.log("------------------------------------------------------")
            x.items.forEach { z ->
                DebugLog.log(" code : ${z.code}, name : ${z.name}, market : ${z.market}, memo : ${z.memo}")
            }
            DebugLog.log("test end ------------------------------------------------------")
        }
    }

    fun test2() {
        DebugLog.log("test start ------------------------------------------------------${watchGroups.size}")

        watchGroups.forEach { x ->
            DebugLog.log("id : ${x.grpid}, name : ${x.name}, order : ${x.order}, count : ${x.items.size}")
        }
        DebugLog.log("test end ------------------------------------------------------")
    }

    fun killCloud() {
        // Clears the login link data and the value set through NetConstants.setJuminNo, switches
        // both cloud settings off and sends message 75 to the main view. useCloud on this instance
        // is not recomputed here.
        LinkData.setData("&LOGIN_TYPE", "")
        LinkData.setData("&LOGIN_STATE", "")
        AppConfig.setInterestCloudUse(false)
        AppConfig.setAccountCloudUse(false)
        NetConstants.setJuminNo("")
        if(ResizeUtil.getIMainView() != null) {
            ResizeUtil.getIMainView()?.let{
                it.sendMessage(75, null)
            }
        }
    }

    fun saveGroupItemCloud(grp : WatchGroup) : Observable<String>? {
        // Returns null when cloud use is off, so callers must handle a missing Single.
        return if(useCloud == true) {
            cloud.changeGroupItem(grp, true)
        } else { null }
    }

    // end file io

    fun restoreOldIntr() : Boolean {
        // Runs only when the WATCHCONFIG key exists. It replaces the in-memory groups with that
        // data, saves them in the current format and, with cloud on, exports everything.
        if(appContext.getSharedPreferences(WatchConstants.WATCHCONFIG, Context.MODE_PRIVATE).contains(WatchConstants.WATCHITEMINFO)) {
            clearAll()
            val authAndPass = appContext.getSharedPreferences(WatchConstants.WATCHCONFIG, Context.MODE_PRIVATE).getString(WatchConstants.WATCHITEMINFO, "")
            val watchGroupInfoByte : ByteArray = authAndPass?.toByteArray()!!
            try {
                ByteArrayInputStream(watchGroupInfoByte).use {
                    `in` -> InputStreamReader(`in`, Charset.defaultCharset().name()).use {
                        fin -> BufferedReader(fin).use {
                        br -> readWatchInfo(br)
                    }
                }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            save()

            if(useCloud == true) {
                // The export result is ignored.
                exportAllCloud().subscribe { _ -> }
            }
            return true
        } else {
            return false
        }
    }

    fun addDownloadGroup(grpid : String, grpName : String, order : Int) {
        downloadGroups.add(WatchGroup(order, grpName, grpid))
    }

    fun getDownloadedGroupList() : String {
        val temp = StringBuilder()

        // Joins id.name pairs with DELIMETR2 and then drops the leading delimiter with
        // substring(1), which removes exactly one character. Example: 01/A and 02/B give 01.A,
        // then the delimiter, then 02.B.
        downloadGroups.forEach { x ->
            temp.append("${WatchConstants.DELIMETR2}${x.grpid}.${x.name}")
        }

        val t = temp.toString()

        // No download groups yields empty text.
        return if(t.isEmpty()) "" else t.substring(1)
    }

    fun clearDownloadGroup() : WatchListManager {
        downloadGroups.clear()
        return this
    }

    fun getGroupAndItemByString() : String {
        val sb = StringBuilder()

        // Each group contributes its name and a delimiter, followed by its items rendered with
        // DELIMETR2.
        watchGroups.forEach { x ->
            sb.append("${x.name}${WatchConstants.DELIMETR2}")
            sb.append(x.items.forEach { z ->
                sb.append(z.toString(WatchConstants.DELIMETR2))
            })
        }

        return sb.toString()
    }

}
