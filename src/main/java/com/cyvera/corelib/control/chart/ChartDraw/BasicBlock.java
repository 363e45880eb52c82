/*
 * Keeps one chart's price series in a PacketMemory and a vertical stack of DrawBlock panes above
 * an XLayer strip, and draws them all to a shared off-screen Canvas. Incoming data goes through
 * thin wrappers straight to m_pPacketList. Indicators are added with AddFMIndicaObj, which picks
 * or creates a pane and then runs CalcFMObjectPrepare and CalcFMIndicaResult to fill the
 * indicator's series from that same PacketMemory. ResizeBasicBlock hands the bottom strip to the
 * XLayer and shares the remaining height among the panes. DrawBasicBlock clears the area and
 * paints the XLayer, each pane, and then every pane boundary. SetMemDibDC must be called before
 * InitBasicBlock, because the XLayer and the first pane receive the canvas when they are created.
 */
package com.cyvera.corelib.control.chart.ChartDraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.control.chart.Config.ConfigDefaltSet;
import com.cyvera.corelib.control.chart.DataObject.ObjectIndex;
import com.cyvera.corelib.control.chart.KernelCore.GlobalDefines;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.GlobalStructs;
import com.cyvera.corelib.control.chart.KernelCore.Packet;
import com.cyvera.corelib.control.chart.KernelCore.PacketMemory;
import com.cyvera.corelib.control.chart.ParserCalc.CalcFast;

import java.util.ArrayList;
import java.util.Objects;

public class BasicBlock extends Canvas
{
	/**
	 * Off-screen canvas for all drawing. New DrawBlocks and the XLayer receive it in their
	 * constructors, and DrawBasicBlock passes it to them again before each paint.
	 */
	private Canvas m_gMemDibDC;
	/**
	 * Reset to m_objBlockArray.size() after every add and remove in this class, and also passed as
	 * the index argument to a new DrawBlock. SetBlockCount can set it apart from the list.
	 */
	private int m_nBlockCount;
	/**
	 * Created only in InitBasicBlock. Until then it is null, which is why ResizeXLayerBlock and
	 * DrawBasicBlock check it.
	 */
	private XLayer m_gXLayer;
	private int m_nPacketTotSize;	// x축 전체 패킷사이즈
	private int m_nPacketViewSize;	// x축에 표시될 패킷사이즈
	/**
	 * Two slots, both starting at 1, indexed through GlobalEnums.ChangePeriodToInt. A period that
	 * maps outside 0..1 makes the getter and setter throw.
	 */
	private int[] m_nPacketFreqValues = null;

	/**
	 * The single series store for this chart. Every CalcFast built in CalcFMObjectPrepare works on
	 * this same object, so indicators always read the current packets.
	 */
	private PacketMemory m_pPacketList = null;

	public Context m_context;
	/**
	 * Pairs a packet index with a date-time value. AddContinueDateChangeInfo shifts the index, and
	 * GetDateChangeIndex(double) searches on the value.
	 */
	private class ST_DATE_CHANGE_INFO
	{
		int nIndex;
		double dDateTime;
		double dDiff;

		void ST_DATE_CHANGE_INFO()
		{
			nIndex = -1;
			dDateTime = Double.MAX_VALUE;
			dDiff = 0.0;
		}
	}
	// Start, End Index
	private int m_nStartIndex;
	/**
	 * Together with m_nStartIndex, this is the visible data window as inclusive indexes. Both are
	 * -1 until InitPacketSize runs or after ClearAllBlockData.
	 */
	private int m_nEndIndex;

	private boolean m_bFullSizeStatus;
	private boolean m_bPriceDependYScale;
	private StyledTextPaint m_gMemDibDCPaint;
	
	private boolean m_bMaemuldaeDraw = false;
	
	/**
	 * Up, down and steady colours start from ResourceManager entries and can be replaced through
	 * the setters near the end of the class.
	 */
	private int m_UpClr;
	private int m_DnClr;
	private int m_SteadyClr;

	// Background color
	private int m_crBlockBG;
	private int m_crBlockText;

	// price type
	public GlobalEnums.ENPriceKindType m_enPriceKind;
	// Block Coordinates
	private GlobalRect m_rcBasicBlock;
	/**
	 * m_rcBasicBlock is the whole area given to this object. This field is that area minus the
	 * XLayer strip, with its left and right taken from the first pane after
	 * ResizeBlockHorzDisplay. It is the area cleared and drawn by DrawBasicBlock.
	 */
	private GlobalRect m_rcRealBasicBlock;
	// Market Name Space
	public GlobalRect m_rcMarketType;

	// Packet Floating Point값 저장
	private int m_nPacketFloatingPoint;
	// 패킷 주기
	private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;

	// 상하한가, Max Min 값 표시유무
	private boolean m_bShowUpperLower;
	private boolean m_bShowMaxMin;

	// 전일 종가값 저장
	private double m_dPrevDayClose;
	/**
	 * Double.MAX_VALUE here, as in m_dPrevDayClose and m_dStandardValue, means no value has been
	 * set yet. The getters return it unchanged.
	 */
	private double m_dToDayHighest;
	private double m_dToDayLowest;

	private double m_dStandardValue;
	private boolean m_bStandard;

	/**
	 * Read in CalcFMIndicaResult, where the INDUSTRY category makes PIMA use a different
	 * moving-average overload.
	 */
	private GlobalEnums.ENMarketCategoryType m_enMarketCategory;

	// YLayerWidth
	private int m_nYLayerLeftWidth;
	/**
	 * Both start at GD_DEFAULT_YLAYER_WIDTH and are only reported back through GetYLayerWidth.
	 * Nothing in this class lays out with them.
	 */
	private int m_nYLayerRightWidth;

	/**
	 * Panes from top to bottom. InitBasicBlock puts the price pane at index 0, and every
	 * X-coordinate helper delegates to index 0.
	 */
	private ArrayList<DrawBlock> m_objBlockArray;
	private ArrayList<ST_DATE_CHANGE_INFO> m_arrDATEChangeInfo;

	private boolean m_bToolTip;
	/**
	 * Gate for m_bToolTip. While it is false, SetToolTip always stores false.
	 */
	private boolean m_bUseToolTip;
	// Object X Position
	private int m_nXPos;

	// Cursor모드는 현재 조회된 Data Index
	private int m_nCurrentDataIndex;
	// Base Market Name
	private String m_sMarketName;
	
	public String m_currIndicaName = "";
	public String[] m_arrAccrueName = null;
	
