/*
 * Holds the four-byte length of a FlatBuffers size prefix and an empty marker method.
 */
package com.norsania.mi.ocr;

public class FlatBuffersConstants {
  public static final int SIZE_PREFIX_LENGTH = 4;
  public static void FLATBUFFERS_1_12_0() {}
}
