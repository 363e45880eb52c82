/*
 * Stateless display helpers for the balance widgets: pixel conversion, clock strings, number
 * masking, rate text, sign arrows and drawable picks. The text overloads of maskNumberString parse
 * and sign a value, then hand it to the Double overload, which truncates and groups it. rateText
 * builds on that path.
 */
package com.cyvera.mainlib.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.norsania.mi.ocr.DrawableIds
import com.norsania.mi.ocr.ResourceManager
import com.cyvera.mainlib.view.widget.view.Theme
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.roundToInt

class WidgetUtil2 {
    companion object {
        fun image(name: String): Drawable {
            return ResourceManager.getImage(name)
        }

        fun convertDPtoPX(context: Context, dpValue: Int): Int {
            val density = context.resources.displayMetrics.density
            // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
            return (dpValue * density).roundToInt()
        }

        /**
         * Builds a fresh formatter on each read and yields the current local date as year, month
         * and day digits.
         */
        val today: String
            get() {
                val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                return formatter.format(Calendar.getInstance().time)
            }

        val time: String
            get() {
                val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                return formatter.format(Calendar.getInstance().time)
            }

        fun currentTime(): String {
            val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            return dateFormat.format(Calendar.getInstance().time)
        }

        /**
         * Groups with commas and a dot decimal point and cuts extra digits toward zero. A negative
         * precision keeps up to 12 fraction digits and drops trailing zeros. Otherwise the value
         * is cut to that many places, so -1234.567 at precision 2 gives "-1,234.56".
         */
        fun maskNumberString(d: Double, precision: Int = -1): String {
            if (!d.isFinite()) return "-"
            // 1 / d is negative infinity only for -0.0, so this swaps negative zero for plain
            // zero.
            val value = if (d == 0.0 && 1 / d == Double.NEGATIVE_INFINITY) {
                0.0
            } else {
                d
            }

            // The shortest decimal string keeps 0.1 as 0.1 rather than its binary expansion.
            val v = BigDecimal(value.toString())
            val vBig = when {
                precision >= 0 -> v.setScale(precision, RoundingMode.DOWN)
                else -> v.stripTrailingZeros()
            }
            val symbols = DecimalFormatSymbols(Locale.KOREAN).apply {
                decimalSeparator = '.'
                groupingSeparator = ','
            }
            val format: String
            // Precision zero takes the optional-digit pattern, but the value is already at scale
            // 0, so no fraction prints.
            if (precision > 0) {
                val dec = StringBuilder("#,###,##0.")
                repeat(precision) { i -> dec.append('0') }
                format = dec.toString()
            } else {
                // Digits past the twelfth are cut, so 1e-15 prints as "0".
                format = "#,###,##0.############"
            }
            val formatter = DecimalFormat(format, symbols)
            formatter.roundingMode = RoundingMode.DOWN
            return formatter.format(vBig)
        }

        fun maskNumberString(text: String, precision: Int = -1): String {
            return maskNumberString(true, text, precision)
        }

        /**
         * Returns the input unchanged if it is empty or not a number. With a negative precision
         * only the whole part is formatted, and the original text from its first dot is appended,
         * so "1234.50" gives "+1,234.50". A zero value drops the tail, so "0.00" gives "0".
         */
        fun maskNumberString(withSign: Boolean, text: String, precision: Int = -1): String {
            if (text.isEmpty()) return text

            val v = text.trim() // 전각 스페이스 포함 타입 제거

            val d = v.toDoubleOrNull() ?: return text
            val decimalIndex = if (precision < 0) text.indexOf(".") else -1
            val decimalString = if (decimalIndex >= 0) text.substring(decimalIndex) else ""

            val maskNumbers = maskNumberString(d, if (precision < 0) 0 else precision)
            // The sign comes from d because truncation can erase it: "-0.5" formats as "0", gets
            // "-" and its tail, and becomes "-0.5". The formatter writes no plus, so positive
            // values always get one here.
            val maskNumbers2 = if (withSign) {
                when {
                    maskNumbers.startsWith("+") || maskNumbers.startsWith("-") -> maskNumbers
                    d > 0 -> "+$maskNumbers" // 앞에 플러스 추가
                    d < 0 -> "-$maskNumbers" // 앞에 마이너스 추가
                    else -> maskNumbers
                }
            } else {
                maskNumbers.removePrefix("+").removePrefix("-")
            }

            if (precision < 0) {
                if (d == 0.0) {
                    return maskNumbers2
                } else {
                    return "$maskNumbers2$decimalString"
                }
            }

            return maskNumbers2
        }

        /**
         * Same parsing and tail rules as above, but the prefix follows the color Theme gives the
         * sign code: up adds "+" and down adds "-". A minus the formatter already wrote is kept.
         */
        fun maskNumberString(text: String, sign: String, precision: Int = -1): String {
            if (text.isEmpty()) return text

            // 전각 스페이스 포함 타입 제거
            val v = text.trim()

            val d = v.toDoubleOrNull() ?: return text
            val decimalIndex = if (precision < 0) text.indexOf(".") else -1
            val decimalString = if (decimalIndex >= 0) text.substring(decimalIndex) else ""

            val color = Theme.singColor(sign)
            val maskNumbers = maskNumberString(d, if (precision < 0) 0 else precision)
            val maskNumbers2 = when {
                maskNumbers.startsWith("+") || maskNumbers.startsWith("-") -> maskNumbers
                color == Theme.upColor -> "+$maskNumbers" // 앞에 플러스 추가
                color == Theme.downColor -> "-$maskNumbers" // 앞에 마이너스 추가
                else -> maskNumbers
            }

            if (precision < 0) {
                if (d == 0.0) {
                    return maskNumbers2
                } else {
                    return "$maskNumbers2$decimalString"
                }
            }

            return maskNumbers2
        }


        /**
         * Uses two truncated decimals with a forced sign: 3.456 gives "+3.45%", -0.001 gives
         * "-0.00%", and non-finite values give "-".
         */
        fun rateText(value: Double): String {
            if (!value.isFinite()) return "-"
            return "${maskNumberString(value.toString(), 2)}%"
        }

        /**
         * Codes other than "1", "2", "4" and "5" yield an empty string.
         */
        fun getSignSymbol(sign: String): String {
            return when (sign) {
                "1" -> "↑" // \u2191
                "2" -> "▲" // \u25B2
                "4" -> "↓" // \u2193
                "5" -> "▼" // \u25BC
                else -> ""
            }
        }

        /**
         * Chooses one of two variants at random. Zero and NaN get the default pair. Negative
         * infinity gets the down pair, as only the positive test checks finiteness.
         */
        fun balanceImageResource(profitRate: Double): Int {
            val rand = Random()
            val randm = rand.nextInt(2)

            return if (profitRate.isFinite() && profitRate > 0) {
                when (randm) {
                    1 -> DrawableIds.widget_balance_up2
                    else -> DrawableIds.widget_balance_up
                }
            } else if (profitRate < 0) {
                when (randm) {
                    1 -> DrawableIds.widget_balance_down2
                    else -> DrawableIds.widget_balance_down
                }
            } else {
                when (randm) {
                    1 -> DrawableIds.widget_balance_default2
                    else -> DrawableIds.widget_balance_default
                }
            }
        }

        fun formatTime(date: Date): String {
            val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            return formatter.format(date)
        }

        val emptyImage1: Drawable
            get() = image("widget_emptydata")

        val emptyImage2: Drawable
            get() = image("widget_notinstall")
    }
}
