/*
 * Holds the result of an HTTP call: body, status code, headers, success flag and exception. It is
 * made through the nested ResponseBuilder, which collects the values, and build() copies them into
 * a NetworkResponse through the protected constructor.
 */
package com.melvozo.cert.sdk.network.model;

import java.util.Map;

public class NetworkResponse {

    private byte[] body;
    private int responseCode;
    private Map<String, String> headers;
    private boolean successful;
    private Exception exception;

    /**
     * Copies references, not contents, so the body array and headers map are shared with the
     * builder and with whoever passed them in.
     */
    protected NetworkResponse(ResponseBuilder builder) {
        body = builder.body;
        responseCode = builder.responseCode;
        headers = builder.headers;
        successful = builder.successful;
        exception = builder.exception;
    }

    public byte[] getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public static class ResponseBuilder {

        private byte[] body;
        private int responseCode;
        private Map<String, String> headers;
        private boolean successful;
        private Exception exception;

        public ResponseBuilder(int responseCode, boolean successful) {
            // Delegates with a null body; setBody can supply one later.
            this(responseCode, null, successful);
        }

        public ResponseBuilder(int responseCode, byte[] body, boolean successful) {
            this.responseCode = responseCode;
            this.body = body;
            this.successful = successful;
        }

        public ResponseBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Replaces any body given to the constructor and returns the builder so calls can be
         * chained.
         */
        public ResponseBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Each call makes a new NetworkResponse from the builder's current fields, so one builder
         * can produce several responses.
         */
        public NetworkResponse build() {
            return new NetworkResponse(this);
        }
    }
}
