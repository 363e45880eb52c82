/*
 * Sends six input strings to the other side as fixed-width STRING fields placed one after another,
 * and reads back a reply holding one message 5 wide. getPacketBuilder writes the fields in
 * infields order, so that array sets the request layout. setPacketBuilder sets hasAttr on the
 * received buffer before OUTPUT fills itself from outfields the same way.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter

// 등록번호·발급코드·메모를 보내고 결과 메시지를 받는 거래
class E9314 : TrBase() {

    inner class INPUT : Input() {
        var reg_no_engbz1 = ""
        var jumin_noz560 = ""
        var work_gbz1 = ""
        var mrkt_cdz1 = ""
        var issue_cdz15 = ""
        var issue_memoz4000 = ""
    }

    inner class OUTPUT : Output() {

        var messagez5 = ""

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            for (element in outfields) {
                // No offset is passed, so values are taken in outfields order; a wrong width here
                // would shift every later field.
                element.variable[this] = pb.getTrim(element.size)
            }
            return this
        }

        fun toString(CH: String): String {
            return if (messagez5 != null) {
                messagez5.toString()
            } else ""
        }
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val `in` = input as INPUT

        val xp = PacketWriter(hasAttr)
        for (element in infields) {
            // in의 변수값이 널인 경우도 있네??
            var v: String = element.variable[`in`] as String? ?: ""
            xp.add(v, FieldType.STRING, element.size)
        }
        return PacketBuffer2(xp)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, index: Int, blockName: String) {
        pb.setAttr(hasAttr)
        with(output as OUTPUT) {
            setPacketBuilder(pb)
        }
    }

    companion object {
        /**
         * Widths are the slot each value is written into, for example 1+560+1+1+15+4000 = 4578 in
         * all, with the memo last.
         */
        var infields = arrayOf(
            Field(INPUT::reg_no_engbz1, 1),
            Field(INPUT::jumin_noz560, 560),
            Field(INPUT::work_gbz1, 1),
            Field(INPUT::mrkt_cdz1, 1),
            Field(INPUT::issue_cdz15, 15),
            Field(INPUT::issue_memoz4000, 4000),
        )
        var outfields = arrayOf(
            Field(OUTPUT::messagez5, 5),
        )
    }

    init {
        // Set in init, so every instance has header type 3 and the encrypt flag before any packet
        // is built.
        headerType = 3
        encrypt = true
    }
}
