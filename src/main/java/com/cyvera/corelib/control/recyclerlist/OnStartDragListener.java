/*
 * Callbacks an adapter uses to report a row's touch-down, long press, click and move.
 */
package com.cyvera.corelib.control.recyclerlist;

import androidx.recyclerview.widget.RecyclerView;


public interface OnStartDragListener {

	void onStartDrag(RecyclerView.ViewHolder viewHolder);

	void onLongStartDrag(RecyclerView.ViewHolder viewHolder);

	void onClicked(RecyclerView.ViewHolder viewHolder);


	void onMoved(RecyclerItemData mItem);
}
