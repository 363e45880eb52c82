package com.norsania.mi.ocr;

public interface FidChangeListener {
    /**
     * Called with the new fid value.
     */
    void onFidChanged(String fid);
}
