/*
 * Converts one transaction between typed properties and a fixed-width packet. getPacketBuilder
 * writes the INPUT properties into a PacketWriter, in infields order and at their listed widths.
 * setPacketBuilder passes a received PacketBuffer2 to OUTPUT, which reads outfields in the same
 * positional way. The two companion arrays alone define both layouts, so changing their order or
 * sizes changes what is written and read.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.PacketWriter

class E9325 : TrBase() {
    override fun getPacketBuilder(): PacketBuffer2 {
        // The cast throws unless input holds an INPUT. Fields are then appended strictly in
        // infields order, with widths summing to 566 (1+560+1+1+1+2).
        val input = input as INPUT
        val packetData = PacketWriter(this.hasAttr)

        for (i in infields) {
            packetData.add(i.variable.get(input), FieldType.STRING, i.size)
        }
        return PacketBuffer2(packetData)
    }

    override fun setPacketBuilder(
        pb: PacketBuffer2,
        blockIndex: Int,
        blockName: String
    ) {
        // pb gets this transaction's hasAttr flag before OUTPUT consumes it.
        pb.setAttr(this.hasAttr)
        val output = output as OUTPUT
        output.setPacketBuilder(pb)
    }

    inner class INPUT : TrBase.Input() {
        var reg_no_engbz1: String = ""
            set(value) {
                field = value
            }
        var jumin_no: String = ""
            set(value) {
                field = value
            }
        var ins_cdz1: String = ""
            set(value) {
                field = value
            }
        var nation_gbz1: String = ""
            set(value) {
                field = value
            }
        var tx_gbz1: String = ""
            set(value) {
                field = value
            }
        var g_noz2: String = ""
            set(value) {
                field = value
            }
    }

    inner class OUTPUT : TrBase.Output() {
        var messagez5: String = ""
            set(value) {
                field = value
            }
            get() {
                return field
            }
        var g_namez20: String = ""
            set(value) {
                field = value
            }
            get() {
                return field
            }
        var g_orderz2: String = ""
            set(value) {
                field = value
            }
            get() {
                return field
            }
        var ins_ymdz8: String = ""
            set(value) {
                field = value
            }
            get() {
                return field
            }
        var ins_timez9: String = ""
            set(value) {
                field = value
            }
            get() {
                return field
            }
        var g_noz2: String = ""
            set(value) {
                field = value
            }
            get() {
                return field
            }

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            // Each getTrim call takes the next i.size units, so order matters: messagez5 takes the
            // first 5, g_namez20 the next 20, and so on, 46 in total.
            for (i in outfields) {
                i.variable.set(this, pb.getTrim(i.size))
            }
            // drop literal "\0" sequences from the received name
            g_namez20 = g_namez20.replace("\\0", "")
            return this
        }

        /**
         * Joins the six output values with CH in layout order. Empty fields still keep their
         * separators, so with CH "|" and all fields empty the result is "|||||".
         */
        fun toString(CH: String): String {
            return (messagez5 + CH + g_namez20 + CH + g_orderz2 + CH + ins_ymdz8 + CH + ins_timez9 + CH + g_noz2)
        }
    }


    /**
     * These settings apply to every instance, before any packet is built.
     */
    init {
        this.headerType = 0x03.toByte()
        encrypt = true
    }

    /**
     * Both arrays are shared by all instances and declared var, so replacing one changes the
     * layout for every E9325.
     */
    companion object {
        // fixed-length field layout: property and its length in the packet
        var infields: Array<TrBase.Field<INPUT>> = arrayOf(
            TrBase.Field(INPUT::reg_no_engbz1, 1),
            TrBase.Field(INPUT::jumin_no, 560),
            TrBase.Field(INPUT::ins_cdz1, 1),
            TrBase.Field(INPUT::nation_gbz1, 1),
            TrBase.Field(INPUT::tx_gbz1, 1),
            TrBase.Field(INPUT::g_noz2, 2),
        )

        /**
         * The widths sum to 46, the amount OUTPUT.setPacketBuilder reads from pb.
         */
        var outfields: Array<TrBase.Field<OUTPUT>> = arrayOf(
            TrBase.Field(OUTPUT::messagez5, 5),
            TrBase.Field(OUTPUT::g_namez20, 20),
            TrBase.Field(OUTPUT::g_orderz2, 2),
            TrBase.Field(OUTPUT::ins_ymdz8, 8),
            TrBase.Field(OUTPUT::ins_timez9, 9),
            TrBase.Field(OUTPUT::g_noz2, 2),
        )
    }
}
