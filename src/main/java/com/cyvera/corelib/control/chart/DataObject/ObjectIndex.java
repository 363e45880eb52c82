/*
 * Models one chart object, an indicator by default, as an ordered list of ObjectElement series
 * plus ten function-parameter slots, kind and Y-scale settings, a title rectangle and cached
 * max/min values. LoadNewObjLogicDB builds elements and parameter values from the logic name and
 * its AppConfig string, so SetObjLogicName, and any kind change, must come first. After that,
 * callers address elements by index, and the Add, Get and Update methods forward to that element's
 * PacketMemory, using the close field unless a data type is passed. init resets settings and
 * parameters but leaves the element list and logic name untouched.
 */
package com.cyvera.corelib.control.chart.DataObject;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.chart.Config.ConfigDefaltSet;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENObjectIndicaType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENObjectKindType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENObjectYScaleType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketDataType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketStructType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.GlobalStructs.ST_FUNCTION_PARAM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalStructs.ST_PACKET_COREDATA;

import java.util.ArrayList;

public class ObjectIndex {
	private ENObjectKindType m_enObjectKind;
	private ENObjectYScaleType m_enObjYScale;

	/**
	 * Must be non-null before LoadNewObjLogicDB, which calls equals on it.
	 */
	private String		m_strObjLogicName;										//<< LogicName (Key)

	/**
	 * Always ten slots after init; GetLogicFuncParam returns null outside 0..9.
	 */
	private ST_FUNCTION_PARAM[]		m_stLogicFuctParam;	//<< 로직의 함수 파라미터
	/**
	 * Number of leading slots in m_stLogicFuctParam that hold real values; LoadNewObjLogicDB sets
	 * it to 1, 2 or the count of parsed names.
	 */
	private int	m_nLogicVarCount;											//<< 로직의 기본 표시 Data 개수만큼
	/**
	 * Every per-element method indexes this list directly, so a bad index throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<ObjectElement> m_objElementArray;
	/**
	 * init sets this to -1, so a caller can tell that no precision was set.
	 */
	private int m_nFloatingPoint;

	//운영변수 View 관련
	private boolean m_bShowMaxMinData;
	private boolean m_bShowTitleName; //항목명 표시 여부
	private GlobalRect	m_rcTitleRegion;									//<< 오브젝트 타이틀 영역

	/**
	 * init starts these at negative and positive infinity, so any real value compares above the
	 * max and below the min; the indexes stay -1 until set.
	 */
	private double  m_dObjectMaxValue;										//<<해당 Object 최대값/최소값
	private double  m_dObjectMinValue;
	private int     m_nObjectMaxIndex;
	private int     m_nObjectMinIndex;
	
	/**
	 * The list is created before init, because init never recreates it.
	 */
	public ObjectIndex() {
		m_objElementArray = new ArrayList<ObjectElement>();
		m_stLogicFuctParam = null;
		init();
	}
	
	/**
	 * The new element has no packet, so the data methods below fail on it until its
	 * CreateElementPacket is called.
	 */
	public ObjectElement AddObjEmptyElement() {
		ObjectElement element = new ObjectElement();
		m_objElementArray.add(element);
		return element;
	}
	
	/**
	 * Like every Add, Get and Update method below, this needs the element at nObjElmIndex to have
	 * a packet.
	 */
	public int AddObjLogicBasicData(int nObjElmIndex, ST_PACKET_COREDATA stCoreRealData)
	{
		return m_objElementArray.get(nObjElmIndex).GetElementPacket().AddBasic(stCoreRealData);
	}
	
	/**
	 * Writes the value into the close field; the overload further down takes an explicit data type
	 * instead.
	 */
	public int AddObjLogicData(int nObjElmIndex, double value, boolean isUpdate)
	{
		return m_objElementArray.get(nObjElmIndex).GetElementPacket().Add(ENPacketDataType.GE_PACKET_CORE_CLOSE, value, isUpdate);
	}
	
