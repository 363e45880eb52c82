/*
 * Reports that FIPS-only mode is off: useOnlyFips always returns false.
 */
package com.norsania.mi.ocr;

final class FipsSettings {

    /**
     * Returns {@code false}.
     */
    public static boolean useOnlyFips() {
        return false;
    }
}
