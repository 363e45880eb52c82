package com.cyvera.mainlib.form.CodeSearch;

import com.norsania.mi.ocr.AppUtil2;

public class CodeSearchDefine {

	/**
	 * Pixel sizes are scaled from design units once, when the class loads.
	 */
	public static final int SECTION_HEIGHT = AppUtil2.calcResize(44, 0);		// 종목리스트 섹션 높이
	public static final int STOCK_ITEM_HEIGHT = AppUtil2.calcResize(54, 0);	// 종목리스트 아이템 높이
	public static final int INDEX_WIDTH = AppUtil2.calcResize(38, 1);			// 인덱스 사이드 너비

	public static final int NUMBER_BEGIN_UNICODE	= 48;   // 0
	public static final int NUMBER_END_UNICODE		= 57;   // 9
	public static final int ALPHABET_BEGIN_UNICODE	= 65;   // A
	public static final int ALPHABET_END_UNICODE	= 90;   // Z

	/**
	 * Precomposed Hangul syllables span this range, 11172 characters in all.
	 */
	public static final int HANGUL_BEGIN_UNICODE	= 44032;   // 가
	public static final int HANGUL_END_UNICODE		= 55203;   // 힣
	/**
	 * Example: the syllable at 44032 + 588 starts the second initial consonant group.
	 */
	public static final int HANGUL_BASE_UNIT	= 588;   // 각자음 마다 갖는 글자 개수(21*28)

}
