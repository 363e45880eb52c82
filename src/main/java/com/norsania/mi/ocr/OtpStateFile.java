package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysavex.motplib.util.DecoderException;

import java.util.Base64;

/**
 * The MOTP working state: the OTP seed received in the key exchange (until the key file is
 * written) and the last OTP handed out, so the same number is not given twice.
 */
public class OtpStateFile {
    private final SharedPreferences preferences;

    public OtpStateFile(Context context) {
        preferences = context.getSharedPreferences("MOTP_STATE", Context.MODE_PRIVATE);
    }

    public void saveOtpSeed(String otpSeed) {
        preferences.edit().putString("otpSeed", new String(ByteEncoder.encode(otpSeed.getBytes()))).apply();
    }

    public String getOtpSeed() throws DecoderException {
        String stored = preferences.getString("otpSeed", "");
        try {
            return new String(Base64.getDecoder().decode(stored));
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
    }

    public String getLastOtp() {
        return preferences.getString("lastOtp", "");
    }

    public void saveLastOtp(String otp) {
        preferences.edit().putString("lastOtp", otp).apply();
    }
}
