/*
 * Converts Date values to eight-digit year-month-day strings and parses such strings back, with
 * each instance holding its own formatter.
 */
package com.seltavel.cloud.converter;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

public class DateConverter extends Converter {

	/**
	 * Read by both encode and decode, so the two directions always share one pattern.
	 */
	public DateFormat dateFormat;

	@SuppressLint("SimpleDateFormat")
	public DateConverter() {
		dateFormat = new SimpleDateFormat("yyyyMMdd");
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
	 * An unparseable string yields an empty Optional, so decode returns null instead of throwing;
	 * a parsed day starts at midnight in the default time zone.
	 */
	private Optional parse(String value) {
		try {
			return Optional.ofNullable(dateFormat.parse(value));
		} catch (ParseException ex) {
			return Optional.empty();
		}
	}
}
