/*
 * Builds an exchange-rate request and parses its reply. getPacketBuilder writes the INPUT fields
 * as fixed-width strings. setPacketBuilder reads each reply block by name: the main block is split
 * into fixed-size records, each added as an ExchangeRateInfo, and the _IN block supplies the
 * continuation key. INPUT and OUTPUT are inner classes, so they must be created from an E7436
 * instance.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.NetContext
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.ExchangeRateInfo

class E7436 : WidgetNetContext() {
    override var hasAttr: Boolean = true
    private val outBlockInName: String
    private val outBlock0Name: String
    var delay = "1"

    init {
        headerType = 3
        outBlock0Name = "E7436OutBlock0"
        outBlockInName = "E7436OutBlock_IN"
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val input = input as INPUT
        val xp = PacketWriter(hasAttr)
        xp.setHasAttr(xp.hasAttr())
        // The fields are undelimited, so order and widths (8, 8, 3, 1 and 11, 31 characters in
        // total) must match the expected layout exactly.
        xp.add(input.sta_dtz8, FieldType.STRING, 8)
        xp.add(input.end_dtz8, FieldType.STRING, 8)
        xp.add(input.cur_cdz3, FieldType.STRING, 3)
        xp.add(input.is_page_upz1, FieldType.STRING, 1)
        xp.add(input.ctsz11, FieldType.STRING, 11)

        return PacketBuffer2(xp)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, blockLen: Int, blockName: String) {
        val output = output as OUTPUT
        pb.setAttr(hasAttr)

        if (blockName == outBlock0Name) {
            // The record count is a whole-number division that discards any remainder; for
            // example, blockLen 705 gives 3 records.
            val count = blockLen / 235
            for (i in 0 until count) {
                // This is overwritten on each record, so only the last record's date remains.
                output.bnk_pba_xcg_rt_dtz8 = pb.getTrim(8)
                val currency = pb.getTrim(3)
                val kname = pb.getTrim(50)
                val base = pb.getTrim(18).toDouble()
                val cur = pb.getTrim(12)
                pb.skip(139)
                // For example, cur "1350000000" and base "1" give 1350.0. A blank or non-numeric
                // base or cur field throws NumberFormatException and stops parsing.
                output.list.add(ExchangeRateInfo(currency, kname, cur.toDouble() / 1000000f / base))
            }
        }
        else if(blockName == outBlockInName) {
            // The continuation key has the same 11-character width as the ctsz11 input field.
            output.cts = pb.getTrim(11)
        }
    }

    inner class INPUT : NetContext.Input() {
        var sta_dtz8 = "" // 기준일자
        var end_dtz8 = "" // 기준일자
        var cur_cdz3 = "" // 통화코드
        var is_page_upz1 = "" // 연속데이터입력
        // 조회전용 input
        var ctsz11 = ""
    }

    inner class OUTPUT : NetContext.Output() {
        var list = ArrayList<ExchangeRateInfo>()
        var cts = ""
        var bnk_pba_xcg_rt_dtz8 = ""

        /**
         * Each item is prefixed with CH, then the first character is removed, which strips the
         * leading separator when CH is one character long. An empty list returns "".
         */
        fun toString(CH: String): String {
            var s = ""
            for (v in list) {
                s += CH + v.toString("^")
            }
            return if (s.length > 0) s.substring(1) else ""
        }

    }

}
