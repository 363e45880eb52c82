package com.norsania.mi.ocr;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UnicodeEscapeDecoder {

  private static final Pattern UNICODE_ESCAPE_PATTERN = Pattern
      .compile("\\\\u[0-9a-fA-F]{4}"); // A Unicode escape sequence consists of 6 characters in the range
  // \u0000 to \uffff.
  // For example, ‘\u03b2’ represents the Greek lowercase beta character.

  // unescapeUnicode("\\\\\\u4f54"); -> "\\\\佔"
  public static String unescapeUnicode(String string) {
    if (!TextUtils.isEmpty(string)) {
      Matcher matcher = UNICODE_ESCAPE_PATTERN.matcher(string);
      StringBuilder stringBuilder = null;
      int lastMatchedEnd = 0;
      while (matcher.find()) {
        if (stringBuilder == null) {
          stringBuilder = new StringBuilder();
        }
        int startIndex = matcher.start();

        int leadingBackslashCount = 0;
        while (startIndex - 1 - leadingBackslashCount >= 0 && string.charAt(
            startIndex - 1 - leadingBackslashCount) == '\\') {
          leadingBackslashCount++;
        }

        // an odd number of leading backslashes escapes the match's own backslash
        if (leadingBackslashCount % 2 != 0) {
          continue;
        } else {
          int unicodeValue = Integer.parseInt(matcher.group().substring(2), 16);
          stringBuilder.append(string, lastMatchedEnd, matcher.start());
          if (unicodeValue == (int) '\\') {
            stringBuilder.append("\\\\"); // special case for escaped char
          } else {
            stringBuilder.append(Character.toChars(unicodeValue));
          }
          lastMatchedEnd = matcher.end();
        }
      }

      if (stringBuilder != null) {
        if (lastMatchedEnd < matcher.regionEnd()) {
          stringBuilder.append(string, lastMatchedEnd, matcher.regionEnd());
        }
        string = stringBuilder.toString();
      }
    }
    return string;
  }
}
