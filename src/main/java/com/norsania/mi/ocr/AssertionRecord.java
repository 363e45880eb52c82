/*
 * Plain holder for a short tag, a short length and raw assertion bytes.
 */
package com.norsania.mi.ocr;

public class AssertionRecord {
    public short Tag;
    public short Length;
    public byte[] Assertion;
}
