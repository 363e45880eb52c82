/*
 * Stores text as Base64 of its bytes in a charset that each subclass chooses: encode turns a
 * String into bytes and then into one-line Base64, and decode reverses both steps.
 */
package com.seltavel.cloud.converter;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Optional;

public abstract class AbstractCharsetConverter extends Converter {

	@Override
	public Object encode(Object value) {
		// With UTF-8, "A" becomes the byte 0x41 and then "QQ=="; input that is not a String yields
		// null.
		return Optional.of(value)
				.filter(it -> String.class.equals(it.getClass()))
				.map(it -> (String) it)
				.map(this::toBytes)
				.map(it -> Base64.encodeToString(it, Base64.NO_WRAP))
				.orElse(null);
	}

	@Override
	public Object decode(Object value) {
		return Optional.of(value)
				.filter(it -> String.class.equals(it.getClass()))
				.map(it -> (String) it)
				.map(it -> Base64.decode(it, Base64.DEFAULT))
				.map(this::fromBytes)
				.orElse(null);
	}

	private String fromBytes(byte[] value) {
		return new String(value, getCharset());
	}

	private byte[] toBytes(String value) {
		return value.getBytes(getCharset());
	}

	public abstract Charset getCharset();
}
