/*
 * Item decoration that spaces grid items by column count: each row splits the horizontal space
 * between columns by column index, and every item gets the vertical space below it.
 */
package com.cyvera.corelib.control.recyclerlist

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDeco(context: Context, count: Int, spaceV: Int, spaceH: Int) :
    RecyclerView.ItemDecoration() {
    private var _context = context
    private var _spanCount = count
    private var _spaceV = spaceV
    private var _spaceH = spaceH
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % _spanCount // item column
        // With 3 columns and 30 px, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30, so
        // every inner gap is 30.
        outRect.left = _spaceH - column * _spaceH / _spanCount // spacing - column * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * _spaceH / _spanCount// (column + 1) * ((1f / spanCount) * spacing)
        if (position < _spanCount) { // top edge
            outRect.top = 0
        }
        outRect.bottom = _spaceV// item bottom
    }

}
