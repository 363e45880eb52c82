/*
 * Draws the vertical value axis for one chart block onto a shared Canvas: the axis background and
 * separator, tick labels with optional grid lines, and a marker for the latest value with its
 * change against the previous close. DrawYLayer takes the value range from the DrawBlock at the
 * given index and picks a tick step with AdjustYScaleInterval and GetClosestTickValue_D. It then
 * walks down from a rounded top value, placing each label at the pixel that DrawBlock.CalcYPos
 * returns. SetMemDibDC must supply the Canvas and SetYBlockRegion or SetYLayerRect the axis
 * rectangle before any drawing. One paint object is shared by all drawing methods, which keep
 * changing its color and text size, so each step sets what it needs first.
 */
package com.cyvera.corelib.control.chart.ChartDraw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENMarketCategoryType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENObjectKindType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENObjectYScaleType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketDataType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketPeriodType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENYLayerPosType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.Globalutils;

public class YLayer {
    /**
     * Owning block that supplies the draw blocks, packet data, colors and the plot region that
     * grid lines span.
     */
    private BasicBlock m_gBasicBlock;
    private int m_btBlockIndex;
    /**
     * Axis rectangle in canvas pixels; while it is empty, DrawYLayer does nothing unless it is
     * called for a resize pass.
     */
    private GlobalRect m_rcYAxisBlock;
    private ENYLayerPosType m_enYLayerPos;
    private boolean m_bYLayerLabelShow;
    private boolean m_bYLayerGridShow;
    /**
     * Grid and separator line color, read once in the constructor.
     */
    private int nColorLine;
    private StyledTextPaint m_gMemDibDCPaint;
    /**
     * Target canvas, null until SetMemDibDC is called; every drawing method writes to it directly.
     */
    private Canvas m_gMemDibDC;

    /**
     * Defaults to an axis on the right with labels and grid lines both shown.
     */
    public YLayer(BasicBlock oBasicBlock)
    {
        m_gBasicBlock = oBasicBlock;
        m_btBlockIndex = 0;
        m_enYLayerPos = ENYLayerPosType.GE_YLAYER_POS_RIGHT;
        m_bYLayerLabelShow = true;
        m_bYLayerGridShow = true;

        m_gMemDibDCPaint = new StyledTextPaint(oBasicBlock.m_context);
        m_rcYAxisBlock = new GlobalRect();

        nColorLine = FontUtil.getColor(64);
    }

    /**
     * Returns the live rectangle, so a caller that changes it moves the axis.
     */
    public GlobalRect GetYBlockRegion()
    {
        return( m_rcYAxisBlock );
    }
    public ENYLayerPosType GetYLayerPos()
    {
        return( m_enYLayerPos );
    }
    public boolean IsYLayerGridShow()
    {
        return( m_bYLayerGridShow );
    }

