package com.norsania.mi.ocr

import com.cyvera.corelib.data.tr.E9325
import com.cyvera.corelib.data.tr.E9326
import com.cyvera.corelib.data.tr.E9327
import com.cyvera.corelib.data.tr.E9328
import com.cyvera.corelib.data.tr.E9329
import com.cyvera.corelib.data.transaction.E9324
import com.cyvera.corelib.shared.watch.WatchConstants
import com.cyvera.corelib.shared.watch.WatchListManager

/**
 * Keeps the watch-list groups of WatchListManager in step with the user's copy on the server,
 * through the cloud group TRs: E9326 lists the groups with their versions, E9325 gives one
 * group's version, E9327 one group's items, E9324 saves (work "E") or deletes (work "D") one
 * group, E9328 saves the order of all groups and E9329 deletes them all. Local changes are
 * queued by addChangeForCloud/delGroupForCloud and sent by saveCloud. Each result is JOB_DONE,
 * or IS_NULL when the server holds no such group; a failed request ends in an error.
 */
class CloudGroupSync private constructor() {
    companion object {
        private val instance = CloudGroupSync()

        @JvmStatic
        fun get(): CloudGroupSync = instance
    }

    /** Set when the session user changed, so the cloud versions kept locally no longer hold. */
    var needCloudClear = false

    /** Set when a load replaced local groups or items; WatchListManager resets it. */
    var changed = false

    /** Preference key prefix of a group's cloud version ("date|time"), read with the old WATCHCONFIG data. */
    val cloudKeyHeader = "intr_cloud_version_"

    private val changedGroups = LinkedHashSet<String>()
    private val deletedGroups = LinkedHashSet<String>()
    private var reorder = false
    private var lastError = ""

    fun setCloudResetState(reset: Boolean) {
        needCloudClear = reset
    }

    /** Drops the queued changes. */
    fun clear() {
        changedGroups.clear()
        deletedGroups.clear()
        reorder = false
    }

    /** Forgets the queued changes and the cloud version of every group, so the next load takes all. */
    fun clearCloudInfo() {
        clear()
        WatchListManager.get().watchGroups.forEach { it.clearVersion() }
    }

    fun addChangeForCloud(grp: WatchGroup, job: String): CloudGroupSync {
        if (job == WatchConstants.REORDER) {
            reorder = true
        } else {
            changedGroups.add(grp.grpid)
        }
        return this
    }

    fun delGroupForCloud(grp: WatchGroup): CloudGroupSync {
        changedGroups.remove(grp.grpid)
        deletedGroups.add(grp.grpid)
        return this
    }

    /** Sends the queued changes: deleted groups, changed groups, then the order. */
    fun saveCloud() {
        val manager = WatchListManager.get()
        val trs = ArrayList<TrBase>()
        deletedGroups.forEach { trs.add(groupTr("D", WatchGroup(0, "", it))) }
        changedGroups.forEach { id -> manager.getGroup(id)?.let { trs.add(groupTr("E", it)) } }
        if (reorder) {
            trs.add(orderTr(manager.watchGroups))
        }
        clear()
        inTurn(trs, ::send) { }
    }

    /** Phone to cloud: deletes the server's groups, then sends every group and their order. */
    fun exportAll(): Single<String> = Single.create<String> { emitter ->
        val groups = WatchListManager.get().watchGroups
        val trs = ArrayList<TrBase>()
        trs.add(E9329().apply {
            (input as E9329.INPUT).apply {
                reg_no_engbz1 = "S"
                jumin_no = AppConfig.getSessionJuminEnc()
                work_gbz1 = "D"
            }
        })
        groups.forEach { trs.add(groupTr("E", it)) }
        trs.add(orderTr(groups))
        clear()
        inTurn(trs, ::send) { ok -> finish(emitter, ok, WatchConstants.JOB_DONE) }
    }

    /** Cloud to phone: the server's groups replace the local ones. */
    fun importAll(): Single<String> = Single.create<String> { emitter ->
        listGroups { list ->
            if (list == null) {
                finish(emitter, false, "")
            } else if (list.isEmpty()) {
                finish(emitter, true, WatchConstants.IS_NULL)
            } else {
                receiveGroups(list, true) { ok -> finish(emitter, ok, WatchConstants.JOB_DONE) }
            }
        }
    }

    /** The server's group list, as the download list of WatchListManager (for choosing what to import). */
    fun downloadGroups(): Single<String> = Single.create<String> { emitter ->
        listGroups { list ->
            if (list == null) {
                finish(emitter, false, "")
            } else {
                val manager = WatchListManager.get().clearDownloadGroup()
                list.forEach { manager.addDownloadGroup(it.g_noz2, it.g_namez20, it.g_orderz2.toIntOrNull() ?: 0) }
                finish(emitter, true, if (list.isEmpty()) WatchConstants.IS_NULL else WatchConstants.JOB_DONE)
            }
        }
    }

