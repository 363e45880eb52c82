/*
 * Sets a view's tooltip, using the platform method from API 26 and the AndroidX appcompat helper
 * on older versions.
 */
package com.norsania.mi.ocr;

import android.os.Build;
import android.view.View;

public class TooltipCompat
{
    public static void setTooltipText(View view, CharSequence tooltipText)
    {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, tooltipText);
        } else {
            androidx.appcompat.widget.TooltipCompat.setTooltipText(view, tooltipText);
        }
    }

    /**
     * The API 26 call sits in its own nested class, so the newer method reference is reached only
     * on API 26 and above.
     */
    static class TooltipApi26
    {
        static void setTooltipText(View view, CharSequence tooltipText)
        {
            view.setTooltipText(tooltipText);
        }
    }
}