	public void AddObjLogicSameLastBasic(int nObjElmIndex)
	{
		m_objElementArray.get(nObjElmIndex).GetElementPacket().AddLastBasic();
	}
		
	public int AddObjLogicSameLastData(int nObjElmIndex, ENPacketDataType enDateType, boolean isUpdate)
	{  
		return m_objElementArray.get(nObjElmIndex).GetElementPacket().AddSameLast(enDateType, isUpdate);
	}
	
	/**
	 * Each AddShift variant passes true as the packet's extra flag.
	 */
	public int AddShiftObjLogicBasicData(int nObjElmIndex, ST_PACKET_COREDATA stCoreRealData)
	{
		return m_objElementArray.get(nObjElmIndex).GetElementPacket().AddShiftBasic(stCoreRealData, true);
	}
	
	public int AddShiftObjLogicData(int nObjElmIndex, double value)
	{
		return m_objElementArray.get(nObjElmIndex).GetElementPacket().AddShift(ENPacketDataType.GE_PACKET_CORE_CLOSE, value, true);
	}
	
	public void AddShiftObjLogicSameLastBasic(int nObjElmIndex)
	{
		m_objElementArray.get(nObjElmIndex).GetElementPacket().AddShiftLastBasic(true);
	}
	
	/**
	 * Empties each packet but keeps every element and its style settings.
	 */
	public void ClearAllObjPacket(){
		if(m_objElementArray.size() > 0){
			for(int i = 0; i < m_objElementArray.size(); i++) {
				m_objElementArray.get(i).ClearElementPacket();			
			}
		}
	}
	
	public int GetElmLineColor(int nObjElmIndex)
	{
		return m_objElementArray.get(nObjElmIndex).GetLineColor();
	}

	public int GetElmLineStyle(int nObjElmIndex)
	{
		return m_objElementArray.get(nObjElmIndex).GetLineStyle();
	}

	public ST_FUNCTION_PARAM GetLogicFuncParam(int nFunctionIndex)
	{
		if(nFunctionIndex < 0 || nFunctionIndex >= 10) return null;
		return m_stLogicFuctParam[nFunctionIndex];
	}

	public int GetLogicVarCount()
	{
		return m_nLogicVarCount;
	}
	
	public ObjectElement GetObjElement(int nObjElmIndex) {
		return m_objElementArray.get(nObjElmIndex);
	}
	
	//<< Simple Data About Object & Element
	public final int GetObjElementCount() {
		return m_objElementArray.size();
	}
	
	/**
	 * Matches case-insensitively and returns the first hit, so "ma" finds an element named "MA";
	 * -1 means no match.
	 */
	public int GetObjElmNameIndex(String name) {
		for(int i = 0; i <  m_objElementArray.size(); i ++) {
			if(name.compareToIgnoreCase(m_objElementArray.get(i).GetElmLogicName()) == 0) {
				return i;
			}
		}
		return -1;
	} 
	
	public int GetObjFloatingPoint(){
		return m_nFloatingPoint;
	}

	/**
	 * -1 and -2 go to GetLastBasic and GetLastPrevBasic. Any other value, including other
	 * negatives, is passed to GetBasic as an index.
	 */
	public ST_PACKET_COREDATA GetObjLogicBasicData(int nObjElmIndex, int nShift)
	{
		ObjectElement pObjEL = m_objElementArray.get(nObjElmIndex);
		if(nShift == -1) {
			return pObjEL.GetElementPacket().GetLastBasic();
		}
		else if(nShift == -2) {
			return pObjEL.GetElementPacket().GetLastPrevBasic();
		}
		else {
			return pObjEL.GetElementPacket().GetBasic(nShift);
		}
	}
	
	/**
	 * Same shift dispatch as GetObjLogicBasicData, reading the field chosen by enDateType.
	 */
	public double GetObjLogicData(int nObjElmIndex, ENPacketDataType enDateType,
			int nShift)
	{
		ObjectElement pObjEL = m_objElementArray.get(nObjElmIndex);
		if(nShift == -1) {
			return pObjEL.GetElementPacket().GetLastValue(enDateType);
		}
		else if(nShift == -2) {
			return pObjEL.GetElementPacket().GetLastPrevValue(enDateType);
		}
		else {
			return pObjEL.GetElementPacket().GetValue(enDateType, nShift);
		}
	}
	
