/*
 * Implemented by objects that expose a Source through getSource.
 */
package com.norsania.mi.ocr;

public interface ValueSource {
    Source getSource();
}
