/*
 * Static wrappers that pass the FIPS query to pw7 and the restriction request to wh6.
 */
package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

public final class FipsRestrictions {
    public static boolean useOnlyFips() {
        return pw7.useOnlyFips();
    }

    public static void restrictToFips() throws GeneralSecurityException {
        wh6.restrictToFipsIfEmpty();
    }
}
