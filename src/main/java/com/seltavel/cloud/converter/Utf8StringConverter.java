/*
 * Supplies UTF-8, so each Hangul syllable becomes three bytes before Base64 encoding.
 */
package com.seltavel.cloud.converter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Utf8StringConverter extends AbstractCharsetConverter {

	@Override
	public Charset getCharset() {
		return StandardCharsets.UTF_8;
	}
}
