package com.norsania.mi.ocr;

/**
 * The argument of an order (reduction) request: the transaction content to sign.
 */
public class OrderInput extends ResponseData {
    public byte[] orderData = null;
}