	public String GetObjLogicName() {
		return m_strObjLogicName;
	}
	
	public int GetObjMaxIndex() {
		return m_nObjectMaxIndex;
	}
	
	public final double GetObjMaxValue()
	{
		return m_dObjectMaxValue;
	}

	public int GetObjMinIndex()
	{
		return m_nObjectMinIndex;
	}
	
	public final double GetObjMinValue()
	{
		return m_dObjectMinValue;
	}
	
	public GlobalRect GetObjTitleRect()
	{
		return m_rcTitleRegion;
	}
	public ENObjectYScaleType GetObjYScaleType()
	{
		return m_enObjYScale;
	}
	
	public ENObjectKindType GetObjectKindType() {
		return m_enObjectKind;
	}

	public boolean IsShowMaxMinData()
	{
		return m_bShowMaxMinData;
	}

	/**
	 * 초기화
	 */
	public void init() {
		m_enObjectKind = ENObjectKindType.GE_OBJECT_KIND_INDICA;
		m_enObjYScale = ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC;
		m_bShowMaxMinData = false;
		m_bShowTitleName = true;
		m_rcTitleRegion = new GlobalRect();
		m_nFloatingPoint = -1;

		m_dObjectMaxValue = Double.NEGATIVE_INFINITY;
		m_dObjectMinValue = Double.POSITIVE_INFINITY;
		m_nObjectMaxIndex = -1;
		m_nObjectMinIndex = -1;
		
		m_nLogicVarCount = 0;
		// A fresh array replaces any parameters set earlier, so every slot is always refilled.
		m_stLogicFuctParam = new ST_FUNCTION_PARAM[10];
		for(int i=0; i < 10; i++){
			if(m_stLogicFuctParam[i] == null){
				m_stLogicFuctParam[i] = ST_FUNCTION_PARAM.AllocFunction();				
			}
		} 
	}
	
