/*
 * A final class that declares no state and only a public no-argument constructor.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder {
    public EmptyHolder() {
    }
}
