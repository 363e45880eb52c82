/*
 * Plain holder of two public, mutable short fields, Tag and Length.
 */
package com.norsania.mi.ocr;

public class AttestationBasicSurrogate {
   public short	Tag;
   public short	Length;
}
