package com.norsania.mi.ocr;

public interface FidChangeListener {
    /**
     * Called with the new fid value as the string.
     */
    void onFidChanged(String str);
}
