/*
 * Draws an animated check mark: a filled circle that fades in, a stroke path that unwinds the
 * outline into a hook, and an optional dark backdrop and checked border. setChecked either jumps
 * animationProgress to 0 or 1 or starts the ValueAnimator, whose update callback rewrites
 * animationProgress and the hook colour and then invalidates. On each draw, the shapes are derived
 * from that single progress value, which switches stage at 0.7. Bounds and padding feed the hook
 * anchor points, so onBoundsChange must run before drawing.
 */
package com.cyvera.corelib.control.checkanimation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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
import com.norsania.mi.ocr.RangeMapper
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

private const val DEFAULT_CIRCLE_COLOR: Int = 0xff00ff00.toInt()
private const val DEFAULT_HOOK_COLOR: Int = 0xffffffff.toInt()
private const val DEFAULT_BORDER_CHECKED_COLOR: Int = 0xff000000.toInt()
private const val DEFAULT_BORDER_NOTCHECKED_COLOR: Int = 0xffcccccc.toInt()
private const val DEFAULT_HOOK_STROKE_WIDTH: Float = 3f
private const val DEFAULT_BORDER_CHECKED_STROKE_WIDTH: Float = 0f
private const val DEFAULT_ANIMATION_DURATION: Long = 250

open class CheckDrawable : Drawable() {

    var circleColor: Int = DEFAULT_CIRCLE_COLOR
        set(value) {
            field = value
            invalidateSelf()
        }

    /**
     * The hook colour is the "from" end of the HSV colour blend, so changing it refreshes
     * colorFrom and recomputes colorAnimation at fraction 1.
     */
    var hookColor: Int = DEFAULT_HOOK_COLOR
        set(value) {
            field = value
            Color.colorToHSV(value, colorFrom)
            updateColorAnimation(1f)
            invalidateSelf()
        }

    var borderCheckedColor: Int = DEFAULT_BORDER_CHECKED_COLOR
        set(value) {
            field = value
            invalidateSelf()
        }

    /**
     * The unchecked border colour is the "to" end of the HSV colour blend, so it refreshes colorTo
     * in the same way.
     */
    var borderNotCheckedColor: Int = DEFAULT_BORDER_NOTCHECKED_COLOR
        set(value) {
            field = value
            Color.colorToHSV(value, colorTo)
            updateColorAnimation(1f)
            invalidateSelf()
        }

    var hookStrokeWidth: Float = DEFAULT_HOOK_STROKE_WIDTH
        set(value) {
            field = value
            invalidateSelf()
        }

    var borderCheckedStrokeWidth: Float = DEFAULT_BORDER_CHECKED_STROKE_WIDTH
        set(value) {
            field = value
            invalidateSelf()
        }

    /***
     * This enable or disable painting a dark background behind the check
     */
    var drawBackgroud: Boolean = false

    /***
     * This enable or disable hide check icon when unchecked, show a full transparent drawable
     */
    var hideIfUnchecked: Boolean = false

    var duration: Long = DEFAULT_ANIMATION_DURATION
        set(value) {
            field = value
            invalidateSelf()
        }

    /**
     * Drawable Padding: Padding in pixel before drawing
     */
    var padding: Float = RangeMapper.toPx(2f)
        @Suppress("MemberVisibilityCanBePrivate")
        set(value) {
            // A single value pads all four sides equally, and setPadding also recomputes the hook
            // anchors.
            field = value
            setPadding(value, value, value, value)
        }

    /**
     * Called with the checked state only when an animated change runs to its end, not on a jump
     * without animation.
     */
    var onChange: (Boolean) -> Unit = {}

    /**
     * The checked state
     */
    val isChecked: Boolean
        get() = checked

    var ignoreAnimation = false

    /**
     * This rect is built from the padding value at construction and is reset whenever padding is
     * set.
     */
    var paddingRect = RectF(padding, padding, padding, padding)

