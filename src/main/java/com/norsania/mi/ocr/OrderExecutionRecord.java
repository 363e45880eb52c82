/*
 * Holds one alarm record for an order as raw string fields, tagged by m_nChegyulType as one of
 * three kinds, and turns those fields into display text: grouped quantities and prices, a dashed
 * account number, a sound id and status messages. Each text method branches first on
 * m_nChegyulType, then on m_strMaemaeGubun, m_strJungjungGubun, m_strRejectGubun or m_strOrderCd,
 * and returns an empty string when no branch matches. Price formatting depends on isFutureOption,
 * which, like isValidMarket, consults ItemMaster for some item codes. isValidMarket also rewrites
 * a 4- or 8-character m_strItemCode into a full code, so later calls can give different results
 * depending on whether it ran first.
 */
package com.norsania.mi.ocr;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * All fields are public and filled from outside; the string fields start as empty strings so that
 * the equals calls in the text methods work on a fresh instance.
 */
public class OrderExecutionRecord extends AlarmInfo
{
	/** 주문접수 데이터 체계 */
	public static final int ALARM_ORDERRECEIPT = 0;
	/** 체결데이터 체계 */
	public static final int ALARM_CHEGYUL = 1;
	/** 시세포착 데이터 체계 	 */
	public static final int ALARM_STOPMIT = 2;
	
	/** 알람유형 */
	public int m_nChegyulType = ALARM_CHEGYUL;
	/** 사용자 아이디 */
	public String m_strUserId = "";
	/** 종목구분 */
	public String m_strItemGubun = "";
	/** 계좌번호 */
	public String m_strAccountNo = "";
	/** 주문번호 */
	public String m_strOrderNo = "";
	/** 원주문번호 */
	public String m_strOrgOrderNo = "";
	/** 주문구분 */
	public String m_strOrderCd = "";
	/** 종목코드 */
	public String m_strItemCode = "";
	/** 종목명 */
	public String m_strItemName = "";
	/** 매매구분 */
	public String m_strMaemaeGubun = "";
	/** 주문유형 */
	public String m_strOrderType = "";
	/** 주문수량 */
	public String m_strOrderCount = "";
	/** 주문단가 */
	public String m_strOrderPrice = "";
	/** 처리구분 */
	public String m_strProcGubun = "";
	/** 매체구분 */
	public String m_strMediaGubun = "";
	/** 주문조건 */
	public String m_strOrderCond = "";
	/** 펀드구분 */
	public String m_strFundCode = "";
	/** 신용구분 */
	public String m_strSinGubun = "";
	/** 주문시간 */
	public String m_strOrderTime = "";
	/** 신용일자 */
	public String m_strLoanDate = "";
	/** 체결수량 */
	public String m_strConcCount = "";
	/** 체결단가 */
	public String m_strConcPrice = "";
	/** 체결시간 */
	public String m_strConcTime = "";
	/** 정정구분 */
	public String m_strJungjungGubun = "";
	/** 거부구분 */
	public String m_strRejectGubun = "";
	/** 자동정정구분 */
	public String m_strAutoCorrect = "";
	/** GTS구분 */
	public String m_strGTSGubun = "";
	/** 통화코드 */
	public String m_strCurrency = "";
	/** 야간FO매매구분 */
	public String m_strNightFoGubun = "";
	
	/** 사운드 ID */
	public String m_strSoundId = "";
	/** 요청시장 코드 */
	public String m_strRmtMktCd = "";
	/** 전송시장 코드 */
	public String m_strSndMktCd = "";
	/** 호가조건가격 */
	public String m_strOrdCondPrc = "";
	/** SOR구분 */
	public String m_strSorType = "";
	/** 시장주문수량 */
	public String m_strMktOrderQty = "";
	/** 스탑주문효력발생구분 */
	public String m_strStopEffornGb = "";
	
