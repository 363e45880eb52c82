/*
 * Draws a series of values as a line into a bitmap of _width by _height pixels, with an optional
 * dashed line at the _base value. draw builds the paints, flips the canvas vertically and draws
 * the two paths that lineChart returns. lineChart maps values to y with getStepHeight and indexes
 * to x with getStepWidth. When a base is set and there is data, makeGradientShader colours the
 * line below the base's height with the down colour and above it with the up colour.
 */
package com.cyvera.mainlib.view.widget.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader

class LineChart {
	val _width: Float
	val _height: Float
	var _data: ArrayList<Double>
	var _minLength: Int
	var _color: Int
	var _upColor: Int?
	var _downColor: Int?

	var _base: Double?

	constructor(data: ArrayList<Double>, base: Double? = null, minLength: Int, color: Int, upColor: Int?=null, downColor: Int?=null, width: Float=290f, height: Float=90f) {
		_data = data
		_base = base
		_minLength = minLength
		_color = color
		_upColor = upColor
		_downColor = downColor

		_width = width
		_height = height
	}

	/**
	 * Builds paths in unflipped coordinates, where y = (value - min) * stepH. For example, data
	 * 10..20 with base 5 and height 90 gives min 5 and stepH 6, so the base line sits at y 0 and
	 * the value 20 at y 90.
	 */
	private fun lineChart(): Pair<Path?, Path> {
		var baseLine: Path? = null

		val path = Path()
		// With no data the bottom is 0; min is lowered to the base when the base lies below the
		// data.
		var min: Number = if(_data.isNotEmpty()) _data.min() else 0

		_base?.let {
			// the chart's bottom never lies above the base line
			if(min.toFloat() > it) min = it

			val stepH = getStepHeight()

			val y = (it - min.toFloat()) * stepH

			val mid = Path()
			mid.moveTo(0f, y.toFloat())
			mid.lineTo(_width, y.toFloat())
			baseLine = mid
		}

		if(_data.size< 2) {
			return baseLine to path
		}

		// Reverses _data in place, so the last value is plotted at x 0 and the first value
		// furthest right.
		_data.reverse()

		// With all values equal and the base absent or equal to them, getStepHeight returns 0, so
		// the line is drawn flat along the bottom.
		val stepW= getStepWidth()
		val stepH = getStepHeight()

		var counter = 0
		// The first quadTo runs from this start point to itself. Each quadTo uses the midpoint of
		// the segment's two ends as its control point.
		var prev = PointF(0f, ((_data[0]-min.toFloat()) * stepH).toFloat())
		path.moveTo(prev.x, prev.y)
		_data.forEach {
			val point = PointF(stepW * counter++, (stepH*(it-min.toFloat())).toFloat())
			val mid = prev.midPoint(point)
			path.quadTo(mid.x, mid.y, point.x, point.y)
			prev = point
		}
		return baseLine to path
	}

	/**
	 * Maps the base to a fraction of the height. For example, min 10, max 20 and base 15 give step
	 * 0.5, so the line is in the down colour below y 45 and in the up colour above it. Without
	 * colours, down is blue and up is red.
	 */
	private fun makeGradientShader(base: Double) : LinearGradient {
		val downColor = _downColor ?: Color.BLUE
		val upColor = _upColor ?: Color.RED

		val min = _data.min()!!.toDouble().let { if(it > base) base else it }

		val max = _data.max()!!.toDouble().let { if(it < base) base else it }

		// min equals max only when the base equals every value; step 0 then paints the whole line
		// in the up colour.
		val step = if(max == min) 0f else ((base-min)/(max-min)).toFloat()

		val positions = floatArrayOf(0f, step, step, 1f)

		val colors = intArrayOf(downColor, downColor, upColor, upColor)

		return LinearGradient(0f, 0f, 0f, _height, colors, positions, Shader.TileMode.CLAMP)
	}

	fun draw(): Bitmap {
		// _width and _height are truncated to whole pixels.
		val bm = Bitmap.createBitmap(_width.toInt(), _height.toInt(), Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bm)
		canvas.save()

		val axisPaint = Paint().apply {
			color = Color.GRAY
			style = (Paint.Style.STROKE)
			strokeWidth = 2f
			pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f);
		}

