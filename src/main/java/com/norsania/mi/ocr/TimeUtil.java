package com.norsania.mi.ocr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the MOTP files and numbers.
 */
public class TimeUtil {

    /** The current time in GMT as "yyyyMMddHHmmss" (the form OtpTimer reads). */
    public static String currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
