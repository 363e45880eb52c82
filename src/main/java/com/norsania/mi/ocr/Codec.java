package com.norsania.mi.ocr;

/**
 * The Base64 codec under its other name; encode and decode are Base64Decoder's.
 */
public class Codec extends Base64Decoder {
}
