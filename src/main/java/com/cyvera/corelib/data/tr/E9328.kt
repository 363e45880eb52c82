/*
 * Builds a fixed-width request packet from an INPUT and reads one field of the reply into an
 * OUTPUT. getPacketBuilder writes the INPUT properties listed in in0fields, then each list entry's
 * in1fields, all in array order, and wraps the writer in a PacketBuffer2. setPacketBuilder sets
 * hasAttr on the reply buffer before OUTPUT reads from it. The inherited input and output must be
 * INPUT and OUTPUT, or the casts throw ClassCastException.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase
import java.util.ArrayList

class E9328 : TrBase() {
    companion object {
        // Fixed-width request layout: property and field width
        var in0fields = arrayOf(
            TrBase.Field(INPUT::reg_no_engbz1, 1),
            TrBase.Field(INPUT::jumin_no, 560),
            TrBase.Field(INPUT::nation_gbz1, 1),
            TrBase.Field(INPUT::tx_gbz1, 1),
            TrBase.Field(INPUT::g_cntz4, 4)
        )

        // Written once per entry of INPUT.list
        var in1fields = arrayOf(
            TrBase.Field(ItemInfo::g_noz2, 2),
            TrBase.Field(ItemInfo::g_orderz2, 2),
            TrBase.Field(ItemInfo::g_namez20, 20)
        )

        var outfields = arrayOf(
            TrBase.Field(OUTPUT::messagez5, 5)
        )
    }

    inner class INPUT : TrBase.Input() {
        var reg_no_engbz1 = ""
        var jumin_no = ""
        var nation_gbz1 = ""
        var tx_gbz1 = ""
        var g_cntz4 = ""
        var list: ArrayList<ItemInfo> = ArrayList()
    }

    data class ItemInfo(
        var g_noz2: String = "",
        var g_orderz2: String = "",
        var g_namez20: String = ""
    )

    inner class OUTPUT : TrBase.Output() {
        var messagez5 = ""

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            for (e1 in outfields)
                // Each field takes its width from the buffer in outfields order, so messagez5 gets
                // the first 5 positions as returned by getTrim.
                e1.variable.set(this, pb.getTrim(e1.size))
            return this
        }

        /**
         * This overload ignores CH and returns only messagez5.
         */
        fun toString(CH: String): String {
            return messagez5
        }
    }

    init {
        setEncrypt(true)
        headerType = 3
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val input = input as INPUT
        val pb = PacketWriter(hasAttr)
        for (e1 in in0fields) {
            pb.add(e1.variable.get(input), FieldType.STRING, e1.size)
        }
        // The header takes 1+560+1+1+4 = 567 width units, and each entry adds 2+2+20 = 24, so two
        // entries give 615.
        input.list.forEach { p ->
            for (e1 in in1fields) {
                // Zero-width fields are skipped
                if (e1.size != 0) {
                    pb.add(e1.variable.get(p), FieldType.STRING, e1.size)
                }
            }
        }
        return PacketBuffer2(pb)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, index: Int, blockName: String) {
        // The attribute setting is applied before OUTPUT reads the buffer.
        pb.setAttr(hasAttr)
        (output as OUTPUT).setPacketBuilder(pb)
    }

}
