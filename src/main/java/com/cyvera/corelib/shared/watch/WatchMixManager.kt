/*
 * Keeps the ordered mix of cards and groups for the watch screen, built from category and card
 * definitions plus a saved mix list. load() clears the lists, reads the saved mix, reads
 * categories and cards from shared storage with a file fallback, and marks which cards are in the
 * mix. reload() then either rebuilds the mix from default cards plus the watch list, on first use
 * or cloud sync, or reconciles existing group entries with the group list, and saves. insert,
 * delete, move and update change only memory until save() runs, and most do nothing unless
 * isLoaded is set. One instance lives in the companion holder, and a watcher event reloads it when
 * a job finishes.
 */
package com.cyvera.corelib.shared.watch

import android.content.Context
import com.norsania.mi.ocr.DisposableManager
import com.norsania.mi.ocr.SingletonHolder as InstanceHolder
import com.norsania.mi.ocr.WatchCard
import com.norsania.mi.ocr.WatchCategory
import com.norsania.mi.ocr.WatchGroup
import com.norsania.mi.ocr.DebugLog as WatchLog
import java.io.BufferedReader

class WatchMixManager(ctx: Context) : WatchStorage(ctx) {

    private val watchMix = arrayListOf<WatchMix>()
    /**
     * Replaced by a new list on each successful category load, so a list taken earlier from
     * getWatchCards() stops tracking later loads.
     */
    private var watchCards = arrayListOf<WatchCard>()
    private val watchCategories = arrayListOf<WatchCategory>()
    private var watchMixRef = watchMix
    private var watchCardsRef = watchCards
    private var watchCategoriesRef = watchCategories

    /**
     * A missing prefs value counts as first use; save() turns this off by writing NO.
     */
    private var firstUse: Boolean = false

    /**
     * Set only by checkCloud() and read by reload() to choose between rebuilding and reconciling
     * the mix.
     */
    private var needsCloudSync: Boolean = false

    init {
        // Read the first-use flag from shared prefs.
        appContext.getSharedPreferences(WatchConstants.WATCHCONFIG, Context.MODE_PRIVATE)
            .let { sp ->
                firstUse = sp.getString(WatchConstants.FIRST_USE, WatchConstants.YES) == WatchConstants.YES
            }
        // Reload the lists when the watcher reports a finished job.
        DisposableManager.get().add(WatchMaster.get(appContext).watcher.subscribe { str ->
            onJobDone(this, str as String)
        })
    }

    // Entry point: load the mix list, then reconcile it with the categories and cards.
    fun load(): WatchMixManager {
        // Later calls do nothing until isLoaded is reset, which onJobDone does before calling load
        // again.
        if (isLoaded)
            return this

        resetLists()
        // The saved mix is read before the cards so that checkUpdate can match mix ids against
        // card keys.
        clear().loadWatchMix()

        // Without categories no card can be attached, so checkUpdate is skipped and reload works
        // with an empty card list.
        if (loadCategories()) {
            loadCards()

            var list = arrayListOf<WatchCard>()
            watchCategories.forEach{ list.addAll(it.cards) }
            watchCards = ArrayList(list)

            checkUpdate()
        }

        // reload always saves, so every real load rewrites the mix file and clears the first-use
        // flag.
        reload()

        isLoaded = true

        return this
    }

    fun clear(): WatchMixManager {
        watchMix.clear()
        return this
    }

    /**
     * Removes entries of any type with this id and writes the file at once, unlike delete().
     */
    fun delCardForever(cardkey: String) {
        watchMix.removeAll { i -> i.mixid == cardkey }
        save()
    }

    private fun resetLists() {
        checkCloud()
        watchCategories.forEach { it.cards.clear() }
        watchCategories.clear()
        watchCards.clear()
        watchMix.clear()
    }

    private fun loadWatchMix() {
        readFromShared(WatchConstants.WATCHMIX_FILE) { wm ->
            parseWatchMix(this, wm)
        }
    }


