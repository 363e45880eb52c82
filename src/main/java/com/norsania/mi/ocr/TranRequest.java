package com.norsania.mi.ocr;

/**
 * The name that part of the callers use for a transaction request; the request itself is
 * TranDataRequest.
 */
public class TranRequest extends TranDataRequest {
}
