package com.norsania.mi.ocr;

/**
 * The wire type of one PacketGenerator field, which PacketBuffer2 writes accordingly.
 */
public enum FieldType {
    BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, TINT, TFLOAT, TDOUBLE, STRING, FLEX_STRING, BYTE_ARRAY
}
