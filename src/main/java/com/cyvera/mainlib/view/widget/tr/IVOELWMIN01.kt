/*
 * Builds a chart request with header type 0x06 and turns the two reply blocks into ChartData
 * entries. getPacketBuilder writes code, count, period unit and today's date in fixed widths.
 * setPacketBuilder creates one entry per Out1 record, holding its date and count, and then fills
 * in prices from the Out2 records by position. Out1 has to be handled before Out2, because Out2
 * only updates entries that already exist.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.ChartData

class IVOELWMIN01 : ChartNetContext() {

    init {
        headerType = 0x06
    }

    private val OB1 = "IVOELWMIN01Out1"
    private val OB2 = "IVOELWMIN01Out2"


    override fun getPacketBuilder(): PacketBuffer2 {
        val inputData = input as INPUT
        var writer = PacketWriter(hasAttr).apply { setHasAttr(hasAttr()) }


        // Request layout of 26 characters: code 6, count 4, constant 000, period unit 3, a blank,
        // today's date 8, a blank.
        writer.add(inputData.code, FieldType.STRING, 6)
        writer.add(inputData.count.toString(), FieldType.STRING, 4)
        writer.add("000", FieldType.STRING, 3)
        // periodUnit is written as a decimal string, so the default 0x05 becomes 5.
        writer.add(inputData.periodUnit.toString(), FieldType.STRING, 3)
        writer.add("", FieldType.STRING, 1)
        writer.add(getToday(), FieldType.STRING, 8)
        writer.add("", FieldType.STRING, 1)

        return PacketBuffer2(writer)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {
        (output as OUTPUT).run {
            var size = length / 47
            pb.setAttr(hasAttr)

            if (blockName == OB1) {
                for (i in 0 until size) {
                    // The first 6 characters hold the date, which goes through validDate, and the
                    // remaining 6 hold the count.
                    var dataDate = pb.getTrim(12)

                    var sDate = dataDate.substring(0, 6)
                    var resDate = validDate(sDate)
                    var resCount = dataDate.substring(6)

                    // skip the remaining fields of the record
                    pb.getTrim(7)
                    pb.getTrim(7)
                    pb.getTrim(7)
                    pb.getTrim(9)

                    // Price starts at 0.0 and is filled in later from the Out2 block.
                    list.add(ChartData(resDate, resCount, 0.0))
                }

            } else if (blockName == OB2) {
                size = length / 29
                // The bound skips Out2 records beyond the list size. If Out1 has not been
                // processed, no price is set.
                for (i in 0 until minOf(size, list.size)) {
                    list[i].price = pb.getTrim(7).toDouble()

                    pb.getTrim(10)
                    pb.getTrim(9)
                }
            }
        }
    }

    inner class INPUT : ChartNetContext.INPUT() {
        /**
         * By default 80 points are requested with period unit 0x05.
         */
        override var count = 80
        override var code = ""
        override var periodUnit = 0x05
    }

    inner class OUTPUT : ChartNetContext.OUTPUT() {
        override var list = ArrayList<ChartData>()

        /**
         * Prefixes each entry with CH and drops the first character, so a one-character CH leaves
         * separators only between entries. An empty list gives an empty string.
         */
        fun toString(CH:String):String{
            var iS = StringBuilder()
            list.forEach { cData ->
                iS.append(CH + cData.toString("^"))
            }
            var strZd = iS.toString()
            var sResult = ""
            if (strZd.length > 0) {
                sResult = strZd.substring(1)
            }
            return sResult
        }
    }
}
