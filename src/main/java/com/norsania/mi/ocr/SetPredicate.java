/*
 * Adapts a Set to a commons-collections Predicate: evaluate and test both answer whether the set
 * contains the value.
 */
package com.norsania.mi.ocr;

import java.util.Set;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.SetUtils;

public final class SetPredicate implements Predicate {
	/**
	 * Held by reference, so later changes to the set change the answers.
	 */
	public final Set set;

	public SetPredicate(Set set) {
		this.set = set;
	}

	@Override
	public final boolean evaluate(Object value) {
		return this.set.contains(value);
	}

	@Override
	public boolean test(Object value) {
		return evaluate(value);
	}
}
