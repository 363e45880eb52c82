/*
 * Sorts registered components by the canonical name of each one's runtime class using
 * String.compareTo; arguments that are not RegisteredComponent fail the casts.
 */
package com.norsania.mi.ocr;

import java.util.Comparator;

final class CanonicalNameComparator implements Comparator {
	CanonicalNameComparator(ComponentRegistry registry) {
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		obj = (RegisteredComponent)obj;
		obj1 = (RegisteredComponent)obj1;
		return obj.getClass().getCanonicalName().compareTo(obj1.getClass().getCanonicalName());
	}
}