    private fun readWatchCard(bf: BufferedReader) {
        var line = bf.readLine()
        while (line != null) {
            // isNotBlank guarantees at least one character, so substring(0, 1) cannot fail when
            // checking for a comment line.
            if (line.isNotBlank() && line.substring(0, 1) != WatchConstants.COMMENT) {
                // A line needs at least 13 fields or indexing throws IndexOutOfBoundsException;
                // field 1 must match a loaded category key, otherwise the card is dropped.
                var parent = line.split(WatchConstants.DELIMETR1)
                var category = watchCategories.firstOrNull { c -> c.key == parent[1] }
                var enable = false
                if (category != null) {
                    // A card starts enabled only when fields 4 and 10 are both "Y", e.g. "Y" and
                    // "N" gives false.
                    if (parent[4] == "Y" && parent[10] == "Y")
                        enable = true

                    // The two-character sequence backslash-n in the stored name becomes a real
                    // line break.
                    category.cards.add(WatchCard(parent[0], parent[1], // Key
                            parent[2].replace("\\n", "\n"), // name
                            enable, parent[3], parent[4], parent[5],
                            parent[6], parent[7],parent[8],parent[9],
                            parent[10], parent[11], parent[12]))
                }
            }

            line = bf.readLine()
        }
    }
    private fun readWatchCategory(bf: BufferedReader) {
        var line = bf.readLine()
        while (line != null) {
            if (line.isNotBlank() && line.substring(0, 1) != WatchConstants.COMMENT) {
                var parent = line.split(WatchConstants.DELIMETR1)
                // Needs at least two fields per line; categories are appended with no duplicate
                // check.
                watchCategories.add(WatchCategory(parent[0], parent[1]))
            }
            line = bf.readLine()
        }
    }


    // Decide if cloud mode should override local lists this run.
    fun checkCloud() {
        val dm = WatchListManager.get()
        // The cloud setting counts only during first use, while a changed cloud user forces a sync
        // on any run; with no list manager both are false.
        var cloudFlag = if (firstUse && (dm?.getUseCloud() ?: false)) true else false
        var userChanged = dm?.isCloudUserChanged() ?: false

        needsCloudSync = cloudFlag || userChanged
    }

    fun reload() {
        checkCloud()

        if (firstUse || needsCloudSync) {
            watchMix.clear()
            // Every card is first cleared, then only cards with useyn "Y" and default "Y" are
            // marked used and appended; e.g. useyn "Y" with default "N" stays out of the mix.
            watchCards.forEach {
                it.used = false
                if (it.useyn == "Y" && it.default == "Y") {
                    it.used = true
                    addCard(it)
                }
            }
            // Groups are placed among the fresh card entries, orders renumbered and the result
            // saved.
            applyWatchList()
        } else {
            // Existing mix order is kept and only group entries are synced with the current group
            // list.
            applyGroupList()
        }
        isLoaded = true
    }

    /**
     * Returns true whenever loaded, even if no card has this key; only the used flag changes, the
     * mix and the file do not.
     */
    fun update(cardKey: String, value: Boolean = false): Boolean {
        if (isLoaded) {
            getWatchCards().firstOrNull { i -> i.cardKey == cardKey }?.apply {
                used = value
            }
            return true
        }
        return false
    }

    /**
     * Same behaviour as update(): sets the used flag of the first card with this key.
     */
    fun updateByKey(cardKey: String, value: Boolean = false): Boolean {
        if (isLoaded) {
            getWatchCards().firstOrNull { i -> i.cardKey == cardKey }?.apply {
                used = value
            }
            return true
        }
        return false
    }

    fun getWatchMix() : ArrayList<WatchMix> {
        return watchMix
    }

    fun getWatchCards(): ArrayList<WatchCard> {
        return watchCards
    }
    fun getWatchCat(): ArrayList<WatchCategory> {
        return watchCategories
    }

