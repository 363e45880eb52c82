package com.norsania.mi.ocr;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over the elements of an array, in order. */
public class ArrayIterator<T> implements Iterator<T> {

    private final T[] array;
    private int index;

    public ArrayIterator(T[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public T next() {
        if (index >= array.length) {
            throw new NoSuchElementException(Integer.toString(index));
        }
        return array[index++];
    }
}
