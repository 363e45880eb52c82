package com.norsania.mi.ocr

/** One category of watch cards (E9342 OutBlock1, saved in the "watchcategory" file). */
data class WatchCategory(var key: String, var name: String) {
    val cards: ArrayList<WatchCard> = arrayListOf()

    /** One line of the category master file: key and name. */
    fun toString(CH: String): String {
        return "$key$CH$name\n"
    }
}
