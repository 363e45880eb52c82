/*
 * Converts between hexadecimal text and binary values, and formats byte ranges as a hex dump.
 * Encoding looks up each 4-bit nibble in an uppercase digit table, so the output is always
 * uppercase and fixed-width per value. Decoding goes through two lenient scanners that accept an
 * optional 0x prefix and skip non-hex characters. The tohexa_report overloads each fill in one
 * default and hand off to the six-argument form, which lays out hex columns with a printable-text
 * column beside them. Every method is static and the class holds no mutable state.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;

public class HexCodec {
	/**
	 * Default for _row_count in tohexa_report, which is the number of bytes in one cluster of a
	 * dump line.
	 */
	public static final int tohexa_report_default_atom_count = 10;
	/**
	 * Default for _group_count in tohexa_report, which is the number of clusters per dump line;
	 * with both defaults, each line shows 20 bytes.
	 */
	public static final int tohexa_report_default_group_count = 2;
	public static final byte[] HEXA_SYMBOL_BYTES = new byte[] {'0', 'x'};
	public static final char[] HEXA_SYMBOL_CHARS = new char[] {'0', 'x'};

	@Deprecated
	public static byte convert_able_string_byte(byte c) {
		return convert_able_string_byte(c, (byte) '>');
	}

	@Deprecated
	public static byte convert_able_string_byte(byte c, byte fill) {
		switch (c) {
			case 0: return '!';
			case 10: return '`';
			case 13: return fill;
			case 127: return ':';
			case '\t': return '>';
			default: return c;
		}
	}

	/**
	 * Returns the value 0 to 15 for a hex digit in either case, or -1 for any other character so
	 * that callers can skip it.
	 */
	private static int hexDigitValue(char ch) {
		if (ch >= '0' && ch <= '9') return ch - '0';
		if (ch >= 'A' && ch <= 'F') return ch - 'A' + 10;
		if (ch >= 'a' && ch <= 'f') return ch - 'a' + 10;
		return -1;
	}

	// Non-hex characters are skipped rather than rejected.
	private static long parseHexLong(CharSequence src) {
		// Each digit shifts the result left by four bits, so only the last 16 digits survive: "1F"
		// traces as 0x1 and then 0x1F = 31. An empty or null input yields 0.
		long result = 0L;
		if (src == null || src.length() == 0) return result;

		int i = 0;
		// The prefix is only stripped when at least one character follows it; a bare "0x" still
		// gives 0, because 'x' is skipped as a non-digit.
		if (src.length() > 2 && src.charAt(0) == '0' && (src.charAt(1) == 'x' || src.charAt(1) == 'X')) {
			i = 2;
		}

		for (; i < src.length(); i++) {
			int digit = hexDigitValue(src.charAt(i));
			if (digit == -1) continue;
			result = (result << 4) | digit;
		}
		return result;
	}

	@Deprecated
	public static boolean is_hexa_code(byte[] bs) {
		// Returns true only when the first two bytes left after TextCodec.trim are '0' and
		// lowercase 'x'.
		if (bs == null || bs.length < 2) return false;
		byte[] trimmed = TextCodec.trim(bs);
		if (trimmed == null || trimmed.length < 2) return false;
		return trimmed[0] == HEXA_SYMBOL_BYTES[0] && trimmed[1] == HEXA_SYMBOL_BYTES[1];
	}

	@Deprecated
	public static boolean is_hexa_code(char[] cs) {
		if (cs == null || cs.length < 2) return false;
		char[] trimmed = TextCodec.trim(cs);
		if (trimmed == null || trimmed.length < 2) return false;
		return trimmed[0] == HEXA_SYMBOL_CHARS[0] && trimmed[1] == HEXA_SYMBOL_CHARS[1];
	}

	@Deprecated
	public static boolean is_hexa_code(CharSequence _hexa_code) {
		if (_hexa_code == null || _hexa_code.length() < 2) return false;

		// Skips leading whitespace only, then requires '0' and lowercase 'x' at that position.
		int origin_offset = 0;
		while (origin_offset < _hexa_code.length() && Character.isWhitespace(_hexa_code.charAt(origin_offset))) origin_offset++;
		if (_hexa_code.length() - origin_offset < 2) return false;
		return _hexa_code.charAt(origin_offset) == HEXA_SYMBOL_CHARS[0] && _hexa_code.charAt(origin_offset + 1) == HEXA_SYMBOL_CHARS[1];
	}

	/**
	 * Decodes hex text into bytes in two passes. The first pass counts the digits to size the
	 * array, and the second pass packs them into it; a leading 0x or 0X is skipped. With an odd
	 * digit count, the last byte keeps only its high nibble: "ABC" gives {0xAB, 0xC0}. Input with
	 * no digits gives an empty array, and null gives null.
	 */
	public static byte[] tobytes(byte[] _value) {
		if (_value == null) return null;
		int origin_offset = _value.length >= 2 && _value[0] == HEXA_SYMBOL_BYTES[0] && (_value[1] == HEXA_SYMBOL_BYTES[1] || _value[1] == 'X') ? 2 : 0;
		int length = 0;
		for (int i = origin_offset; i < _value.length; i++) {
			if (hexDigitValue((char) _value[i]) != -1) length++;
		}
		if (length == 0) return new byte[0];

		byte[] out = new byte[(length + 1) / 2];
		int out_pos = 0;
		// Alternates between writing a new byte's high nibble and OR-ing the low nibble into that
		// byte, after which out_pos moves on.
		boolean high_nibble = true;
		for (int i = origin_offset; i < _value.length; i++) {
			int digit = hexDigitValue((char) _value[i]);
			if (digit == -1) continue;
			if (high_nibble) {
				out[out_pos] = (byte) (digit << 4);
			} else {
				out[out_pos] = (byte) (out[out_pos] | (byte) digit);
				out_pos++;
			}
			high_nibble = !high_nibble;
		}
		return out;
	}

	public static byte[] tobytes(char[] _value) {
		if (_value == null) return null;
		// Converts the text with the platform default charset before scanning it; only ASCII hex
		// digits count as digits.
		return tobytes(new String(_value).getBytes());
	}

	public static byte[] tobytes(CharSequence _value) {
		if (_value == null) return null;
		return tobytes(_value.toString().getBytes());
	}


	private static final byte[] HEX_UPPER_BYTES = "0123456789ABCDEF".getBytes();
	private static final char[] HEX_UPPER_CHARS = "0123456789ABCDEF".toCharArray();


	public static byte[] tohexa(byte _value) {
		// Masking with 0xFF before the shift stops a negative byte from sign-extending: -1 becomes
		// "FF".
		return new byte[] {HEX_UPPER_BYTES[(_value & 0xFF) >>> 4], HEX_UPPER_BYTES[_value & 0xF]};
	}

	public static byte[] tohexa(byte[] _value) {
		if (_value == null) return null;
		return tohexa(_value, 0, _value.length);
	}

	public static byte[] tohexa(byte[] _value, int _offset, int _length) {
		// Rejects a range that does not fit inside the array. The check is written as _offset >
		// length - _length so that adding _offset and _length cannot overflow.
		if (_value == null || _offset < 0 || _length < 0 || _offset > _value.length - _length) return null;
		if (_length == 0) return new byte[0];
		// Each byte becomes exactly two uppercase digits, high nibble first.
		byte[] out = new byte[_length * 2];
		for (int i = 0; i < _length; i++) {
			byte b = _value[_offset + i];
			out[i * 2]     = HEX_UPPER_BYTES[(b & 0xFF) >>> 4];
			out[i * 2 + 1] = HEX_UPPER_BYTES[(b & 0xF)];
		}
		return out;
	}

	public static byte[] tohexa_se(byte[] _value, int _sta, int _end) {
		// _end is inclusive: _sta 2 and _end 4 encode 3 bytes into 6 digits.
		if (_value == null || _sta < 0 || _end < _sta || _end >= _value.length) return null;
		return tohexa(_value, _sta, _end - _sta + 1);
	}

	public static String tohexa_report(byte[] _value) {
		return tohexa_report(_value, 0, _value != null ? _value.length : 0);
	}

	public static String tohexa_report(byte[] _value, int _offset) {
		// Dumps from _offset to the end of the array.
		return _value == null ? "tohexa_report:: null == _value" : tohexa_report(_value, _offset, _value.length - _offset);
	}

	public static String tohexa_report(byte[] _value, int _offset, int _length) {
		return tohexa_report(_value, _offset, _length, tohexa_report_default_atom_count);
	}

	public static String tohexa_report(byte[] _value, int _offset, int _length, int _row_count) {
		return tohexa_report(_value, _offset, _length, _row_count, tohexa_report_default_group_count);
	}

	public static String tohexa_report(byte[] _value, int _offset, int _length, int _row_count, int _group_count) {
		return tohexa_report(_value, _offset, _length, _row_count, _group_count, _length);
	}

	/**
	 * Builds a multi-line dump in which each byte appears as "HH ". An extra two spaces follow
	 * every _row_count bytes, except after the last cluster of a line. Each line then ends with
	 * two spaces and the text form of its _row_count * _group_count bytes. The last line is padded
	 * with blanks so that its text column lines up with the full lines above it.
	 */
	public static String tohexa_report(byte[] _value, int _offset, int _length,
			int _row_count, int _group_count, int _fixed_size) {
		if (_value == null) return "tohexa_report:: null == _value";
		if (_offset < 0 || _length < 0 || _row_count <= 0 || _group_count <= 0) return "tohexa_report:: invalid parameters";

		final StringBuilder out = new StringBuilder();

		// Clamps the length to what the array holds after _offset. If _offset is past the end, the
		// length goes negative, the loop never runs, and the result is "".
		_length = Math.min(_value.length - _offset, _length);

		int _ascii_size = _row_count * _group_count;
		char[] ascii_block = new char[_ascii_size];
		for (int i = 0; i < _length; i++) {
			int ascii_seq = i % _ascii_size;
			int ascii_col = ascii_seq % _row_count;
			int ascii_row = ascii_seq / _row_count;

			// A line's text column is written when the first byte of the next line arrives, so the
			// final line is left for the padding step below.
			if (ascii_seq == 0 && i > 0) {
				out.append("  ");
				out.append(ascii_block);
				out.append("\n");
				Arrays.fill(ascii_block, ' ');
			}

			byte[] v = tohexa(_value[_offset + i]);
			out.append((char) v[0]); out.append((char) v[1]);
			out.append(' ');

			ascii_block[ascii_seq] = (char) convert_able_string_byte(_value[_offset + i]);

			if (ascii_col == _row_count - 1 && ascii_row < _group_count - 1) {
				out.append("  ");
			}
		}

		// Worked example with the defaults (10 per cluster, 2 clusters) and 23 bytes: the last
		// line holds 3 bytes. One cluster stays empty, and 7 columns are missing from the partial
		// cluster. The code pads 7 blank cells, adds the two-space cluster gap, pads 10 more
		// cells, and then appends the 3 text characters.
		if (_length > 0) {
			int remain_size = _length % _ascii_size;
			// A remainder of 0 means the last line is full.
			int last_ascii_size = remain_size == 0 ? _ascii_size : remain_size;
			int empty_ascii_row_size = _group_count - (int) Math.ceil((double) last_ascii_size / _row_count);
			int empty_ascii_col_size_on_first_row = last_ascii_size % _row_count;
			if (empty_ascii_col_size_on_first_row != 0) {
				empty_ascii_col_size_on_first_row = _row_count - empty_ascii_col_size_on_first_row;
			}

			for (int i = 0; i < empty_ascii_col_size_on_first_row; i++) {
				out.append("   ");
			}
			if (empty_ascii_col_size_on_first_row > 0 && empty_ascii_row_size > 0) {
				out.append("  ");
			}
			for (int i = 0; i < empty_ascii_row_size; i++) {
				for (int z = 0; z < _row_count; z++) {
					out.append("   ");
				}
				if (i < empty_ascii_row_size - 1) {
					out.append("  ");
				}
			}
			out.append("  ");
			// Only the slots filled on the last line are appended, so text left over from the
			// previous line is not shown.
			out.append(ascii_block, 0, last_ascii_size);
		}

		return out.toString();
	}

	@Deprecated
	public static String tohexa_report_se(byte[] _value, int _sta, int _end) {
		// Converts the inclusive end into a length, then applies the same defaults as the
		// three-argument tohexa_report.
		return _value == null ? "tohexa_report:: null == _value" : tohexa_report(_value, _sta, _end - _sta + 1);
	}

	@Deprecated
	public static String tohexa_report_se(byte[] _value, int _sta, int _end, int _row_count) {
		return _value == null ? "tohexa_report:: null == _value" : tohexa_report(_value, _sta, _end - _sta + 1, _row_count);
	}

	@Deprecated
	public static String tohexa_report_se(byte[] _value, int _sta, int _end, int _row_count, int _group_count) {
		return _value == null ? "tohexa_report:: null == _value" : tohexa_report(_value, _sta, _end - _sta + 1, _row_count, _group_count);
	}

	@Deprecated
	public static String tohexa_report_se(byte[] _value, int _sta, int _end, int _row_count, int _group_count, int _fixed_size) {
		return _value == null ? "tohexa_report:: null == _value" : tohexa_report(_value, _sta, _end - _sta + 1, _row_count, _group_count, _fixed_size);
	}



	public static byte[] tohexa(char _value) {
		// Always gives four digits, with the most significant nibble first: 'A' (0x0041) becomes
		// "0041".
		return new byte[] {HEX_UPPER_BYTES[_value >>> 12 & 0xF], HEX_UPPER_BYTES[_value >>> 8 & 0xF],
				HEX_UPPER_BYTES[_value >>> 4 & 0xF], HEX_UPPER_BYTES[_value & 0xF]};
	}

	public static byte[] tohexa(char[] _value) {
		if (_value == null) return null;
		return tohexa(_value, 0, _value.length);
	}

	public static byte[] tohexa(char[] _value, int _offset, int _length) {
		if (_value == null || _offset < 0 || _length < 0 || _offset > _value.length - _length) return null;
		if (_length == 0) return new byte[0];
		// Each char becomes four digits, so the output is four times as long as the range.
		byte[] out = new byte[_length * 4];
		for (int i = 0; i < _length; i++) {
			char c = _value[_offset + i];
			out[i * 4]     = HEX_UPPER_BYTES[c >>> 12 & 0xF];
			out[i * 4 + 1] = HEX_UPPER_BYTES[c >>> 8 & 0xF];
			out[i * 4 + 2] = HEX_UPPER_BYTES[c >>> 4 & 0xF];
			out[i * 4 + 3] = HEX_UPPER_BYTES[c & 0xF];
		}
		return out;
	}

	public static byte[] tohexa_se(char[] _value, int _sta, int _end) {
		if (_value == null || _sta < 0 || _end < _sta || _end >= _value.length) return null;
		return tohexa(_value, _sta, _end - _sta + 1);
	}


	public static short toshort(CharSequence _value) {
		// Keeps only the low 16 bits of the parsed value: "FFFF" parses to 65535, and the cast
		// makes it -1.
		return (short) parseHexLong(_value);
	}

	public static int toint(CharSequence _value) {
		return (int) parseHexLong(_value);
	}

	public static long tolong(CharSequence _value) {
		return parseHexLong(_value);
	}

	public static float tofloat(CharSequence _value) {
		// Treats the hex digits as raw IEEE 754 bits: "3F800000" gives 1.0f.
		return Float.intBitsToFloat(toint(_value));
	}

	public static double todouble(CharSequence _value) {
		return Double.longBitsToDouble(tolong(_value));
	}

	public static short toshort(char[] _value) {
		if (_value == null) return 0;
		return (short) parseHexLong(new String(_value));
	}

	public static short toshort(char[] _value, int _offset, int _length) {
		if (_value == null) return 0;
		// The range is handed straight to the String constructor, so a range that does not fit
		// throws there rather than returning 0.
		return (short) parseHexLong(new String(_value, _offset, _length));
	}

	public static short toshort_se(char[] _value, int _sta, int _end) {
		// _end is inclusive; a null array, a negative start or a reversed range gives 0.
		if (_value == null || _sta < 0 || _end < _sta) return 0;
		return toshort(_value, _sta, _end - _sta + 1);
	}

	public static int toint(char[] _value) {
		if (_value == null) return 0;
		return (int) parseHexLong(new String(_value));
	}

	public static int toint(char[] _value, int _offset, int _length) {
		if (_value == null) return 0;
		return (int) parseHexLong(new String(_value, _offset, _length));
	}

	public static int toint_se(char[] _value, int _sta, int _end) {
		if (_value == null || _sta < 0 || _end < _sta) return 0;
		return toint(_value, _sta, _end - _sta + 1);
	}

	public static long tolong(char[] _value) {
		if (_value == null) return 0L;
		return parseHexLong(new String(_value));
	}

	public static long tolong(char[] _value, int _offset, int _length) {
		if (_value == null) return 0L;
		return parseHexLong(new String(_value, _offset, _length));
	}

	public static long tolong_se(char[] _value, int _sta, int _end) {
		if (_value == null || _sta < 0 || _end < _sta) return 0L;
		return tolong(_value, _sta, _end - _sta + 1);
	}

	public static float tofloat(char[] _value) {
		return Float.intBitsToFloat(toint(_value));
	}

	public static float tofloat(char[] _value, int _offset, int _length) {
		return Float.intBitsToFloat(toint(_value, _offset, _length));
	}

	public static float tofloat_se(char[] _value, int _sta, int _end) {
		return Float.intBitsToFloat(toint_se(_value, _sta, _end));
	}

	public static double todouble(char[] _value) {
		return Double.longBitsToDouble(tolong(_value));
	}

	public static double todouble(char[] _value, int _offset, int _length) {
		return Double.longBitsToDouble(tolong(_value, _offset, _length));
	}

	public static double todouble_se(char[] _value, int _sta, int _end) {
		return Double.longBitsToDouble(tolong_se(_value, _sta, _end));
	}


	public static short toshort(byte[] _value) {
		if (_value == null) return 0;
		return (short) parseHexLong(new String(_value));
	}

	public static short toshort(byte[] _value, int _offset, int _length) {
		if (_value == null) return 0;
		return (short) parseHexLong(new String(_value, _offset, _length));
	}

	public static short toshort_se(byte[] _value, int _sta, int _end) {
		if (_value == null || _sta < 0 || _end < _sta) return 0;
		return toshort(_value, _sta, _end - _sta + 1);
	}

	public static byte[] tohexa(short _value) {
		// The short widens with its sign, but each nibble is masked with 0xF, so -1 gives "FFFF".
		return new byte[] {HEX_UPPER_BYTES[_value >>> 12 & 0xF], HEX_UPPER_BYTES[_value >>> 8 & 0xF],
				HEX_UPPER_BYTES[_value >>> 4 & 0xF], HEX_UPPER_BYTES[_value & 0xF]};
	}

	public static byte[] tohexa(int _value) {
		byte[] hexa = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Reads nibbles from bit 28 down to bit 0, so the result always has 8 digits, with
			// leading zeros kept.
			hexa[i] = HEX_UPPER_BYTES[(_value >>> (28 - i * 4)) & 0xF];
		}
		return hexa;
	}

	public static int toint(byte[] _value) {
		if (_value == null) return 0;
		return (int) parseHexLong(new String(_value));
	}

	public static int toint(byte[] _value, int _offset, int _length) {
		if (_value == null) return 0;
		return (int) parseHexLong(new String(_value, _offset, _length));
	}

	public static int toint_se(byte[] _value, int _sta, int _end) {
		if (_value == null || _sta < 0 || _end < _sta) return 0;
		return toint(_value, _sta, _end - _sta + 1);
	}

	public static byte[] tohexa(long _value) {
		byte[] hexa = new byte[16];
		for (int i = 0; i < 16; i++) {
			// Same as the int form, but over 16 nibbles starting at bit 60.
			hexa[i] = HEX_UPPER_BYTES[(int) ((_value >>> (60 - i * 4)) & 0xF)];
		}
		return hexa;
	}

	public static long tolong(byte[] _value) {
		if (_value == null) return 0L;
		return parseHexLong(new String(_value));
	}

	public static long tolong(byte[] _value, int _offset, int _length) {
		if (_value == null) return 0L;
		return parseHexLong(new String(_value, _offset, _length));
	}

	public static long tolong_se(byte[] _value, int _sta, int _end) {
		if (_value == null || _sta < 0 || _end < _sta) return 0L;
		return tolong(_value, _sta, _end - _sta + 1);
	}

	public static byte[] tohexa(float _value) {
		// Uses the raw bit pattern, so NaN payloads are written out as they are.
		return tohexa(Float.floatToRawIntBits(_value));
	}

	public static float tofloat(byte[] _value) {
		return Float.intBitsToFloat(toint(_value));
	}

	public static float tofloat(byte[] _value, int _offset, int _length) {
		return Float.intBitsToFloat(toint(_value, _offset, _length));
	}

	public static float tofloat_se(byte[] _value, int _sta, int _end) {
		return Float.intBitsToFloat(toint_se(_value, _sta, _end));
	}

	public static byte[] tohexa(double _value) {
		return tohexa(Double.doubleToRawLongBits(_value));
	}

	public static double todouble(byte[] _value) {
		return Double.longBitsToDouble(tolong(_value));
	}

	public static double todouble(byte[] _value, int _offset, int _length) {
		return Double.longBitsToDouble(tolong(_value, _offset, _length));
	}

	public static double todouble_se(byte[] _value, int _sta, int _end) {
		return Double.longBitsToDouble(tolong_se(_value, _sta, _end));
	}

}
