package com.cyvera.mainlib.view.ticker;

import com.norsania.mi.ocr.AppConfig;

import java.util.ArrayList;

public class TickerConfig2 {
	/**
	 * Item types run from 0 to 5, and TICKER_ITEMTYPE_MAX is their count. The names in
	 * m_arrayTickerName are indexed by these values, so the two must stay in the same order.
	 */
	public static final int TICKER_ITEMTYPE_JISU = 0,
			TICKER_ITEMTYPE_OSJISU = 1, TICKER_ITEMTYPE_EXCHANGE = 2,
			TICKER_ITEMTYPE_TUJAJA = 3, TICKER_ITEMTYPE_PROGRAM = 4,
			TICKER_ITEMTYPE_NEWS = 5, TICKER_ITEMTYPE_MAX = 6,
			TICKER_ITEMTYPE_NONE = -1;

	public static final String TICKER_ITEMID_NEWS = "nw_nws",
			TICKER_BCCODE_NEWS = "n9";

	public static final String[] m_arrayTickerName = { "지수", "해외지수", "환율",
			"투자자별", "프로그램", "뉴스" };

	/**
	 * getTickerNewsConfig matches against the three category fields, and an empty string means any
	 * value at that level. With empty category 3, an entry matches on categories 1 and 2 only.
	 */
	public static final TickerNewsConfig[] m_arrayTickerNewsConfig = new TickerNewsConfig[] {
			new TickerNewsConfig("mugsihwang", "mug 시황", "1", "", "", true),
			new TickerNewsConfig("mugreport", "mug 리포트", "4", "", "", true),
			new TickerNewsConfig("gongsi", "공시", "2", "", "", true),
			new TickerNewsConfig("edaily", "이데일리", "3", "F04", "", true),
			new TickerNewsConfig("moneytoday", "머니투데이", "3", "F05", "", true),
			new TickerNewsConfig("yunhap", "연합뉴스", "3", "F06", "", true),
			new TickerNewsConfig("hankyung", "한경닷컴", "3", "F13", "", true),
			new TickerNewsConfig("infostock", "인포스탁", "3", "F07", "", true),
			new TickerNewsConfig("asiaeco", "아시아경제", "3", "F19", "", true),			
			new TickerNewsConfig("newsfim", "뉴스핌", "3", "F20", "", true),
			new TickerNewsConfig("financial", "파이낸셜", "3", "F21", "", true),
			new TickerNewsConfig("etoday", "이투데이", "3", "F22", "", true),
			new TickerNewsConfig("herald", "헤럴드경제", "3", "F23", "", true),
			new TickerNewsConfig("chosun", "조선경제", "3", "F28", "", true),
			new TickerNewsConfig("seoul", "서울경제", "3", "F32", "", true)
	};

	/**
	 * Stays empty until initTickerDataConfig fills it, and the lookups return their not-found
	 * values before then.
	 */
	public static final ArrayList<TickerItemConfig> m_arrayTickerDataConfig = new ArrayList<TickerItemConfig>();

	/**
	 * Returns _code unchanged, so the caller gets back the same reference.
	 */
	public static String getMatchingBcCode(String _code) {
		String strRet = "";

		strRet = _code;

		return strRet;
	}

	/**
	 * Each lookup by id below scans the list in insertion order and returns the first entry whose
	 * id equals _id. When nothing matches, it returns an empty string; getTickerDataConfig returns
	 * null and getTickerItemType returns TICKER_ITEMTYPE_NONE. A null _id never
	 * matches, because it is passed to equals rather than called on.
	 */
	public static String getTickerBcCode(String _id) {
		String strRet = "";
		for (int nCnt = 0; nCnt < m_arrayTickerDataConfig.size(); nCnt++) {
			if (m_arrayTickerDataConfig.get(nCnt).m_strItemId.equals(_id)) {
				strRet = m_arrayTickerDataConfig.get(nCnt).m_strBcCode;
				break;
			}
		}

		return strRet;
	}