    fun checkUpdate(): WatchMixManager {
        // A card counts as used when any mix entry, of any type, has its key as mixid, and that
        // entry takes the card's screen and svctype.
        watchCards.forEach { cf ->
            watchMix.firstOrNull { i -> i.mixid == cf.cardKey }.let { i ->
                if (i != null) {
                    cf.used = true
                    i.screen = cf.screen
                    i.svctype = cf.svctype
                } else if (!firstUse)
                    // On first use an unmatched card keeps whatever used value it already had.
                    cf.used = false
            }
        }
        // Card entries whose key no longer exists are flagged isdeleted rather than removed; group
        // entries are left alone.
        watchMix.filter { i -> i.type == WatchConstants.TYPECARD }.forEach { mi ->
            mi.isdeleted = watchCards.firstOrNull { i -> i.cardKey == mi.mixid } == null
        }

        return this
    }

    fun save(): WatchMixManager {
        // Entries are concatenated in list order with nothing added between them; an empty mix
        // writes an empty string.
        writeToFile(WatchConstants.WATCHMIX_FILE, watchMix.fold("") { str, item ->
            str + item.toSaveString(WatchConstants.DELIMETR2)
        })
        // After any save the next reload takes the reconcile path unless the cloud user changed.
        setFirstUseFlag(WatchConstants.NO)

        return this
    }

    /**
     * apply() writes the preference asynchronously, while the in-memory flag changes at once and
     * is true only for YES.
     */
    fun setFirstUseFlag(firstUse: String) {
        appContext.getSharedPreferences(WatchConstants.WATCHCONFIG, Context.MODE_PRIVATE)
            .let { sp ->
                sp.edit().apply {
                    putString(WatchConstants.FIRST_USE, firstUse)
                    apply()
                }
                this.firstUse = firstUse == WatchConstants.YES
            }
    }

    fun reordering(mixinfo: String) {
        ("0" + WatchConstants.DELIMETR2 + "0" + WatchConstants.DELIMETR2 + "0" + WatchConstants.DELIMETR1 + mixinfo) // dummy header
                .split(WatchConstants.DELIMETR1).drop(1).forEach {
                    // entries are not applied
                }
    }

    fun insert(type: Int, mixId: String, name: String, atTop: Boolean = false, screen: String = "", subKey: String = "", svcType: String = "1"): WatchMix? {
        if (isLoaded) {
            // Orders here are one-based: with three entries ordered 1 to 3, a top insert gives the
            // new entry 1 and shifts the others to 2 to 4, while an append gives 4.
            var mi = WatchMix(type, mixId, name, screen, svcType, subKey, if (atTop) 1 else watchMix.size + 1)
            if (atTop) {
                watchMix.forEach {
                    it.order += 1
                }
                watchMix.add(0, mi)
            }
            else
                watchMix.add(mi)

            return mi
        }
        return null
    }

    /**
     * Returns true whenever loaded, even if nothing matched, and renumbers the remaining entries 1
     * to n.
     */
    fun delete(type: Int, mixId: String): Boolean {
        if (isLoaded) {
            watchMix.removeAll { i -> i.type == type && i.mixid == mixId }
            var index = 0
            watchMix.forEach {
                it.order = ++index
            }

            return true
        }
        return false
    }
    /**
     * Drops every group entry without checking isLoaded and without saving.
     */
    fun deleteWatchMix(): WatchMixManager {
        watchMix.removeAll { i -> i.type == WatchConstants.TYPEGROUP }

        return this
    }

    /**
     * newPos indexes the list after removal and must be within 0..size, else add throws; e.g.
     * moving the first of three entries to 2 puts it last, then orders become 1 to 3.
     */
    fun move(type: Int, id: String, newPos: Int): WatchMixManager {
        if (isLoaded) {
            watchMix.firstOrNull { i -> i.mixid == id && i.type == type }.let { i ->
                if (i != null) {
                    watchMix.removeAll { i -> i.mixid == id && i.type == type }
                    watchMix.add(newPos, i)
                }
            }
            var order = 0
            watchMix.forEach {
                it.order = ++order
            }

            return this
        }
        return this
    }