	/**
	 * Only sets defaults: indexes at -1, candle price kind, daily period, Double.MAX_VALUE markers
	 * for the reference prices, and an empty PacketMemory. It creates no panes and no XLayer, so
	 * InitBasicBlock must follow, after SetMemDibDC.
	 */
	public BasicBlock(Context context)
	{
		m_context=context;

		m_nStartIndex = -1;
		m_nEndIndex = -1;

		m_bFullSizeStatus = false;
		m_bPriceDependYScale = false;

		m_gMemDibDCPaint = new StyledTextPaint(context);
		
		m_UpClr =ResourceManager.getColor( 1 );
		m_DnClr = ResourceManager.getColor( 2 );
		m_SteadyClr = ResourceManager.getColor( 3 );
		
		// Background color
		m_crBlockBG = ResourceManager.getColor(42);
		m_crBlockText = ResourceManager.getColor(4);

		// Initial Price Kind(Normal, Candle, Bar
		m_enPriceKind = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;

		// Block Region
		m_rcBasicBlock = new GlobalRect();
		m_rcRealBasicBlock = new GlobalRect();

		m_rcMarketType = new GlobalRect();

		// Packet Floating Point값 저장
		m_nPacketFloatingPoint = 0;
		// 패킷 주기 초기화
		m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY;
		m_nPacketFreqValues = new int[2];
		m_nPacketFreqValues[0] = 1;
		m_nPacketFreqValues[1] = 1;
		
		// 상하한가, Max, Min
		m_bShowUpperLower = true;
		m_bShowMaxMin = true;

		// 전일 종가값 초기화
		m_dPrevDayClose = Double.MAX_VALUE;
		m_dToDayHighest = Double.MAX_VALUE;
		m_dToDayLowest = Double.MAX_VALUE;

		m_dStandardValue = Double.MAX_VALUE;
		m_bStandard = false;

		// Market Category
		m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
		// YLayer
		m_nYLayerLeftWidth = m_nYLayerRightWidth = GlobalDefines.GD_DEFAULT_YLAYER_WIDTH;

		// Block Array
		m_objBlockArray = new ArrayList<DrawBlock>();
		m_arrDATEChangeInfo = new ArrayList<ST_DATE_CHANGE_INFO>();
		
		// Packet Initialize
		m_pPacketList = new PacketMemory();
		// Every packet row added later through the AddPacket, InsertPacket and UpdatePacket
		// wrappers uses this struct layout.
		m_pPacketList.SetPacketStructType(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL);

		m_bToolTip = false;
		m_bUseToolTip = true;
		m_nXPos = 0;
		m_nCurrentDataIndex = -1;

		m_sMarketName = "";
	}
	/**
	 * Splits rect into a bottom strip of GD_DEFAULT_XLAYER_HEIGHT, which goes to the XLayer, and
	 * returns the part above it. For example, with top 0, bottom 500 and height h, the XLayer gets
	 * 500-h..500 and the returned rect ends at 500-h.
	 */
	private GlobalRect ResizeXLayerBlock(GlobalRect rect)
	{
		int nHeight = GlobalDefines.GD_DEFAULT_XLAYER_HEIGHT;
		GlobalRect rcBlock, rcBlock1;

		rcBlock = new GlobalRect(rect);
		rcBlock1 = new GlobalRect(rect);

		// X Layer 영역 높이를 지정
		rcBlock1.top = rcBlock.bottom - nHeight;
		// XLayer 개체에 X Layer 영역을 전달
		if(m_gXLayer != null)
			m_gXLayer.SetXBlockRegion(rcBlock1);
		// 전달후 위쪽 영역을 재정의함
		rcBlock.bottom = rcBlock1.top;

		return rcBlock;
	}
	/**
	 * Adds to an existing pane only when nBlockIndex is inside the list. Any larger index appends
	 * one new right-axis pane at the end, so index 7 with two panes creates pane 2. It does not
	 * resize, so a ResizeBasicBlock call is needed before the new pane gets a region.
	 */
	public void AddBasicChartObj(int nBlockIndex, GlobalEnums.ENObjectKindType enObjKind)
	{
		if(nBlockIndex < m_objBlockArray.size())
		{
			m_objBlockArray.get(nBlockIndex).AddBasicObject(enObjKind);
		}
		else
		{
			// add a drawing block here.
			DrawBlock objDrawBlock = new DrawBlock(this, m_gMemDibDC, m_nBlockCount);
			GlobalEnums.ENYLayerExistType enYLayerExistType = GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT;
			objDrawBlock.CreateYLayer(enYLayerExistType);
			objDrawBlock.AddBasicObject(enObjKind);
			m_objBlockArray.add(objDrawBlock);
			m_nBlockCount = m_objBlockArray.size();
		}
	}
	/**
	 * Adds nWithVal to every stored index. For example, with nWithVal 10, index 3 becomes 13. Zero
	 * leaves the list untouched, and the stored date-time values never change.
	 */
	public void AddContinueDateChangeInfo(int nWithVal)
	{
		if(nWithVal != 0)
		{
			ST_DATE_CHANGE_INFO stDate;

			for(int i = 0;i < m_arrDATEChangeInfo.size();i++)
			{
				stDate = m_arrDATEChangeInfo.get(i);
				stDate.nIndex = stDate.nIndex + nWithVal;
				m_arrDATEChangeInfo.set(i,stDate);
			}
		}
	}
	/**
	 * Appends without sorting or checking for duplicates, so a repeated date-time value is only
	 * found at its first position by GetDateChangeIndex(double).
	 */
	public void AddDateChangeInfo(int nIndex, double dDateTime)
	{
		ST_DATE_CHANGE_INFO stDate = new ST_DATE_CHANGE_INFO();
		stDate.nIndex = nIndex;
		stDate.dDateTime = dDateTime;
		
		m_arrDATEChangeInfo.add(stDate);
	}
	/**
	 * With a negative nBlockIndex, the Y-scale kind chooses the target. VOLUME reuses the volume
	 * pane or creates one, LOGIC always creates a new pane, PRICE uses the price pane, and any
	 * other kind leaves nothing and returns false. A non-negative index uses that pane directly
	 * and throws if it is out of range. The result is true only when the indicator series were
	 * computed.
	 */
	public boolean AddFMIndicaObj(GlobalEnums.ENObjectYScaleType enYScaleKind, String sLogicName, int nBlockIndex, boolean bOverwriting)
	{
		DrawBlock pDrawBlock = null;
		boolean bAddCurrBlock = false;
		// 기존 차트에 삽입인지 아니면 범위 밖에 삽입인지를 판단
		if(nBlockIndex < 0)
		{
			if(enYScaleKind == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
			{
				pDrawBlock = GetVolumeChtBlock();
				bAddCurrBlock = pDrawBlock == null ? true : false;
				if(bAddCurrBlock == true)
				{
					pDrawBlock = new DrawBlock(this, m_gMemDibDC, m_nBlockCount);
					pDrawBlock.CreateYLayer(GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT);
				}
			}
			else if(enYScaleKind == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC)
			{
				// 기준블록
				DrawBlock pBaseBlock = m_objBlockArray.get(0);
				// When not overwriting and more than one pane exists, the last pane is dropped
				// first, so the new logic pane takes its place. For example, with panes price,
				// volume and MACD, the MACD pane is replaced.
				if(bOverwriting == false && m_objBlockArray.size() > 1)
				{
					m_objBlockArray.remove(m_nBlockCount - 1);
					m_nBlockCount = m_objBlockArray.size();
				}

				// The index is read after any removal above, so it equals the position the pane
				// will take when appended.
				pDrawBlock = new DrawBlock(this, m_gMemDibDC, m_nBlockCount);
				GlobalEnums.ENYLayerExistType enYExistType = pBaseBlock.GetYLayerExistType();
				pDrawBlock.CreateYLayer(enYExistType);
				bAddCurrBlock = true;
			}
			else if(enYScaleKind == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE)
				pDrawBlock = GetPriceChtBlock();
		}
		else
			pDrawBlock = m_objBlockArray.get(nBlockIndex);

		// Reached with null when PRICE finds no price pane or when the Y-scale kind matches no
		// branch. Nothing has been added at this point.
		if(pDrawBlock == null)
			return false;

		GlobalEnums.ENObjectKindType enObjKind;

		enObjKind = GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA;
		pDrawBlock.AddLogicObject(enObjKind, enYScaleKind, sLogicName);

		// 새로이 삽입되는 Block이면 추가해 준다.
		if((enYScaleKind == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC || bAddCurrBlock == true) && nBlockIndex < 0)
		{
			m_objBlockArray.add(pDrawBlock);
			m_nBlockCount = m_objBlockArray.size();

			// 새로운 블록 리사이즈
			GlobalRect rcOldBlock = new GlobalRect(0, 0, 0, 0);
			ResizeBasicBlock(rcOldBlock,1);
		}

		// Indica Object를 가져온다.
		ObjectIndex pChartIndex = pDrawBlock.GetLastLogicObject(enObjKind);
		if(pChartIndex == null)
			return false;
		// Indica Object Element수를 저장한다.
		int nObjElmCount = pChartIndex.GetObjElementCount();
		double dMax = 0.0;
		// 지표 계산에 필요한 기준 데이터가 있는지 확인한다.
		if(m_nPacketTotSize > 0 && nObjElmCount > 0)
		{
			String sLogicName1;

			sLogicName1 = pChartIndex.GetObjLogicName();
			if(sLogicName1.equals("VLMA"))
			{
				dMax = m_pPacketList.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME);
			}
			else if(sLogicName1.equals("SI"))
			{
				dMax = m_pPacketList.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX);
			}
			else if(sLogicName1.equals("TV"))
			{
				dMax = m_pPacketList.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT);
			}
			else if(sLogicName1.equals("FO") || sLogicName1.equals("IC") || sLogicName1.equals("FNL") || sLogicName1.equals("INL"))
			{
				dMax = m_pPacketList.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE);
				// FO additionally sets the pane to show two decimal places once its value series
				// has data.
				if(dMax != Double.MAX_VALUE && sLogicName1.equals("FO"))
					pDrawBlock.SetBlockFloatPoint(2);
			}
			else
			{
				dMax = m_pPacketList.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
			}
			if(dMax == Double.MAX_VALUE)
				return false;
			
			// 지표 Packet을 계산하고 그에 해당하는 Object Element를 생성한다.
			return CalcFMObjectPrepare(pChartIndex, m_nPacketTotSize);
		}

		return false;
	}
	public void AddPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalStructs.ST_PACKET_COREDATA stPacketCoreInfo) 
	{
		m_pPacketList.AddBasic(stPacketCoreInfo);
	}
	public void AddShiftPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalStructs.ST_PACKET_COREDATA stRealCoreInfo)
	{
		m_pPacketList.AddShiftBasic(stRealCoreInfo, true);
	}
	/**
	 * Loads the indicator's parameters into pCalcFast, then fills each element i with
	 * nPacketTotSize-style series: Double.MAX_VALUE before the packet's valid start and computed
	 * values after it. Different names take different CalcFast paths. It returns false only for
	 * the default branch with zero elements, and true otherwise, even when no element received
	 * data.
	 */
	public boolean CalcFMIndicaResult(ObjectIndex pChartIndex, CalcFast pCalcFast, int nPacketTotSize)
	{
		int i, j, nElmCount, nValidStart, nValidEnd, nPackBarCount;
		Packet pPack;
		String sName;
		GlobalEnums.ENPacketDataType enPackDataType;
		double dValue;

		nValidStart = -1;
		nElmCount = pChartIndex.GetObjElementCount();
		// Find the function
		GlobalStructs.ST_FUNCTION_PARAM[] stFuncParam = new GlobalStructs.ST_FUNCTION_PARAM[10];
		// Element로 부터 변수, Logic Name을 가져온다
		int nLogicVarCount = pChartIndex.GetLogicVarCount();
		for(i = 0;i < nLogicVarCount;i++)
			stFuncParam[i] = pChartIndex.GetLogicFuncParam(i);

		sName = pChartIndex.GetObjLogicName();

		pCalcFast.SetCalcInfoParam(nLogicVarCount, stFuncParam);
		// 이평선인 경우 함수명이 약식으로 넘어오기 때문에 풀네임으로 바꿔줘야 한다.
		pCalcFast.SetCalcFunctionName(ConfigDefaltSet.getChartFullName(sName));

		// 유효 End Index 중 최소값 (계산만 하고 사용하지 않음)
		int nMinValidEnd = -1;

		// Each element's logic name is parsed as its period, so "20" gives a 20-bar average. A
		// non-numeric name throws NumberFormatException, and a period of 0 or less leaves that
		// element empty. One Packet is reused and cleared for each element.
		if(sName.equals("PIMA") || sName.equals("VLMA"))
		{
			// 이평 계산
			int nPeriod;
			int nCalcResult = -1;

			pPack = new Packet();
			for(i = 0;i < nElmCount;i++)
			{
				// 변수값을 이평값(Period)을 가져온다.
				nPeriod = Integer.valueOf(pChartIndex.GetObjElement(i).GetElmLogicName());
				if(nPeriod > 0)
				{
					pPack.ClearPacket();
					if(sName.compareToIgnoreCase("PIMA") == 0)
					{
						if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY)
							nCalcResult = pCalcFast.HTS_Basic_MovingAVG(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, pPack, nPeriod, 0, 100);
						else
							nCalcResult = pCalcFast.HTS_Basic_MovingAVG(pPack, nPeriod, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, 0);
					}
					else if(sName.compareToIgnoreCase("VLMA") == 0)
					{
						nCalcResult = pCalcFast.HTS_Basic_MovingAVG(pPack, nPeriod, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, 0);
					}
					nPackBarCount = pPack.GetPacketSize();
					// Only a zero return from the moving-average call counts as success. On any
					// other result the element gets no data.
					if(nPackBarCount > 0 && nCalcResult == 0)
					{
						nValidStart = pPack.GetStartIndex();
						nValidEnd = pPack.GetEndIndex();

						if(nValidEnd > 0)
							nMinValidEnd = Math.min(nValidEnd + 1, nMinValidEnd);
						pChartIndex.SetObjValidStart(i, nValidStart);
						// Unlike the other branches, this one copies the packet's own length
						// rather than nPacketTotSize values.
						for(j = 0;j < nPackBarCount;j++)
						{
							if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
								pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
							else
							{
								dValue = pPack.GetValue(j);
								pChartIndex.AddObjLogicData(i, dValue, true);
							}
						}
					}
				}
			}
		}
		else if(sName.equals("SI") || sName.equals("TV") || sName.equals("FO") || sName.equals("IC")
				|| sName.equals("FNL") || sName.equals("INL"))
		{
			int nPackType;
			pPack = new Packet();
			enPackDataType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME;
			if(sName.equals("SI"))
				enPackDataType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX;
			else if(sName.equals("TV"))
				enPackDataType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT;
			else
				enPackDataType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE;
			for(i = 0;i < nElmCount;i++)
			{
				pPack.ClearPacket();
				nPackType = pCalcFast.Basic_StockEtc(enPackDataType, pPack, 0);
				nPackBarCount = pPack.GetPacketSize();
				if(nPackBarCount > 0 && nPackType == 0)
				{
					nValidStart = pPack.GetStartIndex();
					nValidEnd = pPack.GetEndIndex();

					if(nValidEnd > 0)
						nMinValidEnd = Math.min(nValidEnd + 1, nMinValidEnd);
					pChartIndex.SetObjValidStart(i, nValidStart);
					for(j = 0;j < nPackBarCount;j++)
					{
						if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
							pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
						else
						{
							dValue = pPack.GetValue(j);
							pChartIndex.AddObjLogicData(i, dValue, true);
						}
					}
				}
			}
		}
		else if(sName.equals("BB"))
		{
			Packet[] pPackArr = new Packet[nElmCount];
			for(i = 0;i < nElmCount;i++)
			{
				if(pPackArr[i] == null)
					pPackArr[i] = new Packet();
			}
			// BB
			pCalcFast.HTS_Basic_Bollinger(pPackArr[0], pPackArr[1], pPackArr[2]);
			for(i = 0;i < nElmCount;i++)
			{
				nPackBarCount = pPackArr[i].GetPacketSize();
				if(nPackBarCount > 0)
				{
					nValidStart = pPackArr[i].GetStartIndex();
					nValidEnd = pPackArr[i].GetEndIndex();
					// A start of Integer.MAX_VALUE marks a packet with no computed start, and it
					// is treated as valid from bar 0.
					if(nValidStart == (float) Integer.MAX_VALUE)
						nValidStart = 0;
					if(nValidEnd > 0)
						nValidEnd = Math.min(nValidEnd, nPackBarCount);
					for(j = 0;j < nPacketTotSize;j++)
					{
						if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
							pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
						else
							pChartIndex.AddObjLogicData(i, pPackArr[i].GetValue(j), true);
					}
				}
			}
		}
		else if(sName.equals("RSI") || sName.equals("SN") || sName.equals("SS"))
		{
			// Position 0 holds the parsed main line and position 1 holds the signal line. Its
			// period comes from parameter 1, or parameter 2 for SS, so those parameter slots must
			// have been filled and only two elements are supported.
			Packet[] pPackArr = new Packet[nElmCount];
			pPackArr[0] = pCalcFast.Calculate(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_QUERY, -1, 0);
			if(sName.equals("SS") == false)
				pPackArr[1] = pCalcFast.Basic_Signal(sName, pPackArr[0], (int)stFuncParam[1].dValue);
			else
				pPackArr[1] = pCalcFast.Basic_Signal(sName, pPackArr[0], (int)stFuncParam[2].dValue);
			for(i = 0;i < nElmCount;i++)
			{
				nPackBarCount = pPackArr[i].GetPacketSize();
				if(nPackBarCount > 0)
				{
					nValidStart = pPackArr[i].GetStartIndex();
					nValidEnd = pPackArr[i].GetEndIndex();
					if(nValidStart == (float) Integer.MAX_VALUE)
						nValidStart = 0;
					if(nValidEnd > 0)
						nValidEnd = Math.min(nValidEnd, nPackBarCount);
					for(j = 0;j < nPacketTotSize;j++)
					{
						if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
							pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
						else
							pChartIndex.AddObjLogicData(i, pPackArr[i].GetValue(j), true);
					}
				}
			}
		}
		else if(sName.equals("DP"))	// 이격도
		{
			Packet[] pPackArr = new Packet[nElmCount];
			for(i = 0;i < nElmCount;i++)
			{
				if(pPackArr[i] == null)
					pPackArr[i] = new Packet();
				// Each element gets its own disparity packet, with the period taken from parameter
				// i. For example, parameters 5 and 20 give two lines.
				pCalcFast.HTS_Basic_Disparity(pPackArr[i], (int)stFuncParam[i].dValue, 0);
			}
			for(i = 0;i < nElmCount;i++)
			{
				nPackBarCount = pPackArr[i].GetPacketSize();
				if(nPackBarCount > 0)
				{
					nValidStart = pPackArr[i].GetStartIndex();
					nValidEnd = pPackArr[i].GetEndIndex();
					if(nValidStart == (float) Integer.MAX_VALUE)
						nValidStart = 0;
					if(nValidEnd > 0)
						nValidEnd = Math.min(nValidEnd, nPackBarCount);
					for(j = 0;j < nPacketTotSize;j++)
					{
						if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
							pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
						else
							pChartIndex.AddObjLogicData(i, pPackArr[i].GetValue(j), true);
					}
				}
			}
		}
		else if(sName.equals("AR"))	// AR (ND)
		{
			Packet[] pPackArr = new Packet[nElmCount];
			GlobalEnums.ENPacketDataType[] enPackDataType1 = new GlobalEnums.ENPacketDataType[4];
			enPackDataType1[0] = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN;
			enPackDataType1[1] = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH;
			enPackDataType1[2] = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW;
			enPackDataType1[3] = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
			

			// ND로 데이터 나오는 경우 검색해서 없으면 변수를 파라메터 갯수에서 한개 줄인다.
			int nMinIdx = 0;
			for(i = 0;i < nElmCount;i++)
			{
				dValue = m_pPacketList.GetValue(enPackDataType1[i],0);
				if(dValue == Double.MAX_VALUE)
					nMinIdx++;
			}
			pChartIndex.setObjElementCount(nElmCount - nMinIdx);
			nElmCount = pChartIndex.GetObjElementCount();
			for(i = 0;i < nElmCount;i++)
			{
				if(pPackArr[i] == null)
					pPackArr[i] = new Packet();
				pPackArr[i].Copy(m_pPacketList.GetPacket(enPackDataType1[i + nMinIdx]), m_pPacketList.GetPacketSize(enPackDataType1[i + nMinIdx]));
			}
			for(i = 0;i < nElmCount;i++)
			{
				nPackBarCount = pPackArr[i].GetPacketSize();
				if(nPackBarCount > 0)
				{
					nValidStart = pPackArr[i].GetStartIndex();
					nValidEnd = pPackArr[i].GetEndIndex();
					if(nValidStart == (float) Integer.MAX_VALUE)
						nValidStart = 0;
					for(j = 0;j < nPacketTotSize;j++)
					{
						if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
							pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
						else
							pChartIndex.AddObjLogicData(i, pPackArr[i].GetValue(j), true);
					}
				}
			}
		}
		else
		{
			Packet[] pPackArr = new Packet[nElmCount];
			for(i = 0;i < nElmCount;i++)
			{
				pPack = pCalcFast.Calculate(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_QUERY, -1, 0);
				pPackArr[i] = pPack;
			}
			if(nElmCount == 0)
				return false;
			// parsing 성공한 결과를 채워 넣음.
			for(i = 0;i < nElmCount;i++)
			{
				nPackBarCount = pPackArr[i].GetPacketSize();
				if(nPackBarCount > 0)
				{
					nValidStart = pPackArr[i].GetStartIndex();
					nValidEnd = pPackArr[i].GetEndIndex();
					if(nValidStart == (float) Integer.MAX_VALUE)
						nValidStart = 0;
					if(nValidEnd > 0)
						nValidEnd = Math.min(nValidEnd, nPackBarCount);
					for(j = 0;j < nPacketTotSize;j++)
					{
						if(j < nValidStart)	// 계산이 안된 구간은 Packet 뒤 영역을 클리핑
							pChartIndex.AddObjLogicData(i, Double.MAX_VALUE, true);
						else
							pChartIndex.AddObjLogicData(i, pPackArr[i].GetValue(j), true);
					}
				}
			}
		}

		return true;
	}
	// 지표 차트 오브젝트 시스템 셋팅에서 적용하고자 할때 호출
	public boolean CalcFMObjectPrepare(ObjectIndex pChartIndex, int nPacketTotSize)
	{
		CalcFast pCalcFast;

		if(nPacketTotSize < 0)
		{
			nPacketTotSize = m_nPacketTotSize;
			if(nPacketTotSize <= 0)
				return false;
		}
		// 지표 팩 계산용 Parser객체 생성
		pCalcFast = new CalcFast();
		pCalcFast.SetPacketMemory(m_pPacketList);
		pCalcFast.m_nPacketTotSize = nPacketTotSize;
		return CalcFMIndicaResult(pChartIndex, pCalcFast, nPacketTotSize);
	}
	/**
	 * This and the next three X helpers delegate to pane 0, because all panes share the horizontal
	 * axis. With no panes they return -1, or Double.MAX_VALUE for the width.
	 */
	public int CalcXCenter(int nIdx)
	{
		if(m_objBlockArray.size() <= 0)
			return -1;

		return m_objBlockArray.get(0).CalcXCenter_EquiItem(nIdx);
	}
	public int CalcXIdx(int x)
	{
		if(m_objBlockArray.size() <= 0)
			return -1;

		return m_objBlockArray.get(0).CalcXIdx(x);
	}
	public int CalcXPos(int nIndex)
	{
		if(m_objBlockArray.size() <= 0)
			return -1;

		return m_objBlockArray.get(0).CalcXPos(nIndex);
	}
	public double CalcXWidth(int nIdx)
	{
		if(m_objBlockArray.size() <= 0)
			return Double.MAX_VALUE;

		return m_objBlockArray.get(0).CalcXWidth(nIdx);
	}
	/**
	 * There is no range check, so an index outside the pane list throws.
	 */
	public int CalcYPos(int nObjIndex, double dYVal)
	{
		DrawBlock objBlock = m_objBlockArray.get(nObjIndex);
		return objBlock.CalcYPos(dYVal, null);
	}
	/**
	 * Uses the first pane whose region contains the point and passes y relative to that pane's
	 * top. For example, with a pane top of 120 and a point y of 150, 30 is converted. The result
	 * is Double.MAX_VALUE when no pane is hit.
	 */
	public double CalcYVal(Point point)
	{
		double dRetValue = Double.MAX_VALUE;

		if(m_objBlockArray.size() > 0)
		{
			for(int i = 0;i < m_objBlockArray.size();i++)
			{
				DrawBlock objBlock = m_objBlockArray.get(i);
				GlobalRect rcDraw = objBlock.GetBlockRegion();
				if(rcDraw.PtInRect(point) == true)
				{
					dRetValue = objBlock.CalcYVal(point.y - rcDraw.top);
					break;
				}
			}
		}

		return dRetValue;
	}
	public void Calculate()
	{
		int nBlockCount = m_objBlockArray.size();

		for(int i = 0;i < nBlockCount;i++)
			m_objBlockArray.get(i).Calculate();
	}
	public void CalculateReal(GlobalEnums.ENDataParsingType enParsing, int nBlockIndex, boolean bScrollUpDown)
	{
		int nBlockCount = m_objBlockArray.size();

		for(int i = 0;i < nBlockCount;i++)
			m_objBlockArray.get(i).CalculateReal(enParsing, nBlockIndex, bScrollUpDown);
	}
	/**
	 * Empties the packets and resets the window, while keeping every pane and only clearing its
	 * data. The date-change list is left as it is, and ClearDateChange clears it.
	 */
	public void ClearAllBlockData()
	{
		if(m_pPacketList != null)
			m_pPacketList.ClearPacket();
		m_nPacketTotSize = 0;
		m_nStartIndex = -1;
		m_nEndIndex = -1;

		// Block Array Delete
		int nBlockCount = m_objBlockArray.size();
		for(int i = 0;i < nBlockCount;i++)
			m_objBlockArray.get(i).ClearBlockData();
	}
	public void ClearDateChange()
	{
		m_arrDATEChangeInfo.clear();
	}
	/**
	 * Fills rcBlock with the background colour, then draws a line in crColor along its top that
	 * spans the full m_rcBasicBlock width. The shared paint keeps crColor afterwards.
	 */
	public void ClearScreen(GlobalRect rcBlock, int crColor, int crBGColor)
	{
		m_gMemDibDCPaint.setColor(crBGColor);
		m_gMemDibDC.drawRect(rcBlock.left,rcBlock.top,rcBlock.right, rcBlock.bottom, m_gMemDibDCPaint);

		m_gMemDibDCPaint.setColor(crColor);
		m_gMemDibDC.drawLine(m_rcBasicBlock.left, rcBlock.top,m_rcBasicBlock.right,rcBlock.top, m_gMemDibDCPaint);
	}
	/**
	 * Searches panes from last to first, matching names case-insensitively, and acts only on the
	 * first match. A pane holding just that object is removed as a whole; otherwise only the
	 * object is deleted. The resize runs whenever requested, even if nothing matched.
	 */
	public int DelFMChartObj(String sName, boolean bResizeBlock)
	{
		boolean bDelValid = false;
		int nBlockCount;
		DrawBlock pDrawBlock = null;
		ObjectIndex pOldObj = null;

		for(int i = (m_objBlockArray.size() - 1);i >= 0;i--)
		{
			pDrawBlock = m_objBlockArray.get(i);
			nBlockCount = pDrawBlock.GetBlockObjectCount();
			boolean bFound = false;
			int j;
			for(j = 0;j < nBlockCount;j++)
			{
				pOldObj = pDrawBlock.GetBlockChtObject(j);
				if(sName.compareToIgnoreCase(pOldObj.GetObjLogicName()) == 0)
				{
					bFound = true;
					break;
				}
			}
			if(bFound == false)
				continue;

			// 해당 obj만 존재하면 block을 통째로 제거
			if(nBlockCount == 1)
			{
				m_objBlockArray.remove(i);
				m_nBlockCount = m_objBlockArray.size();
				bDelValid = true;
			}
			else
				pDrawBlock.DeleteObjAt(j, true);

			break;
		}
		// 영역 재조정
		if(bResizeBlock == true)
		{
			GlobalRect rcOldBlock = new GlobalRect(0, 0, 0, 0);
			ResizeBasicBlock(rcOldBlock,1);
		}

		// Block 전체가 제거된 경우에만 1을 반환
		return bDelValid ? 1 : 0;
	}
	/**
	 * Removes the pane only when DeleteObjAll reports true. Indexes at or past the end are
	 * ignored.
	 */
	public void DeleteObjAt(int i)
	{
		DrawBlock pDrawBlock;

		if(i < m_objBlockArray.size())
		{
			pDrawBlock = m_objBlockArray.get(i);
			// 해당 obj만 존재하면 block을 통째로 제거
			if(pDrawBlock.DeleteObjAll() == true)
			{
				m_objBlockArray.remove(i);
				m_nBlockCount = m_objBlockArray.size();
			}
		}
	}
	/**
	 * m_enPriceKind is refreshed from the price pane first, and becomes null if there is none.
	 * Boundaries are drawn in a second pass so that they lie over the content of every pane.
	 */
	public void DrawBasicBlock(GlobalEnums.ENDataParsingType enParsingType)
	{
		m_enPriceKind = GetObjPriceType();

		// Clearing total block
		ClearScreen(m_rcRealBasicBlock, m_crBlockText, m_crBlockBG);

		if(!m_rcRealBasicBlock.IsRectEmpty())
		{
			int nBlockCount = m_objBlockArray.size();
			// XLayer Display
			if(m_gXLayer != null)
			{
				m_gXLayer.SetMemDibDC(m_gMemDibDC);
				m_gXLayer.DrawXLayer(new GlobalRect(0, 0, 0, 0));
			}
			DrawBlock pDrawBlock;
			// Drawing all object
			for(int i = 0;i < nBlockCount;i++)
			{
				pDrawBlock = m_objBlockArray.get(i);
				if(pDrawBlock != null)
				{
					pDrawBlock.SetMemDibDC(m_gMemDibDC);
					pDrawBlock.DrawDrawBlock(i);
				}
			}
			// Boundary를 마지막에 표시함
			for(int i = 0;i < nBlockCount;i++)
			{
				pDrawBlock = m_objBlockArray.get(i);
				if(pDrawBlock != null)
					pDrawBlock.DrawChartBoundary();
			}

		}
	}
	/**
	 * Unlike DelFMChartObj, the name match here is exact and case-sensitive. It searches the last
	 * pane first and returns null when nothing matches.
	 */
	public GlobalEnums.ENObjectKindType FindFmChartObj(String sName)
	{
		int i, j;
		DrawBlock pDrawBlock = null;
		ObjectIndex pOldObj = null;
		int BlockCount;
		int nCurrBlockIdx;

		nCurrBlockIdx = m_objBlockArray.size() - 1;

		// 가격 BlockIndex = 0부터 존재, Currnet Index
		for(i = nCurrBlockIdx;i >= 0;i--)
		{
			pDrawBlock = m_objBlockArray.get(i);
			BlockCount = pDrawBlock.GetBlockObjectCount();

			for(j = 0;j < BlockCount;j++)
			{
				pOldObj = pDrawBlock.GetBlockChtObject(j);
				if(Objects.equals(pOldObj.GetObjLogicName(), sName))
					return pOldObj.GetObjectKindType();
			}
		}

		return null;
	}
	public String GetBaseMarketName()
	{
		return m_sMarketName;
	}
	public GlobalRect GetBasicBlockRegion()
	{
		return m_rcRealBasicBlock;
	}
	public int GetBlockBGColor()
	{
		return m_crBlockBG;
	}
	public final int GetBlockCount()
	{
		return m_nBlockCount;
	}
	public GlobalRect GetBlockRegion()
	{
		return m_rcBasicBlock;
	}
	public int GetBlockTextColor()
	{
		return m_crBlockText;
	}
	/**
	 * With bOnlyY set, only the vertical span is tested, with both edges included. A miss also
	 * returns 0, which cannot be told apart from a hit on the first pane.
	 */
	public int GetChtBlockIndex(Point pt, boolean bOnlyY)
	{
		int nBlockCount = m_objBlockArray.size();
		DrawBlock pDrawBlock;
		boolean bFound = false;
		// Index가 0부터 존재
		int i = 0;

		for(;i < nBlockCount;i++)
		{
			pDrawBlock = m_objBlockArray.get(i);
			if(bOnlyY == true)
				bFound = pDrawBlock.GetBlockRegion().top <= pt.y && pDrawBlock.GetBlockRegion().bottom >= pt.y;
			else
				bFound = pDrawBlock.GetBlockRegion().PtInRect(pt);

			if(bFound == true)
				return i;
		}
		return 0;
	}
	public int GetClickPos()
	{
		return m_nXPos;
	}
	public int GetCurrentDataIndex()
	{
		return m_nCurrentDataIndex;
	}
	/**
	 * Looks up by list position and throws when nIdx is out of range.
	 */
	public int GetDateChangeIndex(int nIdx)
	{
		ST_DATE_CHANGE_INFO stDate = m_arrDATEChangeInfo.get(nIdx);
		return stDate.nIndex;
	}
	/**
	 * Linear scan using exact double equality. It returns the list position, not the stored packet
	 * index, or -1 when there is no match.
	 */
	public int GetDateChangeIndex(double dDateTime)
	{
		ST_DATE_CHANGE_INFO stDateInfo;
		int idx =-1;
		for(int i = 0; i < m_arrDATEChangeInfo.size(); i++)
		{
			stDateInfo = m_arrDATEChangeInfo.get(i);

			if(stDateInfo.dDateTime == dDateTime)
			{
				idx = i;
				break;
			}
		}
		return idx;
	}
	public ST_DATE_CHANGE_INFO GetDateChangeInfo(int nIdx)
	{
		return m_arrDATEChangeInfo.get(nIdx);
	}
	public int GetDateChangeSize()
	{
		return m_arrDATEChangeInfo.size();
	}
	/**
	 * Returns null for any index outside the list instead of throwing.
	 */
	public DrawBlock GetDrawBlock(int nIdx)
	{
		if(!(nIdx >= 0 && nIdx < m_objBlockArray.size()))
			return null;

		if(m_objBlockArray.size() <= 0)
			return null;

		return m_objBlockArray.get(nIdx);
	}
	public int GetEndIndex()
	{
		return m_nEndIndex;
	}
	public GlobalEnums.ENMarketCategoryType GetMarketCategory()
	{
		return m_enMarketCategory;
	}
	public Canvas GetMemDibDC()
	{
		return m_gMemDibDC;
	}
	/**
	 * Returns null when no pane holds a price object.
	 */
	public GlobalEnums.ENPriceKindType GetObjPriceType()
	{
		DrawBlock pDrawBlock = GetPriceChtBlock();
		GlobalEnums.ENPriceKindType enPriceKind = null;

		if(pDrawBlock != null)
			enPriceKind = pDrawBlock.GetObjPriceType();
		return enPriceKind;
	}
	public PacketMemory GetPacket()
	{
		return m_pPacketList;
	}
	public int GetPacketFloatingPoint()
	{
		return m_nPacketFloatingPoint;
	}
	public int GetPacketFreqValues(GlobalEnums.ENPacketPeriodType enPeriodType)
	{
		int nIdx = GlobalEnums.ChangePeriodToInt(enPeriodType);
		return m_nPacketFreqValues[nIdx];
	}
	public GlobalEnums.ENPacketPeriodType GetPacketPeriodType()
	{
		return m_enPacketPeriod;
	}
	public int GetPacketSize(GlobalEnums.ENPacketDataType enPackDataType)
	{
		return m_pPacketList.GetPacketSize(enPackDataType);
	}
	public int GetPacketTotSize()
	{
		return m_nPacketTotSize;
	}
	public int GetPacketViewSize()
	{
		return m_nPacketViewSize;
	}
	public double GetPrevClose()
	{
		return m_dPrevDayClose;
	}
	/**
	 * For daily, weekly, monthly and yearly periods, it returns the close one bar before nIdx, so
	 * nIdx 50 reads bar 49. A negative nIdx uses m_nEndIndex - 1. Other periods return the stored
	 * m_dPrevDayClose.
	 */
	public double GetPrevCloseValue(int nIdx)
	{
		double dValue;

		if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY ||
				m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ||
				m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY ||
				m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY)
		{
			if(nIdx < 0)
				dValue = m_pPacketList.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, m_nEndIndex - 1);
			else
				dValue = m_pPacketList.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, nIdx - 1);
		}
		else
			dValue = m_dPrevDayClose;

		return dValue;
	}
	/**
	 * Returns the first pane, counting from 0, whose GetPriceObjIndex is non-negative, or null
	 * when there is none.
	 */
	public DrawBlock GetPriceChtBlock()
	{
		int nBlockCount = m_objBlockArray.size();
		DrawBlock pDrawBlock = null;
		// 기준 가격 차트 BlockIndex = 0
		int i = 0;
		boolean bFound = false;
		for(;i < nBlockCount;i++)
		{
			pDrawBlock = m_objBlockArray.get(i);
			if(pDrawBlock.GetPriceObjIndex() >= 0)
			{
				bFound = true;
				break;
			}
		}
		if(bFound == false)
			return null;

		return pDrawBlock;
	}
	public int GetStartIndex()
	{
		return m_nStartIndex;
	}
	public double GetTodayHighest()
	{
		return m_dToDayHighest;
	}
	public double GetTodayLowest()
	{
		return m_dToDayLowest;
	}
	public DrawBlock GetVolumeChtBlock()
	{
		int nBlockCount = m_objBlockArray.size();
		DrawBlock pDrawBlock = null;
		// 기준 가격 차트 BlockIndex = 0
		int i = 0;
		boolean bFound = false;
		for(;i < nBlockCount;i++)
		{
			pDrawBlock = m_objBlockArray.get(i);
			if(pDrawBlock.GetVolumeObjIndex() >= 0)
			{
				bFound = true;
				break;
			}
		}
		if(bFound == false)
			return null;

		return pDrawBlock;
	}
	/**
	 * When no pane holds volume, this returns the pane count rather than -1, so callers must
	 * range-check the result.
	 */
	public int GetVolumeChtBlockIndex()
	{
		int i = 0;
		int nBlockCount = m_objBlockArray.size();
		DrawBlock pDrawBlock = null;
		// 기준 가격 차트 BlockIndex = 0
		for(;i < nBlockCount;i++)
		{
			pDrawBlock = m_objBlockArray.get(i);
			if(pDrawBlock.GetVolumeObjIndex() >= 0)
				break;
		}
		return i;
	}
	/**
	 * Reads pane 0 and throws when no panes exist.
	 */
	public GlobalEnums.ENYLayerExistType GetYLayerExist()
	{
		return m_objBlockArray.get(0).GetYLayerExistType();
	}
	/**
	 * Returns -1 for any position other than LEFT or RIGHT.
	 */
	public final int GetYLayerWidth(GlobalEnums.ENYLayerPosType enYPos)
	{
		int nRetWidth = -1;

		if(enYPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)
			nRetWidth = m_nYLayerLeftWidth;
		else if(enYPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)
			nRetWidth = m_nYLayerRightWidth;

		return nRetWidth;
	}
	/**
	 * Builds the XLayer and the price pane with the current m_gMemDibDC, so SetMemDibDC must come
	 * first. A second call replaces the XLayer and appends another price pane.
	 */
	public void InitBasicBlock()
	{
		m_gXLayer = new XLayer(this, m_gMemDibDC);
		DrawBlock pDrawBlock = new DrawBlock(this, m_gMemDibDC, 0);

		// 첫번째 Block은 무조건 Right 설정
		GlobalEnums.ENYLayerExistType YLayerType = GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT;
		// 첫번째 Block은 Candle or Bar or Linear 기본 값(Price) Object를 생성함
		pDrawBlock.CreateYLayer(YLayerType);				// Add Y Layer
		pDrawBlock.SetObjPriceType(m_enPriceKind);	// SET price kind

		pDrawBlock.AddBasicObject(GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE);
		m_objBlockArray.add(pDrawBlock);
		m_nBlockCount = m_objBlockArray.size();
	}
	/**
	 * The window shows the last m_nPacketViewSize packets. For example, a total of 300 and a view
	 * of 100 give 200..299. With the default view size of 0 the start becomes 300, and a view
	 * larger than the total makes the start negative.
	 */
	public void InitPacketSize()
	{
		m_nPacketTotSize = m_pPacketList.GetPacketSize();
		m_nStartIndex = m_nPacketTotSize - m_nPacketViewSize;
		m_nEndIndex = m_nPacketTotSize - 1;
	}
	public void InsertPacket(GlobalEnums.ENPacketMemoryType enPackMemType, int nIndex, GlobalStructs.ST_PACKET_COREDATA stRealCoreInfo)
	{
		m_pPacketList.InsertBasic(nIndex, stRealCoreInfo);
	}
	public boolean IsFullSizeStatus()
	{
		return m_bFullSizeStatus;
	}
	public boolean IsPriceDependYScale()
	{
		return m_bPriceDependYScale;
	}
	public boolean IsShowMaxMin()
	{
		return m_bShowMaxMin;
	}
	public boolean IsShowUpperLower()
	{
		return m_bShowUpperLower;
	}
	/**
	 * All three values shift by the same amount, so the window keeps its width. For example, +1
	 * turns 300/200/299 into 301/201/300.
	 */
	public void RePacketSize(int nEqualValue)
	{
		m_nPacketTotSize = m_nPacketTotSize + nEqualValue;
		m_nStartIndex = m_nStartIndex + nEqualValue;
		m_nEndIndex = m_nEndIndex + nEqualValue;
	}

	public void ResizeBasicBlock(GlobalRect rcBlock, int nDisplayStatus)
	{
		// An empty rect keeps the current bounds, which lets callers re-split the panes without
		// knowing the area.
		if(!rcBlock.IsRectEmpty())
		{
			m_rcBasicBlock.CopyRect(rcBlock);
			m_rcRealBasicBlock.CopyRect(rcBlock);
		}

		ResizeBlockHorzDisplay(nDisplayStatus);
	}
	// Block의 수직적 재조정 수행
	// Region Ratio Data가 있으면 데이터 값을 이용해서 재조정함
	// 단, NormalDraw상태에서만 이 데이터를 적용한다.
	public void ResizeBlockHorzDisplay(int nDisplayStatus)
	{
		GlobalRect  rcNormalBlock, rcItemBlock;
		int nh, nBlockCount, nYReal;
		nYReal = 20;
		double dStart, dEnd;
		DrawBlock pDrawBlock;

		rcNormalBlock = new GlobalRect(m_rcBasicBlock);

		// X Layer 영역을 제외한 영역
		rcNormalBlock = ResizeXLayerBlock(m_rcBasicBlock);

		m_rcRealBasicBlock.CopyRect(rcNormalBlock);
		m_rcRealBasicBlock.NormalizeRect();

		// Starts as a zero-height rect at the top. Its bottom acts as the running cursor from
		// which each next pane's top is taken.
		rcItemBlock = new GlobalRect(m_rcBasicBlock.left, m_rcBasicBlock.top, m_rcBasicBlock.right, m_rcBasicBlock.top);
		// 차트 전체 높이
		nh = m_rcRealBasicBlock.Height();
		nBlockCount = m_objBlockArray.size();
		int nDrawingBlockLeft, nDrawingBlockRight;
		nDrawingBlockLeft = m_rcRealBasicBlock.left;
		nDrawingBlockRight = m_rcRealBasicBlock.right;
		double dCurrRatio = 2.0;
		double dPrevRatioRight = 0.0;
		double dCurrRatioRight = 0.0;

		for(int i = 0;i < nBlockCount;i++)
		{
			pDrawBlock = m_objBlockArray.get(i);
			// Leaves a 20-pixel gap above each pane after the first, and also above the first one
			// when nDisplayStatus is 1.
			if(i > 0 || nDisplayStatus == 1)
				rcItemBlock.top = rcItemBlock.bottom + nYReal;
			// Block Ratio값이 있으면 적용함.
			// 단, NormalDrawing상태에서만 적용됨.
			if(pDrawBlock.GetBlockToRatio() != Double.MAX_VALUE && nDisplayStatus != 1 && nBlockCount != 1)
			{
				dEnd = pDrawBlock.GetBlockToRatio();
				dStart = pDrawBlock.GetBlockFromRatio();
				// Block Ratio 값을 가진 Region 계산
				rcItemBlock.top = m_rcRealBasicBlock.top + (int)(nh * dStart);
				rcItemBlock.bottom = m_rcRealBasicBlock.top + (int)(nh * dEnd);
				dCurrRatioRight = dEnd;
			}
			else
			{
				// 전체의 영역을 구한다.
				// 2개일 경우에는 (개수 + 2)로, 그 외에는 (개수 + 1)로 나눈다.
				if(nBlockCount == 2)
				{
					dCurrRatioRight = (dCurrRatio + 1) / (double)(nBlockCount + 2);
				}
				else
				{
					dCurrRatioRight = dCurrRatio / (double)(nBlockCount + 1);
				}
				rcItemBlock.bottom = this.m_rcRealBasicBlock.top + (int)(nh * dCurrRatioRight);
				// Records the computed ratio pair on the pane. The next pane's starting ratio is
				// this pane's end ratio.
				pDrawBlock.SetBlockRatio(dPrevRatioRight, dCurrRatioRight);
				dCurrRatio++;
			}
			dPrevRatioRight = dCurrRatioRight;
			rcItemBlock.NormalizeRect();
			pDrawBlock.ResizeDrawBlock(rcItemBlock);
			// The first pane's horizontal extent becomes the left and right of m_rcRealBasicBlock
			// after the loop.
			if(i == 0)
			{
				nDrawingBlockLeft = pDrawBlock.GetBlockRegion().left;
				nDrawingBlockRight = pDrawBlock.GetBlockRegion().right;
			}
			rcItemBlock.left = this.m_rcRealBasicBlock.left;
			rcItemBlock.right = this.m_rcRealBasicBlock.right;
		}

		this.m_rcRealBasicBlock.left = nDrawingBlockLeft;
		this.m_rcRealBasicBlock.right = nDrawingBlockRight;
	}
	public void SetBaseMarketName(String sName)
	{
		m_sMarketName = sName;
	}
	public void SetBlockBGColor(int crColor)
	{
		m_crBlockBG = crColor;
	}
	public void SetBlockCount(int nCount)
	{
		m_nBlockCount = nCount;
	}
	public void SetBlockTextColor(int crColor)
	{
		m_crBlockText = crColor;
	}
	public void SetClickPos(int nXPos)
	{
		m_nXPos = nXPos;
	}
	public void SetCurrentDataIndex(int nIdx)
	{
		m_nCurrentDataIndex = nIdx;
	}
	public void SetEndIndex(int nEndIndex)
	{
		m_nEndIndex = nEndIndex;
	}
	public void SetFullSizeStatus(boolean bFullSize)
	{
		m_bFullSizeStatus = bFullSize;
	}
	public void SetMarketCategory(GlobalEnums.ENMarketCategoryType enCate)
	{
		m_enMarketCategory = enCate;
	}
	public void SetMemDibDC(Canvas pMemDC)
	{
		m_gMemDibDC = pMemDC;
	}
	public void SetObjPriceType(GlobalEnums.ENPriceKindType enPriceKind)
	{
		DrawBlock pDrawBlock = GetPriceChtBlock();
		if(pDrawBlock != null)
			pDrawBlock.SetObjPriceType(enPriceKind);
	}
	public void SetPacketFloatingPoint(int nFloatPoint)
	{
		m_nPacketFloatingPoint = nFloatPoint;
	}
	/**
	 * Uses the same ChangePeriodToInt index as GetPacketFreqValues, so the period must map to 0 or
	 * 1.
	 */
	public void SetPacketFreqValues(GlobalEnums.ENPacketPeriodType enPeriodType, int nValues)
	{
		int nIdx = GlobalEnums.ChangePeriodToInt(enPeriodType);
		m_nPacketFreqValues[nIdx] = nValues;
	}
	/**
	 * Changes only the total, without moving m_nStartIndex or m_nEndIndex as InitPacketSize and
	 * RePacketSize do.
	 */
	public void SetPacketFullSize(int nPackFullSize)
	{
		m_nPacketTotSize = nPackFullSize;
	}
	public void SetPacketPeriodType(GlobalEnums.ENPacketPeriodType enPacketType)
	{
		m_enPacketPeriod = enPacketType;
	}
	public void SetPacketViewSize(int nViewSize)
	{
		m_nPacketViewSize = nViewSize;
	}
	public void SetPrevClose(double dValue)
	{
		m_dPrevDayClose = dValue;
	}
	public void SetPriceDependYScale(boolean bScale)
	{
		m_bPriceDependYScale = bScale;
	}
	public void SetShowMaxMin(boolean bShow)
	{
		m_bShowMaxMin = bShow;
	}
	public void SetShowUpperLower(boolean bShow)
	{
		m_bShowUpperLower = bShow;
	}
	public void SetStartIndex(int nStartIndex)
	{
		m_nStartIndex = nStartIndex;
	}
	public void SetTodayHighest(double dHigh)
	{
		m_dToDayHighest = dHigh;
	}
	public void SetTodayLowest(double dLow)
	{
		m_dToDayLowest = dLow;
	}
	public void SetToolTip(boolean bTooltip)
	{
		if(m_bUseToolTip == false)
		{
			m_bToolTip = false;
			return;
		}
		m_bToolTip = bTooltip;
	}
	public void SetUseToolTip(boolean bUseToolTip)
	{
		m_bUseToolTip = bUseToolTip;
	}
	/**
	 * Applies the same Y-axis placement to every pane. Panes created later still get the placement
	 * chosen in their own creation code.
	 */
	public void SetYLayerExist(GlobalEnums.ENYLayerExistType enExistType)
	{
		int nCount = m_objBlockArray.size();
		DrawBlock pDrawBlock;

		for(int i = 0;i < nCount;i++)
		{
			pDrawBlock = m_objBlockArray.get(i);
			pDrawBlock.SetYLayerExistType(enExistType);
		}
	}
	public void SetYLayerLeftWidth(int nWidth)
	{
		m_nYLayerLeftWidth = nWidth;
	}
	public void SetYLayerRightWidth(int nWidth)
	{
		m_nYLayerRightWidth = nWidth;
	}
	public void UpdatePacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalStructs.ST_PACKET_COREDATA stCoreInfo)
	{
		m_pPacketList.UpdateBasic(stCoreInfo);
	}
	public void UpdatePrevPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalStructs.ST_PACKET_COREDATA stCoreInfo)
	{
		m_pPacketList.UpdatePrevBasic(stCoreInfo);
	}

	/**
	 * Index -1 is passed through to UpdateSum unchanged, and the value it returns is returned to
	 * the caller.
	 */
	public double UpdateSumLastPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalEnums.ENPacketDataType enPackDataType, double dValue)
	{
		return m_pPacketList.UpdateSum(enPackDataType, dValue, -1);
	}
	/**
	 * As in the other packet wrappers, enPackMemType is ignored and everything goes to the single
	 * m_pPacketList. None of them updates m_nPacketTotSize, so InitPacketSize or RePacketSize has
	 * to follow.
	 */
	public void AddPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalEnums.ENPacketDataType enDataType, double value, boolean isOffsetShift)
	{
		m_pPacketList.Add(enDataType, value, isOffsetShift);
	}
	public void AddShiftPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalEnums.ENPacketDataType enDataType, double value)
	{
		m_pPacketList.AddShift(enDataType, value, true);
	}
	
	public void UpdatePacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalStructs.ST_PACKET_COREDATA stCoreInfo, int nUpdateIdx)
	{
		m_pPacketList.UpdateBasic(nUpdateIdx, stCoreInfo);
	}

	public void UpdatePrevPacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalEnums.ENPacketDataType enDataType, double value)
	{
		m_pPacketList.UpdatePrev(enDataType, value);
	}
	
	public void UpdatePacket(GlobalEnums.ENPacketMemoryType enPackMemType, GlobalEnums.ENPacketDataType enDataType, double value)
	{
		m_pPacketList.Update(enDataType, value);
	}
	/**
	 * A negative nIndex falls back to the index-less Update overload.
	 */
	public void UpdatePacket(GlobalEnums.ENPacketMemoryType enPackMemType,	GlobalEnums.ENPacketDataType enDataType, double value, int nIndex)
	{
		if(nIndex >= 0)
			m_pPacketList.Update(nIndex, enDataType, value);
		else
			m_pPacketList.Update(enDataType, value);
	}
	public int getDnColor() {
		return m_DnClr;
	}
	public double getLastPacketData(GlobalEnums.ENPacketDataType dateType){
		return m_pPacketList.GetLastValue(dateType);
	}
	public double getLastPrevPacketData(GlobalEnums.ENPacketDataType dateType){
		return m_pPacketList.GetLastPrevValue(dateType);
	}
	public GlobalStructs.ST_PACKET_COREDATA getPacketCoreData(int index){
		return m_pPacketList.GetBasic(index);
	}

	public Paint getPaint()
	{
		return m_gMemDibDCPaint;
	}
	public int getSteadyColor()
	{
		return m_SteadyClr;
	}
	public int getUpColor()
	{
		return m_UpClr;
	}
	/**
	 * Computes the same bottom strip as ResizeXLayerBlock but hands nothing to the XLayer, so it
	 * can be called at any time.
	 */
	public GlobalRect getXLayerRect()
	{
		GlobalRect rect = new GlobalRect(m_rcBasicBlock);
		rect.top = m_rcBasicBlock.bottom - GlobalDefines.GD_DEFAULT_XLAYER_HEIGHT;
		return rect;
	}
	public double get_StandardValue() {
		return m_dStandardValue;
	}
	/**
	 * Note the order of the arguments, height then width. Only m_rcBasicBlock is replaced, with a
	 * rect at the origin, and the panes keep their regions until ResizeBasicBlock runs.
	 */
	public void initSize(int nHeight, int nWidth){
		m_rcBasicBlock = new GlobalRect(0, 0, nWidth, nHeight);
	}
	
	public boolean isDrawMaemuldae() {
		return m_bMaemuldaeDraw;
	}
	public boolean isStandardLine() {
		return m_bStandard;
	}
	public boolean isToolTip()
	{
		return m_bToolTip;
	}

	public void setDnColor(int dnColor) {
		this.m_DnClr = dnColor;
	}
	public void setDrawMaemuldae(boolean bmaemuldaeDraw) {
		m_bMaemuldaeDraw = bmaemuldaeDraw;
	}
	
	
	public void setStandardLine(boolean bStandard) {
		this.m_bStandard = bStandard;
	}
	public void setSteadyColor(int steadyColor) {
		this.m_SteadyClr = steadyColor;
	}
	public void setUpColor(int upColor) {
		this.m_UpClr = upColor;
	}
	/**
	 * Parses with Double.parseDouble, so a non-numeric string throws NumberFormatException and
	 * null throws NullPointerException. It does not turn on m_bStandard, which setStandardLine
	 * controls.
	 */
	public void set_StandardValue(String sCellValues) {
		this.m_dStandardValue = Double.parseDouble(sCellValues);
	}

}
