package com.norsania.mi.ocr;

/**
 * Sender of the global (GBL) session socket: queues and writes packets as PacketSender does.
 */
public class GblPacketSender extends PacketSender {
}
