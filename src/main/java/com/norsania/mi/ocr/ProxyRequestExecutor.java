/*
 * Service call that sends one stored proxy request through a client's proxy service and reports
 * back through a stub built around the stored callback.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.auth.api.proxy.ProxyRequest;

public final class ProxyRequestExecutor implements ServiceCall {
    public final ProxyCallback callback;
    public final ProxyRequest request;

    public ProxyRequestExecutor(ProxyCallback callback, ProxyRequest request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object taskSource) {
        ProxyCallback callback = this.callback;
        ProxyRequest request = this.request;
        ProxyClient proxyClient = (ProxyClient) client;
        // The stub pairs the callback with this call's task source and is passed to sendRequest
        // along with the request.
        ProxyCallbackStub stub = new ProxyCallbackStub(callback, (TaskSource) taskSource);
        ((ProxyService) proxyClient.getService()).sendRequest(stub, request);
    }
}
