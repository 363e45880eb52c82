package com.norsania.mi.ocr;

import android.view.View;

/**
 * Listener notified when a view's translation or scale changes.
 */
public interface ViewTransformListener<T extends View> {

    void onTranslationChanged(final T view);

    void onScaleChanged(final T view);
}
