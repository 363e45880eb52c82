/*
 * Holds a fixed lookup from each uppercase Latin letter, A through Z, to a spoken-form string
 * written as Unicode escapes.
 */
package com.cyvera.mainlib.form.CodeSearch

object EnglishPronunciation {

    @JvmStatic
    val ENGLISH_TO_KOREAN_MAP = mapOf(
        "A" to "\uc5d0\uc774",
        "B" to "\ube44",
        "C" to "\uc528",
        "D" to "\ub514",
        "E" to "\uc774",
        "F" to "\uc5d0\ud504",
        "G" to "\uc9c0",
        "H" to "\uc5d0\uc774\uce58",
        "I" to "\uc544\uc774",
        "J" to "\uc81c\uc774",
        "K" to "\ucf00\uc774",
        "L" to "\uc5d8",
        "M" to "\uc5e0",
        "N" to "\uc5d4",
        "O" to "\uc624",
        "P" to "\ud53c",
        "Q" to "\ud050",
        "R" to "\uc54c",
        "S" to "\uc5d0\uc2a4",
        "T" to "\ud2f0",
        "U" to "\uc720",
        "V" to "\ube0c\uc774",
        "W" to "\ub354\ube14\uc720",
        "X" to "\uc5d1\uc2a4",
        "Y" to "\uc640\uc774",
        "Z" to "\uc81c\ud2b8"
    )
}
