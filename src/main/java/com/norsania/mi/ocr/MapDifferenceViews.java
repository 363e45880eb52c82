/*
 * Static pass-throughs to Guava's SortedMapDifference views, returned as raw Maps. They cover
 * entries whose values differ (mapped to value-difference pairs), entries present in both maps
 * with equal values, and entries present only in the left map or only in the right map.
 */
package com.norsania.mi.ocr;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

public final class MapDifferenceViews {
    public static Map entriesDiffering(final SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesDiffering();
    }
    
    public static Map entriesInCommon(final SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesInCommon();
    }
    
    public static Map entriesOnlyOnLeft(final SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnLeft();
    }
    
    public static Map entriesOnlyOnRight(final SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnRight();
    }
}
