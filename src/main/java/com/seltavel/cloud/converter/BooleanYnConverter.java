/*
 * Maps Boolean values to the single letters "Y" and "N" and back again.
 */
package com.seltavel.cloud.converter;

import java.util.Optional;

public class BooleanYnConverter extends Converter {

	@Override
	public Object decode(Object value) {
		// The match ignores case, so "y" also reads as true, while "N", an empty string or any
		// other text reads as false; input that is not a String gives null.
		return Optional.of(value)
				.filter(it -> String.class.equals(it.getClass()))
				.map(it -> (String) it)
				.map(it -> {
					if ("Y".equalsIgnoreCase(it)) {
						// Y인 경우, true
						return Boolean.TRUE;
					}

					// Y가 아닌경우, false
					return Boolean.FALSE;
				})
				.orElse(null);
	}

	@Override
	public Object encode(Object value) {
		return Optional.of(value)
				.filter(it -> Boolean.class.equals(it.getClass()))
				.map(it -> (Boolean) it)
				.map(it -> {
					if (it.booleanValue()) {
						return "Y";
					}
					return "N";
				})
				.orElse(null);
	}
}
