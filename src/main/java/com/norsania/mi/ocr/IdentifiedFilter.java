package com.norsania.mi.ocr;

import java.util.List;

/**
 * A filter that has an {@link Identifier}.
 *
 */
public interface IdentifiedFilter {
    /**
     * Returns the subset of camera infos that this filter keeps.
     */
    List<ConfigSource2> filter(List<ConfigSource2> list);

    Identifier getIdentifier();

    /**
     * Shared identifier for filters without their own.
     */
    Identifier DEFAULT_ID = Identifier.create(new Object());
}
