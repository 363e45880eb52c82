package com.norsania.mi.ocr;

/**
 * The MOTP seed record of one request type, as SeedKeyFile keeps it: the OTP seed, the time it was
 * saved (GMT "yyyyMMddHHmmss") and the event counter.
 */
public class SeedData {
    String otpSeed = "";
    String timestamp = "";
    int counter = 0;

    public String getOtpSeed() {
        return otpSeed;
    }

    public void setOtpSeed(String otpSeed) {
        this.otpSeed = otpSeed;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
