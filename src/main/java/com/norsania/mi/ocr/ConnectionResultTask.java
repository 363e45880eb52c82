/*
 * Handles one API client's connection result inside a Runnable. It looks up the client's record in
 * the manager's map by the callbacks' key and does nothing if no record is found. A successful
 * result marks the callbacks connected and then either starts sign-in or fetches the remote
 * service directly. An unsuccessful result is passed to the record's onConnectionFailed.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionResultTask implements Runnable {
    final ClientConnectionCallbacks owner;
    final ConnectionResult result;

    ConnectionResultTask(ClientConnectionCallbacks callbacks, ConnectionResult connectionResult) {
        this.owner = callbacks;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        ApiClientRecord collection = (ApiClientRecord) ApiConnectionManager.getClientMap(this.owner.manager).get(ClientConnectionCallbacks.getKey(this.owner));
        if (collection != null) {
            if (this.result.isSuccess()) {
                ClientConnectionCallbacks.setConnected(this.owner, true);
                if (ClientConnectionCallbacks.getClient(this.owner).requiresSignIn()) {
                    ClientConnectionCallbacks.onSignInRequired(this.owner);
                    return;
                }
                try {
                    // Without sign-in, the service is requested with a null first argument and the
                    // client's connectionless scopes. A SecurityException disconnects the client
                    // and reports a failure result built with code 10.
                    ClientConnectionCallbacks.getClient(this.owner).getRemoteService(null, ClientConnectionCallbacks.getClient(this.owner).getScopesForConnectionlessNonSignIn());
                } catch (SecurityException e) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                    ClientConnectionCallbacks.getClient(this.owner).disconnect("Failed to get service from broker.");
                    collection.onConnectionFailed(new ConnectionResult(10), null);
                }
            } else {
                collection.onConnectionFailed(this.result, null);
            }
        }
    }
}
