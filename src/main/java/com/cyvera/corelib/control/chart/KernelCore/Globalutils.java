/*
 * Static helpers for the chart: they turn date and time strings from packets into numeric keys
 * (yyyymmdd, yyyymm, yyyy, or mmddHHMMSS for intraday), pull fields back out of those keys, and
 * format x-axis labels and y-axis values. A value above 100000000 is treated as an mmddHHMMSS
 * composite, so dividing by 1000000 yields mmdd and the remainder yields HHMMSS. Some methods read
 * the host time or business date from LinkData, so their results depend on when they run. No state
 * is kept, and every method is static.
 */
package com.cyvera.corelib.control.chart.KernelCore;

import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENMarketCategoryType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketPeriodType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENXLayerSectType;

import java.math.BigDecimal;

public class Globalutils {
	public Globalutils() {
	}
	/**
	 * Only one kind of separator is stripped, checked in this order: '/' first, then ':'. The two
	 * text labels become the sentinel times 999900 and 888800. When bReal is true, the cleaned
	 * string is parsed as it stands; otherwise it is reshaped by period.
	 */
	public static double getDateFormat(boolean bReal, ENMarketCategoryType eMarketCategoryType, ENPacketPeriodType periodType, String sDate)
	{
		if(sDate.contains("/"))
		{	
			sDate = sDate.replace("/", "");
		}
		else if(sDate.contains(":"))
		{
			sDate = sDate.replace(":", "");
		}
		else if(sDate.equals("장마감"))
		{
			sDate = "999900";
		}
		else if(sDate.equals("시간외"))
		{
			sDate = "888800";
		}
		
		if(bReal)
		{
			return Double.parseDouble(sDate);
		}
		else
		{
			switch(periodType)
			{
				case GE_PACKET_PERIOD_TICK:
				{
					// A 6-digit HHMMSS gets the host's mmdd in front, so "093015" on host date
					// 0612 becomes 612093015, because the leading zero is lost in the double.
					// Longer strings drop their first two characters.
					if(sDate.length() == 6)
					{
						return Double.parseDouble(LinkData.getHostTime().format("%m%d") + sDate);
					}
					else
					{
						return Double.parseDouble(sDate.substring(2));
					}
				}
				case GE_PACKET_PERIOD_MINUTE:
				{
					// A 4-digit HHMM gets the mmdd prefix and "00" seconds. The sentinels already
					// have six digits, so they get only the prefix.
					if(sDate.length() == 4)
					{
						return Double.parseDouble(LinkData.getHostTime().format("%m%d") + sDate + "00");
					}
					else if(sDate.equals("999900") || sDate.equals("888800"))
					{
						return Double.parseDouble(LinkData.getHostTime().format("%m%d") + sDate);
					}
					else
					{
						return Double.parseDouble(sDate.substring(2));
					}
				}
				case GE_PACKET_PERIOD_DAILY:
				case GE_PACKET_PERIOD_WEEKLY:
				{
					// A 12-digit string keeps its leading yymmdd. Six digits get a century, with
					// the pivot at 80: "850612" becomes 19850612 and "120612" becomes 20120612.
					if(sDate.length()==12)
					{
						sDate = sDate.substring(0,6);
					}
					if(sDate.length()==6)
					{
						if(Integer.parseInt(sDate.substring(0,2))>=80)
						{
							sDate = "19" + sDate;
						}
						else
						{
							sDate = "20" + sDate;
						}
					}
					return Double.parseDouble(sDate);
				}
				case GE_PACKET_PERIOD_MONTHLY:
				{
					// A 6-digit value ending in "00" is cut to yymm. Four digits then get a
					// century by the same pivot, so "1203" becomes 201203.
					if(sDate.length() == 6 && sDate.substring(4).equals("00"))
					{
						sDate = sDate.substring(0, 4);
					}

					if(sDate.length()==4)
					{
						if(Integer.parseInt(sDate.substring(0,2))>=80)
						{
							sDate = "19" + sDate;
						}
						else
						{
							sDate = "20" + sDate;
						}
					}
					return Double.parseDouble(sDate);
				}
				case GE_PACKET_PERIOD_YEARLY:
				{
					return Double.parseDouble(sDate);
				}
			}
		}

		// This is reached only when periodType matches none of the cases above.
		return 0.0;
	}
	
