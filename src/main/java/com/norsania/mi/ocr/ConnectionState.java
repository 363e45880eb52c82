package com.norsania.mi.ocr;

/**
 * States of a socket connection of MultiSocketConnection.
 */
public enum ConnectionState {
    READY,
    CONNECTED,
    RECONNECT,
    PREDISCONNECT,
    DISCONNECTED,
    CONNECTIONERROR
}
