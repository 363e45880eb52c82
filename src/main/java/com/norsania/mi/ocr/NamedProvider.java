/*
 * Contract that returns the NamedItem for a given name string.
 */
package com.norsania.mi.ocr;

public interface NamedProvider {
   NamedItem get(String name);
}
