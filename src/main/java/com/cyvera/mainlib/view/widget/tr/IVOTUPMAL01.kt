/*
 * Requests period-based chart data for a code and turns the two reply blocks into ChartData
 * entries. The request is a fixed-width sequence of fields taken from INPUT. In the reply, the OB1
 * block appends one entry per record with its date and time, and the OB2 block fills in each
 * entry's price by position, so OB1 has to be parsed first.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.ChartData

class IVOTUPMAL01 : ChartNetContext() {

    init {
        headerType = 6
    }



    override fun getPacketBuilder(): PacketBuffer2 {
        val input = input as INPUT

        val pb = PacketWriter(this.hasAttr)
        pb.setHasAttr(pb.hasAttr())

        //종목코드
        pb.add((input as INPUT).code, FieldType.STRING, 6)

        //날자
        pb.add(getToday(), FieldType.STRING, 8)

        //건수
        pb.add("${(input as INPUT).count}", FieldType.STRING, 4)

        //차트 타입
        pb.add("000", FieldType.STRING, 3)

        //시스템 구분
        pb.add("4", FieldType.STRING, 1)

        //주기 분 단위
        pb.add("${(input as INPUT).periodUnit}", FieldType.STRING, 3)

        //비고
        pb.add("", FieldType.STRING, 1)

        return PacketBuffer2(pb)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, len: Int, blockName:String) {
        val output = this.output as OUTPUT
        pb.setAttr(hasAttr)

        if ( blockName == OB1){
            //2 BLOCK
            for(i in 0 until len / 68){
                val dateTime = pb.getTrim(12)        //HTS_DATE_TIME

                // The first six characters of the 12-character field go through validDate, and the
                // rest become the time. A field shorter than six characters makes substring throw.
                val date = validDate(dateTime.substring(0, 6))
                val time = dateTime.substring(6)

                // These price fields are read only to move the buffer on to the next record.
                pb.getTrim(10)   //OPEN
                pb.getTrim(10)   //HIGH
                pb.getTrim(10)   //LOW
                pb.getTrim(10)   //CLOSE
                pb.getTrim(10)   //volume

                output.list.add(ChartData(date, time, 0.0))
            }

        }else if(blockName == OB2){
            //3 BLOCK
            for(i in 0..(len/37)-1){

                // Stops once there is no OB1 entry at position i.
                if(output.list.size <= i) break

                val close = pb.getTrim(10)       //현재가
                // The close is divided by 100, so "12345" becomes 123.45.
                output.list[i].price = (close.toDouble()/100).toDouble()

                pb.getTrim(12)       //거래량
                pb.getTrim(12)       //거래대금
            }
        }
    }

    private val OB1 = "IVOTUPMAL01Out2"
    private val OB2 = "IVOTUPMAL01Out3"

    inner class INPUT : ChartNetContext.INPUT() {
        override var code:String = ""             // 종목코드

        override var count:Int = 80
        override var periodUnit = 5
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
