package com.norsania.mi.ocr;

import java.util.Collection;

public interface ItemCollection extends java.lang.Iterable<Item> {

    void addAll(Collection<Item> list);

    void clear();
}
