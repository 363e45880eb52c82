/*
 * Defines a transaction that sends two fixed-width string fields and parses the reply into a
 * header plus a repeated list of four-field item records. getPacketBuilder writes each INPUT
 * property at the width given in infields. setPacketBuilder is called per response block: any
 * block other than the item block fills OUTPUT's two header fields, while the item block is cut
 * into ItemInfo records. The companion field tables drive both directions, so their order and
 * widths must match the packet layout.
 */
package com.cyvera.corelib.data.transaction

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.LogUtil
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase

class E9313: TrBase() {
    init {
        headerType = 0x03
        isEncrypt = true
        timeOut = 5
    }

    override     fun setPacketBuilder(pb: PacketBuffer2, len: Int, blockName: String) {
        pb.setAttr(hasAttr)
        val outData = output as OUTPUT

        if (blockName != outBlockName) {
            outData.setPacketBuilder(pb)
        } else if (blockName == outBlockName) {
            // Length of one item record, plus one per field when attributes are present
            var size = 0
            for (e in out1fields) size += e.size
            size += if (hasAttr) out1fields.size else 0

            LogUtil.debug("-----------$blockName")
            // Record count is len divided by the record width. The widths 15+1+8+6 give 30, or 34
            // with attributes, so len 90 without attributes reads three items. Integer division
            // leaves any trailing remainder unread here.
            for (i in 0 until len / size) {
                outData.itemList.add(ItemInfo().setPacketBuilder(pb))
            }
        }
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val inData = input as INPUT
        val pb = PacketWriter(hasAttr)

        for (e in infields) {
            // A null property is written as an empty string at the field's width.
            val data = e.variable.get(inData) as String? ?: ""
            pb.add(data, FieldType.STRING, e.size)
        }

        return PacketBuffer2(pb)
    }

    inner class INPUT: TrBase.Input() {
        var reg_no_engbz1 = ""
        var jumin_noz560 = ""
    }

    inner class OUTPUT: TrBase.Output() {
        var messagez5 = ""
        var m_cntz5 = ""
        val itemList = ArrayList<ItemInfo>()

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            for (e in out0fields) e.variable.set(this, pb.getTrim(e.size))
            return this
        }

        fun toString(CH: String): String {
            var items = ""
            // Each item gets a leading CH, and the line below drops the first one. Fields inside
            // an item use "^", so with CH "," two items end as "a^b^c^d,e^f^g^h".
            for (item in itemList) items += "$CH${item.toString("^")}"
            if (items.isEmpty()) items = ""
            else items = items.substring(1)
            return "$messagez5$CH$m_cntz5$CH$items"
        }
    }

    class ItemInfo {
        var issuecdz15 = ""
        var mrkt_cdz1 = ""
        var aed_dtz8 = ""
        var aed_hurz6 = ""

        fun setPacketBuilder(pb: PacketBuffer2): ItemInfo {
            for (e in out1fields) e.variable.set(this, pb.getTrim(e.size))
            return this
        }

        fun toString(CH: String): String {
            return if (issuecdz15 != null) "${issuecdz15}${CH}${mrkt_cdz1}${CH}${aed_dtz8}${CH}${aed_hurz6}" else ""
        }
    }


    companion object {
        // Field tables: property and its fixed width in the packet
        var infields = arrayOf(
            TrBase.Field(INPUT::reg_no_engbz1, 1),
            TrBase.Field(INPUT::jumin_noz560, 560)
        )
        var out0fields = arrayOf(
            TrBase.Field(OUTPUT::messagez5, 5),
            TrBase.Field(OUTPUT::m_cntz5, 5)
        )
        var out1fields = arrayOf(
            TrBase.Field(ItemInfo::issuecdz15, 15),
            TrBase.Field(ItemInfo::mrkt_cdz1, 1),
            TrBase.Field(ItemInfo::aed_dtz8, 8),
            TrBase.Field(ItemInfo::aed_hurz6, 6)
        )
    }

    /**
     * Only the block with this name is parsed as item records.
     */
    private val outBlockName = "E9313OutBlock1"
}