	@Override
	public void clearData()
	{
		// The parent is cleared first. Every string field here is then set to null rather than
		// empty. For the three known kinds, methods that call equals directly on a field
		// (getSoundId, getStatusText, isFutureOption and others) throw NullPointerException until
		// the fields are filled again, while isCancelledOrder, isMaedo, isMaesu and
		// isModifiedOrder return false.
		super.clearData();
		
		m_strUserId = null;
		m_strItemGubun = null;
		m_strAccountNo = null;
		m_strOrderNo = null;
		m_strOrderCd = null;
		m_strItemCode = null;
		m_strItemName = null;
		m_strMaemaeGubun = null;
		m_strOrderType = null;
		m_strOrderPrice = null;
		m_strProcGubun = null;
		m_strMediaGubun = null;
		m_strOrderCond = null;
		m_strFundCode = null;
		m_strSinGubun = null;
		m_strOrderTime = null;
		m_strLoanDate = null;
		m_strConcCount = null;
		m_strConcTime = null;
		m_strJungjungGubun = null;
		m_strRejectGubun = null;
		m_strAutoCorrect = null;
		m_strGTSGubun = null;
		m_strNightFoGubun = null;
		m_strSoundId = null;
		m_strRmtMktCd = null;
		m_strSndMktCd = null;
		m_strOrdCondPrc = null;
		m_strSorType = null;
		m_strOrgOrderNo = null;
		m_strOrderCount = null;
		m_strConcPrice = null;
		m_strCurrency = null;
		m_strMktOrderQty = null;
		m_strStopEffornGb = null;		
	}
	
	public String getAccountInfo(String strAccountName)
	{
		// Splits the account number as 3, 2, then the rest: "1234567890" gives "123-45-67890". It
		// needs at least 5 characters; a shorter value makes substring throw
		// StringIndexOutOfBoundsException, which is not caught.
		String strAccountNo = m_strAccountNo.substring(0, 3) + "-" + m_strAccountNo.substring(3, 5) + "-"
				+ m_strAccountNo.substring(5);
		
		// An empty name returns the bare dashed number. A null name throws NullPointerException
		// here.
		if (strAccountName.equals(""))
		{
			return strAccountNo;
		}
		else
		{
			return strAccountNo + " (" + strAccountName + ")";
		}
	}
	
	public String getAccountInfo2(String strAccountName)
	{
		// Uses the same 3-2-rest split as getAccountInfo. Only the suffix differs: two spaces and
		// the bare name instead of a name in parentheses.
		String strAccountNo = m_strAccountNo.substring(0, 3) + "-" + m_strAccountNo.substring(3, 5) + "-"
				+ m_strAccountNo.substring(5);
		
		if (strAccountName.equals(""))
		{
			return strAccountNo;
		}
		else
		{
			return strAccountNo + "  " + strAccountName;
		}
	}
	
	public String getChegyulCount()
	{
		// The pattern groups digits by three: "1234567" prints as "1,234,567" and "0" as "0".
		NumberFormat formatter = new DecimalFormat("#,###,##0");
		String formatData;
		
		try
		{
			// Parsing needs a plain integer string. A null, blank, decimal or space-padded value
			// throws NumberFormatException and is shown as "0".
			formatData = formatter.format(Long.parseLong(m_strConcCount));
		}
		catch (NumberFormatException e)
		{
			formatData = "0";
		}
		
		return formatData;
	}
	
	public String getChegyulPrice()
	{
		try
		{
			// Branch order matters: when isFutureOption is true, the two-decimal format is used
			// even if m_strGTSGubun is "1".
			String formatData;
			// 옵션
			if (isFutureOption())
			{
				DecimalFormat dformatter = new DecimalFormat("#,###,##0.00");
				// The raw value is divided by 100: "12345" shows as "123.45" and "5" as "0.05". A
				// third decimal is rounded half-even by DecimalFormat.
				double optionPrice = Double.parseDouble(m_strConcPrice) / 100;
				formatData = dformatter.format(optionPrice);
			}			
			else if (m_strGTSGubun.equalsIgnoreCase("1")) // GTS 거래
			{
				// No grouping is applied here: "1500" shows as "1500.0".
				formatData = String.valueOf(Double.parseDouble(m_strConcPrice));
			}
			else
			{
				NumberFormat formatter = new DecimalFormat("#,###,##0");
				
				// Integer-only parse: "15000" shows as "15,000", while "150.5" throws and becomes
				// "0".
				formatData = formatter.format(Long.parseLong(m_strConcPrice));
			}
			
			return formatData;
		}
		catch (Exception e)
		{
			// Every exception is caught, so a null price, a null m_strGTSGubun or a null item
			// field read inside isFutureOption also yields "0".
			return "0";
		}
	}
	
