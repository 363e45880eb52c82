/*
 * Formats a double with HALF_UP rounding to a fixed number of fraction digits. It keeps one
 * DecimalFormat per thread for 0 to 3 places, since DecimalFormat isn't thread-safe; larger counts
 * build a new formatter on every call.
 */
package com.norsania.mi.ocr

import java.math.RoundingMode
import java.text.DecimalFormat

private val formatCache: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal() }
internal val durationAssertionsEnabled: Boolean = false

private fun createDecimalFormat(decimalPlaces: Int): DecimalFormat {
   return DecimalFormat("0").apply {
      if (decimalPlaces > 0) {
         // Raising the minimum above the pattern's maximum also raises the maximum, so exactly
         // decimalPlaces digits show: 1.25 with one place gives "1.3".
         minimumFractionDigits = decimalPlaces
      }
      roundingMode = RoundingMode.HALF_UP
   }
}

internal fun formatToExactDecimals(value: Double, decimalPlaces: Int): String {
   val formatter = if (decimalPlaces < formatCache.size) {
      formatCache[decimalPlaces].run {
         val format = this.get()
         if (format == null) {
            createDecimalFormat(decimalPlaces).also { this.set(it) }
         } else {
            format
         }
      }
   } else {
      createDecimalFormat(decimalPlaces)
   }
   return formatter.format(value)
}
