/*
 * Builds a fixed-width request from the INPUT fields and parses the reply into a list of item
 * records. getPacketBuilder writes each INPUT property in the order of the companion table.
 * setPacketBuilder works out how many whole ItemInfo records fit in the received block and reads
 * them into OUTPUT.list. OUTPUT.toString then flattens that list into a string, with fields joined
 * by "^" and items joined by the caller's separator.
 */
package com.cyvera.corelib.data.transaction

import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.TrBase
import com.norsania.mi.ocr.PacketWriter

/** [ KRX ] 구분값별 종목 목록 요청 */
class IVMUUPREQ03 : TrBase()
{
    init
    {
        hasAttr = true
        headerType = 6
        exchangeType = "KRX"
    }

    inner class INPUT : Input()
    {
        var gubun0z1   = "" // @1
        var gubun1z2   = "" // @2    회원사구분1
        var gubun2z2   = "" // @3    회원사구분2
        var cgubun1z1   = "" // @4    즐겨찾기 구분( Y . N )
        var cgubun2z1   = "" // @5    즐겨찾기 구분( Y . N )
        var cgubun3z1   = "" // @6    즐겨찾기 구분( Y . N )
        var cgubun4z1   = "" // @7    즐겨찾기 구분( Y . N )
        var cgubun5z1   = "" // @8    즐겨찾기 구분( Y . N )
        var cgubun6z1   = "" // @9    즐겨찾기 구분( Y . N )
        var cgubun7z1   = "" // @10   즐겨찾기 구분( Y . N )
        var cgubun8z1   = "" // @11   즐겨찾기 구분( Y . N )
    }

    inner class OUTPUT : Output()
    {
        val list = ArrayList<ItemInfo>()

        fun toString(CH: String) : String
        {
            val sb = StringBuilder()
            list.forEach { item -> sb.append(item.toString("^") + CH) }

            // 마지막 구분자 제거
            val s = sb.toString()
            // Drops the last character, which is the trailing CH after the final item when CH is
            // one character long, e.g. items "A^1" and "B^2" with CH "|" give "A^1|B^2"; an empty
            // list yields "".
            return if (s.length > 0) s.substring(0, s.length-1) else ""
        }
    }

    class ItemInfo
    {
        companion object
        {
            // The order and widths here define the record layout on the wire; the widths add up to
            // 75 characters per record.
            var fields = arrayOf<Field<ItemInfo>>(
                Field(ItemInfo::market  , 1),
                Field(ItemInfo::code    , 6),
                Field(ItemInfo::hname   , 40),
                Field(ItemInfo::price   , 7),
                Field(ItemInfo::sign    , 1),
                Field(ItemInfo::change  , 6),
                Field(ItemInfo::chrate  , 5),
                Field(ItemInfo::volume  , 9))
        }

        var market = ""
        var code   = ""
        var hname  = ""
        var price  = ""
        var sign   = ""
        var change = ""
        var chrate = ""
        var volume = ""

        fun setPacketBuilder(pb: PacketBuffer2) : ItemInfo
        {
            // Reads each field in table order, storing the trimmed text into the matching
            // property, so each call consumes exactly one record from pb.
            fields.forEach { f -> f.variable[this] = pb.getTrim(f.size) }

            return this
        }

        fun toString(CH:String) : String
        {
            return market + CH +
                    code + CH +
                    hname + CH +
                    price + CH +
                    sign + CH +
                    change + CH +
                    chrate + CH +
                    volume
        }
    }

    override fun setPacketBuilder(pb: PacketBuffer2, len: Int, blockName:String)
    {
        // The cast assumes output holds an OUTPUT instance.
        val output1 = output as OUTPUT
        val occurs = getFieldSize(ItemInfo.fields)
        // Integer division counts whole records, e.g. len 160 with 75-character records gives 2,
        // and the 10 leftover bytes are not read; if len is under one record width, repeat is 0
        // and the range below is empty.
        val repeat = len / occurs;

        IntRange(0, repeat-1).forEach { index -> output1.list.add(ItemInfo().setPacketBuilder(pb)) }
    }

    override fun getPacketBuilder() : PacketBuffer2
    {
        val input = input as INPUT
        val km = PacketWriter(hasAttr)
        // Uses the companion INPUT table, so eleven string fields totalling 13 characters are
        // written in declared order.
        for (f in fields) km.add(f.variable[input], FieldType.STRING, f.size)
        return PacketBuffer2(km)
    }

    /**
     * Maps a type code to a two-digit value, e.g. "R5" gives "33"; any code not listed gives "".
     */
    fun getInputGubunValue(type: String) : String
    {
        var result = "";
        when(type)
        {
            "R0"  -> result = "01"
            "R1"  -> result = "02"
            "R2"  -> result = "05"
            "R3"  -> result = "06"
            "R4"  -> result = "10"
            "R5"  -> result = "33"
            "R6"  -> result = "11"
            "R7"  -> result = "17"
            "R8"  -> result = "18"
            "R9"  -> result = "19"
            "R10" -> result = "20"
            "R11" -> result = "21"
            "R12" -> result = "22"
            "R13" -> result = "16"
            "R14" -> result = "07"
            "R15" -> result = "08"
            "R16" -> result = "03"
            "R17" -> result = "04"
            "R18" -> result = "09"
        }
        return result
    }

    companion object
    {
        // Entry order sets the request layout, so reordering entries changes the packet.
        var fields = arrayOf<Field<INPUT>>(
                Field(INPUT::gubun0z1   , 1)
                ,Field(INPUT::gubun1z2   , 2)
                ,Field(INPUT::gubun2z2   , 2)
                ,Field(INPUT::cgubun1z1  , 1)
                ,Field(INPUT::cgubun2z1  , 1)
                ,Field(INPUT::cgubun3z1  , 1)
                ,Field(INPUT::cgubun4z1  , 1)
                ,Field(INPUT::cgubun5z1  , 1)
                ,Field(INPUT::cgubun6z1  , 1)
                ,Field(INPUT::cgubun7z1  , 1)
                ,Field(INPUT::cgubun8z1  , 1))
    }
}
