/*
 * Builds the fixed-width request for a chart query and turns its two reply blocks into a list of
 * ChartData. getPacketBuilder writes fields from INPUT in a set order and width. setPacketBuilder
 * is called once per block: the OB1 block appends one entry per record, and the OB2 block then
 * fills in each existing entry's price by position, so OB1 has to be parsed before OB2.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.ChartData

class IVOTFOMAL03(private var market:String) : ChartNetContext() {
    private val OB1 = "IVOTFOMAL03Out2"          //2 Block  = 과거 Open/High/Low
    private val OB2 = "IVOTFOMAL03Out3"          //3 Block  = 현재 Open/High/Low

    //R = 코스피
    val charMarket:String
        get() {
            return when(market){
                "R", "9" -> "1" //코스피
                else -> "2"
            }
        }

    init {

        headerType = 6
    }

    override fun getPacketBuilder(): PacketBuffer2 {

        val input = this.input as INPUT
        val pb = PacketWriter(this.hasAttr)
        pb.setHasAttr(pb.hasAttr())

        //시장구분
        pb.add(charMarket, FieldType.STRING, 1)

        //조회구분
        pb.add((this.input as INPUT).code, FieldType.STRING, 9)

        //카드타입 1:일반 3:신용
        pb.add("", FieldType.STRING, 1)

        //기준일자 DEFAULT:당일
        pb.add(getToday(), FieldType.STRING, 8)

        //기준봉명
        pb.add("000", FieldType.STRING, 3)

        //시스템구분 0: STP 1:API
        pb.add("1", FieldType.STRING, 1)

        //조회기간개수
        pb.add((this.input as INPUT).periodUnit.toString(), FieldType.STRING, 3)

        //조회봉개수 1~9999
        pb.add((this.input as INPUT).count.toString(), FieldType.STRING, 4)

        //조정수정주가적용구분 0:조정 1:수정
        pb.add("", FieldType.STRING, 1)

        //비고 50
        pb.add("", FieldType.STRING, 50)

        return PacketBuffer2(pb)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, len: Int, blockName:String) {
        val output = this.output as OUTPUT
        pb.setAttr(this.hasAttr)

        if ( blockName == OB1){
            //2 BLOCK
            for(i in 0..(len/64)-1){
                val curDt = pb.getTrim(8)               //현재일자
                if(curDt.length == 0) break

                val open = pb.getTrim(6)                   //Open
                val high = pb.getTrim(15)                     //High
                val low = pb.getTrim(15)                       //Low
                pb.getTrim(15)                      //Value

                // The value read as open is passed as ChartData's second argument, and the price
                // stays 0.0 until the OB2 block sets it.
                output.list.add(ChartData(curDt, open, 0.0))
            }
        }else if(blockName == OB2){
            //3 BLOCK
            for(i in 0..(len/139)-1){

                // Entry i of this block pairs with entry i from OB1, and the loop stops once the
                // OB1 entries run out instead of indexing past the list.
                if(output.list.size <= i) break

                val close = pb.getTrim(15)       //Close
                output.list[i].price = close.toDouble()

                pb.getTrim(1)                    // Huger
                pb.getTrim(15)                   // Lunuder
                pb.getTrim(11)                   // TotalValue
                pb.getTrim(12)                   // TotalVloume
                pb.getTrim(11)                   // BuyValue
                pb.getTrim(9)                    // BuyQty
                pb.getTrim(9)                    // SellQty
                pb.getTrim(15)                   // CustBuyValue
                pb.getTrim(15)                   // CustSellValue
                pb.getTrim(15)                   // BuyVAlue
            }
        }
    }
    
    inner class INPUT : ChartNetContext.INPUT() {

        override var code:String = ""             // 종목코드
        override var periodUnit = 5               // 단위

        /** 조회개수 **/
        override var count:Int = 80
    }

    inner class OUTPUT : ChartNetContext.OUTPUT() {

        override var list: ArrayList<ChartData> = ArrayList()

        // Joins the items with CH in front of each and drops the leading character
        fun toString(CH: String): String {
            val sb = StringBuilder()
            for (item in list) {
                sb.append(CH + item.toString("^"))
            }
            val str = sb.toString()
            if (str.length > 0) {
                return str.substring(1)
            }
            return ""
        }
    }


}
