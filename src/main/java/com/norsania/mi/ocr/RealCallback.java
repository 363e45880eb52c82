package com.norsania.mi.ocr;

/**
 * The name that the real-time clients implement: the callback of DataLink, through which a
 * subscribed real-time packet is handed to them.
 */
public interface RealCallback extends DataLink {
}
