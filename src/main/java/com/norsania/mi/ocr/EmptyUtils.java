/*
 * Provides a static init method whose body is empty.
 */
package com.norsania.mi.ocr;

public final class EmptyUtils {

    public static void init() {

    }

}
