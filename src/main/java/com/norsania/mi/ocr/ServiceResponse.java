package com.norsania.mi.ocr;

/**
 * The launcher server's answer to a service request; its members are in {@link ServerResponse}.
 */
public class ServiceResponse extends ServerResponse {
}
