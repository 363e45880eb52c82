package com.norsania.mi.ocr;

/**
 * The launcher server's answer as the feedback and deletion callbacks receive it; its members are
 * in {@link ServerResponse}.
 */
public class ConnectionResponse extends ServerResponse {
}
