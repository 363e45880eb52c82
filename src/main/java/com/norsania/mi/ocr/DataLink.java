package com.norsania.mi.ocr;

/**
 * Receiver of real-time data registered for a key; MessageDispatcher hands it each packet.
 */
public interface DataLink {
    void onDataReceived(RealDataPacket realDataPacket);
}
