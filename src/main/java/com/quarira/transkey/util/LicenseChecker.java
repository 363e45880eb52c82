/*
 * Loads a license at construction and exposes its status and feature bits. loadLicense first
 * checks the app package and the current call stack against decoded names. It then asks the hd6
 * manager to check license files, verify them a second time and list schema options, which map
 * onto ValidationType flags. checkLicense returns the status, and checkFeature tests one feature
 * and can lower the status; a negative status marks failure.
 */
package com.quarira.transkey.util;

import android.content.Context;

import com.norsania.mi.ocr.hd6;
import com.quarira.transkey.MessageStrings;
import com.quarira.transkey.pbkdf.PBKDF;

public class LicenseChecker {
    private final Context context;
    private final String licenseKey;
    private int status;
    private int featureFlags;

    /**
     * Decoded once per instance; matchesSuspectName compares them exactly against the package name
     * and as substrings against stack frames.
     */
    private final String[] suspectNames = new String[]{
            MessageStrings.unscramble(""),
            PBKDF.unscramble(""),
            MessageStrings.unscramble(""),
            PBKDF.unscramble(""),
            MessageStrings.unscramble(""),
            PBKDF.unscramble(""),
            MessageStrings.unscramble("")};

    private final static String EMPTY = "";
    /**
     * checkFeature assigns this status when a required feature bit is missing.
     */
    private final static int ERROR_INVALID_LICENSE = -1000;
    private final String tag = this.getClass().getSimpleName();

    /**
     * Evaluation runs inside the constructor, so status and featureFlags are already set when any
     * other method is called.
     */
    public LicenseChecker(Context context, String licKey) {
        licenseKey = licKey;
        this.context = context;
        status = 0;
        featureFlags = 0;
        loadLicense();
    }

    // Decodes from the end: the last char is XORed with 0x5c, the one before with 0x2f, alternating.
    public static String unscramble(String licenseKey) {
        int i = licenseKey.length() - 1;
        char[] output = new char[i + 1];
        int j = i - 1;
        while (i >= 0) {
            output[i] = (char) (licenseKey.charAt(i) ^ 0x5c);
            if (j < 0) break;
            output[j] = (char) (licenseKey.charAt(j) ^ 0x2f);
            i = j - 1;
            j = i - 1;
        }
        return new String(output);
    }

    public int getStatus() {
        return status;
    }

    public int checkLicense() {
        return checkFeature(null);
    }

    /**
     * A feature passes only if every bit of its flag is set. With flag 0b110 and featureFlags
     * 0b100, the masked value 0b100 differs from 0b110, so status becomes -1000. Later calls then
     * skip the test because status is negative. A null type returns status unchanged.
     */
    public int checkFeature(com.quarira.transkey.util.ValidationType type) {
        if (type != null && status >= 0) {
            if (type.getFlag() != (featureFlags & type.getFlag()))
                status = ERROR_INVALID_LICENSE;
            DebugLogger.logDebug(tag, MessageStrings.unscramble("") + status);
        }
        return status;
    }

    /**
     * The steps stop at the first failure: a negative status after both file attempts returns
     * early, and a failed double check sets status to -1.
     */
    private void loadLicense() {
        boolean isSuspect = matchesSuspectName();
        DebugLogger.logDebug(tag, PBKDF.unscramble("") + isSuspect);
        if (!isSuspect) {
            DebugLogger.logDebug(tag, MessageStrings.unscramble("") + licenseKey);
            hd6 licenseManager = hd6.getInstance(context);
            // The first attempt uses the key plus a decoded suffix; if that status is negative, a
            // second decoded file name is tried.
            status = licenseManager.checkLicenseFile(licenseKey + PBKDF.unscramble(""));
            DebugLogger.logDebug(tag, MessageStrings.unscramble("") + status);
            if (status < 0) status = licenseManager.checkLicenseFile(PBKDF.unscramble(""));
            if (status < 0) return;

            boolean passedCheck = licenseManager.doubleCheckLicense();
            DebugLogger.logDebug(tag, MessageStrings.unscramble("") + passedCheck);
            if (passedCheck) {
                String schemaOptions = licenseManager.getSchema_Options();
                DebugLogger.logDebug(tag, PBKDF.unscramble("") + schemaOptions);
                if (schemaOptions != null) {
                    // Each option that equals a ValidationType code adds that type's flag to
                    // featureFlags.
                    String[] options = schemaOptions.split(MessageStrings.unscramble(""));
                    for (String option : options) {
                        com.quarira.transkey.util.ValidationType allTypes[] = ValidationType.values();
                        for (com.quarira.transkey.util.ValidationType allType : allTypes) {
                            if (option.equals(allType.getCode())) {
                                featureFlags += allType.flag;
                            }
                        }
                    }
                }
                DebugLogger.logDebug(tag, PBKDF.unscramble("") + featureFlags);
            } else {
                status = -1;
            }
        }
    }

    // True when the package name or any caller frame matches one of the listed names
    public boolean matchesSuspectName() {
        String thisPackageName = context.getPackageName();
        for (String name : suspectNames) {
            if (thisPackageName.equals(name)) return true;
        }
        // A new Exception captures the current call stack, so the text of every frame, including
        // class and method names, is searched.
        for (StackTraceElement element : (new Exception()).getStackTrace()) {
            for (String name : suspectNames) {
                if (element.toString().contains(name)) return true;
            }
        }
        return false;
    }
}