	public static TickerItemConfig getTickerDataConfig(String _id) {
		TickerItemConfig itemRet = null;
		for (int nCnt = 0; nCnt < m_arrayTickerDataConfig.size(); nCnt++) {
			if (m_arrayTickerDataConfig.get(nCnt).m_strItemId.equals(_id)) {
				itemRet = m_arrayTickerDataConfig.get(nCnt);
				break;
			}
		}

		return itemRet;
	}

	public static String getTickerDispName(String _id) {
		String strRet = "";
		for (int nCnt = 0; nCnt < m_arrayTickerDataConfig.size(); nCnt++) {
			if (m_arrayTickerDataConfig.get(nCnt).m_strItemId.equals(_id)) {
				strRet = m_arrayTickerDataConfig.get(nCnt).m_strDispName;
				break;
			}
		}

		return strRet;
	}

	public static String[] getTickerItemIdArray() {
		// Sized one short of the list, so the last entry added by initTickerDataConfig (the news
		// item) gets no config key. This relies on news being added last; with an empty list the
		// size is -1 and this throws NegativeArraySizeException.
		String[] saRet = new String[m_arrayTickerDataConfig.size() - 1];
		for (int nCnt = 0; nCnt < (m_arrayTickerDataConfig.size() - 1); nCnt++) {
			saRet[nCnt] = m_arrayTickerDataConfig.get(nCnt).m_strConfigKey;
		}

		return saRet;
	}

	public static String getTickerItemName(String _id) {
		String strRet = "";
		for (int nCnt = 0; nCnt < m_arrayTickerDataConfig.size(); nCnt++) {
			if (m_arrayTickerDataConfig.get(nCnt).m_strItemId.equals(_id)) {
				strRet = m_arrayTickerDataConfig.get(nCnt).m_strItemName;
				break;
			}
		}

		return strRet;
	}

	public static int getTickerItemType(String _id) {
		int nRet = TICKER_ITEMTYPE_NONE;
		for (int nCnt = 0; nCnt < m_arrayTickerDataConfig.size(); nCnt++) {
			if (m_arrayTickerDataConfig.get(nCnt).m_strItemId.equals(_id)) {
				nRet = m_arrayTickerDataConfig.get(nCnt).m_nItemType;
				break;
			}
		}

		return nRet;
	}

	public static TickerNewsConfig getTickerNewsConfig(String _cate1,
			String _cate2, String _cate3) {
		TickerNewsConfig newsRet = null;

		// Entries are checked in array order and the first match wins. An entry with empty
		// m_strCate2 matches on category 1 alone, so it must come before any entry sharing its
		// category 1 with a more specific category 2.
		for (int nCnt = 0; nCnt < m_arrayTickerNewsConfig.length; nCnt++) {
			newsRet = m_arrayTickerNewsConfig[nCnt];
			if (newsRet.m_strCate1.equals(_cate1)) {
				if (newsRet.m_strCate2.equals("")) {
					// category1로 매칭하는 경우
					break;
				}
				else if (newsRet.m_strCate2.equals(_cate2)) {
					if (newsRet.m_strCate3.equals("")) {
						// category1 category2로 매칭하는 경우
						break;
					}
					else if (newsRet.m_strCate3.equals(_cate3)) {
						// category1 category2 category3로 매칭하는경우
						break;
					}
				}
			}
			// Reached only when the entry did not match. Clearing it here keeps the method
			// returning null rather than the last entry checked when nothing matches.
			newsRet = null;
		}
		return newsRet;
	}

	/**
	 * Keeps the order of m_arrayTickerNewsConfig, one id per entry.
	 */
	public static String[] getTickerNewsIdArray() {
		String[] saRet = new String[m_arrayTickerNewsConfig.length];
		for (int nCnt = 0; nCnt < m_arrayTickerNewsConfig.length; nCnt++) {
			saRet[nCnt] = m_arrayTickerNewsConfig[nCnt].m_strNewsId;
		}

		return saRet;
	}

