package com.norsania.mi.ocr

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Turns the zero-padded numbers of fixed-width reply fields into plain number text.
 */
object NumberStrings {
    /**
     * "000071500" gives "71500" and "-0001.5" gives "-1.5"; with scale the fraction is cut to that
     * many places ("0003.14159", 2 gives "3.14"). Blank text gives "" and text that is no number
     * comes back trimmed.
     */
    fun toNumberString(text: String, scale: Int = -1): String {
        val value = text.trim()
        if (value.isEmpty()) return ""
        return try {
            val number = BigDecimal(value)
            (if (scale >= 0) number.setScale(scale, RoundingMode.DOWN) else number).toPlainString()
        } catch (e: NumberFormatException) {
            value
        }
    }
}
