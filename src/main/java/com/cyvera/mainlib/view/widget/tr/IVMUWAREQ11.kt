/*
 * Builds a fixed-width request from INPUT's count and code, and decodes the reply block named
 * IVMUWAREQ11Out into PriceData records that are appended to OUTPUT.list. getPacketBuilder walks
 * the shared fields array to write the request. setPacketBuilder reads one record per 461 bytes
 * using outblock0, whose property objects set each PriceData field in turn. Both methods cast the
 * inherited input and output, so those must hold this class's INPUT and OUTPUT.
 */
package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.NetContext
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.PriceData

class IVMUWAREQ11: IntrNetContext() {
    companion object {
        /**
         * Request layout in wire order, each entry a property plus its width; it is a companion
         * var, so reassigning it changes every instance.
         */
        var fields: Array<NetContext.Field<INPUT>> = arrayOf(
            NetContext.Field(
                InputCountProperty,
                3
            ),
            NetContext.Field<INPUT>(
                InputCodeProperty,
                4000
            )
        );

        /**
         * Record layout handed to PriceData.setPacketBuilder; four entries write the same _ablank_
         * field.
         */
        var outblock0:  Array<NetContext.Field<PriceData>> = arrayOf(
        NetContext.Field<PriceData>(
            PriceAblankPropertyFour,
            3
        ),
        NetContext.Field<PriceData>(
            PriceAblankPropertyFive,
            3
        ),
        NetContext.Field<PriceData>(
            PriceAblankPropertySix,
            40
        ),
        NetContext.Field<PriceData>(
            PriceCodeProperty,
            15
        ),
        NetContext.Field<PriceData>(
            PriceNameProperty,
            40
        ),
        NetContext.Field<PriceData>(
            PriceAblankPropertySeven,
            12
        ),
        NetContext.Field<PriceData>(
            PriceSignProperty,
            1
        ),
        NetContext.Field<PriceData>(
            PriceChangeProperty,
            17
        ),
        NetContext.Field<PriceData>(
            PriceRateProperty,
            8
        ),
        NetContext.Field<PriceData>(
            PriceAblankPropertyOne,
            17
        ),
        NetContext.Field<PriceData>(
            PriceAblankPropertyTwo,
            17
        ),
        NetContext.Field<PriceData>(
            PriceAblankPropertyThree,
            17
        ),
        NetContext.Field<PriceData>(
            PricePriceProperty,
            17
        ),
        NetContext.Field<PriceData>(
            PriceBlankProperty,
            241
        )
    );
    }

    init {
        headerType = 6.toByte()
        exchangeType = "KRX"
    }

    /**
     * Passed to both PacketWriter and pb.setAttr, so writing and reading use the same attribute
     * mode.
     */
    override var hasAttr: Boolean =  true

    override fun getPacketBuilder(): PacketBuffer2 {
        val input = input as INPUT
        val xp = PacketWriter(hasAttr)

        fields.forEach {
            xp.add(it.variable.get(input) as String, FieldType.STRING, it.size)
        }

        return PacketBuffer2(xp)
    }

    private val OB0: String = "IVMUWAREQ11Out"

    override fun setPacketBuilder(pb: PacketBuffer2, totalLength: Int, blockName: String) {
        val output = output as OUTPUT
        pb.setAttr(hasAttr)

        // Case-sensitive match; any other block name leaves output untouched.
        if (blockName.equals(OB0)) {
            // one PriceData record per 461 bytes of the block
            (0 until (totalLength / 461)).forEach { _ ->
                output.list.add(PriceData().setPacketBuilder(pb, outblock0))
            }
        }
    }

    inner class INPUT : IntrNetContext.INPUT() {
        override var count: String = ""
        override var code: String = ""
    }

    inner class OUTPUT : IntrNetContext.OUTPUT() {
        fun toString(CH: String): String {
            val stringBuffer = StringBuilder()

            list.forEach { stringBuffer.append(CH + (it as PriceData).toString("^")) }

            // substring(1) drops only the first character, which is the leading CH when CH is one
            // character long; an empty list gives "".
            return if (stringBuffer.toString().isNotEmpty()) stringBuffer.substring(1) else ""
        }
    }
}
