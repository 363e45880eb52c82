/*
 * A final class with no fields or behavior beyond its public no-argument constructor.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder13 {
    public EmptyHolder13() {
    }
}
