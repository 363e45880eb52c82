/*
 * Deprecated contract that maps one object to another and may throw EncoderException.
 */
package com.norsania.mi.ocr;

import com.obvatra.IFTCrypto.encode.EncoderException;

@Deprecated
public abstract interface Encoder2
{
  public abstract Object encode(Object paramObject)
    throws EncoderException;
}
