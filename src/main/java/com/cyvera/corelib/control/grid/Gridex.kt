/*
 * Adds a RecyclerView extension that smoothly scrolls to a row and stops with that row's center on
 * the center of the visible area, by giving a LinearSmoothScroller with its own distance rule to
 * the layout manager.
 */
package com.cyvera.corelib.control.grid

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.smoothSnapToPosition(
    rowIdx: Int,
    scaleValue: Float,
    rowOffset: Int = 0
) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        private val factor = 1.5f
        fun dp2px(dpValue: Float): Int {
            val scale = this@smoothSnapToPosition.context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
        // 대상 뷰의 중심을 영역의 중심에 맞춘다
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Example: box 0..1000 and view 1200..1300 give 500 - 1250 = -750, so the view shifts
            // 750 px back.
            val dtToFit = boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
            return dtToFit
        }
    }
    smoothScroller.targetPosition = rowIdx
    layoutManager?.startSmoothScroll(smoothScroller)

}
