/*
 * Builds the encrypted registration payload that a launcher sends. getRegistrationData checks the
 * format type and, for JSON, calls buildRegistrationPayload. That method fills a JSONObject from
 * the launcher's local data, the agreement data, the caller's flags and optional extras. Many
 * values are AES encoded one by one, and the finished JSON text is then AES encoded once more. Any
 * failure, and any missing required input, yields null rather than an exception.
 */
package com.norsania.mi.ocr;

import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherLocalData;

import org.json.JSONObject;

public final class RegistrationData {

    private static String buildRegistrationPayload(final LauncherLocalData launcherLocalData, final LauncherAgreementData launcherAgreementData,
                                         final String inMdn, final String encryptedPhoneUserInfo, final String inInvokeMethod,
                                         final boolean inWasStatus, final boolean inWasBackgroundHighLevelThanVersion6No,
                                         final boolean inWasRCSOn,final boolean inWasBackgroundOn,final boolean inEnableGame,
                                         final boolean inIsSKTUser, final boolean inWasPhoneUserChanged,
                                         final String inWasDangerousSmishing, final String inWasDangerousCall, final String inExtendedRegistrationData, final JSONObject inExtendedOptions) {
        // Preconditions: local data must be non-null and both inMdn and encryptedPhoneUserInfo
        // must be non-blank; otherwise the method returns null at once without building or logging
        // anything.
        if (launcherLocalData != null && !StringUtils2.isBlank(inMdn) && !StringUtils2.isBlank(encryptedPhoneUserInfo)) {
            String canDrawOverlays = null;
            JSONObject jo = null;

            // Every exception in this block, from JSON building, encoding or a null
            // launcherAgreementData at its exists() call, is swallowed and ends in the null return
            // after the catch.
            try {
                jo = new JSONObject();

                // platform type
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + launcherLocalData.getPlatformType());
                // platform version
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + launcherLocalData.getPlatformVer());
                // phone user info
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + encryptedPhoneUserInfo);
                // network operator
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + launcherLocalData.getNetworkOP());
                // model name
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + launcherLocalData.getModelName());

                jo.put(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                // Each AES_Encode call takes the value and three decoded strings, with false as
                // the last argument; only the final call on the whole JSON passes true.
                jo.put(StringTable.StringDecoder.decode(""),  AesCrypto.AES_Encode(launcherLocalData.getMdn(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(launcherLocalData.getPlatformType(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(launcherLocalData.getPlatformVer(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));

                jo.put(StringTable.StringDecoder.decode(""), launcherLocalData.getInvokeMethod());

                // inMdn is stored as given, apart from the encoded MDN read from local data above,
                // so the payload carries both.
                jo.put(StringTable.StringDecoder.decode(""), inMdn);
                jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(encryptedPhoneUserInfo, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                jo.put(StringTable.StringDecoder.decode(""), inInvokeMethod);
                jo.put(StringTable.StringDecoder.decode(""), launcherLocalData.getLauncherVer());

                // Client ID and management number are optional: each is logged and encoded only
                // when non-blank, so a blank value leaves its key out.
                final String clientID = launcherLocalData.getClientID();
                if (!StringUtils2.isBlank(clientID)) {
                    Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + clientID);
                    jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(clientID, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                }
                jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(launcherLocalData.getNetworkOP(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                final String managementNumber = launcherLocalData.getMngNumber();
                if (!StringUtils2.isBlank(managementNumber)) {
                    Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + managementNumber);
                    jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(managementNumber, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                }

                jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(launcherLocalData.getModelName(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));

                // The smishing value is skipped when blank, but the call value is always put; with
                // org.json a null value removes the key, while an empty string is stored as is.
                if (!StringUtils2.isBlank(inWasDangerousSmishing)) {
                    jo.put(StringTable.StringDecoder.decode(""), inWasDangerousSmishing);
                }

                jo.put(StringTable.StringDecoder.decode(""), inWasDangerousCall);

                // a blank or longer than one character value is replaced by the default
                canDrawOverlays = launcherLocalData.getCanDrawOverlays();

                // Example: a value of one character such as "1" is kept, while null, an empty
                // string or "10" is replaced by the decoded default.
                canDrawOverlays = StringUtils2.isBlank(canDrawOverlays) || canDrawOverlays.length() > 1 ? StringTable.StringDecoder.decode("") : canDrawOverlays;

                jo.put(StringTable.StringDecoder.decode(""), canDrawOverlays);

                // Each boolean flag here and below is turned into one of two decoded strings
                // instead of a JSON boolean.
                jo.put(StringTable.StringDecoder.decode(""), inWasStatus ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));

                jo.put(StringTable.StringDecoder.decode(""), inWasRCSOn ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));

                // The three agreement fields are added only when the agreement data reports that
                // it exists; the customer name is encoded, while state and date are stored plain.
                if (launcherAgreementData.exists()) {
                    jo.put(StringTable.StringDecoder.decode(""), launcherAgreementData.getAgreeState());
                    jo.put(StringTable.StringDecoder.decode(""), launcherAgreementData.getChangedDate());
                    jo.put(StringTable.StringDecoder.decode(""), AesCrypto.AES_Encode(launcherAgreementData.getCustomerName(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), false));
                }

                jo.put(StringTable.StringDecoder.decode(""), inWasBackgroundOn ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));
                jo.put(StringTable.StringDecoder.decode(""), inEnableGame ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));
                jo.put(StringTable.StringDecoder.decode(""), inIsSKTUser ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));

                jo.put(StringTable.StringDecoder.decode(""), inWasBackgroundHighLevelThanVersion6No ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));
                jo.put(StringTable.StringDecoder.decode(""), inWasPhoneUserChanged ? StringTable.StringDecoder.decode("") : StringTable.StringDecoder.decode(""));

                if (!StringUtils2.isBlank(inExtendedRegistrationData)) {
                    jo.put(StringTable.StringDecoder.decode(""), inExtendedRegistrationData);
                }

                // inExtendedOptions is nested as a JSON object rather than as a string.
                if (inExtendedOptions != null)
                    jo.put(StringTable.StringDecoder.decode(""), inExtendedOptions);

                // The complete JSON is logged in readable form before the last encoding step.
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + jo);
                // The result of this whole-payload encoding is the method's return value; its true
                // flag is the only difference from the per-field calls.
                return AesCrypto.AES_Encode(jo.toString(), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), true);
            } catch (Exception ex) {
            }

            return null;
        }

        return null;
    }

    /**
     * Only the JSON format builds a payload; any other type, including null, returns null. The
     * arguments are passed on in a different order, with inInvokeMethod moved after
     * encryptedPhoneUserInfo, so the order must match when either signature changes.
     */
    public static String getRegistrationData(final RegistrationFormat.Type regType, final LauncherLocalData launcherLocalData, final LauncherAgreementData launcherAgreementData,
                                             final String inMdn, final String encryptedPhoneUserInfo, final boolean inWasStatus,
                                             final boolean inWasBackgroundHighLevelThanVersion6No,
                                             final boolean inWasRCSOn,final boolean inWasBackgroundOn,final boolean inEnableGame, final boolean inIsSKTUser, final boolean inWasPhoneUserChanged, final String inInvokeMethod,
                                             final String inWasDangerousSmishing, final String inWasDangerousCall, final String extendedRegistrationData, final JSONObject extendedOptions) {
        if (regType == RegistrationFormat.Type.JSON) {
            return buildRegistrationPayload(launcherLocalData, launcherAgreementData, inMdn, encryptedPhoneUserInfo,
                    inInvokeMethod, inWasStatus, inWasBackgroundHighLevelThanVersion6No, inWasRCSOn,inWasBackgroundOn,
                    inEnableGame, inIsSKTUser, inWasPhoneUserChanged,
                    inWasDangerousSmishing, inWasDangerousCall, extendedRegistrationData, extendedOptions);
        }

        return null;
    }
}
