/*
 * Package-private lookup that returns an untyped Object for a given name.
 */
package com.norsania.mi.ocr;

interface KeyedLookup {
    Object getByName(String name);
}
