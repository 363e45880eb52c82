/*
 * Builds a request packet from four fixed-width string inputs and parses the reply, block by
 * block, into a message string and lists of category, card and banner records. The companion
 * object's field tables drive both directions: each entry pairs a property with its width, and its
 * position in the table is its position on the wire. The base class calls setPacketBuilder once
 * per reply block with that block's name and total length. Repeating blocks divide that length by
 * one record's width to find the number of records to read.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter

class E9342 : TrBase()
{
        init
    {
        // Header type, encryption flag and timeout are set once here, before any packet is built.
        headerType = 3
        encrypt    = true
        timeOut    = 5
    }

    override fun getPacketBuilder() : PacketBuffer2
    {
        // The input set on the base must be an INPUT instance, or this cast throws.
        val input = input as INPUT
        val xp    = PacketWriter(hasAttr)
        // Fields are written in infields order as fixed-width strings of 20, 1, 1 and 1
        // characters.
        for (field in infields)
            xp.add(field.variable[input], FieldType.STRING,field.size)
        return PacketBuffer2(xp, 0)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, totalLength: Int, blockName: String)
    {
        // The attribute setting is applied before any field is read from the buffer.
        pb.setAttr(hasAttr)
        val output = output as OUTPUT

        // A block name that matches none of these branches is skipped without reading anything.
        if (blockName == outBlock0Name)
        {
            output.setPacketBuilder(pb)
        }
        else if (blockName == outBlock1Name) // "E9342OutBlock1"
        {
            // One CategoryInfo takes 10 + 20 = 30 characters, plus one per field when hasAttr is
            // true, so 32. For a totalLength of 96, xcount is 96 / 32 - 1 = 2, and 0..2 reads
            // three records. A length of 0 gives -1 and reads none.
            var sum = 0; for (field in out1fields) sum += field.size
            var sz = sum + if (hasAttr) out1fields.size else 0
            val xcount = totalLength / sz - 1
            for (i in 0..xcount) output.categorylist.add(CategoryInfo().setPacketBuilder(pb))
        }
        else if (blockName == outBlock3Name) // "E9342OutBlock3"
        {
            // One CardInfo sums to 156 characters, or 170 with one extra per each of its 14 fields
            // when hasAttr is true.
            var sum = 0; for (field in out3fields) sum += field.size
            var sz = sum + if (hasAttr) out3fields.size else 0
            val xcount = totalLength / sz - 1
            for (i in 0..xcount) output.cardlist.add(CardInfo().setPacketBuilder(pb))
        }
        else if (blockName == outBlock5Name) // "E9342OutBlock5"
        {
            // One BannerInfo sums to 577 characters, or 589 with one extra per each of its 12
            // fields when hasAttr is true. Integer division drops any partial trailing record.
            var sum = 0; for (field in out5fields) sum += field.size
            var sz = sum + if (hasAttr) out5fields.size else 0
            val count = totalLength / sz - 1
            for (i in 0..count) output.bannerlist.add(BannerInfo().setPacketBuilder(pb))
        }
    }

    /**
     * The caller fills these properties before the request is built, and infields sets the order
     * they are sent in.
     */
    inner class INPUT : Input()
    {
        var gubunz20       = String()
        var media_typez1   = String()
        var use_typez1     = String()
        var expose_typez1  = String()
    }

    inner class OUTPUT : Output()
    {
        var messagez5      = "";   val categorylist  = ArrayList<CategoryInfo>()
        val cardlist  = ArrayList<CardInfo>()
        val bannerlist= ArrayList<BannerInfo>()

        /**
         * Reads the single 5-character message field, trimmed, from block 0.
         */
        fun setPacketBuilder(pb: PacketBuffer2) : OUTPUT
        {
            for (field in out0fields) field.variable.set(this, pb.getTrim(field.size))
            return this
        }

        fun toString(CH : String) : String {
            return messagez5
        }
    }

    inner class CategoryInfo()
    {
        var codez10     = "";   var namez20       = ""

        fun setPacketBuilder(pb: PacketBuffer2) : CategoryInfo
        {
            for (field in out1fields) {
                field.variable.set(this, pb.getTrim(field.size))
            }
            return this
        }

        fun toString(CH : String) : String {
            // Joins the code and the name with the caller's separator.
            return codez10 + CH + namez20
        }
    }

    inner class CardInfo()
    {
        /**
         * crd_lst_cntz2 is not listed in out3fields, so parsing leaves it empty.
         */
        var crd_lst_cntz2    = ""; var media_typez1     = ""
        var card_codez8      = ""; var card_namez40     = ""; var category_codez10  = ""
        var card_gubunz1     = ""; var sub_keyz16       = ""; var use_ynz1         = ""
        var screen_filenamez20    = ""; var hot_ynz1         = ""; var image_namez40    = ""
        var recommand_ynz1   = ""; var default_ynz1     = ""; var regist_datez8    = ""
        var modify_datez8    = ""

        /**
         * Each call reads exactly one record's fields in out3fields order, so the buffer advances
         * by one record each time.
         */
        fun setPacketBuilder(pb: PacketBuffer2) : CardInfo
        {
            for (field in out3fields)
                field.variable.set(this, pb.getTrim(field.size))
            return this
        }

        /**
         * media_typez1 and crd_lst_cntz2 are left out of this joined string.
         */
        fun toString(CH : String) : String {
            return card_codez8 + CH + card_namez40   + CH + category_codez10 + CH + card_gubunz1 + CH + sub_keyz16   + CH +
                    use_ynz1        + CH + screen_filenamez20 + CH + hot_ynz1         + CH + image_namez40 + CH + recommand_ynz1 + CH +
                    default_ynz1    + CH + regist_datez8      + CH + modify_datez8
        }
    }

    inner class BannerInfo()
    {
        var seqz10            = ""; var media_typez1       = ""; var banner_namez40    = ""
        var image_urlz100     = ""; var expose_ynz1        = ""; var banner_typez1     = ""
        var expose_sdatez8  = ""; var expose_edatez8     = ""; var addcard_codez8     = ""
        var direct_linkz100 = ""; var direct_linkdataz100 = ""; var expose_cardlistz200 = ""

        fun setPacketBuilder(pb: PacketBuffer2) : BannerInfo
        {
            for (field in out5fields)
                field.variable.set(this, pb.getTrim(field.size))
            return this
        }

        /**
         * media_typez1 is left out, and the other fields follow out5fields order.
         */
        fun toString(CH : String) : String {
            return seqz10          + CH + banner_namez40          + CH +     image_urlz100       + CH +
                    expose_ynz1     + CH +     banner_typez1      + CH +     expose_sdatez8      + CH +
                    expose_edatez8  + CH +     addcard_codez8        +CH +     direct_linkz100      + CH +
                    direct_linkdataz100     + CH +      expose_cardlistz200
        }
    }

    companion object
    {
        // These tables are shared by every instance. Reordering or resizing an entry changes the
        // wire layout and the record widths computed in setPacketBuilder.
        var infields =  arrayOf<Field<INPUT>>(
            Field(INPUT::gubunz20,20),
            Field(INPUT::media_typez1,1),
            Field(INPUT::use_typez1,1),
            Field(INPUT::expose_typez1,1)
        )


        var out0fields = arrayOf<Field<OUTPUT>>(
            Field(OUTPUT::messagez5,5)
        )
        var out1fields = arrayOf<Field<CategoryInfo>>(
            Field(CategoryInfo::codez10,10),
            Field(CategoryInfo::namez20,20))
        var out3fields = arrayOf<Field<CardInfo>>(
            Field(CardInfo::media_typez1,1),
            Field(CardInfo::card_codez8,8),
            Field(CardInfo::card_namez40,40),
            Field(CardInfo::category_codez10,10),
            Field(CardInfo::card_gubunz1,1),
            Field(CardInfo::sub_keyz16,16),
            Field(CardInfo::use_ynz1,1),
            Field(CardInfo::screen_filenamez20,20),
            Field(CardInfo::hot_ynz1,1),
            Field(CardInfo::image_namez40,40),
            Field(CardInfo::recommand_ynz1,1),
            Field(CardInfo::default_ynz1,1),
            Field(CardInfo::regist_datez8,8),
            Field(CardInfo::modify_datez8,8))
        var out5fields = arrayOf<Field<BannerInfo>>(
            Field(BannerInfo::seqz10,10),
            Field(BannerInfo::media_typez1,1),
            Field(BannerInfo::banner_namez40,40),
            Field(BannerInfo::image_urlz100,100),
            Field(BannerInfo::expose_ynz1,1),
            Field(BannerInfo::banner_typez1,1),
            Field(BannerInfo::expose_sdatez8, 8),
            Field(BannerInfo::expose_edatez8, 8),
            Field(BannerInfo::addcard_codez8, 8),
            Field(BannerInfo::direct_linkz100, 100),
            Field(BannerInfo::direct_linkdataz100, 100),
            Field(BannerInfo::expose_cardlistz200, 200))
    }

    /**
     * These names are compared with the blockName that the base class passes to setPacketBuilder.
     */
    private val outBlock0Name = "E9342OutBlock0"
    private val outBlock1Name = "E9342OutBlock1"
    private val outBlock3Name = "E9342OutBlock3"
    private val outBlock5Name = "E9342OutBlock5"
}
