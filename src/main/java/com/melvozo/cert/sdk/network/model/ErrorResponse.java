/*
 * Checked exception that can carry a NetworkResponse. Only the NetworkResponse constructor stores
 * one, so getNetworkResponse returns null for an exception built with any other constructor.
 */
package com.melvozo.cert.sdk.network.model;

public class ErrorResponse extends Exception {

    private NetworkResponse networkResponse = null;

    public ErrorResponse() {
        super();
    }

    public NetworkResponse getNetworkResponse() {
        return this.networkResponse;
    }

    public ErrorResponse(NetworkResponse response) {
        super();
        this.networkResponse = response;
    }

    public ErrorResponse(String message) {
        super(message);
    }

    public ErrorResponse(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorResponse(Throwable cause) {
        super(cause);
    }
}
