/*
 * Sends one 20-character string field and parses a reply that arrives in named blocks. A block
 * named E9451OutBlock1 is split into repeated code/name records, which are appended to
 * OUTPUT.list. Any other block fills the single 5-character message. The record count is the block
 * length divided by the record size, so both must use the same hasAttr setting.
 */
package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.PacketWriter

class E9451 : TrBase() {
    inner class INPUT : TrBase.Input() {
        var gubunz20 : String = ""
    }
    inner class OUTPUT : TrBase.Output() {
        var messagez5 : String = ""

        /**
         * This list is only ever appended to, so records from several E9451OutBlock1 blocks
         * accumulate.
         */
        val list = arrayListOf<CategoryInfo>()

        fun setPacketBuilder(pb: PacketBuffer2): OUTPUT {
            for (e in out1fields) {
                e.variable.set(this, pb.getTrim(e.size))
            }
            return this
        }

        fun toString(CH: String): String = messagez5
    }

    inner class CategoryInfo {
        var codez10 : String = ""
        var namez20 : String = ""

        fun setPacketBuilder(pb: PacketBuffer2): CategoryInfo {
            for (e in out2fields) {
                e.variable.set(this, pb.getTrim(e.size))
            }
            return this
        }

        /**
         * With CH "|", code "A1" and name "Books" give "A1|Books".
         */
        fun toString(CH: String): String = codez10 + CH + namez20
    }

    companion object {
        var infields = arrayOf(
            Field(INPUT::gubunz20,    20)
        )

        var out1fields = arrayOf(
            Field(OUTPUT::messagez5, 5)
        )

        var out2fields = arrayOf(
            Field(CategoryInfo::codez10,10),
            Field(CategoryInfo::namez20,20),
        )
    }

    private val outBlock1Name : String = "E9451OutBlock1"

    init {
        headerType = 3
        encrypt = true

    }

    override fun getPacketBuilder(): PacketBuffer2 {
            val input = this.input as INPUT
            val xp = PacketWriter(hasAttr)
            for (e in infields) {
                xp.add(e.variable.get(input), FieldType.STRING, e.size)
            }
            return PacketBuffer2(xp)
        }

    override fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {
        pb.setAttr(hasAttr)
        val output = this.output as OUTPUT
        // Any other block name is read as the message field.
        if (blockName != outBlock1Name) {
            output.setPacketBuilder(pb)
            return
        }
        if (blockName == outBlock1Name) {
            // 레코드 한 건의 길이(속성 바이트 포함)로 나누어 건수를 구한다
            val size = out2fields.sumBy { it.size } + if (hasAttr) out2fields.size else 0
            // With hasAttr, size is 10+20+2 = 32, so a 96-byte block yields 3 records. A trailing
            // remainder is left unread, and a block shorter than 32 gives none.
            for (i in 0..length / size - 1) {
                output.list.add(CategoryInfo().setPacketBuilder(pb))
            }
        }
    }
}
