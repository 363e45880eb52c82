/*
 * Accumulates objects in a growable list. add keeps a value whole, while addSpread stores the
 * elements of an array, collection, iterable or iterator rather than the container. Only one level
 * is flattened, so a nested array stays a single item.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadList {
	private final ArrayList<Object> items;

	public SpreadList(final int capacity) {
		items = new ArrayList<>(capacity);
	}

	public void add(final Object item) {
		items.add(item);
	}
	/**
	 * Null and empty arrays add nothing. Any other non-container type throws
	 * UnsupportedOperationException naming its class, so single values must go through add.
	 */
	public void addSpread(final Object item) {
		if (item == null) {
            // nothing to spread
		} else if (item instanceof Object[]) {
            final Object[] values = (Object[]) item;
            if (values.length <= 0) {
                // nothing to spread
            } else {
                items.ensureCapacity(items.size() + values.length);
                Collections.addAll(items, values);
            }
		} else if (item instanceof Collection) {
            final Collection<?> values = (Collection<?>) item;
            items.addAll(values);
		} else if (item instanceof Iterable) {
            final Iterable<?> values = (Iterable<?>) item;
            for (Object value : values) {
                items.add(value);
            }
		} else if (item instanceof Iterator) {
            final Iterator<?> values = (Iterator<?>) item;
            while (values.hasNext()) {
                items.add(values.next());
            }
		}

		else {
			throw new UnsupportedOperationException("Don't know how to spread " + item.getClass());
		}
	}

	public int size() {
		return items.size();
	}

	/**
	 * Follows ArrayList.toArray: the given array is filled if it is large enough, otherwise a new
	 * array of its runtime type is returned.
	 */
	public Object[] toArray(final Object[] empty) {
		return items.toArray(empty);
	}
}
