package com.norsania.mi.ocr;

/**
 * The name that the transaction clients implement: the callbacks of TranDataLink, which the
 * request hands back to them.
 */
public interface TranCallback extends TranDataLink {
}