    /**
     * Loads the server's groups: the list and order always, the items of the groups whose version
     * differs (of all groups when all is true). The Int is 0 once done.
     */
    fun loadGroups(all: Boolean): Single<Pair<Int, String>> = Single.create<Pair<Int, String>> { emitter ->
        listGroups { list ->
            if (list == null) {
                emitter.onError(Throwable(lastError))
            } else if (list.isEmpty()) {
                emitter.onSuccess(Pair(0, WatchConstants.IS_NULL))
            } else {
                receiveGroups(list, all) { ok ->
                    if (ok) emitter.onSuccess(Pair(0, WatchConstants.JOB_DONE)) else emitter.onError(Throwable(lastError))
                }
            }
        }
    }

    /** Loads the items of one group when its version on the server differs from the local one. */
    fun loadGroup(grpid: String): Single<String> = Single.create<String> { emitter ->
        val tr = E9325()
        (tr.input as E9325.INPUT).apply {
            reg_no_engbz1 = "S"
            jumin_no = AppConfig.getSessionJuminEnc()
            g_noz2 = grpid
        }
        send(tr) { ok ->
            val out = tr.output as E9325.OUTPUT
            val manager = WatchListManager.get()
            val grp = manager.getGroup(grpid)
            if (!ok) {
                finish(emitter, false, "")
            } else if (out.g_noz2.isEmpty() || grp == null) {
                finish(emitter, true, WatchConstants.IS_NULL)
            } else if (!grp.isNeedUpdate(out.ins_ymdz8, out.ins_timez9)) {
                finish(emitter, true, WatchConstants.JOB_DONE)
            } else {
                loadItems(grp) { loaded ->
                    if (loaded) manager.save()
                    finish(emitter, loaded, WatchConstants.JOB_DONE)
                }
            }
        }
    }

    /** Takes the chosen server groups (id, name) with their items into the local list. */
    fun importGroupItem(idAndNames: List<Pair<String, String>>): Single<String> = Single.create<String> { emitter ->
        val manager = WatchListManager.get()
        val groups = idAndNames.mapNotNull { (id, name) ->
            manager.getGroup(id) ?: manager.addGroup(id, name, manager.watchGroups.size.toString())
        }
        inTurn(groups, ::loadItems) { ok ->
            manager.save()
            finish(emitter, ok, WatchConstants.JOB_DONE)
        }
    }

    /** Sends the local groups of these ids to the server. */
    fun exportGroupItem(ids: List<String>): Single<String> = Single.create<String> { emitter ->
        val manager = WatchListManager.get()
        val trs = ids.mapNotNull { id -> manager.getGroup(id)?.let { groupTr("E", it) } }
        inTurn(trs, ::send) { ok -> finish(emitter, ok, WatchConstants.JOB_DONE) }
    }

    /** Sends the order of the local groups; a change from the sector list (upjongChanged) stays local. */
    fun changeGroupOrder(upjongChanged: Boolean): Single<String> = Single.create<String> { emitter ->
        if (upjongChanged) {
            finish(emitter, true, WatchConstants.JOB_DONE)
        } else {
            reorder = false
            send(orderTr(WatchListManager.get().watchGroups)) { ok -> finish(emitter, ok, WatchConstants.JOB_DONE) }
        }
    }

    /** Sends one group now, or queues it for saveCloud. */
    fun changeGroupItem(grp: WatchGroup, now: Boolean): Single<String> = Single.create<String> { emitter ->
        if (now) {
            changedGroups.remove(grp.grpid)
            send(groupTr("E", grp)) { ok -> finish(emitter, ok, WatchConstants.JOB_DONE) }
        } else {
            addChangeForCloud(grp, WatchConstants.CHANGE)
            finish(emitter, true, WatchConstants.JOB_DONE)
        }
    }

    private fun finish(emitter: SingleEmitter<String>, ok: Boolean, result: String) {
        if (ok) emitter.onSuccess(result) else emitter.onError(Throwable(lastError))
    }

    /** Requests one TR; next hears whether it succeeded. A saved group takes the version the server gave it. */
    private fun send(tr: TrBase, next: (Boolean) -> Unit) {
        val id = tr.request { isError ->
            if (isError) {
                lastError = tr.errorMessage
            } else if (tr is E9324) {
                val out = tr.output as E9324.OUTPUT
                WatchListManager.get().getGroup((tr.input as E9324.INPUT).g_noz2)
                        ?.setCloudVersion(out.ins_ymdz8, out.ins_ymdz9)
            }
            next(!isError)
        }
        if (id < 0) {
            lastError = tr.errorMessage
            next(false)
        }
    }

