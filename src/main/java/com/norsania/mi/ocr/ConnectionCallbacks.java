/*
 * Receives the client's connected, suspended and failed callbacks and forwards each to one
 * attached ClientConnectionHelper. setHelper has to run before the client connects, since every
 * callback goes through getHelper.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacks implements com.google.android.gms.common.api.c.b, com.google.android.gms.common.api.c.c {
    public final com.google.android.gms.common.api.a client;
    private ClientConnectionHelper helper;
    /**
     * Used only on failure, where it is passed to the helper together with the client that failed.
     */
    private final boolean autoManage;

    public ConnectionCallbacks(com.google.android.gms.common.api.a client, boolean autoManage) {
        this.client = client;
        this.autoManage = autoManage;
    }

    private final ClientConnectionHelper getHelper() {
        Preconditions4.checkNotNull(this.helper,
                "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        return this.helper;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        getHelper().onConnected(bundle);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult info) {
        // Failure passes this client and flag along, so one helper can tell which of several
        // clients failed.
        getHelper().onClientConnectionFailed(info, this.client, this.autoManage);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        getHelper().onConnectionSuspended(cause);
    }

    public final void setHelper(ClientConnectionHelper clientHelper) {
        this.helper = clientHelper;
    }
}
