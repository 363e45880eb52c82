/*
 * Builds a fixed-width chart request and parses the fixed-width reply into ChartData entries.
 * getPacketBuilder writes seven string fields in a fixed order and width: delay, code, a literal
 * "2", count, "000", today's date and periodUnit. setPacketBuilder reads records only from the
 * block named by outBlock1Name. It appends one ChartData per whole record to output.list, so
 * repeated calls add to the same list.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.ChartData

class g6300 : ChartNetContext() {

    inner class INPUT: ChartNetContext.INPUT() {
        override var count : Int = 90
        override var code : String = ""
        override var periodUnit : Int = 5
        var blank : String = ""
    }


    inner class OUTPUT: ChartNetContext.OUTPUT() {
        override var list = ArrayList<ChartData>()

        /**
         * Puts CH before each record's "^"-joined text. substring(1) then drops one leading
         * character, which is the whole leading separator only when CH is one character long. An
         * empty list returns "".
         */
        fun toString(CH: String): String {
            var sum = ""
            for (it in list) {
                sum += CH + it.toString("^")
            }
            if (sum.length > 0) sum = sum.substring(1)
            return sum
        }
    }

    init {
        hasAttr = false
    }

    private val outBlock1Name : String = "g6300OutBlock1"

    var delay = "1"

    override fun getPacketBuilder(): PacketBuffer2 {
        val input = this.input as INPUT
        val lenSet = PacketWriter(hasAttr)
        lenSet.setHasAttr(lenSet.hasAttr())
        // The order and widths of these add calls form the request layout, so changing either
        // changes what the receiving side reads.
        lenSet.add(delay, FieldType.STRING, 1)
        lenSet.add(input.code, FieldType.STRING, 15)
        lenSet.add("2", FieldType.STRING, 1)
        lenSet.add(input.count.toString(), FieldType.STRING, 4)
        lenSet.add("000", FieldType.STRING, 3)
        lenSet.add(getToday(), FieldType.STRING, 8)
        lenSet.add(input.periodUnit.toString(), FieldType.STRING, 3)
        val pb = PacketBuffer2(lenSet)
        return pb
    }

    override fun setPacketBuilder(pb: PacketBuffer2, dataLength: Int, blockName: String) {
        val output = this.output as OUTPUT
        pb.setAttr(hasAttr)
        // Records are counted as dataLength/114, where 114 = 8+6+4×17+15+17. For example, 230
        // bytes give 2 records and the 2 leftover bytes are not read.
        if (blockName == outBlock1Name) {
            // each record is 114 bytes long
            for (i in 0 until dataLength/114) {
                // Each getTrim consumes its width in sequence, so every read here must keep its
                // order and width for the following records to stay aligned.
                val cnvTms = pb.getTrim(8)
                val cnvTrn = pb.getTrim(6)
                val oRate = pb.getTrim(17)
                val hRate = pb.getTrim(17)
                val lRate = pb.getTrim(17)
                val cRate = pb.getTrim(17).toDouble()
                val anVol = pb.getTrim(15)
                val anAmt = pb.getTrim(17)

                val item = ChartData(cnvTms, cnvTrn, cRate)
                output.list.add(item)
            }
        }
    }
}
