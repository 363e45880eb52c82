/*
 * Callbacks for a row view entering and leaving its highlighted look.
 */
package com.cyvera.corelib.control.recyclerlist;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