    /**
     * With bIsResizing true, the range and tick steps are still computed, but labels, the boundary
     * and grid lines are not drawn, and an empty axis rectangle falls back on the draw block's
     * vertical extent.
     */
    public void DrawYLayer(int btBlockIndex, boolean bIsResizing)
    {
        int nYPos;
        double dPriceValue;
        String psOHLCVAI;
        String sTemp;

        if( m_rcYAxisBlock.IsRectEmpty() && bIsResizing == false )
        {
            return;
        }

        m_gMemDibDCPaint.setTextSize(10.0f);
        m_btBlockIndex = btBlockIndex;
        // The boundary repaints the axis background, so it must come before any labels are drawn.
        if(bIsResizing == false && m_gBasicBlock.GetBlockCount() >= 1)
        {
            DrawYBoundary();
        }

        int i;
        GlobalRect rcYLayerTick = new GlobalRect();

        rcYLayerTick.CopyRect(m_rcYAxisBlock);

        boolean bGridShow = m_bYLayerGridShow;
        ENPacketPeriodType enPeriodType = m_gBasicBlock.GetPacketPeriodType();
        m_gBasicBlock.GetMarketCategory();
        DrawBlock oDrawBlock = m_gBasicBlock.GetDrawBlock(btBlockIndex);

        // A price object or a volume object is present when its index is zero or more; a negative
        // index means there is none.
        boolean priceOBJ = false;
        boolean indexOBJ = false;
        if(oDrawBlock.GetPriceObjIndex()>=0)
            priceOBJ = true;
        if(oDrawBlock.GetVolumeObjIndex()>=0)
            indexOBJ = true;

        if(priceOBJ == true)
        {
            m_gMemDibDCPaint.setTextSize(12);
            m_gMemDibDCPaint.setColor(FontUtil.getColor(131));
            // The baseline sits on the axis top, so the name appears in the 20-pixel strip that
            // DrawYBoundary paints above the axis.
            m_gMemDibDC.drawText(m_gBasicBlock.GetBaseMarketName(), m_rcYAxisBlock.left+5, m_rcYAxisBlock.top, m_gMemDibDCPaint);

            //Y축 숫자 글자크기 복원시킴
            m_gMemDibDCPaint.setTextSize(10.0f);
        }

        double fPer, dPrevClose;
        int nColor;
        int PriceIndex;
        double PriceTick;
        // PriceIndex sets the label decimals (zero or less gives whole numbers), and PriceTick is
        // the smallest step allowed for price or volume labels; a right-side axis takes the first
        // object's values and a left-side axis the last object's.
        if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT)
        {
            PriceIndex = oDrawBlock.GetFirstFloatingPoint();
            PriceTick = oDrawBlock.GetFirstFloatingValue();
        }
        else
        {
            PriceIndex = oDrawBlock.GetLastFloatingPoint();
            PriceTick = oDrawBlock.GetLastFloatingValue();
        }

        boolean bThousandComma = oDrawBlock.IsBlockThousandComma();

        ENObjectYScaleType enYScaleType = oDrawBlock.GetFirstObjYScaleType();
        ENObjectKindType enPrevKind = oDrawBlock.GetFirstObjKindType();