	public String getOrderCount()
	{
		NumberFormat formatter = new DecimalFormat("#,###,##0");
		try
		{
			// Applies the same grouping and "0" fallback as getChegyulCount to m_strOrderCount.
			return formatter.format(Long.parseLong(m_strOrderCount));
		}
		catch (NumberFormatException e)
		{
			return "0";
		}
	}
	
	public String getOrderPrice()
	{
		try
		{
			// Mirrors getChegyulPrice on m_strOrderPrice: isFutureOption is tested first with a
			// division by 100, then the GTS flag, then a grouped integer; any exception gives "0".
			String formatData;
			
			// 옵션
			if (isFutureOption())
			{
				DecimalFormat dformatter = new DecimalFormat("#,###,##0.00");
				double optionPrice = Double.parseDouble(m_strOrderPrice) / 100;
				formatData = dformatter.format(optionPrice);
			}
			else if (m_strGTSGubun.equalsIgnoreCase("1")) // GTS 거래
			{
				formatData = String.valueOf(Double.parseDouble(m_strOrderPrice));
			}
			else
			{
				NumberFormat formatter = new DecimalFormat("#,###,##0");
				
				formatData = formatter.format(Long.parseLong(m_strOrderPrice));
			}
			
			return formatData;
		}
		catch (Exception e)
		{
			return "0";
		}
	}
	
	public String getSoundId()
	{
		// Within the fill kind, m_strJungjungGubun "0" and "1" each choose between two ids by the
		// reject flag. "3" always gives chegyul_4, the same id as a rejected "0". Any other value,
		// including empty, falls to the last pair.
		if (m_nChegyulType == ALARM_CHEGYUL)
		{
			if (m_strJungjungGubun.equals("0"))
			{
				if (m_strRejectGubun.equals("1"))
				{
					return "chegyul_4";
				}
				else
				{
					return "chegyul_9";
				}
			}
			else if (m_strJungjungGubun.equals("1"))
			{
				if (m_strRejectGubun.equals("1"))
				{
					return "chegyul_12";
				}
				else
				{
					return "chegyul_7";
				}
			}
			else if (m_strJungjungGubun.equals("3"))
			{
				return "chegyul_4";
			}
			else
			{
				if (m_strRejectGubun.equals("1"))
				{
					return "chegyul_13";
				}
				else
				{
					return "chegyul_8";
				}
			}
		}
		else if (m_nChegyulType == ALARM_ORDERRECEIPT)
		{
			// Only order codes "12" and "13" have sounds, and they reuse chegyul_7 and chegyul_8
			// from the fill kind. Any other code falls through to the empty string at the end.
			if (m_strOrderCd.equals("12"))
			{
				return "chegyul_7";
			}
			if (m_strOrderCd.equals("13"))
			{
				return "chegyul_8";
			}
		}
		else if (m_nChegyulType == ALARM_STOPMIT)
		{
			// Any value other than "1", including blank, gives stopmit_2.
			if (m_strMaemaeGubun.equals("1"))
			{
				return "stopmit_1";
			}
			else
			{
				return "stopmit_2";
			}
		}
		
		// Reached for an unknown kind or an unmatched order code, so callers get an empty id
		// rather than null.
		return "";
	}
	
