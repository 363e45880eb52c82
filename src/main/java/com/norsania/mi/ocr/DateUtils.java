package com.norsania.mi.ocr;

import java.util.Calendar;

/**
 * Date helpers of the launcher's cache check (SigningKeyManager).
 */
public class DateUtils {

    /**
     * The start (00:00:00.000, default time zone) of the given day; month counts from 1.
     */
    public static long getTimeInMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
