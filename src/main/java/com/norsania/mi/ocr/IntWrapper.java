/*
 * Mutable, serializable int holder whose string form is just the number.
 */
package com.norsania.mi.ocr;

import java.io.Serializable;

public final class IntWrapper implements Serializable {
    public int element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
