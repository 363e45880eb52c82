/*
 * Validates a received Bundle by reading its DATA_KEY_CODE and checking that each data key
 * required for that code holds a non-null value. setCheckFlagOff and setCheckFlagOn control a
 * static flag; when it is off, checkDataFilled(Bundle) returns at once for any input, even null.
 * Otherwise the code-level method calls the per-key helper for each required key in a fixed order,
 * and the first missing key ends the check with a KFTCException naming it. An unknown code,
 * including a missing code read as 0, also throws.
 */
package com.cyvera.corelib.security.fido;

import android.os.Bundle;

public class KFTCCheckData implements KFTCConst {
    /**
     * Shared by all callers in the process. It is true by default, so checks run until something
     * turns them off.
     */
    private static boolean checkFlag = true;

    public static void setCheckFlagOff() {
        checkFlag = false;
    }

    public static void setCheckFlagOn() {
        checkFlag = true;
    }

    /**
     * Prints whether the key is filled before testing it, so every key checked up to the first
     * failure appears on standard output. A key that is present but mapped to null counts as not
     * filled.
     */
    private static void checkDataFilled(Bundle param, String dataKey) throws KFTCException {
        String dataValue = "Not Filled Data : ";
        System.out.println(dataKey + " : " + (param.get(dataKey) != null ? "Filled" : "Not Filled"));
        if (param.get(dataKey) != null) {
            return;
        }
        // Maps the missing key to a readable label; for example, a missing DATA_KEY_SITE_CODE
        // throws "Not Filled Data : Site Code". Keys with no case here, such as
        // DATA_KEY_SAVE_NIDCN_RESULT and DATA_KEY_FIDO_AUTH_RESULT, fall through to the generic
        // "Not Exist Key" message when missing.
        switch (dataKey) {
            case DATA_KEY_VERSION:
                throw new KFTCException(dataValue + "Version");
            case DATA_KEY_PKG_ID:
                throw new KFTCException(dataValue + "Package ID");
            case DATA_KEY_NIDCT:
                throw new KFTCException(dataValue + "NIDCT");
            case DATA_KEY_FIDO:
                throw new KFTCException(dataValue + "FIDO Message");
            case DATA_KEY_AAID:
                throw new KFTCException(dataValue + "AAID");
            case DATA_KEY_NIDCT_CHALLENGE:
                throw new KFTCException(dataValue + "NIDCT Challenge");
            case DATA_KEY_NIDCN_AAID:
                throw new KFTCException(dataValue + "NIDCN | AAID");
            case DATA_KEY_NIDCN_LIST:
                throw new KFTCException(dataValue + "NIDCN List");
            case DATA_KEY_PUBKEY:
                throw new KFTCException(dataValue + "Public Key");
            case DATA_KEY_TLS_CERT:
                throw new KFTCException(dataValue + "TLS Certificate");
            case DATA_KEY_ENC_NIDCN:
                throw new KFTCException(dataValue + "Encrypted NIDCN");
            case DATA_KEY_PRIVKEY:
                throw new KFTCException(dataValue + "Private Key");
            case DATA_KEY_COMPATIBLE:
                throw new KFTCException(dataValue + "Compatible");
            case DATA_KEY_SITE_CODE:
                throw new KFTCException(dataValue + "Site Code");
            case DATA_KEY_SVC_CODE:
                throw new KFTCException(dataValue + "Service Code");
            case DATA_KEY_DEVICE_ID:
                throw new KFTCException(dataValue + "Device ID");
            case DATA_KEY_DEREG_RESULT:
                throw new KFTCException(dataValue + "Deregistration Result");
            case DATA_KEY_DEL_NIDCN_RESULT:
                throw new KFTCException(dataValue + "NIDCN Result");
        }
        throw new KFTCException("Not Exist Key");
    }

