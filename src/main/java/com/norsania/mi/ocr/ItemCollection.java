/*
 * Declares an iterable group of okhttp Cookie objects that can be bulk-added and cleared.
 */
package com.norsania.mi.ocr;

import java.util.Collection;

import okhttp3.Cookie;

public interface ItemCollection extends java.lang.Iterable<Cookie> {

    void addAll(Collection<Cookie> list);

    void clear();
}
