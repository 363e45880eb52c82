/*
 * Defines Play services Feature descriptors, each a name with a long version number, and gathers
 * all five into one array.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.Feature;

public final class SmsRetrieverFeatures {
    public static final Feature SMS_CODE_AUTOFILL = new Feature("sms_code_autofill", 2L);
    public static final Feature SMS_CODE_BROWSER = new Feature("sms_code_browser", 2L);
    public static final Feature SMS_RETRIEVE = new Feature("sms_retrieve", 1L);
    public static final Feature USER_CONSENT = new Feature("user_consent", 3L);
    public static final Feature MISSED_CALL_RETRIEVER = new Feature("missed_call_retriever", 2L);
    /**
     * The array follows field declaration order, so a new feature must be added here too.
     */
    public static final Feature[] ALL_FEATURES = {SMS_CODE_AUTOFILL, SMS_CODE_BROWSER, SMS_RETRIEVE, USER_CONSENT, MISSED_CALL_RETRIEVER};
}
