package com.norsania.mi.ocr;

/**
 * Sending throws ClassCastException unless the client is a ServiceClient whose service is a
 * RemoteService.
 */
final class ServiceCallOperation extends ApiCallOperation {
    ServiceCallOperation(ApiFactory factory, com.google.android.gms.common.api.c client) {
        super(client);
    }

    // Hands the remote service a callback bound to this operation
    @Override
    protected final void a(com.google.android.gms.common.api.a.b anyClient) {
        ((RemoteService) ((ServiceClient) anyClient).getService()).sendRequest(new OperationCallback(this));
    }
}
