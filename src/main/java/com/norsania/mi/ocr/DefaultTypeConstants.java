package com.norsania.mi.ocr;

/**
 * 항목유형 상수 정의
 */
public interface DefaultTypeConstants {
	/**
	 * Default item type; -1 stored as a short.
	 */
	public static final short type = -1;
}