		val pathPaint = Paint().apply {
			style = (Paint.Style.STROKE)
			strokeWidth = 4f
			// When the shader is set, it replaces the plain colour.
			_base.let { base ->
				if(base == null || _data.isEmpty()) color = _color
				else shader = makeGradientShader(base)
			}
		}

		// Mirrors y about the centre, so y 0 of the paths lands at the bitmap's bottom and larger
		// values sit higher.
		canvas.scale(1f, -1f, canvas.width/2f, canvas.height/2f)
		lineChart().let { wq ->
			wq.first?.let { canvas.drawPath(it, axisPaint) }
			canvas.drawPath(wq.second, pathPaint)
		}
		canvas.restore()
		return bm
	}

	/**
	 * Gives pixels per unit of value over the data's range, widened to include the base. For
	 * example, data 10..20 with base 25 and height 90 gives range 15, so 6.
	 */
	fun getStepHeight(): Float {
		if(_data.isEmpty()) return 0f
		val min = _data.min()!!
		val max = _data.max()!!

		// Also guards against dividing by a zero range; a base away from a flat series widens the
		// range instead.
		if(min == max && (_base == null || _base == min)) return 0f

		val rangeH = _height
		var value = max - min

		_base?.let { base ->
			val minB = if(min > base) base else min
			val maxB = if(max < base) base else max
			value = maxB - minB
		}

		return (rangeH / value).toFloat()
	}

	/**
	 * Spaces at least _minLength points across the width. For example, width 290, minLength 30 and
	 * 10 values give 10 per step, so the line spans only x 0 to 90. With fewer than 2 values the
	 * result is 0.
	 */
	fun getStepWidth(): Float {
		if(_data.size< 2) return 0f

		var size = _minLength

		_data.let { if(it.size > size) size = it.size}

		return _width / (size-1)
	}

	val testBase = 9380.0
	private val temp = arrayListOf(9400.0,9400.0,9400.0,9400.0,9390.0,9380.0,9370.0,9380.0,9370.0,9370.0,9390.0,9390.0,9390.0,9380.0,9380.0,9390.0,9380.0,9380.0,9380.0,9380.0,9380.0,9380.0,9380.0,9390.0,9390.0,9390.0,9380.0,9390.0,9380.0,9370.0,9380.0,9370.0,9400.0,9400.0,9400.0,9390.0,9390.0,9390.0,9400.0,9400.0,9370.0,9380.0,9380.0,9380.0,9380.0,9380.0,9370.0,9370.0,9390.0,9400.0,9400.0,9390.0,9390.0,9400.0,9390.0,9370.0,9400.0,9410.0,9410.0,9410.0,9410.0,9400.0,9390.0,9390.0,9380.0,9380.0,9380.0,9390.0,9370.0,9400.0,9370.0,9390.0,9390.0,9400.0,9410.0,9400.0,9400.0,9380.0,9350.0,9350.0,9390.0,9360.0,9350.0,9360.0,9360.0,9360.0,9350.0,9360.0,9360.0,9360.0,9360.0,9360.0,9360.0,9370.0,9370.0,9370.0,9380.0,9370.0,9380.0,9380.0,9370.0,9370.0,9390.0,9390.0,9380.0,9380.0,9390.0,9390.0,9380.0,9380.0,9380.0,9370.0,9370.0,9360.0,9370.0,9360.0,9370.0,9370.0,9360.0,9370.0,9370.0,9360.0,9360.0,9370.0,9360.0,9370.0,9370.0,9370.0,9370.0,9370.0,9380.0,9380.0,9380.0,9380.0,9380.0,9380.0,9380.0,9380.0,9380.0,9370.0,9370.0,9370.0,9350.0,9340.0,9350.0,9360.0,9360.0,9350.0,9350.0,9360.0,9370.0,9350.0,9350.0,9370.0,9360.0,9350.0,9400.0,9400.0,9420.0,9430.0,9420.0)

	// replaces the data with fixed sample prices around testBase
    fun test(): LineChart {
        _data= temp
        _base= testBase
        return this
    }
}

/**
 * Returns the point halfway between this point and pt.
 */
fun PointF.midPoint(pt: PointF): PointF = PointF((this.x + pt.x) / 2, (this.y + pt.y) / 2)
