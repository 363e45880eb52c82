/*
 * Builds a fixed-width request from INPUT and parses the reply into ItemInfo records in
 * OUTPUT.list. getPacketBuilder writes each INPUT property as a string of its listed width, in the
 * order of the outer fields array. setPacketBuilder works out how many records the reply holds and
 * fills each one through ItemInfo.setPacketBuilder. Both directions depend on the field arrays
 * matching the wire layout in order and width.
 */
package com.cyvera.corelib.data.transaction

import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter

class IVMTUPREQ03 : TrBase() {
    override fun getPacketBuilder(): PacketBuffer2 {
        // The cast throws ClassCastException if input holds anything other than this class's
        // INPUT.
        val input = this.input as INPUT
        val packetBuilder = PacketWriter(hasAttr)
        fields.forEach {
            packetBuilder.add(it.variable.get(input), FieldType.STRING, it.size)
        }
        return PacketBuffer2(packetBuilder)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, size: Int, blockName: String) {
        val output = this.output as OUTPUT
        // Integer division, so bytes left after the last whole block are not turned into items;
        // the ItemInfo widths sum to 75.
        val blockSize = size / getFieldSize(ItemInfo.fields)
        (0 until blockSize).forEach { _ ->
            output.list.add(ItemInfo().setPacketBuilder(pb))
        }
    }

    /**
     * Looks the type up in a fixed table of R0 to R18, so "R4" gives "10"; any other value, such
     * as "R19", returns the empty string.
     */
    fun getInputGubunValue(type: String): String {
        var ret = ""

        when (type) {
            "R0" -> ret = "01"
            "R1" -> ret = "02"
            "R2" -> ret = "05"
            "R3" -> ret = "06"
            "R4" -> ret = "10"
            "R5" -> ret = "33"
            "R6" -> ret = "11"

            "R7"  -> ret = "17"
            "R8"  -> ret = "18"
            "R9"  -> ret = "19"
            "R10" -> ret = "20"
            "R11" -> ret = "21"
            "R12" -> ret = "22"
            "R13" -> ret = "16"
            "R14" -> ret = "07"
            "R15" -> ret = "08"
            "R16" -> ret = "03"
            "R17" -> ret = "04"
            "R18" -> ret = "09"
        }
        return ret
    }

    class ItemInfo {
        var market = ""
        var code = ""
        var hname = ""
        var price = ""
        var sign = ""
        var change = ""
        var chrate = ""
        var volume = ""

        /**
         * Joins the eight fields in wire order, with CH between them and none at the end.
         */
        fun toString(CH: String): String {
            return market + CH +
                    code + CH +
                    hname + CH +
                    price + CH +
                    sign + CH +
                    change + CH +
                    chrate + CH +
                    volume
        }

        /**
         * Reads each field in array order, trimmed, and returns this so the caller can add the
         * filled item directly.
         */
        fun setPacketBuilder(pb: PacketBuffer2): ItemInfo {
            fields.forEach {
                it.variable.set(this, pb.getTrim(it.size))
            }
            return this
        }

        companion object {
            /**
             * Order and widths must match the reply layout; the widths sum to 75 characters per
             * record.
             */
            var fields = arrayOf(
                TrBase.Field(ItemInfo::market, 1),
                TrBase.Field(ItemInfo::code, 6),
                TrBase.Field(ItemInfo::hname, 40),
                TrBase.Field(ItemInfo::price, 7),
                TrBase.Field(ItemInfo::sign, 1),
                TrBase.Field(ItemInfo::change, 6),
                TrBase.Field(ItemInfo::chrate, 5),
                TrBase.Field(ItemInfo::volume, 9)
            )
        }
    }


    // Request fields; their widths are listed in [fields]
    inner class INPUT : TrBase.Input() {
        var gubun0z1: String = ""
        var gubun1z2: String = ""
        var gubun2z2: String = ""
        var cgubun1z1: String = ""
        var cgubun2z1: String = ""
        var cgubun3z1: String = ""
        var cgubun4z1: String = ""
        var cgubun5z1: String = ""
        var cgubun6z1: String = ""
        var cgubun7z1: String = ""
        var cgubun8z1: String = ""
    }

    companion object {
        /**
         * getPacketBuilder writes INPUT properties in this array order; the widths sum to 13
         * characters.
         */
        var fields = arrayOf(
            TrBase.Field(INPUT::gubun0z1, 1),
            TrBase.Field(INPUT::gubun1z2, 2),
            TrBase.Field(INPUT::gubun2z2, 2),
            TrBase.Field(INPUT::cgubun1z1, 1),
            TrBase.Field(INPUT::cgubun2z1, 1),
            TrBase.Field(INPUT::cgubun3z1, 1),
            TrBase.Field(INPUT::cgubun4z1, 1),
            TrBase.Field(INPUT::cgubun5z1, 1),
            TrBase.Field(INPUT::cgubun6z1, 1),
            TrBase.Field(INPUT::cgubun7z1, 1),
            TrBase.Field(INPUT::cgubun8z1, 1)
        )
    }

    inner class OUTPUT : TrBase.Output() {
        val list = ArrayList<ItemInfo>()

        fun toString(CH: String): String {
            // Each item is joined with ^ and followed by CH, then the last character is cut, so a
            // one-character CH leaves no trailing separator; an empty list gives an empty string.
            return list.fold("") { acc, next -> acc + next.toString("^") + CH }
                .let { if (it.isNotEmpty()) it.substring(0, it.length - 1) else "" }
        }
    }

    init {
        // hasAttr is passed to the PacketWriter that getPacketBuilder creates.
        hasAttr = true
        headerType = 0x06
    }
}
