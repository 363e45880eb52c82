/*
 * Writes default chart indicator settings into AppConfig for any indicator that has no stored
 * setting yet. Two parallel tables map short chart codes to display names by shared index.
 * setConfigData reads the stored string under the object's m_sName and, only when it is empty or
 * "0", dispatches on that code to one private builder. Each builder merges the object's own data
 * and color entries with the default tables slot by slot, then stores one string under the same
 * code. Codes with no builder, such as VL or FO, leave the config untouched.
 */
package com.cyvera.corelib.control.chart.Config;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.cyvera.corelib.control.chart.ChartDraw.OBJINDEX;

public class ConfigDefaltSet	
{
	/**
	 * Short chart codes; entry i pairs with m_UseChartNameKor[i], so both tables hold 15 entries
	 * and must be reordered together.
	 */
	private static final String[] m_UseChartName = {"MA","MM","BB","PB",					// 주가영역
		"VL","TV","MO","SS","RSI","DP","SN",				// 보조그래프영역
		"FO","IC","FNL", "INL"};					// 누적	
	
	/**
	 * Korean display names in the same order as m_UseChartName; the lookups below depend on that
	 * index match.
	 */
	private static final String[] m_UseChartNameKor = {	"이동평균선",					// 주가영역
		"매물대",
		"볼린져밴드",
		"파라볼릭",
		"거래량",										// 보조그래프 영역
		"거래대금",         
		"MACD OSC",
		"Stochastic Slow",
		"RSI",
		"이격도",
		"SONAR",
		"외국인지분율",										// 누적
		"기관누적",
		"외국인순매수",
		"기관순매수",
		};

	/**
	 * Scans the codes in order and returns the display name at the first equal index, e.g. "RSI"
	 * matches index 8 and returns "RSI". Returns "" when nothing matches, including a null name,
	 * since equals(null) is false.
	 */
	public static String getChartFullName(String name)
	{
		String chartFullName = "";
		
		for	(int i=0; i < m_UseChartName.length; i++)
		{
			if (m_UseChartName[i].equals(name))
			{
				chartFullName = m_UseChartNameKor[i];
				break;
			}
		}
		
		return chartFullName; 
	}
	
	/**
	 * Reverse of getChartFullName: finds the display name's index and returns the code there, or
	 * "" when there is no match.
	 */
	public static String getChartName(String chartFullName)
	{
		String chartName = "";
		
		for	(int i=0; i < m_UseChartNameKor.length; i++)
		{
			if (m_UseChartNameKor[i].equals(chartFullName))
			{
				chartName = m_UseChartName[i];
				break;
			}
		}
		
		return chartName; 
	}
	
	/**
	 * Joined as "0,2,3" into the first group of the MA string; the caller's object never changes
	 * it.
	 */
	public static final String[] m_MAIndex 	= {"0","2", "3"};
	/**
	 * Five default periods; this length also fixes how many value slots setConfig_MA writes and
	 * reads from the data list.
	 */
	public static final String[] m_MAValue 	= {"5","10","20","60","120"};
	/**
	 * One color per period slot, each passed to AppUtil2.makeColor before it is stored.
	 */
	public static final String[] m_MAColor  = {"057:000128000", "060:178103029","055:255000000",
		 	"056:000000255","131:247087053"};
	
	public final static String[] m_BollingerName 	= {"중간","상한","하한"};
	public final static String[] m_BollingerText 	= {"이평기간", "표준편차승수"};
	/**
	 * Two values but three colors below, so BB stores two numbers and three colors.
	 */
	public final static String[] m_BollingerValue 	= {"20","200"};
	public final static int[]    m_BollingerMaxLen	= {3,4};
	private static final String[] m_BollingerColor = {"074:135206235","075:255165000","076:128128000"};

	public static final String[] m_ParabolicText 	= {"가속변수", "최대값"};
	public static final String[] m_ParabolicValue 	= {"2","20"};
	public static final int[] 	 m_ParabolicMaxLen	= {2,2};
	/**
	 * A single color, because the parabolic builder reads one m_sColor rather than a color list.
	 */
	private static final String  m_ParabolicColor 	= "077:189183107";	

	public static final String[] m_MacdOcsText 		= {"단기이평","장기이평","Signal"};
	public static final String[] m_MacdOcsValue  	= {"12","26","9"};
	public final static int[]    m_MacdOcsMaxLen	= {3,3,3};
	private static final String[] m_MacdOcsColor   	= {"055:255000000","056:000000255","057:000128000"};

