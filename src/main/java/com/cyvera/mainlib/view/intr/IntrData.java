/*
 * Holds one process-wide set of 43 string settings in a static array, each slot addressed by an
 * index constant. initData fills every slot with defaults. The setData overloads store ints and
 * booleans as text, and the getters convert that text back. getStrData joins all slots into one
 * comma-separated line. Flags use "1" and "0".
 */
package com.cyvera.mainlib.view.intr;

public class IntrData {
	/**
	 * These are indexes into m_arrData. Slot 0 belongs to USECOLOR, declared further down, and the
	 * highest index is 42 (USEHEADER).
	 */
	public static int SINGLELINE = 1;
	public static int ADDPOS = 2;
	public static int NAME = 3;
	public static int CURRENT = 4;
	public static int UPDOWN = 5;
	public static int UPDOWNPER = 6;
	public static int YAMOUNT = 7; 
	public static int TRADEMONEY = 8;
	public static int SELLHOGA = 9;
	public static int BUYHOGA = 10;
	public static int SELLLEFT = 11;
	public static int BUYLEFT = 12;
	public static int TSELLLEFT = 13;
	public static int TBUYLEFT  = 14;
	public static int OPEN = 15;
	public static int OPENHEIGHT = 16;
	public static int OPENPER = 17;
	public static int HIGH = 18;
	public static int HIGHHEIGHT = 19;
	public static int HIGHPER = 20;
	public static int LOW = 21;
	public static int LOWHEIGHT = 22;
	public static int LOWPER = 23;
	public static int FSELL = 24;
	public static int PER = 25;
	public static int SHOWMONEY = 26;
	public static int DEPOSITPER = 27;
	public static int TOTALAMOUT = 28;
	public static int FRATE = 29;
	public static int FBUY = 30;
	public static int FTOTAL = 31;
	public static int AVG = 32;
	public static int VOLUMN = 33;
	public static int PRICE = 34;
	public static int BENEFIT = 35;
	public static int BRATE = 36;
	public static int MOVE = 37;
	public static int FOREIGN_ENTER_USE = 38;	// 외국계 창구 사용 여부
	public static int FOREIGN_ENTER_MARKET = 39;	// 외국계 창구 대상 시장
	public static int FOREIGN_ENTER_TRADE_TYPE = 40;	// 외국계 창구 매매 구분
	public static int FOREIGN_ENTER_MIN_QTY = 41;	// 외국계 창구 수량
	public static int USEHEADER = 42;
	
	public static int USE_COLUMN_COUNT = 29;

	
	public static int USECOLOR = 0;
	
	/**
	 * DATA_LEN sizes m_arrData when the class loads and bounds the loop in getStrData, so it must
	 * stay one above the highest index.
	 */
	public static int DATA_LEN = 43;
	
	public static String FILE_URL = "user/";
	public static String FILE_NAME = "UserIntrSetting.dat";
	public static String FILE_NAME_GTS = "UserIntrGTSSetting.dat";
	
	/**
	 * Each slot is null until initData or setData assigns it.
	 */
	static String[] m_arrData = new String[IntrData.DATA_LEN];//문자열 배열
	
	public static String getData_String(int pos)
	{
		// Returns the raw slot, which is null before initData. An index outside 0 to 42 throws
		// ArrayIndexOutOfBoundsException.
		return m_arrData[pos];
	}
	public static Integer getData_Integer(int pos)
	{
		if(m_arrData == null)
			return 0;
		if(m_arrData[pos] == null)
			return 0;
		if(m_arrData[pos].isEmpty())
			return 0;
		// The literal text "null" counts as missing, because getStrData writes unset slots that
		// way.
		if(m_arrData[pos].equalsIgnoreCase("null"))
			return 0;
		
		// Any other text must be a decimal integer, or Integer.valueOf throws
		// NumberFormatException; the "전체" default of FOREIGN_ENTER_MARKET would throw.
		return Integer.valueOf(m_arrData[pos]);
	}
	public static boolean getData_boolean(int pos)
	{
		if(m_arrData == null)
			return false;
		if(m_arrData[pos] == null)
			return false;
		if(m_arrData[pos].length() <= 0)
			return false;
		if(m_arrData[pos].equalsIgnoreCase("0"))
			return false;
		
		// Any non-empty text other than "0" counts as true, including "null" and non-numeric text.
		return true;
	}
	
