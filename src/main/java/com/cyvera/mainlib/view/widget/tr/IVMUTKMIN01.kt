package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.FieldType
import com.norsania.mi.ocr.PacketBuffer2
import com.norsania.mi.ocr.PacketWriter
import com.cyvera.mainlib.view.widget.vm.ChartData

class IVMUTKMIN01 : ChartNetContext() {
    private val outBlockName: String

    init {
        headerType = 6
        exchangeType = "KRX"
        outBlockName = "IVMUTKMIN01Out1"
    }

    override fun getPacketBuilder(): PacketBuffer2 {
        val input = input as INPUT
        val xp = PacketWriter(hasAttr)
        xp.setHasAttr(xp.hasAttr())
        // Each value is written into a fixed-width field, so count fits only up to 4 digits (at
        // most 9999) and periodUnit up to 3.
        xp.add(input.code, FieldType.STRING, 6)
        xp.add(input.count.toString(), FieldType.STRING, 4)
        xp.add("000", FieldType.STRING, 3)
        xp.add(input.periodUnit.toString(), FieldType.STRING, 3)
        xp.add("", FieldType.STRING, 1)
        // Uses the overridable getToday, so subclasses can change the closing date.
        xp.add(getToday(), FieldType.STRING, 8)
        xp.add("", FieldType.STRING, 1)
        xp.add("", FieldType.STRING, 1)
        xp.add("", FieldType.STRING, 14)//커서딜레이
        xp.add("", FieldType.STRING, 15)//업무구분
        xp.add("", FieldType.STRING, 5)//입력구분(공백)
        xp.add("", FieldType.STRING, 10) //key변경(공백)

        return PacketBuffer2(xp)
    }

    override fun setPacketBuilder(pb: PacketBuffer2, blockLen: Int, blockName: String) {
        val output = output as OUTPUT
        pb.setAttr(hasAttr)
        if (blockName == outBlockName) {
            val count = blockLen / 142
            for (i in 0 until count) {
                val time = pb.getTrim(12)
                // A blank time marks the end of the real records, so the remaining slots are
                // skipped.
                if (time.length == 0)
                    break
                // vtime is YYMMDDHHMMSS: the first six characters become 20YYMMDD, and the last
                // six are kept as HHMMSS.
                val time1 = validDate(time.substring(0, 6))
                val time2 = time.substring(6)
                // Unused fields are still read, because each read moves the buffer position;
                // removing one would misalign every later field.
                val up = pb.getTrim(8)
                val down = pb.getTrim(8)
                val dt = pb.getTrim(8)
                val v1 = pb.getTrim(8)
                val v2 = pb.getTrim(12)
                val v3 = pb.getTrim(16)
                val v4 = pb.getTrim(12)
                val v5 = pb.getTrim(12)
                val v6 = pb.getTrim(5)
                val v7 = pb.getTrim(30)

                output.list.add(ChartData(time1, time2, v1.toDouble()))
            }
        }
    }

    inner class INPUT : ChartNetContext.INPUT() {
        override var count: Int = 80
        override var code: String = ""
        override var periodUnit = 5
        var blank = ""
        //code	종목코드	문자(6)	-
        //count	조회건수	문자(4)	ex)80
        //input_1	장구분(KRX)	문자(3)	-
        //input_2	분구분	문자(3)	1= 1분,2= 3분,3= 5분,4= 10분,5= 30분,6= 1시간,7= 2시간
        //input_3	업무구분	문자(1)	공백
        //zdate_3	장마감일자	문자(8)	기준일자(YYYYMMDD)
        //cts	연속키	문자(1)	공백
        //gubun	과거당일구분	문자(1)	공백
        //cursdelayintv	커서딜레이인터벌	문자(14)	지정시 해당 시간만큼 초당 커서가 발생한다.(ex: 인터벌이 50일때 100의 커서를 가진다면 초당 5번 발생)
        //                                  (fill:공백)
        //job_div	업무구분	문자(15)	필요시사용
        //input_seq_no	입력시퀀스	문자(5)	복수입력시사용
        //change_key	key글자변경	문자(10)	복수입력시사용
        //Output
        //vtime	시간	문자(12)	YYMMDDHHMMSS
    }

    inner class OUTPUT : ChartNetContext.OUTPUT() {
        override var list = ArrayList<ChartData>()
        //vtime	시간	문자(12)	YYMMDDHHMMSS
        //up	상승(%)	문자(8)	99.99% 4000
        //down	하락(%)	문자(8)	-99.99% Fill형식을 유지하기 위해 음수 입력시 '-' 삽입
        //dt	일자	문자(8)	YYYYMMDD
        //v1	현재가	문자(8)	자리수 13710
        //v2	거래량	문자(12)	자리수 600000
        //v3	거래대금	문자(16)	자리수 50000000
        //v4	장운영구분	문자(12)	00:장전, 20:장개시전, 21:장개시, 31:장마감전, 30:장마감, 41:시간외단일가개시전, 40:시간외단일가  / : 조건1; 시분1; 장구분 값 매핑되지 않은 경우 공란 전송됨
        //v5	거래시간구분	문자(12)	0:거래시작 시작부터 Open까지 []			Open부터 close까지 []   Close이후 []  : 조건2; 1             else [ 거래대기 공란]
        //v6	거래정지유무	문자(5)	간트차트 시간침
        //v7	매매전략아이디(확장용)	문자(30)	매매전략아이디

        fun toString(CH: String): String {
            // Joins the records with CH, then drops the leading separator; this assumes CH is one
            // character.
            var s = ""
            for (v in list) {
                s += CH + v.toString("^")
            }
            return if (s.length > 0) s.substring(1) else ""
        }
    }
}
