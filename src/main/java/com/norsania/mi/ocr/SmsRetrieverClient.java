/*
 * Starts plain SMS retrieval or user-consent retrieval by wrapping a call object in an ApiCall
 * tagged with its required feature and a method key, then submitting it through the inherited
 * doWrite, whose Task reports the outcome.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;

public final class SmsRetrieverClient extends BaseSmsRetrieverClient {
    public SmsRetrieverClient(Activity activity) {
        super(activity);
    }

    public SmsRetrieverClient(Context context) {
        super(context);
    }

    @Override
    public final Task<Void> startSmsRetriever() {
        return doWrite(ApiCall.builder().run(new StartSmsRetrieverCall(this)).setFeatures(SmsRetrieverFeatures.SMS_RETRIEVE).setMethodKey(1567).build());
    }

    @Override
    public final Task<Void> startSmsUserConsent(final String str) {
        return doWrite(ApiCall.builder().run(new StartSmsUserConsentCall(this, str)).setFeatures(SmsRetrieverFeatures.USER_CONSENT).setMethodKey(1568).build());
    }
}
