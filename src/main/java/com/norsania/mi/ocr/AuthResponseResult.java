package com.norsania.mi.ocr;

/**
 * The authenticator's answer to an authenticate command, under the name its callers use; the
 * message (tag 0x3602: status, assertion, key handle) is that of {@link TlvResponse}.
 */
public class AuthResponseResult extends TlvResponse {
}
