package com.norsania.mi.ocr;

import android.view.View;

/**
 * Tooltips before API 26, where View has none of its own: AppCompat's tooltip handler shows them.
 */
final class TooltipPopupHelper {
    private TooltipPopupHelper() {
    }

    static void setTooltipText(View view, CharSequence text) {
        androidx.appcompat.widget.TooltipCompat.setTooltipText(view, text);
    }
}
