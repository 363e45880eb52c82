/*
 * Stand-in for the secure keypad library's licence-file validator, which this tree does not hold
 * (com.quarira.transkey.util.LicenseChecker calls it). The licence check stays in force: there is
 * no licence file to read here, so every check refuses: a negative status, false and no options.
 */
package com.norsania.mi.ocr;

import android.content.Context;

public class hd6 {
    /** The status of a licence that could not be validated. */
    private static final int NOT_LICENSED = -1;

    private static hd6 instance;

    private hd6() {
    }

    public static synchronized hd6 getInstance(Context context) {
        if (instance == null) {
            instance = new hd6();
        }
        return instance;
    }

    public int checkLicenseFile(String licenseName) {
        return NOT_LICENSED;
    }

    public boolean doubleCheckLicense() {
        return false;
    }

    public String getSchema_Options() {
        return null;
    }
}
