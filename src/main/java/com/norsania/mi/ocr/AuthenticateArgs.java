/*
 * Holds the data for an authentication request (user name, app ID, final challenge and client
 * certificate) plus a nested transaction with PNG display characteristics, a content type and
 * content bytes. The constructor always creates that transaction.
 */
package com.norsania.mi.ocr;

public class AuthenticateArgs extends ResponseData {

    public Transaction2  transaction=null;

    public String username=null;

    public String  appID=null;

    public String  finalChallenge=null;

    public String  clientcert=null;
    public AuthenticateArgs() {
        transaction = new Transaction2();
    }

    public static class Transaction2 {
        public byte[] tcDisplayPNGCharacteristics;
        public TransactionContentType contentType;
        public byte[] contentData;
        public enum  TransactionContentType { TR_STRING }
    }
}
