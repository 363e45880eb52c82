/*
 * Holds a tag, a length and public key bytes as plain fields.
 */
package com.norsania.mi.ocr;

public class ClientPubKeyField {
    public short Tag;
    public short Length;
    public byte[] PublicKey;
}