    /**
     * Logs every category with its cards, then every mix entry, adding the id line for group
     * entries.
     */
    fun test() {
        WatchLog.log("test start ------------------------------------------------------ " + watchCategories?.size)
        watchCategories?.forEach {
            WatchLog.log(it.toString(WatchConstants.DELIMETR2))
            it.cards.forEach {
                WatchLog.log(it.toString(WatchConstants.DELIMETR2))
            }
        }
        WatchLog.log("----------------------------------------------------------------- " + watchMix?.size)
        watchMix?.forEach {
            WatchLog.log(it.toString("^"))
            if (it.type == WatchConstants.TYPEGROUP)
                WatchLog.log("" + it.mixid)
        }
        WatchLog.log("test end --------------------------------------------------------")
    }

    fun test2() {
        WatchLog.log("test start ------------------------------------------------------")
        var list = arrayListOf<WatchCard>()
        watchCategories.forEach{ list.addAll(it.cards) }
        list.forEach {
            WatchLog.log(it.toString("       "))
        }
        WatchLog.log("test end --------------------------------------------------------")
    }

    /**
     * Renames the first group entry with this id in memory only; returns false if none exists.
     */
    fun updateGroupName(grpid: String, grpname: String): Boolean {
        getWatchMix().firstOrNull { i -> i.type == WatchConstants.TYPEGROUP && i.mixid == grpid }?.let {
            it.name = grpname
            return true
        }
        return false
    }

    companion object {
        private var instanceHolder = InstanceHolder<WatchMixManager, Context>(::WatchMixManager)

        @JvmStatic
        fun get(): WatchMixManager {
            // Throws NullPointerException if the holder has no instance yet.
            return instanceHolder.getInstance()!!
        }

        @JvmStatic
        fun initInstance(ctx: Context): WatchMixManager {
            // Discards the previous holder, so get() afterwards uses whatever this new holder
            // produces.
            instanceHolder = InstanceHolder(::WatchMixManager)
            return instanceHolder.initInstance(ctx)
        }

        private fun parseWatchMix(manager: WatchMixManager, br: BufferedReader) {
            var line = br.readLine()
            while (line != null) {
                if (!line.isBlank() && line.substring(0, 1) != WatchConstants.COMMENT) {
                    // Each line needs eight fields; fields 0 and 6 must parse as integers or toInt
                    // throws NumberFormatException.
                    var parent = line.split(WatchConstants.DELIMETR2)
                    var mix = WatchMix(parent[0].toInt(), parent[1], parent[2].replace("\\n", "\n"),
                            parent[3], parent[4], parent[5], parent[6].toInt(), parent[7] == "1")

                    manager.watchMix.add(mix)
                }
                line = br.readLine()
            }
        }

        // When a job completes, rebuild the lists of a loaded manager.
        private fun onJobDone(manager: WatchMixManager, typeName: String) {
            // Other event names are ignored; a manager that was never loaded is not loaded here,
            // but the disposables are still cleared.
            if (typeName == WatchConstants.JOB_DONE) {
                if (manager.isLoaded) {
                    manager.isLoaded = false
                    manager.load()
                }
                DisposableManager.get().clear()
            }
        }
    }

    private fun loadCategories(): Boolean {
        var status = loadCategoriesFromShared()

        if (!status) {
            // The file is read only when shared storage gave no categories, so the two sources are
            // never merged.
            readFromFile(WatchConstants.WATCHCATEGORY_FILE, this::readWatchCategory)
            if (watchCategories.size > 0)
                status = true
        }

        return status
    }

    private fun loadCards() {
        loadCardsFromShared()

        var result = 0
        if (watchCategories.isNotEmpty())
            watchCategories.forEach { c ->  if (c.cards.size != 0) result++ }

        // The card file is read only when no category received any card from shared storage;
        // partial shared data is kept as is.
        if (result == 0)
            readFromFile(WatchConstants.WATCHCARD_FILE, this::readWatchCard)
    }

