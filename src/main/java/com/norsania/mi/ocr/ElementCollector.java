/*
 * Wraps ElementBuilderBase's addElement in chainable add and addAll methods that return this. Only
 * the package-private constructor yields a usable instance, since the public one throws.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;

public final class ElementCollector extends ElementBuilderBase {

    // Always throws.
    public ElementCollector() {
        super(0);
        throw null;
    }

    /**
     * Passes 4 to the base constructor; the int argument itself is never read.
     */
    ElementCollector(int ignored) {
        super(4);
    }

    public final ElementCollector add(Object element) {
        super.addElement(element);
        return this;
    }

    /**
     * Consumes the iterator to its end, adding each element in iteration order; an empty iterator
     * leaves the collector unchanged.
     */
    public final ElementCollector addAll(Iterator iterator) {
        while (iterator.hasNext()) {
            Object element = iterator.next();
            super.addElement(element);
        }
        return this;
    }

}
