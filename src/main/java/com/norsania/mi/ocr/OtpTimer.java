package com.norsania.mi.ocr;

import android.content.Context;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The MOTP clock: numbers change every STEP seconds. generateOtp makes the number of a time from
 * the OTP seed kept in the key files of the request type.
 */
public class OtpTimer {
    private static final int STEP = 60;
    private static final int DIGITS = 6;

    private final Context context;

    public OtpTimer(Context context) {
        this.context = context;
    }

    /** Seconds until the number changes, 1 to STEP. */
    public int getRemainTime() {
        return STEP - (int) ((System.currentTimeMillis() / 1000L) % STEP);
    }

    /** True in the first second of a step, when a new number is due. */
    public boolean isRefreshTiming() {
        return getRemainTime() == STEP;
    }

    /**
     * The number at the given time, a GMT "yyyyMMddHHmmss" text (the server's time); an empty or
     * null time means now.
     */
    public String generateOtp(String hwInfo, String pin, String serialType, String time)
            throws OTPException, DecoderException, IOException {
        SerialTag serialTag = new SerialTagFile(context).load(pin, serialType);
        if (serialTag == null) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        SeedData seedData = new SeedKeyFile(context).loadKey(serialTag.getKeyData(), serialType);
        if (seedData == null) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        try {
            return OtpGenerator.generateTOTP(seedData.getOtpSeed(), toSeconds(time), DIGITS, STEP);
        } catch (Exception e) {
            throw new OTPException(OTPError.BROKEN_FILE, e);
        }
    }

    private static long toSeconds(String time) throws DecoderException {
        if (time == null || time.isEmpty()) {
            return System.currentTimeMillis() / 1000L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            throw new DecoderException(e.getMessage());
        }
    }
}