	public static final String[] m_StochasticName 		= {"Slow%K","Slow%D"};
	public static final String[] m_StochasticText 		= {"Fast%K 기간","Slow%K 기간","Slow%D 기간"};
	/**
	 * Three periods but only two colors, matching the two lines named in m_StochasticName.
	 */
	public static final String[] m_StochasticValue  	= {"14","5","3"};
	public final static int[]    m_StochasticMaxLen	= {3,3,3};
	private static final String[] m_StochasticColor   	= {"055:255000000","056:000000255"};

	public static final String[] m_RSIName 					= {"RSI","Signal"};
	public static final String[] m_RSIText 					= {"기간", "Signal"};
	public static final String[] m_RSIValue 				= {"14","9"};
	public final static int[]    m_RSIMaxLen				= {3,3};
	private static final String[] m_RSIColor           		= {"055:255000000","056:000000255"};
	
	public static final String[] m_DisparityText 	= {"이격1", "이격2", "이격3"};
	public static final String[] m_DisparityValue 	= {"5","10","20"};
	public final static int[]    m_DisparityMaxLen	= {3,3,3};
	private static final String[] m_DisparityColor ={"055:255000000","056:000000255","057:000128000"};
	
	public static final String[] m_SonarName 		= {"Sonar", "Signal"};
	public final static String[] m_SonarText 		= {"기간", "Signal"};
	public final static String[] m_SonarValue 		= {"20","9"};
	public final static int[]    m_SonarMaxLen		= {3,3};
	private static final String[] m_SonarColor 		= {"055:255000000","056:000000255"};


	/**
	 * Names and colors pair by index, four of each.
	 */
	public static final String[] m_AccrueName 	   = {"외국인(투자자)", "개인", "기관계", "프로그램"};
	public static final String[] m_AccrueColor = {"055:255000000","056:000000255","057:000128000", "60:142141146"};

	/**
	 * Holds no state; every table is static, so any instance behaves the same.
	 */
	public ConfigDefaltSet()
	{
	}
	
	/**
	 * Entry point: the object's m_sName selects both the config key that is read and the builder
	 * that writes it.
	 */
	public void setConfigData(OBJINDEX objindex)
	{
		String strData = AppConfig.getString(objindex.m_sName,"");
		// Defaults are written only when nothing usable is stored, so a saved setting survives and
		// later calls for the same code do nothing.
		if (strData.equals("") || strData.equals("0"))
		{
			if (objindex.m_sName.equals("MA"))
			{		
				setConfig_MA(objindex);
			}
			else if (objindex.m_sName.equals("BB"))
			{
				setConfig_Bollinger(objindex);
			}
			else if (objindex.m_sName.equals("MM"))
			{
				setConfig_Maemul(objindex);
			}
			else if (objindex.m_sName.equals("PB"))
			{
				setConfig_Parabolic(objindex);
			}
			else if (objindex.m_sName.equals("MO"))
			{
				setConfig_MacdOcs(objindex);
			}
			else if (objindex.m_sName.equals("SS"))
			{
				setConfig_StochasticSlow(objindex);
			}
			else if (objindex.m_sName.equals("RSI"))
			{
				setConfig_RSI(objindex);
			}
			
			else if (objindex.m_sName.equals("DP"))
			{
				setConfig_Disparity(objindex);
			}
			else if (objindex.m_sName.equals("SN"))
			{
				setConfig_Sonar(objindex);
			}
		}
	}
	
	
	/**
	 * Stores "index;values;colors", e.g. an empty data list gives "0,2,3;5,10,20,60,120;" followed
	 * by five made colors.
	 */
	private void setConfig_MA(OBJINDEX objindex)
	{
		String strIndex = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_MAIndex.length; i++)
		{
			// The separator stays empty until the first item is appended, so the joined string
			// never starts with a comma.
			if (!strIndex.equals("")) 
				strMok = ",";
			strIndex += strMok + ConfigDefaltSet.m_MAIndex[i];			
		}
		
