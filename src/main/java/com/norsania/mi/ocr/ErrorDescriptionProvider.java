/*
 * Contract that turns a string and a throwable into a description.
 */
package com.norsania.mi.ocr;

public interface ErrorDescriptionProvider {
    String getDescription(String str, Throwable throwable);
}
