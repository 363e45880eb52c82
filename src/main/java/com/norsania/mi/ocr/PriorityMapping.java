package com.norsania.mi.ocr;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

/**
 * Maps the int values used for priorities to/from their Priority enum equivalents.
 */
public final class PriorityMapping {
	private static SparseArray<Priority> priorityByValue = new SparseArray<>();
	private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

	static {
		// Only these three priorities have values. toInt throws for any other.
		valueByPriority.put(Priority.DEFAULT, 0);
		valueByPriority.put(Priority.VERY_LOW, 1);
		valueByPriority.put(Priority.HIGHEST, 2);

		// Builds the reverse map from the forward one, so the two always agree.
		for (Priority p : valueByPriority.keySet()) {
			priorityByValue.append((int) valueByPriority.get(p), p);
		}
	}

	/**
	 * Map the passed priority into its corresponding int value.
	 * Throws an exception if the value doesn't have a mapping.
	 */
	public static int toInt(Priority p) {
		// A null priority finds no value and throws here.
		Integer value = valueByPriority.get(p);
		if (null == value) {
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + p);
		}
		return value;
	}

	/**
	 * Map the passed int value into its corresponding priority.
	 * Throws an exception if an invalid mapping.
	 */
	public static Priority valueOf(int i) {
		Priority priority = priorityByValue.get(i);
		if (null == priority) {
			throw new IllegalArgumentException("Unknown Priority for value " + i);
		}
		return priority;
	}
}
