/*
 * Builds a request from two one-character fields and splits the reply into a five-character
 * message and a list of fixed-width banner rows. getPacketBuilder writes the INPUT fields in
 * infields order. setPacketBuilder is called for each reply block with that block's length: a
 * block not named outBlockName fills OUTPUT, and the named block is cut into BannerInfo rows. The
 * companion field tables set both the order and the width of every field, so they must match the
 * wire layout exactly.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.norsania.mi.ocr.TrBase

class E9453 : TrBase(){
    init {
        headerType = 3
        encrypt = true
    }

    override fun getPacketBuilder(): PacketBuffer2? {
        // The cast assumes input holds an INPUT; any other type throws ClassCastException.
        val i = this.input as INPUT
        val xp = PacketWriter(hasAttr)
        for (e1 in infields) {
            // Fields are written in infields order, so that array's order is the request layout.
            xp.add(e1.variable.get(i), FieldType.STRING, e1.size)
        }
        return PacketBuffer2(xp)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, i: Int, blockName: String) {

        // The attribute mode is set before any read, so field widths line up with the row width
        // computed below.
        pb.setAttr(hasAttr)
        val output = this.output as OUTPUT
        if (blockName != outBlockName) {
            output.setPacketBuilder(pb)
            return
        } else if (blockName == outBlockName) {
            // one row is the sum of all field widths, plus one attribute byte per field when attributes are sent
            var listSize: Int =
                E9453.out2fields.foldRight(0, { index: Field<BannerInfo>, acc: Int ->
                    acc + index.size
                })
            listSize += if (hasAttr) E9453.out2fields.size else 0
            // A row is 577 characters, or 589 with attributes. For i=1178 with attributes,
            // listCount is 1 and two rows are read. If i is less than one row, listCount is -1 and
            // no row is added.
            val listCount: Int = i / listSize - 1
            for (j in 0..listCount) {
                // Rows are appended and the list is never cleared here, so repeated calls add to
                // it.
                output.list.add(BannerInfo().setPacketBuilder(pb))
            }
        }
    }


    inner class INPUT : Input() {
        var expose_typez1: String = ""
        var media_typez1: String = ""
    }
    inner class OUTPUT : Output() {
        var messagez5: String = ""
        val list: ArrayList<BannerInfo> = ArrayList<BannerInfo>()

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            // Only messagez5, 5 characters wide, is read from a block that is not the banner list.
            for (e1 in out1fields) {
                e1.variable.set(this, pb.getTrim(e1.size))
            }
            return this
        }

        fun toString(CH: String): String {
            // CH is ignored; only the message is returned.
            return messagez5
        }
    }
    inner class BannerInfo {
        //outblock2
        var seqz10: String = ""
        var media_typez1: String = ""
        var banner_namez40: String = ""
        var image_urlz100: String = ""
        var expose_ynz1: String = ""
        var banner_typez1: String = ""
        var expose_sdatez8: String = ""
        var expose_edatez8: String = ""
        var addcard_codez8: String = ""
        var direct_linkz100: String = ""
        var direct_linkdataz100: String = ""
        var expose_cardlistz200: String = ""

        fun setPacketBuilder(pb: PacketBuffer2): BannerInfo {
            // Reads in the order of the shared table, so that array's order is the row's byte
            // order.
            for (e1 in E9453.out2fields) {
                val responseData = pb.getTrim(e1.size)
                e1.variable.set(this, responseData)
            }
            return this
        }

        fun toString(CH: String): String {
            // Joins the fields with CH as the separator; media_typez1 is not included.
            return seqz10+CH+
                    banner_namez40+CH+
                    image_urlz100 +CH+
                    expose_ynz1+ CH+
                    banner_typez1+ CH+
                    expose_sdatez8+ CH+
                    expose_edatez8+ CH+
                    addcard_codez8+ CH+
                    direct_linkz100+ CH+
                    direct_linkdataz100+ CH+
                    expose_cardlistz200
        }
    }

    companion object {
        /**
         * These mutable companion tables are shared by all instances, so editing one changes the
         * layout for every transaction.
         */
        var infields: Array<Field<INPUT>> = arrayOf(
            Field(INPUT::expose_typez1, 1),  //노출구분
            Field(INPUT::media_typez1, 1)
        )
        var out1fields: Array<Field<OUTPUT>> = arrayOf(
            Field(OUTPUT::messagez5, 5)
        )
        /**
         * The widths add up to 577 characters per row, the value setPacketBuilder divides by.
         */
        var out2fields: Array<Field<BannerInfo>> = arrayOf(
            //outblock2 - banner
            Field(BannerInfo::seqz10, 10),   //순서
            Field(BannerInfo::media_typez1, 1),
            Field(BannerInfo::banner_namez40, 40),   //title
            Field(BannerInfo::image_urlz100, 100),  //image url
            Field(BannerInfo::expose_ynz1, 1),   // Y/N
            Field(BannerInfo::banner_typez1, 1),
            Field(BannerInfo::expose_sdatez8, 8), // Start Date
            Field(BannerInfo::expose_edatez8, 8),  // End Date
            Field(BannerInfo::addcard_codez8, 8),
            Field(BannerInfo::direct_linkz100, 100),  //Link URL
            Field(BannerInfo::direct_linkdataz100, 100),  //Link Data
            Field(BannerInfo::expose_cardlistz200, 200),
            )
    }
    /**
     * Only a block with exactly this name is parsed as banner rows.
     */
    private val outBlockName: String = "E9453OutBlock1"
}
