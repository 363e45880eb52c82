package com.norsania.mi.ocr;

/**
 * The exchanges that real-time data is requested from (TranDataProc keys its lists by name):
 * KRX, NXT, and UNT for both combined.
 */
public enum ExchangeType {
    KRX, NXT, UNT
}
