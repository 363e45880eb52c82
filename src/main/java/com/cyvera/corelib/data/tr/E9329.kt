/*
 * Sends five fixed-width string fields and parses a reply holding one 5-character message. Both
 * directions walk a companion field table in array order, writing or reading each property at its
 * width. The init block sets headerType and encrypt for every instance.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.PacketWriter

class E9329 : TrBase() {
    inner class INPUT : TrBase.Input() {
        var reg_no_engbz1 : String = ""   // 외국인 등록 여부(Z1)
        var jumin_no      : String = ""   // 주민 번호(Z560)
        var nation_gbz1   : String = ""   // 발급 기관 구분(Z1)
        var tx_gbz1       : String = ""   // 거래 구분(Z1)
        var work_gbz1     : String = ""   // 업무 구분(Z1)
    }

    inner class OUTPUT : TrBase.Output() {
        var messagez5        : String = ""

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            for (e in outfields) {
                // Each value is cut to its field width by getTrim and stored through the property
                // reference.
                e.variable.set(this, pb.getTrim(e.size))
            }
            return this
        }

        fun toString(CH: String): String = messagez5
    }

    companion object {
        /**
         * Array order is wire order, and the widths total 564 characters.
         */
        var infields = arrayOf(
            Field(INPUT::reg_no_engbz1, 1),
            Field(INPUT::jumin_no,      560),
            Field(INPUT::nation_gbz1,   1),
            Field(INPUT::tx_gbz1,       1),
            Field(INPUT::work_gbz1,     1)
        )

        var outfields = arrayOf(
            Field(OUTPUT::messagez5,    5)
        )
    }

    init {
        headerType = 3
        encrypt = true
    }

    override fun getPacketBuilder(): PacketBuffer2 {
            // Throws ClassCastException unless input is this class's INPUT.
            val input = this.input as INPUT
            val xp = PacketWriter(hasAttr)
            for (e in infields) {
                xp.add(e.variable.get(input), FieldType.STRING, e.size)
            }
            return PacketBuffer2(xp)
        }

    override fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {
        // Set before reading, so the reply is read with the same hasAttr setting used to write the
        // request.
        pb.setAttr(hasAttr)
        (output as OUTPUT).setPacketBuilder(pb)
    }
}
