/*
 * Calls create() on the given collections Factory and returns the result as a plain Object.
 */
package com.norsania.mi.ocr;

import org.apache.commons.collections4.Factory;

/**
 * Static helper for calling <code>Factory.create()</code>.
 */
public final class FactoryHelper {

    public static Object createObject(Factory factory) {
        return factory.create();
    }
}