    private fun loadCategoriesFromShared(): Boolean {
        readFromShared(WatchConstants.WATCHCATEGORY_FILE, this::readWatchCategory)

        return watchCategories.size > 0
    }

    private fun loadCardsFromShared() {
        readFromShared(WatchConstants.WATCHCARD_FILE, this::readWatchCard)
    }

    // Append a card entry to the mix list.
    private fun addCard(cf: WatchCard) {
        // Order 0 is a placeholder; applyWatchList renumbers all entries afterwards.
        watchMix.add(WatchMix(WatchConstants.TYPECARD,
                cf.cardKey, cf.name,
                cf.screen, cf.svctype, cf.subKey,
                0))
    }

    // Add the watch list groups as mixes, then renumber and save.
    private fun applyWatchList() {
        WatchListManager.get()?.let { dm ->
            val groups = dm.getWatchList()
            if (groups != null) {
                // Every group goes to the same index, so reversing keeps list order: with cards c1
                // c2 c3 and groups A B C, inserting C, B, A at index 2 gives c1 c2 A B C c3.
                for (gf : WatchGroup in groups.asReversed()) {
                    addGroup(gf)
                }
            }
        }
        var order = 0
        watchMix.forEach {
            // Orders here start at 0, unlike the one-based numbering in insert, delete and move.
            it.order = order++
        }

        // Saves even when there is no list manager or no group list.
        this.save()
    }

    // Reconcile the stored mixes against the current group list.
    private fun applyGroupList() {
        WatchListManager.get()?.let { dm ->
            val groups = dm.getGroupList()
            if (groups != null) {
                var i = 0
                var index = 0
                var groupAddPos = -1
                var deleteMixes = arrayListOf<WatchMix>()
                // Example: mix c1 g1 c2 g2 g3 with groups X Y gives g1 as X, g2 as Y and removes
                // g3.
                watchMix.forEach {
                    it.order = index++
                    // 그룹타입이면 목록에서 순서대로 변경(선택/삭제된 목록에 상관없이 순서대로 적용)
                    if (it.type == WatchConstants.TYPEGROUP) {
                        if (i < groups!!.size) {
                            val gi = groups!![i]
                            // index was already incremented, so index - 1 is this entry's
                            // position.
                            it.copyFromGroup(gi, index - 1)
                            i++

                            groupAddPos = index - 1 // position of the last updated group
                        } else {
                            deleteMixes.add(it)
                        }
                    }
                }
                // Extra group entries are removed after the loop so the list is not changed while
                // being iterated.
                watchMix.removeAll(deleteMixes)

                // 새로 추가된 것은 insert(그룹타입들 추가) - 그룹타입들의 맨뒤로(그룹타입들의 맨앞부터 추가)
                if (groups!!.size > i) {
                    if (groupAddPos >= 0) {
                        groupAddPos++
                    } else {
                        // With no group entry left, new groups go after at most the first two
                        // entries.
                        groupAddPos = Math.min(watchMix.size, 2)
                    }
                    // Example: mix c1 g1 c2 g2 with groups X Y Z W updates g1 and g2, then inserts
                    // Z at 4 and W at 5, right after the last updated group.
                    for (index in i until groups.size) {
                        val wm = WatchMix.addFromGroup(groups[index], index)
                        watchMix.add(groupAddPos, wm)
                        groupAddPos++
                    }
                }
                var order = 0
                watchMix.forEach {
                    it.order = order++
                }
            }
        }

        // Saves on every call, even when the group list was unavailable.
        this.save()
    }


    private fun addGroup(gf: WatchGroup) {
        // Index is the card count capped at 2, so it stays the same while groups are added and
        // groups sit after at most the first two cards.
        var index = Math.min(watchMix.count { it.type != WatchConstants.TYPEGROUP }, 2)
        watchMix.add(index, WatchMix(WatchConstants.TYPEGROUP, gf.grpid, gf.name, "", "1", "", 0))
    }

}
