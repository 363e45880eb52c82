/*
 * Estimates scrollbar size and position for a Flexbox list from the children currently laid out,
 * not from every item. The extent is the pixel span from the first visible child's start edge to
 * the last visible child's end edge. The offset and range assume that every item has the first
 * visible child's measured size. The offset is that child's position times its size, minus its
 * decorated start edge, and the range is the item count times that size. Each axis has its own
 * three overrides, and a method returns 0 when the child it needs cannot be found.
 */
package com.cyvera.corelib.control.DataCard

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 보이는 자식 뷰 기준으로 Vertical, Horizontal 스크롤의 extent, offset, range를 계산
 */
open class NHFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int {
        val firstChild = findFirstVisibleItemPosition()
        val lastChild = findLastVisibleItemPosition()
        if (firstChild != RecyclerView.NO_POSITION && lastChild != RecyclerView.NO_POSITION) {
            val firstChildView = findViewByPosition(firstChild) ?: return 0
            val lastChildView = findViewByPosition(lastChild) ?: return 0

            // The span in pixels of what is on screen; for example, a first left of 0 and a last
            // right of 720 give 720.
            return lastChildView.right - firstChildView.left
        }
        return 0
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        val firstChild = findFirstVisibleItemPosition()
        if (firstChild == RecyclerView.NO_POSITION) {
            return 0
        }
        val firstChildView = findViewByPosition(firstChild) ?: return 0
        val left = with(firstChildView) {
            // Subtracting the decoration width counts item decoration as part of the item, so the
            // start edge matches the item's full slot.
            left - getLeftDecorationWidth(this)
        }
        // Holds the first child's measured width, which is taken as the width of every item.
        val height = firstChildView.measuredWidth
        // For example, position 5, width 100 and a decorated left of -30 give 5 * 100 - (-30) =
        // 530 pixels scrolled.
        return firstChild * height - left
    }

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int {
        val item = itemCount
        if (item == 0) return 0
        val firstChildView = findViewByPosition(findFirstVisibleItemPosition()) ?: return 0
        // Range is item count times the first visible item's width, matching the offset estimate.
        return item * firstChildView.measuredWidth
    }

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int {
        val firstChild = findFirstVisibleItemPosition()
        val lastChild = findLastVisibleItemPosition()
        if (firstChild != RecyclerView.NO_POSITION && lastChild != RecyclerView.NO_POSITION) {
            val firstChildView = findViewByPosition(firstChild) ?: return 0
            val lastChildView = findViewByPosition(lastChild) ?: return 0
            // Same as the horizontal extent, using top and bottom edges.
            return lastChildView.bottom - firstChildView.top
        }
        return 0
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        val firstChild = findFirstVisibleItemPosition()
        if (firstChild == RecyclerView.NO_POSITION) {
            return 0
        }
        val firstChildView = findViewByPosition(firstChild) ?: return 0
        val top = with(firstChildView) {
            top - getTopDecorationHeight(this)
        }
        val height = firstChildView.measuredHeight
        // For example, position 3, height 200 and a decorated top of -50 give 650.
        return firstChild * height - top
    }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int {
        val item = itemCount
        if (item == 0) return 0
        val firstChildView = findViewByPosition(findFirstVisibleItemPosition()) ?: return 0
        // Range is item count times the first visible item's height, matching the offset estimate.
        return item * firstChildView.measuredHeight
    }
}
