/*
 * Static helpers that forward to a commons-collections SetValuedMap: one returns the values for a
 * key, the other removes them and returns them.
 */
package com.norsania.mi.ocr;

import java.util.Collection;

import org.apache.commons.collections4.SetValuedMap;

public final class SetValuedMapUtil {
  public static Collection getValues(SetValuedMap setValuedMap, Object key) {
    return setValuedMap.get(key);
  }

  public static Collection removeValues(SetValuedMap setValuedMap, Object key) {
    return setValuedMap.remove(key);
  }
}
