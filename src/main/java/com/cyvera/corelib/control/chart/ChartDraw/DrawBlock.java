/*
 * Holds the chart objects of one chart block: price, volume and indicator objects kept in one
 * ordered list. It renders them onto a Canvas for the visible item range that its BasicBlock
 * supplies. A draw pass runs through DrawDrawBlock, in this order: refresh which object kinds
 * exist, compute the price, volume, index and indicator value ranges in GetBlockMaxMinValue, draw
 * the left and right Y layers, draw each object through the category methods, then draw the
 * tooltip and the titles. Every drawing method turns data into pixels through CalcXPos/CalcXCenter
 * and CalcYPos. Those depend on m_rcDrawBlock, the view size and the range fields written earlier
 * in the same pass, so ResizeDrawBlock or SetBlockRegion and CreateYLayer must run before drawing.
 * CalcXIdx and CalcYVal go the other way, turning screen positions back into item indexes and
 * values.
 */
package com.cyvera.corelib.control.chart.ChartDraw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.corelib.control.chart.Config.ConfigDefaltSet;
import com.cyvera.corelib.control.chart.DataObject.ObjectElement;
import com.cyvera.corelib.control.chart.DataObject.ObjectIndex;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.Globalutils;
import com.cyvera.corelib.control.chart.KernelCore.PacketMemory;
import com.cyvera.corelib.control.chart.ParserCalc.CalcFast;

import java.util.ArrayList;

/**
 * Each instance is bound to one BasicBlock for its whole life. The BasicBlock supplies packet
 * data, the visible index range, colors, market category and tooltip state. This class keeps only
 * its own layout rectangle, value ranges, display settings and the object list.
 */
public class DrawBlock
{
    private BasicBlock m_gBasicBlock;
    /**
     * Target canvas for all drawing. SetMemDibDC replaces it, and DrawDrawBlock hands it to the Y
     * layers before they draw, so a canvas change takes effect for them at the next pass.
     */
    private Canvas m_gMemDibDC;
    /**
     * Paint used by most drawing methods. Color, stroke width, text size and style set by one
     * method stay in effect for later calls. For example, DrawPriceTickLine leaves stroke width 2
     * and DrawToolTip leaves text size 10, which changes later text measurements such as the label
     * height in DrawObjMaxMinValue.
     */
    private Paint m_gMemDibDCPaint;
    
    /**
     * Compared with the block count in DrawChartBoundary to skip the separator under the last
     * block, and handed to both Y layers by CreateYLayer. DrawDrawBlock overwrites it with the
     * index it is called with.
     */
    private int m_nBlockIndex;		///< This Block Index
    
    // Data-block Variable
    private double m_dBlockHeigtRatio;
    /**
     * When true, CalcYPos and both CalcYVal overloads map values through CalcSemiLog and
     * CalcSemiExp instead of a straight linear scale.
     */
    private boolean m_bBlockScaleLog;
    /**
     * When true, CalcYPos flips the ratio so larger values sit lower, and bottom alignment of
     * volume scales is cancelled.
     */
    private boolean m_bBlockScaleInvert;
    
    /**
     * Recomputed from GetPriceObjIndex at the start of every DrawDrawBlock. When it is false, the
     * price-scale branches of GetBlockMaxMinValue, CalcYPos and CalcYVal are not taken and those
     * objects fall back to their own ranges.
     */
    private boolean m_bExistPrice;
    /**
     * Recomputed from GetVolumeObjIndex at each DrawDrawBlock. It decides whether volume-scale
     * objects join the shared volume range or keep their own.
     */
    private boolean m_bExistVolume;
    /**
     * Set from IsPriceLineDataDrawing at each DrawDrawBlock. While true, GetPriceMaxPacket and
     * GetPriceMinPacket return the close packet and DrawCategoryPrice draws a tick line whatever
     * m_enPriceKind says.
     */
    private boolean m_bIsDataLineDraw;
    /**
     * Two entries, addressed through GlobalEnums.GetYLayerPos and created by CreateYLayer. It
     * stays null until then. DrawDrawBlock, DrawYBlockBoundary, GetBlockFullRegion, SetBlockRegion
     * and the four-argument CalcYPos all dereference it.
     */
    public YLayer[] m_pYLayerList = null;	///< 이 블럭의 Y 스케일 정보(좌, 우)
    /**
     * Pixel x of the item the user clicked. The candle, tick-line and accrue indicator-line loops
     * write it when the BasicBlock's click position falls inside an item; -1 means no hit yet.
     */
    int m_nDetailPos = -1;
    /**
     * Packet index of the clicked item, written together with m_nDetailPos. DrawToolTip draws only
     * when both are non-negative.
     */
    int m_nTooTipIndex = -1;
    
    // Max, Min Data Information (Y Position)
    private double	m_dPriceMaxValue;
    /**
     * With m_dPriceMaxValue this forms the price-scale range. DrawDrawBlock resets both to the
     * empty infinities and GetBlockMaxMinValue widens them. Any infinity still in place makes the
     * price drawing methods return without drawing.
     */
    private double	m_dPriceMinValue;
    
    /**
     * Extremes of the price object's own packet in the visible range, before merging with other
     * objects. DrawObjMaxMinValue labels these values and DrawULRatioRegion compares the previous
     * close with them. They are Double.MAX_VALUE until first computed.
     */
    private double m_dPricePosMaxValue;
    private double m_dPricePosMinValue;
    /**
     * Packet indexes of those extremes, as GetMaxIndex/GetMinIndex report them. They are -1 until
     * found, and DrawDrawBlock draws the max/min labels only when both are non-negative.
     */
    private int	   m_nPriceMaxIndex;
    private int	   m_nPriceMinIndex;
    
    private double	m_dVolumeMaxValue;
    /**
     * With m_dVolumeMaxValue this forms the volume-scale range. The volume object contributes a
     * minimum of 0, so the range starts at zero whenever volumes are non-negative.
     */
    private double	m_dVolumeMinValue;
    
    /**
     * Raw maximum and minimum of the volume packet over the visible items, before the minimum is
     * forced to 0.
     */
    private double m_dVolumePosMaxValue;
    private double m_dVolumePosMinValue;
    
    /**
     * Range used only by price-scale objects whose logic name is "SI", so that series is fitted to
     * its own vertical range inside the price block. These fields start at 0.0 until DrawDrawBlock
     * first resets them to the infinities.
     */
    private double	m_dIndexMaxValue;
    private double	m_dIndexMinValue;
    /**
     * Shared range of indicator objects. Price-scale indicators merge it with the price range, and
     * logic-scale indicators use it alone. DrawDrawBlock resets it each pass.
     */
    private double m_dIndicaMaxValue;
    private double m_dIndicaMinValue;
    /**
     * Written by GetBlockMaxMinValue from the price, volume and free indicator results of the
     * current pass.
     */
    private double m_dBlockMaxValue;
    private double m_dBlockMinValue;
    
    /**
     * Y-scale type of the first object, refreshed by DrawDrawBlock. CalcYPos and CalcYVal align
     * the value area to the plot bottom when this is the volume scale.
     */
    private GlobalEnums.ENObjectYScaleType m_enFirstYScaleType;
    
    /**
     * Passed to Globalutils formatting for the max/min labels and the tooltip values.
     */
    private boolean m_bThousandComma;
    /**
     * Block-wide number of decimals. -1 lets each object's own setting, or the packet's, decide;
     * see GetObjFloatingPoint for the order of precedence.
     */
    private int m_nFloatingPoint;
    
    private GlobalRect m_rcPriceTitle;
    
    // User Select Set Value
    private GlobalEnums.ENPriceKindType m_enPriceKind;
    /**
     * Decides which Y-layer columns ResizeDrawBlock carves out of the region, which layers
     * DrawDrawBlock draws, and where DrawULRatioRegion places its strip.
     */
    private GlobalEnums.ENYLayerExistType m_enYLayerExist;  //< Y스케일 영역(좌, 우, 좌/우 전부, 없음)의 Location 정보
    
    /**
     * Chart objects in insertion order. This order is both the drawing order (later objects paint
     * over earlier ones) and the title order. Index 0 decides the scale used by the
     * single-argument CalcYVal and by the first-object helpers.
     */
    private ArrayList<ObjectIndex> m_objDataArray;

    //< Ratio Information, default=Double.MAX_VALUE
    private double	m_dFromRatio;	
    /**
     * Stored together with m_dFromRatio by SetBlockRatio and only returned by the getters in this
     * class.
     */
    private double	m_dToRatio;
    
    /**
     * Plot rectangle of the block without the Y-layer columns. Every X and Y coordinate helper
     * measures from it, and an empty rectangle stops DrawDrawBlock before anything is drawn.
     */
    private GlobalRect m_rcDrawBlock;
    
    /**
     * Binds the block to its BasicBlock and canvas and sets neutral starting values. m_pYLayerList
     * stays null here, so CreateYLayer is needed before any drawing call that touches the Y
     * layers.
     */
    public DrawBlock(BasicBlock _gBasicBlock, Canvas pMemDibDC, int nBlockIndex)
    {
        // Text size 12, anti-aliasing and dithering are applied to the Paint that the BasicBlock
        // returns. DrawToolTip later sets text size 10 on the same field.
        m_gMemDibDCPaint = _gBasicBlock.getPaint();
        
        m_gMemDibDCPaint.setTextSize(12f);
        m_gMemDibDCPaint.setAntiAlias(true);
        m_gMemDibDCPaint.setDither(true); 
        
        m_gBasicBlock = _gBasicBlock;
        m_nBlockIndex = nBlockIndex;
        m_gMemDibDC = pMemDibDC;
        
        // Fraction of the plot height used by the value range. CalcYPos leaves the rest as margin:
        // split between top and bottom (0.9 gives 5% each), or all above the values when the scale
        // is bottom-aligned.
        m_dBlockHeigtRatio = 0.9;

        m_bBlockScaleLog = false;
        m_bBlockScaleInvert = false;
        
        m_bExistPrice = false;
        m_bExistVolume = false;
        m_bIsDataLineDraw = false;
        
        m_pYLayerList = null;
        
        // Infinities mark a range as empty, so the first Math.max/Math.min in GetBlockMaxMinValue
        // takes the real value unchanged.
        m_dPriceMaxValue = Double.NEGATIVE_INFINITY;
        m_dPriceMinValue = Double.POSITIVE_INFINITY;
        
        // Double.MAX_VALUE here means the extreme has not been computed yet.
        m_dPricePosMaxValue = Double.MAX_VALUE;
        m_dPricePosMinValue = Double.MAX_VALUE;
        
        m_nPriceMaxIndex = -1;
        m_nPriceMinIndex = -1;
        
        m_dVolumeMaxValue = Double.NEGATIVE_INFINITY;
        m_dVolumeMinValue = Double.POSITIVE_INFINITY;
        
        m_dVolumePosMaxValue = Double.MAX_VALUE;
        m_dVolumePosMinValue = Double.MAX_VALUE;
        
        m_dIndicaMaxValue = Double.NEGATIVE_INFINITY;
        m_dIndicaMinValue = Double.POSITIVE_INFINITY;
        
        m_dBlockMaxValue = Double.NEGATIVE_INFINITY;
        m_dBlockMinValue = Double.POSITIVE_INFINITY;
        
        // Placeholder only; DrawDrawBlock replaces it with the first object's scale type on every
        // pass.
        m_enFirstYScaleType = GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC;

        m_bThousandComma = true;
        // -1 means no block-wide precision, so per-object or packet precision applies.
        m_nFloatingPoint = -1;
        
        m_rcPriceTitle = new GlobalRect();
        
        // User Select Set Value
        m_enPriceKind = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
        m_enYLayerExist = GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH;
    
        // Double.MAX_VALUE marks the ratios as unset. SetBlockRatio also treats that value as
        // "leave unchanged" when it comes in as an argument.
        m_dFromRatio = Double.MAX_VALUE;
        m_dToRatio = Double.MAX_VALUE;
        
        m_rcDrawBlock  = new GlobalRect();
        m_objDataArray = new ArrayList<ObjectIndex>();
    
        // Reused by DrawToolTip for the tooltip box, so no RectF is allocated on each draw.
        m_TooltipRectF = new RectF();
    }

    /// @brief 전체 Object 개수
    public final int GetBlockObjectCount()
    { 
        return m_objDataArray.size(); 
    }

    /// @brief 종류(및 Y스케일 타입)별 Object 개수
    public int GetBlockObjectCount(GlobalEnums.ENObjectKindType enObjectKindType, GlobalEnums.ENObjectYScaleType enObjectYScale)
    {
        // A null kind counts every object regardless of scale. A kind with a null scale counts
        // that kind on any scale. Example: with PRICE, VOLUME and two INDICA objects, (INDICA,
        // null) gives 2 and (INDICA, PRICE scale) counts only the indicators placed on the price
        // scale.
        if(enObjectKindType == null)
            return m_objDataArray.size();
        
        int nCount = 0;

        for(int k=0; k<m_objDataArray.size(); k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);

            if(chartObject.GetObjectKindType() == enObjectKindType)
            {
                if(enObjectYScale == null || enObjectYScale == chartObject.GetObjYScaleType())
                    nCount++;
            }
        }

