/*
 * Supplies EUC-KR, so Korean text is stored as Base64 of its EUC-KR bytes.
 */
package com.seltavel.cloud.converter;

import java.nio.charset.Charset;

public class EucKrStringConverter extends AbstractCharsetConverter {

	@Override
	public Charset getCharset() {
		return Charset.forName("euc-kr");
	}
}
