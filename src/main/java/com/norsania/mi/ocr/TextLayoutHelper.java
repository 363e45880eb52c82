package com.norsania.mi.ocr;

import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * Wrapper class for classes introduced in API 28
 */
public final class TextLayoutHelper {

    /**
     * android.text.PrecomputedText requires API 28
     */
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        // Callers must check for API 28 or higher before calling this.
        return new PrecomputedText.Params.Builder(paint);
    }

}
