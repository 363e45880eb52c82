/*
 * Translates sign codes and market codes into other code values. convertSign returns an empty
 * string for any unlisted sign. In marketInfo several markets map to the same value, for example J
 * and Q both map to "1".
 */
package com.cyvera.mainlib.view.widget.vm

fun convertSign(sign: String): String {
    return when (sign) {
        "1" -> "2"
        "2" -> "5"
        "3" -> "1"
        "4" -> "4"
        else -> ""
    }
}

// 시장 코드별 변환 값
val marketInfo = mapOf(
    "J" to "1",
    "Q" to "1",
    "W" to "3",
    "C" to "4",
    "F" to "4",
    "O" to "5",
    "I" to "6",
    "K" to "7",
    "3" to "2",
    "Z" to "8",
    "R" to "9",
    "9" to "0",
    "H" to "b",
    "Y" to "c",
    "X" to "a",
    "G" to "z",
    "A" to "5",
)
