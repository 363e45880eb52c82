package com.norsania.mi.ocr;

/**
 * The name that the main session uses for its packet manager thread; the thread itself is
 * PacketManager, which the global session also runs.
 */
public class PacketManagerThread extends PacketManager {
}
