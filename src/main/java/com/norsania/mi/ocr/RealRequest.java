package com.norsania.mi.ocr;

/**
 * The name that part of the callers use for a real-time request; the request itself is
 * RealDataRequest.
 */
public class RealRequest extends RealDataRequest {
}
