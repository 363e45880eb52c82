package com.norsania.mi.ocr;

/**
 * The listener a network session reports its state to, under the name the session classes use;
 * its members are in {@link SessionInfo}.
 */
public class SessionConfig extends SessionInfo {
}
