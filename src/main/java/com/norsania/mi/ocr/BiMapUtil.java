/*
 * Exposes the values view of a raw Guava BiMap through a static helper.
 */
package com.norsania.mi.ocr;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class BiMapUtil {

    public static Collection valuesOf(BiMap map) {
        return map.values();
    }
}