    /** Runs step on each item in turn, stopping at the first failure. */
    private fun <T> inTurn(items: List<T>, step: (T, (Boolean) -> Unit) -> Unit, done: (Boolean) -> Unit) {
        fun at(index: Int) {
            if (index >= items.size) {
                done(true)
            } else {
                step(items[index]) { ok -> if (ok) at(index + 1) else done(false) }
            }
        }
        at(0)
    }

    /** The server's group list (E9326), or null when the request failed. */
    private fun listGroups(result: (List<E9326.ItemInfo>?) -> Unit) {
        val tr = E9326()
        (tr.input as E9326.INPUT).apply {
            reg_no_engbz1 = "S"
            jumin_no = AppConfig.getSessionJuminEnc()
        }
        send(tr) { ok -> result(if (ok) (tr.output as E9326.OUTPUT).itemList else null) }
    }

    /**
     * Makes the local groups those of the list, in its order, and loads the items of the groups
     * that are new or whose version differs (all of them when all is true); then saves.
     */
    private fun receiveGroups(list: List<E9326.ItemInfo>, all: Boolean, done: (Boolean) -> Unit) {
        val manager = WatchListManager.get()
        val stale = ArrayList<WatchGroup>()
        val groups = list.map { info ->
            val grp = manager.getGroup(info.g_noz2) ?: WatchGroup(0, info.g_namez20, info.g_noz2)
            grp.name = info.g_namez20
            grp.order = info.g_orderz2.toIntOrNull() ?: 0
            if (all || grp.isNeedUpdate(info.ins_ymdz8, info.ins_timez9)) {
                stale.add(grp)
            }
            grp
        }
        manager.watchGroups.clear()
        manager.watchGroups.addAll(groups)
        manager.sort()
        inTurn(stale, ::loadItems) { ok ->
            manager.save()
            done(ok)
        }
    }

    /** Replaces the items of a group with the server's (E9327) and keeps the server's version. */
    private fun loadItems(grp: WatchGroup, done: (Boolean) -> Unit) {
        val tr = E9327()
        (tr.input as E9327.INPUT).apply {
            reg_no_engbz1 = "S"
            jumin_no = AppConfig.getSessionJuminEnc()
            g_noz2 = grp.grpid
        }
        send(tr) { ok ->
            if (ok) {
                val out = tr.output as E9327.OUTPUT
                grp.items.clear()
                out.itemList.forEach { info ->
                    val type = info.item_gbz1.toIntOrNull() ?: 0
                    val code = ItemMaster.getCodeItem(info.issue_cdz15)
                    grp.items.add(
                        if (code != null) {
                            WatchItem(grp.grpid, code.code, info.blank_memoz200, info.avg_pricez12,
                                    info.balance_amtz8, code.marketType.toString(), code.name, type)
                        } else {
                            WatchItem(grp.grpid, info.issue_cdz15, info.blank_memoz200, info.avg_pricez12,
                                    info.balance_amtz8, "", "", type)
                        })
                }
                grp.setCloudVersion(out.ins_ymdz8, out.ins_timez9)
                grp.updateWatchTimeStamp()
                changed = true
            }
            done(ok)
        }
    }

    /** E9324 for one group: work "E" saves it with its items, "D" deletes it. */
    private fun groupTr(work: String, grp: WatchGroup): E9324 {
        val tr = E9324()
        (tr.input as E9324.INPUT).apply {
            work_gbz1 = work
            reg_no_engbz1 = "S"
            jumin_no = AppConfig.getSessionJuminEnc()
            com_gbz2 = SystemUtil.getConnMediaCode()
            g_noz2 = grp.grpid
            g_orderz2 = String.format("%02d", grp.order)
            g_namez20 = grp.name
            grp.items.forEachIndexed { i, item ->
                list.add(E9324.ItemInfo(String.format("%03d", i + 1),
                        if (item.code.isEmpty() && !item.isMemo) "1" else "0", item.type.toString(),
                        item.code, item.memo, item.avgPrice, item.balanceQty))
            }
        }
        return tr
    }

    /** E9328: the id, order and name of every group. */
    private fun orderTr(groups: List<WatchGroup>): E9328 {
        val tr = E9328()
        (tr.input as E9328.INPUT).apply {
            reg_no_engbz1 = "S"
            jumin_no = AppConfig.getSessionJuminEnc()
            g_cntz4 = String.format("%04d", groups.size)
            groups.forEach { list.add(E9328.ItemInfo(it.grpid, String.format("%02d", it.order), it.name)) }
        }
        return tr
    }
}
