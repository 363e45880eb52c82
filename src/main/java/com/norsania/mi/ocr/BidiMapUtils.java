/*
 * Returns the values view of a given BidiMap by calling map.values() directly.
 */
package com.norsania.mi.ocr;

import java.util.Collection;

import org.apache.commons.collections4.BidiMap;

public final class BidiMapUtils
{
    public static Collection values(BidiMap map) {
        return map.values();
    }
}
