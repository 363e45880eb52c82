/*
 * Declares two lookups that return a Resource: one by name, one by name and int index.
 */
package com.norsania.mi.ocr;

public interface ValueResolver {
    Resource resolveByNameAndIndex(String name, int index);

    Resource resolveByName(String name);
}
