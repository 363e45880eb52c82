package com.norsania.mi.ocr;

public class DataWriter {

    /**
     * Receives data for a key. Does nothing by default.
     * @param key	(in): key for this value.
     * @param value	(in): data.
     * @param nSize	(in): size of buffer pointed by value.
     */
    public void setTRData(String key, byte[] value, int nSize) {
    }

    /**
     * Receives real data for a key. Does nothing by default.
     * @param key	(in): key for this value.
     * @param value	(in): real data.
     * @param nSize	(in): size of buffer pointed by value.
     */
    public void setRealData(String key, byte[] value, int nSize) {
    }
}
