package com.norsania.mi.ocr;

import com.android.volley.DefaultRetryPolicy;

/** The retry policy of the push API's requests: Volley's, with the timeout, retry count and back-off the push settings give. */
public class ApiRetryPolicy extends DefaultRetryPolicy {

    public ApiRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
