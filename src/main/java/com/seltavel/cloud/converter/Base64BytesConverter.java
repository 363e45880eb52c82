/*
 * Converts byte arrays to Base64 text and back, treating an empty array or empty string as absent
 * so both directions return null for them.
 */
package com.seltavel.cloud.converter;

import android.util.Base64;

import java.util.Optional;

public class Base64BytesConverter extends Converter {

	@Override
	public Object encode(Object value) {
		// Only an exact byte[] is accepted, and NO_WRAP keeps the output on one line.
		return Optional.of(value)
				.filter(it -> byte[].class.equals(it.getClass()))
				.map(it -> (byte[]) it)
				.filter(it -> it.length > 0)
				.map(it -> Base64.encodeToString(it, Base64.NO_WRAP))
				.orElse(null);
	}

	@Override
	public Object decode(Object value) {
		return Optional.of(value)
				.filter(it -> String.class.equals(it.getClass()))
				.map(it -> (String) it)
				.filter(it -> it.length() > 0)
				.map(it -> Base64.decode(it, Base64.DEFAULT))
				.orElse(null);
	}
}
