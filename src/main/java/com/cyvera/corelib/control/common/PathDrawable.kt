/*
 * Draws an animated check mark over a translucent black fill; the mark grows as a progress value
 * runs from 0 to 1. setChecked stores the state and then either jumps progress to its end value or
 * lets the ValueAnimator drive it. Each animator update stores the new progress and invalidates,
 * and draw then rebuilds the shared path from scratch. onBoundsChange computes the padding and the
 * hook anchor points relative to the drawing center, so bounds must be set before a draw can place
 * the mark. All helpers share one Paint, so each sets its own style, color and alpha before
 * drawing.
 */
package com.cyvera.corelib.control.common

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import com.norsania.mi.ocr.ResourceManager
import com.norsania.mi.ocr.Logger
import com.norsania.mi.ocr.RangeMapper
import kotlin.math.cos
import kotlin.math.sin

class PathDrawable : Drawable() {

    /**
     * Fixed mode that picks the routine in draw, the size of hookOffsetY and whether
     * onBoundsChange sets padding.
     */
    private val _drawType = DRAW_CARD

    private val _path: Path = Path()
    private val _paint: Paint = Paint()

    /**
     * Inset from the bounds that defines the drawing area; only normal mode fills it in, so in
     * card mode the area is the whole bounds.
     */
    private var _paddingRect: RectF = RectF(0f, 0f, 0f, 0f)

    private var _isChecked: Boolean = false

    private val _hookColor = Color.WHITE
    private val _hookStartColor = Color.WHITE
    private val _borderCheckedColor = Color.WHITE
    private val _borderNotCheckedColor = Color.WHITE

    /**
     * Anchors relative to the center, computed in onBoundsChange; they stay zero until bounds are
     * first set.
     */
    private var _leftHookCircleX = 0.0
    private var _leftHookCircleY = 0.0

    private var _hookCenterX = 0.0
    private var _hookCenterY = 0.0

    private val _circleColor = ResourceManager.getColor(58)

    private val _colorAnimationHsv = FloatArray(3)
    private val _colorFrom = FloatArray(3)
    private val _colorTo = FloatArray(3)
    /**
     * Current blended hook color, written by updateColorAnimation and read when stroking the card
     * check.
     */
    private var _colorAnimation = _borderCheckedColor

    /**
     * At 0 nothing is drawn, because both draw routines return early; at 1 the full check and full
     * dimming are drawn.
     */
    private var _animationProgress = 0f
    private val _animator: ValueAnimator

    var color = Color.WHITE
    val path: Path = _path
    var strokeWidth = 11f
    var style = Paint.Style.STROKE

    val isChecked: Boolean
        get() = _isChecked

