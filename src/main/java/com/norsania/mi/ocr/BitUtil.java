package com.norsania.mi.ocr;

/** The bit tests under the name their callers use; the members are those of {@link BitMask}. */
public class BitUtil extends BitMask {
}
