package com.norsania.mi.ocr

/**
 * One card of the watch screen's master list (E9342 OutBlock3, saved in the "watchcard" file):
 * its key, category, name, whether the user shows it (used), and the master's own fields.
 */
data class WatchCard(
    var cardKey: String,
    var cateKey: String,
    var name: String,
    var used: Boolean,
    var subKey: String,
    var useyn: String,
    var screen: String,
    var svctype: String,
    var hotyn: String,
    var imageName: String,
    var reccyn: String,
    var default: String,
    var registDate: String,
    var modifyDate: String
) {
    fun toString(CH: String): String {
        return "$cardKey$CH$cateKey$CH$name$CH$used$CH$subKey$CH$useyn$CH$screen$CH$svctype$CH$hotyn$CH$imageName$CH$reccyn$CH$default$CH$registDate$CH$modifyDate"
    }

    /** One line of the card master file, in the field order that WatchMixManager reads back. */
    fun toMasterSaveString(CH: String = "|"): String {
        val name = this.name.replace("\n", "\\n")
        return "$cardKey$CH$cateKey$CH$name$CH$subKey$CH$useyn$CH$screen$CH$svctype$CH$hotyn$CH$imageName$CH$reccyn$CH$default$CH$registDate$CH$modifyDate\n"
    }
}
