/*
 * Base for iterators whose remove always throws UnsupportedOperationException. Subclasses supply
 * hasNext and next.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
	protected UnmodifiableIterator() {
	}

	@Override
	@Deprecated
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
