package com.norsania.mi.ocr;

import android.content.Context;

/**
 * The device calendar helper under the name the form manager uses; it is GoogleCalendarHelper.
 */
public class CalendarHelper extends GoogleCalendarHelper {
    public CalendarHelper(Context context) {
        super(context);
    }
}
