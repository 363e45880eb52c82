/*
 * Plain holder for a short tag, a short length and transaction bytes.
 */
package com.norsania.mi.ocr;

public class TransactionData {
    public short Tag;
    public short Length;
    public byte[] TransactionContent;
}
