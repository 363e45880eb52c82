package com.norsania.mi.ocr;

/**
 * The launcher server's answer to a registration or feedback request; its members are in
 * {@link ServerResponse}.
 */
public class ConnectionResult extends ServerResponse {
}
