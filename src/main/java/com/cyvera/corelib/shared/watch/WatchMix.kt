/*
 * Holds one watch mix entry, an item or a group, with its order and deleted flag, and renders it
 * as a delimiter-joined line. copyFromGroup overwrites every field in place and returns the same
 * object.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.WatchGroup
import com.cyvera.corelib.shared.watch.WatchConstants.Companion.TYPEGROUP

data class WatchMix (
  var type: Int, //TYPEITEM or TYPEGROUP
  var mixid: String, //imgid or grpid
  var name: String, //imgname or grpname
  var screen: String, //screenid or ""
  var svctype: String, //displayvalue or ""
  var subkey: String, //ocrCode or ""
  var order: Int,
  var isdeleted: Boolean = false) {
  companion object {
    private const val versionStamp = 20181107102
    fun addFromGroup(grp: WatchGroup, order: Int = 0): WatchMix {
      // Starts from a blank entry, so every value comes from the group.
      return WatchMix(0,"", "", "", "", "", 0,false).copyFromGroup(grp, order)
    }
  }

  fun copyFromGroup(grp: WatchGroup, order: Int = 0): WatchMix {
    this.type   = TYPEGROUP
    this.mixid  = grp.grpid
    this.name   = grp.name
    this.screen = ""
    this.svctype= "1"
    this.subkey = ""
    this.order  = order
    this.isdeleted = false
    return this
  }

  /**
   * Newlines in name become a literal backslash-n, keeping each entry on one line; the deleted
   * flag is written as 1 or 0.
   */
  fun toSaveString(CH: String = "^"): String {
    var name = this.name.replace("\n", "\\n")
    return "${type}$CH$mixid$CH$name$CH$screen$CH$svctype$CH$subkey$CH$order$CH${if (isdeleted) "1" else "0"}\n"
  }

  /**
   * Unlike toSaveString, newlines in name are removed, there is no trailing newline, and isdeleted
   * prints as true or false.
   */
  fun toTrimString(CH: String = "^"): String {
    var name = this.name.replace("\n", "")
    return "${type}$CH$mixid$CH$name$CH$screen$CH$svctype$CH$subkey$CH$order$CH${isdeleted}"
  }

  fun toString(CH: String = "^"): String {
    return "${type}$CH$mixid$CH$name$CH$screen$CH$svctype$CH$subkey$CH$order$CH${isdeleted}\n"
  }


}
