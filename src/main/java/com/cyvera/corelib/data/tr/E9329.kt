package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.h18
import com.norsania.mi.ocr.kp5
import com.norsania.mi.ocr.v85
import com.norsania.mi.ocr.xp5

class E9329 : v85() {
    inner class INPUT : v85.b() {
        var reg_no_engbz1 : String = ""   // 외국인 등록 여부(Z1)
        var jumin_no      : String = ""   // 주민 번호(Z560)
        var nation_gbz1   : String = ""   // 발급 기관 구분(Z1)
        var tx_gbz1       : String = ""   // 거래 구분(Z1)
        var work_gbz1     : String = ""   // 업무 구분(Z1)
    }

    inner class OUTPUT : v85.c() {
        var messagez5        : String = ""

        /**
         * Fields are read in outfields order, each taking exactly its declared width from pb and
         * trimmed, so the order must match the reply layout.
         */
        fun setPacketBuilder(pb: kp5): OUTPUT {
            for (e in outfields) {
                e.variable.set(this, pb.getTrim(e.size))
            }
            return this
        }

        fun toString(CH: String): String = messagez5
    }

    companion object {
        var infields = arrayOf(
            e(INPUT::reg_no_engbz1, 1),
            e(INPUT::jumin_no,      560),
            e(INPUT::nation_gbz1,   1),
            e(INPUT::tx_gbz1,       1),
            e(INPUT::work_gbz1,     1)
        )

        var outfields = arrayOf(
            e(OUTPUT::messagez5,    5)
        )
    }

    init {
        headerType = 3
        encrypt = true
    }

    /**
     * Each input field is written at its fixed width in infields order; the listed widths add up
     * to 1 + 560 + 1 + 1 + 1 = 564 characters.
     */
    override val packetBuilder: kp5
        get() {
            val input = this.input as INPUT
            val xp = xp5(hasAttr)
            for (e in infields) {
                xp.add(e.variable.get(input), h18.STRING, e.size)
            }
            return kp5(xp)
        }

    /**
     * Length and block name are not used here, since this reply has a single fixed block.
     */
    override fun setPacketBuilder(pb: kp5, length: Int, blockName: String) {
        pb.attr = hasAttr
        (output as OUTPUT).setPacketBuilder(pb)
    }
}
