package com.norsania.mi.ocr;

public class TlvHeader{
   /**
    * Signed 16-bit, as is Length.
    */
   public short Tag; // tag value
   public short Length; // length value
}