	public String getStatusText()
	{
		// Branches nest by kind, then by m_strMaemaeGubun ("1" to "4" or a single space), then by
		// m_strJungjungGubun. An unmatched m_strMaemaeGubun drops to the empty string at the end.
		if (m_nChegyulType == ALARM_CHEGYUL)
		{
			if (m_strMaemaeGubun.equals("1"))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매도 거부";
					}
					else
					{
						return "매도체결";
					}
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					// The auto-correct flag is checked before the reject flag, so a record with
					// both set to "1" shows the auto-correct text.
					if (m_strAutoCorrect.equals("1"))
					{
						return "[지정가로 자동정정] 매도";
					}
					if (m_strRejectGubun.equals("1"))
					{
						return "매도정정 거부";
					}
					else
					{
						return "매도정정";
					}
				}
				else if (m_strJungjungGubun.equals("3"))
				{
					return "매도 거부";
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매도취소 거부";
					}
					else
					{
						return "매도취소";
					}
				}
			}
			else if (m_strMaemaeGubun.equals("2"))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매수 거부";
					}
					else
					{
						return "매수체결";
					}
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strAutoCorrect.equals("1"))
					{
						return "[지정가로 자동정정] 매수";
					}
					if (m_strRejectGubun.equals("1"))
					{
						return "매수정정 거부";
					}
					else
					{
						return "매수정정";
					}
				}
				else if (m_strJungjungGubun.equals("3"))
				{
					return "매수 거부";
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매수취소 거부";
					}
					else
					{
						return "매수취소";
					}
				}
			}
			else if (m_strMaemaeGubun.equals("3"))
			{
				// For m_strMaemaeGubun "3" and "4", a "0" status ignores the reject flag, unlike
				// "1" and "2".
				if (m_strJungjungGubun.equals("0"))
				{
					return "전매 체결";
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strAutoCorrect.equals("1"))
					{
						return "[지정가로 자동정정] 전매";
					}
                    
					if (m_strRejectGubun.equals("1"))
					{
						return "전매정정 거부";
					}
					else
					{
						return "전매정정";
					}
				}
				else if (m_strJungjungGubun.equals("3"))
				{
					return "전매 거부";
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "전매취소 거부";
					}
					else
					{
						return "전매취소";
					}
				}
			}
			else if (m_strMaemaeGubun.equals("4"))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					return "환매 체결";
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strAutoCorrect.equals("1"))
					{
						return "[지정가로 자동정정] 환매";
					}
                    
					if (m_strRejectGubun.equals("1"))
					{
						return "환매정정 거부";
					}
					else
					{
						return "환매정정";
					}
				}
				else if (m_strJungjungGubun.equals("3"))
				{
					return "환매 거부";
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "환매취소 거부";
					}
					else
					{
						return "환매취소";
					}
				}
			}
			else if (m_strMaemaeGubun.equals(" "))
			{
				// The blank m_strMaemaeGubun has no "3" branch and no auto-correct check, so "3"
				// lands in the cancel texts here.
				if (m_strJungjungGubun.equals("0"))
				{
					return "체결";
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "정정거부";
					}
					else
					{
						return "정정";
					}
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "취소거부";
					}
					else
					{
						return "취소";
					}
				}
			}
		}
		else if (m_nChegyulType == ALARM_ORDERRECEIPT)
		{
			// Receipt records only produce text for order codes "12" and "13" combined with
			// m_strMaemaeGubun "1" or "2". Any other combination reaches the empty string.
			if (m_strMaemaeGubun.equals("1"))
			{
				if (m_strOrderCd.equals("12"))
				{
					return "매도정정";
				}
				if (m_strOrderCd.equals("13"))
				{
					return "매도취소";
				}
			}
			else if (m_strMaemaeGubun.equals("2"))
			{
				if (m_strOrderCd.equals("12"))
				{
					return "매수정정";
				}
				if (m_strOrderCd.equals("13"))
				{
					return "매수취소";
				}
			}
		}
		else if (m_nChegyulType == ALARM_STOPMIT)
		{
			if (m_strMaemaeGubun.equals("1"))
			{
				return "매도";
			}
			else if (m_strMaemaeGubun.equals("2"))
			{
				return "매수";
			}
		}
		return "";
	}
	
	public String getStatusText2()
	{
		// Sentence-style variant of getStatusText over the same keys. It has no "3" branch and
		// never reads m_strAutoCorrect, so a "3" status produces the cancel sentences and an
		// auto-corrected change produces the plain change sentence.
		if (m_nChegyulType == ALARM_CHEGYUL)
		{
			if (m_strMaemaeGubun.equals("1"))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매도 거부되었습니다.";
					}
					else
					{
						return "매도 체결되었습니다.";
					}
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매도정정 거부되었습니다.";
					}
					else
					{
						return "매도 정정되었습니다.";
					}
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매도취소 거부되었습니다.";
					}
					else
					{
						return "매도 취소되었습니다.";
					}
				}
			}
			else if (m_strMaemaeGubun.equals("2"))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매수 거부되었습니다.";
					}
					else
					{
						return "매수 체결되었습니다.";
					}
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매수정정 거부되었습니다.";
					}
					else
					{
						return "매수 정정되었습니다.";
					}
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "매수취소 거부되었습니다.";
					}
					else
					{
						return "매수 취소되었습니다.";
					}
				}
			}
			else if (m_strMaemaeGubun.equals("3"))
			{
				// As in getStatusText, a "0" status with m_strMaemaeGubun "3" or "4" ignores the
				// reject flag.
				if (m_strJungjungGubun.equals("0"))
				{
					return "전매 체결되었습니다.";
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "전매정정 거부되었습니다.";
					}
					else
					{
						return "전매 정정되었습니다.";
					}
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "전매취소 거부되었습니다.";
					}
					else
					{
						return "전매 취소되었습니다.";
					}
				}
			}
			else if (m_strMaemaeGubun.equals("4"))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					return "환매 체결되었습니다.";
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "환매정정 거부되었습니다.";
					}
					else
					{
						return "환매 정정되었습니다.";
					}
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "환매취소 거부되었습니다.";
					}
					else
					{
						return "환매 취소되었습니다.";
					}
				}
			}
			else if (m_strMaemaeGubun.equals(" "))
			{
				if (m_strJungjungGubun.equals("0"))
				{
					return "체결되었습니다.";
				}
				else if (m_strJungjungGubun.equals("1"))
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "정정 거부되었습니다.";
					}
					else
					{
						return "정정되었습니다.";
					}
				}
				else
				{
					if (m_strRejectGubun.equals("1"))
					{
						return "취소 거부되었습니다.";
					}
					else
					{
						return "취소되었습니다.";
					}
				}
			}
		}
		else if (m_nChegyulType == ALARM_ORDERRECEIPT)
		{
			if (m_strMaemaeGubun.equals("1"))
			{
				if (m_strOrderCd.equals("12"))
				{
					return "매도정정 접수되었습니다.";
				}
				if (m_strOrderCd.equals("13"))
				{
					return "매도취소 접수되었습니다.";
				}
			}
			else if (m_strMaemaeGubun.equals("2"))
			{
				if (m_strOrderCd.equals("12"))
				{
					return "매수정정 접수되었습니다.";
				}
				if (m_strOrderCd.equals("13"))
				{
					return "매수취소 접수되었습니다.";
				}
			}
		}
		else if (m_nChegyulType == ALARM_STOPMIT)
		{
			if (m_strMaemaeGubun.equals("1"))
			{
				return "시세포착 매도 주문발생";
			}
			else if (m_strMaemaeGubun.equals("2"))
			{
				return "시세포착 매수 주문발생";
			}
		}
		return "";
	}
	
	/**
	 * 취소 데이터 여부 판단.
	 * @return 취소 데이터 여부
	 * */
	public boolean isCancelledOrder()
	{
		// Any non-empty value other than "0" and "1" counts as cancelled, so "3" also returns
		// true. Null and empty return false.
		return (m_strJungjungGubun != null && !m_strJungjungGubun.equals("") && !m_strJungjungGubun.equals("0")
				&& !m_strJungjungGubun.equals("1"));
	}
	
	/**
	 * 체결 데이터 여부 판단.
	 * @return  체결데이터 여부
	 * */
	public boolean isChegyulAcceptItem()
	{
		// The kind is tested first, so receipt and STOPMIT records never read the status fields.
		// For fill records, a null status field reached by the check throws NullPointerException.
		return (m_nChegyulType == ALARM_CHEGYUL && m_strJungjungGubun.equals("0") && !m_strRejectGubun.equals("1"));
	}
	
	/**
	 * 선물옵션 종목 여부 판단.
	 * @return 선물옵션 종목 여부 
	 * */
	public boolean isFutureOption()
	{
		// The item-kind checks run in order: "6" is true; "1", "4", "5" and "7" are false; "8" is
		// true only if the ItemMaster market type is "P". m_strItemGubun must not be null, because
		// the first check calls equals on it.
		if (m_strItemGubun.equals("1"))
		{
			return false;
		}
		
		if (m_strItemGubun.equals("5"))
		{
			return false;
		}
		
		if (m_strItemGubun.equals("4"))
		{
			return false;
		}
		
		if (m_strItemGubun.equals("6"))
		{
			return true;
		}

		if (m_strItemGubun.equals("7"))
		{
			return false;
		}
		
		if ("8".equals(m_strItemGubun))
		{
			if ("P".equals(ItemMaster.getMarketType(m_strItemCode)))
				return true;
			else
				return false;
		}
		
		// For any other kind, only a 9-character code is looked up, and its ItemMaster market type
		// must be one of F, O, H, Y, L, M, A, 7, 1 or 2. A code of any other length, such as a
		// short code not yet expanded by isValidMarket, returns false.
		if (m_strItemCode.length() == 9)
		{
			String marketType;
			marketType = ItemMaster.getMarketType(m_strItemCode);
			if (marketType.equals("F"))
			{
				return true;
			}
			else if (marketType.equals("O"))
			{
				return true;
			}
			else if (marketType.equals("H"))
			{
				return true;
			}
			else if (marketType.equals("Y"))
			{
				return true;
			}
			else if (marketType.equals("L"))
			{
				return true;
			}
			else if (marketType.equals("M"))
			{
				return true;
			}
		else if (marketType.equals("A"))
		{
			return true;
			}
		else if (marketType.equals("7"))
		{
			return true;
		}
		
		else if (marketType.equals("1"))
		{
			return true;
		}
		
		else if (marketType.equals("2"))
		{
			return true;
		}
			
		}
		return false;
	}
	
	/**
	 * 매도 데이터 여부 판단.
	 * @return 매도 데이터 여부
	 * */
	public boolean isMaedo()
	{
		if (m_strMaemaeGubun == null)
		{
			return false;
		}
		// Only "1" and "3" count here, while isMaesu takes "2" and "4", so a blank or any other
		// value is neither.
		return m_strMaemaeGubun.equals("1") || m_strMaemaeGubun.equals("3");
	}
	
	/**
	 * 매수 데이터 여부 판단.
	 * @return 매수 데이터 여부
	 * */
	public boolean isMaesu()
	{
		if (m_strMaemaeGubun == null)
		{
			return false;
		}
		return m_strMaemaeGubun.equals("2") || m_strMaemaeGubun.equals("4");
	}
	
	/**
	 * 정정 데이터 여부 판단.
	 * @return 정정 데이터 여부
	 * */
	public boolean isModifiedOrder()
	{
		// True only for exactly "1". The null check comes first, so a cleared record gives false.
		return (m_strJungjungGubun != null && !m_strJungjungGubun.equals("") && m_strJungjungGubun.equals("1"));
	}

	/**
	 * 유효한 시장의 데이터 여부 판단.
	 * @return 유효한 시장의 데이터 여부
	 * <br>{@link ItemMaster} 정보 참조 필요.
	 * */
	public boolean isValidMarket()
	{
		// Kinds "1", "5", "N", "6" and "999" pass without looking at the code. "8" passes only
		// when ItemMaster gives market type "P".
		if (m_strItemGubun.equals("1"))
		{
			return true;
		}
		
		if (m_strItemGubun.equals("5"))
		{
			return true;
		}
		
		if (m_strItemGubun.equals("N"))
		{
			return true;
		}
		
		if (m_strItemGubun.equals("6"))
		{
			return true;
		}
		
		if ("8".equals(m_strItemGubun))
		{
			if ("P".equals(ItemMaster.getMarketType(m_strItemCode)))
				return true;
			else
				return false;
		}
		
		if (m_strItemGubun.equals("999"))
		{
			return true;
		}

		// 짧은 종목코드는 전체 코드로 변환
		if (m_strItemCode.length() == 4)
		{
			// Side effect: the field is overwritten with ItemMaster's full code, and the method
			// returns true whatever the lookup gave. isFutureOption and the price getters called
			// afterwards therefore see the new code.
			m_strItemCode = ItemMaster.getFullCode(m_strItemCode, 'F');
			return true;
		}
		if (m_strItemCode.length() == 8)
		{
			// The short code is saved because the 'O' lookup overwrites the field. When that
			// lookup gives null, the 'F' lookup runs on the saved copy, and the method returns
			// true either way.
			String strShortCode = m_strItemCode;
			m_strItemCode = ItemMaster.getFullCode(m_strItemCode, 'O');
			
			if (m_strItemCode == null)
			{
				m_strItemCode = ItemMaster.getFullCode(strShortCode, 'F');
			}

			return true;
		}
		if (m_strItemCode.length() == 9)
		{
			// A 9-character code is accepted for any kind except "4". Kind "4" also needs
			// ItemMaster.getCodeItem with "R" to return non-null.
			if (!m_strItemGubun.equals("4"))
			{
				return true;
			}

			if (ItemMaster.getCodeItem(m_strItemCode, "R") == null)
			{
				return false;
			}

			return true;
		}
        
		// For kinds not matched above, any code length other than 4, 8 or 9 is rejected.
		return false;
	}
	
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		// String concatenation prints null fields as "null", so this still works after clearData.
		// A kind outside the three constants just gets no kind line. m_strAutoCorrect,
		// m_strGTSGubun, m_strCurrency, m_strNightFoGubun, m_strSoundId and m_strMktOrderQty are
		// not printed.
		buff.append("---체결리얼 데이터 ------\n");
		
		if (m_nChegyulType == ALARM_CHEGYUL)
		{
			buff.append("체결 데이터\n");
		}
		else if (m_nChegyulType == ALARM_ORDERRECEIPT)
		{
			buff.append("접수 데이터\n");
		}
		else if (m_nChegyulType == ALARM_STOPMIT)
		{
			buff.append("시세포착 데이터\n");
		}
		
		buff.append("아이디 : " + m_strUserId + "\n");
		buff.append("구분 : " + m_strItemGubun + "\n");
		buff.append("계좌번호 : " + m_strAccountNo + "\n");
		buff.append("주문번호 : " + m_strOrderNo + "\n");
		buff.append("원주문번호 : " + m_strOrgOrderNo + "\n");
		buff.append("주문코드 : " + m_strOrderCd + "\n");
		buff.append("종목 : " + m_strItemCode + " " + m_strItemName + "\n");
		buff.append("매매구분 : " + m_strMaemaeGubun + "\n");
		buff.append("주문타입 : " + m_strOrderType + "\n");
		buff.append("주문수량 : " + m_strOrderCount + "\n");
		buff.append("주문단가 : " + m_strOrderPrice + "\n");
		buff.append("처리구분 : " + m_strProcGubun + "\n");
		buff.append("매체구분 : " + m_strMediaGubun + "\n");
		buff.append("주문조건 : " + m_strOrderCond + "\n");
		buff.append("펀드구분 : " + m_strFundCode + "\n");
		buff.append("신용구분 : " + m_strSinGubun + "\n");
		buff.append("주문시간 : " + m_strOrderTime + "\n");
		buff.append("신용일자 : " + m_strLoanDate + "\n");
		buff.append("체결수량 : " + m_strConcCount + "\n");
		buff.append("체결단가 : " + m_strConcPrice + "\n");
		buff.append("체결시간 : " + m_strConcTime + "\n");
		buff.append("정정구분 : " + m_strJungjungGubun + "\n");
		buff.append("거부구분 : " + m_strRejectGubun + "\n");
		// The item name appears both here and on the item line above.
		buff.append("종목명 " + m_strItemName + "\n");
		buff.append("요청시장코드 : " + m_strRmtMktCd + "\n");
		buff.append("전송시장코드 : " + m_strSndMktCd + "\n");
		buff.append("호가조건가격 : " + m_strOrdCondPrc + "\n");
		buff.append("SOR구분 : " + m_strSorType + "\n");
		buff.append("스탑주문효력발생구분 : " + m_strStopEffornGb + "\n");
		
		return buff.toString();
	}
}
