/*
 * Static helpers that move an IteratorOperations' elements into collections. toList and toSet pass
 * an ArrayList or HashSet constructor to the iterator's toCollection. toCollection takes a new
 * collection from the supplier and fills it through the iterator's addTo. addTo adds every
 * remaining element and returns the same collection it was given.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.collections4.iterators.IteratorOperations;

public final class IteratorCollections {
    public static Collection addTo(IteratorOperations iteratorOperations, Collection collection) {
        iteratorOperations.forEachRemaining(collection::add);
        return collection;
    }

    /**
     * next must come before remove; by the Iterator contract, remove without a preceding next
     * throws IllegalStateException.
     */
    public static Object removeNext(IteratorOperations iteratorOperations) {
        Object next = iteratorOperations.next();
        iteratorOperations.remove();
        return next;
    }

    public static Collection toCollection(IteratorOperations iteratorOperations, Supplier supplier) {
        return iteratorOperations.addTo((Collection) SupplierUtils.get(supplier));
    }

    public static List toList(IteratorOperations iteratorOperations) {
        return (List) iteratorOperations.toCollection(ArrayList::new);
    }

    public static Set toSet(IteratorOperations iteratorOperations) {
        // HashSet drops duplicates and keeps no order, so three elements "a", "b", "a" give a set
        // of size two.
        return (Set) iteratorOperations.toCollection(HashSet::new);
    }
}
