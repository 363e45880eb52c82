/*
 * Declares byte-range encoding, plus string or byte-range decoding, each writing to an
 * OutputStream and returning an int.
 */
package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.OutputStream;

public interface BinaryCodec {

    int decode(String data, OutputStream os) throws IOException;
    int encode(byte[] data, int offset, int length, OutputStream os) throws IOException;
    int decode(byte[] data, int offset, int length, OutputStream os) throws IOException;
}