	public static String getTickerTrCode(String _id) {
		String strRet = "";
		for (int nCnt = 0; nCnt < m_arrayTickerDataConfig.size(); nCnt++) {
			if (m_arrayTickerDataConfig.get(nCnt).m_strItemId.equals(_id)) {
				strRet = m_arrayTickerDataConfig.get(nCnt).m_strTrCode;
				break;
			}
		}

		return strRet;
	}

	/**
	 * Appends without clearing, so calling this twice duplicates every entry. The lookups by id
	 * stop at the first match, so only the first copy is seen. The branch on AppConfig.isATS()
	 * changes only the TR codes of the investor and program items; ids, order and count stay the
	 * same in both branches, so the news item is always last.
	 */
	public static void initTickerDataConfig() {
		m_arrayTickerDataConfig.add(new TickerItemConfig("js_ksp",
				TICKER_ITEMTYPE_JISU, "코스피", "코스피", "KGG01P",
				"IVOETCREQ07", "uJ", 6, "kospi", true));
		m_arrayTickerDataConfig.add(new TickerItemConfig("js_ksq",
				TICKER_ITEMTYPE_JISU, "코스닥", "코스닥", "QGG01P",
				"IVOETCREQ07", "uJ", 6, "kosdaq", true));
		m_arrayTickerDataConfig.add(new TickerItemConfig("js_kp2",
				TICKER_ITEMTYPE_JISU, "코스피200", "K200", "K2G01P",
				"IVOETCREQ07", "uJ", 6, "kospi200", false));
		m_arrayTickerDataConfig.add(new TickerItemConfig("js_fut",
				TICKER_ITEMTYPE_JISU, "선물", "선물", "1106",
				"IVOETCREQ07", "f8", 8, "futures", false));
		m_arrayTickerDataConfig.add(new TickerItemConfig("os_spf",
				TICKER_ITEMTYPE_OSJISU, "S&P선물", "S&P선물", "ESFG",
				"IVOGLZREQ04", "n6", 12, "snp", false));
		m_arrayTickerDataConfig.add(new TickerItemConfig("os_nke",
				TICKER_ITEMTYPE_OSJISU, "니케이", "니케이", "N225",
				"IVOGLZREQ04", "n6", 12, "nikkei", true));
		m_arrayTickerDataConfig.add(new TickerItemConfig("os_shj",
				TICKER_ITEMTYPE_OSJISU, "상해종합", "상해종합", "SHANG",
				"IVOGLZREQ04", "n6", 12, "sanghae", true));
		m_arrayTickerDataConfig.add(new TickerItemConfig("os_hkh",
				TICKER_ITEMTYPE_OSJISU, "홍콩H", "홍콩H", "HSCE",
				"IVOGLZREQ04", "n6", 12, "hongkongh", false));
		m_arrayTickerDataConfig.add(new TickerItemConfig("ex_kor",
				TICKER_ITEMTYPE_EXCHANGE, "원/달러", "원/달러", "EXKRW",
				"IVOETCREQ07", "n6", 12, "wondollar", false));
		m_arrayTickerDataConfig.add(new TickerItemConfig("ex_jpn",
				TICKER_ITEMTYPE_EXCHANGE, "엔/달러", "엔/달러", "EXJPY",
				"IVOETCREQ07", "n6", 12, "yendollar", false));
		if (AppConfig.isATS()) {
			m_arrayTickerDataConfig.add(new TickerItemConfig("tj_ksp",
					TICKER_ITEMTYPE_TUJAJA, "투자자(코스피)", "코스피", "TKSP",
					"IVMUUJREQ01", "t6", 0,
					"tujajakospi", true));
			m_arrayTickerDataConfig.add(new TickerItemConfig("tj_ksq",
					TICKER_ITEMTYPE_TUJAJA, "투자자(코스닥)", "코스닥", "TKDQ",
					"IVMUUJREQ01", "t7", 0,
					"tujajakosdaq", false));
			m_arrayTickerDataConfig.add(new TickerItemConfig("tj_fut",
					TICKER_ITEMTYPE_TUJAJA, "투자자(선물)", "선물", "TFUT",
					"IVMUUJREQ01", "t3", 0,
					"tujajafutures", false));
			m_arrayTickerDataConfig.add(new TickerItemConfig("pg_ksp",
					TICKER_ITEMTYPE_PROGRAM, "프로그램 매매", "프로그램", "1",
					"IVOUGMMAL01", "c6", 1, "program",
					true));
		}
		else {
			m_arrayTickerDataConfig.add(new TickerItemConfig("tj_ksp",
					TICKER_ITEMTYPE_TUJAJA, "투자자(코스피)", "코스피", "TKSP",
					"IVMTUJREQ01", "t6", 0, "tujajakospi",
					true));
			m_arrayTickerDataConfig.add(new TickerItemConfig("tj_ksq",
					TICKER_ITEMTYPE_TUJAJA, "투자자(코스닥)", "코스닥", "TKDQ",
					"IVMTUJREQ01", "t7", 0, "tujajakosdaq",
					false));
			m_arrayTickerDataConfig.add(new TickerItemConfig("tj_fut",
					TICKER_ITEMTYPE_TUJAJA, "투자자(선물)", "선물", "TFUT",
					"IVMTUJREQ01", "t3", 0, "tujajafutures",
					false));
			m_arrayTickerDataConfig.add(new TickerItemConfig("pg_ksp",
					TICKER_ITEMTYPE_PROGRAM, "프로그램 매매", "프로그램", "1",
					"IVOPGMMAL01", "c6", 1, "program",
					true));
		}
		// Must stay the last add, since getTickerItemIdArray skips the final entry. Its TR code
		// and config key are empty.
		m_arrayTickerDataConfig.add(new TickerItemConfig(TICKER_ITEMID_NEWS,
				TICKER_ITEMTYPE_NEWS, "뉴스", "뉴스", "NEWS", "",
				TICKER_BCCODE_NEWS, 0, "", false));
	}