    /**
     * These are offsets from the centre, set in onBoundsChange. The left values are a point on the
     * circle and the hookCenter values are the corner of the check.
     */
    var leftHookCircleX: Double = 0.0
    var leftHookCircleY: Double = 0.0
    var hookCenterX: Double = 0.0
    var hookCenterY: Double = 0.0

    val colorFrom = FloatArray(3)
    val colorTo  = FloatArray(3)
    val colorAnimationHsv = FloatArray(3)
    /**
     * This starts as the unchecked border colour and is overwritten by updateColorAnimation while
     * blending.
     */
    var colorAnimation: Int = borderNotCheckedColor

    var arcToRect: RectF = RectF()
    var drawArcRect: RectF = RectF()

    var animationProgress = 0.0f

    val paint: Paint
    val path: Path
    val animator: ValueAnimator
    private var checked: Boolean = false

    init {
        // checked is still false here, so progress always starts at 0.
        animationProgress = if (checked) 1f else 0f
        // The HSV endpoints are taken from the colours at construction; the colour setters
        // refresh them.
        if (useAnimatedColor()) {
            Color.colorToHSV(hookColor, colorFrom)
            Color.colorToHSV(borderNotCheckedColor, colorTo)
        }
        paint = Paint().apply {
            isAntiAlias = true
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // Rounded corners soften the join where the border arc turns into the hook line.
            pathEffect = CornerPathEffect(10f)
        }
        path = Path()
        animator = ValueAnimator()
        animator.interpolator = AccelerateDecelerateInterpolator()
        // Every animation frame goes through update, which copies the animated value into
        // animationProgress.
        animator.addUpdateListener(::update)
    }

    private fun drawHook() {
        paint.strokeWidth = hookStrokeWidth
        if (useAnimatedColor()) {
            paint.color = colorAnimation
        } else {
            paint.color = hookColor
        }
        paint.alpha = 255
        drawLeftHook()
        drawRightHook()
    }

    /**
     * Update the checked state following this drawable.
     * @param checked The new checkState value
     * @param animate If true, the change will be followed by an animation
     */
    @JvmOverloads
    fun setChecked(checked: Boolean, animate: Boolean = false) {
        // The listener is removed after cancel because startAnimation adds a fresh one on every
        // call, and stale listeners would otherwise pile up and fire onChange again.
        this.checked = checked
        animator.cancel()
        animator.removeAllListeners()
        if (animate) {
            startAnimation()
        } else {
            // Without animation, the progress jumps straight to its end value and the colour is
            // set at full fraction.
            animationProgress = (if (checked) 1f else 0f)
            updateColorAnimation(1f)
            invalidateSelf()
        }
    }

    fun setPadding(left: Float, top: Float, right: Float, bottom: Float) {
        paddingRect.set(left, top, right, bottom)
        // onBoundsChange is called with the current bounds so the hook anchors follow the new
        // inner size.
        onBoundsChange(bounds)
        invalidateSelf()
    }

    /**
     * Example: bounds of 100x60 with 2 px padding give a width of 96, a height of 56, and a radius
     * of 28.
     */
    fun width(): Float {
        return bounds.width().toFloat() - (paddingRect.left + paddingRect.right)
    }

    fun height(): Float {
        return bounds.height().toFloat() - (paddingRect.top + paddingRect.bottom)
    }

    fun radius(): Float {
        return if (width() > height()) height() / 2f else width() / 2f
    }

    fun radiusBorderChecked(): Float {
        return if (width() > height()) height() / 2f else width() / 2f
    }

    /**
     * Centres lie inside the padded area. With the example above and left = 0, centerX is 0 + 2 +
     * 48 = 50.
     */
    fun centerX(): Float {
        return bounds.left + paddingRect.left + (width()) / 2f
    }

    fun centerY(): Float {
        return bounds.top + paddingRect.top + (height()) / 2f
    }

