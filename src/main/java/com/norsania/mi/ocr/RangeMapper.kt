package com.norsania.mi.ocr

import android.content.res.Resources
import android.graphics.Color

/**
 * Number helpers of the check and path animations: linear range mapping, dp to px, clamping and
 * HSV color blending.
 */
object RangeMapper {
    /** Maps value from fromMin..fromMax linearly onto toMin..toMax (0.2 in 0..0.4 gives 0.5 in 0..1). */
    @JvmStatic
    fun toRange(value: Float, fromMin: Float, fromMax: Float, toMin: Float, toMax: Float): Float =
        toMin + (value - fromMin) / (fromMax - fromMin) * (toMax - toMin)

    /** dp in pixels of the display's density. */
    @JvmStatic
    fun toPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (value < min) min else if (value > max) max else value

    /** Blends the two HSV colors by fraction into outHsv and returns that color. */
    @JvmStatic
    fun animateColor(outHsv: FloatArray, fromHsv: FloatArray, toHsv: FloatArray, fraction: Float): Int {
        for (i in 0 until 3) {
            outHsv[i] = fromHsv[i] + (toHsv[i] - fromHsv[i]) * fraction
        }
        return Color.HSVToColor(outHsv)
    }
}

fun Float.toRange(fromMin: Float, fromMax: Float, toMin: Float, toMax: Float): Float =
    RangeMapper.toRange(this, fromMin, fromMax, toMin, toMax)
