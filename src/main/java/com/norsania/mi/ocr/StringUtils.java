package com.norsania.mi.ocr;

/**
 * The same checks as {@link StringUtils2}, under the name some callers use.
 */
public class StringUtils extends StringUtils2 {
}
