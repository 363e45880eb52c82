package com.norsania.mi.ocr;

import android.os.Build;
import android.view.View;

public class TooltipCompat
{
    public static void setTooltipText(View paramView, CharSequence paramCharSequence)
    {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText2(paramView, paramCharSequence);
        } else {
            TooltipPopupHelper.setTooltipText(paramView, paramCharSequence);
        }
    }

    static class TooltipApi26
    {
        static void setTooltipText2(View paramView, CharSequence paramCharSequence)
        {
            paramView.setTooltipText(paramCharSequence);
        }
    }
}
