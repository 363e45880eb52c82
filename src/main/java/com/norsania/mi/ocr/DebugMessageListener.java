package com.norsania.mi.ocr;

/**
 * Takes the launcher's collected debug log when a client manager or the network interface hands
 * it on.
 */
public interface DebugMessageListener {
    void onDebugMessage(String message);
}
