/*
 * Builds the fixed-width request for this transaction and parses its reply blocks.
 * getPacketBuilder writes the two INPUT fields in the order listed in infields. setPacketBuilder
 * is called once per reply block: any block not named E9452OutBlock1 fills OUTPUT's message, and
 * that named block fills OUTPUT.list with repeated CardInfo rows. Every read takes the next bytes
 * from the shared buffer, so the companion field arrays fix both the wire order and the widths.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase

class E9452 : TrBase() {

    init{
        // Sets the base-class header type and encryption flag at construction, before any packet
        // is built.
        headerType = 0x3
        isEncrypt = true
    }
    inner class INPUT : TrBase.Input() {
        var use_typez1 = ""
        var media_typez1 = ""
    }

    inner class OUTPUT : TrBase.Output() {
        var messagez5 = ""
        val list = arrayListOf<CardInfo>()

        /**
         * Reads each out1fields entry in order as a trimmed string of its declared width, then
         * returns this so calls can be chained.
         */
        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            out1fields.forEach { field ->
                field.variable.set(this, pb.getTrim(field.size))
            }
            return this
        }

        /**
         * The separator is ignored; only the message is returned.
         */
        fun toString(CH: String): String {
            return messagez5
        }
    }

    inner class CardInfo {

        var media_typez1 = ""
        var card_codez8 = ""
        var card_namez40 = ""
        var category_codez10 = ""
        var card_gubunz1 = ""
        var sub_keyz16 = ""
        var use_ynz1 = ""
        var screen_filenamez20 = ""
        var hot_ynz1 = ""
        var image_namez40 = ""
        var recommand_ynz1 = ""
        var default_ynz1 = ""
        var regist_datez8 = ""
        var modify_datez8 = ""

        /**
         * Consumes one row by reading out2fields in order. Without attribute bytes, the widths add
         * up to 156 characters.
         */
        fun setPacketBuilder(pb: PacketBuffer2): CardInfo {
            out2fields.forEach { field ->
                field.variable.set(this, pb.getTrim(field.size))
            }
            return this
        }

        /**
         * Joins every field except media_typez1 with the separator, in out2fields order.
         */
        fun toString(CH: String): String {
            return card_codez8 + CH +
                    card_namez40 + CH +
                    category_codez10 + CH +
                    card_gubunz1 + CH +
                    sub_keyz16 + CH +
                    use_ynz1 + CH +
                    screen_filenamez20 + CH +
                    hot_ynz1 + CH +
                    image_namez40 + CH +
                    recommand_ynz1 + CH +
                    default_ynz1 + CH +
                    regist_datez8 + CH +
                    modify_datez8
        }

    }

    private val outBlock1Name = "E9452OutBlock1"


    override fun getPacketBuilder(): PacketBuffer2 {
        // The cast throws ClassCastException if input is not this class's INPUT.
        val inputData = input as INPUT
        val pb = PacketWriter(hasAttr)
        infields.forEach {
            pb.add(it.variable.get(inputData), FieldType.STRING, it.size)
        }
        return PacketBuffer2(pb)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, dataLength: Int, blockName: String) {
        pb.setAttr(hasAttr)
        val outputData = output as OUTPUT
        // Any block name other than outBlock1Name is parsed as the single message output, so the
        // following else-if test always holds when it is reached.
        if (blockName != outBlock1Name) {
            outputData.setPacketBuilder(pb)
        } else if (blockName == outBlock1Name) {
            // each row is the sum of the field sizes, plus one attribute byte per field when attributes are present
            val dataSize = out2fields.sumBy { it.size } + (if (hasAttr) out2fields.size else 0)
            // Example without attributes: dataLength 312 / 156 − 1 = 1, so the loop reads 2 rows.
            // A dataLength below one row gives −1, and no rows are read. A partial trailing row is
            // dropped by integer division.
            val rowCount = dataLength / dataSize - 1
            for (i in 0..rowCount) {
                outputData.list.add(CardInfo().setPacketBuilder(pb))
            }
        }
    }

    companion object {
        /**
         * Entry order sets the order of fields on the wire, so reordering entries changes the
         * packet.
         */
        var infields = (arrayOf(
                TrBase.Field(INPUT::use_typez1, 1),
                TrBase.Field(INPUT::media_typez1, 1)
        ))
        var out1fields = (arrayOf(
                TrBase.Field(OUTPUT::messagez5, 5)
        ))
        var out2fields =
                (arrayOf(
                        TrBase.Field(CardInfo::media_typez1, 1),
                        TrBase.Field(CardInfo::card_codez8, 8),
                        TrBase.Field(CardInfo::card_namez40, 40),
                        TrBase.Field(CardInfo::category_codez10, 10),
                        TrBase.Field(CardInfo::card_gubunz1, 1),
                        TrBase.Field(CardInfo::sub_keyz16, 16),
                        TrBase.Field(CardInfo::use_ynz1, 1),
                        TrBase.Field(CardInfo::screen_filenamez20, 20),
                        TrBase.Field(CardInfo::hot_ynz1, 1),
                        TrBase.Field(CardInfo::image_namez40, 40),
                        TrBase.Field(CardInfo::recommand_ynz1, 1),
                        TrBase.Field(CardInfo::default_ynz1, 1),
                        TrBase.Field(CardInfo::regist_datez8, 8),
                        TrBase.Field(CardInfo::modify_datez8, 8)
                ))
    }



}
