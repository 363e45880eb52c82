package com.norsania.mi.ocr;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/** Text auto-sizing of a TextView on every API level, through AndroidX's TextViewCompat. */
public final class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    public static void setAutoSizeTextTypeUniformWithConfiguration(TextView textView, int autoSizeMinTextSize,
            int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, autoSizeMinTextSize,
                autoSizeMaxTextSize, autoSizeStepGranularity, unit);
    }
}