	/**
	 * Appends elements and never clears the list first, so a second call adds the same elements
	 * again. It returns false only when an indicator without a stored config cannot supply
	 * parameters. Malformed config text throws NumberFormatException or
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean LoadNewObjLogicDB()
	{
		// 로직명은 지역 변수로만 치환하고 필드는 그대로 둔다
		String strLogicName = m_strObjLogicName;
		ENObjectIndicaType eObjIndicaType = ENObjectIndicaType.GE_OBJECT_INDICA_LINE;
		// AR is built from fixed ConfigDefaltSet tables: four close-only line elements, with no
		// config read and no parameters set.
		if(strLogicName.equals("AR")) {
			for (int i = 0; i < 4; i++) {
				ObjectElement newelement = new ObjectElement();
				newelement.CreateElementPacket(ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE);
				newelement.SetLineStyle(0);
				newelement.SetLineWeight(1);
				newelement.SetLineColor(ResizeUtil.makeColor(ConfigDefaltSet.m_AccrueColor[i]));
				newelement.SetElmLogicName(ConfigDefaltSet.m_AccrueName[i]);
				newelement.SetElmIndicaType(eObjIndicaType);
				m_objElementArray.add(newelement);
			}
			return true;
		}
		else if(strLogicName.equals("PIMA")) {
			strLogicName = "MA";
		}

		String[] m_strElementName = null;		
		String[] m_strElementOption = null;
		String[] m_strElementVar = null;			
		int m_nVarCount = 0;
		
		// For any kind other than an indicator, nothing is added and the method returns true.
		if(m_enObjectKind == ENObjectKindType.GE_OBJECT_KIND_INDICA) {
			String m_strElementNames = "";
			
			m_strElementNames = AppConfig.getString(strLogicName, "");
			
			// An empty or "0" config means no settings are stored. MA then gets no element, as its
			// periods are unknown. Except for VLMA, others get one element with no option array,
			// so its color comes from the fallback below.
			if(m_strElementNames.equals("") || m_strElementNames.equals("0")) {
				if(strLogicName.equals("VLMA")) {
					m_strElementNames = AppConfig.getString("MA", "");
					String[] m_strTmp = m_strElementNames.split(";");
					m_strElementVar = m_strTmp[0].split(",");
					m_strElementName = m_strTmp[1].split(",");
					m_strElementOption = m_strTmp[2].split(",");
					m_nVarCount = 1;
				}
				else if(!strLogicName.equals("MA")) {
					m_nVarCount = 1;
				}
			}
			else {
				// MA layout is "indexes;periods;colors". For "0,2;5,20,60;255,65280,16711680" it
				// builds two elements: period "5" with color 255, and period "60" with color
				// 16711680. Three parameters (5, 20, 60) are then loaded.
				String[] m_strTmp = m_strElementNames.split(";");
				if(strLogicName.equals("MA")) {
					m_strElementVar = m_strTmp[0].split(",");
					m_strElementName = m_strTmp[1].split(",");
					m_strElementOption = m_strTmp[2].split(",");
					m_nVarCount = m_strElementVar.length;
				}
				else {
					// Other indicators use "parameters;colors", and one element is made for each
					// color.
					m_strElementName = m_strTmp[0].split(",");
					m_strElementOption = m_strTmp[1].split(",");
					if(strLogicName.equals("MO"))
						m_nVarCount = 1;
					else
						m_nVarCount = m_strElementOption.length;
				}
			}

			// When no config was stored, this runs once with i = 0, so only the first entry of
			// each name table is used.
			for(int i = 0; i < m_nVarCount; i++) {
				ObjectElement newelement = new ObjectElement();
				newelement.CreateElementPacket(ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL);
				newelement.SetLineStyle(0);
				// Indicator elements get weight 0, while AR elements get weight 1.
				newelement.SetLineWeight(0);
				String elmName = "";
				if(strLogicName.equals("MA") || strLogicName.equals("VLMA")) {
					// MA and VLMA pick color and name through the index list, so element i shows
					// the period at position var[i], not at position i.
					newelement.SetLineColor(Integer.parseInt(m_strElementOption[Integer.parseInt(m_strElementVar[i])]));
					elmName = m_strElementName[Integer.parseInt(m_strElementVar[i])];
				} else {
					// The option array is null only when an indicator other than VLMA had no
					// stored config.
					if(m_strElementOption == null) {
						newelement.SetLineColor(FontUtil.getColor(131));
					} else {
						newelement.SetLineColor(Integer.parseInt(m_strElementOption[i]));

					}
					if(strLogicName.equals("BB")) {
						elmName = ConfigDefaltSet.m_BollingerName[i];
					} else if(strLogicName.equals("PB")) {
						// eObjIndicaType is declared outside the loop, so once a branch changes
						// it, the new type also applies to every later element of this call.
						eObjIndicaType = ENObjectIndicaType.GE_OBJECT_INDICA_DOT;
						elmName = ConfigDefaltSet.getChartName(strLogicName);
					} else if(strLogicName.equals("RSI")) {						
						elmName = ConfigDefaltSet.m_RSIName[i];
					} else if(strLogicName.equals("DP")) {						
						elmName = ConfigDefaltSet.m_DisparityText[i];
					} else if(strLogicName.equals("SN")) {						
						elmName = ConfigDefaltSet.m_SonarName[i];
					}
					else if(strLogicName.equals("MO")) { //모멘텀차트
						eObjIndicaType = ENObjectIndicaType.GE_OBJECT_INDICA_OSCBAR;
						elmName = ConfigDefaltSet.getChartFullName(strLogicName);
					}					
					else if(strLogicName.equals("SS")) { //Stochastic
						elmName = ConfigDefaltSet.m_StochasticName[i];
					}					
					else if(strLogicName.equals("TV")) { //TotalVolatility
						elmName = ConfigDefaltSet.getChartFullName(strLogicName);
						eObjIndicaType = ENObjectIndicaType.GE_OBJECT_INDICA_BAR;
					}					
					else if(strLogicName.equals("FO") || strLogicName.equals("IC")) { //Foreign, Inst's Cumulator
						newelement.SetLineColor(FontUtil.getColor(1));
						elmName = ConfigDefaltSet.getChartFullName(strLogicName);
					}
					else if(strLogicName.equals("FNL") || strLogicName.equals("INL")) {
						elmName = ConfigDefaltSet.getChartFullName(strLogicName);
						eObjIndicaType = ENObjectIndicaType.GE_OBJECT_INDICA_OSCBAR;
					}
				}
				newelement.SetElmLogicName(elmName);
				newelement.SetElmIndicaType(eObjIndicaType);
				m_objElementArray.add(newelement);
			}			
			// CCI and ADX ignore the parsed parameter text and set fixed values.
			if(strLogicName.equals("CCI")) {
				//오리지날 값 = 20, 항상 20이라고 표시해준다
				m_nLogicVarCount = 1;
				m_stLogicFuctParam[0].dValue = 20;
				// Concatenating the double gives "CCI(20.0)".
				m_stLogicFuctParam[0].strName = "CCI(" + m_stLogicFuctParam[0].dValue + ")";
			}
			else if(strLogicName.equals("ADX")) {
				m_nLogicVarCount = 2;
				m_stLogicFuctParam[0].strName = "기간1";
				m_stLogicFuctParam[0].dValue = 14;
				m_stLogicFuctParam[1].strName = "기간2";
				m_stLogicFuctParam[1].dValue = 14;
			}
			else {
				// Reached only for an indicator with no stored config other than VLMA. No
				// parameters can be read, so loading fails after the one element (none for MA) was
				// already added.
				if(m_strElementName == null) {
					return false;
				}
				// Each name is parsed as a number. For MA, all periods in the config are loaded,
				// not just the displayed ones.
				m_nLogicVarCount = m_strElementName.length;
				for(int i = 0; i < m_nLogicVarCount; i ++) {
					m_stLogicFuctParam[i].dValue = Double.parseDouble(m_strElementName[i]);
				}
			}			
		}
		return true;
	}

	public void SetElmLineStyle(int nObjElmIndex, int nStyle)
	{
		m_objElementArray.get(nObjElmIndex).SetLineStyle(nStyle);
	}

	/**
	 * Replaces the whole slot object, so the caller's instance is shared from now on.
	 */
	public void SetLogicFuncParam(int nFunctionIndex, ST_FUNCTION_PARAM pIndicaValue)
	{
		 m_stLogicFuctParam[nFunctionIndex] = pIndicaValue;
	}

