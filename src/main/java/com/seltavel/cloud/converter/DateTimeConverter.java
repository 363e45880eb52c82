/*
 * Converts Date values to "yyyy-MM-dd HH:mm:ss" text on a 24-hour clock and parses that text back,
 * using the formatter's time zone for both directions.
 */
package com.seltavel.cloud.converter;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

public class DateTimeConverter extends Converter {

	public DateFormat dateFormat;

	@SuppressLint("SimpleDateFormat")
	public DateTimeConverter() {
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public Object encode(Object value) {
		return Optional.of(value)
				.filter(it -> Date.class.equals(it.getClass()))
				.map(it -> (Date) it)
				.map(this::format)
				.orElse(null);
	}

	@Override
	public Object decode(Object value) {
		return Optional.of(value)
				.filter(it -> String.class.equals(it.getClass()))
				.map(it -> (String) it)
				.flatMap(this::parse)
				.orElse(null);
	}

	private String format(Date value) {
		return dateFormat.format(value);
	}

	/**
	 * A parse failure becomes an empty Optional, so decode returns null; this is the same pattern
	 * JsonMapper writes when it shifts certificate dates, so that text parses directly.
	 */
	private Optional parse(String value) {
		try {
			return Optional.ofNullable(dateFormat.parse(value));
		} catch (ParseException ex) {
			return Optional.empty();
		}
	}
}
