/*
 * Abstract key that exposes an output prefix and narrows its parameters type to OcrBase.
 */
package com.norsania.mi.ocr;

public abstract class PrefixedKey  extends BaseKey{

    public abstract ByteString2 getOutputPrefix();

    @Override
    public abstract OcrBase getParameters();
}
