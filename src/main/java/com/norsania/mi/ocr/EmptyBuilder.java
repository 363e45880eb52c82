/*
 * Final class with only a public no-argument constructor, holding no state or behaviour.
 */
package com.norsania.mi.ocr;

public final class EmptyBuilder {
    public EmptyBuilder() {
        super();
    }
}
