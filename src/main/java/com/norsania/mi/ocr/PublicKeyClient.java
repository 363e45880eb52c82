package com.norsania.mi.ocr;

/**
 * The receivers of a public key request: the answer (or null with an error text), or the
 * cancellation.
 */
public class PublicKeyClient {
    public interface Callback {
        void onConnectionPublicKeyResult(PublicKeyResult result, String error);

        void onCanceled();
    }

    public interface Listener {
        void onConnectionPublicKeyResult(PublicKeyResult result, String tag);

        void onCanceled();
    }
}
