/*
 * Filter bound to one key string; both filtering a list and producing its identifier are handed to
 * shared static helpers.
 */
package com.norsania.mi.ocr;

import java.util.List;

public final class ValueFilter implements IdentifiedFilter {
    public final String key;

    public ValueFilter(String str) {
        this.key = str;
    }

    @Override
    public final List filter(List list) {
        return ValueFilters.filter(this.key, list);
    }

    @Override
    public Identifier getIdentifier() {
        return IdentifiedFilterDefaults.getIdentifier(this);
    }
}
