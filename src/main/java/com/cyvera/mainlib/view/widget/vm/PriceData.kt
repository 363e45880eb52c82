/*
 * Holds one instrument's quote read from a packet buffer. setPacketBuilder walks fieldInfo in
 * order. Blank fields are skipped by their size, and every other field takes a trimmed string of
 * its size. Price and change are then normalized through NumberStrings, and rate is normalized
 * with 2 passed as the extra argument. toString joins code, name, price, sign, change, rate and
 * market with the given separator.
 */
package com.cyvera.mainlib.view.widget.vm

import com.norsania.mi.ocr.NetContext
import com.norsania.mi.ocr.NumberStrings
import com.norsania.mi.ocr.PacketBuffer2
import java.io.Serializable

class PriceData: Serializable {
    var code: String = ""       // 종목코드
    var name: String = ""       // 종목명
    var price: String = ""      // 현재가
    var sign: String = ""       // 전일 대비 부호
    var change: String = ""     // 전일 대비
    var rate: String = ""       // 전일 대비 비율
    var market: String = ""  // 종목 시장 코드
    var _blank_: String = ""
    var _ablank_: String = ""

    fun setPacketBuilder(pb: PacketBuffer2, fieldInfo: Array<NetContext.Field<PriceData>>): PriceData {
        for (field in fieldInfo) {
            // Each field uses up field.size from pb, so fieldInfo order must match the packet
            // layout.
            if (field.variable.name == "_ablank_" || field.variable.name == "_blank_")
                pb.skip(field.size, field.variable.name == "_ablank_")
            else
                field.variable.set(this, pb.getTrim(field.size))
        }
        price = NumberStrings.toNumberString(price)
        change = NumberStrings.toNumberString(change)
        rate = NumberStrings.toNumberString(rate, 2)
        return this
    }

    fun toString(CH: String): String {
        return "$code$CH$name$CH$price$CH$sign$CH$change$CH$rate$CH$market"
    }
}
