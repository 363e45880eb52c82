/*
 * Groups four-int depth records under element keys, and keeps a separate Vector of those keys in
 * first-insertion order so callers can walk getKeys and fetch each key's records with getDepthV.
 */
package com.norsania.mi.ocr;

import java.util.Hashtable;
import java.util.Vector;

public class DepthTable {
    Hashtable<ElementKey, Vector<int[]>> depthsByKey = new Hashtable<>();
    Vector<ElementKey> keys = new Vector<>();

    public Vector<ElementKey> getKeys() {
        return this.keys;
    }

    public Vector<int[]> getDepthV(ElementKey key) {
        return this.depthsByKey.get(key);
    }

    // Appends one depth entry to the key's list, registering the key the first time it is seen.
    public void setRTEle(ElementKey tKey, int lineIdx, int tIdx, int begin, int end) {
        // Each record is laid out as {lineIdx, tIdx, begin, end}; for example, calling (key, 2, 0,
        // 5, 9) appends {2, 0, 5, 9} to that key's list.
        int[] depth = new int[]{lineIdx, tIdx, begin, end};
        Vector<int[]> depths;
        if (!this.keys.contains(tKey)) {
            depths = new Vector<>();
        } else {
            depths = this.depthsByKey.get(tKey);
        }

        depths.addElement(depth);
        this.depthsByKey.put(tKey, depths);
        if (!this.keys.contains(tKey)) {
            this.keys.addElement(tKey);
        }

    }

    /**
     * Replaces the key's list wholesale and does not add the key to keys, so getKeys lists it only
     * if the four-int overload registered it earlier.
     */
    public void setRTEle(ElementKey tKey, Vector<int[]> lineV) {
        this.depthsByKey.put(tKey, lineV);
    }
}
