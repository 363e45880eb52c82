package com.norsania.mi.ocr;

/**
 * The result of an order (reduction) request: the authenticator's assertion as returned.
 */
public class OrderResponseData extends ResponseData {

    public byte[] assertion;
    public String assertionScheme = "";
}