	public void SetLogicFuncParam_Value(int nFunctionIndex, double rValue)
	{
		m_stLogicFuctParam[nFunctionIndex].dValue = rValue;
	}
	
	public void SetLogicVarCount(int nLogicVarCount)
	{
		m_nLogicVarCount = nLogicVarCount;
	}
	
	public void SetObjElmName(int nObjElmIndex, String pszObjName)
	{
		m_objElementArray.get(nObjElmIndex).SetElmLogicName(pszObjName);	
	}
	
	public void SetObjFloatPoint(int nfloatpoint){
		m_nFloatingPoint = nfloatpoint;
	}
	
	public void SetObjLogicName(String pszLogicName)
	{
		m_strObjLogicName = pszLogicName;
	}

	public void SetObjMaxIndex(int nIndex)
	{
		m_nObjectMaxIndex = nIndex;
	}
	public void SetObjMaxValue(double dMaxValue)
	{
		m_dObjectMaxValue = dMaxValue;
	}

	public void SetObjMinIndex(int nIndex)
	{
		m_nObjectMinIndex = nIndex;
	}

	public void SetObjMinValue(double dMinValue)
	{
		m_dObjectMinValue = dMinValue;
	}

	/**
	 * Passes rcTitle to CopyRect on the held rectangle instead of storing the caller's reference.
	 * It recreates the rectangle if it is null.
	 */
	public void SetObjTitleRect(GlobalRect rcTitle)
	{
		if(m_rcTitleRegion == null) m_rcTitleRegion = new GlobalRect();
		m_rcTitleRegion.CopyRect(rcTitle);
	}