    /**
     * Package-private entry point. It returns normally only when checking is off or when every key
     * required by the code is filled.
     */
    static void checkDataFilled(Bundle param) throws KFTCException {
        if (!checkFlag) {
            return;
        }
        if (param == null) {
            throw new KFTCException("Bundle is null");
        }
        // getInt yields 0 when DATA_KEY_CODE is absent, and 0 has no case, so such a bundle fails
        // with "Check Data Fail : Invalid Code[0]".
        int code = param.getInt(DATA_KEY_CODE);
        switch (code) {
            // codes that carry no required data
            case 101:
            case 111:
            case 113:
            case 201:
            case 203:
            case 211:
            case 213:
            case 223:
            case 301:
            case 401:
                return;
            // The version-only codes are 102, 112, 202, 214 and 224, and each needs just
            // DATA_KEY_VERSION.
            case 102:
                checkDataFilled(param, DATA_KEY_VERSION);

                return;
            case 103:
                checkDataFilled(param, DATA_KEY_FIDO);
                checkDataFilled(param, DATA_KEY_TLS_CERT);

                return;
            case 104:
                checkDataFilled(param, DATA_KEY_PUBKEY);
                checkDataFilled(param, DATA_KEY_FIDO);

                return;
            case 105:
                checkDataFilled(param, DATA_KEY_ENC_NIDCN);
                checkDataFilled(param, DATA_KEY_COMPATIBLE);

                return;
            case 106:
                // Codes 106, 206 and 216 require DATA_KEY_SAVE_NIDCN_RESULT; when it is absent,
                // the helper reports "Not Exist Key" rather than a field label.
                checkDataFilled(param, DATA_KEY_SAVE_NIDCN_RESULT);

                return;
            case 112:
                checkDataFilled(param, DATA_KEY_VERSION);

                return;
            case 114:
                checkDataFilled(param, DATA_KEY_PUBKEY);
                checkDataFilled(param, DATA_KEY_PRIVKEY);

                return;

            case 116:
                checkDataFilled(param, DATA_KEY_FIDO);
                checkDataFilled(param, DATA_KEY_AAID);
                checkDataFilled(param, DATA_KEY_NIDCT);

                return;
            // Order decides the error message. A 115 bundle missing both the TLS certificate and
            // the site code reports the TLS certificate, because that key is checked second and
            // throws first.
            case 115:
                checkDataFilled(param, DATA_KEY_FIDO);
                checkDataFilled(param, DATA_KEY_TLS_CERT);
                checkDataFilled(param, DATA_KEY_SITE_CODE);
                checkDataFilled(param, DATA_KEY_SVC_CODE);
                checkDataFilled(param, DATA_KEY_NIDCT_CHALLENGE);

                return;
            case 121:
                checkDataFilled(param, DATA_KEY_SITE_CODE);
                checkDataFilled(param, DATA_KEY_SVC_CODE);
                checkDataFilled(param, DATA_KEY_TLS_CERT);
                checkDataFilled(param, DATA_KEY_FIDO);

                return;

            case 122:
                checkDataFilled(param, DATA_KEY_DEREG_RESULT);

                return;

            case 202:
                checkDataFilled(param, DATA_KEY_VERSION);

                return;

            case 204:
                checkDataFilled(param, DATA_KEY_PUBKEY);

                return;

            case 206:
                checkDataFilled(param, DATA_KEY_SAVE_NIDCN_RESULT);

                return;
            case 205:
                checkDataFilled(param, DATA_KEY_ENC_NIDCN);
                checkDataFilled(param, DATA_KEY_COMPATIBLE);

                return;

            case 231:
                checkDataFilled(param, DATA_KEY_SITE_CODE);
                checkDataFilled(param, DATA_KEY_SVC_CODE);

                return;

            case 232:
                checkDataFilled(param, DATA_KEY_DEL_NIDCN_RESULT);

                return;

            case 212:
                checkDataFilled(param, DATA_KEY_PUBKEY);

                return;

            case 216:
                checkDataFilled(param, DATA_KEY_SAVE_NIDCN_RESULT);

                return;
            case 215:
                checkDataFilled(param, DATA_KEY_ENC_NIDCN);
                checkDataFilled(param, DATA_KEY_COMPATIBLE);

                return;

            case 214:
                checkDataFilled(param, DATA_KEY_VERSION);

                return;

            case 221:
                checkDataFilled(param, DATA_KEY_SITE_CODE);
                checkDataFilled(param, DATA_KEY_SVC_CODE);
                checkDataFilled(param, DATA_KEY_AAID);
                checkDataFilled(param, DATA_KEY_NIDCT_CHALLENGE);

                return;
            case 222:
                checkDataFilled(param, DATA_KEY_NIDCT);

                return;
            case 224:
                checkDataFilled(param, DATA_KEY_VERSION);

                return;

            case 302:
                checkDataFilled(param, DATA_KEY_NIDCN_LIST);

                return;

            case 311:
                checkDataFilled(param, DATA_KEY_NIDCN_AAID);
                checkDataFilled(param, DATA_KEY_NIDCT_CHALLENGE);
                checkDataFilled(param, DATA_KEY_TLS_CERT);
                checkDataFilled(param, DATA_KEY_FIDO);

                return;

            case 312:
                checkDataFilled(param, DATA_KEY_NIDCT);
                checkDataFilled(param, DATA_KEY_FIDO);

                return;

            case 321:
                checkDataFilled(param, DATA_KEY_PKG_ID);
                checkDataFilled(param, DATA_KEY_NIDCN_AAID);
                checkDataFilled(param, DATA_KEY_NIDCT_CHALLENGE);
                checkDataFilled(param, DATA_KEY_FIDO);

                return;

            case 323:
                // Needs DATA_KEY_FIDO_AUTH_RESULT. A missing value yields the generic "Not Exist
                // Key" message.
                checkDataFilled(param, DATA_KEY_FIDO_AUTH_RESULT);

                return;
            case 322:
                checkDataFilled(param, DATA_KEY_FIDO);

                return;
            case 324:
                checkDataFilled(param, DATA_KEY_NIDCT);
                checkDataFilled(param, DATA_KEY_FIDO);

                return;
        }
        // Reached for any code not listed above, so a new code must be added as a case or it is
        // rejected even when checking is on and the data is complete.
        throw new KFTCException("Check Data Fail : Invalid Code[" + code + "]");
    }
}