    init {
        _paint.color = Color.WHITE
        _paint.isAntiAlias = true
        _paint.isDither = true
        _paint.strokeWidth = strokeWidth
        _paint.strokeJoin = Paint.Join.ROUND
        _paint.strokeCap = Paint.Cap.ROUND
        _paint.style = style

        val cornerPadding = 10f
        _paint.pathEffect = CornerPathEffect(cornerPadding)

        // Starts at the end value for the initial unchecked state, so the first draw shows
        // nothing.
        _animationProgress = if (_isChecked) 1f else 0f

        // Color blending runs only when the hook and start colors differ; the HSV endpoints are
        // prepared once here.
        if (useAnimatedColor()) {
            Color.colorToHSV(_borderNotCheckedColor, _colorFrom)
            Color.colorToHSV(_borderCheckedColor, _colorTo)
        }

        _animator = ValueAnimator()
        _animator.duration = 200
        _animator.interpolator = AccelerateDecelerateInterpolator()
        // Each frame stores the animated value as progress; color blending uses the animator's
        // fraction instead.
        _animator.addUpdateListener {
            _animationProgress = it.animatedValue as Float

            if (useAnimatedColor()) {
                updateColorAnimation(_animator.animatedFraction)
            }

            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        if (_drawType == DRAW_NORMAL) drawNormal(canvas) else drawForCard(canvas)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    fun setChecked(isChecked: Boolean, animate: Boolean = false) {
        _isChecked = isChecked

        // Cancels any running animation so its stale frames cannot overwrite the new state.
        _animator.cancel()

        if (animate) {
            startAnimation()
        } else {
            _animationProgress = if (_isChecked) 1f else 0f
            invalidateSelf()
        }
    }

    fun startAnimation() {
        val progressTo = if (_isChecked) 1f else 0f

        Logger.debug("------------ startAnimation : " + bounds + ", " + _leftHookCircleY)

        // Animating from the current progress instead of from 0 or 1 lets a reversal continue from
        // where the mark is; unchecking at 0.6 runs from 0.6 to 0.
        _animator.setFloatValues(_animationProgress, progressTo)
        _animator.start()
    }

    private fun centerX(): Float {
        // Center of the padded area, measured from canvas origin 0; with zero padding it is half
        // the bounds width.
        return _paddingRect.left + width() / 2
    }

    private fun centerY(): Float {
        return _paddingRect.top + height() / 2
    }

    private fun drawForCard(canvas: Canvas?) {
        if (_animationProgress == 0f) return

        drawRect(canvas)
        drawCheckForCard()

        if (!_path.isEmpty) {
            canvas?.drawPath(_path, _paint)
        }
    }

    private fun drawNormal(canvas: Canvas?) {
        if (_animationProgress == 0f) return

        drawRect(canvas)
        drawCircle(canvas)
        drawCheckNormal()

        if (!_path.isEmpty) {
            canvas?.drawPath(_path, _paint)
        }
    }

    private fun drawCheckForCard() {
        _paint.style = Paint.Style.STROKE
        _paint.alpha = 255

        if (useAnimatedColor()) {
            _paint.color = _colorAnimation
        } else {
            _paint.color = _hookColor
        }

        // The path is rebuilt every frame; without the reset, strokes from earlier frames would
        // pile up.
        path.reset()

        drawLeftCheckForCard()
        drawRightCheckForCard()
    }

    private fun drawRect(canvas: Canvas?) {
        _paint.style = Paint.Style.FILL
        _paint.color = Color.BLACK

        // A checked mark darkens faster: progress 0.2 gives alpha 56, and alpha caps at 80 from
        // progress 0.5. Unchecking scales linearly, so progress 0.5 gives 40.
        _paint.alpha = if (_isChecked) {
            Math.min(80, ((_animationProgress + 0.5) * 80).toInt())
        } else {
            (_animationProgress * 80).toInt()
        }

        canvas?.drawRect(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), _paint)
    }

    private fun drawLeftCheckForCard() {
        // The short stroke grows first, then stays fully drawn while the long stroke grows
        if (_animationProgress < 0.4) {
            // The short stroke uses the first 40% of progress; progress 0.2 rescales to 0.5, so
            // the stroke reaches half of leftRadius.
            val progress = RangeMapper.toRange(_animationProgress, 0f, 0.4f, 0f, 1f)

            val radius = progress * leftRadius()
            val angle = -20.0
            val x = _leftHookCircleX + radius * 0.9f * cos(Math.toRadians(angle))
            // Multiplying sin by -1 suits screen coordinates, where y grows downward, so the -20°
            // direction slopes down to the right. At progress 1 this point equals _hookCenterX/Y.
            val y = _leftHookCircleY + radius * sin(Math.toRadians(angle)) * -1 + hookOffsetY() * progress

            _path.moveTo((centerX() + _leftHookCircleX).toFloat(), (centerY() + _leftHookCircleY).toFloat())
            _path.lineTo(centerX() + x.toFloat(), centerY() + y.toFloat())
        } else {
            // Past 0.4 the short stroke is drawn whole, from its start to the corner.
            _path.moveTo((centerX() + _leftHookCircleX).toFloat(), (centerY() + _leftHookCircleY).toFloat())
            _path.lineTo((centerX() + _hookCenterX).toFloat(), (centerY() + _hookCenterY).toFloat())
        }
    }

    private fun drawRightCheckForCard() {
        if (_animationProgress >= 0.4f) {
            // The long stroke uses the remaining 60% and reaches 0.8 of radius() at progress 1;
            // its vertical offset follows raw progress, not the rescaled value.
            val progress = RangeMapper.toRange(_animationProgress, 0.4f, 1f, 0f, 0.8f)

            val radius = progress * radius()
            val angle = 62.0
            val x = radius * cos(Math.toRadians(angle))
            val y = radius * sin(Math.toRadians(angle)) * -1 + hookOffsetY() * _animationProgress

            _path.moveTo((centerX() + _hookCenterX).toFloat(), (centerY() + _hookCenterY).toFloat())
            // The end point is taken relative to the center, while the start is at the corner.
            _path.lineTo(centerX() + x.toFloat(), centerY() + y.toFloat())
        }
    }

    private fun drawCheckNormal() {
        _paint.style = Paint.Style.STROKE
        _paint.alpha = 255

        _paint.color = color

        // The stroke fades in with progress as white with alpha 255 × progress, so 0.5 gives 127.
        _paint.color = Color.argb((255 * _animationProgress).toInt(), 255, 255, 255)
        _paint.strokeWidth = 7f

        path.reset()

        drawLeftCheck()
        drawRightCheck()
    }

    private fun drawLeftCheck() {
        // Normal mode gives the short stroke the first 70% of progress before the long stroke
        // starts.
        if (_animationProgress < 0.7f) {
            val progress = RangeMapper.toRange(_animationProgress, 0f, 0.7f, 0f, 1f)

            val radius = progress * radius()
            val angle = -20.0
            val x = _leftHookCircleX + radius * 0.9f * cos(Math.toRadians(angle))
            val y = _leftHookCircleY + radius * sin(Math.toRadians(angle)) * -1 + hookOffsetY() * progress

            _path.moveTo((centerX() + _leftHookCircleX).toFloat(), (centerY() + _leftHookCircleY).toFloat())
            _path.lineTo(centerX() + x.toFloat(), centerY() + y.toFloat())
        } else {
            // After 0.7 the short stroke runs from the corner toward 160°, and its reach shrinks
            // from radius() to half of it as progress goes from 0.7 to 1.
            val progress = RangeMapper.toRange(_animationProgress, 0.7f, 1f, 0f, 0.5f)

            val radius = radius() * (1 - progress)
            val angle = 180.0 - 20

            val x = radius * cos(Math.toRadians(angle))
            val y = radius * sin(Math.toRadians(angle)) * -1 + hookOffsetY() * progress

            _path.moveTo((centerX() + _hookCenterX).toFloat(), (centerY() + _hookCenterY).toFloat())
            _path.lineTo(centerX() + x.toFloat(), centerY() + y.toFloat())
        }
    }

    private fun drawRightCheck() {
        if (_animationProgress >= 0.7f) {
            val progress = RangeMapper.toRange(_animationProgress, 0.7f, 1f, 0f, 0.75f)  // 길이비율

            val radius = progress * radius()
            val angle = 65.0
            val x = radius * cos(Math.toRadians(angle))
            val y = radius * sin(Math.toRadians(angle)) * -1 + hookOffsetY() * _animationProgress

            _path.moveTo((centerX() + _hookCenterX).toFloat(), (centerY() + _hookCenterY).toFloat())
            _path.lineTo(centerX() + x.toFloat(), centerY() + y.toFloat())
        }
    }

    private fun drawCircle(canvas: Canvas?) {
        // Relies on the FILL style that drawRect leaves on the paint, since drawRect runs just
        // before.
        _paint.alpha = (_animationProgress * 255).toInt()
        _paint.color = _circleColor

        canvas?.drawCircle(centerX(), centerY(), radius(), _paint)
    }

    private fun useAnimatedColor(): Boolean {
        // Both colors are white here, so this returns false and the fixed hook color is used.
        return _hookColor != _hookStartColor
    }

    private fun updateColorAnimation(fraction: Float) {
        // The state picks the blend direction; _colorAnimationHsv is a reused scratch buffer.
        if (!_isChecked) {
            _colorAnimation = RangeMapper.animateColor(_colorAnimationHsv, _colorFrom, _colorTo, fraction)
        } else {
            _colorAnimation = RangeMapper.animateColor(_colorAnimationHsv, _colorTo, _colorFrom, fraction)
        }
    }

    private fun width(): Float {
        return bounds.width() - (_paddingRect.left + _paddingRect.right)
    }

    private fun height(): Float {
        return bounds.height() - (_paddingRect.top + _paddingRect.bottom)
    }

    private fun radius(): Float {
        // Half the shorter side, so a 100×60 area gives 30.
        return (if (width() > height()) height() else width()) / 2
    }

    private fun hookOffsetY(): Float {
        // Drop of the check's corner below its start line: one eighth of the height in normal
        // mode, one tenth in card mode.
        return if (_drawType == DRAW_NORMAL) height() / 8f else height() / 10f
    }

    private fun leftRadius(): Float {
        return radius() * 0.35f
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        if (_drawType == DRAW_NORMAL) {
            // Normal mode confines drawing to the upper right: 200×100 bounds leave a 60×24 area
            // at left 120 and top 6, centered at (150, 18) with radius 12.
            _paddingRect.left = bounds.width() * 0.6f
            _paddingRect.top = bounds.height() * 0.06f
            _paddingRect.right = bounds.width() * 0.1f
            _paddingRect.bottom = bounds.height() * 0.7f
        }

        // Card mode sizes the anchors from leftRadius, so the corner matches the short stroke's
        // full length in drawLeftCheckForCard.
        val radius = if (_drawType == DRAW_NORMAL) radius() else leftRadius()

        // Start point of the short stroke and the corner of the check mark, relative to the center
        val leftHookCircleAngle = 160.0
        _leftHookCircleX = radius * cos(Math.toRadians(leftHookCircleAngle))
        _leftHookCircleY = radius * sin(Math.toRadians(leftHookCircleAngle)) * -1

        val leftHookAngle = -20.0
        _hookCenterX = _leftHookCircleX + radius * 0.9f * cos(Math.toRadians(leftHookAngle))
        // For a 100×100 card: radius 17.5, start (-16.4, -6.0), and corner (-1.6, 10.0) after the
        // 10-pixel hookOffsetY.
        _hookCenterY = _leftHookCircleY + radius * sin(Math.toRadians(leftHookAngle)) * -1 + hookOffsetY()
    }
}
