package com.cyvera.mainlib.view.widget.vm

/**
 * Every field defaults to empty or zero, so the no-argument constructor yields a blank position.
 */
data class PositionInfo(
    var market: String = "",  // IS_MKT_ID
    var code: String = "",  // IS_CD
    var name: String = "",  // IS_KOR_NM
    var bncTpName: String = "", // BNC_TP_NM
    var avePrice: Double = 0.0, // PIBOP // 매입평단가
    var qty: Double = 0.0, //	OBAL // 잔고수량
    var bynAmt: Double = 0.0, //	PCHS_AMT // 매입금액
    var currencyCode: String = "",
    var bncTpCode: String = ""
)
