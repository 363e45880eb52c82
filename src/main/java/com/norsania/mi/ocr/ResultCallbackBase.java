/*
 * Proxy callback base whose response and error handlers both throw UnsupportedOperationException,
 * so subclasses must override any handler that gets called.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

public class ResultCallbackBase extends ProxyCallbacks {
    @Override
    public void onResponse(ProxyResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onError(String message) {
        throw new UnsupportedOperationException();
    }
}
