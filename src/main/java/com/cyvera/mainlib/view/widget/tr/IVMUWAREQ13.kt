/*
 * Builds a KRX request with header type 0x06 from a count and a code, and turns the reply block
 * into a list of PriceData records. getPacketBuilder writes the INPUT values in the order and
 * widths of fields. setPacketBuilder is called with each reply block and appends fixed-size
 * records, read by the outblock0 layout, to the OUTPUT list. OUTPUT.toString then joins that list
 * into one delimited string.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.NetContext
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.PriceData

class IVMUWAREQ13 : IntrNetContext() {
    override var hasAttr: Boolean = true

    companion object {
        /**
         * Request layout: count padded to width 3 and code to width 4000, written as strings in
         * this order.
         */
        var fields = arrayOf(
            NetContext.Field(INPUT::count, 3),
            NetContext.Field(INPUT::code, 4000)
        )

        /**
         * Each entry consumes its width from the buffer before the next one is read, so order and
         * widths must follow the reply's byte order exactly.
         */
        var outblock0 = arrayOf(
            NetContext.Field(PriceData::_ablank_, 3),
            NetContext.Field(PriceData::code, 15),
            NetContext.Field(PriceData::name, 40),
            NetContext.Field(PriceData::_ablank_, 13 - 1),
            NetContext.Field(PriceData::sign, 2 - 1),
            NetContext.Field(PriceData::change, 18 - 1),
            NetContext.Field(PriceData::rate, 9 - 1),
            NetContext.Field(PriceData::_ablank_, 16 - 1),
            NetContext.Field(PriceData::_ablank_, 7 - 1),
            NetContext.Field(PriceData::_ablank_, 18 - 1),
            NetContext.Field(PriceData::_ablank_, 18 - 1),
            NetContext.Field(PriceData::_ablank_, 18 - 1),
            NetContext.Field(PriceData::price, 18 - 1),
            NetContext.Field(PriceData::_blank_, 256 - 18)
        )
    }

    init {
        headerType = 0x06
        exchangeType = "KRX"
    }

    private val OB0 = "IVMUWAREQ13Out"

    override fun getPacketBuilder(): PacketBuffer2 {
        var writer = PacketWriter(hasAttr)

        (input as INPUT).run {
            for (i in fields) {
                writer.add(i.variable.get(this), FieldType.STRING, i.size)
            }
        }

        return PacketBuffer2(writer)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {
        (output as OUTPUT).run {
            // each record occupies 436 bytes
            var size = length / 436
            pb.setAttr(hasAttr)

            // Blocks with any other name are ignored and leave the list unchanged.
            if (blockName == OB0) {
                // Integer division drops a partial trailing record: a length of 1000 gives 2
                // records.
                for (i in 0 until size) {
                    var item = PriceData()

                    // Records are appended, so a second call adds to the results already in the
                    // list.
                    list.add(item.setPacketBuilder(pb, outblock0))
                }

            }
        }
    }

    inner class INPUT : IntrNetContext.INPUT() {
        override var count = ""
        override var code = ""
    }
    inner class OUTPUT : IntrNetContext.OUTPUT() {
        /**
         * Prefixes every item with CH, joins fields inside an item with ^, then drops the first
         * character. With CH "|" and items a^b and c^d, the result is a^b|c^d. An empty list gives
         * an empty string.
         */
        fun toString(CH:String): String {
            var iS = StringBuilder()
            list.forEach { item ->
                iS.append(CH + item.toString("^"))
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
