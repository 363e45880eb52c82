package com.norsania.mi.ocr;

/**
 * Told by ContentChangeObserver when the observed content changes.
 */
interface ContentChangeListener {
    void onContentChanged();
}
