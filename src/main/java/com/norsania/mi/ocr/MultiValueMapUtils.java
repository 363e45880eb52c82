/*
 * Static helpers that forward to a ListValuedMap: getValues returns the values for a key, and
 * removeValues removes them and returns them.
 */
package com.norsania.mi.ocr;

import java.util.Collection;

import org.apache.commons.collections4.ListValuedMap;

public final class MultiValueMapUtils {

    public static Collection getValues(ListValuedMap map, Object key) {
        return map.get(key);
    }

    public static Collection removeValues(ListValuedMap map, Object key) {
        return map.remove(key);
    }

}
