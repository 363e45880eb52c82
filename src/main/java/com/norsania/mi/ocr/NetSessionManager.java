package com.norsania.mi.ocr;

/**
 * The session that the socket reader and writer report to: each received packet, and each
 * failure by its event code.
 */
public interface NetSessionManager {

    boolean receiveProcess(int packetType, byte[] data, int bodyLen);

    void errorSession(int nCausedEvent);
}