	//<< Simple Data About Object & Element
	public void SetObjValidStart(int nObjElmIndex, int i) {
		ObjectElement objelm = m_objElementArray.get(nObjElmIndex);
		if(objelm!=null) {
			objelm.GetElementPacket().SetValidStartIndex(i);
		}
	}

	public void SetObjYScaleType(ENObjectYScaleType enObjYScale)
	{
		m_enObjYScale = enObjYScale;
	}
	public void SetObjectKindType(ENObjectKindType enObjKind)
	{
		m_enObjectKind = enObjKind;
	}

	public void SetShowMaxMinData(boolean bShow)
	{
		m_bShowMaxMinData = bShow;
	}

	/**
	 * Any negative shift updates through the no-index UpdateBasic. Zero or more is passed as an
	 * index.
	 */
	public void UpdateObjLogicBasicData(int nObjElmIndex, ST_PACKET_COREDATA stCoreRealData, int nShift)
	{
		ObjectElement pObjEL = m_objElementArray.get(nObjElmIndex);
		if(nShift < 0) {
			pObjEL.GetElementPacket().UpdateBasic(stCoreRealData);
		}else {
			pObjEL.GetElementPacket().UpdateBasic(nShift, stCoreRealData);
		}
	}
	
	public void UpdateObjLogicData(int nObjElmIndex, double value)
	{
		ObjectElement pObjEL = m_objElementArray.get(nObjElmIndex);
		pObjEL.GetElementPacket().Update(ENPacketDataType.GE_PACKET_CORE_CLOSE, value);
	}
	
	public boolean isTitleNameShow() {
		return m_bShowTitleName;
	}
	
	public void setTitleNameShow(boolean nObjElmIndex) {
		m_bShowTitleName = nObjElmIndex;		
	}
	
	/**
	 * Only shrinks the list: it removes elements from the end down to newcount. With size 5 and
	 * newcount 2, it removes indexes 4, 3 and 2. A larger newcount changes nothing, and a negative
	 * one empties the list.
	 */
	public void setObjElementCount(int newcount) {
		if(m_objElementArray.size() >= newcount ) {
			for(int i = m_objElementArray.size() - 1; i >= newcount && i >= 0; i --) {
				m_objElementArray.remove(i);
			}
		}
	}

	/**
	 * Any negative shift updates through the no-index Update. Zero or more is passed as an index.
	 */
	public void UpdateObjLogicData(int nObjElmIndex, ENPacketDataType enDateType, double value, int nShift)
	{
		ObjectElement pObjEL = m_objElementArray.get(nObjElmIndex);
		if(nShift < 0) {
			pObjEL.GetElementPacket().Update( enDateType, value);
		}else {
			pObjEL.GetElementPacket().Update( nShift, enDateType, value);
		}
	}
	
	public int AddObjLogicData(int nObjElmIndex, ENPacketDataType enDateType, double value, boolean isUpdate)
	{
		return m_objElementArray.get(nObjElmIndex).GetElementPacket().Add(enDateType, value, isUpdate);
	}
	/**
	 * Close-field version of GetObjLogicData, with the same -1 and -2 dispatch.
	 */
	public double GetObjLogicData(int nObjElmIndex, int nShift)
	{
		ObjectElement pObjEL = m_objElementArray.get(nObjElmIndex);
		if(nShift == -1) {
			return pObjEL.GetElementPacket().GetLastValue(ENPacketDataType.GE_PACKET_CORE_CLOSE);
		}
		else if(nShift == -2) {
			return pObjEL.GetElementPacket().GetLastPrevValue(ENPacketDataType.GE_PACKET_CORE_CLOSE);
		}
		else {
			return pObjEL.GetElementPacket().GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE, nShift);
		}
	}
}
