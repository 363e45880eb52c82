/*
 * Keeps okhttp Cookie objects as ItemWrapper entries in a HashSet, so ItemWrapper's equality
 * decides which cookies are duplicates. Iteration unwraps each entry back to a Cookie and passes
 * remove through to the set.
 */
package com.norsania.mi.ocr;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

public class ItemSet implements ItemCollection {


    private Set<ItemWrapper> items;

    public ItemSet() {
        items = new HashSet<>();
    }

    private class ItemIterator implements Iterator<Cookie> {
        /**
         * Taken when the iterator is created, so changing the set other than through remove
         * afterwards makes this fail-fast HashSet iterator throw.
         */
        private Iterator<ItemWrapper> delegate = items.iterator();

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public Cookie next() {
            return delegate.next().unwrap();
        }

        @Override
        public void remove() {
            delegate.remove();
        }
    }

    @Override
    public void addAll(Collection<Cookie> cookies) {
        // remove first so an equal entry is replaced by the new one
        for (ItemWrapper s : ItemWrapper.wrapAll(cookies)) {
            items.remove(s);
            items.add(s);
        }
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return new ItemIterator();
    }

    /**
     * Returns the live backing set, not a copy.
     */
    static Set itemsOf(ItemSet s) {
        return s.items;
    }
}
