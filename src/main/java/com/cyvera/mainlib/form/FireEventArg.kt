package com.cyvera.mainlib.form

/** 이벤트, 타입, 값을 담는 데이터 */
internal data class FireEventArg(
    val event: String,
    val type:  String,
    val value: String
)
