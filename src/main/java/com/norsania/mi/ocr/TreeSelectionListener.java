package com.norsania.mi.ocr;

/**
 * Told by the tree adapters which row the user picked.
 */
public interface TreeSelectionListener {
    void OnSelectionChanged(Object selection, int position);
}
