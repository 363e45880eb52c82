package com.norsania.mi.ocr;

/**
 * 서비스 소켓 패킷의 동작 종류: TV/WC 소켓(CONNECT..VDPCLOSE)과 WV 소켓(WV..).
 */
public enum OperationType {
    NONE,
    CONNECT,
    SEND,
    DISCONNECT,
    KEEPALIVE,
    RECONNECT,
    CALLEND,
    VDPINVOKE,
    VDPCLOSE,
    WVCONNECT,
    WVSEND,
    WVDISCONNECT,
    WVKEEPALIVE,
    WVRECONNECT,
    WVCALLEND,
    WVHIDE,
    WVSHOW
}
