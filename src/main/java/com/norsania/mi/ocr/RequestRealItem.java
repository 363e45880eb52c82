package com.norsania.mi.ocr;

/**
 * The name that the packet manager and the sessions use for a real-time subscription entry; the
 * entry itself is RealRequestItem.
 */
public class RequestRealItem extends RealRequestItem {
    public RequestRealItem() {
        super();
    }

    public RequestRealItem(int length) {
        super(length);
    }
}
