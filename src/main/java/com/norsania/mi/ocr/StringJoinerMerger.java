/*
 * Appends other's joined content to self through StringJoiner.merge and returns self.
 */
package com.norsania.mi.ocr;

import java.util.StringJoiner;

public final class StringJoinerMerger {
    public static StringJoiner merge(final StringJoiner self, final StringJoiner other) {
        return self.merge(other);
    }
}