        return nCount;
    }

    /**
     * Only this block's canvas changes here. The Y layers receive the new canvas at the next
     * DrawDrawBlock or CreateYLayer.
     */
    public void SetMemDibDC(Canvas pMemDibDC) 
    {
        m_gMemDibDC = pMemDibDC; 
    }

    /// @brief 가격 또는 거래량 Object 추가
    public void AddBasicObject(GlobalEnums.ENObjectKindType enObjectKind)
    {
        // Only the price and volume kinds are accepted; any other kind returns without adding
        // anything.
        if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE ||
           enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
        {
        }
        else
        {
            return;
        }

        ObjectIndex objIndex = new ObjectIndex();
        objIndex.SetObjectKindType(enObjectKind);

        if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
        {
            objIndex.SetObjYScaleType(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE);
            objIndex.SetObjLogicName("PI");
            // Price titles are hidden, so DrawBlockTitle gives the price object no room in the
            // title row. The max/min label flag is copied from the block once, at creation.
            objIndex.setTitleNameShow(false);
            objIndex.SetShowMaxMinData(m_gBasicBlock.IsShowMaxMin());
        }
        else if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
        {
            // The volume object keeps whatever title visibility ObjectIndex starts with. When that
            // visibility is on, DrawObjectTitle draws the volume title from ConfigDefaltSet.
            objIndex.SetObjYScaleType(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME);
            objIndex.SetObjLogicName("VL");
        }

        // One empty element is added so that element 0 exists. DrawObjMaxMinValue,
        // DrawULRatioRegion and DrawPriceUSABar read their colors from element 0.
        objIndex.AddObjEmptyElement();
        m_objDataArray.add(objIndex);
    }


    /// @brief User Set Data
    public void AddLogicObject(GlobalEnums.ENObjectKindType enObjectKind, GlobalEnums.ENObjectYScaleType enObjectYScale, String sLogicName)
    {
        // Price and volume kinds are refused here because they are created by AddBasicObject.
        if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE ||
           enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
        {
            return;
        }

        ObjectIndex chartObjIndex = new ObjectIndex();

        chartObjIndex.SetObjectKindType(enObjectKind);
        chartObjIndex.SetObjLogicName(sLogicName);
        chartObjIndex.SetObjYScaleType(enObjectYScale);
        chartObjIndex.setTitleNameShow(true);

        // LoadNewObjLogicDB runs after kind, name and scale are set. The object is then appended
        // last, so it draws after all earlier objects and its title appears to the right of
        // theirs.
        chartObjIndex.LoadNewObjLogicDB();
        m_objDataArray.add(chartObjIndex);
    }

    /// @brief Log Scale 값을 원래 값으로 변환
    public double CalcSemiExp(double dValue)
    {
        // Inverse of CalcSemiLog. Log-domain values below -2.302585092994 or above it undo the
        // outer branches, the inner bands undo the stretched part near zero, and negatives mirror
        // positives. Example: CalcSemiExp(6.9078) = exp(6.9078 - 2.3026) = 100, which recovers the
        // input of CalcSemiLog(100).
        double dLow = Math.exp(-1e-06);
        double dHigh = Math.exp(1e-06);

        if(dValue < -2.302585092994)
            return -Math.exp(-dValue - 2.302585092994);

        if(dValue >= -2.302585092994 && dValue < -dLow)
            return -Math.exp((dValue + 2.302585092994) / 2.302585092994 * Math.log(1e-06));

        // Log-domain values from -dLow to dHigh, where dLow and dHigh are about 0.999999 and
        // 1.000001, all return 0.0.
        if(dValue >= -dLow && dValue <= dHigh)
            return 0.0;

        if(dValue >= dHigh && dValue <= 2.302585092994)
            return Math.exp((2.302585092994 - dValue) / 2.302585092994 * Math.log(1e-06));

        return Math.exp(dValue - 2.302585092994);
    }

    /// @brief 음수와 0 근처 값도 처리하는 Log Scale 변환
    public double CalcSemiLog(double dValue)
    {
        // Maps any real number to a monotonic log-like value that stays finite around zero.
        // Magnitudes above 1 give ln|v| + 2.302585092994 with the sign of v, magnitudes from 1e-06
        // to 1 are stretched onto 0..2.302585092994, and the band ±1e-06 becomes 0. Example: 100
        // gives 4.6052 + 2.3026 = 6.9078, and 0.5 gives (1 - 0.6931/13.8155) × 2.3026 = 2.1871.
        if(dValue < -1.0)
            return -Math.log(-dValue) - 2.302585092994;

        if(dValue >= -1.0 && dValue < -1e-06)
            return -2.302585092994 * (1.0 - Math.abs(Math.log(-dValue) / Math.log(1e-06)));

        if(dValue >= -1e-06 && dValue <= 1e-06)
            return 0.0;

        // At v = 1 this branch and the last one both give 2.302585092994, and at v = 1e-06 this
        // branch gives 0, so the curve has no jumps between bands.
        if(dValue >= 1e-06 && dValue <= 1.0)
            return (1.0 - Math.abs(Math.log(dValue) / Math.log(1e-06))) * 2.302585092994;

        return Math.log(dValue) + 2.302585092994;
    }

    //////////////////////////////////////////
    /// X 축 (Item) Coordinate Operation 
    //////////////////////////////////////////

    /// @brief 데이타 한개의 가로
    public double CalcXWidth(int nPos)
    {
        // Width of one item slot: plot width divided by the number of visible items. Example: 300
        // px and 60 items give 5.0. With no visible items it returns Double.MAX_VALUE, so width
        // tests such as dWidth < 2 in the drawing methods come out false.
        double dWidth = m_rcDrawBlock.Width();
        
        int nViewSize = m_gBasicBlock.GetPacketViewSize();
        
        if(nViewSize == 0)
            return Double.MAX_VALUE;
        
        dWidth /= nViewSize;
        return dWidth;
    }
    
    /**
     * Left pixel of the slot at view offset nPos, where 0 is the first visible item, truncated to
     * int. Example: left 20, width 300, 60 items, nPos 10 gives 20 + (int)(10 × 5) = 70. It
     * returns -1 when nothing is visible.
     */
    public int CalcXPos(int nPos)
    {
        int nViewSize = m_gBasicBlock.GetPacketViewSize();

        double dWidth = m_rcDrawBlock.Width();

        if(nViewSize == 0)
            return -1;

        return m_rcDrawBlock.left + (int)(nPos*(dWidth/nViewSize));
    }
    
    /**
     * Inverse of CalcXPos: the slot index under pixel x. Example with the same block: x = 72 gives
     * (int)((72 - 20) / 5) = 10. The int cast truncates toward zero, so pixels up to one slot left
     * of the plot also give 0. It returns -1 when nothing is visible.
     */
    public int CalcXIdx(int x)
    {
        double dWidth = m_rcDrawBlock.Width();
        
        int nViewSize = m_gBasicBlock.GetPacketViewSize();
        
        if(nViewSize == 0)
            return -1;
        
        int nIdx = (int)((x - m_rcDrawBlock.left) / (dWidth / nViewSize));
        
        return nIdx;
    }

    /// @brief Item Index 기준 X 좌표
    public int CalcXPos_EquiItem(int nItem) 
    {
        // Converts an absolute packet index into a view offset by subtracting the first visible
        // index, then takes the slot's left pixel. Items before the visible start give pixels left
        // of the plot.
        int nPos = CalcXPos(nItem - m_gBasicBlock.GetStartIndex());
        if(nPos < 0)
            return CalcXPos(nItem - m_gBasicBlock.GetStartIndex());
        
        return nPos;
    } 

    /// @brief 데이타 한개의 Center
    public int CalcXCenter(int nPos) 
    {
        // Pixel at the middle of slot nPos. Example: left 20, slot width 5, nPos 10 gives 20 +
        // (int)(50 + 2.5) = 72. It returns -1 when nothing is visible.
        int nViewSize = m_gBasicBlock.GetPacketViewSize();

        double dWidth = m_rcDrawBlock.Width();

        if(nViewSize == 0)
            return -1;

        dWidth /= nViewSize;

        int x = m_rcDrawBlock.left + (int)(nPos*dWidth + dWidth/2.0);

        return x;
    } 

    /// @brief Item Index 기준 데이타 Center
    public int CalcXCenter_EquiItem(int nItem) 
    {
        // Absolute-packet-index form of CalcXCenter. DrawObjMaxMinValue passes it the packet
        // indexes of the price extremes.
        int nPos = CalcXCenter(nItem - m_gBasicBlock.GetStartIndex());
        if(nPos < 0)
            return CalcXCenter(nItem - m_gBasicBlock.GetStartIndex());

        return nPos;
    }

    //////////////////////////////////////////
    /// Y 축 (Value) Coordinate Operation 
    //////////////////////////////////////////

    /// @brief 화면에 보이는 구간의 Object별 최대/최소값을 구해 Price, Volume, Indica, Index 최대/최소값을 Setting 한다.
    public void GetBlockMaxMinValue()
    {
        // The block range is rebuilt on every call. The price, volume, index and indica ranges are
        // instead reset by DrawDrawBlock, which must run first so the Math.max/Math.min merges
        // below start from empty.
        m_dBlockMaxValue = Double.NEGATIVE_INFINITY;
        m_dBlockMinValue = Double.POSITIVE_INFINITY;

        // Only items from the first to the last visible index are scanned, so the ranges follow
        // scrolling and zooming.
        int nStartIdx = m_gBasicBlock.GetStartIndex();
        int nEndIdx = m_gBasicBlock.GetEndIndex();
        
        if(m_gBasicBlock.IsPriceDependYScale() && m_bExistPrice)
        {
            GetBlockObjectCount(GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA, null);
        }

        // Running extremes of the current object. They carry into the merge step that follows the
        // kind-specific branches.
        double dMaxValue = Double.NEGATIVE_INFINITY;
        double dMinValue = Double.POSITIVE_INFINITY;

        int nIndexMaxValue = -1;
        int nIndexMinValue = -1;

        // Objects are routed by Y-scale type first. Price-scale objects enter the first branch
        // only when a price object exists, and volume-scale objects the second only when a volume
        // object exists. Any other indicator, such as one on the logic scale, falls to the last
        // branch and gets its own range.
        for(int k=0; k<m_objDataArray.size(); k++) 
        {
            ObjectIndex chartObject = m_objDataArray.get(k);
            GlobalEnums.ENObjectKindType enObjectKind = chartObject.GetObjectKindType();
            
            if(chartObject.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
            {
                if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
                {
                    // Packets are chosen by price kind: HIGH/LOW for candle and USA bar, CLOSE for
                    // line or data-line mode. This makes the range match what the price drawing
                    // methods actually plot.
                    GlobalEnums.ENPacketDataType enPacketMax = GetPriceMaxPacket();
                    GlobalEnums.ENPacketDataType enPacketMin = GetPriceMinPacket();
            
                    chartObject.SetObjMaxValue(Double.NEGATIVE_INFINITY);
                    chartObject.SetObjMinValue(Double.POSITIVE_INFINITY);

                    // Bar-type charts take the maximum of enPacketMax and the minimum of
                    // enPacketMin. When a packet is null, the open and close series are compared
                    // instead, and the larger maximum (or smaller minimum) wins.
                    if(!IsPriceLineTypeDrawing())
                    {
                        if(enPacketMax != null)
                        {
                            dMaxValue = m_gBasicBlock.GetPacket().GetMaxValue(nStartIdx, nEndIdx, enPacketMax, true);
                            m_nPriceMaxIndex = m_gBasicBlock.GetPacket().GetMaxIndex(enPacketMax);
                            m_dPricePosMaxValue = dMaxValue;
                        }
                        else
                        {
                            dMaxValue = m_gBasicBlock.GetPacket().GetMaxValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, true);
                            nIndexMaxValue = m_gBasicBlock.GetPacket().GetMaxIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
                            
                            double dOpenMaxValue = m_gBasicBlock.GetPacket().GetMaxValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, true);
                            m_nPriceMaxIndex = m_gBasicBlock.GetPacket().GetMaxIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN);

                            // Example for the open/close comparison: a visible close maximum of
                            // 120 against an open maximum of 118 keeps 120 with the close series'
                            // index. A close maximum of 115 against 118 keeps 118 and the open
                            // series' index.
                            if(dMaxValue > dOpenMaxValue)
                            {
                                m_nPriceMaxIndex = nIndexMaxValue;
                                nIndexMaxValue = -1;
                            }
                            else
                            {
                                dMaxValue = dOpenMaxValue;
                            }
                            m_dPricePosMaxValue = dMaxValue;
                        }

                        if(enPacketMin != null)
                        {
                            dMinValue = m_gBasicBlock.GetPacket().GetMinValue(nStartIdx, nEndIdx, enPacketMin, true);
                            m_nPriceMinIndex = m_gBasicBlock.GetPacket().GetMinIndex(enPacketMin);
                            m_dPricePosMinValue = dMinValue;
                        }
                        else
                        {
                            dMinValue = m_gBasicBlock.GetPacket().GetMinValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, true);
                            nIndexMaxValue = m_gBasicBlock.GetPacket().GetMaxIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);	
                            
                            double dOpenMinValue = m_gBasicBlock.GetPacket().GetMinValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, true);
                            m_nPriceMinIndex = m_gBasicBlock.GetPacket().GetMinIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN);	
                            
                            if(dMinValue < dOpenMinValue)
                            {
                                m_nPriceMinIndex = nIndexMinValue;
                                nIndexMinValue = -1;
                            }
                            else
                            {
                                dMinValue = dOpenMinValue;
                            }
                            m_dPricePosMinValue = dMinValue;
                        }
                    }
                    else	// Line Type Or Data Line Drawing
                    {
                        // In line mode GetPriceMaxPacket and GetPriceMinPacket both return CLOSE,
                        // so both ends of the range come from the close series, the same series
                        // the line draws.
                        dMinValue = m_gBasicBlock.GetPacket().GetMinValue(nStartIdx, nEndIdx, enPacketMax, true);
                        m_nPriceMinIndex = m_gBasicBlock.GetPacket().GetMinIndex(enPacketMin);
                        
                        dMaxValue = m_gBasicBlock.GetPacket().GetMaxValue(nStartIdx, nEndIdx, enPacketMax, true);
                        m_nPriceMaxIndex = m_gBasicBlock.GetPacket().GetMaxIndex(enPacketMax);
                        
                        m_dPricePosMaxValue = dMaxValue;
                        m_dPricePosMinValue = dMinValue;
                    }
                    // The object receives m_dPriceMaxValue/m_dPriceMinValue as they stand before
                    // this object's values are merged a few lines below. When the price object is
                    // the first price-scale object, it therefore keeps the empty infinities.
                    chartObject.SetObjMaxValue(m_dPriceMaxValue);
                    chartObject.SetObjMinValue(m_dPriceMinValue);
            
                    m_dBlockMaxValue = m_dPriceMaxValue;
                    m_dBlockMinValue = m_dPriceMinValue;
            
                    // Merges the price object's extremes into the shared price-scale range.
                    m_dPriceMaxValue = Math.max(m_dPriceMaxValue, dMaxValue);
                    m_dPriceMinValue = Math.min(m_dPriceMinValue, dMinValue);
                }
                else
                {
                    // Price-scale objects that are neither price nor indicator, for example a
                    // volume-kind object placed on the price scale, contribute nothing and are
                    // skipped.
                    if(enObjectKind != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
                        continue;

                    chartObject.SetObjMaxIndex(-1);
                    chartObject.SetObjMinIndex(-1);
                    
                    chartObject.SetObjMaxValue(Double.NEGATIVE_INFINITY);
                    chartObject.SetObjMinValue(Double.POSITIVE_INFINITY);
                    
                    // Each element's close series is scanned over the visible items. The object
                    // keeps the largest maximum and the smallest minimum found across all its
                    // elements.
                    for(int e=0; e<chartObject.m_objElementArray.size(); e++)
                    {
                        ObjectElement chartElement = chartObject.m_objElementArray.get(e);
                        
                        double dElementMax = chartElement.GetElementPacket().GetMaxValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, true);
                        double dElementMin = chartElement.GetElementPacket().GetMinValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, true);
                        
                        if(chartObject.GetObjMaxValue() < dElementMax)
                        {
                            chartObject.SetObjMaxIndex(nIndexMaxValue);
                            chartObject.SetObjMaxValue(dElementMax);
                        }
                        if(chartObject.GetObjMinValue() > dElementMin)
                        {
                            chartObject.SetObjMinIndex(nIndexMinValue);
                            chartObject.SetObjMinValue(dElementMin);
                        }

                        dMaxValue = chartObject.GetObjMaxValue();
                        dMinValue = chartObject.GetObjMinValue();
                    }
                }
        
                // Chooses where this object's extremes accumulate: "SI" feeds the separate index
                // range, other indicators feed the indica range, and the price object feeds the
                // price range.
                if(chartObject.GetObjLogicName().equals("SI"))
                {
                    m_dIndexMaxValue = Math.max(m_dIndexMaxValue, dMaxValue);
                    m_dIndexMinValue = Math.min(m_dIndexMinValue, dMinValue);
                }
                else if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
                {
                    m_dIndicaMaxValue = Math.max(m_dIndicaMaxValue, dMaxValue);
                    m_dIndicaMinValue = Math.min(m_dIndicaMinValue, dMinValue);
                }
                else
                {
                    m_dPriceMaxValue = Math.max(m_dPriceMaxValue, dMaxValue);
                    m_dPriceMinValue = Math.min(m_dPriceMinValue, dMinValue);
                }
            }
            else if(chartObject.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME && m_bExistVolume)
            {
                // The volume object's raw extremes become the block range, then its minimum is
                // forced to 0 before merging, so the volume scale starts at zero. Example: visible
                // volumes from 300 to 900 give a volume range of 0 to 900.
                if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
                {
                    dMaxValue = m_gBasicBlock.GetPacket().GetMaxValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, true);
                    dMinValue = m_gBasicBlock.GetPacket().GetMinValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, true);
                    
                    m_dVolumePosMaxValue = dMaxValue;
                    m_dVolumePosMinValue = dMinValue;
                    
                    m_dBlockMaxValue = dMaxValue;
                    m_dBlockMinValue = dMinValue;
                    dMinValue = 0D;
                }
                else
                {
                    // Other objects on the volume scale reduce their elements' close series to one
                    // range, recording the packet index of each extreme.
                    chartObject.SetObjMaxIndex(-1);
                    chartObject.SetObjMinIndex(-1);
                    
                    chartObject.SetObjMaxValue(Double.NEGATIVE_INFINITY);
                    chartObject.SetObjMinValue(Double.POSITIVE_INFINITY);
                
                    for(int e=0; e<chartObject.GetObjElementCount(); e++)
                    {
                        ObjectElement chartElement = chartObject.m_objElementArray.get(e);
                        
                        double dElementMax       = chartElement.GetElementPacket().GetMaxValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, true);
                        double dElementMin       = chartElement.GetElementPacket().GetMinValue(nStartIdx, nEndIdx, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, true);
                        
                        nIndexMaxValue = chartElement.GetElementPacket().GetMaxIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
                        nIndexMinValue = chartElement.GetElementPacket().GetMinIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
                        
                        if(chartObject.GetObjMaxValue() < dElementMax)
                        {
                            chartObject.SetObjMaxIndex(nIndexMaxValue);
                            chartObject.SetObjMaxValue(dElementMax);
                        }
                        if(chartObject.GetObjMinValue() > dElementMin)
                        {
                            chartObject.SetObjMinIndex(nIndexMinValue);
                            chartObject.SetObjMinValue(dElementMin);
                        }
                    }
                    dMaxValue = chartObject.GetObjMaxValue();
                    dMinValue = chartObject.GetObjMinValue();
                }
            
                // **** Overwrite Volume or Trans Volume *** 
                m_dVolumeMaxValue = Math.max(m_dVolumeMaxValue, dMaxValue);
                m_dVolumeMinValue = Math.min(m_dVolumeMinValue, dMinValue);
            }
            else if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
            {
                // Indicators not placed on an existing price or volume scale get their own range
                // here. They also widen the block and indica ranges.
                chartObject.SetObjMaxIndex(-1);
                chartObject.SetObjMinIndex(-1);
                
                chartObject.SetObjMaxValue(Double.NEGATIVE_INFINITY);
                chartObject.SetObjMinValue(Double.POSITIVE_INFINITY);
            
                GlobalEnums.ENPacketDataType enPacket = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
                
                // "TV" objects read the amount packet instead of close, matching what
                // DrawIndicaBar draws for them.
                if(chartObject.GetObjLogicName().equals("TV"))
                    enPacket = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT;
            
                for(int e=0; e<chartObject.GetObjElementCount(); e++)
                {
                    ObjectElement chartElement = chartObject.m_objElementArray.get(e);
                    
                    double dElementMax = chartElement.GetElementPacket().GetMaxValue(nStartIdx, nEndIdx, enPacket, true);
                    double dElementMin = chartElement.GetElementPacket().GetMinValue(nStartIdx, nEndIdx, enPacket, true);
                    
                    nIndexMaxValue = chartElement.GetElementPacket().GetMaxIndex(enPacket);
                    nIndexMinValue = chartElement.GetElementPacket().GetMinIndex(enPacket);
                    
                    if(chartObject.GetObjMaxValue() < dElementMax)
                    {
                        chartObject.SetObjMaxIndex(nIndexMaxValue);
                        chartObject.SetObjMaxValue(dElementMax);
                    }
                    if(chartObject.GetObjMinValue() > dElementMin)
                    {
                        chartObject.SetObjMinIndex(nIndexMinValue);
                        chartObject.SetObjMinValue(dElementMin);
                    }
                }
                dMaxValue = chartObject.GetObjMaxValue();
                dMinValue = chartObject.GetObjMinValue();

                m_dBlockMaxValue = Math.max(m_dBlockMaxValue, dMaxValue);
                m_dBlockMinValue = Math.min(m_dBlockMinValue, dMinValue);
                m_dIndicaMaxValue = Math.max(m_dIndicaMaxValue, dMaxValue);
                m_dIndicaMinValue = Math.min(m_dIndicaMinValue, dMinValue);
            }
        }
    } 

    public void Calculate()
    {
        // Recomputes every indicator object over the whole packet, not just the visible range. One
        // CalcFast instance, bound to the block's packet memory and total size, serves all
        // objects.
        int nPacketSize = m_gBasicBlock.GetPacketTotSize();
        
        CalcFast pFastCalc = new CalcFast();
        
        pFastCalc.SetPacketMemory(m_gBasicBlock.GetPacket());
        pFastCalc.m_nPacketTotSize = nPacketSize;
    
        for(int k=0; k<m_objDataArray.size(); k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);
            GlobalEnums.ENObjectKindType enObjectKind = chartObject.GetObjectKindType();
    
            // Price and volume come straight from the base packet, and the two named logics are
            // skipped as well. This method never clears or recomputes their packets.
            if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE ||
               enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME ||
               chartObject.GetObjLogicName().equals("미결제약정") ||
               chartObject.GetObjLogicName().equals("TV"))
            {
                continue;                   
            }	
    
            // Existing element packets are cleared before the recalculation fills them again.
            chartObject.ClearAllObjPacket();
            int nElementCount = chartObject.GetObjElementCount();
    
            if(nElementCount > 0)
            {
                // InitCalc(false) runs before each object's calculation. Objects without elements
                // are skipped entirely, and only indicator kinds are handed to CalcFMIndicaResult.
                pFastCalc.InitCalc(false);
                
                if(enObjectKind == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
                    m_gBasicBlock.CalcFMIndicaResult(chartObject, pFastCalc, nPacketSize);
            }	
        }
    }

    /// @brief Block의 최대/최소값을 구하고 Y 스케일, Object, ToolTip, Title 순으로 Drawing 한다.
    public void DrawDrawBlock(int nBlockIndex)
    {
        // The existence flags and the first scale type are refreshed first, because
        // GetBlockMaxMinValue, the drawing methods and CalcYPos all branch on them.
        m_bExistPrice = GetPriceObjIndex() >= 0;
        m_bExistVolume = GetVolumeObjIndex() >= 0;
        m_enFirstYScaleType = GetFirstObjYScaleType();
        
        boolean bBlockDrawAble = true;
        int nObjectTotalSize = m_objDataArray.size();
        m_nBlockIndex = nBlockIndex;
    
        int nViewSize = m_gBasicBlock.GetPacketViewSize();
        int nTotSize = m_gBasicBlock.GetPacketTotSize();
        
        // With no visible items, no objects, no data or an empty plot area, no data is plotted.
        // Only an empty plot area also skips the Y layers.
        if(nViewSize <= 0 || m_rcDrawBlock.IsRectEmpty() || nObjectTotalSize <= 0 || nTotSize <= 0)
        {
            bBlockDrawAble = false;
            
            if(m_rcDrawBlock.IsRectEmpty())
                return;
        }
        
        // Ranges are reset to the empty infinities so the merges in GetBlockMaxMinValue start
        // fresh for the current view.
        m_dPriceMaxValue = Double.NEGATIVE_INFINITY;
        m_dPriceMinValue = Double.POSITIVE_INFINITY;
        
        m_dVolumeMaxValue = Double.NEGATIVE_INFINITY;
        m_dVolumeMinValue = Double.POSITIVE_INFINITY;
        
        m_dIndexMaxValue = Double.NEGATIVE_INFINITY;
        m_dIndexMinValue = Double.POSITIVE_INFINITY;
    
        m_dIndicaMaxValue = Double.NEGATIVE_INFINITY;
        m_dIndicaMinValue = Double.POSITIVE_INFINITY;
    
        // Data-line mode must be known before GetBlockMaxMinValue runs, because GetPriceMaxPacket
        // and GetPriceMinPacket return CLOSE in that mode.
        m_bIsDataLineDraw = IsPriceLineDataDrawing(); 
    
        if(bBlockDrawAble)
            GetBlockMaxMinValue();

        // Y layers are drawn even when there is nothing to plot, so the scale columns still
        // appear. Each layer gets the current canvas first. With GE_YLAYER_EXIST_NONE the right
        // layer is drawn with true, followed by DrawYBlockBoundary. GE_YLAYER_EXIST_LEFT draws the
        // left layer with true and then false, and GE_YLAYER_EXIST_BOTH draws both layers with
        // false.
        GlobalEnums.ENYLayerExistType enExistType = m_enYLayerExist;

        if(enExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_NONE)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].SetMemDibDC(m_gMemDibDC);
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].DrawYLayer(nBlockIndex, true);
            DrawYBlockBoundary();
        }
        else if(enExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || enExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].SetMemDibDC(m_gMemDibDC);

            if(enExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
                m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].DrawYLayer(nBlockIndex, true);

            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].DrawYLayer(nBlockIndex, false);
        }

        if(enExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || enExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].SetMemDibDC(m_gMemDibDC);
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].DrawYLayer(nBlockIndex, false);
        }

        if(!bBlockDrawAble)
            return;
    
        // Objects draw in list order, so later objects paint over earlier ones.
        for(int k=0; k<nObjectTotalSize; k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);
            GlobalEnums.ENObjectKindType enObjectKind = chartObject.GetObjectKindType();
    
            switch(enObjectKind) 
            {
                case GE_OBJECT_KIND_PRICE:
                    
                    // For the accrue market category the price series, the upper/lower region and
                    // the max/min labels are all skipped.
                    if(m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)
                        break;
    
                    DrawCategoryPrice(chartObject);
                    
                    if(m_gBasicBlock.IsShowUpperLower())
                    {
                        DrawULRatioRegion();
                    }
                            
                    if(chartObject.IsShowMaxMinData())
                    {
                        // Labels need both extreme indexes and a non-flat price range. They use
                        // the same merged price/indica scale as DrawPriceCandle and
                        // DrawPriceTickLine, so each label lands on the candle or line it names.
                        if(m_nPriceMaxIndex >= 0 && m_nPriceMinIndex >= 0 && m_dPriceMaxValue != m_dPriceMinValue)
                        {
                            double dMax = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
                            double dMin = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
                            
                            DrawObjMaxMinValue(dMax, dMin, m_dPricePosMaxValue, m_dPricePosMinValue, m_nPriceMaxIndex, m_nPriceMinIndex, chartObject);
                        }
                    }
                            
                    break;
                    
                case GE_OBJECT_KIND_VOLUME:
                    DrawCategoryVolume(chartObject);
                    break;
                   
                case GE_OBJECT_KIND_INDICA:
                    DrawCategoryIndica(chartObject);
                    break;
                    
                default:break;
            }
        }
        
        // The tooltip uses the click hit recorded while objects were drawn in this pass. That is
        // why it comes after the object loop, and it also paints above the objects.
        if(m_gBasicBlock.isToolTip())
        {
            if(m_nTooTipIndex >= 0 && m_nDetailPos >= 0)
                DrawToolTip();
        }
        
        // Titles are drawn last, for the last packet index, which DrawBlockTitle clamps into the
        // visible range.
        DrawBlockTitle(m_gBasicBlock.GetPacketTotSize()-1);
    }
    
    /// @brief 화면 구간의 최대/최소값과 일자를 표시
    private void DrawObjMaxMinValue(double dMaxValue, double dMinValue, double dPostMax, double dPosMin, int nMaxPos, int nMinPos, ObjectIndex chartObj)
    {
        GlobalRect rcObjMaxMin = new GlobalRect();
        double dWidth;
        boolean bSimpleDraw = false;
    
        // Very narrow slots in a small block (at most 1.5 px per item in a plot at most 300 px
        // wide) drop the date from the labels to save space.
        dWidth = CalcXWidth(0);
        if(dWidth <= 1.5 && m_rcDrawBlock.Width() <= 300)
        	bSimpleDraw = true;
    
        // Horizontal margin follows the slot width, clamped to 5..10 px. Example: a 7.3 px slot
        // gives 7, 2 px gives 5 and 20 px gives 10.
        int nMarginH = Math.min(Math.max((int)dWidth, 5), 10);
    
        Rect rectText = new Rect();
        // Label height is measured from sample text with the current paint, so it follows whatever
        // text size the paint holds at this point.
        m_gMemDibDCPaint.getTextBounds("최대최소", 0, 4, rectText);
        int nCharHgt = rectText.height();
    
        boolean bVolumeType = (chartObj.GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME);
        GlobalEnums.ENPacketPeriodType enPeriodType = m_gBasicBlock.GetPacketPeriodType();
    
        // Precision follows GetObjFloatingPoint: the block setting first, then the object's own,
        // then the packet's.
        int nPrecision = GetObjFloatingPoint(chartObj);
        
        // Element 0 supplies the up-side color for the maximum label and the down-side color for
        // the minimum label.
        ObjectElement chartElement = chartObj.m_objElementArray.get(0);
    
        // The maximum label is drawn only when the real extreme is within the scale maximum and
        // its y falls inside the plot area.
        if(dPostMax <= dMaxValue)
        {
            int	y = CalcYPos(dPostMax, dMaxValue, dMinValue, bVolumeType);
    
            if(y<=m_rcDrawBlock.bottom && y>= m_rcDrawBlock.top)
            {
                // The label sits one text height above the extreme, but no higher than 2 px below
                // the plot top.
                rcObjMaxMin.top = Math.max(m_rcDrawBlock.top + 2, y - nCharHgt);
                rcObjMaxMin.bottom = rcObjMaxMin.top + nCharHgt;
    
                String strUnit = Globalutils.GetXPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nMaxPos), enPeriodType);
                String strValue;
                m_gMemDibDCPaint.setColor(chartElement.GetUpSideColor());
                
                if(bSimpleDraw == true)
    	        	strValue = String.format("%s", Globalutils.GetYPacketStringOfFormat(dPostMax, nPrecision, m_bThousandComma));
            	else
            	{
            		strValue = String.format("%s(%s)", Globalutils.GetYPacketStringOfFormat(dPostMax, nPrecision, m_bThousandComma), strUnit);
            	}
            	
            	int nCicLetters = (int)m_gMemDibDCPaint.measureText(strValue.toCharArray(), 0, strValue.length());         	
            	// The label goes to the left of the item when the item is in the right half of the
            	// plot, otherwise to the right, so it stays inside the block. Example with margin
            	// 8: in the right half, left = center + 12 - (8 + text + 24), so the text ends 20
            	// px left of the center; in the left half, left = center + 28.
            	int nCenterx = CalcXCenter_EquiItem(nMaxPos);
    
                rcObjMaxMin.left = nCenterx + (int)(nMarginH*1.5);
                if(nCenterx >= m_rcDrawBlock.CenterPoint().x)
                {
                    rcObjMaxMin.left -= nMarginH + nCicLetters + nMarginH*3;
                    rcObjMaxMin.right = rcObjMaxMin.left + nCicLetters;
                    m_gMemDibDC.drawLine(nCenterx, rcObjMaxMin.CenterPoint().y-1, rcObjMaxMin.right, rcObjMaxMin.CenterPoint().y-1, m_gMemDibDCPaint);
                }
                else
                {
                    rcObjMaxMin.left += nMarginH*2;
                    rcObjMaxMin.right = m_rcDrawBlock.right;
                    m_gMemDibDC.drawLine(nCenterx, rcObjMaxMin.CenterPoint().y-1, rcObjMaxMin.left, rcObjMaxMin.CenterPoint().y-1, m_gMemDibDCPaint);
                }
                
                // With a height ratio of 0.9 or less, a short leader runs from the label down to
                // just above the extreme and ends in three shrinking horizontal strokes that form
                // an arrowhead. Larger ratios draw a full-height vertical line through the item
                // instead.
                if(m_dBlockHeigtRatio <= 0.9)
                {
                	m_gMemDibDC.drawLine(nCenterx,   rcObjMaxMin.CenterPoint().y, nCenterx,   y-1, m_gMemDibDCPaint);
                    m_gMemDibDC.drawLine(nCenterx-2, y-4,          nCenterx+3, y-4, m_gMemDibDCPaint);
                    m_gMemDibDC.drawLine(nCenterx-1, y-3,          nCenterx+2, y-3, m_gMemDibDCPaint);
                    m_gMemDibDC.drawLine(nCenterx,   y-2,          nCenterx+1, y-2, m_gMemDibDCPaint);
                }
                else
                    m_gMemDibDC.drawLine(nCenterx,   m_rcDrawBlock.top, nCenterx,   m_rcDrawBlock.bottom, m_gMemDibDCPaint);

                // The baseline is the label's center plus a quarter of the text height, which
                // roughly centers the glyphs on the leader line.
                m_gMemDibDC.drawText(strValue, rcObjMaxMin.left, rcObjMaxMin.CenterPoint().y + nCharHgt/4, m_gMemDibDCPaint);
            }
        }
        if(dPosMin >= dMinValue)
        {
            int y;
            if(bVolumeType)
            {
                y = CalcYPos(dPostMax, dMaxValue, dMinValue, bVolumeType);
                rcObjMaxMin.top     = Math.min(m_rcDrawBlock.bottom-nCharHgt, nCharHgt/2+y);
            }
            else
            {
                // The minimum label sits half a text height below the extreme, but at least one
                // text height above the plot bottom.
                y = CalcYPos(dPosMin, dMaxValue, dMinValue, bVolumeType);
                rcObjMaxMin.top     = Math.min(m_rcDrawBlock.bottom-nCharHgt, nCharHgt/2+y);
            }
            rcObjMaxMin.bottom     = rcObjMaxMin.top + nCharHgt;
    
            if(y<=m_rcDrawBlock.bottom && y>=m_rcDrawBlock.top)
            {
                String strUnit = Globalutils.GetXPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nMinPos), enPeriodType);
                int nCenterx;
    
                String strValue;
                
                m_gMemDibDCPaint.setColor(chartElement.GetDnSideColor());
                
                if(bSimpleDraw)
            		strValue = String.format("%s", Globalutils.GetYPacketStringOfFormat(dPosMin, nPrecision, m_bThousandComma));
                else
                {
            		strValue = String.format("%s(%s)", Globalutils.GetYPacketStringOfFormat(dPosMin, nPrecision, m_bThousandComma), strUnit);
                }
                
                int nCicLetters = (int)m_gMemDibDCPaint.measureText(strValue.toCharArray(), 0, strValue.length());             
                nCenterx = CalcXCenter_EquiItem(nMinPos);
    
                // The starting offset is one margin smaller than for the maximum label; the same
                // left/right placement rule follows.
                rcObjMaxMin.left = nCenterx + (int)(nMarginH*1.5)-nMarginH;
                if(nCenterx >= m_rcDrawBlock.CenterPoint().x)
                {
                    rcObjMaxMin.left -= nMarginH+nCicLetters + nMarginH*3;
                    rcObjMaxMin.right = rcObjMaxMin.left + nCicLetters;
                    m_gMemDibDC.drawLine(nCenterx, rcObjMaxMin.CenterPoint().y, rcObjMaxMin.right, rcObjMaxMin.CenterPoint().y, m_gMemDibDCPaint);
                }
                else
                {
                    rcObjMaxMin.left += nMarginH*2;
                    rcObjMaxMin.right = m_rcDrawBlock.right;
                    m_gMemDibDC.drawLine(nCenterx, rcObjMaxMin.CenterPoint().y, rcObjMaxMin.left, rcObjMaxMin.CenterPoint().y, m_gMemDibDCPaint);
                }
                
                // Volume objects and height ratios above 0.9 get the full-height line. Otherwise
                // an arrowhead just below the minimum points up at it.
                if(m_dBlockHeigtRatio <= 0.9 && !bVolumeType)
                {
                    m_gMemDibDC.drawLine(nCenterx,   rcObjMaxMin.CenterPoint().y, nCenterx,   y+1, m_gMemDibDCPaint);
                    m_gMemDibDC.drawLine(nCenterx-2, y+4,          nCenterx+3, y+4, m_gMemDibDCPaint);
                    m_gMemDibDC.drawLine(nCenterx-1, y+3,          nCenterx+2, y+3, m_gMemDibDCPaint);
                    m_gMemDibDC.drawLine(nCenterx,   y+2,          nCenterx+1, y+2, m_gMemDibDCPaint);
                }
                else
                    m_gMemDibDC.drawLine(nCenterx,   m_rcDrawBlock.top, nCenterx,   m_rcDrawBlock.bottom, m_gMemDibDCPaint);

                rcObjMaxMin.right = m_rcDrawBlock.right;
    
                m_gMemDibDC.drawText(strValue, rcObjMaxMin.left, rcObjMaxMin.CenterPoint().y + nCharHgt/4, m_gMemDibDCPaint);
            }
        }
    }

    /// @brief 전일종가 기준 당일 고가/저가 구간을 Y축 경계에 표시
    private void DrawULRatioRegion()
    {
        // Needs a non-flat price range and a known previous close; a Double.MAX_VALUE from
        // GetPrevClose means none is known.
        if(m_dPriceMaxValue == m_dPriceMinValue)
            return;

        double dPreClose = m_gBasicBlock.GetPrevClose();

        if(dPreClose == Double.MAX_VALUE)
            return;

        double dPostMax = m_gBasicBlock.GetTodayHighest();
        double dPosMin = m_gBasicBlock.GetTodayLowest();


        // Returns when today's whole high-low span lies outside the visible price range, since
        // nothing of the strip would show.
        if ( m_dPriceMinValue >= dPostMax || m_dPriceMaxValue <= dPosMin)
            return;

        GlobalRect  chartRect = new GlobalRect(0,0,0,0);
        GlobalRect  sumRect = new GlobalRect(0,0,0,0);

        // The strip is 3 px wide around the plot edge next to the Y scale: the left edge when only
        // a left scale exists, otherwise the right edge.
        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
        {
            sumRect.left  = m_rcDrawBlock.left-1;
            sumRect.right = m_rcDrawBlock.left+2;
            chartRect.left  = m_rcDrawBlock.left-1;
            chartRect.right = m_rcDrawBlock.left+2;
        }
        else
        {
            sumRect.left  = m_rcDrawBlock.right-1;
            sumRect.right = m_rcDrawBlock.right+2;
            chartRect.left  = m_rcDrawBlock.right-1;
            chartRect.right = m_rcDrawBlock.right+2;
        }

        ObjectIndex chartObject = GetPriceObject();
        ObjectElement chartElement = chartObject.m_objElementArray.get(0);

        if(m_dPriceMinValue > dPostMax || m_dPriceMaxValue < dPosMin)
            return;

        double dMaxPos = m_dPricePosMaxValue;
        double dMinPos = m_dPricePosMinValue;

        // Upper part, in the up color: from today's high (clamped to the plot top) down to the
        // previous close. It is drawn when the previous close is below the visible price maximum.
        if(dPreClose < dMaxPos)
        {
            m_gMemDibDCPaint.setColor(chartElement.GetUpSideColor());
            chartRect.top = CalcYPos(dPostMax, m_dPriceMaxValue, m_dPriceMinValue, false);
            if(chartRect.top < m_rcDrawBlock.top)
                chartRect.top = m_rcDrawBlock.top;

            chartRect.bottom = CalcYPos(dPreClose, m_dPriceMaxValue, m_dPriceMinValue, false);

            // The right edge is saved before NormalizeRect and IntersectRect and restored
            // afterwards. Intersecting with the plot area would otherwise cut off the part of the
            // strip that reaches past the plot's right edge.
            int nRight = chartRect.right;
            chartRect.NormalizeRect();

            chartRect = Globalutils.IntersectRect(chartRect, m_rcDrawBlock);
            chartRect.right = nRight;
            
            m_gMemDibDC.drawRect(chartRect.left, chartRect.top, nRight, chartRect.bottom, m_gMemDibDCPaint);
        }
        // Lower part, in the down color: from chartRect.bottom, which holds the previous-close y
        // only when the upper part ran, down to today's low, clamped to the plot bottom.
        if(dPreClose > dMinPos)
        {
        	m_gMemDibDCPaint.setColor(chartElement.GetDnSideColor());
            sumRect.top = chartRect.bottom;
            sumRect.bottom = CalcYPos(dPosMin, m_dPriceMaxValue, m_dPriceMinValue, false);
            if(sumRect.bottom > m_rcDrawBlock.bottom)
                sumRect.bottom = m_rcDrawBlock.bottom;

            int nRight = sumRect.right;
            sumRect.NormalizeRect();

            GlobalRect  sumRect2 = Globalutils.IntersectRect(sumRect, m_rcDrawBlock);
            sumRect2.right = nRight;
            m_gMemDibDC.drawRect(sumRect2.left, sumRect2.top, nRight, sumRect2.bottom, m_gMemDibDCPaint);
        }
    }

    /// @brief Object별 타이틀 Drawing
    public void DrawBlockTitle(int nItem)
    {
        int nStartIndex = m_gBasicBlock.GetStartIndex();
        int nEndIndex = m_gBasicBlock.GetEndIndex();

        // A negative item means the last visible item. Items before the view move to the first
        // visible one.
        if(nItem < 0)
            nItem = nEndIndex;
        if(nItem < nStartIndex)
            nItem = nStartIndex;

        GlobalRect rcRect = new GlobalRect(m_rcDrawBlock);
        // Titles start 2 px inside the plot's left edge, on a row 17 px above the plot top.
        rcRect.left = rcRect.left + 2;
        rcRect.top -= 17;

        GlobalRect rcObjectItem = new GlobalRect(rcRect);
        GlobalRect rcPrevect = new GlobalRect(rcRect);

        int nSize = m_objDataArray.size();

        for(int k=0; k<nSize; k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);
            // Objects with hidden titles, such as the price object from AddBasicObject, take no
            // space in the row.
            if(chartObject.isTitleNameShow() == true)
            {
                rcObjectItem.left = rcRect.left;
                // DrawObjectTitle draws starting from rcPrevect and returns a region whose left
                // lies just past the drawn text. That left becomes the next title's start.
                rcRect = DrawObjectTitle(k, rcPrevect, nItem);

                // Stops once a returned title region reaches the plot bottom.
                if(rcRect.bottom >= m_rcDrawBlock.bottom)
                    return;

                // The clickable rectangle stored on the object spans from where this title started
                // to where the next one begins, with the returned region's height.
                rcObjectItem.top = rcPrevect.top;
                rcObjectItem.bottom = rcPrevect.top + rcRect.Height();
                rcObjectItem.left = rcPrevect.left;
                rcObjectItem.right = rcRect.left;
                chartObject.SetObjTitleRect(rcObjectItem);

                // A negative right edge resets the row to the full plot width.
                if(rcRect.right < 0)
                {
                    rcRect.left = m_rcDrawBlock.left + 2;
                    rcRect.right = m_rcDrawBlock.right;
                }

                rcPrevect.CopyRect(rcRect);
            }
        }
    }

    /// @brief Object 타이틀 Drawing, 다음 타이틀의 시작 영역을 반환
    public GlobalRect DrawObjectTitle(int nObjectPos, GlobalRect rcPreRegion,int nItem)
    {
        ObjectIndex chartObject = m_objDataArray.get(nObjectPos);
        GlobalRect rcRegion = new GlobalRect(rcPreRegion);
        int nSize;

        Rect rectText = new Rect();
        // Text height comes from sample text drawn with the current paint, and sets the height of
        // the title row.
        m_gMemDibDCPaint.getTextBounds("타이틀", 0, 3, rectText);
        int nCharHgt = rectText.height();

        rcRegion.bottom = rcPreRegion.top + nCharHgt;

        GlobalRect objectRect = new GlobalRect(rcRegion);

        rcRegion.bottom = rcRegion.top + nCharHgt;
        // The chained assignment sets both objectRect.right and rcRegion.left to the previous
        // region's left; rcRegion then moves 2 px further in.
        rcRegion.left = objectRect.right = objectRect.left;
        rcRegion.left += 2;

        nSize = chartObject.m_objElementArray.size();

        String strTitle = "";

        int nCicLetters = 0;

        String strLogicName = chartObject.GetObjLogicName();
        
        GlobalEnums.ENObjectKindType KindType = chartObject.GetObjectKindType();
        
        // Volume titles use a fixed resource color and ConfigDefaltSet's full name for the logic.
        // They advance the region by the text width plus 1 px.
        if(KindType == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
        {
            m_gMemDibDCPaint.setColor(ResourceManager.getColor(4));
            strTitle = ConfigDefaltSet.getChartFullName(strLogicName);
            m_gMemDibDC.drawText(strTitle, rcRegion.left, rcRegion.CenterPoint().y + nCharHgt/2, m_gMemDibDCPaint);
            nCicLetters = (int)m_gMemDibDCPaint.measureText(strTitle.toCharArray(), 0, strTitle.length());         
            rcRegion.left += nCicLetters + 1;
            return rcRegion;
        }
        else if(KindType == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
        {
            String strTmpLogic;
            // A single-element indicator takes its element's line color once. Multi-element
            // indicators switch color per element inside the loops below.
            if(nSize == 1)
            {
                ObjectElement chartElement = chartObject.m_objElementArray.get(0);
                m_gMemDibDCPaint.setColor(chartElement.GetLineColor());
            }

            // "SI" draws a dash followed by the block's base market name in a fixed resource
            // color, instead of element names.
            if(strLogicName.equals("SI"))
            {
                m_gMemDibDCPaint.setColor(ResourceManager.getColor(131));
                strTmpLogic = "-" + m_gBasicBlock.GetBaseMarketName();
                m_gMemDibDC.drawText(strTmpLogic, rcRegion.left, rcRegion.CenterPoint().y + nCharHgt/2, m_gMemDibDCPaint);
                nCicLetters = (int)m_gMemDibDCPaint.measureText(strTmpLogic.toCharArray(), 0, strTmpLogic.length());         
                rcRegion.left += nCicLetters + 1;

                return rcRegion;
            }
            else if(strLogicName.equals("PIMA") || strLogicName.equals("VLMA"))
            {
                // "PIMA" and "VLMA" label each element as dash + element name + "MA". Each label's
                // rectangle is stored on its element, and 5 px are left between labels.
                for(int i=0; i<nSize; i++)
                {	
                    ObjectElement chartElement = chartObject.m_objElementArray.get(i);

                    if(nSize > 1)
                        m_gMemDibDCPaint.setColor(chartElement.GetLineColor());

                    strTmpLogic = "-" + chartElement.GetElmLogicName()+"MA";

                    m_gMemDibDC.drawText(strTmpLogic, rcRegion.left, rcRegion.CenterPoint().y + nCharHgt/2, m_gMemDibDCPaint);
                    nCicLetters = (int)m_gMemDibDCPaint.measureText(strTmpLogic.toCharArray(), 0, strTmpLogic.length());         

                    chartElement.SetElmTitleRect(new GlobalRect(rcRegion.left, rcRegion.top, rcRegion.left + nCicLetters + 1, rcRegion.bottom));
                    rcRegion.left += nCicLetters + 5;
                }
                return rcRegion;
            }
            else
            {
            	strTmpLogic = "";
                for(int i=0; i<nSize; i++)
                {
                    ObjectElement chartElement = chartObject.m_objElementArray.get(i);
                    if(nSize > 1)
                        m_gMemDibDCPaint.setColor(chartElement.GetLineColor());

                    // For "AR" with accrue names set on the block, the name is taken from that
                    // array by element position, so the array needs at least as many entries as
                    // there are elements. Otherwise the element's own logic name is used.
                    if(strLogicName.equals("AR") && m_gBasicBlock.m_arrAccrueName != null)	// Accrue(적체) Logic
                        strTmpLogic = "-" + m_gBasicBlock.m_arrAccrueName[i];
                    else
                    {
                        // An empty element name leaves strTmpLogic unchanged, so the previous
                        // element's text, or "" for the first element, is drawn again.
                        if(!(chartElement.GetElmLogicName().equals("")))
                            strTmpLogic = "-" + chartElement.GetElmLogicName();
                    }

                    m_gMemDibDC.drawText(strTmpLogic, rcRegion.left, rcRegion.CenterPoint().y + nCharHgt/2, m_gMemDibDCPaint);
                    nCicLetters = (int)m_gMemDibDCPaint.measureText(strTmpLogic.toCharArray(), 0, strTmpLogic.length());         
                    
                    chartElement.SetElmTitleRect(new GlobalRect(rcRegion.left, rcRegion.top, rcRegion.left+nCicLetters+1, rcRegion.bottom));
                    rcRegion.left += nCicLetters+1;
                }
                return rcRegion;
            }
        }
        else
            return rcRegion;
    }

    /// @brief 블록 하단 경계선 표시
    public void DrawChartBoundary()
    {
        // 마지막 블록에는 경계선을 그리지 않음
        if(m_nBlockIndex == (m_gBasicBlock.GetBlockCount() - 1))
        {
            return;
        }

        // The separator spans the full block including the Y-scale columns, one pixel past the
        // right edge, along the plot bottom.
        GlobalRect rcRegion = GetBlockFullRegion();

        m_gMemDibDCPaint.setColor(ResourceManager.getColor(17));
        m_gMemDibDC.drawLine(rcRegion.left, m_rcDrawBlock.bottom, rcRegion.right+1, m_rcDrawBlock.bottom, m_gMemDibDCPaint);
    }

    /// @brief 가격 차트 종류별 Drawing
    public void DrawCategoryPrice(ObjectIndex chartObject)
    {
        // Returns while the price range is still unset, meaning infinite or Double.MAX_VALUE.
        if(m_dPriceMaxValue == Double.MAX_VALUE || m_dPriceMaxValue == Double.NEGATIVE_INFINITY || 
           m_dPriceMinValue == Double.MAX_VALUE || m_dPriceMaxValue == Double.POSITIVE_INFINITY)
            return;

        // The volume-by-price histogram is drawn before the price series, so the price paints over
        // it.
        if(m_gBasicBlock.isDrawMaemuldae() == true)
        {
            DrawMaemuldae(chartObject);		
        }
            
        // Data-line mode draws a line whatever price kind was selected.
        if(m_bIsDataLineDraw)
        {
            DrawPriceTickLine(chartObject);
            return;
        }
    
        switch(m_enPriceKind)
        {
            case GE_PRICE_KIND_CANDLE:	
                    DrawPriceCandle(chartObject);
                    break;
            case GE_PRICE_KIND_USABAR:	
                    DrawPriceUSABar(chartObject);
                    break;
            case GE_PRICE_KIND_LINE:	
                    DrawPriceTickLine(chartObject);
                    break;
            default:
                break;
        }
    }

    public void DrawCategoryVolume(ObjectIndex chartObject)
    {
        // Returns until GetBlockMaxMinValue has produced a finite volume range.
        if(m_dVolumeMaxValue == Double.MAX_VALUE || m_dVolumeMaxValue == Double.NEGATIVE_INFINITY ||
           m_dVolumeMinValue == Double.MAX_VALUE || m_dVolumeMinValue == Double.POSITIVE_INFINITY)
            return;

        DrawVolumeBar(chartObject);
    }

    public void DrawCategoryIndica(ObjectIndex chartObject)
    {
        // Each element is drawn separately according to its own indicator type, all sharing the
        // object's scale; unknown types draw nothing.
        int nElementSize = chartObject.GetObjElementCount();

        for(int k=0; k<nElementSize; k++)
        {
            ObjectElement chartElement = chartObject.m_objElementArray.get(k);

            switch(chartElement.GetElmIndicaType())
            {
                case GE_OBJECT_INDICA_LINE:
                    DrawIndicaLine(chartObject, chartElement);
                    break;
                case GE_OBJECT_INDICA_BAR:
                    DrawIndicaBar(chartObject, chartElement);
                    break;
                case GE_OBJECT_INDICA_OSCBAR:
                    DrawIndicaOscBar(chartObject, chartElement);
                    break;
                case GE_OBJECT_INDICA_DOT:
                    DrawIndicaDot(chartObject, chartElement);
                    break;
                default:
                    break;
            }
        }	
    }

    /// @brief 가격대별 거래량(매물대) Drawing
    public void DrawMaemuldae(ObjectIndex chartObject)
    {
        Point        ptArrowL = new Point();
        Point        ptArrowR = new Point();
        int xArrowL;
        int xArrowR;
    
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
        
        double dUnit;
    
        // Uses the same merged price/indica scale as DrawPriceCandle, so the histogram bands line
        // up with the candles.
        double dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
        double dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
    
        // Config "MM" holds "type;count". A first token of "1" gives percent-only labels, and the
        // second token is the number of price bands. An empty value or "0" falls back to "0;10",
        // i.e. volume labels and 10 bands. The value must contain the ';' and an integer count.
        String strValue = AppConfig.getString("MM", "");
        if(strValue.equals("") || strValue.equals("0"))
        	strValue = "0;10";
        
        String[] tokens = strValue.split(";");
        
        boolean bMM_type_per 	= tokens[0].equals("1");
        int		nUnit 			= Integer.parseInt(tokens[1]);
    
        // More than 10 bands use the smaller label text size, 10 instead of 14.
        int nTextSize = nUnit > 10 ? 10 : 14;
        
        long[] nventory = new long[nUnit];
        
        int i;
        Paint hPen = new Paint();
        hPen.setAntiAlias(true);
        
        // Text padding is a quarter of the paint's text size plus 4, which is 4 px at the
        // constructor's size of 12.
        float fTmps = (m_gMemDibDCPaint.getTextSize()+4)/4f;
        
        double dTmpsHigh= 0;
        double dHigh= 0;
        double dTmpsLow= Double.MAX_VALUE;
        
        // Low and high of the visible close series define the price span that is cut into bands.
        for(i=nStartPos; i<=nEndPos; i++)
        {
            dTmpsHigh= m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
            if(dTmpsLow > dTmpsHigh)
                dTmpsLow = dTmpsHigh;	
            if(dHigh < dTmpsHigh)
                dHigh = dTmpsHigh;
        }
    
        // Band height is the span divided by the band count. Example: closes from 100 to 200 with
        // 10 bands give bands 10 wide.
        dUnit = (dHigh-dTmpsLow)/(double)nUnit;
    
        long nTotal = 0;	
        
        for(i=nStartPos; i<=nEndPos; i++)
        {
            long nVolume = (long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, i);
            int nUnitCnt=0;
            double dValue   = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
            
            // Finds the first band whose upper edge is at or above the close, then steps back to a
            // zero-based index. Example: close 135 stops at nUnitCnt 4 (135 ≤ 140) and lands in
            // band 3 (130..140); close 100 lands in band 0.
            for(nUnitCnt=1; nUnitCnt <= nUnit; nUnitCnt++)
            {
                if( dTmpsLow <= dValue && dValue <= (dTmpsLow+nUnitCnt*dUnit))	
                    break;
            }
            
            nUnitCnt--;
            // 실수 오차로 마지막 구간을 벗어나면 마지막 구간에 포함
            if(nUnitCnt >= nUnit)
                nUnitCnt = nUnit - 1;
            nventory[nUnitCnt] += nVolume;
            // The total volume of the visible range is the base for each band's percentage.
            nTotal += nVolume;
        }
    
        dTmpsHigh= 0D;
    
        // The largest band volume scales the bars: the fullest band spans the whole view width,
        // and the others are proportional to it.
        for(i=0; i<nUnit; i++)
            if(dTmpsHigh < nventory[i])
                dTmpsHigh = nventory[i];				
    
        for(i=0; i<nUnit; i++)
        {
            // Band i runs from the y of its lower price edge (ptArrowL) to the y of its upper
            // price edge (ptArrowR) on the price scale.
            ptArrowL.y = CalcYPos(dTmpsLow+i*dUnit, dMaxValue, dMinValue, false);
            
            ptArrowR.y = CalcYPos(dTmpsLow+(i+1)*dUnit, dMaxValue, dMinValue, false);
    
            xArrowL=0;
            // Bar length in item slots is the view size times the band's share of the largest
            // band, converted to pixels by CalcXPos. Example: 60 visible items and a band at half
            // the maximum give 30 slots.
            xArrowR=(int) ((m_gBasicBlock.GetPacketViewSize())*nventory[i]/dTmpsHigh);
    
            ptArrowL.x = CalcXPos(xArrowL);
            ptArrowR.x = CalcXPos(xArrowR);
    
            // Each band is filled and then outlined in a darker color, using the local hPen, so
            // the shared paint's color and style are left alone.
            hPen.setColor(Color.rgb(250, 240, 250));
            hPen.setStyle(Paint.Style.FILL);
            m_gMemDibDC.drawRect(ptArrowL.x, ptArrowL.y, ptArrowR.x, ptArrowR.y, hPen);
            
            hPen.setColor(Color.rgb(220, 190, 220));
            hPen.setStyle(Paint.Style.STROKE);
            m_gMemDibDC.drawRect(ptArrowL.x, ptArrowL.y, ptArrowR.x, ptArrowR.y, hPen);
         
            // Zero-length bars get no label.
            if(ptArrowR.x != ptArrowL.x)
            {
                hPen.setColor(Color.rgb(215, 96, 215));
                hPen.setTypeface(m_gMemDibDCPaint.getTypeface());
                hPen.setTextSize(nTextSize);
                
                // Percentage of the total visible volume, formatted by
                // Globalutils.getDecimalPointPos with 2. Example: a band of 2,500 out of 10,000
                // gives 25.
                float fPer = ((float)nventory[i]/(float)nTotal)*100f;
                
                String strPrint = Globalutils.getDecimalPointPos(fPer, 2)+"%";
                
                if(bMM_type_per == false)
                {
                    String strTemps = Globalutils.InsertComma(Long.toString(nventory[i]), 3);
                    // For stock markets, a comma-formatted volume longer than four characters
                    // drops its last four characters, one comma group, and gets a unit suffix. For
                    // example "1,234,567" becomes "1,234".
                    if(strTemps.length() > 4 && m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK)
                        strPrint = String.format("%s (%s천)", strPrint, strTemps.substring(0,strTemps.length()-4));
                    else
                        strPrint = String.format("%s (%s)", strPrint, strTemps);
                }
                
                float fStrlen =hPen.measureText(strPrint);

                // The label is right-aligned inside the bar with padding. If it would start left
                // of the bar, it starts just inside the bar's left edge instead. Example: bar
                // 0..50 px, text 80 px and padding 4 give -34, so x becomes 4.
                int nX = (int)(ptArrowR.x-fStrlen-fTmps);
                if(nX < ptArrowL.x)
                    nX = (int)(ptArrowL.x+fTmps);	
                
                // The baseline sits fTmps above the y of the band's lower price edge.
                m_gMemDibDC.drawText(strPrint, nX, ptArrowL.y-fTmps, hPen);
            }				
        }
    }

    /// @brief Y축 경계 표시
    public void DrawYBlockBoundary()
    {
        // Draws the boundary of each Y layer that exists; GE_YLAYER_EXIST_NONE draws none here.
        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].DrawYBoundary();
        }

        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].DrawYBoundary();
        }
    }

    /// @brief 지표 바를 그리는 함수(Indica)
    public void DrawIndicaBar(ObjectIndex chartObject, ObjectElement chartElement)
    {
        Point		ptTmp0 = new Point();
        Point        ptTmp1 = new Point();

        int nSkipBefore = 0;

        GlobalRect hRect = new GlobalRect();
        
        int nColor;
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
    
        double dMaxValue = chartObject.GetObjMaxValue();
        double dMinValue = chartObject.GetObjMinValue();
        // "TV" bars read the amount packet; other indicators read close.
        GlobalEnums.ENPacketDataType enPacketType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
        if(chartObject.GetObjLogicName().equals("TV"))
            enPacketType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT;
    
        GlobalEnums.ENObjectYScaleType enObjectYScaleType = chartObject.GetObjYScaleType();
    
        // Scale choice: price-scale objects share the merged price/indica range when a price
        // object exists, logic-scale objects use the indica range, and others keep their own
        // object range.
        if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
        {
            dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
            dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
        }
        else if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC)
        {
            dMaxValue = m_dIndicaMaxValue;
            dMinValue = m_dIndicaMinValue;
        }
    
        // Returns while the chosen range is unset.
        if(dMaxValue == Double.MAX_VALUE || dMinValue == Double.MAX_VALUE || 
           dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY) 
            return;
    
        // Bars use the element's off-side color for every item.
        nColor = chartElement.GetOffSideColor();
        
        m_gMemDibDCPaint.setColor(nColor);	
    
        double dWidth = CalcXWidth(0);
        int nWidth = (int)dWidth;
    
        // ptTmp0.x walks the left edge of each slot. ptTmp1.y holds the bar base for the whole
        // loop: the plot bottom for a non-negative range, the y of the minimum when it is
        // negative, and the plot middle for a flat range.
        ptTmp0.x= CalcXPos(0);
    
        // Bar 기준선(하단) 위치
        if(dMaxValue != dMinValue)
        	if(dMinValue >= 0)
                ptTmp1.y= this.m_rcDrawBlock.bottom;
        	else
        		ptTmp1.y= CalcYPos(dMinValue, dMaxValue, dMinValue, false);
        else		
            ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
    
        int y0;
        
        for(int i=nStartPos; i<=nEndPos; i++)
        {
            double dValue = chartElement.GetElementPacket().GetValue(enPacketType, i);
    
            // Double.MAX_VALUE marks an empty data point; it is skipped but the x position still
            // advances.
            if(dValue == Double.MAX_VALUE)
            {
                ptTmp0.x= CalcXPos(i-nStartPos+1);

                if(ptTmp1.x == ptTmp0.x)
                    nSkipBefore = 1;
                else
                    nSkipBefore = 0;
            	continue;
            }
            
           	if(dMaxValue != dMinValue)
    		{
    			y0 = CalcYPos(dValue, dMaxValue, dMinValue, false);
    			ptTmp0.y = y0;
    		}
    		else
              	ptTmp0.y = m_rcDrawBlock.CenterPoint().y;
    
    		// Each bar spans from the slot's left, moved 1 px right by nSkipBefore, to the left
    		// plus the truncated slot width.
    		int x0 = ptTmp0.x+nWidth, y1 = ptTmp0.y;
    		
    		ptTmp1.x = x0;
    		
    		// Slots narrower than 2 px draw one vertical line at the slot's right edge instead of
    		// a rectangle.
    		if(dWidth < 2)
    		{
    			m_gMemDibDC.drawLine(x0, ptTmp0.y, x0, ptTmp1.y, m_gMemDibDCPaint);
    		}
    		else
    		{
    			if(dMaxValue == dMinValue)
    			{
    				m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp0.y, x0, y1, m_gMemDibDCPaint); 
    			}
    			else
    			{
    				// Bars 0 or 1 px tall are drawn as one or two horizontal lines so they stay
    				// visible.
    				if(Math.abs(ptTmp0.y- ptTmp1.y)<=1)
    				{
    					m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp0.y, ptTmp1.x, ptTmp0.y, m_gMemDibDCPaint);
                        
    					if(Math.abs(ptTmp0.y- ptTmp1.y) == 1)
    						m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp1.y, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);
    				}
    				else
    				{
    					hRect.SetRect(ptTmp0.x+nSkipBefore, ptTmp0.y, ptTmp1.x, ptTmp1.y);
    					
    					m_gMemDibDC.drawRect(hRect.left, hRect.top, hRect.right, hRect.bottom, m_gMemDibDCPaint);
    				}
    			}
    		}
    		
            // nSkipBefore becomes 1 when this bar's right edge equals the next slot's left, so
            // neighbouring bars do not share a pixel column.
            ptTmp0.x= CalcXPos(i-nStartPos+1);
    
            if(ptTmp1.x == ptTmp0.x)
                nSkipBefore = 1;
            else
                nSkipBefore = 0;
        }
    }

    /// @brief 지표 Dot를 그리는 함수(Indica)
    public void DrawIndicaDot(ObjectIndex chartObject, ObjectElement chartElement)
    {
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
    
        double dMaxValue = chartObject.GetObjMaxValue();
        double dMinValue = chartObject.GetObjMinValue();
        int nColor;
    
        GlobalEnums.ENObjectYScaleType enObjectYScaleType = chartObject.GetObjYScaleType();
        GlobalEnums.ENObjectKindType enObjectKindType = chartObject.GetObjectKindType();
            
        // Price-scale indicators use the indica range alone here, not merged with the price range.
        // Other object kinds on the price scale use the merged range.
        if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
        {
            if(enObjectKindType == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
            {
                dMaxValue = m_dIndicaMaxValue;
                dMinValue = m_dIndicaMinValue;
            }
            else
            {
                dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
                dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
            }
        }
    
        if(dMaxValue == Double.MAX_VALUE || dMinValue == Double.MAX_VALUE ||
            dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY) 
            return;
    
        nColor = chartElement.GetLineColor();
        m_gMemDibDCPaint.setColor(nColor);	
    
        int x,y;
    
        x = CalcXCenter(0);
        y = -1;
    
        PacketMemory pElementPacket = chartElement.GetElementPacket();
    
        for(int d=nStartPos; d<=nEndPos; d++)
        {
            double dValue = pElementPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, d);
            
            // Empty points (Double.MAX_VALUE) draw nothing and reset y, so with a flat range the
            // next point is centred again.
            if(dValue == Double.MAX_VALUE)
            {
                y = -1;			
                continue;
            }
    
            x = CalcXCenter(d-nStartPos);
    
            // A range narrower than 1e-06 counts as flat, and dots sit on the plot's middle line.
            if(dMaxValue - dMinValue >= 0.000001)
                y = CalcYPos(dValue, dMaxValue, dMinValue, false);
            else
            {
                if(y < 0) y = m_rcDrawBlock.CenterPoint().y;
            }
    
            // Dots are radius-3 circles at slot centres, drawn with the shared paint's current
            // style.
            m_gMemDibDC.drawCircle(x, y, 3, m_gMemDibDCPaint);
        }
    }

    /// @brief 사용자 선택 지표 Line Drawing
    public void DrawIndicaLine(ObjectIndex chartObject, ObjectElement chartElement)
    {
        // A local Paint holds the line color and stroke width, leaving the shared paint's settings
        // untouched.
        Paint		cPen = new Paint();
        cPen.setAntiAlias(true);
        cPen.setDither(true);
    
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
        
        double dMaxValue = chartObject.GetObjMaxValue();
        double dMinValue = chartObject.GetObjMinValue();
        int nColor;
    
        GlobalEnums.ENObjectYScaleType enObjectYScaleType = chartObject.GetObjYScaleType();
    
        boolean bVolumeType = false;
        
        // Scale choice: on the price scale "SI" uses its own index range and other lines the
        // merged price/indica range. Volume-scale lines use the volume range with bottom alignment
        // so they match the volume bars. Logic-scale lines use the indica range, and the rest keep
        // their own object range.
        if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
        {
            if(chartObject.GetObjLogicName().equals("SI"))
            {
                dMaxValue = m_dIndexMaxValue;
                dMinValue = m_dIndexMinValue;
            }
            else
            {
                dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
                dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
            }
            bVolumeType = false;
        }
        else if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
        {
            dMaxValue = m_dVolumeMaxValue;
            dMinValue = m_dVolumeMinValue;
            bVolumeType = true;
        }
        else if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC)
        {
            dMaxValue = m_dIndicaMaxValue;
            dMinValue = m_dIndicaMinValue;
        }
    
        if(dMaxValue == Double.MAX_VALUE || dMinValue == Double.MAX_VALUE ||
           dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY) 
            return;
    
        nColor = chartElement.GetLineColor();
        cPen.setColor(nColor);	
    
        int x1, y1;
        int x2, y2;
    
        // x1 and x2 are the slot centres at the two ends of the current segment. With left 0 and 5
        // px slots they start at 2 and 7.
        x1 = CalcXCenter(0);
        x2 = CalcXCenter(1);
    
        y1 = -1;
        y2 = -1;
    
        PacketMemory pElementPacket = chartElement.GetElementPacket();
    
        // Set after a gap, so the next drawable segment recomputes x1 and x2 from its own index.
        boolean bIsLineSkip = false;
    
        // "PIMA" lines are 1 px wide; every other indicator line is 2 px.
        if(chartObject.GetObjLogicName().equals("PIMA"))
            cPen.setStrokeWidth(1);
        else
            cPen.setStrokeWidth(2);
        
        // Each step draws the segment from d to d+1, so the loop stops one before the last visible
        // index.
        for(int d=nStartPos; d<=nEndPos-1; d++)
        {
            double dValue1 = pElementPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, d);
            double dValue2 = pElementPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, d+1);
    
            // A segment with an empty end is skipped, leaving a gap. y1 is reset to -1 so the next
            // valid segment recomputes both ends.
            if(dValue1 == Double.MAX_VALUE || dValue2 == Double.MAX_VALUE)
            {
                bIsLineSkip = true;
                y1 = -1;			
                continue;
            }
            if(bIsLineSkip)
            {
                x1 = CalcXCenter(d-nStartPos);
                x2 = CalcXCenter(d-nStartPos+1);
                bIsLineSkip = false;
            }
            if(dMaxValue - dMinValue >= 0.000001)
            {
                // The first segment after the start or a gap computes both end y values, draws,
                // and advances one slot itself.
                if(y1 < 0)
                {
                    int temp = x2;
                    y1 = CalcYPos(dValue1, dMaxValue, dMinValue, bVolumeType);
                    y2 = CalcYPos(dValue2, dMaxValue, dMinValue, bVolumeType);
    
                    if(x1 != x2 || y1 != y2)
                    {
                        GlobalRect m_rcDrawBlock2 = m_rcDrawBlock;
                        
                        // Segments with an end outside the plot height are dropped entirely, not
                        // clipped.
                        if(y1<=m_rcDrawBlock2.bottom && y2<=m_rcDrawBlock2.bottom && 
                           y1>=m_rcDrawBlock2.top && y2>=m_rcDrawBlock2.top)
                        {
                            m_gMemDibDC.drawLine(x1, y1, x2, y2, cPen);
                        }
                    }
                    x1 = temp;
                    x2 = CalcXCenter(d-nStartPos+2);
                    y1 = y2;
    
                    continue;					
                }
                else
                {
                    // Later segments reuse the previous end as y1 and compute y2 only when the
                    // value changes. An unchanged value keeps y2 equal to y1.
                    if(dValue1 != dValue2)
                        y2 = CalcYPos(dValue2, dMaxValue, dMinValue, bVolumeType);
                }
            }	
            else
            {
                // A flat range draws a horizontal line at the plot middle.
                if(y1 < 0)y1 = m_rcDrawBlock.CenterPoint().y;
                y2 = y1;
            }
            
            if(x1 != x2 || y1 != y2)
            {
                GlobalRect	m_rcDrawBlock2 = m_rcDrawBlock;
                if(y1<=m_rcDrawBlock2.bottom && y2<=m_rcDrawBlock2.bottom && 
                        y1>=m_rcDrawBlock2.top && y2>=m_rcDrawBlock2.top)
                    m_gMemDibDC.drawLine(x1, y1, x2, y2, cPen);		
            }		
    
            // In the accrue market category this line loop also performs the tooltip hit test,
            // since no price series is drawn there.
            if(m_gBasicBlock.isToolTip() && m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)
            {
                int nPos = m_gBasicBlock.GetClickPos();
    
                // A click inside the right Y-scale column turns the tooltip off.
                if(nPos >= (m_gBasicBlock.GetBlockRegion().right-m_gBasicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)))
                {
                    m_gBasicBlock.SetToolTip(false);
                }
                
                // A click within [x1, x2) records x1 and index d for DrawToolTip. It also draws a
                // vertical guide at x1 from y 20 down to the BasicBlock region height minus 20.
                if(x1 <= nPos && nPos < x2)
                {
                    Paint	cPen2 = new Paint();
                    cPen2.setAntiAlias(true);
                    int shtop = m_gBasicBlock.GetBlockRegion().Height()-20;
                    cPen2.setColor(ResourceManager.getColor(17));
                    
                    m_gMemDibDC.drawLine(x1, 20, x1, shtop, cPen2);
    
                    m_nDetailPos = x1;
                    m_nTooTipIndex = d;
                }
            }
            // Advances one slot: the old end becomes the new start.
            x1 = x2;
            x2 = CalcXCenter(d-nStartPos+2);
    
            y1 = y2;
        }
    }

    /// @brief 지표 OSCBAR를 그리는 함수(Indica)
    public void DrawIndicaOscBar(ObjectIndex chartObject, ObjectElement chartElement)
    {
        Point		ptTmp0 = new Point();
        Point        ptTmp1 = new Point();
        
        GlobalRect hRect = new GlobalRect();
    
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
        
        int nSkipBefore = 0;
    
        // Values of 0 or more use the up-side color, negative values the down-side color.
        int nColorPositive = chartElement.GetUpSideColor();
        int nColorNegative = chartElement.GetDnSideColor();
    
        double dMaxValue = chartObject.GetObjMaxValue();
        double dMinValue = chartObject.GetObjMinValue();
        
        GlobalEnums.ENObjectYScaleType enObjectYScaleType = chartObject.GetObjYScaleType();
        GlobalEnums.ENObjectKindType enObjectKindType = chartObject.GetObjectKindType();
    
        // Scale choice as in DrawIndicaDot: price-scale indicators use the indica range alone,
        // other kinds the merged range, and logic-scale objects the indica range.
        if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
        {
            if(enObjectKindType == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
            {
                dMaxValue = m_dIndicaMaxValue;
                dMinValue = m_dIndicaMinValue;
            }
            else
            {
                dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
                dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
            }
        }
        else if(enObjectYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC)
        {
            dMaxValue = m_dIndicaMaxValue;
            dMinValue = m_dIndicaMinValue;
        }
    
        if(dMaxValue == Double.MAX_VALUE || dMinValue == Double.MAX_VALUE ||
           dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY) 
            return;
    
        double dWidth = CalcXWidth(0);
    
        int nWidth = (int)dWidth;
        
        m_gMemDibDCPaint.setColor(nColorPositive);	
    
        // Base line: the minimum's y for an all-positive range, the maximum's y for an
        // all-negative range, otherwise the y of 0, so bars grow both ways from zero. A flat range
        // uses the middle. Example: a range of -5..10 puts zero at ratio 10/15 ≈ 0.667 of the
        // value area.
        ptTmp0.x = CalcXPos(0);
    
        // Bar 기준선 위치
        if(dMaxValue != dMinValue)
        {
            if(dMaxValue > 0 && dMinValue > 0)
                ptTmp1.y = CalcYPos(dMinValue, dMaxValue, dMinValue, false);
            else if(dMaxValue < 0 && dMinValue < 0)
                ptTmp1.y = CalcYPos(dMaxValue, dMaxValue, dMinValue, false);
            else
                ptTmp1.y = CalcYPos(0.0, dMaxValue, dMinValue, false);
        }
        else		
            ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
    
        int y0,y1;
        
        PacketMemory pElementPacket = chartElement.GetElementPacket();
        
        for(int i=nStartPos; i<=nEndPos; i++)
        {
            double dValue = pElementPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
            
            // Empty points advance x without drawing anything.
            if(dValue == Double.MAX_VALUE)
            {
                ptTmp0.x = CalcXPos(i-nStartPos+1);
                
                if(ptTmp1.x == ptTmp0.x)
                    nSkipBefore = 1;
                else
                    nSkipBefore = 0;
                continue;
            }
            
            int nDir = 0;
            if(dValue >= 0) nDir = 1;
            else if(dValue < 0) nDir = -1;
    
            if(nDir == 1)
                m_gMemDibDCPaint.setColor(nColorPositive);	
            else if(nDir == -1)
                m_gMemDibDCPaint.setColor(nColorNegative);	
    
            if(dMaxValue != dMinValue)
            {
                y0 = CalcYPos(dValue, dMaxValue, dMinValue, false);
                
                ptTmp0.y = y0;
            }
            else		
                ptTmp0.y = m_rcDrawBlock.CenterPoint().y;
    
            int x0 = ptTmp0.x+nWidth, y_1 = ptTmp0.y;
            
            ptTmp1.x = x0;
    
            if(dWidth < 2)
            {
                m_gMemDibDC.drawLine(x0, ptTmp0.y, x0, ptTmp1.y, m_gMemDibDCPaint);
            }
            else
            {
                if(dMaxValue == dMinValue)
                {
                    m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp0.y, x0, y_1, m_gMemDibDCPaint); 
                }
                else
                {
                    // The value end is kept at or above the plot bottom. hRect can have its top
                    // below its bottom for negative values; only the absolute height is tested
                    // next.
                    y1 = Math.min(ptTmp0.y, m_rcDrawBlock.bottom);
                    
                    hRect.SetRect(ptTmp0.x+nSkipBefore, y1, ptTmp1.x, ptTmp1.y);
                        
                    // Bars at most 1 px tall become a single line along hRect.top.
                    if(Math.abs(hRect.bottom-hRect.top)<=1)
                    {
                        m_gMemDibDC.drawLine(hRect.left, hRect.top, hRect.right, hRect.top, m_gMemDibDCPaint);
                    }
                    else
                        m_gMemDibDC.drawRect(hRect.left, hRect.top, hRect.right, hRect.bottom, m_gMemDibDCPaint);			
                }
            }
            
            // Same nSkipBefore rule as DrawIndicaBar.
            ptTmp0.x = CalcXPos(i-nStartPos+1);
    
            if(ptTmp1.x == ptTmp0.x)
                nSkipBefore = 1;
            else
                nSkipBefore = 0;
        }
    }

    /// @brief 거래량 Bar Drawing
    public void DrawVolumeBar(ObjectIndex chartObject)
    {
        Point		ptTmp0 = new Point();
        Point        ptTmp1 = new Point();
        GlobalRect		hRect = new GlobalRect();
    
        int nSkipBefore = 0;
    
        // Uses the volume-scale range built by GetBlockMaxMinValue, whose minimum includes 0.
        double dMaxValue=m_dVolumeMaxValue;
        double dMinValue=m_dVolumeMinValue;
    
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
        
        ptTmp0.x = CalcXPos(0);

        double dWidth = CalcXWidth(0);

        int nWidth = (int)dWidth;

        // Resource colors 1, 2 and 3 are the defaults for rising, falling and unchanged bars.
        int nColorPositive  = ResourceManager.getColor(1);
        int nColorNegative  = ResourceManager.getColor(2);
        int nColorSteady    = ResourceManager.getColor(3);
        
        // A config "VL" value other than empty or "0" replaces the three colors. It must hold at
        // least three comma-separated entries, read in the order rising, falling, unchanged.
        String strVol = AppConfig.getString("VL", "");
		if(!strVol.equals("") && !strVol.equals("0"))
		{
			String[] Arr = strVol.split(",");	
			
			nColorPositive 	= AppUtil2.makeColor(Arr[0]);
			nColorNegative 	= AppUtil2.makeColor(Arr[1]);
			nColorSteady 	= AppUtil2.makeColor(Arr[2]);
		}

        // Bar 기준선(하단) 위치
        if(dMaxValue != dMinValue)
        {
        	// Bars rise from the plot bottom when volumes are non-negative, otherwise from the
        	// minimum's y. A flat range uses the middle.
        	if(dMinValue >= 0)
                ptTmp1.y= this.m_rcDrawBlock.bottom;
        	else
        		ptTmp1.y= CalcYPos(this.m_dVolumeMinValue, dMaxValue, dMinValue, false);
        }
        else		
        	ptTmp1.y = m_rcDrawBlock.CenterPoint().y;

        double dPreClose = Double.MAX_VALUE;

        int y0;
        int nvPreEnd=-1;
        
        for(int cnti=nStartPos; cnti<=nEndPos; cnti++)
        {
            double dvClose = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, cnti);
            // Bar color compares this close with the previous item's close. At index 0 there is no
            // previous item, so dPreClose stays Double.MAX_VALUE and the difference comes out
            // negative.
            if(cnti>0)
                dPreClose = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, cnti-1);

            // The accrue market category uses the unchanged color for every bar.
            if( m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)
                m_gMemDibDCPaint.setColor(nColorSteady);
            else
            {
                if(dvClose - dPreClose > 0)
                {
                    m_gMemDibDCPaint.setColor(nColorPositive);
                }
                else if(dvClose - dPreClose < 0)
                {
                    m_gMemDibDCPaint.setColor(nColorNegative);
                }
                else
                {
                    m_gMemDibDCPaint.setColor(nColorSteady);
                }
            }

            double dValue = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, cnti);

            if(dMaxValue != dMinValue)
            {
            	// Volume y uses bottom alignment, so the value area sits against the plot bottom.
            	y0 = CalcYPos(dValue, dMaxValue, dMinValue, true);
            	
                ptTmp0.y= y0;
            }
            else		
            	ptTmp0.y = m_rcDrawBlock.CenterPoint().y;

            int xx0 = ptTmp0.x+nWidth, yy1 = ptTmp0.y;
            
            ptTmp1.x = xx0;

            // Slots narrower than 2 px draw a vertical line at the slot's right edge. With slots
            // under 1 px, a zero-height line at the same x as the previous bar's end is skipped.
            if(dWidth < 2)
            {
            	int tmp = 0;
            	
            	if(dWidth < 1)
            		tmp = 1;

            	if(tmp != 1 || ptTmp1.y != yy1 || nvPreEnd != xx0)
                    m_gMemDibDC.drawLine(xx0,  yy1,  xx0,  ptTmp1.y, m_gMemDibDCPaint);
            }
            else
            {
                if(dMaxValue == dMinValue)
                {
                    m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp0.y, xx0, yy1, m_gMemDibDCPaint); 
                }
                else
                {
                    hRect.SetRect(ptTmp0.x+nSkipBefore, ptTmp0.y, xx0,  ptTmp1.y);

                    // Bars 0 or 1 px tall become a horizontal line, drawn one pixel above the
                    // value when the height is 0.
                    if(hRect.Height()<=1)
                    {
                   		if(hRect.bottom == hRect.top)
                            m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore,  ptTmp0.y-1,  ptTmp1.x,  ptTmp0.y-1, m_gMemDibDCPaint);
                    	else
                        	m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore,  ptTmp0.y,  ptTmp1.x,  ptTmp0.y, m_gMemDibDCPaint);
                    }
                    else
                        m_gMemDibDC.drawRect(hRect.left, hRect.top, hRect.right, hRect.bottom, m_gMemDibDCPaint);
                }
            }

            ptTmp0.x = CalcXPos(cnti-nStartPos+1);	

            // nvPreEnd remembers this bar's right edge, both for the narrow-slot repeat check and
            // for the nSkipBefore rule.
            nvPreEnd = ptTmp1.x;	

            if(nvPreEnd == ptTmp0.x)
                nSkipBefore = 1;
            else
                nSkipBefore = 0;
        }
    }

    /// @brief Candle Price Graph Drawing
    public void DrawPriceCandle(ObjectIndex chartObject)
    {
        GlobalRect 		hRect = new GlobalRect();
    
        Point        ptTmp0 = new Point();
        Point        ptTmp1 = new Point();
    
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
        int nColor;
    
        int nColorPositive = m_gBasicBlock.getUpColor();
        int nColorNegative = m_gBasicBlock.getDnColor();
        
        // Candles use the merged price/indica range, so price-scale indicators overlaid on the
        // price share its scale.
        double dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
        double dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);
    
        if(dMaxValue == Double.MAX_VALUE || dMinValue == Double.MAX_VALUE ||
           dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY) 
            return;
    
        double dWidth = CalcXWidth(0);
        int  nWidth = (int)dWidth;
    
        // enMax and enMin decide whether wicks reach high/low or stop at the body edges.
        GlobalEnums.ENPacketDataType enMax = GetPriceMaxPacket();
        GlobalEnums.ENPacketDataType enMin = GetPriceMinPacket();
    
        ptTmp0.x = CalcXPos(0);
    
        double dPreOpen    = Double.MAX_VALUE;
        double dPreClose   = Double.MAX_VALUE;
        double dValue_O    = 0;
        double dValue_C    = 0;
        double dValue_H    = 0;
        double dValue_L    = 0;
        boolean bIsLine = false;
        
        int x_1=-1;
        int nSkipBefore = 0;
    
        for(int i=nStartPos; i<=nEndPos; i++)
        {
            if(i <= nEndPos)
            {
                dValue_O = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, i);
                dValue_C = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
                
                dValue_H = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, i);
                dValue_L = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, i);
                m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, i);
    
                // The previous open and close are read once, for the item before the first visible
                // one, so the first candle can be colored against the previous close.
                if(i>0 && dPreOpen == Double.MAX_VALUE)
                {
                    dPreOpen  = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, i-1);
                    if(dPreClose == Double.MAX_VALUE)
                        dPreClose = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i-1);
                }
                // Color: a rising body uses the up color and a falling body the down color. A doji
                // (open equal to close) is up when its close beats the previous close or no
                // previous close is known, else down.
                if(dValue_O < dValue_C)
                {
                    nColor = nColorPositive;
                    m_gMemDibDCPaint.setColor(nColor);	
                    
                    // bIsLine becomes true for every candle when the truncated slot width exceeds
                    // 1 px.
                    if(nWidth > 1) bIsLine = true; 
                }
                else if(dValue_O > dValue_C)
                {
                    nColor = nColorNegative;
                    m_gMemDibDCPaint.setColor(nColor);	
                    
                    if(nWidth > 1) bIsLine = true; 
                }
                else 
                {
                    if(dPreClose != Double.MAX_VALUE)
                    {
                        if(dValue_C  > dPreClose)
                            nColor = nColorPositive;
                        else
                            nColor = nColorNegative;
                    }
                    else
                        nColor = nColorPositive;
    
                    m_gMemDibDCPaint.setColor(nColor);	
    
                    if(nWidth > 1) bIsLine = true; 
                }
            }
            // Slots under 2 px draw only one vertical line per item, from the top value (high or
            // body top) to the bottom value (low or body bottom).
            if(dWidth < 2)
            {
                if(dMaxValue != dMinValue)
                {
                    if(enMax == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH)
                        ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                    else
                        ptTmp1.y = CalcYPos(Math.max(dValue_C, dValue_O), dMaxValue, dMinValue, false);
                    
                    if(enMin == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW)
                        ptTmp0.y = CalcYPos(dValue_L, dMaxValue, dMinValue, false);
                    else
                        ptTmp0.y = CalcYPos(Math.min(dValue_C, dValue_O), dMaxValue, dMinValue, false);
                }
                else		
                    ptTmp0.y = ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
                int xtmp1 = ptTmp0.x,ytmp11 = ptTmp1.y,ytmp12 = ptTmp0.y;
                if(ytmp11!=ytmp12||ptTmp1.x != ptTmp0.x)
                    m_gMemDibDC.drawLine(ptTmp0.x,   ytmp11,   xtmp1, ytmp12, m_gMemDibDCPaint);
            }
            else
            {
                if(bIsLine)
                {
                    if(enMax == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH && enMin == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW)
                    {
                        // Wick x is the slot left plus half of (slot width + skip), truncated to
                        // int. Example: width 7.5 and skip 1 give (int)8.5 = 8 and 8/2 = 4.
                        x_1 = (int)(dWidth+nSkipBefore)/2 + ptTmp0.x;
    
                        // When the body spans the full high-low range, the wick would be hidden
                        // behind it, so it is not drawn.
                        if(Math.abs(dValue_O-dValue_C) != Math.abs(dValue_H-dValue_L))
                        {
                            ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                            ptTmp0.y = CalcYPos(dValue_L, dMaxValue, dMinValue, false);
    
                            if(ptTmp0.y != ptTmp1.y)
                            {
                                m_gMemDibDC.drawLine(x_1, ptTmp1.y, x_1, ptTmp0.y, m_gMemDibDCPaint);
                            }
                        }
                    }
                    else if(enMax != null || enMin != null)
                    {
                        if(dMaxValue != dMinValue)
                        {
                            if(enMax == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH)
                                ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                            else
                                ptTmp1.y = CalcYPos(Math.max(dValue_C, dValue_O), dMaxValue, dMinValue, false);
                            
                            if(enMin == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW)
                                ptTmp0.y = CalcYPos(dValue_L, dMaxValue, dMinValue, false);
                            else
                                ptTmp0.y = CalcYPos(Math.min(dValue_C, dValue_O), dMaxValue, dMinValue, false);
                        }
                        else
                            ptTmp0.y = ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
    
                        x_1 = ptTmp0.x + (int)(dWidth+nSkipBefore)/2;
                        if(ptTmp0.y != ptTmp1.y)
                        {
                            m_gMemDibDC.drawLine(x_1, ptTmp1.y, x_1, ptTmp0.y, m_gMemDibDCPaint);
                        }
                    }
                }
                else
                {
                    if(enMax == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH)
                    {
                        if(dMaxValue != dMinValue)
                        {
                            ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                            ptTmp0.y = CalcYPos(Math.max(dValue_C, dValue_O), dMaxValue, dMinValue, false);
                        }
                        else		
                            ptTmp0.y = ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
                            
                        x_1 = (int)(dWidth+nSkipBefore)/2 + ptTmp0.x;
                            
                        if(ptTmp0.y != ptTmp1.y)
                        {
                            m_gMemDibDC.drawLine(x_1,   ptTmp1.y,   x_1, ptTmp0.y, m_gMemDibDCPaint);
                        }
                    }
                    if(enMin == GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW)
                    {
                        if(dMaxValue != dMinValue)
                        {
                            ptTmp1.y = CalcYPos(dValue_L, dMaxValue, dMinValue, false);
                            ptTmp0.y = CalcYPos(Math.min(dValue_C, dValue_O), dMaxValue, dMinValue, false);
                        }
                        else		
                            ptTmp0.y = ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
                        
                        if(ptTmp0.y != ptTmp1.y)
                        {
                            m_gMemDibDC.drawLine(x_1,   ptTmp1.y,   x_1, ptTmp0.y, m_gMemDibDCPaint);
                        }
                    }
                }
                // The body spans from the slot left (plus nSkipBefore) to the left plus the
                // truncated slot width.
                ptTmp1.x = ptTmp0.x + nWidth;
                // Open equal to close draws a horizontal line at the open.
                if(dValue_O == dValue_C)
                {
                    if(dMaxValue != dMinValue)
                        ptTmp1.y = CalcYPos(dValue_O, dMaxValue, dMinValue, false);
                    else
                        ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
    
                    ptTmp0.y = ptTmp1.y;
    
                    ptTmp0.x += nSkipBefore;
                    
                    hRect.SetRect(ptTmp0, ptTmp1);
                    
                    m_gMemDibDC.drawLine(ptTmp0.x, ptTmp0.y, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);					
                }
                else
                {
                    ptTmp1.y = CalcYPos(dValue_O, dMaxValue, dMinValue, false);
                    ptTmp0.y = CalcYPos(dValue_C, dMaxValue, dMinValue, false);
                    int nGap = Math.abs(ptTmp1.y - ptTmp0.y);
                    // Bodies 0 or 1 px tall become one or two lines. Taller bodies are normalized
                    // rectangles extended 1 px down so their bottom row is included.
                    if(nGap <= 1)
                    {
                        hRect.SetRect(ptTmp0.x+nSkipBefore, ptTmp0.y, ptTmp1.x, ptTmp0.y);
                    
                        m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp0.y, ptTmp1.x, ptTmp0.y, m_gMemDibDCPaint);
                        if(nGap == 1)
                            m_gMemDibDC.drawLine(ptTmp0.x+nSkipBefore, ptTmp1.y, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);
                    }
                    else
                    {
                        hRect.SetRect(ptTmp0.x+nSkipBefore, ptTmp0.y, ptTmp1.x, ptTmp1.y);
                        hRect.NormalizeRect();
    
                        ++hRect.bottom;
     
                        m_gMemDibDC.drawRect(hRect.left, hRect.top, hRect.right, hRect.bottom, m_gMemDibDCPaint);
                    }
                }
            }
            if(m_gBasicBlock.isToolTip())
            {
                int nPos = m_gBasicBlock.GetClickPos();

                // A click inside the right Y-scale column turns the tooltip off.
                if(nPos >= (m_gBasicBlock.GetBlockRegion().right-m_gBasicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)))
                {
                    m_gBasicBlock.SetToolTip(false);
                }
                // A click within the body's x span draws a vertical guide through the body centre
                // and a horizontal guide through the body's vertical middle. It also records the
                // wick x and the item index for DrawToolTip.
                if(ptTmp0.x <= nPos && ptTmp1.x > nPos)
                {
                    Paint		cPen2 = new Paint();
                    cPen2.setAntiAlias(true);
                    int shtop = m_gBasicBlock.GetBlockRegion().Height()-20;
                    cPen2.setColor(ResourceManager.getColor(17));

                    m_gMemDibDC.drawLine(hRect.left+hRect.Width()/2, 20, hRect.left+hRect.Width()/2, shtop, cPen2);
                    m_gMemDibDC.drawLine(0, ptTmp1.y-(ptTmp1.y-ptTmp0.y)/2, m_rcDrawBlock.Width(), ptTmp1.y-(ptTmp1.y-ptTmp0.y)/2, cPen2);
                    
                    m_nDetailPos = x_1;
                    m_nTooTipIndex = i;
                }
            }
            // Moves to the next slot; nSkipBefore keeps adjacent bodies from sharing a border
            // column.
            ptTmp0.x = CalcXPos(i-nStartPos+1);

            if(ptTmp1.x == ptTmp0.x)
                nSkipBefore = 1;
            else
                nSkipBefore = 0;

            // This close becomes the previous close used for the next candle's doji color.
            dPreClose = dValue_C;
        }
    }

    /// @brief Line Price Graph Drawing
    public void DrawPriceTickLine(ObjectIndex chartObject)
    {
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();

        // Values come from the max packet, which is CLOSE in line and data-line mode.
        GlobalEnums.ENPacketDataType enMax = GetPriceMaxPacket();

        double dMaxValue = Math.max(m_dPriceMaxValue, m_dIndicaMaxValue);
        double dMinValue = Math.min(m_dPriceMinValue, m_dIndicaMinValue);

    	// With a standard line enabled, the range is widened to include the standard value so the
    	// reference line stays inside the plot.
    	if(true==m_gBasicBlock.isStandardLine())	
    	{	
        	dMaxValue=Math.max(dMaxValue,m_gBasicBlock.get_StandardValue());	
        	dMinValue=Math.min(dMinValue,m_gBasicBlock.get_StandardValue());	
    	}

        int nColor = m_gBasicBlock.getUpColor();
        m_gMemDibDCPaint.setColor(nColor);	
        // Stroke width 2 stays set on the shared paint after this method.
        m_gMemDibDCPaint.setStrokeWidth(2);
    	
        int	x1 = CalcXCenter(0);
        int	x2 = CalcXCenter(1);
        int y1;
        int y2 = -1;
        double dvNext = Double.MAX_VALUE;

        for(int cnti=nStartPos; cnti<=nEndPos; cnti++)
        {
            double dClose = m_gBasicBlock.GetPacket().GetValue(enMax, cnti);
            m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, cnti);    
            // The first point's y is computed once; later steps reuse the previous end.
            if(cnti==nStartPos)
                y2 = CalcYPos(dClose, dMaxValue, dMinValue, false);

            // The next value is read only before the last item. At the last item dvNext still
            // equals the current close, so y2 is not recomputed.
            if(cnti<nEndPos)
                dvNext = m_gBasicBlock.GetPacket().GetValue(enMax, cnti+1);

            y1 = y2;
            if(dvNext != dClose)
                y2 = CalcYPos(dvNext, dMaxValue, dMinValue, false);

            // The tooltip hit test runs for every item before the last-item break, so the final
            // point can be selected even though it starts no segment.
            if(m_gBasicBlock.isToolTip())
            {
                int nPos = m_gBasicBlock.GetClickPos();

                if(nPos >= (m_gBasicBlock.GetBlockRegion().right-m_gBasicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)))
                {
                    m_gBasicBlock.SetToolTip(false);
                }
                // A click in [x1, x2) draws vertical and horizontal guides through this point and
                // records it for DrawToolTip.
                if(x1 <= nPos && nPos < x2)
                {
                    Paint		cPen2 = new Paint();
                    cPen2.setAntiAlias(true);
                    int shtop = m_gBasicBlock.GetBlockRegion().Height()-20;
                    cPen2.setColor(ResourceManager.getColor(17));

                    m_gMemDibDC.drawLine(x1, 20, x1, shtop , cPen2);
                    m_gMemDibDC.drawLine(0, y1, m_rcDrawBlock.Width(), y1, cPen2);

                    m_nDetailPos = x1;
                    m_nTooTipIndex = cnti;
                }
            }
            if(cnti == nEndPos)
                break;

            // Zero-length segments are not drawn.
            if(x1 != x2 || y1 != y2)
            {
                m_gMemDibDC.drawLine(x1, y1, x2, y2, m_gMemDibDCPaint);
            }
            
            int xNext = CalcXCenter(cnti-nStartPos+2);
            x1 = x2;
            x2 = xNext;
        }

        // The reference line runs from the first to the last visible item's centre, with its value
        // written just below the line's start.
        if(m_gBasicBlock.isStandardLine())
        {
        	m_gMemDibDCPaint.setColor(ResourceManager.getColor(4));
        	
        	int x_StartPos = CalcXCenter(0);
        	int x_EndPos = CalcXCenter(nEndPos-nStartPos);        	
        	
        	int y_StandardValuePos = CalcYPos(m_gBasicBlock.get_StandardValue(), dMaxValue, dMinValue, false);

        	m_gMemDibDC.drawLine(x_StartPos, y_StandardValuePos, x_EndPos, y_StandardValuePos, m_gMemDibDCPaint);
        	
        	Rect rectText = new Rect();
     
	        String strValue = String.valueOf(m_gBasicBlock.get_StandardValue());
	        
	        m_gMemDibDCPaint.getTextBounds(strValue, 0, strValue.length(), rectText);
	        
	        m_gMemDibDC.drawText(strValue, x_StartPos, y_StandardValuePos+rectText.height(), m_gMemDibDCPaint);	        
        }
    }

    /// @brief 미국식 Bar(고가/저가 세로선, 시가/종가 가로 Tick) Price Graph Drawing
    public void DrawPriceUSABar(ObjectIndex chartObject)
    {
        GlobalRect hRect = new GlobalRect();
    	Point       ptTmp0 = new Point();
        Point       ptTmp1 = new Point();
        
        int nStartPos = m_gBasicBlock.GetStartIndex();
        int nEndPos = m_gBasicBlock.GetEndIndex();
        int nColorPositive = m_gBasicBlock.getUpColor();
        int nColorNegative = m_gBasicBlock.getDnColor();
        m_gBasicBlock.getSteadyColor();
    
        // Uses the price range only, not merged with the indica range as candles do.
        double dMaxValue = m_dPriceMaxValue;
        double dMinValue = m_dPriceMinValue;
    
        if(dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY ||
           dMaxValue == Double.MAX_VALUE || dMinValue == Double.MAX_VALUE) 
            return;	
    
        // Element 0 must exist in the list; the check below covers only a null entry.
        ObjectElement chartElement = chartObject.m_objElementArray.get(0);
        if(chartElement == null) 
            return;
    
        // Here ptTmp0.x walks slot centres, unlike the candle loop, which starts at slot lefts.
        ptTmp0.x = CalcXCenter(0);
        double dWidth = CalcXWidth(0);
        int nWidth = (int)dWidth;

        double dValue_O = 0, dValue_C = 0, dValue_H = 0, dValue_L = 0;
        double dPreOpen  = Double.MAX_VALUE;
        double dPreClose = Double.MAX_VALUE;
        
        int nLastDir = -100;
        int nDir = 0;
        int xtc_2 = 0;

        for(int cntx=nStartPos; cntx<=nEndPos; cntx++)
        {
            if(cntx <= nEndPos)
            {
                dValue_H  = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, cntx);
                dValue_L  = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, cntx);
    
                dValue_O  = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, cntx);
                dValue_C  = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, cntx);
    
                if(cntx>0 && dPreOpen == Double.MAX_VALUE)
                    dPreOpen  = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, cntx-1);
                
                // Open equal to close: a close below the previous close is down (-1), otherwise up
                // (1). Other bars get 0 and are judged by body direction and the previous open.
                if(dValue_O == dValue_C)
                {
                    if(dValue_C < dPreClose)
                        nDir = -1;
                    else if(dValue_C >= dPreClose || dPreClose == Double.MAX_VALUE)
                        nDir = 1;
                }
                else
                    nDir = 0;

                // bOpenUp stays false until a previous open is known.
                boolean bOpenUp = dPreOpen != Double.MAX_VALUE && dValue_O >= dPreOpen;
                
                // The color is set only when the direction changes from the previous bar
                // (nLastDir). A bar matching neither rule, such as a rising body whose open fell
                // below the previous open, keeps the previous bar's color.
                if((dValue_O < dValue_C && bOpenUp || nDir == 1) && nLastDir != 1)	
                {
                    m_gMemDibDCPaint.setColor(nColorPositive);	
                    nLastDir = 1;
                }
                else if((dValue_O > dValue_C && !bOpenUp || nDir == -1) && nLastDir != -1)	
                {
                    m_gMemDibDCPaint.setColor(nColorNegative);	
                    nLastDir = -1;
                }
            }
            // Slots of 2 px or less draw only the high-low line.
            if(dWidth <= 2)
            {
                ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                ptTmp0.y = CalcYPos(dValue_L, dMaxValue, dMinValue, false);
               
                m_gMemDibDC.drawLine(ptTmp0.x, ptTmp1.y, ptTmp0.x, ptTmp0.y, m_gMemDibDCPaint);
            }
            else if(dValue_H == dValue_L)
            {
                // High equal to low draws a horizontal line one slot wide, centred on the slot.
                ptTmp0.x = ptTmp0.x-(int)(dWidth/2d);
                ptTmp1.x = ptTmp0.x+nWidth;
                
                if(dMaxValue != dMinValue)
                    ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                else
                    ptTmp1.y = m_rcDrawBlock.CenterPoint().y;
                
                ptTmp0.y = ptTmp1.y;
                
                m_gMemDibDC.drawLine(ptTmp0.x, ptTmp0.y, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);
            }
            else
            {
                ptTmp1.x = ptTmp0.x;				

                ptTmp1.y = CalcYPos(dValue_H, dMaxValue, dMinValue, false);
                ptTmp0.y = CalcYPos(dValue_L, dMaxValue, dMinValue, false); 
                
                hRect.SetRect(ptTmp0.x, ptTmp0.y, ptTmp1.x, ptTmp1.y);
                
                // High and low that map to the same pixel row also become a horizontal line.
                if(ptTmp1.y == ptTmp0.y)
                {
                    ptTmp1.x = ptTmp0.x+nWidth;
                    m_gMemDibDC.drawLine(ptTmp0.x, ptTmp0.y, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);
                }
                else
                {
                    m_gMemDibDC.drawLine(ptTmp0.x, ptTmp0.y, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);

                    // 시가 Tick (이전 Bar와 겹치면 1 픽셀 이동)
                    ptTmp0.x -= (int)(dWidth/2d);

                    // xtc_2 is the previous bar's last tick x. An open tick starting within 1 px
                    // of it moves right by one pixel.
                    if(Math.abs(xtc_2 - ptTmp0.x) <= 1)
                        ptTmp0.x++;

                    // The open tick runs from half a slot left of centre to the centre. Example:
                    // centre 50 with a 9 px slot gives 46 to 50.
                    int y1 = CalcYPos(dValue_O, dMaxValue, dMinValue, false);

                    ptTmp0.y=y1;
                    ptTmp1.y=y1;

                    m_gMemDibDC.drawLine(ptTmp0.x, ptTmp0.y, ptTmp1.x, y1, m_gMemDibDCPaint);

                    // 종가 Tick
                    ptTmp0.x = ptTmp0.x + nWidth - 1;

                    // The close tick runs from the open tick's start plus the slot width minus 1
                    // back to the centre: 46 + 9 - 1 = 54 to 50 in the example.
                    int y0 = CalcYPos(dValue_C, dMaxValue, dMinValue, false);

                    ptTmp1.y = y0;
                    ptTmp0.y = y0;
                    
                    m_gMemDibDC.drawLine(ptTmp0.x, y0, ptTmp1.x, ptTmp1.y, m_gMemDibDCPaint);
                }
            }
    
            int nNextPos = cntx-nStartPos+1;
            // xtc_2 keeps the last tick x for the next bar's overlap check.
            xtc_2 = ptTmp0.x;
            ptTmp0.x = CalcXCenter(nNextPos);

            dPreOpen    = dValue_O;
            dPreClose   = dValue_C;
        }
    }

    /// @brief 선택 위치의 일자, 시가/고가/저가/종가, 거래량(거래대금) 정보 ToolTip 표시
    public void DrawToolTip()
    {
        if(m_nDetailPos < 0 || m_nTooTipIndex < 0)
            return;

        // The item and its pixel come from the hit test of the current draw pass.
        String strDate = Globalutils.GetXPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, m_nTooTipIndex), m_gBasicBlock.GetPacketPeriodType());

        String strOpen = "";
        String strClose = "";
        String strHigh = "";
        String strLow = "";
        String strVol = "";
        
        // Industry (index) values keep the packet's decimals. Other markets show integers, the
        // cast to long dropping any fraction, and empty strings for Double.MAX_VALUE values.
        if(m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY)	// Index
        {	    
            strOpen = Globalutils.GetYPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, m_nTooTipIndex), m_gBasicBlock.GetPacketFloatingPoint(), m_bThousandComma);
            strHigh = Globalutils.GetYPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, m_nTooTipIndex), m_gBasicBlock.GetPacketFloatingPoint(), m_bThousandComma);
            strLow  = Globalutils.GetYPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, m_nTooTipIndex), m_gBasicBlock.GetPacketFloatingPoint(), m_bThousandComma);	
            strClose= Globalutils.GetYPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, m_nTooTipIndex), m_gBasicBlock.GetPacketFloatingPoint(), m_bThousandComma);		    
        }
        else
        {
            if(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, m_nTooTipIndex) != Double.MAX_VALUE)
    	        strOpen = Globalutils.InsertComma(Long.toString((long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, m_nTooTipIndex)), 3);
    	    
    	    if(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, m_nTooTipIndex) != Double.MAX_VALUE)
    	        strHigh = Globalutils.InsertComma(Long.toString((long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, m_nTooTipIndex)), 3);
    	    
    	    if(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, m_nTooTipIndex) != Double.MAX_VALUE)
    	        strLow  = Globalutils.InsertComma(Long.toString((long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, m_nTooTipIndex)), 3);
    	    
    	    if(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, m_nTooTipIndex) != Double.MAX_VALUE)
        		strClose= Globalutils.InsertComma(Long.toString((long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, m_nTooTipIndex)), 3);
        }
    
        // Volume is shown as a comma-grouped integer when present.
        if(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, m_nTooTipIndex) != Double.MAX_VALUE)
            strVol = Globalutils.InsertComma(Long.toString((long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, m_nTooTipIndex)), 3);
    
        m_gMemDibDCPaint.setAntiAlias(true);
        // Text size 10 stays set on the shared paint after this method.
        m_gMemDibDCPaint.setTextSize(10f);
        
        boolean bYZero = IsPriceLineTypeDrawing(); 
            
        float fSpace = m_gMemDibDCPaint.getTextSize()+4;
        
        float fMargin = fSpace/2f;	
        int nBlockWidth = m_rcDrawBlock.Width();
        // Line-type charts show only the close, so the box is half the plot width and 5 text lines
        // tall; others use two thirds of the width and 6 lines. Example: a 300 px plot gives 150
        // or 200 px.
        float fWidth = bYZero ? nBlockWidth/2 : nBlockWidth*2/3;
        float fHeight = m_gMemDibDCPaint.getTextSize()*(bYZero?5f:6f);
        float fAscent = m_gMemDibDCPaint.ascent();
        // The box goes to the side opposite the selected item: to the right when the item is in
        // the left half of the block region, else to the left.
        float x;

        // 선택 위치 반대편에 표시
        if( m_nDetailPos < (m_gBasicBlock.GetBlockRegion().Width())/2 )
            x = m_gBasicBlock.GetBlockRegion().Width() - fWidth-fSpace;
        else
            x = fSpace;

        String strPriceName;
    
        // The label for the close value depends on the market category. Fund tooltips are 3 lines
        // tall and show the close with the packet's decimals.
        if(m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY)
            strPriceName = "지수:";
        else if(m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUND)
        {
            fHeight = m_gMemDibDCPaint.getTextSize()*3f;
            strClose = Globalutils.GetYPacketStringOfFormat(m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, m_nTooTipIndex), m_gBasicBlock.GetPacketFloatingPoint(), m_bThousandComma);		    
            strPriceName = "기준가:";
        }
        else
            strPriceName = "종가:";
    
        m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockTextColor());	 
        
        // Rows start half a margin below the box top; with text size 10, fSpace is 14 and the
        // first row is at 17.5. Text is drawn at y minus ascent, and ascent is negative, so y
        // marks each row's top.
        float y = fMargin/2f + fSpace;
        float fStartX = x + fMargin;

        m_gMemDibDC.drawText(strDate, fStartX, y-fAscent, m_gMemDibDCPaint);
        
        y+=fSpace;
        
        if(m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)	// Accrue
        {
            int cti = 0;
            // Accrue rows use the block's names when set, else the defaults. A name is used only
            // for each non-empty value, so names shift up when a value is missing, and the array
            // needs one name per row drawn.
            String[] arrName = m_gBasicBlock.m_arrAccrueName != null ?  m_gBasicBlock.m_arrAccrueName : ConfigDefaltSet.m_AccrueName;
                        
            if(strOpen.equals("") == false)
            {
                m_gMemDibDC.drawText(arrName[0], fStartX, y-fAscent, m_gMemDibDCPaint);
                m_gMemDibDC.drawText(strOpen, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strOpen), y-fAscent, m_gMemDibDCPaint);
                
                y+=fSpace;			
                cti = 1;
            }
            if(strHigh.equals("") == false)
            {
                m_gMemDibDC.drawText(arrName[cti], fStartX, y-fAscent, m_gMemDibDCPaint);
                m_gMemDibDC.drawText(strHigh, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strHigh), y-fAscent, m_gMemDibDCPaint);
                y+=fSpace;
                ++cti;	
            }
            if(strLow.equals("") == false)
            {
                m_gMemDibDC.drawText(arrName[cti], fStartX, y-fAscent, m_gMemDibDCPaint);
                m_gMemDibDC.drawText(strLow, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strLow), y-fAscent, m_gMemDibDCPaint);
                y+=fSpace;
                ++cti;	
            }
            if(strClose.equals("") == false)
            {
                m_gMemDibDC.drawText(arrName[cti], fStartX, y-fAscent, m_gMemDibDCPaint);
                m_gMemDibDC.drawText(strClose, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strClose), y-fAscent, m_gMemDibDCPaint);
            }
            // Box height for accrue is text size × rows before close × 3 + 1; for example size 10
            // with three rows gives 91.
            fHeight = m_gMemDibDCPaint.getTextSize()*cti*3f+1;
        }
        else if(bYZero)
        {
            m_gMemDibDC.drawText(strPriceName, fStartX, y-fAscent, m_gMemDibDCPaint);
            m_gMemDibDC.drawText(strClose, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strClose), y-fAscent, m_gMemDibDCPaint);
        }
        else
        {
            // Two columns: labels start each half, and values are right-aligned at the end of each
            // half.
            m_gMemDibDC.drawText("시가:", fStartX, y-fAscent, m_gMemDibDCPaint);
            m_gMemDibDC.drawText(strOpen, x+fWidth/2f-fMargin-m_gMemDibDCPaint.measureText(strOpen), y-fAscent, m_gMemDibDCPaint);	
            
            m_gMemDibDC.drawText(strPriceName, x+fWidth/2f+fMargin, y-fAscent, m_gMemDibDCPaint);
            m_gMemDibDC.drawText(strClose, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strClose), y-fAscent, m_gMemDibDCPaint);
            y+=fSpace;
            
            m_gMemDibDC.drawText("저가:", fStartX, y-fAscent, m_gMemDibDCPaint);
            m_gMemDibDC.drawText(strLow, x+fWidth/2f-fMargin-m_gMemDibDCPaint.measureText(strLow), y-fAscent, m_gMemDibDCPaint);
            
            m_gMemDibDC.drawText("고가:", x+fWidth/2f+fMargin, y-fAscent, m_gMemDibDCPaint);
            m_gMemDibDC.drawText(strHigh, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strHigh), y-fAscent, m_gMemDibDCPaint);
        }
        
        // "TV" indicators show the amount packet below the last row. Otherwise volume is shown
        // unless the market is a fund or no volume exists.
        if(m_gBasicBlock.m_currIndicaName.equals("TV"))
        {
        	strPriceName = "거래대금:";
        	m_gMemDibDC.drawText(strPriceName, fStartX, y+fSpace-fAscent, m_gMemDibDCPaint);
        	strVol = Globalutils.InsertComma(Long.toString((long)m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT, m_nTooTipIndex)), 3);
            m_gMemDibDC.drawText(strVol, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strVol), y+fSpace-fAscent, m_gMemDibDCPaint);
        }
        else
        {
        	if(m_gBasicBlock.GetMarketCategory() != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUND && strVol.equals("") == false)
        	{
            	strPriceName = "거래량:";
            	
            	m_gMemDibDC.drawText(strPriceName, fStartX, y+fSpace-fAscent, m_gMemDibDCPaint);
            	m_gMemDibDC.drawText(strVol, x+fWidth-fMargin-m_gMemDibDCPaint.measureText(strVol), y+fSpace-fAscent, m_gMemDibDCPaint);
        	}
        }
    
        // The box is filled after the text, so the fill covers the text, and is then outlined in
        // the text color. The style is set back to FILL at the end.
        m_gMemDibDCPaint.setStyle(Paint.Style.FILL);
        m_gMemDibDCPaint.setColor(0x665599EE);
        m_TooltipRectF.setEmpty();
        m_TooltipRectF.set(x, fSpace, fWidth+x, fHeight+fSpace);
        
        m_gMemDibDC.drawRoundRect(m_TooltipRectF, 3, 3, m_gMemDibDCPaint);
        m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockTextColor());
        m_gMemDibDCPaint.setStyle(Paint.Style.STROKE);
        m_gMemDibDC.drawRoundRect(m_TooltipRectF, 3, 3, m_gMemDibDCPaint);
        m_gMemDibDCPaint.setStyle(Paint.Style.FILL);
    }
    
    private RectF m_TooltipRectF;

    /// @brief 가격 Object의 위치를 반환(없으면 -1)
    public final int GetPriceObjIndex()
    {
        // Index of the first price object, or -1 when there is none; DrawDrawBlock derives
        // m_bExistPrice from it.
        for(int k=0; k<m_objDataArray.size(); k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);

            if(chartObject.GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
            {
                return k;
            }
        }

        return -1;
    }

    /// @brief 가격 Object 반환(없으면 가격 차트 Block에서 찾음)
    public ObjectIndex GetPriceObject()
    {
        for(int k=0; k<m_objDataArray.size(); k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);

            if(chartObject.GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
            {
                return chartObject;
            }
        }

        // Falls back to the price chart block returned by the BasicBlock when this block holds no
        // price object.
        return m_gBasicBlock.GetPriceChtBlock().GetPriceObject();
    }

    /// @brief 가격 차트 종류
    public GlobalEnums.ENPriceKindType GetObjPriceType()
    {
        return m_enPriceKind;
    }

    /// @brief 가격 차트 종류 설정
    public void SetObjPriceType(GlobalEnums.ENPriceKindType enPriceKind) 
    {
        m_enPriceKind = enPriceKind; 
    }

    /// @brief 첫번째 Object의 Y스케일 타입
    public GlobalEnums.ENObjectYScaleType GetFirstObjYScaleType()
    {
        // Returns null when the list is empty; DrawDrawBlock stores the result in
        // m_enFirstYScaleType.
        if(m_objDataArray.size() <= 0)
            return null;

        return m_objDataArray.get(0).GetObjYScaleType();
    }

    /// @brief 첫번째 Object의 종류
    public GlobalEnums.ENObjectKindType GetFirstObjKindType()
    {
        if(m_objDataArray.size() <= 0)
            return null;

        return m_objDataArray.get(0).GetObjectKindType();
    }

    /// @brief 첫번째 Object의 Logic 이름
    public String GetFirstObjLogicName()
    {
        if(m_objDataArray.size() <= 0)
            return null;

        return m_objDataArray.get(0).GetObjLogicName();
    }

    /// @brief 첫번째 Object(Element가 한개인 경우)의 값
    public double GetFirstObjValue(int nOffset) 
    {
        // The list must be non-empty. Only a single-element first object returns data; otherwise
        // the result is Double.MAX_VALUE, the empty-value marker used throughout this class.
        ObjectIndex chartObject = m_objDataArray.get(0);
        if(chartObject.m_objElementArray.size()==1)
            return chartObject.GetObjLogicData(0, nOffset);

        return Double.MAX_VALUE;
    }

    /// @brief 거래량 Object의 위치를 반환(없으면 -1)
    public final int GetVolumeObjIndex()
    {
        // Index of the first volume object, or -1; DrawDrawBlock derives m_bExistVolume from it.
        for(int k=0; k<m_objDataArray.size(); k++)
        {
            ObjectIndex chartObject = m_objDataArray.get(k);

            if(chartObject.GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
            {
                return k;
            }
        }

        return -1;
    }

    /// @brief Y스케일 영역을 포함한 Block 전체 영역
    public GlobalRect GetBlockFullRegion()
    {
        // Widens the plot rectangle to the outer edges of the existing Y layers. Example: a plot
        // of 50..340 with layers at 0..50 and 340..400 gives 0..400.
        GlobalRect rcRegion = new GlobalRect(m_rcDrawBlock);

        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT)
        {
            rcRegion.right = m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].GetYBlockRegion().right;
        }

        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
        {
            rcRegion.left = m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].GetYBlockRegion().left;
        }

        return rcRegion;
    }

    /// @brief 가격 차트 종류별 최대값 Packet
    public GlobalEnums.ENPacketDataType GetPriceMaxPacket()
    {
        GlobalEnums.ENPacketDataType enMax = null;

        // Returns null for an empty list or an unrecognised price kind, and callers then take
        // their fallback paths.
        if(m_objDataArray.size() <= 0)
            return null;

        // Data-line mode overrides the price kind.
        if(m_bIsDataLineDraw)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
        }

        if(m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH;
        }
        else if(m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_USABAR)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH;
        }
        else if(m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
        }

        return enMax;
    }

    public double GetPriceMaxValue()
    {
        return m_dPriceMaxValue;
    }

    /// @brief 가격 차트 종류별 최소값 Packet
    public GlobalEnums.ENPacketDataType GetPriceMinPacket()
    {
        // Mirrors GetPriceMaxPacket, with LOW in place of HIGH.
        if(m_objDataArray.size() <= 0)
            return null;

        if(m_bIsDataLineDraw)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
        }

        if(m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW;
        }
        else if(m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_USABAR)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW;
        }
        else if(m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE)
        {
            return GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
        }

        return null;
    }

    public double GetPriceMinValue()
    {
        return m_dPriceMinValue;
    }

    public double GetVolumeMaxValue()
    {
        return m_dVolumeMaxValue;
    }

    public double GetVolumeMinValue()
    {
        return m_dVolumeMinValue;
    }

    public double GetIndicaMaxValue()
    {
        return m_dIndicaMaxValue;
    }

    public double GetIndicaMinValue()
    {
        return m_dIndicaMinValue;
    }

    /// @brief 가격, 거래량 외 Object의 Packet 삭제
    public void ClearBlockData()
    {
        if(m_objDataArray.size() <= 0)
            return;

        // Only computed objects lose their packets; price and volume read the base packet and are
        // left alone.
        for(int i=0; i<m_objDataArray.size(); i++)
        {
            ObjectIndex pChartObject = m_objDataArray.get(i);

            if(pChartObject.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE && 
               pChartObject.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)
            {
                pChartObject.ClearAllObjPacket();
            }
        }
    }

    /// @brief 실시간 데이터 지표 계산
    public void CalculateReal(GlobalEnums.ENDataParsingType enDataParsingType, int nInsertLocation, boolean bSameDate)
    {
        return;
    }

    /// @brief 모든 Object 삭제
    public boolean DeleteObjAll()
    {
        // Always reports success, whether or not anything was removed.
        if(m_objDataArray.size() > 0)
            m_objDataArray.clear();

        return true;
    }

    /// @brief nPosition 위치의 Object 삭제(가격 Object는 삭제 불가)
    public boolean DeleteObjAt(int nPosition, boolean bResize)
    {
        // Out-of-range positions return false, and the price object is never removed.
        if(m_objDataArray.size() > 0 && nPosition >= 0 && nPosition < m_objDataArray.size())
        {
            if(m_objDataArray.get(nPosition).GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
                return false;

            m_objDataArray.remove(nPosition);

            // With bResize set, the BasicBlock is asked to lay out again through ResizeBasicBlock
            // with an empty rectangle and 0.
            if(bResize)
                m_gBasicBlock.ResizeBasicBlock(new GlobalRect(0, 0, 0, 0), 0);

            return true;
        }
        return false;
    }

    /// @brief nPosition 위치의 ChartObject 반환
    public ObjectIndex GetBlockChtObject(int nPosition)
    {
        // ArrayList.get throws IndexOutOfBoundsException for a bad position.
        return m_objDataArray.get(nPosition);
    }

    public void SetBlockHeightRatio(double dHeight) 
    { 
        m_dBlockHeigtRatio = dHeight; 
    } 

    public double GetBlockHeightRatio()
    {
        return m_dBlockHeigtRatio;
    }

    /// @brief Block 소수점 자리수
    public int GetBlockFloatPoint() 
    { 
        return m_nFloatingPoint; 
    } 

    /// @brief Block 소수점 자리수 설정
    public void SetBlockFloatPoint(int nValue) 
    { 
        m_nFloatingPoint = nValue; 
    } 

    /// @brief Block 소수점 자리수에 해당하는 단위값
    public double GetBlockFloatingValue()
    {
        // Returns 10 to the power of minus the block precision: 2 gives 0.01, and 0 or -1 gives
        // 1.0.
        double dValue = 1.0;

        if(m_nFloatingPoint > 0)
        {
            for(int i=0; i<m_nFloatingPoint; i++)
                dValue /= 10;
        }
        return dValue;
    }

    /// @brief 천단위 콤마 표시 설정
    public void SetBlockThousandComma(boolean bComma) 
    { 
        m_bThousandComma = bComma; 
    } 

    public boolean IsBlockThousandComma()
    {
        return m_bThousandComma;
    }

    public boolean IsBlockScaleInvert() 
    { 
        return m_bBlockScaleInvert; 
    }

    /// @brief Y level의 값을 구해주는 함수
    public double CalcYVal(int y)
    {
        double dMaxValue  = Double.MAX_VALUE;
        double dMinValue  = Double.MAX_VALUE;
        double dTopValue  = 0.0;
        double dRet_val = 0;
        int	   height   = 0;

        // Converts a pixel y, measured from the plot top, back to a value on the first object's
        // scale. Double.MAX_VALUE means there are no objects or no range.
        if( GetBlockObjectCount() <= 0 )    return Double.MAX_VALUE;

        height  = m_rcDrawBlock.Height();
        // Height of the value area; for example 200 px at ratio 0.9 gives 180.
        int nMaxMinHgt = (int)(height*(m_dBlockHeigtRatio));
        
        // With an inverted scale, y is first mirrored across the plot height.
        if(m_bBlockScaleInvert)
            y = height - y;

        ObjectIndex pChartObject = m_objDataArray.get(0);
        GlobalEnums.ENObjectYScaleType enYScaleType = pChartObject.GetObjYScaleType();

        if(enYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
        {
            dMaxValue = m_dPriceMaxValue;
            dMinValue = m_dPriceMinValue;
        }
        else if(enYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME && m_bExistVolume)
        {
            dMaxValue = m_dVolumeMaxValue;
            dMinValue = m_dVolumeMinValue;
        }
        else
        {
            dMaxValue = pChartObject.GetObjMaxValue();
            dMinValue = pChartObject.GetObjMinValue();
        }

        if(dMaxValue == Double.MAX_VALUE  || dMinValue == Double.MAX_VALUE || 
           dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY) 
            return Double.MAX_VALUE;

        // A flat range maps every y to that single value.
        if( dMaxValue == dMinValue )    
            return dMinValue;

        int nAlignTop;
        
        // nAlignTop is the value area's offset from the plot top: centred by default, or at the
        // bottom for a non-inverted volume first scale. Example: 200 and 180 give 10, or 20 when
        // bottom-aligned.
        if(m_enFirstYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE)
            nAlignTop = (height-nMaxMinHgt)/2;
        else if(m_enFirstYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
        {
            if(m_bBlockScaleInvert)
                nAlignTop = (height-nMaxMinHgt)/2;
            else
                nAlignTop = height-nMaxMinHgt;
        }
        else
            nAlignTop = (height-nMaxMinHgt)/2;

        if( m_bBlockScaleLog == true )	// Y Axis(Drawing) is Log Scale
        {
            if(nMaxMinHgt == 0)
                dTopValue = CalcSemiLog(dMaxValue);
            else
            {
                // Ranges whose minimum is below 1 multiply by 10 before CalcSemiLog and divide by
                // 10 after CalcSemiExp, matching the same scaling in CalcYPos.
                if(dMinValue < 1)
                    dTopValue = CalcSemiLog(dMaxValue*10) - (CalcSemiLog(dMaxValue*10) - CalcSemiLog(dMinValue*10)) * (y-nAlignTop)/nMaxMinHgt;
                else
                    dTopValue = CalcSemiLog(dMaxValue) - (CalcSemiLog(dMaxValue) - CalcSemiLog(dMinValue)) * (y-nAlignTop)/nMaxMinHgt; 
            }
            
            if(dMinValue < 1)
                dRet_val = CalcSemiExp(dTopValue)/10D;
            else
                dRet_val = CalcSemiExp(dTopValue);
        }
        else
        {
            // Linear case: the maximum minus the value per pixel times the offset. Example: range
            // 100..110, 180 px, nAlignTop 10 and y 100 give 110 - 10/180 × 90 = 105.
            if(nMaxMinHgt != 0)	dRet_val = dMaxValue - (dMaxValue - dMinValue)/nMaxMinHgt * (y-nAlignTop);
            else 				dRet_val = dMaxValue;
        }

        return dRet_val;
    }

    /// @brief 주어진 최대/최소값 기준으로 Y level의 값을 구해주는 함수
    public double CalcYVal(int y, double dMaxValue, double dMinValue, boolean bAlignBottom)
    {
        double dTopValue = 0;
        double dRet_val = 0;
        
        // Returns Double.MAX_VALUE for a flat or unset range, or for a negative y.
        if( dMaxValue == dMinValue || y < 0 || dMaxValue == Double.NEGATIVE_INFINITY || dMinValue == Double.POSITIVE_INFINITY ) 
            return Double.MAX_VALUE;

        int height  = m_rcDrawBlock.Height();
        int nMaxMinHgt = (int)(height*(m_dBlockHeigtRatio));
        int nAlignTop;

        // Inversion mirrors y across the value area height.
        if(m_bBlockScaleInvert)
            y = nMaxMinHgt - y;

        // Only the first scale type decides alignment here; a volume first scale aligns the value
        // area to the bottom.
        if(m_enFirstYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
        {
            nAlignTop = height-nMaxMinHgt;
        }
        else
        {
            nAlignTop = (height-nMaxMinHgt)/2;
        }

        if(m_bBlockScaleLog == true)	// Y Axis(Drawing) is Log Scale
        {
            if(nMaxMinHgt != 0)
            {
                if(dMinValue < 1)
                    dTopValue = CalcSemiLog(dMaxValue*10) - (CalcSemiLog(dMaxValue*10) - CalcSemiLog(dMinValue*10)) * (y-nAlignTop)/nMaxMinHgt;
                else
                    dTopValue = CalcSemiLog(dMaxValue) - (CalcSemiLog(dMaxValue) - CalcSemiLog(dMinValue)) * (y-nAlignTop)/nMaxMinHgt; 
            }
            else
            {
                dTopValue = CalcSemiLog(dMaxValue);
            }

            if(dMinValue < 1)
                dRet_val = CalcSemiExp(dTopValue)/10D;
            else
                dRet_val = CalcSemiExp(dTopValue);
        }
        else
        {
            if(nMaxMinHgt != 0)
                dRet_val = dMaxValue - (dMaxValue - dMinValue)/nMaxMinHgt * (y-nAlignTop);
            else 
                dRet_val = dMaxValue;
        }

        return dRet_val;
    }

    /// @brief Y level에 의한 위치 좌표 값을 구해주는 함수
    public int CalcYPos(double dValue, ObjectIndex lpChartObject)
    {
        double dMaxValue  = 0;
        double dMinValue  = 0;

        // Double.MAX_VALUE is the empty-value marker and maps to -1, as does an empty object list.
        if( GetBlockObjectCount() <= 0 || dValue == Double.MAX_VALUE) 
            return -1;

        // A null object means the first object's scale is used.
        ObjectIndex pChartObject = lpChartObject != null ? lpChartObject : m_objDataArray.get(0);

        GlobalEnums.ENObjectYScaleType enYScaleType = pChartObject.GetObjYScaleType();

        if(enYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE && m_bExistPrice)
        {
            dMaxValue = m_dPriceMaxValue;
            dMinValue = m_dPriceMinValue;
        }
        else if(enYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME && m_bExistVolume)
        {
            dMaxValue = m_dVolumeMaxValue;
            dMinValue = m_dVolumeMinValue;
        }
        else
        {
            dMaxValue = pChartObject.GetObjMaxValue();
            dMinValue = pChartObject.GetObjMinValue();
        }

        // An unset or flat range places the value on the plot's middle line.
        if(dMaxValue == Double.MAX_VALUE  || dMinValue == Double.MAX_VALUE) 
            return m_rcDrawBlock.CenterPoint().y;

        if( dMaxValue == dMinValue )    
            return m_rcDrawBlock.CenterPoint().y;

        // Bottom alignment applies to objects on the volume scale when the first object is also on
        // the volume scale, and to "TV" objects.
        boolean bChartObjVol = (m_enFirstYScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME && pChartObject.GetObjYScaleType() == m_enFirstYScaleType)
                || pChartObject.GetObjLogicName().equals("TV");

        int top     = m_rcDrawBlock.top;
        int height  = m_rcDrawBlock.Height();

        double dRatio = 0.;

        if( m_bBlockScaleLog == true )	// Y Axis(Drawing) is Log Scale
        {
            if( CalcSemiLog(dMaxValue) != CalcSemiLog(dMinValue) )
            {
                if(dMinValue < 1)
                    dRatio = (CalcSemiLog(dMaxValue*10)-CalcSemiLog(dValue*10)) / (CalcSemiLog(dMaxValue*10)-CalcSemiLog(dMinValue*10));
                else
                    dRatio = (CalcSemiLog(dMaxValue)-CalcSemiLog(dValue)) / (CalcSemiLog(dMaxValue)-CalcSemiLog(dMinValue));
            }
        }
        else if(dMaxValue != dMinValue)
        {
            // dRatio is 0 at the maximum and 1 at the minimum. Values outside the range give
            // pixels outside the value area, so callers check the result against the plot bounds.
            dRatio = (dMaxValue - dValue) / (dMaxValue - dMinValue);
        }

        if(m_bBlockScaleInvert)
            dRatio = 1.0 - dRatio;

        // 거래량 기준 Object는 하단 정렬, 그 외는 중앙 정렬
        double dAlignTop;
        // Example: top 100, height 200, ratio 0.9, range 100..110 and value 105 give dRatio 0.5
        // and 200 × 0.5 × 0.9 = 90. With the centred margin of 10 the result is 200; the
        // bottom-aligned margin of 20 gives 210.
        if(bChartObjVol && m_bBlockScaleInvert == false)
            dAlignTop = height*(1.-m_dBlockHeigtRatio);
        else
            dAlignTop = height*(1.-m_dBlockHeigtRatio)/2.;

        return top + (int)(height*dRatio*(m_dBlockHeigtRatio)+dAlignTop);
    }

    /// @brief 주어진 최대/최소값 기준으로 위치 좌표 값을 구해주는 함수
    public int CalcYPos(double dValue, double dMaxValue, double dMinValue, boolean bAlignBottom)
    {
        if(dValue == Double.MAX_VALUE)
            return -1;

        // A flat range (under 1e-06) returns the middle of the right Y layer's region, so
        // m_pYLayerList must already exist.
        if( (dMaxValue-dMinValue) < 0.000001 ) 
        {
            return m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].GetYBlockRegion().CenterPoint().y;
        }

        int top     = m_rcDrawBlock.top;
        int height  = m_rcDrawBlock.Height();

        double dRatio = 0.;

        if( m_bBlockScaleLog == true )	// Y Axis(Drawing) is Log Scale
        {
            if( CalcSemiLog(dMaxValue) != CalcSemiLog(dMinValue) )
            {
                // Log example: for range 10..100 and value 31.62 the semi-logs are 4.605, 6.908
                // and 5.756. dRatio is (6.908 - 5.756) / 2.303 = 0.5, so the geometric midpoint
                // sits half way up the scale.
                if(dMinValue < 1)
                    dRatio = (CalcSemiLog(dMaxValue*10)-CalcSemiLog(dValue*10)) / (CalcSemiLog(dMaxValue*10)-CalcSemiLog(dMinValue*10));
                else
                    dRatio = (CalcSemiLog(dMaxValue)-CalcSemiLog(dValue)) / (CalcSemiLog(dMaxValue)-CalcSemiLog(dMinValue));
            }
        }
        else if(dMaxValue != dMinValue)
        {
            dRatio = (dMaxValue - dValue) / (dMaxValue - dMinValue);
        }

        // Inversion flips the ratio and cancels bottom alignment, so inverted volume scales are
        // centred.
        if(m_bBlockScaleInvert)
        {
            dRatio = 1.0 - dRatio;
            bAlignBottom = false;
        }

        double dAlignTop;
        if(bAlignBottom)
            dAlignTop = height*(1.-m_dBlockHeigtRatio);
        else
            dAlignTop = height*(1.-m_dBlockHeigtRatio)/2.;

        return top + (int)(height*dRatio*(m_dBlockHeigtRatio)+dAlignTop);
    }

    /// @brief Log Scale 사용 여부
    public boolean IsBlockScaleLog( ) 
    { 
        return m_bBlockScaleLog; 
    } 

    /// @brief Log Scale 사용 설정
    public void SetBlockScaleLog( boolean bLog ) 
    {	
        m_bBlockScaleLog = bLog; 
    } 

    /// @brief Y Scale 뒤집기 설정
    public void SetBlockScaleInvert( boolean bInver ) 
    {	
        m_bBlockScaleInvert = bInver; 
    }

    /// @brief 가격 차트를 선으로 그리는지 여부(Tick 주기)
    public boolean IsPriceLineDataDrawing()
    {
        // True only for tick data whose tick frequency is at most 1, or for tick data drawn with
        // the line price kind.
        GlobalEnums.ENPacketPeriodType enPeriodType = m_gBasicBlock.GetPacketPeriodType();

        return enPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK
                && (m_gBasicBlock.GetPacketFreqValues(GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) <= 1
                || m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE);
    }

    /// @brief 가격 차트가 Line 형태인지 여부
    public boolean IsPriceLineTypeDrawing()
    {
        // True when the user chose the line kind or data-line mode forces a line.
        // GetBlockMaxMinValue and DrawToolTip use it to pick the close-only path.
        return m_enPriceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE || m_bIsDataLineDraw;
    }

    /// @brief Block 비율 설정(Double.MAX_VALUE는 무시)
    public void SetBlockRatio(double dFromRatio, double dToRatio)
    {
        // Passing Double.MAX_VALUE for either argument leaves that ratio unchanged, so one end can
        // be updated alone.
        if(dFromRatio != Double.MAX_VALUE)
            m_dFromRatio = dFromRatio;

        if(dToRatio != Double.MAX_VALUE)
            m_dToRatio   = dToRatio;
    }

    public double GetBlockFromRatio()
    {
        return m_dFromRatio;
    }

    public double GetBlockToRatio()
    {
        return m_dToRatio;
    }

    /// @brief 주어진 영역에서 좌/우 Y스케일 영역을 나누고 나머지를 차트 영역으로 설정
    public void ResizeDrawBlock(GlobalRect rcRegion)
    {
        // rcRegion is modified in place: its left and right move inward past the Y-layer columns,
        // so the caller's rectangle ends up equal to the plot area.
        GlobalRect	rcSubRegion = new GlobalRect();

        if(rcRegion.top == rcRegion.bottom)
        {
            m_rcDrawBlock.left  = rcRegion.left;
            m_rcDrawBlock.right = rcRegion.right;
        }

        rcSubRegion.CopyRect(rcRegion);

        // The left column takes the block's left Y-layer width from the left edge. Example: a
        // region of 0..400 with left width 50 and right width 60 gives a left layer at 0..50, a
        // right layer at 340..400 and a plot at 50..340.
        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
        {
            rcSubRegion.right = rcSubRegion.left + m_gBasicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT);

            if(m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)] != null)
                m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].SetYBlockRegion(rcSubRegion);

            rcRegion.left = rcSubRegion.right;
        }

        rcSubRegion.CopyRect(rcRegion);

        if(m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_BOTH || m_enYLayerExist == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT)
        {
            rcSubRegion.left  = rcSubRegion.right - m_gBasicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT);

            if(m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)] != null)
            {
                m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].SetYBlockRegion(rcSubRegion);

                if(GetPriceObjIndex() >= 0)	// 가격 Object가 있는 Block만 MarketType 영역 설정
                {
                    // The market-type area is the right Y-layer column from y 0 to y 30.
                    m_gBasicBlock.m_rcMarketType.CopyRect(rcSubRegion);
                    m_gBasicBlock.m_rcMarketType.top = 0;
                    m_gBasicBlock.m_rcMarketType.bottom = 20 + 10;
                }
            }
            rcRegion.right = rcSubRegion.left;
        }

        // The plot area is what remains after both columns are removed.
        m_rcDrawBlock.CopyRect(rcRegion);
    }

    /// @brief 차트 영역 설정
    public void SetRectDrawBlock(GlobalRect rcBlcokRegion)
    {
        m_rcDrawBlock.CopyRect(rcBlcokRegion);
    }

    /// @brief Y스케일 위치 타입 설정
    public void SetYLayerExistType(GlobalEnums.ENYLayerExistType enYLayerExist) 
    { 
        m_enYLayerExist = enYLayerExist; 
    }

    /// @brief 좌/우 YLayer 생성 및 설정
    public void CreateYLayer(GlobalEnums.ENYLayerExistType enYLayerExist)
    { 
        m_enYLayerExist = enYLayerExist;

        // The two YLayer objects are created once and reused. Later calls only update their
        // position, canvas and block index.
        if(m_pYLayerList == null)
        {
            m_pYLayerList = new YLayer[2];
            m_pYLayerList[0] = new YLayer(m_gBasicBlock);
            m_pYLayerList[1] = new YLayer(m_gBasicBlock);
        }

        GlobalEnums.ENYLayerPosType enYLayerPos = GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT;
        int ii = GlobalEnums.GetYLayerPos(enYLayerPos);

        m_pYLayerList[ii].SetYLayerPos(enYLayerPos);
        m_pYLayerList[ii].SetMemDibDC(m_gMemDibDC);
        m_pYLayerList[ii].SetBlockIndex(m_nBlockIndex);

        enYLayerPos = GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT;
        ii = GlobalEnums.GetYLayerPos(enYLayerPos);

        m_pYLayerList[ii].SetYLayerPos(enYLayerPos);
        m_pYLayerList[ii].SetMemDibDC(m_gMemDibDC);
        m_pYLayerList[ii].SetBlockIndex(m_nBlockIndex);
    }

    /// @brief Block 및 YLayer 영역을 세팅하는 함수
    public void SetBlockRegion(GlobalEnums.ENYLayerPosType enYLayerPos, int nl, int nt, int nr, int nb)
    {
        // With POS_ALL, each non-negative coordinate is copied to the plot rectangle. POS_LEFT
        // moves the plot's left to the layer's right edge nr, and POS_RIGHT moves the plot's right
        // to the layer's left edge nl. The same four values, negatives included, go unchanged to
        // the left layer, the right layer, or both for POS_ALL.
        if(nl >= 0 && enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_ALL)	
            m_rcDrawBlock.left = nl;
        
        if(nt >= 0 && enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_ALL)	
            m_rcDrawBlock.top = nt;
        
        if(nr >= 0 && enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_ALL)	
            m_rcDrawBlock.right = nr;
        
        if(nb >= 0 && enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_ALL)	
            m_rcDrawBlock.bottom = nb;

        if(nr >= 0 && enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)
            m_rcDrawBlock.left = nr;
        
        if(nl >= 0 && enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)
            m_rcDrawBlock.right = nl;
    
        if(enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT || enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_ALL)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT)].SetYLayerRect( nl,  nt,  nr,  nb);
        }
        
        if(enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT || enYLayerPos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_ALL)
        {
            m_pYLayerList[GlobalEnums.GetYLayerPos(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT)].SetYLayerRect( nl,  nt,  nr,  nb);
        }
    }

    /// @brief 차트 영역 반환
    public GlobalRect GetBlockRegion()
    { 
        return m_rcDrawBlock; 
    }

    /// @brief Y스케일 위치 타입 반환
    public GlobalEnums.ENYLayerExistType GetYLayerExistType() 
    { 
        return m_enYLayerExist; 
    } 

    /// @brief 첫번째 Object의 소수점 자리수
    public int GetFirstFloatingPoint()
    {
        int nFloatingPoint = 0;

        // A block precision from 0 to 7 overrides the object's setting.
        if(m_nFloatingPoint >= 0 && m_nFloatingPoint < 8)
            return m_nFloatingPoint;

        if(m_objDataArray.size() <= 0)
            return nFloatingPoint;

        ObjectIndex chartObject = m_objDataArray.get(0);

        nFloatingPoint = chartObject.GetObjFloatingPoint();

        if(nFloatingPoint != 0)
        {
            // -1 on the object means the packet's precision is used; 0 and other values are
            // returned as they are.
            if(nFloatingPoint == -1)	// Data Float Point Value
            {
                nFloatingPoint = m_gBasicBlock.GetPacketFloatingPoint();
            }
        }
        
        return nFloatingPoint;
    }

    /// @brief 첫번째 Object의 소수점 단위값
    public double GetFirstFloatingValue() 
    {
        double dValue = 1.0;

        // Any non-negative block precision wins here, converted by GetBlockFloatingValue.
        if(m_nFloatingPoint >= 0)
            return GetBlockFloatingValue();

        if(m_objDataArray.size() <= 0)
            return dValue;

        ObjectIndex chartObject = m_objDataArray.get(0);

        int nFloatingPoint = chartObject.GetObjFloatingPoint();

        if(nFloatingPoint == 0)
            return GetFloatingValue(nFloatingPoint);

        if(nFloatingPoint == -1)	// Data Float Point Value
        {
            nFloatingPoint = m_gBasicBlock.GetPacketFloatingPoint();
        }

        return GetFloatingValue(nFloatingPoint);
    }

    /// @brief 소수점 자리수에 해당하는 단위값
    public double GetFloatingValue(int nFloatingPoint)
    {
        double dValue = 1.0;

        // Divides 1 by 10 once per decimal: 3 gives 0.001, and zero or negative counts give 1.0.
        for(int i=0; i<nFloatingPoint; i++)
            dValue /= 10;

        return dValue;
    }

    /// @brief 마지막 Object 기준 최대값
    public double GetLeftMaxValue()
    {
        if(m_objDataArray.size() <= 0)
            return Double.MAX_VALUE;

        int nIndex = 0;

        // Uses the last object, or the only one when there is one: the price or volume range when
        // it sits on an existing price or volume scale, else its own range.
        if(m_objDataArray.size() > 1)
            nIndex = m_objDataArray.size()-1;

        ObjectIndex lpChartObj = m_objDataArray.get(nIndex);
        
        if(m_bExistPrice && lpChartObj.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE)
            return m_dPriceMaxValue;
        if(m_bExistVolume && lpChartObj.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
            return m_dVolumeMaxValue;

        return lpChartObj.GetObjMaxValue();
    }

    /// @brief 마지막 Object 기준 최소값
    public double GetLeftMinValue()
    {
        if(m_objDataArray.size() <= 0)
            return Double.MAX_VALUE;

        int nIndex = 0;

        if(m_objDataArray.size() > 1)
            nIndex = m_objDataArray.size()-1;

        ObjectIndex lpChartObj = m_objDataArray.get(nIndex);

        if(m_bExistPrice && lpChartObj.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE)
            return m_dPriceMinValue;
        if(m_bExistVolume && lpChartObj.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
            return m_dVolumeMinValue;

        return lpChartObj.GetObjMinValue();
    }

    /// @brief 마지막 Object의 소수점 자리수
    public int GetLastFloatingPoint()
    {
        int nFloatingPoint = 0;

        if(m_nFloatingPoint >= 0 && m_nFloatingPoint < 8)
            return m_nFloatingPoint;

        if(m_objDataArray.size() <= 0)
            return nFloatingPoint;

        int nIndex = m_objDataArray.size()-1;

        if(nIndex >= m_objDataArray.size())
            return -1;

        ObjectIndex chartObject = m_objDataArray.get(nIndex);

        nFloatingPoint = chartObject.GetObjFloatingPoint();

        if(nFloatingPoint != 0)
        {
            // Volume objects keep -1 instead of taking the packet precision.
            if(nFloatingPoint == -1 && chartObject.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)	// Data Float Point Value
            {
                nFloatingPoint = m_gBasicBlock.GetPacketFloatingPoint();
            }
        }

        return nFloatingPoint;
    }

    /// @brief 마지막 Object의 소수점 단위값
    public double GetLastFloatingValue()
    {
        double dValue = 1.0;

        if(m_nFloatingPoint >= 0)
            return GetBlockFloatingValue();

        if(m_objDataArray.size() <= 0)
            return dValue;

        int nIndex = m_objDataArray.size()-1;

        if(nIndex >= m_objDataArray.size())
            return dValue;

        ObjectIndex chartObject = m_objDataArray.get(nIndex);

        int nFloatingPoint = chartObject.GetObjFloatingPoint();

        if(nFloatingPoint == 0)
            return GetFloatingValue(nFloatingPoint);

        if(nFloatingPoint == -1 && chartObject.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)	// Data Float Point Value
        {
            nFloatingPoint = m_gBasicBlock.GetPacketFloatingPoint();
        }

        return GetFloatingValue(nFloatingPoint);
    }

    /// @brief 주어진 종류의 마지막 Object(없으면 null)
    public ObjectIndex GetLastLogicObject(GlobalEnums.ENObjectKindType enObjectKind)
    {
        ObjectIndex lpChartObject = null;

        if(m_objDataArray.size() <= 0)
            return lpChartObject;

        int nIndex = m_objDataArray.size()-1;
        boolean bFind = false;

        // Searches from the end, so the most recently added object of that kind is returned, or
        // null if there is none.
        for(int i=nIndex; i>=0; i--)
        {
            lpChartObject = m_objDataArray.get(i);
            if(lpChartObject.GetObjectKindType() == enObjectKind)
            {
                bFind = true;
                break;
            }
        }

        if(bFind == false)
            lpChartObject = null;

        return lpChartObject;
    }

    /// @brief Object의 소수점 자리수
    public int GetObjFloatingPoint(ObjectIndex chartObject)
    {
        int nFloatingPoint = 0;

        // Any non-negative block precision wins. Otherwise an object precision from 0 to 7 is
        // used, then the packet's for -1 on non-volume objects; any other value is returned as it
        // is.
        if(m_nFloatingPoint >= 0)
            return m_nFloatingPoint;

        nFloatingPoint = chartObject.GetObjFloatingPoint();

        if(nFloatingPoint >= 0 && nFloatingPoint < 8)
            return nFloatingPoint;

        if(nFloatingPoint == -1 && chartObject.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)	// Data Float Point Value
        {
            nFloatingPoint = m_gBasicBlock.GetPacketFloatingPoint();
        }

        return nFloatingPoint;
    }

    /// @brief Object의 소수점 단위값
    public double GetObjFloatingValue(ObjectIndex chartObject) 
    {
        // Same order of precedence as GetObjFloatingPoint, returned as the unit value for that
        // many decimals.
        if(m_nFloatingPoint >= 0)
            return GetBlockFloatingValue();

        int nFloatingPoint = chartObject.GetObjFloatingPoint();

        if(nFloatingPoint == 0)
            return GetFloatingValue(nFloatingPoint);

        if(nFloatingPoint == -1 && chartObject.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME)	// Data Float Point Value
        {
            nFloatingPoint = m_gBasicBlock.GetPacketFloatingPoint();
        }

        return GetFloatingValue(nFloatingPoint);
    }
}
