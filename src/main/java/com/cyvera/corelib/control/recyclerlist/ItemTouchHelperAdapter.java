/*
 * Callbacks for moving a row between positions and removing one.
 */
package com.cyvera.corelib.control.recyclerlist;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
