/*
 * Plain record holding a tag, a length and nonce bytes.
 */
package com.norsania.mi.ocr;

public class AuthnrNonceRecord {
    public short Tag;       //2 byte
    public short Length;    //2 byte
    public byte[] AuthnrNonce;
}
