/*
 * Mutable holder for three header fields: a length, a tag and an authenticator index.
 */
package com.norsania.mi.ocr;

public class PacketHeader {
    public short	Length;
    public short	Tag;
    public char	AuthenticatorIndex;

}
