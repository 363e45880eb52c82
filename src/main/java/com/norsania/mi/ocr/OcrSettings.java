/*
 * Interface whose one method returns a long value from getTime.
 */
package com.norsania.mi.ocr;

public interface OcrSettings {

    long getTime();
}
