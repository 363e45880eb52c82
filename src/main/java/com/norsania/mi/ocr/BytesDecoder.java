/*
 * Deprecated Decoder specialization adding a byte-array decode beside the inherited Object
 * overload.
 */
package com.norsania.mi.ocr;

import com.obvatra.IFTCrypto.encode.DecoderException;

@Deprecated
public interface BytesDecoder extends Decoder {
    byte[] decode(byte[] source) throws DecoderException;

    @Override
    Object decode(Object source) throws DecoderException;
}