	public static int GetYear2(double dData)
	{
		// The small +0.0001 keeps a double such as 20120611.99999 from truncating one unit low.
		// For example, 20120612 becomes 2012, which becomes 12.
		int nDate = ((int)((dData>100000000? dData/1000000:dData)+0.0001)/10000)%100;
		
		return nDate;
	}
	
	public static int GetYear(double dData)
	{
		int nYear = 0;
		// Dispatches on magnitude: a composite is divided down first, a 7–8 digit date is divided
		// by 10000, a 5–6 digit yyyymm is divided by 100 (201203 gives 2012), and anything smaller
		// is returned as the year itself.
		if(dData > 100000000)	nYear = (int)((dData/1000000)+0.0001)/10000;
		else if(dData > 1000000 && dData <= 100000000)	nYear = (int)(dData+0.0001)/10000;
		else if(dData > 10000 && dData <= 1000000)	nYear = (int)(dData/100);
		else nYear = (int)(dData);

		return nYear;
	}
	
	public static int GetYearMonthDay(double dData)
	{
		// Returns the whole yyyymmdd, or mmdd for a composite such as 612093015.
		int nYearMonthDay = (int)((dData>100000000? dData/1000000:dData)+0.000001);
		
		return nYearMonthDay;
	}
	
	public static int GetMonth(double dData)
	{
		// Modulo 10000 drops the year and dividing by 100 drops the day, so 20120612 becomes 612,
		// which becomes 6.
		int nMonth = ((int)((dData>100000000? dData/1000000:dData)+0.0001)%10000)/100;
	
		return nMonth;
	}
	
	public static int GetDay(double dData)
	{
		int nDay = (int)((dData>100000000? dData/1000000:dData)+0.000001)%1000000;
		
		return nDay;
	}
	
	public static int GetDate(double dData)
	{
		// The last two digits are the day of month: 20120612 gives 12, and the composite 612093015
		// gives 612, then 12.
		int nDate = (int)((dData>100000000? dData/1000000:dData)+0.05)%100;
		
		return nDate;
	}
	
	public static int GetHour(double dData)
	{
		// Removing the mmdd part leaves HHMMSS, and dividing by 10000 gives the hour: 612093015
		// becomes 93015, which becomes 9. A plain HHMMSS below 1000000 works the same way.
		int nSec = (int)(dData - (int)(dData/1000000)*1000000.0 + 0.0001) % 1000000;
		int nHour = nSec / 10000;
		
		return nHour;
	}

	//장마감, 시간외(휴장일) 거래량 구간 골라 내기. dData의 형식은 mmddHHMMSS
	public static int GetCompHour(double dData)
	{
		if(dData <= 100000000) //mmddHHMMSS형식이 아닐경우는 0을 되돌린다.(장마감 시간외 거래량구간이 그러함)
		{
			return 0;
		}

		// The remainder after dropping mmdd is HHMMSS; the nudge below guards against truncation.
		double dData1 = dData - (long)(dData/1000000)*1000000;
		dData1 += 0.0001;
		
		int nHour = (int)(dData1/10000);
		
		return nHour;
	}
	
	public static int GetMinute(double dData)
	{
		// HHMMSS modulo 10000 leaves MMSS, and dividing by 100 gives the minutes: 93015 becomes
		// 3015, which becomes 30.
		int nMinute = (int)(((long)(dData - (long)(dData/1000000)*1000000.0 + 0.0001)%10000)/100);
		
		return nMinute;
	}

