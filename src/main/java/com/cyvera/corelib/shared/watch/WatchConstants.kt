package com.cyvera.corelib.shared.watch

/**
 * Names, delimiters, limits and keys shared by the watch list, watch mix, card and category
 * stores and their script bridge.
 */
class WatchConstants {
    companion object {
        // Record types of a watch mix entry
        val TYPEGROUP = 0
        val TYPECARD = 1

        // Types of a watch item
        val TYPE_ITEM = 0
        val TYPE_MEMO = 1

        // Limits: groups, and items in one group
        val GRP_MAX = 50
        val STK_MAX = 100

        // Delimiters of the saved records and of the strings handed to the scripts
        val DELIMETR1 = "|"
        val DELIMETR2 = "^"
        val DELIMETR3 = "~"
        val NEWDELIMETR1 = "|^|"
        val NEWDELIMETR2 = "^|^"
        val COMMA = ","
        val COMMENT = "#"

        // Record kinds of the watch list definition file
        val GRP = "GRP"
        val ITEM = "ITEM"

        // Job states sent on the watchers
        val JOB_DONE = "JOB_DONE"
        val IS_NULL = "IS_NULL"
        val NO_DATA = "NO_DATA"

        // Cloud change jobs
        val CHANGE = "C"
        val REORDER = "R"

        // Files: the bundled copy under SYS_DIR, the user's copy under USER_DIR
        val SYS_DIR = "watch/sys/"
        val USER_DIR = "user/"
        val WATCHLIST_FILE = "watchlist"
        val WATCHLISTDEF_FILE = "watchlistdef"
        val WATCHMIX_FILE = "watchmix"
        val WATCHCARD_FILE = "watchcard"
        val WATCHCATEGORY_FILE = "watchcategory"

        // Preferences
        val WATCHCONFIG = "watchconfig"
        val WATCHITEMINFO = "watchiteminfo"
        val WATCHITEMTIME = "watchitemtime"
        val FIRST_USE = "first_use"
        val YES = "Y"
        val NO = "N"

        // Icons of an item that is or is not in a group
        val SEL_IMAGE = "intr_on"
        val NOR_IMAGE = "intr_off"

        // Insert position of a new group
        val TOP = "TOP"

        // Category keys of the cards
        val INTRKEY = "INTR"
        val CATKEY_ALL = "ALL"
        val CATKEY_RECC = "RECC"

        // The history group and its sub-lists by market
        val GRPKEY_HIS = "HIS"
        val HIS_GRP_STOCK = "HIS_STOCK"
        val HIS_GRP_ELW = "HIS_ELW"
        val HIS_GRP_FUTURE = "HIS_FUTURE"
        val HIS_GRP_OPTION = "HIS_OPTION"
        val HIS_GRP_GTS_STOCK = "HIS_GTS_STOCK"
        val HIS_GRP_GTS_FUOP = "HIS_GTS_FUOP"

        // Groups that the app keeps itself, and their names
        val specialKey: Map<String, Boolean> = mapOf(GRPKEY_HIS to true)
        val specialGroup: Map<String, String> = mapOf(GRPKEY_HIS to "최근조회")

        // Market type to the market code kept in the list, and to the one sent to the server;
        // a type with no entry is kept as it is and sent as " ".
        val regMarket: Map<String, String> = mapOf()
        val sendMarket: Map<String, String> = mapOf()
    }
}
