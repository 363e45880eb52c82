/*
 * Base for value converters; both directions return null unless a subclass overrides them.
 */
package com.seltavel.cloud.converter;

public abstract class Converter {

	public Object encode(Object value) {
		return null;
	}

	public Object decode(Object value) {

		return null;
	}
}
