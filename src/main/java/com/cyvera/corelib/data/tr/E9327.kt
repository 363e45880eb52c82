/*
 * Maps one fixed-width request and reply onto typed objects. getPacketBuilder writes the INPUT
 * fields in infields order as fixed-size strings, and setPacketBuilder parses the reply one block
 * at a time. A block named E9327OutBlock1 is cut into fixed-length ItemInfo records, and any other
 * block fills the OUTPUT header from out0fields. The companion field tables set both the wire
 * order and the width of each field, so reordering or resizing an entry changes the layout.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase

class E9327(): TrBase() {

    /**
     * Sets TrBase options in the constructor, before any packet is built.
     */
    init {
        headerType = 3
        this.encrypt=true
    }

    /**
     * Each infields entry is read from INPUT through its property reference and written as a
     * STRING of its declared size. The cast throws unless this.input is an INPUT.
     */
    override fun getPacketBuilder(): PacketBuffer2 {
            val input = this.input as INPUT
            val packetBuilder = PacketWriter(hasAttr)
            for (f in infields) packetBuilder.add(f.variable.get(input)  , FieldType.STRING, f.size)
            return PacketBuffer2(packetBuilder)
        }
    override fun setPacketBuilder(packetBuilder: PacketBuffer2, dataLength: Int, blockName: String) {
        packetBuilder.setAttr(hasAttr)
        val output = output as OUTPUT
        // Any block other than the item block is treated as the header and parsed into the OUTPUT
        // fields.
        if (blockName != outBlock1Name) {
            output.setPacketBuilder(packetBuilder)
            return
        }
        // Record width is the sum of the out1fields sizes, 240, plus one byte per field (7) when
        // attributes are present. itemCount is the last loop index, so dataLength 480 without
        // attributes gives 480/240-1 = 1 and reads two records. With packetLength 0 the loop still
        // runs once.
        var packetLength: Int = 0
        for (f in out1fields) packetLength += f.size
        if (hasAttr) packetLength += out1fields.size
        var itemCount = if (packetLength == 0 ) 0 else dataLength / packetLength -1
        for (i in 0..itemCount) {
            val item = ItemInfo().setPacketBuilder(packetBuilder)
            // Reading stops at the first record whose fields, other than g_s_noz3, are all blank.
            if (item.isEmpty())break
            output.itemList.add(item)
        }
        // Drop trailing items that are neither blank-marked nor carry an issue code
        for (i in output.itemList.size - 1 downTo 0){
            // Walking backward, the first record with blank_gbz1 "1" or an issue code ends the
            // trimming, so unmarked records before it are kept.
            if (!(output.itemList[i].blank_gbz1 == "1" ||  output.itemList[i].issue_cdz15.isNotEmpty())) output.itemList.remove(output.itemList[i]) else break
        }
        // Overwrites the g_cntz4 value read from the header with the count left after trimming.
        output.g_cntz4 = output.itemList.size.toString()
    }


    companion object {
        /**
         * These arrays are shared by every instance, and each Field pairs a property with its
         * width.
         */
        var infields = arrayOf(
            TrBase.Field(INPUT::reg_no_engbz1, 1),
            TrBase.Field(INPUT::jumin_no, 560),
            TrBase.Field(INPUT::ins_cdz1, 1),
            TrBase.Field(INPUT::nation_gbz1, 1),
            TrBase.Field(INPUT::tx_gbz1, 1),
            TrBase.Field(INPUT::g_noz2, 2)
        )
        var out0fields = arrayOf(
            TrBase.Field(OUTPUT::messagez5, 5),
            TrBase.Field(OUTPUT::ins_ymdz8, 8),
            TrBase.Field(OUTPUT::ins_timez9, 9),
            TrBase.Field(OUTPUT::g_cntz4, 4),
            TrBase.Field(OUTPUT::g_noz2, 2)
        )
        var out1fields = arrayOf(
            TrBase.Field(ItemInfo::g_s_noz3, 3),
            TrBase.Field(ItemInfo::blank_gbz1, 1),
            TrBase.Field(ItemInfo::item_gbz1, 1),
            TrBase.Field(ItemInfo::issue_cdz15, 15),
            TrBase.Field(ItemInfo::blank_memoz200, 200),
            TrBase.Field(ItemInfo::avg_pricez12, 12),
            TrBase.Field(ItemInfo::balance_amtz8, 8)
        )
    }

    private val outBlock1Name = "E9327OutBlock1"


    inner class INPUT: TrBase.Input() {
        var reg_no_engbz1: String = "" // 외국인구분 <1@
        var jumin_no: String = ""
        var ins_cdz1: String = ""
        var nation_gbz1: String = ""

        var tx_gbz1 = ""
        var g_noz2 = ""
    }

    inner class OUTPUT : TrBase.Output() {
        var messagez5: String = ""
        var ins_ymdz8: String = ""
        var ins_timez9: String = ""
        var g_cntz4: String = ""
        var g_noz2: String = ""
        val itemList: ArrayList<ItemInfo> = arrayListOf()

        fun setPacketBuilder(packetBuilder: PacketBuffer2): OUTPUT {
            for (field in out0fields) {
                field.variable.set(this, packetBuilder.getTrim(field.size))
            }
            return this
        }

        /**
         * The fold puts the delimiter before every item and substring(1) drops the first
         * character. With "," and two items the result is msg,cnt,i1,i2, and with no items it ends
         * in a trailing delimiter.
         */
        fun toString(delimeter:String):String {
            return  messagez5 + delimeter + g_cntz4 + delimeter + this.itemList.fold("") {
                    acc: String, item -> acc + delimeter + item.toString("^")
            }.run { if(isEmpty()) "" else substring(1) }
        }
    }

    class ItemInfo() {
        var g_s_noz3: String = ""
        var blank_gbz1: String = ""
        var item_gbz1: String = ""
        var issue_cdz15: String = ""
        var blank_memoz200: String = ""
        var avg_pricez12: String = ""
        var balance_amtz8: String = ""

        /**
         * g_s_noz3 is not checked, so a record with only g_s_noz3 set counts as empty.
         */
        fun isEmpty():Boolean {
            return blank_gbz1 == ""
                    && item_gbz1 == ""
                    && issue_cdz15 == ""
                    && blank_memoz200 == ""
                    && avg_pricez12 == ""
                    && balance_amtz8 == ""
        }

        /**
         * Fields are filled in out1fields order, each from getTrim of its declared size.
         */
        fun setPacketBuilder(packetBuilder: PacketBuffer2): ItemInfo {
            for (field in out1fields) {
                field.variable.set(this, packetBuilder.getTrim(field.size))
            }
            return this
        }

        /**
         * g_s_noz3 is left out. The other six fields are joined in declaration order with no
         * trailing delimiter.
         */
        fun toString(delimeter:String):String {
            var builder = StringBuilder()
            builder.append(blank_gbz1).append(delimeter)
            builder.append(item_gbz1).append(delimeter)
            builder.append(issue_cdz15).append(delimeter)
            builder.append(blank_memoz200).append(delimeter)
            builder.append(avg_pricez12).append(delimeter)
            builder.append(balance_amtz8)
            return builder.toString()
        }
    }
}
