/*
 * Singleton reducer that appends each item to the given list and returns that same list, as an
 * RxJava accumulator.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.BiFunction;

import java.util.List;

public enum ListCollector implements BiFunction<List, Object, List> {

    INSTANCE;

    ListCollector(){
    }

    /**
     * Unchecked cast lets the one instance serve any element type, since apply never inspects
     * types.
     */
    public static <T> BiFunction<List<T>, T, List<T>> instance() {
        return (BiFunction<List<T>, T, List<T>>) (BiFunction) INSTANCE;
    }

    @Override
    public List apply(List list, Object obj) {
        list.add(obj);
        return list;
    }
}
