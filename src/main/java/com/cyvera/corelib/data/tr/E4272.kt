/*
 * Builds a fixed-width request from eleven selector fields and parses the reply into a list of
 * fixed-width item records. getPacketBuilder writes each INPUT property into a PacketWriter in the
 * order of the companion `fields`. setPacketBuilder divides the reply length by the record width
 * that getFieldSize gives for ItemInfo.fields, then reads that many records one after another from
 * the same buffer. The order of entries in both field arrays sets the wire layout.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.PacketWriter

import java.util.ArrayList

class E4272 : TrBase() {
    inner class INPUT : TrBase.Input() {
        var gubun0z1 = ""
        var gubun1z2 = ""
        var gubun2z2 = ""
        var cgubun1z1 = ""
        var cgubun2z1 = ""
        var cgubun3z1 = ""
        var cgubun4z1 = ""
        var cgubun5z1 = ""
        var cgubun6z1 = ""
        var cgubun7z1 = ""
        var cgubun8z1 = ""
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
         * Stores pb.getTrim of each field's width into the matching property, in array order. pb
         * must be positioned at the start of a record, since each call moves through exactly one
         * record's worth of fields.
         */
        fun setPacketBuilder(pb: PacketBuffer2): ItemInfo {
            for (e in fields) {
                e.variable.set(this, pb.getTrim(e.size))
            }
            return this
        }

        fun toString(d: String): String {
            return "$market$d$code$d$hname$d$price$d$sign$d$change$d$chrate$d$volume"
        }

        companion object {
            /**
             * The widths add up to 75 characters per record (1+6+40+7+1+6+5+9).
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

    inner class OUTPUT : TrBase.Output() {
        val list = ArrayList<ItemInfo>()

        /**
         * Items are separated by d, and each item's own fields by "^". Only one trailing character
         * is dropped, so with a one-character d two items give "x^…|y^…".
         */
        fun toString(d: String): String {
            val sb = StringBuilder()
            for (item in list) {
                sb.append(item.toString("^") + d)
            }
            val s = sb.toString()
            return if (s.length > 0) s.substring(0, s.length - 1) else ""
        }
    }

    init {
        // hasAttr is passed to PacketWriter when the input packet is built.
        hasAttr = false
    }

    override fun getPacketBuilder(): PacketBuffer2 {
            val input = input as INPUT
            val xp = PacketWriter(hasAttr)
            for (e in fields) {
                xp.add(e.variable.get(input), FieldType.STRING, e.size)
            }
            return PacketBuffer2(xp)
        }

    override fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {
        val output = output as OUTPUT
        val fieldLength = getFieldSize(ItemInfo.fields)
        // Integer division ignores a partial record. With a width of 75, a length of 160 reads 2
        // records, and a length below 75 reads none.
        for (i in 0..(length / fieldLength) - 1) {
            output.list.add(ItemInfo().setPacketBuilder(pb))
        }
    }

    /**
     * Maps R0 to R18 to two-character codes; any other type gives "".
     */
    fun getInputGubunValue(type: String) : String {
        return when (type) {
            "R0" -> "01"
            "R1" -> "02"
            "R2" -> "05"
            "R3" -> "06"
            "R4" -> "10"
            "R5" -> "33"
            "R6" -> "11"
            "R7" -> "17"
            "R8" -> "18"
            "R9" -> "19"
            "R10" -> "20"
            "R11" -> "21"
            "R12" -> "22"
            "R13" -> "16"
            "R14" -> "07"
            "R15" -> "08"
            "R16" -> "03"
            "R17" -> "04"
            "R18" -> "09"
            else -> ""
        }
    }

    companion object {
        /**
         * Each entry is written as a STRING of the given size, in this order, giving a
         * 13-character request (1+2+2+8×1).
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
}