        double fMax, fMin;
        // A right-side price scale spans both prices and indicators, a volume scale uses the
        // volume range with whole-unit steps, any other right-side scale uses the indicator range,
        // and a left-side axis uses the block's left range.
        if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT)
        {
            if( enYScaleType == ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE
                    && enPrevKind == ENObjectKindType.GE_OBJECT_KIND_PRICE)
            {
                fMax = Math.max(oDrawBlock.GetPriceMaxValue(), oDrawBlock.GetIndicaMaxValue());
                fMin = Math.min(oDrawBlock.GetPriceMinValue(), oDrawBlock.GetIndicaMinValue());
            }
            else if( enYScaleType == ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME
                    && enPrevKind == ENObjectKindType.GE_OBJECT_KIND_VOLUME)
            {
                fMax = oDrawBlock.GetVolumeMaxValue();
                fMin = oDrawBlock.GetVolumeMinValue();
                PriceTick = 1;
                PriceIndex = 0;
            }
            else
            {
                fMax = oDrawBlock.GetIndicaMaxValue();
                fMin = oDrawBlock.GetIndicaMinValue();
            }
        }
        else
        {
            fMax = oDrawBlock.GetLeftMaxValue();
            fMin = oDrawBlock.GetLeftMinValue();
        }

        // Widening the range to include the standard value keeps the standard line on screen.
        if(m_gBasicBlock.isStandardLine())
        {
            fMax = Math.max(fMax, m_gBasicBlock.get_StandardValue());
            fMin = Math.min(fMin, m_gBasicBlock.get_StandardValue());
        }

        // MAX_VALUE and the infinities mark a range with no data, so nothing is drawn when either
        // bound still holds one.
        if( fMax == Double.MAX_VALUE || fMin == Double.MAX_VALUE
                || fMax ==Double.NEGATIVE_INFINITY || fMin == Double.POSITIVE_INFINITY )
        {
            return;
        }

        double fRange = fMax - fMin;
        // Spans of 1e18 or more are dropped before the tick arithmetic starts.
        if(Math.abs(fRange)>= 1.0E+18)
        {
            return;
        }

        double fLowerAutoPlus	= 0;

        int nTop = m_rcYAxisBlock.top;
        int nBottom = m_rcYAxisBlock.bottom;
        int nPixel = m_rcYAxisBlock.Height();
        if( m_rcYAxisBlock.IsRectEmpty() == true && bIsResizing)
        {
            nPixel = oDrawBlock.GetBlockRegion().Height();
            nTop = oDrawBlock.GetBlockRegion().top;
            nBottom = oDrawBlock.GetBlockRegion().bottom;
        }

        m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockTextColor());
        Rect rectCal = new Rect();
        // The height of a two-character sample string serves as the line height for label spacing
        // and placement.
        m_gMemDibDCPaint.getTextBounds("Y"+"축", 0, 2, rectCal);
        int nTextHeight = rectCal.height();

        // One tick for every four text heights, kept between 2 and 10; for example, 300 pixels
        // with 8-pixel text gives 300/32 = 9 ticks.
        int nMaxTickCount = nPixel / (4*nTextHeight);

        nMaxTickCount = Math.min(nMaxTickCount, 10);
        nMaxTickCount = Math.max(nMaxTickCount, 2);

        double dLower, dUpper, dUnitYPacketUpper;
        String sTempForUnit = new String();
        dLower = fMin;
        dUpper = fMax;
        // A flat range gives a span of zero, which later sends labels to the block centre; a
        // non-zero span gets a tiny extra amount added before it is divided.
        if(dUpper == dLower)//Y축 최댓값과 최솟값이 같다면
            fLowerAutoPlus = 0.0;
        else
            fLowerAutoPlus = fRange + 1.0E-10;

        // Raw step; for example, a range of 0 to 1000 with 9 ticks gives about 111.1.
        double fLowerDev = fLowerAutoPlus/(double)(nMaxTickCount);
        boolean bFrist;
        // Steps below 1e-6 are treated as flat, and the labels then start at fMax with no
        // rounding.
        if(fLowerDev != 0.0 && fLowerDev >= 1.0E-6)
        {
            double fUpperInterval;
            double dCompareTickValue = PriceTick;

            // For 111.1 the nice interval is 100, GetClosestTickValue_D truncates the step to 100,
            // and nTy, the number of intervals in the step, is 1.
            fUpperInterval = AdjustYScaleInterval(fLowerDev, nMaxTickCount);

            fLowerDev = GetClosestTickValue_D(fLowerDev, fUpperInterval);
            int nTy = (int)(fLowerDev / fUpperInterval);
            // A price step can never be finer than one price tick. When the nice interval equals
            // the tick, the step widens to 5 or 10 ticks; for example, tick 1 with nTy 3 gives a
            // step of 5.
            if(priceOBJ == true)
            {
                //얼마인 간격으로 Y축 데이터를 넣어줄지 정해야 함
                if(fLowerDev < dCompareTickValue)
                {
                    fLowerDev = GetClosestTickValue_D(fLowerDev, dCompareTickValue);
                }
                if(fUpperInterval == dCompareTickValue)
                {
                    if(nTy<5)
                        fLowerDev = fUpperInterval * 5.0f;
                    else if(nTy<10)
                        fLowerDev = fUpperInterval * 10.0f;
                }
                else
                {
                    // On tick-period data, a span that truncates to exactly five price ticks gets
                    // labels every five ticks.
                    if(enPeriodType==ENPacketPeriodType.GE_PACKET_PERIOD_TICK)
                    {
                        int nSection = (int)((fLowerAutoPlus/dCompareTickValue));
                        if(nSection==5)
                            fLowerDev = dCompareTickValue*5.0f;
                    }
                }
            }

            // Top label: max rounded down to a step multiple, plus one step if that falls below
            // max; for example, max 1050 with step 100 gives 1000 and then 1100.
            dUnitYPacketUpper = GetClosestTickValue_D(dUpper, fLowerDev);
            if(dUpper > dUnitYPacketUpper) dUnitYPacketUpper += fLowerDev;
            // A zero step is replaced here because the label loop subtracts it and the
            // label-skipping code divides by it.
            if(fLowerDev == 0) fLowerDev = 0.01;

            // 거래량 객체가 있으면 Y축 간격을 단위값에 맞춘다
            if(indexOBJ == true)
            {
                fLowerDev = Math.max(PriceTick, GetClosestTickValue_D(fLowerDev, PriceTick));
                bFrist = true;
            }
            else
            {
                bFrist = false;
            }

            // The step may have changed above, so the top is raised again, at most ten steps,
            // until it reaches max.
            if(dUpper > dUnitYPacketUpper && PriceIndex < 65)
            {
                int nJminv = 0;
                do{
                    if(!(dUpper > dUnitYPacketUpper))
                        break;
                    dUnitYPacketUpper += fLowerDev;
                    nJminv += 1;
                }while(nJminv<10);

            }
        }
        else
        {
            dUnitYPacketUpper = fMax;
            bFrist = false;
        }

        // Count of steps across the span; 10 to 19 steps put a label on every second step and 20
        // or more on every third, so a span of 1000 with step 50 gives 20 steps and labels 150
        // apart.
        int nDirtyX;
        double fLogDrawTick = fLowerDev;

        if(priceOBJ == true && enPeriodType != ENPacketPeriodType.GE_PACKET_PERIOD_TICK)
        {
            nDirtyX = (int)(fLowerAutoPlus / fLowerDev);
            if( nDirtyX< 20 )
            {
                if(nDirtyX >= 10)
                    fLogDrawTick = fLowerDev * 2.0f;
            }
            else
            {
                fLogDrawTick = fLowerDev * 3.0f;
            }
        }
        else
        {
            nDirtyX = (int)(fLowerAutoPlus / fLowerDev);
            if( nDirtyX< 20 )
            {
                if(nDirtyX >= 10)
                    fLogDrawTick = fLowerDev * 2.0f;
            }
            else
            {
                fLogDrawTick = fLowerDev * 3.0f;
            }
        }

        {
            // Labels run from the top value downward, 50 at most.
            double dUnitYPacketUpperTemp3 = dUnitYPacketUpper;

            // nTYPosCal holds the bottom edge of the last placed label, so a label that would
            // overlap it is skipped.
            int nTYPosCal = -1;
            int nTYPosNext = 0;
            boolean bGridDraw;

            GlobalRect rcBasicBlockRegion = m_gBasicBlock.GetBasicBlockRegion();
            // The loop stops once a label lands within one pixel of the axis bottom.
            int nTop3 = nBottom;

            //Y축 그리는부분 알고리즘 진행
            for(i = 0; i < 50; i++){

                // A usable step maps each value through CalcYPos; a flat or tiny step puts the
                // label at the block centre.
                if(fLogDrawTick != 0 && fLogDrawTick >= 1E-6)
                    nYPos = oDrawBlock.CalcYPos( dUnitYPacketUpperTemp3, fMax, fMin, bFrist );
                else
                    nYPos = oDrawBlock.GetBlockRegion().CenterPoint().y;

                if(Math.abs(nTop3-nYPos)<=1)
                    break;

                // Whole numbers are truncated, not rounded. A decimal label forces PriceIndex to
                // 2, so the last-value label drawn after the loop also shows two decimals.
                if(PriceIndex<=0)
                {
                    psOHLCVAI = Long.toString((long)dUnitYPacketUpperTemp3);
                }
                else
                {
                    psOHLCVAI = String.format("%.2f",dUnitYPacketUpperTemp3);
                    PriceIndex = 2;
                }

                if(bThousandComma)
                    psOHLCVAI = Globalutils.InsertComma(psOHLCVAI, 3);

                // The label top sits a quarter text height above the tick pixel, and the text
                // baseline below it is three quarters of a text height lower.
                nTYPosNext = (int)(nYPos-nTextHeight*0.25)+1;
                rcYLayerTick.top = (int)(nYPos-nTextHeight*0.25)+1;
                bGridDraw = false;

                // Labels are placed only below the previous label and more than two pixels under
                // the axis top; the overlap guard is updated even when labels are hidden or a
                // resize is running.
                if( nTYPosCal < nTYPosNext )
                {
                    if( nTYPosNext > nTop+2 )
                    {
                        if( m_bYLayerLabelShow == true && bIsResizing == false  )
                        {
                            m_gMemDibDCPaint.setTextAlign(Paint.Align.LEFT);
                            if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT)
                            {
                                // On the right, labels within one text height of the axis top are
                                // skipped, leaving that space for the market name.
                                if(rcYLayerTick.top >= nTop+nTextHeight)
                                {
                                    m_gMemDibDC.drawText(psOHLCVAI, rcYLayerTick.left + 5, rcYLayerTick.top + nTextHeight/2 + nTextHeight/4, m_gMemDibDCPaint);
                                }
                            }
                            else
                            {
                                m_gMemDibDC.drawText(psOHLCVAI, rcYLayerTick.left, rcYLayerTick.top + nTextHeight/2 + nTextHeight/4, m_gMemDibDCPaint);
                            }
                            // Grid lines are drawn only where a label was drawn, so hidden labels
                            // or a resize pass also hide the grid.
                            bGridDraw = true;
                        }
                        nTYPosCal = rcYLayerTick.top + nTextHeight;
                    }
                }


                // No grid line within two pixels of the bottom edge or at the axis top.
                if( bGridShow == true && bGridDraw == true && nYPos <= nBottom-2 && rcYLayerTick.top > nTop )
                {
                    // Only a right-side axis draws the full-width grid line across the plot; both
                    // sides draw a 4-pixel tick mark just outside the plot edge.
                    if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT )
                    {
                        m_gMemDibDCPaint.setColor(nColorLine);
                        m_gMemDibDC.drawLine(rcBasicBlockRegion.left, nYPos, rcBasicBlockRegion.right, nYPos, m_gMemDibDCPaint);
                    }
                    // Text color is restored for the tick mark and the labels that follow, since
                    // the grid line changed it.
                    m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockTextColor());

                    if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT )
                    {
                        if( bIsResizing == false )
                            m_gMemDibDC.drawLine(rcBasicBlockRegion.right, nYPos, rcBasicBlockRegion.right+4, nYPos, m_gMemDibDCPaint);
                    }
                    else
                    {
                        m_gMemDibDC.drawLine(rcBasicBlockRegion.left-4, nYPos, rcBasicBlockRegion.left, nYPos, m_gMemDibDCPaint);
                    }

                }

                // Either sign of step moves the value downward by its size.
                if(fLogDrawTick <0)
                    dUnitYPacketUpperTemp3 += fLogDrawTick;
                else
                    dUnitYPacketUpperTemp3 -= fLogDrawTick;

                // Below the range minimum, the loop stops once the pixel reaches the bottom two
                // pixels; otherwise it runs until the pixel check or the 50-label cap.
                if( dUnitYPacketUpperTemp3 <= fMin)
                {
                    if(fLogDrawTick != 0)
                        nYPos = oDrawBlock.CalcYPos( dUnitYPacketUpperTemp3, fMax, fMin, bFrist );
                    if(nYPos>=nBottom-2)
                        break;
                }
            }
        }

        // Blocks in the accrue market category get no last-value marker.
        if(m_gBasicBlock.GetMarketCategory() == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)
            return;

        sTemp = new String("");

        // Only a right-side axis draws the latest-value marker; a left-side axis ends after its
        // labels.
        if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT)
        {

            // The latest value at the block's end index is the close for a price object, the
            // volume for a volume object, or otherwise the first object's value; MAX_VALUE means
            // no data, and nothing more is drawn.
            if(enPrevKind == ENObjectKindType.GE_OBJECT_KIND_PRICE)
            {
                dPriceValue  = m_gBasicBlock.GetPacket().GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE, m_gBasicBlock.GetEndIndex());
            }
            else if(enPrevKind == ENObjectKindType.GE_OBJECT_KIND_VOLUME)
            {
                dPriceValue  = m_gBasicBlock.GetPacket().GetValue(ENPacketDataType.GE_PACKET_CORE_VOLUME, m_gBasicBlock.GetEndIndex());
            }
            else
            {
                dPriceValue  = oDrawBlock.GetFirstObjValue(m_gBasicBlock.GetEndIndex());
            }
            if(dPriceValue == Double.MAX_VALUE)
                return;

            // A flat range puts the marker at the middle of the axis, in line with the flat
            // labels.
            if(dUpper != dLower )
                nYPos = oDrawBlock.CalcYPos( dPriceValue, fMax, fMin, bFrist );
            else
                nYPos = this.m_rcYAxisBlock.CenterPoint().y;

            psOHLCVAI = Globalutils.GetYPacketStringOfFormat( dPriceValue, PriceIndex, bThousandComma );
            // A marker whose pixel falls outside the axis rectangle is not drawn.
            if(nYPos >= this.m_rcYAxisBlock.top && nYPos <= this.m_rcYAxisBlock.bottom)
            {
                int bUpDown = 0;
                // Change is |value − previous close| / previous close × 100; for example, 105
                // against 100 gives 5.00 with an up sign and the up color. A zero previous close
                // gives MAX_VALUE, and changes under 0.01% show three decimals.
                if(priceOBJ == true)
                {
                    dPrevClose = m_gBasicBlock.GetPrevCloseValue( -1 );
                    if( dPrevClose != Double.MAX_VALUE )
                    {
                        double fDiff = Math.abs(dPriceValue - dPrevClose);
                        fPer = dPrevClose != 0.0 ? ((fDiff / dPrevClose) * 100.0) : Double.MAX_VALUE;

                        if( dPriceValue > dPrevClose )
                        {
                            if(fPer<0.01)
                                sTemp = "\uFF0B" + Globalutils.GetYPacketStringOfFormat(fPer, 3, bThousandComma) + "%";
                            else
                                sTemp = "\uFF0B" + Globalutils.GetYPacketStringOfFormat(fPer, 2, bThousandComma) + "%";
                            bUpDown = 1;
                        }
                        else if( dPriceValue < dPrevClose )
                        {
                            if(fPer<0.01)
                                sTemp = "\uFF0D" + Globalutils.GetYPacketStringOfFormat(fPer, 3, bThousandComma) + "%";
                            else
                                sTemp = "\uFF0D" + Globalutils.GetYPacketStringOfFormat(fPer, 2, bThousandComma) + "%";
                            bUpDown = -1;
                        }
                        else
                        {
                            // If no previous close is available, sTemp stays empty and direction
                            // stays 0, which draws a one-line marker in the steady color.
                            sTemp = "0.00%";
                            bUpDown = 0;
                        }
                    }

                    if(bUpDown==1)
                        nColor = m_gBasicBlock.getUpColor();
                    else if(bUpDown==-1)
                        nColor = m_gBasicBlock.getDnColor();
                    else
                        nColor = m_gBasicBlock.getSteadyColor();
                }
                else
                {
                    nColor = m_gBasicBlock.getSteadyColor();
                }

                DrawYLastCloseValue( psOHLCVAI, sTemp, nYPos, bUpDown, nColor, nTextHeight );
            }
            return;
        }
        return;
    }

    /**
     * fPer carries the direction (1, -1 or 0), not a percentage. An empty psPer gives a one-line
     * marker box one text height tall, centred on nY; otherwise the box is two text heights tall
     * and holds both the value and the percentage.
     */
    private void DrawYLastCloseValue(String psValue, String psPer, int nY, int fPer, int nRectColor, int nHeight)
    {

        GlobalRect rc = new GlobalRect(m_rcYAxisBlock);
        int nTempColor = FontUtil.getColor(63);
        boolean onePrice = true;

        if(psPer.compareToIgnoreCase("")==0)
        {
            rc.top = nY - nHeight/2;
            rc.bottom = nY + nHeight/2;
        }
        else
        {
            rc.top = nY - nHeight;
            rc.bottom = nY + nHeight;
            onePrice = false;
        }
        // The box starts 8 pixels inside the axis edge, counting these 4 and nGapVal, which leaves
        // room for the pointer drawn at the left edge.
        rc.left = m_rcYAxisBlock.left+4;
        rc.right = m_rcYAxisBlock.right;

        int nGapVal = 4;
        // A zero direction always uses the steady color, whatever color the caller passed.
        if(fPer == 0)
            nRectColor = m_gBasicBlock.getSteadyColor();

        GlobalRect rcBackText = new GlobalRect(rc.left+nGapVal,rc.top-1,rc.right,rc.bottom+1);

        m_gMemDibDCPaint.setColor(nRectColor);
        m_gMemDibDC.drawRect(rcBackText.left, rcBackText.top, rcBackText.right, rcBackText.bottom+1, m_gMemDibDCPaint);

        // The vertical lines at left+1 through left+7 grow taller to form a pointer at the axis
        // edge, reaching ±6 pixels for one line and ±12 for two to match the box height.
        if(onePrice == true)
        {
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+1, nY-1, m_rcYAxisBlock.left+1, nY+1, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+2, nY-2, m_rcYAxisBlock.left+2, nY+2, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+3, nY-3, m_rcYAxisBlock.left+3, nY+3, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+4, nY-4, m_rcYAxisBlock.left+4, nY+4, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+5, nY-5, m_rcYAxisBlock.left+5, nY+5, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+6, nY-6, m_rcYAxisBlock.left+6, nY+6, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+7, nY-6, m_rcYAxisBlock.left+7, nY+6, m_gMemDibDCPaint);

            m_gMemDibDCPaint.setColor(nTempColor);
            // Text uses a fixed color set once here, not the direction color, so it stands out
            // against the box.
            m_gMemDibDC.drawText(psValue, rc.left + nGapVal, rc.CenterPoint().y + nHeight/2, m_gMemDibDCPaint);
        }
        else
        {
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+1, nY-1, m_rcYAxisBlock.left+1, nY+1, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+2, nY-3, m_rcYAxisBlock.left+2, nY+3, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+3, nY-5, m_rcYAxisBlock.left+3, nY+5, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+4, nY-7, m_rcYAxisBlock.left+4, nY+7, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+5, nY-9, m_rcYAxisBlock.left+5, nY+9, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+6, nY-11, m_rcYAxisBlock.left+6, nY+11, m_gMemDibDCPaint);
            m_gMemDibDC.drawLine(m_rcYAxisBlock.left+7, nY-12, m_rcYAxisBlock.left+7, nY+12, m_gMemDibDCPaint);

            m_gMemDibDCPaint.setColor(nTempColor);
            // In the two-line marker the value sits on the first line, shifted 7 pixels further
            // in, and the percentage sits on the line below.
            m_gMemDibDC.drawText(psValue, rc.left + nGapVal + 7, rc.top + nHeight-1, m_gMemDibDCPaint);

            rc.top = rc.top + nHeight-1;
            m_gMemDibDC.drawText(psPer, rc.left + nGapVal, rc.top + nHeight + nHeight/4 - 2, m_gMemDibDCPaint);
        }

        return;
    }

    /**
     * Rounds a raw step up or down to a 1, 2.5 or 5 pattern. Above 1 the step is scaled by the
     * largest power of ten not above it: 370 gives 100 with a quotient of 3.7, which becomes 250
     * when there are 3 ticks or fewer and 500 otherwise. Below 1, 0.037 scales by 100 to 3.7 and
     * returns 0.01, while 0.07 scales to 7 and returns 0.05. Zero or less returns 1, and exactly 1
     * returns itself.
     */
    public double AdjustYScaleInterval(double fInterval, int nMaxTickCount )
    {
        double result = 0;
        double dTick = 1.0f;
        if( fInterval <= 0.0 )
            result = dTick;
        else if( fInterval  > 1.0)
        {
            double dCompare = 1.0f;
            int rem = (int)(fInterval / dCompare);
            while( rem >= 1.0f ){
                dCompare *= 10.0f;
                rem = (int)(fInterval / dCompare);
            }
            dCompare /= 10.0f;
            double dQuotient = fInterval / dCompare;
            if( dQuotient < 2.5f )
                result = dCompare;
            else if( dQuotient < 5.0f && nMaxTickCount <= 3) // 3개 이하인경우 1,2,5 단위로 표시되지 않게 처리
                result = 2.5f * dCompare;
            else
                result = 5.0f * dCompare;
        }
        else
            if( fInterval < 1.0f )//1 보다 작은수 일 경우
            {
                double dTemp = 1.0;
                while(dTemp*fInterval <=1.0f)
                {
                    dTemp *= 10.0f;
                }

                if( ( ( dTemp*fInterval) < 5.0f ) || ( ( dTemp*fInterval) > 9.0f) )
                    result = 1.0f / dTemp;
                else
                    result = 5.0f / dTemp;
            }
            else
                result = fInterval;

        return result;
    }

    /**
     * Rounds dPrev toward zero to a multiple of dCurrent, so (111.1, 100) gives 100 and (-250,
     * 100) gives -200. A value smaller than one step in size returns dCurrent itself, so (30, 100)
     * gives 100. A step of 0, or of 1 for negative values, returns dPrev unchanged.
     */
    public double GetClosestTickValue_D(double dPrev, double dCurrent)
    {
        if(dPrev >= dCurrent)
        {
            if(dCurrent == 0) return dPrev;
        }
        else
            if(dPrev <= -dCurrent)
            {
                if(dCurrent == 0 || dCurrent == 1) return dPrev; // 0, 1은 처리하지 않는다.
            }
            else return dCurrent;

        return (double)((long)(dPrev / dCurrent)) * dCurrent;
    }

    /**
     * Paints the axis background from 20 pixels above its top down to its bottom, draws a top rule
     * there, then draws a two-pixel separator on the edge that faces the plot: the left edge for a
     * right-side axis and the right edge for a left-side axis.
     */
    public void DrawYBoundary(){

        GlobalRect pRect = m_rcYAxisBlock;
        if( pRect.IsRectEmpty() == false )
        {
            m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockBGColor());
            m_gMemDibDC.drawRect(pRect.left, pRect.top-20, pRect.right, pRect.bottom, m_gMemDibDCPaint);
            m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockTextColor());
            m_gMemDibDC.drawLine(pRect.left, pRect.top-20, pRect.right, pRect.top-20, m_gMemDibDCPaint);//가로
        }
        if( m_enYLayerPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT )
        {
            if( pRect.IsRectEmpty() == false )
            {
                m_gMemDibDCPaint.setColor(nColorLine);
                m_gMemDibDC.drawLine(pRect.left-1, pRect.top-20, pRect.left-1, pRect.bottom, m_gMemDibDCPaint);
                m_gMemDibDCPaint.setColor(nColorLine);
                m_gMemDibDC.drawLine(pRect.left, pRect.top-20, pRect.left, pRect.bottom, m_gMemDibDCPaint);
            }
        }
        else
        {
            if( pRect.IsRectEmpty() == false )
            {

                m_gMemDibDCPaint.setColor(nColorLine);
                m_gMemDibDC.drawLine(pRect.right, pRect.top-20, pRect.right, pRect.bottom, m_gMemDibDCPaint);
                m_gMemDibDCPaint.setColor(nColorLine);
                m_gMemDibDC.drawLine(pRect.right-1, pRect.top-20, pRect.right-1, pRect.bottom, m_gMemDibDCPaint);
            }
        }
    }

    public void SetBlockIndex( int nIndex )
    {
        m_btBlockIndex = nIndex;
    }

    public void SetYLayerPos( ENYLayerPosType posYLayer )
    {
        m_enYLayerPos = posYLayer;
    }

    /**
     * The rectangle's edges are taken through CopyRect rather than by keeping the caller's
     * reference.
     */
    public void SetYBlockRegion( GlobalRect rect )
    {
        m_rcYAxisBlock.CopyRect(rect);
    }

    public void SetYLayerGridShow( boolean bYLayerGridShow )
    {
        m_bYLayerGridShow = bYLayerGridShow;
    }

    /**
     * A negative argument leaves that edge as it is, so a caller can update only some edges.
     */
    public void SetYLayerRect( int left, int top, int right, int bottom )
    {
        if( left>=0 )
            m_rcYAxisBlock.left = left;
        if( top>=0 )
            m_rcYAxisBlock.top = top;
        if( right>=0 )
            m_rcYAxisBlock.right= right;
        if( bottom>=0 )
            m_rcYAxisBlock.bottom = bottom;
    }

    /**
     * Must be called before any drawing method, since all of them draw on this canvas.
     */
    public void SetMemDibDC( Canvas memDC)
    {
        m_gMemDibDC = memDC;
    }

}