	//장마감, 시간외(휴장일) 거래량 구간이 선택될때. 거래량 구간 골라 내기. dData의 형식은 mmddHHMMSS
	public static int GetCompMinute(double dData)
	{
		if(dData <= 100000000) //mmddHHMMSS형식이 아닐경우는 0을 되돌린다.(장마감 시간외 거래량구간이 그러함)
		{
			return 0;
		}

		double dData1 = dData - (long)(dData/1000000)*1000000;
		dData1 += 0.0001;

		// This returns HHMM, not the minute alone: 93015 divided by 100 gives 930.
		int nMinute = (int)(dData1/100);
		
		return nMinute;
	}
	
	public static int GetSecond(double dData)
	{
		// 93015 becomes 3015, and 3015 modulo 100 gives 15.
		int nMinSec = (int)(((long)(dData - (long)(dData/1000000)*1000000.0 + 0.0001)%10000));
		int nSecond = nMinSec % 100;
		
		return nSecond;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	//장마감, 시간외(휴장일) 거래량 구간이 선택될때. 거래량 구간 골라 내기. dData의 형식은 mmddHHMMSS
	public static int GetCompSecond(double dData)
	{
		if(dData <= 100000000) //mmddHHMMSS형식이 아닐경우는 0을 되돌린다.(장마감 시간외 거래량구간이 그러함)
		{
			return 0;
		}

		double dData1 = dData - (long)(dData/1000000)*1000000;
		dData1 += 0.0001;

		// This returns the whole HHMMSS, for example 93015.
		return (int)(dData1);
	}
	/////////////////////////////////////////////////////////////////////////////////////
	
	public static int GetTime(double dData)
	{
		int nTime = 0;

		//장마감, 시간외(휴장일) 거래량 구간은 0을 되돌린다.(mmddHHMMSS형식이 아님).
		if(dData <= 100000000) //mmddHHMMSS형식이 아닐경우는 0을 되돌린다.(장마감 시간외 거래량구간이 그러함)
		{
			return 0;
		}

		// Unlike its siblings, this one has no +0.0001 nudge before truncating.
		int nMMDD = (int)(dData / 1000000);
		nTime = (int)(dData - nMMDD*1000000.0);
		return nTime;
	}
	
	public static int GetCompDate(double dData)
	{
		// Rounds to the nearest integer: yyyymmdd for a date, or mmdd for a composite.
		return (int)((dData>100000000? dData/1000000:dData)+0.5);
	}
	
	public static int GetCompMonth(double dData)
	{
		// Gives yyyymm for a date; for a composite it gives only the month, since 612 divided by
		// 100 is 6.
		return (int) (((dData > 100000000 ? dData / 1000000 : dData) + 0.0001) / 100);
	}
	
	public static  int GetCompYear(double dData)
	{
		// Gives yyyy for a date; a composite yields 0 here.
		return (int) (((dData > 100000000 ? dData / 1000000 : dData) + 0.0001) / 10000);
	}
	
	/**
	 * Converts HHMMSS to seconds since midnight: 93015 gives 9*3600 + 30*60 + 15 = 34215.
	 */
	public static int GetTimeToSec(int nTime)
	{
		int nHour = 0, nMinute = 0, nSecond = 1;
		if(nTime >= 10000)
		{
			nHour = nTime/10000;
			nTime = nTime - nHour*10000;
		}
		if(nTime >= 100)
		{
			nMinute = nTime/100;
			nTime = nTime -nMinute*100;
		}
		return nSecond = nHour*3600 + nMinute*60 + nTime;

	}
	
	/**
	 * The inverse of GetTimeToSec: 34215 splits into 9 hours, 30 minutes and 15 seconds, which
	 * packs back to 93015.
	 */
	public static int GetSecToTime(int nTime)
	{
		int nHour = 0, nMinute = 0, nSecond = 1;
		if(nTime >= 3600)
		{
			nHour = nTime/3600;
			nTime = nTime -nHour*3600;
		}
		if(nTime >= 60)
		{
			nMinute = nTime/60;
			nTime = nTime - nMinute*60;
		}
		nSecond = nTime;

		return nHour*10000 + nMinute*100 + nSecond;

	}
	
	public static int GetHalfHour(double dData)
	{
		int nMinute = GetMinute(dData);
		int nAdd = (nMinute>=30?30:0);
		// Floors the time to the half hour as HHMM: 612094500 gives 900 + 30 = 930, and 612091000
		// gives 900.
		return (int) ((dData-(int)(dData / 1000000)*1000000.0+0.0001) %1000000) / 10000 *100 + nAdd;
	}

	//장마감, 시간외(휴장일) 거래량 구간이 선택되었을때. 거래량 구간 선택. dData의 수식은 mmddHHMMSS
	public static int GetCompHalfHour(double dData)
	{
		if(dData <= 100000000) //mmddHHMMSS형식이 아닐경우는 0을 되돌린다.(장마감 시간외 거래량구간이 그러함)
		{
			return 0;
		}

		int nMinute = GetMinute(dData);
		int nAdd1 = (nMinute >= 30 ? 30: 0);
		int nHour1 = GetHour(dData);
		int nDay1 = GetDate(dData);

		// Packs day of month, hour and half hour as DDHHMM: 612093015 gives 12*10000 + 9*100 + 30
		// = 120930.
		int nYearMonthDayHHMM = nDay1*10000 + nHour1*100 + nAdd1;
		
		return nYearMonthDayHHMM;
	}
	
	/**
	 * Truncates (never rounds) to nCnt decimals, or pads with zeros: 3.14159 with 2 gives "3.14",
	 * and 2.5 with 3 gives "2.500". Magnitudes under 1e-8 are snapped to 0. Values above 1e18 or
	 * infinite give "N/A".
	 */
	public static String getDecimalPointPos(double dDate, int nCnt)
	{
		if(Math.abs(dDate) < 0.00000001) dDate = 0;

		if(Math.abs(dDate)>(1000000000000000000.0)||dDate == Double.MAX_VALUE || dDate == Double.NEGATIVE_INFINITY || dDate == Double.POSITIVE_INFINITY)
		{
			return "N/A";
		}
		
		int nPos = -1;
		// toPlainString avoids exponent form. For 1.0E10 it yields "10000000000", which has no
		// point, hence the ".0" appended next.
		String sDataTmp = BigDecimal.valueOf(dDate).toPlainString();
		if(sDataTmp.indexOf(".") < 0) sDataTmp += ".0";
		
		
		nPos = sDataTmp.indexOf(".");
		
		if(nPos >= 0)
		{
			if(sDataTmp.length() >= nPos+nCnt+1)
			{
				sDataTmp = sDataTmp.substring(0, nPos+nCnt+1);
			}
			else
			{
				int nAdd = (nCnt+nPos+1)-sDataTmp.length();
				for(int i=0;i<nAdd;i++)
				{
					sDataTmp += "0";
				}
			}
		}
		
		return sDataTmp;
		
		
	}
	
	/**
	 * The whole part of dData is read as fixed point with nDecimalPoint implied decimals, and any
	 * fraction is dropped. With 2 decimals, 1234 gives "12.34%" and 5 pads to "005", giving
	 * "0.05%".
	 */
	public static String getDecimalPoint(double dData, int nDecimalPoint)
	{
		if(Math.abs(dData) < 0.00000001) dData = 0;

		if(Math.abs(dData)>(1000000000000000000.0)||dData == Double.MAX_VALUE || dData == Double.NEGATIVE_INFINITY || dData == Double.POSITIVE_INFINITY)
		{
			return "";
		}
		
		
		String sData = String.format("%0" + (nDecimalPoint + 1) + "d", (long)dData);		
		int nPos = 0;
		String sData1 = "";
		String sData2 = "";
		
		
		// The point is placed nDecimalPoint characters before the end of the whole-number text,
		// zero-padded to keep a digit before the point, and a "%" is appended.
		nPos = sData.length()-nDecimalPoint;
		sData1 = sData.substring(0, nPos) + ".";
		sData2 = sData.substring(nPos);
		sData2 += "%";
		sData1 += sData2;
		return sData1;
	}
	
	/**
	 * Magnitude picks the layout: below 1000000 is HHMMSS, 10000001 to 99999999 is yyyymmdd, and
	 * anything else is yyyymmddHHMMSS. So 20120612093015 splits into 2012, 06, 12, 09, 30 and 15.
	 */
	public static String GetXPacketStringOfFormat(double dData, ENXLayerSectType eXType, boolean bNocheckMinSec,
														boolean bNoMinButHour)
	{
		if(dData == Double.MAX_VALUE) return "N/A";
		
		if(dData==0)
			return Long.toString((long)dData);
		
		// parts not covered by the detected format stay -1
		long nMin = -1, nSec = -1, nMonth = -1, nDay = -1, nYear = -1;
		boolean bDate = false, bTime = false;
		long nHour = -1;
		if(dData<1000000)
			bTime = true;
		else if(dData>10000000&&dData<100000000)
			bDate = true;
	
		// Values above 1e14 lose their last three digits before splitting; the time/date flags are
		// already fixed by this point.
		if(dData>100000000000000.0)
		{
			dData = (long)(dData / 1000);
		}

		if(bTime)
		{
			nHour = (long)(dData/10000);
			nMin = (long)(dData/100) - 100*nHour;
			nSec = (long)dData - 10000*nHour - 100*nMin;
		}
		else if(bDate)
		{
			nYear = (long)(dData/10000);
			nMonth = (long)(dData/100) - 100*nYear;
			nDay = (long)dData - 10000*nYear - 100*nMonth;
		}
		else
		{
			nYear = (long)(dData/10000000000.0);
			nMonth = (long)(dData/100000000) - nYear*100;
			nDay = (long)(dData/1000000) - 10000*nYear - 100*nMonth;
			nHour = (long)(dData/10000) - 1000000*nYear - 10000*nMonth - 100*nDay;
			nMin = (long)(dData/100) - 100000000*nYear - 1000000*nMonth - 10000*nDay - 100*nHour;
			nSec = (long)dData - 10000000000L*nYear - 100000000*nMonth - 1000000*nDay - 10000*nHour - 100*nMin;
		}

		// Fields the layout did not fill stay -1 and print as -1. In GE_XLAYER_SECT_ALL,
		// bNoMinButHour takes precedence over bNocheckMinSec. A type matching no case falls
		// through to "N/A".
		switch(eXType)
		{
		case GE_XLAYER_SECT_ALL :
			if(bTime)
				return String.format("%02d:%02d:%02d", nHour, nMin, nSec);
			else if(bDate)
				return String.format("%04d/%02d/%02d", nYear, nMonth, nDay);
			else
			{
				if(bNoMinButHour)
					return String.format("%04d/%02d/%02d-%02d", nYear, nMonth, nDay,nHour);
				else if(bNocheckMinSec)
					return String.format("%04d/%02d/%02d-%02d:%02d", nYear, nMonth, nDay,nHour,nMin);
				else
					return String.format("%04d/%02d/%02d-%02d:%02d:%02d", nYear, nMonth, nDay,nHour,nMin,nSec);
			}
		case GE_XLAYER_SECT_YEARMONTH :
			return String.format("%04d/%02d", nYear, nMonth);
		case GE_XLAYER_SECT_MONTHDAY :
			return String.format("%02d/%02d", nMonth, nDay);
		case GE_XLAYER_SECT_DAYHOUR :
			return String.format("%02d-%02d", nDay, nHour);
		case GE_XLAYER_SECT_HOURMIN :
			return String.format("%02d:%02d", nHour, nMin );
		case GE_XLAYER_SECT_YEAR_MONTHDAY :
			return String.format("%04d/%02d/%02d", nYear, nMonth, nDay);
		case GE_XLAYER_SECT_HOURMINSEC :
			return String.format("%02d:%02d:%02d", nHour, nMin, nSec);
		case GE_XLAYER_SECT_YEAR :
			return String.format("%04d", nYear);
		case GE_XLAYER_SECT_MONTH :
			return String.format("%02d", nMonth);
		case GE_XLAYER_SECT_DAY :
			return String.format("%02d", nDay);
		case GE_XLAYER_SECT_HOUR :
			return String.format("%02d", nHour);
		case GE_XLAYER_SECT_DAY_HOURMIN :
			return String.format("%02d-%02d:%02d", nDay, nHour, nMin);
		case GE_XLAYER_SECT_MONTH_DAY :
			return String.format("%02d", nDay);
		}
		
		return "N/A";
	}
	
	/**
	 * Daily and weekly keys go through the generic layout, monthly keys split yyyymm, and yearly
	 * keys print yyyy.
	 */
	public static String GetXPacketStringOfFormat(double dData, ENPacketPeriodType ePeriodType)
	{
		
		// This is the HHMMSS remainder below 1000000, used by the tick and minute cases.
		double dHourMinSec = dData - (int)(dData/1000000)*1000000.0;
		
		
		switch(ePeriodType)
		{
		case GE_PACKET_PERIOD_DAILY:
		case GE_PACKET_PERIOD_WEEKLY:
			return GetXPacketStringOfFormat(dData, ENXLayerSectType.GE_XLAYER_SECT_ALL, false, false);
		case GE_PACKET_PERIOD_MONTHLY:
			
			long nYear = (long)(dData/100.0);
			long nMonth = (long)(dData-nYear*100);
			return String.format("%04d/%02d", nYear, nMonth);
		case GE_PACKET_PERIOD_YEARLY:
			return String.format("%04d", (int)dData);
		case GE_PACKET_PERIOD_TICK:
		case GE_PACKET_PERIOD_MINUTE:
			{
				// The sentinels from getDateFormat map back to their labels. Any other value
				// prints as hh:mm:ss, so 612093015 becomes "09:30:15".
				if(dHourMinSec == 999900)
				{
					return "장마감";
				}
				else if(dHourMinSec == 888800)
				{
					return "시간외";
				}
				else
				{
					return GetXPacketStringOfFormat(dHourMinSec, ENXLayerSectType.GE_XLAYER_SECT_HOURMINSEC, false, false);
				}
			}
		default:
			return "N/A";
			
			
		}
	}
	

	
	/**
	 * Only 0 to 3 decimals are supported; other counts return "N/A". String.format uses the
	 * default locale.
	 */
	public static String GetYPacketStringOfFormat(double dData,int nRealPointNum, boolean bComma)
	{
		if(Math.abs(dData) < 0.00000001) dData = 0;

		if(Math.abs(dData)>(1000000000000000000.0)||dData == Double.MAX_VALUE || dData == Double.NEGATIVE_INFINITY || dData == Double.POSITIVE_INFINITY)
		{
			return "N/A";
		}
		
		String sData = "N/A";
		if(nRealPointNum == 0)
		{
			sData = Long.toString((long)dData);
		}
		else if(nRealPointNum == 1)
		{
			sData = String.format("%.1f",dData);
		}
		else if(nRealPointNum == 2)
		{
			sData = String.format("%.2f",dData);
		}
		else if(nRealPointNum == 3)
		{
			sData = String.format("%.3f", dData);
		}
		
		if(bComma)
		{
			// Commas are inserted only when the magnitude is at least 1000.
			if(dData >= 1000 || dData <= -1000)
			{
				sData = InsertComma(sData, 3);
			}
		}

		return sData;
	}
	
	
	/**
	 * Splits off any fraction, keeps a leading sign, and copies the first (len-1)%3+1 digits. It
	 * then copies groups of three, each preceded by a comma, into a 128-char buffer. For example,
	 * "-1234567.89" becomes "-1,234,567.89".
	 */
	public static String InsertComma(String sInput,int nDecimalPoint)
	{
		sInput.replaceAll(",", "");
		
		char sResult2[] = new char[128];
		String sLastPoint = "";
		
		int nPoint = sInput.indexOf(".");
		
		if(nPoint >= 0)
		{
			sLastPoint = sInput.substring(nPoint);
			sInput = sInput.substring(0, nPoint);
		}
	
		int nBegin = 0, nloop = 0, nSize = 0;
		
		if(sInput.charAt(0) == '-' || sInput.charAt(0) == '+')
		{
			sResult2[0] = sInput.charAt(0);
			++nBegin;
			++nSize;
		}
		
		int nsizetemp = sInput.length() - nBegin - 1;
		int ndecUnit = (nsizetemp)%3;
		
		nloop = (nsizetemp)/3;
		
		
		charcpy(sResult2, nSize, sInput, nBegin, ndecUnit+1);
		nBegin += ndecUnit+1;
		nSize += ndecUnit+1;
		
		
		for(int i=0;i<nloop;++i)
		{
			sResult2[nSize] = ',';
			charcpy(sResult2, nSize+1, sInput, nBegin, 3);
			
			nBegin += 3;
			nSize += 4;
		}
		sResult2[nSize] = 0;
		
		return new String(sResult2, 0, nSize) + sLastPoint;
	}
	
	/**
	 * Copies nCount characters; the caller must make sure they fit in dest.
	 */
	private static void charcpy(char[] dest, int nDestBegin, String sInput, int nSrcBegin,int nCount)
	{
		for(int i=0;i<nCount;++i)
		{
			dest[i+nDestBegin] = sInput.charAt(i+nSrcBegin);
		}
	}

	/**
	 * Returns the bounding box of both rectangles; if either is null, it returns a zero rectangle.
	 */
	public static GlobalRect UnionRect(GlobalRect rcRef,
                                       GlobalRect rcTar) {
		GlobalRect rc = new GlobalRect(0,0,0,0);
		if(rcRef == null || rcTar == null)
		{
			return rc;
		}	
		rc.left = Math.min(rcRef.left, rcTar.left);
		rc.top = Math.min(rcRef.top, rcTar.top);
		rc.right = Math.max(rcRef.right, rcTar.right);
		rc.bottom = Math.max(rcRef.bottom, rcTar.bottom);		
		return rc;
	}

	/**
	 * If the rectangles do not overlap, right can end up less than left, so callers must check for
	 * that themselves.
	 */
	public static GlobalRect IntersectRect(GlobalRect rcRef,
                                           GlobalRect rcTar) {
		GlobalRect rc = new GlobalRect(0,0,0,0);
		if(rcRef == null || rcTar == null)
		{
			return rc;
		}		
		rc.left = Math.max(rcRef.left, rcTar.left);
		rc.top = Math.max(rcRef.top, rcTar.top);
		rc.right = Math.min(rcRef.right, rcTar.right);
		rc.bottom = Math.min(rcRef.bottom, rcTar.bottom);
		return rc;
	}

	/**
	 * Returns false when dDate is the current period: today's mmdd for tick or minute data, the
	 * business date for daily, this yyyymm for monthly, and this yyyy for yearly.
	 */
	public static boolean isRealDataInsert(ENPacketPeriodType ePeriodType, double dDate)
	{
		double dBizDt;
		int nYHD = 0;
		double dYm = 0;
		double dY = 0;
		
		switch(ePeriodType)
		{
			case GE_PACKET_PERIOD_TICK:
			case GE_PACKET_PERIOD_MINUTE:
				nYHD = (int)(dDate/1000000);
				
				if(nYHD == Integer.parseInt(LinkData.getHostTime().format("%m%d")))
				{
					return false;
				}
			break;
			
			case GE_PACKET_PERIOD_DAILY:
				dBizDt = Double.parseDouble(LinkData.getBizDate());
				
				if(dDate ==dBizDt)
				{
					return false;
				}
				
			break;
			
			case GE_PACKET_PERIOD_WEEKLY:		
				// GetWeekDay1 returns 1 for Sunday through 7 for Saturday, so a code of 2 means
				// the business date is a Monday.
				int nWday = Globalutils.GetWeekDay1(Integer.parseInt(LinkData.getBizDate()));
				
				if(nWday == 2)
				{
					nWday = 1;
				}
				else
				{
					nWday = 0;
				}
				
				dBizDt = Double.parseDouble(LinkData.getBizDate());
				
				// Weekly keys on or after the business date give false; otherwise the result is
				// true only on a Monday.
				if(dDate >= dBizDt)
				{
					return false;
				}
				
				return nWday == 1;
			
			case GE_PACKET_PERIOD_MONTHLY:
				dYm = Double.parseDouble(LinkData.getHostTime().format("%Y%m"));
				if(dDate==dYm)
				{
					return false;
				}
				
			break;
			
			case GE_PACKET_PERIOD_YEARLY:
				dY = Double.parseDouble(LinkData.getHostTime().format("%Y"));
				
				if(dDate==dY)
				{
					return false;
				}
				
			break;
		}
		
		return true;
	}
	
	/**
	 * Needs an 8-digit yyyymmdd and returns -1 for shorter input. January and February count as
	 * months 13 and 14 of the previous year, as the congruence requires.
	 */
	public static int GetWeekDay1(double dYYMMDD)
	{
		String strDT = Integer.toString((int)dYYMMDD);
		int nYear = 0, nM = 0, nD = 0;
		int nR = 0;
		if(strDT.length() < 8) return -1;
		nYear = Integer.valueOf(strDT.substring(0, 4));
		nM = Integer.valueOf(strDT.substring(4,6));
		nD = Integer.valueOf(strDT.substring(6,8));
		
		if(nM<3)
		{
			nYear--;
			nM+=12;
		}
		
		nR = nYear + nYear/4 - nYear/100 + nYear/400 + (nM*13+8)/5 + nD;
		
		return nR%7+1;
	}
	
	/**
	 * Builds a printf pattern. A count above 1 gives "%.Nf", and 1 or 0 give "%.0f". A step below
	 * 1 counts its decimals: 0.01 inverts to 100, then divides to 10 and then 1, giving two passes
	 * and "%.2f".
	 */
	public static char[] MakeFloatFormatData(double dPointNum)
	{
		String sFormat = new String();
		if(dPointNum > 1)
		{
			
			sFormat = "%." +Integer.toString((int)dPointNum) + "f";
		}
		else if(dPointNum == 1 || dPointNum == 0)
		{
			sFormat = "%.0f";
		}
		else
		{
			sFormat = new String();
			int nPos = 0;
			double dUnit = 1/dPointNum;
			dUnit = Double.parseDouble(String.format("%.2f", dUnit));
			do
			{
				dUnit = dUnit/10;
				++nPos;
			}
			while((int)dUnit>1);
			
			sFormat = "%." + Integer.toString(nPos) + "f";
		}
		
		return sFormat.toCharArray();
	}

	
	/**
	 * Same pattern as MakeFloatFormatData above, copied into the caller's array and truncated to
	 * its length. No terminator is added, so the tail of sFormat_out keeps its old contents.
	 */
	public static void MakeFloatFormatData(char[] sFormat_out, double dPointNum)
	{
		String sFormat = new String();
		if(dPointNum > 1)
		{
			
			sFormat = "%." +Integer.toString((int)dPointNum) + "f";
		}
		else if(dPointNum == 1 || dPointNum == 0)
		{
			sFormat = "%.0f";
		}
		else
		{
			sFormat = new String();
			int nPos = 0;
			double dUnit = 1/dPointNum;
			dUnit = Double.parseDouble(String.format("%.2f", dUnit));
			do
			{
				dUnit = dUnit/10;
				++nPos;
			}
			while((int)dUnit>1);
			
			sFormat = "%." + Integer.toString(nPos) + "f";
		}
		
		char[] sTmp = sFormat.toCharArray();
		System.arraycopy(sTmp, 0, sFormat_out, 0, Math.min(sTmp.length, sFormat_out.length));
	}
	
}
