/*
 * Encodes a request as a series of fixed-size string fields and decodes the reply into header
 * values plus repeated item records. getPacketBuilder writes the INPUT values in the order and
 * sizes given by infields. setPacketBuilder is called once per reply block: the block named by
 * outBlockName is cut into ItemInfo records sized by out1fields, and any other block fills the
 * OUTPUT header through out0fields. The toString methods join the decoded values with a separator
 * chosen by the caller.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.FieldSize
import com.norsania.mi.ocr.LogUtil as Logger
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase

class E9326: TrBase() {
    private val _map = emptyMap<String, Int>()
    private val outBlockName: String = "E9326OutBlock1"

    inner class INPUT : Input() {
        @FieldSize(size = 1) var reg_no_engbz1 = ""

        @FieldSize(size = 560) var jumin_no = ""

        @FieldSize(size = 1) var ins_cdz1 = ""

        @FieldSize(size = 1) var nation_gbz1 = ""

        @FieldSize(size = 1) var tx_gbz1 = ""
    }

    inner class OUTPUT: Output() {
        var messagez5 = ""
        var g_cntz4 = ""

        val itemList = ArrayList<ItemInfo>()

        fun setPacketBuilder(pb: PacketBuffer2) = apply {
            // Each getTrim call reads the next field from pb in the order of out0fields, so
            // messagez5 takes 5 characters before g_cntz4 takes 4.
            out0fields.forEach { it.variable.set(this@OUTPUT, pb.getTrim(it.size)) }
        }

        fun toString(CH:String): String {
            val items = itemList.joinToString(separator = "") {
                CH+it.toString("^")
            }
            // Every item starts with CH, and substring(1) drops the first character of the joined
            // items. With CH "|" and items "|a^b|c^d", the result is "m|c|a^b|c^d".
            return messagez5 +CH+g_cntz4+CH+ if (items.isEmpty()) "" else items.substring(1)
        }
    }

    class ItemInfo {
        var g_noz2 = ""
        var g_namez20 = ""       //그룹명
        var g_orderz2 = ""       //정렬순서
        var ins_ymdz8 = ""
        var ins_timez9 = ""


        fun setPacketBuilder(pb: PacketBuffer2) = apply {
			pb.run {
				out1fields.forEach {
					it.variable.set(this@ItemInfo, getTrim(it.size))
				}
				// drop literal "\0" sequences left in the name
				g_namez20 = g_namez20.replace("\\0","")
			}
        }

        fun toString(CH:String): String {
            return "$g_noz2$CH$g_namez20$CH$g_orderz2$CH$ins_ymdz8$CH$ins_timez9"
        }
    }

    init {
        headerType = 3.toByte()
        encrypt = true
        val declaredFields = (input as INPUT).javaClass.declaredFields
        for (field in declaredFields) {
            val size = field.getAnnotation(FieldSize::class.java)?.size ?: 0
            _map.plus(Pair(field.name, size))
        }
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val inputPacket = input as INPUT
        return PacketWriter(hasAttr).apply {
            infields.forEach {
                // A null value is written as an empty string with the field's declared size.
                val data = it.variable.get(inputPacket) as String? ?: ""
                add(data, FieldType.STRING, it.size)
            }
        }.run { PacketBuffer2(this) }
    }

    override fun setPacketBuilder(pb: PacketBuffer2, packetLength:Int, blockName: String) {
        pb.setAttr(hasAttr)
        val outPacket = output as OUTPUT
        when(blockName) {
            outBlockName -> {
                if (blockName == outBlockName) {
                    val blockSize = out1fields.sumBy { it.size }
                    // Record size is 2+20+2+8+9 = 41, or 46 when each field carries an attribute
                    // byte. A packetLength of 92 without attributes gives 2 items, and integer
                    // division ignores any remainder.
                    val outLen = blockSize + if (hasAttr) out1fields.size else 0
                    Logger.debug("-----------" + blockName)
                    for (i in 0 until packetLength / outLen) outPacket.itemList.add(ItemInfo().setPacketBuilder(pb))
                }
            }
            else -> outPacket.setPacketBuilder(pb)
        }
    }



    companion object {
        /**
         * The array order sets the order on the wire, and these sizes add up to a 564-character
         * request.
         */
        var infields = arrayOf(
                Field(INPUT::reg_no_engbz1, 1), Field(INPUT::jumin_no, 560),
                Field(INPUT::ins_cdz1, 1), Field(INPUT::nation_gbz1, 1), Field(INPUT::tx_gbz1, 1))

        var out0fields = arrayOf(
                Field(OUTPUT::messagez5, 5), Field(OUTPUT::g_cntz4, 4))

        var out1fields = arrayOf(
                Field(ItemInfo::g_noz2, 2), Field(ItemInfo::g_namez20, 20),
                Field(ItemInfo::g_orderz2, 2), Field(ItemInfo::ins_ymdz8, 8),
                Field(ItemInfo::ins_timez9, 9))
    }
}
