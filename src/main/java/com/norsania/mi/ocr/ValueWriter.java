/*
 * Declares a fluent writer for primitive, string and byte-array values. Each add overload returns
 * a ValueWriter so calls can be chained, and any of them may throw IOException.
 */
package com.norsania.mi.ocr;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter add(byte[] bytes) throws IOException;
    ValueWriter add(String value) throws IOException;
    ValueWriter add(boolean value) throws IOException;
    ValueWriter add(long value) throws IOException;
    ValueWriter add(double value) throws IOException;
    ValueWriter add(int value) throws IOException;
    ValueWriter add(float value) throws IOException;
}
