package com.cyvera.corelib.data.tr

import com.norsania.mi.ocr.h18
import com.norsania.mi.ocr.kp5
import com.norsania.mi.ocr.v85
import com.norsania.mi.ocr.xp5

class E9451 : v85() {
    inner class INPUT : v85.b() {
        var gubunz20 : String = ""
    }
    inner class OUTPUT : v85.c() {
        var messagez5 : String = ""

        val list = arrayListOf<CategoryInfo>()

        fun setPacketBuilder(pb: kp5): OUTPUT {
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

        fun setPacketBuilder(pb: kp5): CategoryInfo {
            for (e in out2fields) {
                e.variable.set(this, pb.getTrim(e.size))
            }
            return this
        }

        fun toString(CH: String): String = codez10 + CH + namez20
    }

    companion object {
        var infields = arrayOf(
            e(INPUT::gubunz20,    20)
        )

        var out1fields = arrayOf(
            e(OUTPUT::messagez5, 5)
        )

        var out2fields = arrayOf(
            e(CategoryInfo::codez10,10),
            e(CategoryInfo::namez20,20),
        )
    }

    private val outBlock1Name : String = "E9451OutBlock1"

    init {
        headerType = 3
        encrypt = true

    }

    override val packetBuilder: kp5
        get() {
            val input = this.input as INPUT
            val xp = xp5(hasAttr)
            for (e in infields) {
                xp.add(e.variable.get(input), h18.STRING, e.size)
            }
            return kp5(xp)
        }

    override fun setPacketBuilder(pb: kp5, length: Int, blockName: String) {
        pb.attr = hasAttr
        val output = this.output as OUTPUT
        // Any block other than E9451OutBlock1 is read as the single five-character message block.
        if (blockName != outBlock1Name) {
            output.setPacketBuilder(pb)
            return
        }
        if (blockName == outBlock1Name) {
            // 레코드 한 건의 길이(속성 바이트 포함)로 나누어 건수를 구한다
            val size = out2fields.sumBy { it.size } + if (hasAttr) out2fields.size else 0
            // Integer division drops a trailing partial record; for example, a length of 95 with
            // attributes gives 2 records. A length shorter than one record adds nothing.
            for (i in 0..length / size - 1) {
                // Records are appended, so a list already filled is extended rather than replaced.
                output.list.add(CategoryInfo().setPacketBuilder(pb))
            }
        }
    }
}
