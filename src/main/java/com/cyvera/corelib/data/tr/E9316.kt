/*
 * Sends four input strings as fixed-width STRING fields and reads back a 5-wide message followed
 * by a 4000-wide memo. The request is written in infields order, and the reply is read in
 * outfields order. After the reply is read, the memo has its HTML line breaks turned into
 * newlines.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter

// 발급코드로 메모를 조회하는 거래
class E9316 : TrBase() {

    inner class INPUT : Input() {
        var reg_no_engbz1 = ""
        var jumin_noz560 = ""
        var issue_cdz15 = ""
        var mrkt_cdz1 = ""
    }

    inner class OUTPUT : Output() {
        var messagez5 = ""
        var issue_memoz4000 = ""

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            for (element in outfields) {
                element.variable[this] = pb.getTrim(element.size)
            }
            return this
        }

        fun toString(CH: String): String {
            return if (messagez5 != null) {
                // Joins message and memo with the caller's separator, so a separator of "|" gives
                // message|memo.
                messagez5 + CH + issue_memoz4000
            } else ""
        }
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val `in` = input as INPUT

        val xp = PacketWriter(hasAttr)
        for (element in infields) {
            // in의 변수값이 널인 경우도 있네??
            val v: String = element.variable[`in`] as String? ?: ""
            xp.add(v, FieldType.STRING, element.size)
        }
        return PacketBuffer2(xp)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, index: Int, blockName: String) {
        pb.setAttr(hasAttr)
        val out = output as OUTPUT
        out.setPacketBuilder(pb)
        // Runs after the fill, because the memo only holds the received text then; "a<br />b"
        // becomes "a\nb".
        out.issue_memoz4000 = out.issue_memoz4000.replace("<br />", "\n")
    }

    companion object {
        /**
         * Unlike E9314 the issue code comes before the market code here; widths sum to 1+560+15+1
         * = 577.
         */
        var infields = arrayOf(
            Field(INPUT::reg_no_engbz1, 1),
            Field(INPUT::jumin_noz560, 560),
            Field(INPUT::issue_cdz15, 15),
            Field(INPUT::mrkt_cdz1, 1),
        )
        var outfields = arrayOf(
            Field(OUTPUT::messagez5, 5),
            Field(OUTPUT::issue_memoz4000, 4000),
        )
    }

    init {
        headerType = 3
        encrypt = true
    }
}
