package com.cyvera.corelib.control;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlCallback;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.TranDataLink;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class CtlChartEx extends RelativeLayout implements ConnectionControl, ControlCallback, TranDataLink
{
	// static member
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	
	String m_sCtlName;
	FormManager m_oFormMgr;
	ControlManager m_oCtrlMgr;

	private String m_sEnvData;
	private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
	private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;
	private String m_nNotationData;
	private String unit;	
	private String[] strCompareDates;
	private MainFrame chartView;
	private ArrayList<DATAITEM> m_arrDataItemList;
	private ChartType m_chartType;
	int m_nCompareDataCount;		
	
	/**
	 * Returns the length in EUC-KR bytes, which the pad helpers use as their width unit. A null or
	 * empty string, or an encoding failure, counts as 0.
	 */
	static public int getByteSize(String str)
	{
		if ((str == null) || str.length() == 0)
			return 0;

		byte[] b = null;
		try
		{
			b = str.getBytes("EUC-KR");
		}
		catch (UnsupportedEncodingException e)
		{}

		return (b == null) ? 0 : b.length;
	}

	/**
	 * Any failure while reading the stored data gives "" rather than throwing, so callers only
	 * have to handle an empty result.
	 */
	static public String getCloudData()
	{
		try
		{
			return ChartUtils.getCloudData(AppUtil2.getMainActivity().getApplicationContext());
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	/**
	 * The OnEnvData event fires even when no lookup happens, and then it carries an empty result.
	 * This lets the form react to every request. The event payload is wrapped as
	 * <<1>><<result>><<index>>.
	 */
	private String getEnvDataForPeriod(String index){
		String result = "";
		if(m_sEnvData != null && !m_sEnvData.equals("") && chartView != null) result = chartView.getEnvDataForPeriod(index, m_sEnvData);
		m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEnvData", "ISS",
				"<<1>><<" + result + ">><<" + index + ">>");
		return result;
	}
	
	
	/**
	 * Maps the first character of m_nNotationData to a scale through two parallel arrays:
	 * checkchar holds character codes for '0' to '8' and 'A' to 'L', and scale holds the value at
	 * the same index. For example, a leading 'B' (66) sits at index 10, so the result is 14. Any
	 * other leading character leaves the default of 10. m_nNotationData must be non-null and
	 * non-empty before this is called.
	 */
	private int getScale()
	{
		int INT_CHAR1 = 49, INT_CHAR2 = 50, INT_CHAR3 = 51, INT_CHAR4 = 52, INT_CHAR5 =53;
		int INT_CHAR6 = 54, INT_CHAR7 = 55, INT_CHAR8 = 56, INT_CHARA = 65;
		int INT_CHARB = 66, INT_CHARC = 67, INT_CHARD = 68, INT_CHARE = 69, INT_CHARF = 70;
		int INT_CHARG = 71, INT_CHARH = 72, INT_CHARI = 73, INT_CHARJ = 74, INT_CHARK = 75;
		int INT_CHARL = 76, INT_CHAR0 = 48;
		// checkchar and scale must keep the same length and order, because the match index in one
		// is used directly as the index into the other.
		int[] checkchar = new int[]{INT_CHAR0,INT_CHAR1,INT_CHAR2,INT_CHAR3,INT_CHAR4,INT_CHAR5,INT_CHAR6,INT_CHAR7
				,INT_CHAR8,INT_CHARA,INT_CHARB,INT_CHARC,INT_CHARD,INT_CHARE,INT_CHARF
				,INT_CHARG,INT_CHARH,INT_CHARI,INT_CHARJ,INT_CHARK,INT_CHARL};
		int[] scale = new int[]{10,10,10,10,10,10,10,10,10,12,14,18,16,32,64,128,256,132,164,232,332};
		int result = 10;

		for (int iLoop = 0; iLoop < checkchar.length; iLoop ++)
		{
			if (m_nNotationData.charAt(0) == checkchar[iLoop]) { result = scale[iLoop]; break; }
		}
		return result;
	}
	

	private boolean isFloatType(){
		if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC 
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION 
			)
			return true;
		else return false;
	}	


	/**
	 * Left-pads sData with cFillChar until it reaches nLen, counting the input's length in EUC-KR
	 * bytes rather than chars. For example, ("AB", 4, '0') gives "00AB". A null input gives nLen
	 * fill characters.
	 */
	static public String lpad(String sData, int nLen, char cFillChar)
	{
		if (sData == null)
		{
			StringBuffer sbReturn = new StringBuffer();

			for (int i = 0; i < nLen; i++)
				sbReturn.append(cFillChar);

			return sbReturn.toString();
		}

		int nByteSize = getByteSize(sData);

		// When the byte count is already over nLen, the string is cut by character index, not by
		// byte count.
		if (nByteSize > nLen)
		{
			return sData.substring(0, nLen);
		}
		else if (nByteSize == nLen)
		{
			return sData;
		}

		// The pad count is nLen minus the byte size, so each character that needs two bytes in
		// EUC-KR takes the place of two fill characters.
		int nDiffSize = nLen - nByteSize;
		StringBuffer sbReturn = new StringBuffer();

		for (int i = 0; i < nDiffSize; i++)
			sbReturn.append(cFillChar);

		sbReturn.append(sData);
		return sbReturn.toString();
	}
	

	/**
	 * Does the same as lpad but puts the fill characters after sData. For example, ("AB", 4, ' ')
	 * gives "AB  ".
	 */
	static public String rpad(String sData, int nLen, char cFillChar)
	{
		if (sData == null)
		{
			StringBuffer sbReturn = new StringBuffer();

			for (int i = 0; i < nLen; i++)
				sbReturn.append(cFillChar);

			return sbReturn.toString();
		}

		int nByteSize = getByteSize(sData);

		if (nByteSize > nLen)
		{
			return sData.substring(0, nLen);
		}
		else if (nByteSize == nLen)
		{
			return sData;
		}

		int nDiffSize = nLen - nByteSize;
		StringBuffer sbReturn = new StringBuffer(sData);

		for (int i = 0; i < nDiffSize; i++)
			sbReturn.append(cFillChar);

		return sbReturn.toString();
	}

	/**
	 * Looks up a getter by property name in the shared static map and runs it on this instance
	 * through reflection. An unknown name, an empty name or a null return all give "". Exceptions
	 * are logged and turned into "", so a caller cannot tell a failure apart from an empty value.
	 */
	private String getPropMethod(String sPropName, Object... oParam)
	{
		if (sPropName == null || sPropName.isEmpty() || m_GetFuncMap == null)
			return "";

		Method oMethod = m_GetFuncMap.get(sPropName);
		if (oMethod == null)
		{
			return "";
		}

		try
		{
			Object oReturn;
			// An empty varargs array is passed on as a null argument array, which reflection
			// accepts for methods that take no parameters.
			if (oParam == null || oParam.length == 0)
			{
				oReturn = oMethod.invoke(this, (Object[])null);
			}
			else
			{
				oReturn = oMethod.invoke(this, oParam);
			}

			if (oReturn != null)
				return oReturn.toString();
		}
		catch (Exception e)
		{
			// For an InvocationTargetException, the cause thrown inside the getter is logged
			// instead of the wrapper. Any other exception is logged as a reflection lookup or
			// access error.
			if (e instanceof InvocationTargetException)
			{
				Throwable oReal = ((InvocationTargetException) e).getTargetException();
				if (oReal != null)
				{
					AppLogger.w("CtlChartEx", "=== getPropMethod Exception : [" + sPropName + "] Cause [" + oReal.getClass().getSimpleName() + "] > " + oReal.getMessage());
				}
				else
				{
					AppLogger.w("CtlChartEx", "=== getPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e.getMessage());
				}
			}
			else
			{
				AppLogger.w("CtlChartEx", "=== getPropMethod Exception : No Get Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
			}
		}

		return "";
	}

	@Override
	public void changeLayoutMode(int nMode)
	{
		// Line and line-fill charts keep their current layout and ignore mode changes.
		if ((m_chartType == ChartType.LINE_CHART) || (m_chartType == ChartType.LINEFILL_CHART))
			return;
		setLayout(nMode);
	}
	

	/**
	 * Returns true only when the point lies strictly inside this view's bounds on screen. A point
	 * exactly on an edge counts as outside.
	 */
	public boolean checkHorzScrollClick(int nMClickX, int nMClickY)
	{
		int[] viewLoc = new int[2];
		this.getLocationOnScreen(viewLoc);
		
		if (nMClickX > viewLoc[0] && nMClickX < viewLoc[0] + this.getWidth()
				&& nMClickY > viewLoc[1] && nMClickY < viewLoc[1] + this.getHeight())
			return true;
		return false;
	}

	/**
	 * Binds every import link for each data item, both the query links and the real-time links, to
	 * the form's data manager with this control as the receiver. Null links are skipped.
	 */
	public void connectDataInfo()
	{

        DataManager dataManager = m_oFormMgr.getDataManager();
        for(int i=0; i< m_arrDataItemList.size(); i++)
        {
        	DATAITEM data = m_arrDataItemList.get(i);
        	
        	if(data.m_oImportDate != null)		data.m_oImportDate.connectDataInfo(dataManager, this);
        	if(data.m_oImportOpen != null)		data.m_oImportOpen.connectDataInfo(dataManager, this);
        	if(data.m_oImportHigh != null)		data.m_oImportHigh.connectDataInfo(dataManager, this);
        	if(data.m_oImportLow != null)		data.m_oImportLow.connectDataInfo(dataManager, this);
        	if(data.m_oImportClose != null)		data.m_oImportClose.connectDataInfo(dataManager, this);
        	if(data.m_oImportVolume != null)	data.m_oImportVolume.connectDataInfo(dataManager, this);
        	if(data.m_oImportAmount != null)	data.m_oImportAmount.connectDataInfo(dataManager, this);

        	if(data.m_oRealImportDate != null)		data.m_oRealImportDate.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportOpen != null)		data.m_oRealImportOpen.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportHigh != null)		data.m_oRealImportHigh.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportLow != null)		data.m_oRealImportLow.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportClose != null)		data.m_oRealImportClose.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportVolume != null)	data.m_oRealImportVolume.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportAmount != null)	data.m_oRealImportAmount.connectDataInfo(dataManager, this);
        } 		
	}


	public void IsAccrueVolume(String IsAccrueVol)
	{
	}
	

	public void IsStandardLine(String IsStandardLine)
	{
	}

	public void LoadConfig(){
		String sInitName = AppConfig.getString("chart.init_name", "");
		Log.e("ChartExView", "Load Config:" + sInitName);
		if (!sInitName.equals("") && !sInitName.equals("0") && !sInitName.equals(";"))
		{
			String[] sItems = sInitName.split(";");
			sItems[0].split(",");
			sItems[1].split(",");
		}
	}
	
	
	/**
	 * dlgID may take the form "id;linkedControlName". In that case the popup is placed relative to
	 * the linked control. The id picks the menu tag, and an unrecognised id keeps the
	 * indicator-config tag.
	 */
	public void OpenDlg(String dlgID)
	{
		ConnectionControl oLinkControl = null;
		String[] sData = dlgID.split(";");

		if (sData.length == 2)
		{
			dlgID = sData[0]; //0번째 데이터가 실제 아이디
			oLinkControl = m_oCtrlMgr.getCtlObject(sData[1]); 
		}
		new Button(getContext());
		
		Hashtable<String, Object> extra = new Hashtable<String, Object>();
		int tag = ChartUtils._TAG_INDICATOR_CONFIG;
		if(dlgID.equals("indicator"))			tag = ChartUtils._TAG_INDICATOR_CONFIG;
		else if(dlgID.equals("divide"))			tag = ChartUtils._TAG_DIVIDECHART_CONFIG;
		else if(dlgID.equals("sync"))			tag = ChartUtils._TAG_SYNC_CONFIG;
		else if(dlgID.equals("tool_show"))			tag = ChartUtils._TAG_TOOL_SHOW;
		else if(dlgID.equals("tool_hide"))			tag = ChartUtils._TAG_TOOL_HIDE;
		else if(dlgID.equals("saveload_show"))		tag = ChartUtils._TAG_SAVELOADMENU_SHOW;
		else if(dlgID.equals("saveload_hide"))		tag = ChartUtils._TAG_SAVELOADMENU_HIDE;
		else if(dlgID.equals("save"))			tag = ChartUtils._TAG_SAVE_POPUP;
		else if(dlgID.equals("load"))			tag = ChartUtils._TAG_LOAD_POPUP;
		RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(m_oFormMgr.getLayout().getWidth(), m_oFormMgr.getLayout().getHeight());
		frame.leftMargin = 0;
		frame.topMargin = 0;
		// Position the popup from the linked control's on-screen location
		View view = (View)oLinkControl;
		int[] viewLoc = new int[2];
		view.getLocationOnScreen(viewLoc);
		
		int density = 1;
		int margin = AppUtil2.calcResize(oLinkControl.getWidthVal(), density); 
		int triXpos = 0;
		int offsetY = AppUtil2.calcResize(oLinkControl.getHeightVal(), 0); 
		// Each popup type gets its own size and offset. In "honeycomb" mode the popup is anchored
		// just below the linked control. Otherwise indicator config fills the root view, and a
		// triXpos of -1 tells the chart menu not to draw an anchor arrow.
		if(tag == ChartUtils._TAG_INDICATOR_CONFIG){
			if(ChartUtils.deviceMode.equals("honeycomb")){
				if(this.m_chartType != ChartType.MINI_CHART)
				{
					triXpos = 225;
					frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(338), (int)ChartUtils.getPixel(650));
					frame.leftMargin = viewLoc[0] - (int)ChartUtils.getPixel(245) + margin;
					frame.topMargin = viewLoc[1] + offsetY;
				}
				else
				{
					triXpos = -1;
					int width = m_oCtrlMgr.getViewLayout().getRootView().getWidth();
					frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(306), (int)ChartUtils.getPixel(650));
					frame.leftMargin = width/2 - ((int)ChartUtils.getPixel(306))/2;
					frame.topMargin = 85;
				}
			}
			else
			{
				frame = new RelativeLayout.LayoutParams(m_oCtrlMgr.getViewLayout().getRootView().getWidth(), m_oCtrlMgr.getViewLayout().getRootView().getHeight());
				frame.leftMargin = 0;
				frame.topMargin = 0;
				triXpos = -1;
			}
		}else if(tag == ChartUtils._TAG_SAVELOADMENU_SHOW)
		{
			if(ChartUtils.deviceMode.equals("honeycomb")){
				triXpos = 235;
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(258), (int)ChartUtils.getPixel(140));
				frame.leftMargin = (viewLoc[0]-margin)-(int)ChartUtils.getPixel(200);
				frame.topMargin = viewLoc[1] + offsetY;
			}
			else
			{
				int iWidth = (int)ChartUtils.getPixel(86.13f);
				int iHeight = (int)ChartUtils.getPixel(60.39f);
				int skip = (int) ChartUtils.getPixel(9.9f);
				frame = new RelativeLayout.LayoutParams(iWidth, iHeight);
				frame.leftMargin = viewLoc[0] - iWidth/2 + margin/2;
				frame.topMargin = viewLoc[1] + offsetY + skip;
			}
		}
		else if(tag == ChartUtils._TAG_DIVIDECHART_CONFIG){
			if(ChartUtils.deviceMode.equals("honeycomb")){
				triXpos = 105;
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(200), (int)ChartUtils.getPixel(300));
				frame.leftMargin = viewLoc[0] - (int)ChartUtils.getPixel(100);
				frame.topMargin = viewLoc[1] + offsetY;
			}
			else
			{
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(160), (int)ChartUtils.getPixel(240));
				// This expression reduces to frame.width / 2, which centres the arrow within a
				// popup that is itself centred on the linked control.
				triXpos = (viewLoc[0] + margin/2) - (viewLoc[0] + margin/2 - frame.width/2);
				frame.leftMargin = (viewLoc[0] + margin/2) - frame.width/2;;
				frame.topMargin = viewLoc[1] + offsetY;
			}
			
		}else if(tag == ChartUtils._TAG_SYNC_CONFIG){
			if(ChartUtils.deviceMode.equals("honeycomb")){
				triXpos = 85;
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(186), (int)ChartUtils.getPixel(170));
				frame.leftMargin = viewLoc[0] - margin - (int)ChartUtils.getPixel(50);
				frame.topMargin = viewLoc[1] + offsetY;
			}
			else
			{
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(128), (int)ChartUtils.getPixel(128));
				triXpos = (viewLoc[0] + margin/2) - (viewLoc[0] + margin/2 - frame.width/2);
				frame.leftMargin = (viewLoc[0] + margin/2) - frame.width/2;;
				frame.topMargin = viewLoc[1] + offsetY;
			}
		}
		else
		{
			triXpos = -1;
		}

		// The chart reads these keys by name, so their names and value types (tag as int, triXpos
		// as String) must stay as they are.
		extra.put("tag", tag);
		extra.put("apiView", m_oCtrlMgr.getViewLayout().getRootView());
		extra.put("frame", frame);
		extra.put("triXpos", String.valueOf(triXpos));
		chartView.selectChartMenuFromParent(extra);
	}


	

	/**
	 * The period code is parsed as an int, so a non-numeric string throws NumberFormatException.
	 * Codes outside 0 to 6 leave the period unchanged.
	 */
	public void SetPacketPeriodType(String strPeriod)
		{
		    GlobalEnums.ENPacketPeriodType prevPeriod = m_enPacketPeriod;
			switch(Integer.parseInt(strPeriod))
			{
			case 0 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK; break;
			case 1 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE; break;
			case 2 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY; break;
			case 3 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY; break;
			case 4 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY; break;
			case 5 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY; break;
			case 6 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_SECOND; break;
			}
			
			// A compare chart always drops its stored compare dates when the period is set. The
			// chart's compare data is cleared only when the period actually changes.
			if(m_chartType == ChartType.COMPARE_CHART)
			{
				if(strCompareDates != null)
				{
					strCompareDates = null;
					m_nCompareDataCount = 0;
				}
				// 비교차트에서 PeriodType이 다르면 비교데이터를 삭제.
				if(m_enPacketPeriod != prevPeriod)
				{
					if(chartView != null) chartView.clearCompareData();
				}
			}
			// The data type name is updated from the ordinal of the new period, but only when the
			// chart already has one set.
			if(chartView != null)if(chartView.ctlDataTypeName != null)chartView.ctlDataTypeName = convertToUD(String.valueOf(m_enPacketPeriod.ordinal()));
		}
	

	static public void setCloudData(String sData)
	{
		ChartUtils.setCloudData(AppUtil2.getMainActivity().getApplicationContext(), sData);
	}

	private void setEnvDataForPeriod(){}

	/**
	 * Works the same way as getPropMethod but for setters. An unknown name does nothing, and
	 * exceptions are logged rather than passed to the caller.
	 */
	private void setPropMethod(String sPropName, Object... oParam)
	{
		if (sPropName == null || sPropName.isEmpty() || m_SetFuncMap == null)
			return;

		Method oMethod = m_SetFuncMap.get(sPropName);
		if (oMethod == null)
		{
			return;
		}

		try
		{
			oMethod.invoke(this, oParam);
		}
		catch (Exception e)
		{
			if (e instanceof InvocationTargetException)
			{
				Throwable oReal = ((InvocationTargetException) e).getTargetException();
				if (oReal != null)
					AppLogger.w("CtlChartEx", "=== setPropMethod Exception : [" + sPropName + "] Cause [" + oReal.getClass().getSimpleName() + "] > " + oReal);
				else
					AppLogger.w("CtlChartEx", "=== setPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e);
			}
			else
				AppLogger.w("CtlChartEx", "=== setPropMethod Exception : No Set Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
		}
	}
	
	public void addRealData(String sRealData)
	{
		chartView.setMethod("addRealData", sRealData);
	}

	public void SetPeriodTime(String time)
	{
		this.unit = time;
	}
	
	
	/**
	 * The order of these constants is part of the contract if their ordinals are stored or sent
	 * anywhere, so new values should be added at the end.
	 */
	public static enum ChartType
	{
		BASE_CHART,
		MINI_CHART,
		COMPARE_CHART,
		NOTB_BASE_CHART,
		LINEFILL_CHART,
		LINE_CHART,
		STANDARDLINE_CHART,
		INDEX_CHART,
		PATTERN,
		MINIBONG_CHART,
		SPIDER_CHART;
	}
	
}
