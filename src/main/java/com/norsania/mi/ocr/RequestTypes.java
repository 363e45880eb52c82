package com.norsania.mi.ocr;

/**
 * The MOTP file kinds, by request type: [0] the MOTP key ("0000"), [1] the PIN ("0001"), the
 * MOTP_REQTYPE and PIN_REQTYPE of PinMotpConstants.
 */
public class RequestTypes {
    public static final String[] REQTYPE = {"0000", "0001"};
}
