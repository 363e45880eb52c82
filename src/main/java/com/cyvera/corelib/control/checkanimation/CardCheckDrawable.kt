/*
 * Draws an animated check mark on top of the base drawable's rectangle, building the path again on
 * each draw from animationProgress. During the first 40% of progress, the short left stroke grows
 * from the left hook point toward the hook corner. After that, the left stroke is drawn whole and
 * the long right stroke grows from the corner at 62 degrees. onBoundsChange computes the anchor
 * points used by draw, so the bounds must be set before drawing.
 */
package com.cyvera.corelib.control.checkanimation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.norsania.mi.ocr.toRange
import kotlin.math.cos
import kotlin.math.sin

class CardCheckDrawable : CheckDrawable() {

    private fun drawCheckForCard() {
        paint.run {
            style = Paint.Style.STROKE
            alpha = 255
            color = hookColor
            strokeWidth = hookStrokeWidth
        }
        // Clearing the path drops the segments of the previous frame.
        path.reset()

        drawLeftCheckForCard()
        drawRightCheckForCard()
    }

    private fun drawLeftCheckForCard() {
        if (animationProgress < 0.4) {
            // Rescales the first 40% of the animation so that the left stroke reaches its full
            // length as progress nears 0.4.
            val progress = animationProgress.toRange(0f, 0.4f, 0f, 1f)
            val startLineLength = leftRadius() * progress

            val lineX = (leftHookCircleX + 0.9f * startLineLength * cos(Math.toRadians(-20.0))).toFloat()
            val lineY = (leftHookCircleY + startLineLength * sin(Math.toRadians(-20.0)) * -1 + hookOffsetY() * progress).toFloat()

            path.moveTo((centerX() + leftHookCircleX).toFloat(), (centerY() + leftHookCircleY).toFloat())
            path.lineTo(centerX() + lineX, centerY() + lineY)
        } else {
            // At progress 1 the formula above ends exactly at hookCenterX and hookCenterY, so this
            // full stroke continues smoothly from the growing one.
            path.moveTo((centerX() + leftHookCircleX).toFloat(), (centerY() + leftHookCircleY).toFloat())
            path.lineTo((centerX() + hookCenterX).toFloat(), (centerY() + hookCenterY).toFloat())
        }
    }

    private fun drawRightCheckForCard() {
        if (animationProgress >= 0.4f) {
            // The right stroke grows only up to 80% of radius() over the rest of the animation.
            val progress = animationProgress.toRange(0.4f, 1f, 0f, 0.8f)

            val radius = radius() * progress
            val lineX = (radius * cos(Math.toRadians(62.0))).toFloat()
            // The vertical shift uses the raw animationProgress rather than the rescaled progress.
            val lineY = (radius * sin(Math.toRadians(62.0)) * -1 + hookOffsetY() * animationProgress).toFloat()

            path.moveTo((centerX() + hookCenterX).toFloat(), (centerY() + hookCenterY).toFloat())
            path.lineTo(centerX() + lineX, centerY() + lineY)
        }
    }

    private fun leftRadius(): Float {
        return radius() * 0.35f
    }

    override fun draw(canvas: Canvas) {
        // At zero progress nothing is drawn, not even the base rectangle.
        if (animationProgress == 0f) {
            return
        }
        drawRect(canvas)
        drawCheckForCard()

        if (!path.isEmpty) {
            canvas.drawPath(path, paint)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        leftHookCircleX = leftRadius() * cos(Math.toRadians(160.0))
        // The sign flip turns a math angle into canvas coordinates, where y grows downward.
        leftHookCircleY = leftRadius() * sin(Math.toRadians(160.0)) * -1
        hookCenterX = leftHookCircleX + leftRadius() * 0.9f * cos(Math.toRadians(-20.0))
        hookCenterY = leftHookCircleY + leftRadius() * sin(Math.toRadians(-20.0)) * -1 + hookOffsetY()
    }
}
