package com.norsania.mi.ocr;

/**
 * The data that goes with a FIDO authenticator request or comes back in its response: the base of
 * the register, authenticate and order data that the authenticator module and the client exchange.
 */
public class ResponseData {
}
