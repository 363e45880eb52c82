package com.norsania.mi.ocr;

/**
 * The package's name for {@link app.bridge.StringDecoder}: its callers here reach the decoder
 * by this name, statically or through one of the shared instances.
 */
public class StringDecoder extends app.bridge.StringDecoder {

    public static final StringDecoder INSTANCE = new StringDecoder();

    public static final StringDecoder instance = INSTANCE;

    public static final StringDecoder DEFAULT = INSTANCE;
}
