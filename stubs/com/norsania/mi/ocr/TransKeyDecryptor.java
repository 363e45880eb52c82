/*
 * Stand-in for the secure keypad vendor's server-side decryptor of keypad input, whose scheme this
 * tree doesn't hold (com.selvetra.ks.KSKoscom's deprecated TransKey checks call it). It keeps the
 * keys it is given and decrypts nothing: decrypt answers null, the failure value its callers
 * expect.
 */
package com.norsania.mi.ocr;

public class TransKeyDecryptor {

    private final String hexTransKeyValue;
    private byte[] encryptedTransKey;

    public TransKeyDecryptor(String hexTransKeyValue) {
        this.hexTransKeyValue = hexTransKeyValue;
    }

    public void setKey(byte[] encryptedTransKey) {
        this.encryptedTransKey = encryptedTransKey;
    }

    /** The plain text of the keypad input, or null when it can't be decrypted (always, here). */
    public String decrypt(String encryptedValue) {
        return null;
    }
}