    fun hookOffsetY(): Float {
        return height() / 8f
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(filter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    fun drawLeftHook() {
        // Below 0.7, this line continues from the end of the border arc in the same path, so the
        // outline seems to flow into the short stroke.
        if (animationProgress < 0.7f) {
            val range = RangeMapper.toRange(animationProgress, 0f, 0.7f, 0f, 1f)
            val hookLength =  radius() * range

            // The stroke heads 20° below horizontal from the point at 160° on the circle, and it
            // drops by up to height/8 as the range grows.
            val leftHookX0 = (leftHookCircleX + hookLength * 0.9f * cos(Math.toRadians(-20.0))).toFloat()
            val leftHookY0 = (leftHookCircleY + hookLength * sin(Math.toRadians(-20.0)) * (-1) +
                    hookOffsetY() * range).toFloat()

            path.lineTo(centerX() + leftHookX0, centerY() + leftHookY0)
        } else {
            val range = RangeMapper.toRange(animationProgress, 0.7f, 1f, 0f, 0.5f)
            val lineLength = (radius() * (1 - range)).toDouble()
            val leftHookX0 = (lineLength * cos(Math.toRadians(160.0))).toFloat()
            val leftHookY0 = (lineLength * sin(Math.toRadians(160.0)) * (-1) +
                    hookOffsetY() * range).toFloat()
            // From 0.7 on, the left stroke starts at the hook corner and shortens as range rises
            // toward 0.5.
            path.moveTo((centerX() + hookCenterX).toFloat(), (centerY() + hookCenterY).toFloat())
            path.lineTo(centerX() + leftHookX0, centerY() + leftHookY0)
        }
    }

    fun drawRightHook() {
        // The right arm only appears in the second stage and grows from the same corner at 45° up
        // and to the right.
        if (animationProgress >= 0.7f) {
            val range = RangeMapper.toRange(animationProgress, 0.7f, 1f, 0f, 0.75f)

            val lineLength = (radius() * range).toDouble()
            val rightHookX0 = (lineLength * cos(Math.toRadians(45.0))).toFloat()
            // The vertical offset scales with the raw animationProgress, not with range.
            val rightHookY0 = (lineLength * sin(Math.toRadians(45.0)) * (-1) +
                    hookOffsetY() * animationProgress).toFloat()

            path.moveTo((centerX() + hookCenterX).toFloat(), (centerY() + hookCenterY).toFloat())
            path.lineTo(centerX() + rightHookX0, centerY() + rightHookY0)
        }
    }

    fun drawCircle(canvas: Canvas) {
        paint.style = Paint.Style.FILL
        paint.color = this.circleColor
        // The fill fades in with progress. For example, 0.5 gives an alpha of 127.
        paint.alpha = (animationProgress * 255f).toInt()
        canvas.drawCircle(centerX(), centerY(), radius(), paint)
    }

    fun alphaColor(alpha: Int, baseColor: Int): Int {
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
    }

    fun drawCircleBorder(canvas: Canvas) {
        if (animationProgress < 0.7f) {
            // The outline arc is only added while progress is below 0.7, and its sweep comes from
            // the remaining progress mapped over 0.3 to 1.
            val range = RangeMapper.clamp(RangeMapper.toRange(1f - animationProgress, 0.3f, 1f, 0f, 1f), 0f, 1f)

            arcToRect.left = centerX() - radius()
            arcToRect.top  = centerY() - radius()
            arcToRect.right = centerX() + radius()
            arcToRect.bottom = centerY() + radius()

            // The arc is added with forceMoveTo false, so it links to the path's current point and
            // the hook line drawn next continues from its end.
            path.arcTo(
                    arcToRect,
                    200f + (360f * range),
                    -360f * range,
                    false
            )
        }

        // The checked border is drawn straight to the canvas. It changes the paint's width and
        // colour, which drawHook sets again afterwards.
        if (borderCheckedStrokeWidth > 0 && animationProgress > 0.7f) {
            paint.strokeWidth = borderCheckedStrokeWidth
            paint.color = borderCheckedColor
            val range = RangeMapper.clamp(RangeMapper.toRange(1f - animationProgress, 0f, 0.3f, 1f, 0f), 0f, 1f)
            drawArcRect.left = centerX() - radiusBorderChecked()
            drawArcRect.top  = centerY() - radiusBorderChecked()
            drawArcRect.right = centerX() + radiusBorderChecked()
            drawArcRect.bottom = centerY() + radiusBorderChecked()
            canvas.drawArc(drawArcRect, 200f, -360f * range, false, paint)

        }
    }

    fun drawCircleBorderAndHook(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.alpha = 255
        // The path is rebuilt on every draw. The arc and hook strokes are drawn together in one
        // drawPath call with the hook colour, because drawHook sets the colour last.
        path.reset()
        drawCircleBorder(canvas)
        drawHook()
        canvas.drawPath(path, paint)
    }

    override fun draw(canvas: Canvas) {
        // Only an exact progress of 0 hides everything. Any frame during the animation is still
        // drawn.
        if (hideIfUnchecked && animationProgress == 0.0f) {
            return
        }
        drawRect(canvas)
        drawCircle(canvas)
        drawCircleBorderAndHook(canvas)
    }

    fun drawRect(canvas: Canvas?) {
        if (drawBackgroud) {
            paint.style = Paint.Style.FILL
            paint.color = 0xFF000000.toInt()
            // When checked, the alpha reaches the cap of 80 early. For example, progress 0.2 gives
            // 56, and progress 0.6 gives 88, which is capped to 80. When unchecked, the alpha is
            // just progress × 80.
            paint.alpha = if (isChecked) {
                min( 80,  ((animationProgress + 0.5) * 80).toInt())
            } else {
                (animationProgress * 80).toInt()
            }
            canvas?.drawRect(bounds, paint)
        }
    }

    /**
     * Hook anchor points depend on the radius, so they are recomputed whenever the bounds change.
     * Setting padding recomputes them as well.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val radius = radius().toDouble()
        // The y value is negated because canvas y grows downward. With radius 28, the point is at
        // about (-26.3, -9.6).
        leftHookCircleX = radius * cos(Math.toRadians(160.0))
        leftHookCircleY = radius * sin(Math.toRadians(160.0)) * (-1)

        // With radius 28 and height 56, the corner lands near (-2.6, 7): 0.9 × 28 along -20°
        // cancels the y value, and height/8 adds 7.
        hookCenterX = leftHookCircleX + radius * 0.9f * cos(Math.toRadians(-20.0))
        hookCenterY = leftHookCircleY + radius * sin(Math.toRadians(-20.0)) * (-1) +
                hookOffsetY()
    }

    val isAnimating: Boolean
        get() = animator.isRunning

    @Suppress("MemberVisibilityCanBePrivate")
    fun startAnimation() {
        val finalValue = if (checked) 1f else 0f
        val range: Float = abs(finalValue - animationProgress)
        animator.setFloatValues(animationProgress, finalValue)
        // The duration scales with the distance left. For example, going from 0.4 to 1 with 250 ms
        // lasts 150 ms, and when the drawable is already at the target the duration is 0.
        animator.duration = (duration * range).toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                animation.removeAllListeners()
            }

            override fun onAnimationEnd(animation: Animator) {
                onChange(checked)
            }
        })
        animator.start()
    }

    /**
     * If both colours are equal, no blending happens and the hook is drawn in hookColor.
     */
    fun useAnimatedColor() = hookColor != borderNotCheckedColor

    fun update(animation: ValueAnimator) {
        this.animationProgress = animation.animatedValue as Float
        if (useAnimatedColor()) {
            // The colour uses animatedFraction, which always runs 0 to 1, so the blend covers the
            // full colour range even when the run starts partway.
            updateColorAnimation(animation.animatedFraction)
        }
        invalidateSelf()
    }

    fun updateColorAnimation(animationProgress: Float) {
        // The direction of the blend follows the target state: colorFrom to colorTo when
        // unchecking, and the reverse when checking.
        colorAnimation = if (!checked) {
            RangeMapper.animateColor(colorAnimationHsv, colorFrom, colorTo, animationProgress)
        } else {
            RangeMapper.animateColor(colorAnimationHsv, colorTo, colorFrom, animationProgress)
        }
    }
}
