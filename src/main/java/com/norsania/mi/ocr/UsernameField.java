/*
 * Mutable holder of a username byte array and two short fields.
 */
package com.norsania.mi.ocr;

public class UsernameField {
    public byte[] Username;
    public short Length;
    public short Tag;

}
