package com.norsania.mi.ocr;

/**
 * The MOTP file kinds, by request type: [0] the MOTP key ("0000"), [1] the PIN ("0001"), as
 * PinMotpConstants names them.
 */
public class RequestTypes {
    public static final String[] REQTYPE = {PinMotpConstants.MOTP_REQTYPE, PinMotpConstants.PIN_REQTYPE};
}
