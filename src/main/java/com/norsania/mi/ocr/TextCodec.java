package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class TextCodec { 

	public static final char REPLACEMENT_CHAR = 0xfffd;
	public static final String EMPTY_STRING = "";
	public static final String _SPACE_ = " ";
	public static String DEFAULT_CHARSET_NAME = "EUC-KR";
	public static Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_CHARSET_NAME);

	@Deprecated
	public static byte[] trimBytes = { 0, 32, 9, 10, 13 };

	@Deprecated
	public static char[] trimChars = { 0, 32, 9, 10, 13 };

	static private boolean isWhitespaceChar(char ch) {
	    switch (ch) {
	    case '\u0000': // NULL		   
	    case '\u0020': // SPACE
	    case '\t': // HORIZONTAL TAB
	    case '\n': // NEW LINE
	    case '\r': // CARRIAGE RETURN
	    	return true;
	    }
		return false;
	}

	@Deprecated
	public static char[] ascii_b2c(byte[] srcBytes) {
		if (srcBytes == null || srcBytes.length == 0)
			return null;
		char[] buffer = new char[srcBytes.length];
		for (int i = 0; i < srcBytes.length; i++) {
			byte b = srcBytes[i];
			if ((b & 0x80) != 0)
				return null;
			if (b == 0)
				return Arrays.copyOf(buffer, i);
			buffer[i] = (char) b;
		}
		return buffer;
	}

	@Deprecated
	public static char[] ascii_b2c(byte[] srcBytes, int index, int length) {
		if (srcBytes == null)
			return null;
		int offset = Math.max(0, index);
		int size = Math.min(length, srcBytes.length - offset);
		if (size <= 0)
			return new char[0];
		char[] buffer = new char[size];
		for (int i = 0; i < size; i++) {
			byte b = srcBytes[offset + i];
			if ((b & 0x80) != 0)
				return null;
			if (b == 0)
				return Arrays.copyOf(buffer, i);
			buffer[i] = (char) b;
		}
		return buffer;
	}

	@Deprecated
	public static char[] ascii_b2c_se(byte[] srcBytes, int start, int end) {
		if (srcBytes == null)
			return null;
		if (start < 0 || end < start || start >= srcBytes.length)
			return null;
		return ascii_b2c(srcBytes, start, end - start + 1);
	}

	@Deprecated
	public static byte[] ascii_c2b(char[] srcChars) {
		if (srcChars == null || srcChars.length == 0)
			return null;
		byte[] buffer = new byte[srcChars.length];
		for (int i = 0; i < srcChars.length; i++) {
			char c = srcChars[i];
			if (c > 0x7f)
				return null;
			if (c == 0)
				return Arrays.copyOf(buffer, i);
			buffer[i] = (byte) c;
		}
		return buffer;
	}

	@Deprecated
	public static byte[] ascii_c2b(char[] srcChars, int index, int length) {
		if (srcChars == null)
			return null;
		int offset = Math.max(0, index);
		int size = Math.min(length, srcChars.length - offset);
		if (size <= 0)
			return new byte[0];
		byte[] buffer = new byte[size];
		for (int i = 0; i < size; i++) {
			char c = srcChars[offset + i];
			if (c > 0x7f)
				return null;
			if (c == 0)
				return Arrays.copyOf(buffer, i);
			buffer[i] = (byte) c;
		}
		return buffer;
	}

	@Deprecated
	public static byte[] ascii_c2b(CharSequence chars) {
		return chars == null ? null : ascii_c2b(chars, 0, chars.length());
	}

	@Deprecated
	public static byte[] ascii_c2b(CharSequence chars, int index, int length) {
		if (chars == null)
			return null;
		int offset = Math.max(0, index);
		int size = Math.min(length, chars.length() - offset);
		if (size <= 0)
			return new byte[0];
		byte[] buffer = new byte[size];
		for (int i = 0; i < size; i++) {
			char c = chars.charAt(offset + i);
			if (c > 0x7f)
				return null;
			buffer[i] = (byte) c;
		}
		return buffer;
	}

	@Deprecated
	public static byte[] ascii_c2b_se(char[] srcChars, int start, int end) {
		if (srcChars == null)
			return null;
		if (start < 0 || end < start || start >= srcChars.length)
			return null;
		return ascii_c2b(srcChars, start, end - start + 1);
	}

	@Deprecated
	public static byte[] ascii_c2b_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return null;
		if (start < 0 || end < start || start >= chars.length())
			return null;
		return ascii_c2b(chars, start, end - start + 1);
	}

	@Deprecated
	public static boolean compare(byte[] b1, byte[] b2) {
		return Arrays.equals(b1, b2);
	}

	@Deprecated
	public static boolean compare(char[] b1, char[] b2) {
		return Arrays.equals(b1, b2);
	}

	@Deprecated
	public static boolean compare(CharSequence b1, CharSequence b2) {
		if (b1 == b2)
			return true;
		if (b1 == null || b2 == null)
			return false;
		if (b1.length() != b2.length())
			return false;
		return b1.toString().equals(b2.toString());
	}

	@Deprecated
	public static boolean compare(CharSequence chars, char[] bytes) {
		if (chars == null && bytes == null)
			return true;
		if (chars == null || bytes == null)
			return false;
		if (chars.length() != bytes.length)
			return false;
		return chars.toString().equals(new String(bytes));
	}

	@Deprecated
	public static boolean compare(char[] bytes, CharSequence chars) {
		return compare(chars, bytes);
	}

	@Deprecated
	public static String default_decode(byte[] bytes) {
		return toString_optimized(bytes);
	}

	@Deprecated
	public static String default_decode(byte[] bytes, int index) {
		if (bytes == null)
			return EMPTY_STRING;
		return toString_optimized(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static String default_decode(byte[] bytes, int index, int length) {
		return toString_optimized(bytes, index, length);
	} 

	@Deprecated
	public static String default_decode(byte[] bytes, int index, int length, String charsetName) {
		if (bytes == null)
			return EMPTY_STRING;
		int offset = Math.max(0, index);
		int size = Math.min(length, bytes.length - offset);
		if (size <= 0)
			return EMPTY_STRING;
		try {
			return new String(bytes, offset, size, charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		return new String(bytes, offset, size);
	}

	@Deprecated
	public static String default_decode(byte[] bytes, int index, String charsetName) {
		if (bytes == null)
			return EMPTY_STRING;
		return default_decode(bytes, index, bytes.length - index, charsetName);
	}

	@Deprecated
	public static String default_decode(byte[] bytes, String charsetName) {
		if (bytes == null)
			return EMPTY_STRING;
		try {
			return new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		return new String(bytes);
	}

	@Deprecated
	public static String default_decode_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return EMPTY_STRING;
		if (start < 0 || end < start)
			return EMPTY_STRING;
		return default_decode(bytes, start, end - start + 1);
	}

	@Deprecated
	public static String default_decode_se(byte[] bytes, int start, int end,
			String charsetName) {
		if (bytes == null)
			return EMPTY_STRING;
		if (start < 0 || end < start)
			return EMPTY_STRING;
		return default_decode(bytes, start, end - start + 1, charsetName);
	} 

	@Deprecated
	public static byte[] default_encode(char[] srcChars) {
		if (srcChars == null)
			return null;
		return tobytes_optimized(new String(srcChars));
	}

	@Deprecated
	public static byte[] default_encode(char[] srcChars, int index) {
		if (srcChars == null)
			return null;
		return default_encode(srcChars, index, srcChars.length - index,
				DEFAULT_CHARSET_NAME);
	}

	@Deprecated
	public static byte[] default_encode(char[] srcChars, int index, int length) {
		if (srcChars == null)
			return null;
		return tobytes_optimized(new String(srcChars, index, length));
	}

	@Deprecated
	public static byte[] default_encode(char[] srcChars, int index,
			int length, String charsetName) {
		if (srcChars == null)
			return null;
		return default_encode(new String(srcChars, index, length), charsetName);
	}

	@Deprecated
	public static byte[] default_encode(char[] srcChars, int index,
			String charsetName) {
		if (srcChars == null)
			return null;
		return default_encode(srcChars, index, srcChars.length - index,
				charsetName);
	}

	@Deprecated
	public static byte[] default_encode(char[] srcChars, String charsetName) {
		if (srcChars == null)
			return null;
		try {
			return new String(srcChars).getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		return new String(srcChars).getBytes();
	}

	@Deprecated
	public static byte[] default_encode_se(char[] bytes, int start, int end,
			String charsetName) {
		if (bytes == null)
			return null;
		if (start < 0 || end < start)
			return null;
		return default_encode(bytes, start, end - start + 1, charsetName);
	}

	@Deprecated
	public static byte[] default_encode_se(char[] srcChars, int start, int end) {
		if (srcChars == null)
			return null;
		if (start < 0 || end < start)
			return null;
		return default_encode(srcChars, start, end - start + 1);
	}

	@Deprecated
	public static byte[] default_encode(CharSequence chars) {
		return tobytes_optimized(chars);
	}

	@Deprecated
	public static byte[] default_encode(CharSequence chars, int index) {
		if (chars == null)
			return null;
		return default_encode(chars, index, chars.length() - index);
	}

	@Deprecated
	public static byte[] default_encode(CharSequence chars, int index, int length) {
		if (chars == null)
			return null;  
		return default_encode(chars.subSequence(index, Math.min(chars.length(), index + length)));
	} 

	@Deprecated
	public static byte[] default_encode(CharSequence chars, int index,  int length, String charsetName) { 
		if (chars == null)
			return null; 
		return default_encode(chars.subSequence(index, Math.min(chars.length(), index + length)), charsetName);
	}

	@Deprecated
	public static byte[] default_encode(CharSequence chars, int index, String charsetName) {
		if (chars == null)
			return null;
		return default_encode(chars, index, chars.length() - index, charsetName);
	}

	@Deprecated
	public static byte[] default_encode(CharSequence chars, String charsetName) {
		if (chars == null)
			return null;
		try {
			return chars.toString().getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
		}
		return chars.toString().getBytes();
	}

	@Deprecated
	public static byte[] default_encode_se(CharSequence chars, int start, int end) {
		if (chars == null) 
			return null; 
		if (start < 0 || end < start || start >= chars.length())
			return null;
		return default_encode(chars.subSequence(start, Math.min(chars.length(), end + 1)));
	}

	@Deprecated
	public static byte[] default_encode_se(CharSequence chars, int start, int end,
			String charsetName) {
		if (chars == null) 
			return null; 
		if (start < 0 || end < start || start >= chars.length())
			return null;
		return default_encode(chars.subSequence(start, Math.min(chars.length(), end + 1)), charsetName);
	}

	@Deprecated
	public static boolean empty(char[] bytes) {
		return bytes == null || bytes.length == 0;
	}

	@Deprecated
	public static boolean empty(CharSequence chars) {
		return chars == null || chars.length() == 0;
	}

	@Deprecated
	public static boolean is_must_trim(byte[] bytes, int index) {
		return is_must_trim(bytes[index]);
	}

	@Deprecated
	public static boolean is_must_trim(byte ch) {
		return (ch == 0 || ch == 32 || ch == 9 || ch == 10 || ch == 13);
	}

	@Deprecated
	public static boolean is_must_trim(char[] bytes, int index) {
		return is_must_trim(bytes[index]);
	}

	@Deprecated
	public static boolean is_must_trim(char ch) {
		return (ch == 0 || ch == 32 || ch == 9 || ch == 10 || ch == 13);
	}

	@Deprecated
	public static boolean is_must_trim(CharSequence chars, int index) {
		return is_must_trim(chars.charAt(index));
	}

	@Deprecated
	public static boolean is_number(byte[] bytes) {
		if (bytes == null)
			return false;
		for (byte v : bytes) {
			if ((v < '0' || v > '9') && (v != ' '))
				return false;
		}
		return true;
	}

	@Deprecated
	public static boolean is_number(CharSequence chars) {
		return is_number(tochars(chars));
	}

	@Deprecated
	public static boolean is_number(char[] chars) {
		if (chars == null)
			return false;
		for (char v : chars) {
			if ((v < '0' || v > '9') && (v != ' '))
				return false;
		}
		return true;
	}

	@Deprecated
	public static boolean is_numeric(byte[] bytes) {
		if (bytes == null)
			return false;
		for (byte v : bytes) {
			if ((v < '0' || v > '9') && v != '.' && v != '+' && v != '-'
					&& v != ' ')
				return false;

		}
		return true;
	}

	@Deprecated
	public static boolean is_numeric(CharSequence chars) {
		return is_numeric(tochars(chars));
	}

	@Deprecated
	public static boolean is_numeric(char[] bytes) {
		if (bytes == null)
			return false;
		for (char v : bytes) {
			if ((v < '0' || v > '9') && v != '.' && v != '+' && v != '-'
					&& v != ' ')
				return false;
		}
		return true;
	}

	@Deprecated
	public static byte[] null_trim(byte[] buffer) {
		if (buffer == null)
			return null;
		int start = -1;
		int end = -1;
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] != 0) {
				if (start == -1)
					start = i;
				end = i;
			}
		}
		if (start == -1)
			return new byte[0];
		if (start == 0 && end == buffer.length - 1)
			return buffer;
		return Arrays.copyOfRange(buffer, start, end + 1);
	}

	@Deprecated
	public static char[] null_trim(char[] buffer) {
		if (buffer == null)
			return null;
		int start = -1;
		int end = -1;
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] != 0) {
				if (start == -1)
					start = i;
				end = i;
			}
		}
		if (start == -1)
			return new char[0];
		if (start == 0 && end == buffer.length - 1)
			return buffer;
		return Arrays.copyOfRange(buffer, start, end + 1);
	}

	@Deprecated
	public static int search_trim_f(byte[] bytes) {
		if (bytes == null)
			return -1;
		return search_trim_f(bytes, 0, bytes.length);
	}

	@Deprecated
	public static int search_trim_f(byte[] bytes, int index) {
		if (bytes == null)
			return -1;
		return search_trim_f(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static int search_trim_f(byte[] bytes, int index, int length) {
		if (bytes == null || index < 0)
			return -1;
		for (int i = index, len = Math.min(bytes.length, index + length); i < len; i++)
			if (!is_must_trim((char)(0x00ff & bytes[i])))
				return i;
		return -1;
	}

	@Deprecated
	public static int search_trim_f(char[] chars) {
		if (chars == null)
			return -1;
		return search_trim_f(chars, 0, chars.length);
	}

	@Deprecated
	public static int search_trim_f(char[] chars, int index) {
		if (chars == null)
			return -1;
		return search_trim_f(chars, index, chars.length - index);
	}

	@Deprecated
	public static int search_trim_f(char[] chars, int index, int length) {
		if (chars == null || index < 0)
			return -1;
		for (int i = index, len = Math.min(chars.length, index + length); i < len; i++)
			if (!is_must_trim(chars[i]))
				return i;
		return -1;
	}

	@Deprecated
	public static int search_trim_f(CharSequence chars) {
		if (chars == null)
			return -1;
		for (int i = 0, len = chars.length(); i < len; i++)
			if (!is_must_trim(chars.charAt(i)))
				return i;
		return -1;
	}

	@Deprecated
	public static int search_trim_f(CharSequence chars, int index) {
		if (chars == null)
			return -1;
		return search_trim_f(chars.toString().toCharArray(), index);
	}

	@Deprecated
	public static int search_trim_f(CharSequence chars, int index, int length) {
		if (chars == null)
			return -1;
		return search_trim_f(chars.toString().toCharArray(), index, length);
	}  

	@Deprecated
	public static int search_trim_f_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return -1;
		if (start < 0 || end < start)
			return -1;
		return search_trim_f(bytes, start, end - start + 1);
	}

	@Deprecated
	public static int search_trim_f_se(char[] chars, int start, int end) {
		if (chars == null)
			return -1;
		if (start < 0 || end < start)
			return -1;
		return search_trim_f(chars, start, end - start + 1);
	}

	@Deprecated
	public static int search_trim_f_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return -1;
		return search_trim_f_se(chars.toString().toCharArray(), start, end);
	}

	@Deprecated
	public static int search_trim_r(byte[] bytes) {
		if (bytes == null)
			return -1;
		return search_trim_r(bytes, 0, bytes.length);
	}

	@Deprecated
	public static int search_trim_r(byte[] bytes, int index) {
		if (bytes == null)
			return -1;
		return search_trim_r(bytes, index, bytes.length - index);
	}

	//[범위:시작] -> 끝찾기
	@Deprecated
	public static int search_trim_r(byte[] bytes, int index, int length) {
		if (bytes == null || index < 0)
			return -1;
		for (int i = Math.min(bytes.length, index + length) - 1; i >= index; i--)
			if (!is_must_trim((char)(0x00ff & bytes[i])))
				return i;
		return -1;
	}

	@Deprecated
	public static int search_trim_r(char[] chars) {
		if (chars == null)
			return -1;
		return search_trim_r(chars, 0, chars.length);
	}

	@Deprecated
	public static int search_trim_r(char[] chars, int index) {
		if (chars == null)
			return -1;
		return search_trim_r(chars, index, chars.length - index);
	}

	//[범위:시작] -> 끝찾기
	@Deprecated
	public static int search_trim_r(char[] chars, int index, int length) {
		if (chars == null || index < 0)
			return -1;
		for (int i = Math.min(chars.length, index + length) - 1; i >= index; i--)
			if (!is_must_trim(chars[i]))
				return i;
		return -1;
	}

	@Deprecated
	public static int search_trim_r(CharSequence chars) {
		if (chars == null)
			return -1;
		for (int i = chars.length() - 1; i >= 0; i--) 
			if (!is_must_trim(chars.charAt(i)))
				return i;
		return -1;
	}

	@Deprecated
	public static int search_trim_r(CharSequence chars, int index) {
		if (chars == null)
			return -1;
		return search_trim_r(chars.toString().toCharArray(), index);
	}  

	//[범위:시작] -> 끝찾기
	@Deprecated
	public static int search_trim_r(CharSequence chars, int index,	int length) {  
		if (chars == null)
			return -1;
		return search_trim_r(chars.toString().toCharArray(), index, length);
	}

	@Deprecated
	public static int search_trim_r_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return -1;
		if (start < 0 || end < start)
			return -1;
		return search_trim_r(bytes, start, end - start + 1);
	}

	//[범위:끝찾기] -> 시작
	@Deprecated
	public static int search_trim_r_se(char[] chars, int start, int end) {
		if (chars == null)
			return -1;
		if (start < 0 || end < start)
			return -1;
		return search_trim_r(chars, start, end - start + 1);
	}

	@Deprecated
	public static int search_trim_r_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return -1;
		return search_trim_r_se(chars.toString().toCharArray(), start, end);
	}

	@Deprecated
	public static String toString(byte[] bytes) {
		return toString_optimized(bytes);
	}

	@Deprecated
	public static String toString(byte[] bytes, int index) {
		return default_decode(bytes, index);
	}

	@Deprecated
	public static String toString(byte[] bytes, int index, int length) {
		return toString_optimized(bytes, index, length);
	}

	@Deprecated
	public static String toString(byte[] bytes, int index, int length, String charsetName) {
		return default_decode(bytes, index, length, charsetName);
	}

	@Deprecated
	public static String toString(byte[] bytes, int index, String charsetName) {
		return default_decode(bytes, index, charsetName);
	}

	@Deprecated
	public static String toString(byte[] bytes, String charsetName) {
		return default_decode(bytes, charsetName); 
	}

	public static String toString_optimized(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return EMPTY_STRING;
		return new String(bytes, DEFAULT_CHARSET);
	}

	public static String toString_optimized(byte[] bytes, int index, int length) {		 
		if (bytes == null || bytes.length == 0 || length <= 0)
			return EMPTY_STRING;
		if (index < 0 || index >= bytes.length)
			return EMPTY_STRING;
		int offset = Math.max(0, index);
		int size = Math.min(length, bytes.length - offset);
		if (size <= 0)
			return EMPTY_STRING; 

		return new String(bytes, offset, size, DEFAULT_CHARSET);
	}
	
	@Deprecated
	public static String toString_se(byte[] bytes, int start, int end) {
		return default_decode_se(bytes, start, end);
	}

	@Deprecated
	public static String toString_se(byte[] bytes, int start, int end,
			String charsetName) {
		return default_decode_se(bytes, start, end, charsetName);
	}

	@Deprecated
	public static String toString_trim(byte[] bytes) {
		return toString_optimized(trim(bytes));
	}

	@Deprecated
	public static String toString_trim(byte[] bytes, int index) {
		if (bytes == null)
			return EMPTY_STRING;
		return toString_trim(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static String toString_trim(byte[] bytes, int index, int length) {
		return toString_optimized(trim(bytes, index, length));
	} 

	@Deprecated
	public static String toString_trim(byte[] bytes, int index, int length, String charsetName) {
		return toString(trim(bytes, index, length), charsetName);
	}

	@Deprecated
	public static String toString_trim(byte[] bytes, int index, String charsetName) {
		if (bytes == null)
			return EMPTY_STRING;
		return toString_trim(bytes, index, bytes.length - index, charsetName);
	}

	@Deprecated
	public static String toString_trim(byte[] bytes, String charsetName) {
		return toString(trim(bytes), charsetName);
	}

	@Deprecated
	public static String toString_trim_se(byte[] bytes, int start, int end) { 
		return toString_optimized(trim_se(bytes, start, end));
	}

	@Deprecated
	public static String toString_trim_se(byte[] bytes, int start, int end, String charsetName) { 
		return toString(trim_se(bytes, start, end), charsetName);
	}

	@Deprecated
	public static byte[] tobytes(char[] chars) {
		return tobytes(chars, DEFAULT_CHARSET_NAME);
	}

	@Deprecated
	public static byte[] tobytes(char[] chars, int index, int length) {
		if (chars == null)
			return null;
		return default_encode(chars, index, length);
	}

	@Deprecated
	public static byte[] tobytes(char[] chars, int index, int length, String charsetName) {
		if (chars == null)
			return null;
		return default_encode(chars, index, length, charsetName);
	}

	@Deprecated
	public static byte[] tobytes(char[] chars, String charsetName) {
		if (chars == null) {
			return null;
		}
		return default_encode(chars, charsetName);
	}

	@Deprecated
	public static byte[] tobytes(CharSequence chars) {
		return tobytes(chars, DEFAULT_CHARSET_NAME);
	}

	public static byte[] tobytes_optimized(CharSequence chars) {
		if (chars == null || chars.length() == 0)
			return null;
		return chars.toString().getBytes(DEFAULT_CHARSET);
	}

	@Deprecated
	public static byte[] tobytes(CharSequence chars, String charsetName) {
		if (chars == null) {
			return null;
		}
		return default_encode(chars, charsetName);
	}

	@Deprecated
	public static byte[] tobytes_se(char[] chars, int start, int end) {
		if (chars == null) {
			return null;
		}
		return default_encode_se(chars, start, end);
	}

	@Deprecated
	public static byte[] tobytes_se(char[] chars, int start, int end,
			String charsetName) {
		if (chars == null) {
			return null;
		}
		return default_encode_se(chars, start, end, charsetName);
	}

	@Deprecated
	public static double todouble(byte[] bytes) {
		return todouble_optimized(toString_optimized(bytes));
	}

	@Deprecated
	public static double todouble(byte[] bytes, int index) {
		if (bytes == null)
			return 0.0;
		return todouble(toString_optimized(bytes, index, bytes.length
				- index));
	}

	@Deprecated
	public static double todouble(byte[] bytes, int index, int length) {
		return todouble_optimized(toString_optimized(bytes, index, length));
	}

	@Deprecated
	public static double todouble(char[] chars) {
		if (chars == null)
			return 0.0;
		return todouble(chars, 0, chars.length);
	}

	@Deprecated
	public static double todouble(char[] chars, int index) {
		if (chars == null)
			return 0.0;
		return todouble(chars, index, chars.length - index);
	}

	@Deprecated
	public static double todouble(char[] chars, int index, int length) {
		if (chars == null)
			return 0.0;
		int end = Math.min(chars.length, index + length);
		int idx = end - 1;
		while (true) {
			if (idx < index) {
				idx = -1;
				break;
			}
			if (chars[idx] == '.') {
				break;
			}
			idx--;
		}
		if (idx < 0) {
			idx = end;
		}
		double sign = 1;
		double pow = 0.1;
		double result = 0, value;
		int i = 0;
		for (i = index; i < idx; i++) {
			if ('0' <= chars[i] && '9' >= chars[i]) {
				value = chars[i] - '0';
				result *= 10;
				result += value;
			} else if (chars[i] == ' ' || chars[i] == ',') { 
			} else if (chars[i] == '-') {
				sign = -1.0;
			} else if (chars[i] == '+') {
			} else {
				break;
			}
		}
		for (i = idx + 1; i < end; i++) {
			if ('0' <= chars[i] && '9' >= chars[i]) {
				value = chars[i] - '0';
				result += (value * pow);
				pow *= 0.1;
			} else {
				break;
			}
		}
		return result * sign;
	}

	@Deprecated
	public static double todouble(CharSequence chars) {
		return todouble_optimized(chars);
	}

	@Deprecated
	public static double todouble(CharSequence chars, int index, int length) {
		if (chars == null)
			return 0;
		return todouble_optimized(chars.subSequence(index, Math.min(chars.length(), index + length)));
	}

	public static double todouble_optimized(CharSequence chars) {
		double result = 0;
		if (chars == null || chars.length() == 0)
			return result;
		try {
			String str = chars.toString().replace(",", "").trim();
			if (str.isEmpty())
				return result;
			result = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	@Deprecated
	public static double todouble_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return 0.0;
		return todouble(bytes, start, end - start + 1);
	}

	@Deprecated
	public static double todouble_se(char[] chars, int start, int end) {
		if (chars == null)
			return 0.0;
		return todouble(chars, start, end - start + 1);
	}

	@Deprecated
	public static double todouble_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return 0.0;
		return todouble(chars, start, end - start + 1);
	}

	@Deprecated
	public static float tofloat(byte[] bytes) {
		return tofloat_optimized(toString_optimized(bytes));
	}

	@Deprecated
	public static float tofloat(byte[] bytes, int index) {
		if (bytes == null)
			return 0.0f;
		return tofloat(toString_optimized(bytes, index, bytes.length - index));
	}

	@Deprecated
	public static float tofloat(byte[] bytes, int index, int length) {
		return tofloat_optimized(toString_optimized(bytes, index, length));
	}

	@Deprecated
	public static float tofloat(char[] bytes) {
		if (bytes == null)
			return 0.0f;
		return (float) todouble(bytes, 0, bytes.length);
	}

	@Deprecated
	public static float tofloat(char[] bytes, int index) {
		if (bytes == null)
			return 0.0f;
		return (float) todouble(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static float tofloat(char[] bytes, int index, int length) {
		return (float) todouble(bytes, index, length);
	}

	@Deprecated
	public static float tofloat(CharSequence chars) {
		return tofloat_optimized(chars);
	}

	@Deprecated
	public static float tofloat(CharSequence chars, int index, int length) { 
		if (chars == null)
			return 0;
		return tofloat_optimized(chars.subSequence(index, Math.min(chars.length(), index + length)));
	}

	public static float tofloat_optimized(CharSequence chars) {
		return (float) todouble_optimized(chars);
	}

	@Deprecated
	public static float tofloat_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return 0.0f;
		return tofloat(bytes, start, end - start + 1);
	}

	@Deprecated
	public static float tofloat_se(char[] chars, int start, int end) {
		if (chars == null)
			return 0.0f;
		return tofloat(chars, start, end - start + 1);
	}

	@Deprecated
	public static float tofloat_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return 0.0f;
		return tofloat(chars, start, end - start + 1);
	}

	@Deprecated
	public static char[] tochars(CharSequence chars) {
		if (chars == null)
			return null;
		return chars.toString().toCharArray();
	}

	@Deprecated
	public static char[] tochars_utf8(byte[] srcBytes, int index, int length) {
		return toString_optimized(srcBytes, index, length).toCharArray();
	} 

	@Deprecated
	public static short toshort(byte b) {
		if (b >= '0' && b <= '9')
			return (short) (b - '0');
		return 0;
	}

	@Deprecated
	public static short toshort(byte[] bytes) {
		return toshort_optimized(toString_optimized(bytes));
	}

	@Deprecated
	public static short toshort(byte[] bytes, int index) {
		if (bytes == null) {
			return 0;
		}
		return toshort(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static short toshort(byte[] bytes, int index, int length) {
		return toshort_optimized(toString_optimized(bytes, index, length));
	}

	@Deprecated
	public static short toshort(char c) {
		if (c >= '0' && c <= '9')
			return (short) (c - '0');
		return 0;
	}

	@Deprecated
	public static short toshort(char[] bytes) {
		if (bytes == null) {
			return 0;
		}
		return toshort(bytes, 0, bytes.length);
	}

	@Deprecated
	public static short toshort(char[] bytes, int index) {
		if (bytes == null) {
			return 0;
		}
		return toshort(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static short toshort(char[] bytes, int index, int length) {
		if (bytes == null) {
			return 0;
		}
		int sign = 1;
		short result = 0;
		for (int i = index, len = Math.min(bytes.length, index + length); i < len; i++) {
			if ('0' <= bytes[i] && '9' >= bytes[i]) {
				char c = (char) (bytes[i] - '0');
				result *= 10;
				result += c;
			} else if (bytes[i] == ' ' || bytes[i] == ',') {
				continue;
			} else if (bytes[i] == '-') {
				sign = -1;
			} else if (bytes[i] == '+') {
			} else
				break;
		}
		return (short) (result * sign);
	}

	@Deprecated
	public static short toshort(CharSequence chars) {
		return toshort_optimized(chars);
	}

	@Deprecated
	public static short toshort(CharSequence chars, int index, int length) {
		if (chars == null) {
			return 0;
		}
		return toshort_optimized(chars.subSequence(index, Math.min(chars.length(), index + length)));
	}

	@Deprecated
	public static short toshort_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return 0;
		return toshort(bytes, start, end - start + 1);
	}

	@Deprecated
	public static short toshort_se(char[] bytes, int start, int end) {
		if (bytes == null) {
			return 0;
		}
		return toshort(bytes, start, end - start + 1);
	}

	@Deprecated
	public static short toshort_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return 0;
		return toshort(chars, start, end - start + 1);
	}

	public static short toshort_optimized(CharSequence chars) {
		int result = toint_optimized(chars);
		if (result > Short.MAX_VALUE)
			return Short.MAX_VALUE;
		if (result < Short.MIN_VALUE)
			return Short.MIN_VALUE;
		return (short) result;
	}

	@Deprecated
	public static char[] toutf8(byte[] srcBytes, int index, int length) {
		return tochars_utf8(srcBytes, index, length);
	}

	// ASCII번호 ->정수변환
	@Deprecated
	public static int toint(byte b) {
		if (b >= '0' && b <= '9')
			return (b - '0');
		return 0;
	}

	@Deprecated
	public static int toint(byte[] bytes) {
		return toint_optimized(toString_optimized(bytes));
	}

	@Deprecated
	public static int toint(byte[] bytes, int index) {
		if (bytes == null) {
			return -1;
		}
		return toint(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static int toint(byte[] bytes, int index, int length) {
		if (bytes == null) {
			return -1;
		}
		return toint_optimized(toString_optimized(bytes, index, length));
	}

	@Deprecated
	public static int toint(char c) {
		if (c >= '0' && c <= '9')
			return (c - '0');
		return 0;
	}

	@Deprecated
	public static int toint(char[] bytes) {
		if (bytes == null) {
			return 0;
		}
		return toint(bytes, 0, bytes.length);
	}

	@Deprecated
	public static int toint(char[] bytes, int index) {
		if (bytes == null) {
			return -1;
		}
		return toint(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static int toint(char[] bytes, int index, int length) {
		if (bytes == null) {
			return 0;
		}
		int sign = 1;
		int result = 0;
		for (int i = index, len = Math.min(bytes.length, index + length); i < len; i++) {
			if ('0' <= bytes[i] && '9' >= bytes[i]) {
				char c = (char) (bytes[i] - '0');
				result *= 10;
				result += c;
			} else if (bytes[i] == ' ' || bytes[i] == ',') {
				continue;
			} else if (bytes[i] == '-') {
				sign = -1;
			} else if (bytes[i] == '+') {
			} else
				break;
		}
		return result * sign;
	}

	@Deprecated
	public static int toint(CharSequence chars) {
		return toint_optimized(chars);
	}

	@Deprecated
	public static int toint(CharSequence chars, int index, int length) {
		if (chars == null) {
			return 0;
		}
		return toint_optimized(chars.subSequence(index, Math.min(chars.length(), index + length)));
	}

	@Deprecated
	public static int toint_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return 0;
		return toint(toString_optimized(bytes, start, end - start + 1).toCharArray());
	}

	@Deprecated
	public static int toint_se(char[] bytes, int start, int end) {
		if (bytes == null) {
			return 0;
		}
		return toint(bytes, start, end - start + 1);
	}

	@Deprecated
	public static int toint_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return 0;
		return toint(chars, start, end - start + 1);
	}

	public static int toint_optimized(CharSequence chars) {
		int returnValue = 0;
		if (chars == null || chars.length() == 0)
			return returnValue;
		try {
			String str = chars.toString().replace(",", "").trim();
			if (str.isEmpty())
				return returnValue;
			returnValue = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return returnValue;
	}

	@Deprecated
	public static long tolong(byte[] bytes) {
		return tolong_optimized(toString_optimized(bytes));
	}

	@Deprecated
	public static long tolong(byte[] bytes, int index) {
		if (bytes == null) {
			return 0;
		}
		return tolong(toString_optimized(bytes, index, bytes.length - index));
	}

	@Deprecated
	public static long tolong(byte[] bytes, int index, int length) {
		return tolong_optimized(toString_optimized(bytes, index, length));
	}

	@Deprecated
	public static long tolong(char[] bytes) {
		if (bytes == null) {
			return 0;
		}
		return tolong(bytes, 0, bytes.length);
	}

	@Deprecated
	public static long tolong(char[] bytes, int index) {
		if (bytes == null) {
			return 0;
		}
		return tolong(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static long tolong(char[] bytes, int index, int length) {
		if (bytes == null) {
			return 0;
		}
		long sign = 1;
		long result = 0;
		for (int i = index, len = Math.min(bytes.length, index + length); i < len; i++) {
			if ('0' <= bytes[i] && '9' >= bytes[i]) {
				char c = (char) (bytes[i] - '0');
				result *= 10;
				result += c;
			} else if (bytes[i] == ' ' || bytes[i] == ',') {
			} else if (bytes[i] == '-') {
				sign = -1;
			} else if (bytes[i] == '+') {
			} else
				break;
		}
		return result * sign;
	}

	@Deprecated
	public static long tolong(CharSequence chars) {
		return tolong_optimized(chars);
	}

	@Deprecated
	public static long tolong(CharSequence chars, int index, int length) {
		if (chars == null)
			return 0;
		return tolong_optimized(chars.subSequence(index, Math.min(chars.length(), index + length)));
	}

	@Deprecated
	public static long tolong_se(byte[] bytes, int start, int end) {
		if (bytes == null)
			return 0L;
		return tolong(bytes, start, end - start + 1);
	}

	@Deprecated
	public static long tolong_se(char[] bytes, int start, int end) {
		if (bytes == null) {
			return 0;
		}
		return tolong(bytes, start, end - start + 1);
	}

	@Deprecated
	public static long tolong_se(CharSequence chars, int start, int end) {
		if (chars == null)
			return 0;
		return tolong(chars, start, end - start + 1);
	}

	public static long tolong_optimized(CharSequence chars) {
		long returnValue = 0;
		if (chars == null || chars.length() == 0)
			return returnValue;
		try {
			String str = chars.toString().replace(",", "").trim();
			if (str.isEmpty())
				return returnValue;
			returnValue = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return returnValue;
	}

	@Deprecated
	public static byte[] trim(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		int start = search_trim_f(bytes);
		if (start == -1)
			return new byte[0];
		int end = search_trim_r(bytes);
		if (start == 0 && end == bytes.length - 1)
			return bytes;
		return Arrays.copyOfRange(bytes, start, end + 1);
	}

	@Deprecated
	public static byte[] trim(byte[] bytes, int index) {
		if (bytes == null) {
			return null;
		}
		return trim(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static byte[] trim(byte[] bytes, int index, int length) {
		if (bytes == null) {
			return null;
		}
		int min = search_trim_f(bytes, index, length);
		if (min == -1) {
			return new byte[0];
		}
		int max = search_trim_r(bytes, index, length);
		return Arrays.copyOfRange(bytes, min, max + 1);
	}

	@Deprecated
	public static char[] trim(char[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		int start = search_trim_f(bytes);
		if (start == -1)
			return new char[0];
		int end = search_trim_r(bytes);
		if (start == 0 && end == bytes.length - 1)
			return bytes;
		return Arrays.copyOfRange(bytes, start, end + 1);
	}

	@Deprecated
	public static char[] trim(char[] bytes, int index) {
		if (bytes == null) {
			return null;
		}
		return trim(bytes, index, bytes.length - index);
	}

	@Deprecated
	public static char[] trim(char[] bytes, int index, int length) {
		if (bytes == null) {
			return null;
		}
		int min = search_trim_f(bytes, index, length);
		if (min == -1) {
			return new char[0];
		}
		int max = search_trim_r(bytes, index, length);
		return Arrays.copyOfRange(bytes, min, max + 1);
	}

	public static String trim_optimized(String str) {
		if (str == null || str.isEmpty())
			return EMPTY_STRING;
		int length = str.length();
		int start = 0;
		while (start < length && isWhitespaceChar(str.charAt(start)))
			start++;
		int last = length - 1;
		int end = last;
		while (end > start && isWhitespaceChar(str.charAt(end)))
			end--;
		if (start > end)
			return EMPTY_STRING;
		if (start == 0 && end == last)
			return str;
		return str.substring(start, end + 1);
	}

	@Deprecated
	public static char[] trim_l(char[] buffer) {
		if (buffer == null)
			return null;
		int start = search_trim_f(buffer);
		if (start == -1)
			return new char[0];
		if (start == 0)
			return buffer;
		return Arrays.copyOfRange(buffer, start, buffer.length);
	}

	@Deprecated
	public static byte[] trim_l(byte[] buffer) {
		if (buffer == null)
			return null;
		int start = search_trim_f(buffer);
		if (start == -1)
			return new byte[0];
		if (start == 0)
			return buffer;
		return Arrays.copyOfRange(buffer, start, buffer.length);
	}

	@Deprecated
	public static byte[] trim_r(byte[] buffer) {
		if (buffer == null)
			return null;
		int end = search_trim_r(buffer);
		if (end == -1)
			return new byte[0];
		if (end == buffer.length - 1)
			return buffer;
		return Arrays.copyOfRange(buffer, 0, end + 1);
	}

	@Deprecated
	public static char[] trim_r(char[] buffer) {
		if (buffer == null)
			return null;
		int end = search_trim_r(buffer);
		if (end == -1)
			return new char[0];
		if (end == buffer.length - 1)
			return buffer;
		return Arrays.copyOfRange(buffer, 0, end + 1);
	}

	@Deprecated
	public static byte[] trim_se(byte[] srcBytes, int start, int end) {
		if (srcBytes == null)
			return null;
		return trim(srcBytes, start, end - start + 1);
	}

	@Deprecated
	public static char[] trim_se(char[] srcChars, int start, int end) {
		if (srcChars == null) {
			return null;
		}
		return trim(srcChars, start, end - start + 1);
	}

	@Deprecated
	public static int trim_length(byte[] bytes) {
		if (bytes == null)
			return 0;
		int start = search_trim_f(bytes);
		if (start == -1)
			return 0;
		int end = search_trim_r(bytes);
		return end - start + 1;
	}

	@Deprecated
	public static int trim_length(char[] bytes) {
		if (bytes == null)
			return 0;
		int start = search_trim_f(bytes);
		if (start == -1)
			return 0;
		int end = search_trim_r(bytes);
		return end - start + 1;
	}

	@Deprecated
	public static int trim_length(CharSequence chars) {
		if (chars == null)
			return 0;
		int start = search_trim_f(chars);
		if (start == -1)
			return 0;
		int end = search_trim_r(chars);
		return end - start + 1;
	}

}