		String[] strDataList = objindex.getDataList();
		String strValue = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_MAValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			// A non-null data list is indexed up to the default count, so it needs at least five
			// entries; an empty entry falls back to the default at the same slot.
			if (strDataList != null && !strDataList[i].equals(""))
			{
				// Example: data {"", "15", "", "", ""} yields "5,15,20,60,120".
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_MAValue[i];
			}
		}
				
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_MAColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			// Same per-slot rule as the values: a non-empty caller color wins, otherwise the
			// default color for that slot is used.
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);				
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_MAColor[i]);
			}
		}
		
		// The key is the literal "MA", which matches the m_sName that routed here.
		AppConfig.setString("MA", strIndex + ";" + strValue + ";" + strColor);
	}
	

	/**
	 * Builds "values;colors" with two values and three colors; a non-null data list needs at least
	 * two entries and a non-null color list at least three.
	 */
	private void setConfig_Bollinger(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();		
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_BollingerValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_BollingerValue[i];
			}
		}
				
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_BollingerColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_BollingerColor[i]);
			}
		}
		
		AppConfig.setString("BB",  strValue + ";" + strColor);
	}

	/**
	 * Uses the single m_sData field instead of a list; an empty value becomes "10", so the stored
	 * string is "0;10".
	 */
	private void setConfig_Maemul(OBJINDEX objindex)
	{
		String strValue = "";
		if ("".equals(objindex.m_sData)) 
			strValue = "10";
		else
			strValue = objindex.m_sData;
		
		AppConfig.setString("MM", "0" + ";" + strValue);
	}	
	
	/**
	 * Two values from the list or defaults, then exactly one color, giving "values;color".
	 */
	private void setConfig_Parabolic(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();		
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_ParabolicValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_ParabolicValue[i];
			}
		}
		
		String strColor = "";
		// An empty m_sColor selects the default parabolic color; any other value is made into a
		// color as given.
		if ("".equals(objindex.m_sColor)) 
			strColor = "" + AppUtil2.makeColor(ConfigDefaltSet.m_ParabolicColor);
		else
			strColor = "" + AppUtil2.makeColor(objindex.m_sColor);
		AppConfig.setString("PB",  strValue + ";" + strColor);
	}
	
	/**
	 * Three values and three colors, each slot falling back to its default when the caller's entry
	 * is missing or empty.
	 */
	private void setConfig_MacdOcs(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_MacdOcsValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_MacdOcsValue[i];
			}
		}
			
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_MacdOcsColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);	
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_MacdOcsColor[i]);
			}
		}
		AppConfig.setString("MO",  strValue + ";" + strColor);
	}
	
	/**
	 * Three period values but two colors; a non-null data list needs three entries and a non-null
	 * color list two.
	 */
	private void setConfig_StochasticSlow(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_StochasticValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_StochasticValue[i];
			}
		}
			
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_StochasticColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);	
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_StochasticColor[i]);
			}
		}
		AppConfig.setString("SS",  strValue + ";" + strColor);
	}
	
	/**
	 * Two values and two colors; with no caller data the values part is "14,9".
	 */
	private void setConfig_RSI(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();		
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_RSIValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_RSIValue[i];
			}
		}
				
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_RSIColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_RSIColor[i]);
			}
		}
		
		AppConfig.setString("RSI",  strValue + ";" + strColor);
	}
	
	/**
	 * Three values and three colors; with no caller data the values part is "5,10,20".
	 */
	private void setConfig_Disparity(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();		
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_DisparityValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_DisparityValue[i];
			}
		}
				
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_DisparityColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_DisparityColor[i]);
			}
		}
		
		AppConfig.setString("DP",  strValue + ";" + strColor);
	}

	/**
	 * Two values and two colors stored under "SN"; with no caller data the values part is "20,9".
	 */
	private void setConfig_Sonar(OBJINDEX objindex)
	{
		String[] strDataList = objindex.getDataList();		
		String strValue = "";
		String strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_SonarValue.length; i++)
		{
			
			if (!strValue.equals("")) 
				strMok = ",";
			
			if (strDataList != null && !strDataList[i].equals(""))
			{
				strValue += strMok + strDataList[i];
			}
			else
			{
				strValue += strMok + ConfigDefaltSet.m_SonarValue[i];
			}
		}
				
		String[] strColorList = objindex.getColorList();
		String strColor = "";
		strMok = "";
		for (int i=0; i < ConfigDefaltSet.m_SonarColor.length; i++)
		{
			if (!strColor.equals("")) 
				strMok = ",";
			if (strColorList != null && !strColorList[i].equals(""))
			{				
				strColor +=  strMok + AppUtil2.makeColor(strColorList[i]);
			}
			else
			{
				strColor += strMok + AppUtil2.makeColor(ConfigDefaltSet.m_SonarColor[i]);
			}
		}
		
		AppConfig.setString("SN",  strValue + ";" + strColor);
	}
}