	public static void setData(int pos,int data)
	{
		m_arrData[pos]  = ""+data;
	}
	public static void setData(int pos,CharSequence data)
	{
		// A null argument throws NullPointerException from toString.
		m_arrData[pos]  = data.toString();
	}
	
	public static void setData(int pos,boolean data)
	{
		if(data)
			m_arrData[pos]  = "1";
		else
			m_arrData[pos]  = "0";
	}
	
	public static String getStrData()
	{
		String strData = "";
		for(int i = 0; i < IntrData.DATA_LEN; i++)
		{
			// Concatenating a null slot appends the text "null", so before initData the result is
			// 43 "null" fields joined by 42 commas.
			strData += m_arrData[i];
			
			if(i < IntrData.DATA_LEN - 1)
				strData += ",";
		}
		return strData;
	}
	
	public static void initData()
	{
		//5
		IntrData.m_arrData[IntrData.USECOLOR] = "0";
		
		// Together with the USECOLOR line above, these lines assign all 43 slots from 0 to 42, so
		// no slot is null after initData.
		IntrData.m_arrData[IntrData.SINGLELINE] = "0";
		IntrData.m_arrData[IntrData.ADDPOS] = "최하단";
		IntrData.m_arrData[IntrData.NAME] = "1";
		IntrData.m_arrData[IntrData.CURRENT] = "1";
		//12
		IntrData.m_arrData[IntrData.UPDOWN] = "1";
		IntrData.m_arrData[IntrData.UPDOWNPER] = "1";
		IntrData.m_arrData[IntrData.YAMOUNT] = "1";
		IntrData.m_arrData[IntrData.TRADEMONEY] = "1";
		IntrData.m_arrData[IntrData.SELLHOGA] = "1";
		IntrData.m_arrData[IntrData.BUYHOGA] = "1";
		IntrData.m_arrData[IntrData.SELLLEFT] = "1";
		IntrData.m_arrData[IntrData.BUYLEFT] = "1";
		IntrData.m_arrData[IntrData.TSELLLEFT] = "0";
		IntrData.m_arrData[IntrData.TBUYLEFT] = "0";
		IntrData.m_arrData[IntrData.OPEN] = "0";
		IntrData.m_arrData[IntrData.OPENHEIGHT] = "0";
		
		IntrData.m_arrData[IntrData.OPENPER] = "0";
		IntrData.m_arrData[IntrData.HIGH] = "0";
		IntrData.m_arrData[IntrData.HIGHHEIGHT] = "0";
		IntrData.m_arrData[IntrData.HIGHPER] = "0";
		IntrData.m_arrData[IntrData.LOW] = "0";
		IntrData.m_arrData[IntrData.LOWHEIGHT] = "0";
		IntrData.m_arrData[IntrData.LOWPER] = "0";
		IntrData.m_arrData[IntrData.FSELL] = "0";
		IntrData.m_arrData[IntrData.PER] = "0";
		IntrData.m_arrData[IntrData.SHOWMONEY] = "0";
		IntrData.m_arrData[IntrData.DEPOSITPER] = "0";
		IntrData.m_arrData[IntrData.TOTALAMOUT] = "0";
		IntrData.m_arrData[IntrData.FRATE] = "0";
		IntrData.m_arrData[IntrData.FBUY] = "0";
		IntrData.m_arrData[IntrData.FTOTAL] = "0";
		IntrData.m_arrData[IntrData.AVG] = "0";
		
		IntrData.m_arrData[IntrData.VOLUMN] = "0";
		IntrData.m_arrData[IntrData.PRICE] = "0";
		IntrData.m_arrData[IntrData.BENEFIT] = "0";
		IntrData.m_arrData[IntrData.BRATE] = "0";
		
		IntrData.m_arrData[IntrData.MOVE] = "1";
		
		IntrData.m_arrData[IntrData.FOREIGN_ENTER_USE] = "0";
		IntrData.m_arrData[IntrData.FOREIGN_ENTER_MARKET] = "전체";
		IntrData.m_arrData[IntrData.FOREIGN_ENTER_TRADE_TYPE] = "전체";
		IntrData.m_arrData[IntrData.FOREIGN_ENTER_MIN_QTY] = "500";
		
		IntrData.m_arrData[IntrData.USEHEADER] = "0";
	}
}