	public static class TickerItemConfig {
		public String m_strItemId;
		public int m_nItemType;
		public String m_strItemName;
		public String m_strDispName; // short 표시 이름
		public String m_strItemCode;
		public String m_strTrCode;
		public String m_strBcCode;
		public int m_nBcKeyLength;
		public String m_strConfigKey;
		public boolean m_isDefault;

		public TickerItemConfig(String _id, int _type, String _name,
				String _disp, String _code, String _trcode, String _bccode,
				int _length, String _config, boolean _default) {
			m_strItemId = _id;
			m_nItemType = _type;
			m_strItemName = _name;
			m_strDispName = _disp;
			m_strItemCode = _code;
			m_strTrCode = _trcode;
			m_strBcCode = _bccode;
			m_nBcKeyLength = _length;
			m_strConfigKey = _config;
			m_isDefault = _default;
		}

		/**
		 * Nulls the strings but keeps the numbers and the flag. A cleared item stored in the list
		 * would make the lookups by id throw a NullPointerException when they reach it.
		 */
		public void clearData() {
			m_strItemId = null;
			m_strItemName = null;
			m_strDispName = null;
			m_strItemCode = null;
			m_strTrCode = null;
			m_strBcCode = null;
			m_strConfigKey = null;
		}
	}

	public static class TickerNewsConfig {
		public String m_strNewsId;
		public String m_strNewsSource;
		public String m_strCate1;
		public String m_strCate2;
		public String m_strCate3;
		public boolean m_isDefault;

		public TickerNewsConfig(String _newsId, String _newsSrc,
				String _cate1, String _cate2, String _cate3, boolean _default) {
			m_strNewsId = _newsId;
			m_strNewsSource = _newsSrc;
			m_strCate1 = _cate1;
			m_strCate2 = _cate2;
			m_strCate3 = _cate3;
			m_isDefault = _default;
		}

		/**
		 * After this call, getTickerNewsConfig throws when it reaches this entry, because
		 * m_strCate1 is null.
		 */
		public void clearData() {
			m_strNewsId = null;
			m_strNewsSource = null;
			m_strCate3 = null;
			m_strCate2 = null;
			m_strCate1 = null;
		}

	}
}
