/*
 * Encodes byte arrays as lowercase hexadecimal text; decoding is not supported.
 */
package com.seltavel.cloud.converter;

import java.util.Optional;

public class HexBytesConverter extends Converter {

	@Override
	public Object encode(Object value) {
		return Optional.of(value)
				.filter(it -> byte[].class.equals(it.getClass()))
				.map(it -> (byte[]) it)
				.filter(it -> it.length > 0)
				.map(bytes -> {
					StringBuilder builder = new StringBuilder(2 * bytes.length);
					for (byte b : bytes) {
						// Each byte gives two digits, with a negative byte written as its unsigned
						// value, so {10, -1} becomes "0aff".
						builder.append(String.format("%02x", b));
					}
					return builder.toString();
				})
				.orElse(null);
	}

	@Override
	public Object decode(Object value) {
		throw new UnsupportedOperationException();
	}
}
