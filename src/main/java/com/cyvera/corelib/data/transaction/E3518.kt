/*
 * Serializes the INPUT fields into a fixed-width request packet and parses response blocks into
 * OUTPUT. Each field's wire width comes from the companion field tables, and their order sets the
 * field order on the wire. Block 0 fills the single total field. Block 1 is cut into repeated
 * ItemInfo records. OUTPUT.toString then flattens the total and the items into one delimited
 * string.
 */
package com.cyvera.corelib.data.transaction

import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter

class E3518 : TrBase() {
    inner class INPUT: TrBase.Input() {
        var act_noz11: String = ""              // 계좌번호
        var pswd_no_gbz1: String = ""           // 비밀번호 구분
        var pswd_noz300: String = ""            // 계좌 비밀번호
        var bnc_bse_cdz1: String = ""           // 은행업무 기준 코드
        var ltg_aot_dit_cdz1: String = ""       // 통장자동 기준 코드
        var iem_cdz12: String = ""              // 종목 코드
        var is_page_upz1: String = ""           // 다음페이지 사용 여부
        var ctsz100: String = ""                // 다음페이지 값
    }

    inner class OUTPUT: TrBase.Output() {
        var tot_byn_amtz18: String = ""             // 총매입 금액
        val itemList = ArrayList<ItemInfo>()

        /**
         * Reads the out0fields entries in table order, each at its fixed width, so pb must be
         * positioned at the start of block 0.
         */
        fun setPacketBuilder(pb: PacketBuffer2) : OUTPUT {
            for(e in out0fields) {
                e.variable.set(this, pb.getTrim(e.size))
            }

            return this
        }
        /**
         * Example with CH "," and two items: the result is total + "," + item1 + "," + item2, with
         * each item's own fields joined by "^". With no items, the result is the total followed by
         * CH. substring(1) drops one character, so only a one-character CH is fully removed.
         */
        fun toString(CH: String) : String {
            // each item is prefixed with the delimiter; the leading one is dropped below
            var arrString = itemList.map { CH + it.toString("^") }.joinToString("")
            return tot_byn_amtz18 + CH + (if(arrString.isEmpty())"" else arrString.substring(1))
        }
    }

    /**
     * Declared nested rather than inner, so out1fields can reference its properties without an
     * E3518 instance.
     */
    class ItemInfo {
        var iem_cdz12: String = ""              // 종목코드
        var iem_cd2z12: String = ""             // 코드
        var iem_nmz60: String = ""              // 종목명
        var bnc_tp_dit_cd_nmz50: String = ""    // 은행 구분 코드명
        var phs_prz18: String = ""              // 매입가
        var lon_byn_dtz8: String = ""           // 대출 일자
        var ost_qtyz18: String = ""             // 수량

        /**
         * Consumes one record, reading the out1fields entries in table order from the current
         * position of pb.
         */
        fun setPacketBuilder(pb: PacketBuffer2) : ItemInfo {
            for(e in out1fields) {
                e.variable.set(this, pb.getTrim(e.size))
            }

            return this
        }
        fun toString(CH: String) : String {
            return "${iem_cdz12}${CH}${iem_cd2z12}${CH}${iem_nmz60}${CH}" +
                   "${bnc_tp_dit_cd_nmz50}${CH}${phs_prz18}${CH}${lon_byn_dtz8}${CH}" +
                   "${ost_qtyz18}"
        }
    }

    /**
     * The order and widths in these tables define the packet layout. The request fields add up to
     * 427 characters, and one item record adds up to 178.
     */
    companion object {
        var fields = arrayOf(
                TrBase.Field(INPUT::act_noz11, 11),
                TrBase.Field(INPUT::pswd_no_gbz1, 1),
                TrBase.Field(INPUT::pswd_noz300, 300),
                TrBase.Field(INPUT::bnc_bse_cdz1, 1),
                TrBase.Field(INPUT::ltg_aot_dit_cdz1, 1),
                TrBase.Field(INPUT::iem_cdz12, 12),
                TrBase.Field(INPUT::is_page_upz1, 1),
                TrBase.Field(INPUT::ctsz100, 100))

        var out0fields = arrayOf(
                TrBase.Field(OUTPUT::tot_byn_amtz18, 18))

        var out1fields = arrayOf(
                TrBase.Field(ItemInfo::iem_cdz12, 12),
                TrBase.Field(ItemInfo::iem_cd2z12, 12),
                TrBase.Field(ItemInfo::iem_nmz60, 60),
                TrBase.Field(ItemInfo::bnc_tp_dit_cd_nmz50, 50),
                TrBase.Field(ItemInfo::phs_prz18, 18),
                TrBase.Field(ItemInfo::lon_byn_dtz8, 8),
                TrBase.Field(ItemInfo::ost_qtyz18, 18)
        )
    }


    private val outBlock0Name: String
    private val outBlock1Name: String
    init {
        headerType = 3
        encrypt = true
        outBlock0Name = "E3518OutBlock0"
        outBlock1Name = "E3518OutBlock1"
    }

    /**
     * The cast fails if input is not an INPUT. Each value is written as a STRING of its table
     * width, in table order.
     */
    override fun getPacketBuilder(): PacketBuffer2 {
        val input: INPUT = input as INPUT
        val packetFields = PacketWriter(hasAttr)
        for(e in fields) {
            val value = e.variable.get(input)
            packetFields.add(value, FieldType.STRING, e.size)
        }

        return PacketBuffer2(packetFields)
    }

    /**
     * Any block name other than the two above is ignored.
     */
    override fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {
        val output: OUTPUT = output as OUTPUT

        if(blockName == outBlock0Name){
            output.setPacketBuilder(pb)
        } else if(blockName == outBlock1Name){
            var outSize = getFieldSize(out1fields)
            // Integer division drops a partial trailing record. For example, if outSize is 178, a
            // length of 400 yields 2 items.
            val dataCount: Int = length / outSize

            for (i in 0 until dataCount) {
                val itemInfo = ItemInfo()
                // Items are appended and itemList is not cleared here, so a second block 1 adds to
                // the existing list.
                output.itemList.add(itemInfo.setPacketBuilder(pb))
            }
        }
    }
}
