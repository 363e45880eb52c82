/*
 * Draws the time axis strip of a chart block onto an Android Canvas. DrawXLayer clears the strip,
 * then picks one of three drawers by the packet's period type: the daily family (daily, weekly,
 * monthly, yearly), tick data, or any other period such as minute data. Each drawer walks the
 * block's visible index range and reads each item's datetime value. It decides from one or two
 * time granularities whether that item starts a new unit, and for such items draws a tick, an
 * optional vertical grid line and a text label. Labels come from GetXDateTimeFormat, which keeps
 * the units of its previous call in fields and returns an empty string when the chosen unit has
 * not changed, so its calls must follow the items from left to right. Text that would overlap the
 * previous label is dropped, and the minute and tick drawers end with a right-aligned label for
 * the last item when there is room.
 */
package com.cyvera.corelib.control.chart.ChartDraw;

import android.graphics.Canvas;

import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.Globalutils;
import com.cyvera.corelib.control.chart.KernelCore.PacketMemory;

/**
 * The m_nPrev* label state is not reset at the start of a draw, so the first comparisons in a draw
 * use whatever the previous draw left in those fields.
 */
public class XLayer
{
    /**
     * These are granularity selectors passed as nGran or nTickGran. GetTimeGran maps D to GetDate,
     * M to GetMonth, Y to GetYear, H to GetHour and HM2 to GetHalfHour, packs HM as
     * hour*100+minute and DH as day*100+hour, and returns -1 for GlTimeHMS and GlTimeMD.
     * GetXDateTimeFormat reads them only in its DAY_HOURMIN/HMS_AUTO branch.
     */
    private final int GlTimeHMS     = 0;
    private final int GlTimeHM      = 1;
    private final int GlTimeHM2     = 2;
    private final int GlTimeH       = 3;
    private final int GlTimeDH      = 4;
    private final int GlTimeD       = 5;
    private final int GlTimeMD      = 6;
    private final int GlTimeM       = 7;
    private final int GlTimeYM      = 8;
    private final int GlTimeY       = 9;

    /**
     * Every rectangle, line and text goes to this canvas through the single paint below.
     * DrawXLayer sets the paint's text size before any label is measured, so measured widths match
     * drawn widths.
     */
    private Canvas m_gMemDibDC                  = null;
    private StyledTextPaint m_gMemDibDCPaint    = null;

    /**
     * Supplies the visible index range, item x positions and widths, colours, the packet with its
     * datetime values, and the date-change indices.
     */
    private BasicBlock m_gBasicBlock            = null;

    /**
     * With category lines on, a line is drawn where the year, month or day changes between
     * labelled items, depending on the drawer. With grid lines on, a line is drawn at every label.
     * Both flags are switched on in the constructor and can be changed with the setters at the
     * end.
     */
    private boolean m_bXLayerCateShow           = false;
    private boolean m_bXLayerGridShow           = false;

    /**
     * This is the fallback axis rectangle. When the rectangle passed in is empty, DrawXBoundary
     * and DrawXLayer copy this one into it, so it has to be set through SetXBlockRegion before
     * drawing with an empty rectangle.
     */
    private GlobalRect m_rcXAxisBlock           = null;

    /**
     * These hold the units of the last value GetXDateTimeFormat handled and are written at the end
     * of every call that gets past its MAX_VALUE check. A unit the chosen branch did not compute
     * is stored as -1, and the next call then sees that unit as changed. The -1 start values make
     * the first call on a new object see every unit as new.
     */
    private int m_nPrevYear                     = 0;
    private int m_nPrevMonth                    = 0;
    private int m_nPrevDay                      = 0;
    private int m_nPrevHour                     = 0;
    private int m_nPrevMin                      = 0;
    private int m_nLastDate                     = 0;
    /**
     * Counts how many of the BasicBlock date-change indices fall inside the visible range. The
     * minute and tick drawers recount it on every draw, use it to choose granularities, and the
     * minute drawer uses it to drop labels for hour 15.
     */
    private int m_nViewDateChangeCount          = 0;
    /**
     * Pixel width of one item. Each drawer refreshes it from CalcXWidth(0) before formatting any
     * label, and GetXDateTimeFormat compares it with fixed thresholds (0.4, 0.8, 1.0, 1.2 and 6.0)
     * to decide how dense labels may be.
     */
    private double m_dItemWidth                     = 0.0f;

    /**
     * Colour of the strip's top border, the ticks and the grid lines; label text uses the block's
     * own text colour instead.
     */
    private int nColorLine                      = 0;

    /**
     * The first field is the section type for inner labels of the daily family, and the second is
     * the one for the minute and tick drawers. GetXDateTimeFormat replaces either of them for
     * first and last items.
     */
    private GlobalEnums.ENXLayerSectType m_enXLayerSectOvDayType    = null;
    private GlobalEnums.ENXLayerSectType m_enXLayerSectBlDayType    = null;

    public XLayer(BasicBlock pBasicBlock, Canvas pMemDC)
    {
        m_gBasicBlock   = pBasicBlock;
        m_gMemDibDC     = pMemDC;
        // The paint is built from the block's context, so pBasicBlock cannot be null here.
        // SetBasicBlock later keeps this paint.
        m_gMemDibDCPaint = new StyledTextPaint(m_gBasicBlock.m_context);

        m_bXLayerCateShow = true;
        m_bXLayerGridShow = true;

        m_nPrevYear = -1;
        m_nPrevMonth= -1;
        m_nPrevDay  = -1;
        m_nPrevHour = -1;
        m_nPrevMin  = -1;
        m_nLastDate = -1;
        m_nViewDateChangeCount  = -1;
        // Starts at MAX_VALUE so that, before any drawer has run, the width thresholds in
        // GetXDateTimeFormat treat items as wide.
        m_dItemWidth    = Double.MAX_VALUE;

        nColorLine = ResourceManager.getColor(64);

        m_enXLayerSectOvDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_YMD_AUTO;
        m_enXLayerSectBlDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_DAY_HOURMIN;

    }

    /**
     * Clears the axis strip with the block background and draws its top border. An empty rectangle
     * is filled in place from m_rcXAxisBlock, so the caller's rectangle changes too and later
     * steps in DrawXLayer see the filled-in one.
     */
    private void DrawXBoundary(GlobalRect r)
    {
        if (r.IsRectEmpty() == true) r.CopyRect(m_rcXAxisBlock);

        m_gMemDibDCPaint.setColor(m_gBasicBlock.GetBlockBGColor());
        m_gMemDibDC.drawRect(r.left, r.top, r.right, r.bottom, m_gMemDibDCPaint);

        m_gMemDibDCPaint.setColor(nColorLine);
        m_gMemDibDC.drawLine(r.left, r.top, r.right, r.top, m_gMemDibDCPaint);
    }

    /**
     * Labels daily, weekly, monthly and yearly data. Every case compares items by year, so after
     * the first item only year changes are considered, and yearly data also needs six or more
     * years since the last considered item. First and last items get the full date (daily, weekly)
     * or the year (monthly, yearly), and inner items use the YMD_AUTO section. Text that would
     * overlap the previous label is dropped while its tick stays. The drawer moves pRectBlock's
     * top and left.
     */
    private void DrawXLayer_NormalDaily(GlobalRect pRectBlock)
    {
        int nStartIndex         = m_gBasicBlock.GetStartIndex();
        int nEndIndex           = m_gBasicBlock.GetEndIndex();
        boolean bXLayerCateShow = m_bXLayerCateShow;
        boolean bXLayerGridShow = m_bXLayerGridShow;
        m_dItemWidth            = m_gBasicBlock.CalcXWidth(0);
        GlobalEnums.ENPacketPeriodType ePeriod = null;
        int nGran                           = GlTimeM;
        double dTime                        = 0.0;
        double dPrevTime                    = Double.MAX_VALUE;

        int nDate                   = -1;
        int nPrevPeriod             = -1;
        int nLastPos                = -1;
        int nPrevPos                = -1;

        int nX                      = 0;

        boolean bIsFirst    = false;
        boolean bIsLast     = false;
        boolean bShowLine   = false;
        boolean bLastCharDraw = false;

        // Moves the text area two pixels down in the caller's rectangle; tick heights below are
        // measured from this new top.
        pRectBlock.top += 2;

        GlobalRect rcBlock = m_gBasicBlock.GetBasicBlockRegion();

        PacketMemory pPacket        = m_gBasicBlock.GetPacket();
        ePeriod                     = m_gBasicBlock.GetPacketPeriodType();
        if (ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY)
        {
            bXLayerCateShow     = false;
        }
        double dFirstTime           = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nStartIndex);
        int nBlockTextColor         = m_gBasicBlock.GetBlockTextColor();
        boolean bXLayerByPixel      = false;

        // At under one pixel per item, only year changes are marked and category lines are
        // switched off.
        if (m_dItemWidth < 1)
        {
            bXLayerByPixel      = true;
            bXLayerCateShow     = false;
        }

        // Seeds the change test. Daily and weekly store the year in nPrevPeriod because the loop
        // below compares years for them as well; for other periods nPrevPeriod stays -1.
        if (ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY || ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY || bXLayerByPixel == true)
        {
            nDate         = Globalutils.GetYear(dFirstTime);
            nPrevPeriod   = Globalutils.GetYear(dFirstTime);
            nGran         = GlTimeY;
        }
        else if (ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY || ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)
        {
            nDate        = Globalutils.GetDate(dFirstTime);
            nPrevPeriod  = Globalutils.GetYear(dFirstTime);   //년을 추가로 저장
        }
        else
        {
            nPrevPeriod = -1;
        }

        int nDateBlank  = 0;
        // Advances from index 1 upward, counting absolute indices rather than offsets from
        // nStartIndex, while the datetime has month 0. The loop then skips every index below
        // nDateBlank and treats nDateBlank itself as a first item. nDateBlank stays 0 when the
        // start item already has a month.
        while(Globalutils.GetMonth(dFirstTime) == 0)
        {
            ++nDateBlank;
            dFirstTime      = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nDateBlank);
        }

        GlobalEnums.ENXLayerSectType enXLayerSectType   = null;
        enXLayerSectType    = m_enXLayerSectOvDayType;
        for (int nIndex = nStartIndex; nIndex <= nEndIndex; ++nIndex)
        {
            dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nIndex);

            bIsFirst    = false;
            bIsLast     = false;
            bShowLine   = false;

            if (nDateBlank != 0)
            {
                if (nDateBlank > nIndex)
                {
                    continue;
                }
                else if (nDateBlank == nIndex)
                {
                    bIsFirst = true;
                }
            }

            // MAX_VALUE marks an item without data. It is skipped and leaves nPrevPeriod,
            // dPrevTime and nPrevPos unchanged.
            if (dTime == Double.MAX_VALUE)
            {
                continue;
            }

            if (nIndex == nStartIndex)
            {
                bIsFirst    = true;
            }

            if (nIndex == nEndIndex)
            {
                bIsLast     = true;
            }

            if (ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY || ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY || bXLayerByPixel == true)
            {
                nDate   = Globalutils.GetYear(dTime);
            }
            else if (ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY || ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)
            {
                // 일/주 단위도 년 기준으로 비교
                nDate   = Globalutils.GetYear(dTime);
            }

            // DRAW 날지 여부 판단.
            if (nIndex != nStartIndex)
            {
                // Drops items in the same year as the last considered one. For example, with
                // monthly data every later item of year Y is dropped and the first item of Y+1
                // goes on. The last index passes through the same tests, so it only reaches the
                // label code when it also starts a new period.
                if ((ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY || 
                        ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY || 
                        ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) && 
                        (nPrevPeriod == nDate))
                {
                    continue;
                }

                if (bXLayerByPixel == true && nPrevPeriod == nDate)
                {
                    continue;
                }

                // With yearly data, after an item for year Y the items for Y+1 to Y+5 are dropped
                // and Y+6 or later goes on, becoming the new reference.
                if (ePeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY && nDate - nPrevPeriod < 6)
                {
                    continue;
                }
            }

            // Only items that reach this point become the reference for the next comparison.
            nPrevPeriod = nDate;


            String strDraw;

            if (bIsFirst)
            {
                // Only the first item is offset by the strip's left edge; other items use CalcXPos
                // as it is.
                nX = pRectBlock.left + m_gBasicBlock.CalcXPos(nIndex - nStartIndex);
            }
            else if (bIsLast)
            {
                // The last label is right-aligned with a 3-pixel margin, using its own text width
                // once the label is formatted below.
                nX = pRectBlock.right - (nLastPos + 3);
            }
            else
            {
                nX = m_gBasicBlock.CalcXPos(nIndex - nStartIndex);
            }

            // Grid lines force a line at every label. With only category lines on, a line appears
            // where the year differs from the last item that reached the label code. dPrevTime is
            // MAX_VALUE until then, so the first item never gets a category line of its own.
            if (bXLayerCateShow == false && bXLayerGridShow == false)
            {
                bShowLine = false;
            }
            else
            {
                bShowLine = false;
                if (bXLayerCateShow)
                {
                    if (dPrevTime != Double.MAX_VALUE)
                    {
                        int nDifYear = Globalutils.GetYear(dPrevTime) - Globalutils.GetYear(dTime);
                        if(nDifYear != 0)
                        {
                            bShowLine = true;
                        }
                    }
                }

                if (bXLayerGridShow && !bShowLine)
                {
                    bShowLine = true;
                }
            }

            // The label is empty when the YMD_AUTO rule finds neither a new year nor a new month.
            // The call also updates the m_nPrev* fields for the next item.
            strDraw =  GetXDateTimeFormat(dTime, ePeriod, enXLayerSectType, nGran, bIsFirst, bIsLast);
            if (bIsLast && !bIsFirst)
            {
                nX = pRectBlock.right - ((int)m_gMemDibDCPaint.measureText(strDraw.toCharArray(), 0, strDraw.length()) + 3);
            }

            // An empty label draws nothing at all, neither tick nor line, but dPrevTime still
            // advances in the else branch.
            if(!strDraw.isEmpty())
            {
                dPrevTime = dTime;

                m_gMemDibDCPaint.setColor(nColorLine);
                nLastPos = (int)m_gMemDibDCPaint.measureText(strDraw.toCharArray(), 0, strDraw.length());


                int nTick_Low = pRectBlock.top + 1;
                int nTick_High = nTick_Low + 5;

                // Grid 출력.
                if (bShowLine)
                {
                    // The grid line crosses the whole block region, from 20 pixels below its top
                    // down to its bottom, and is not limited to the axis strip.
                    m_gMemDibDC.drawLine(nX, rcBlock.top + 20, nX, rcBlock.bottom, m_gMemDibDCPaint);
                }

                // A tick on or left of the strip's left edge moves one pixel right so it stays
                // inside the strip.
                if (nX <= pRectBlock.left)
                {
                    m_gMemDibDC.drawLine(nX + 1, nTick_Low, nX + 1, nTick_High, m_gMemDibDCPaint);
                }
                else
                {
                    m_gMemDibDC.drawLine(nX, nTick_Low, nX, nTick_High, m_gMemDibDCPaint);
                }

                // Text is drawn only when it starts at least one pixel right of the previous
                // label's end. nPrevPos starts at -1, so a first label at x 0 or more always fits.
                // pRectBlock.left follows the last drawn label.
                if (nX >= nPrevPos + 1)
                {
                    pRectBlock.left = nX;

                    if(bIsLast){
                        bLastCharDraw = true;
                    }
                    m_gMemDibDCPaint.setColor(nBlockTextColor);
                    m_gMemDibDC.drawText(strDraw, pRectBlock.left, pRectBlock.CenterPoint().y + 1, m_gMemDibDCPaint);
                    // For example, a label at x 120 that measures 40 pixels sets nPrevPos to 160,
                    // so the next label needs x 161 or more.
                    nPrevPos = pRectBlock.left + nLastPos;
                }
            }
            else
            {
                dPrevTime = dTime;
            }
        }

        // When no label was drawn for the last item, this only moves pRectBlock.left to where a
        // right-aligned label as wide as the previous one would start; nothing is drawn here.
        if(bLastCharDraw == false){
            // 가장 오른쪽 데이터가 MAX가 아니면,
            if (pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nEndIndex) != Double.MAX_VALUE)
            {
                nX = pRectBlock.right - (nLastPos + 3);
                if (nX > nPrevPos)
                {
                    pRectBlock.left = nX;
                }
            }
        }
    }

    /**
     * Labels intraday periods other than tick. It first picks two granularities from the item
     * width, the period's frequency value and the number of date changes in view. nGran is used
     * for ordinary labels. nTickGran is the coarser one and is applied to the datetime divided by
     * 1000000. An item is considered when either unit changes; it is labelled with nTickGran when
     * the coarse unit changed and with nGran otherwise. A right-aligned label for the last item
     * follows the loop.
     */
    private void DrawXLayer_NormalMin(GlobalRect pRectBlock)
    {
        String strText = new String();
        String strDraw;
        boolean bXLayerByPixel = true;

        int nStartIndex = m_gBasicBlock.GetStartIndex();
        int nEndIndex   = m_gBasicBlock.GetEndIndex();
        boolean bXLayerCateShow = m_bXLayerCateShow;
        boolean bXLayerGridShow = m_bXLayerGridShow;

        GlobalRect rcBlock      = m_gBasicBlock.GetBasicBlockRegion();
        double dTime        = 0.0;
        double dPrevTime    = Double.MAX_VALUE;

        m_dItemWidth            = m_gBasicBlock.CalcXWidth(0);

        int nGran       = GlTimeM;
        int nPrevSecGran = -1;
        int nPrevPeriod = -1;
        int	nTime       = 0;
        int nDay        = -1;
        int nPrevDay    = -1;
        int	nLastPos    = -1;
        int nPrevPos    = -1;
        int nDateSize   = -1;
        int nTickGran   = -1;

        int nX          = 0;
        pRectBlock.top += 2;

        int nDateChangeSize = m_gBasicBlock.GetDateChangeSize();
        // For example, date-change indices 5, 40 and 90 with a visible range of 30 to 100 give a
        // count of 2.
        m_nViewDateChangeCount  = 0;

        for(int i=0; i< nDateChangeSize; i++)
        {
            int nDateChage =  m_gBasicBlock.GetDateChangeIndex(i);
            if(nDateChage >= nStartIndex && nDateChage <= nEndIndex)
            {
                m_nViewDateChangeCount += 1;
            }
        }

        PacketMemory pPacket        = m_gBasicBlock.GetPacket();
        GlobalEnums.ENPacketPeriodType ePacketPeriod = m_gBasicBlock.GetPacketPeriodType();
        double dValue = m_gBasicBlock.GetPacketFreqValues(ePacketPeriod);
        double dFirstTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nStartIndex);

        String strTime = "12:00";
        // The width of a five-character time label at the text size set in DrawXLayer is the room
        // a time label needs.
        nDateSize = (int)m_gMemDibDCPaint.measureText(strTime.toCharArray(), 0, 5);

        // For example, a frequency value of 5 gives dSecondItemWidth 12. At 3 pixels per item that
        // makes dItemWidth 36, and with "12:00" measuring 25 pixels, 36 >= 27.4, so labels are
        // placed by time rather than by pixel.
        double dSecondItemWidth = (60.0 / dValue);
        double dItemWidth = m_dItemWidth * dSecondItemWidth;

        if(dItemWidth >= nDateSize + 2.4)
        {
            bXLayerByPixel = false;
        }
        else
        {
            bXLayerByPixel = true;
        }

        // For minute data, wider groups allow finer labels, with thresholds for dSecondItemWidth
        // of 30, 10, 1 and 0.5. When placing by pixel, the choice falls to day, month or year
        // units and grows coarser as more date changes are in view. For example, at 30 or more
        // there are day ticks and day labels under 15 changes, month ticks and day labels under
        // 30, and year ticks and month labels otherwise. Other intraday periods always use hour
        // labels with day ticks.
        if (ePacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)
        {
            if(dSecondItemWidth >= 30)
            {
                if(bXLayerByPixel)
                {
                    if(m_nViewDateChangeCount < 15)
                    {
                        nTickGran   = GlTimeD;
                        nGran       = GlTimeD;
                    }
                    else if(m_nViewDateChangeCount < 30)
                    {
                        nTickGran   = GlTimeM;
                        nGran       = GlTimeD;
                    }
                    else
                    {
                        nTickGran   = GlTimeY;
                        nGran       = GlTimeM;
                    }
                }
                else
                {
                    // Not by pixel: items 4 or more pixels wide get half-hour labels and narrower
                    // ones get hour labels, both with day ticks.
                    if(m_dItemWidth >= 4)
                    {
                        nGran       = GlTimeHM2;
                    }
                    else
                    {
                        nGran       = GlTimeH;
                    }
                    nTickGran = GlTimeD;
                }
            }
            else if (dSecondItemWidth >= 10)
            {
                if(bXLayerByPixel)
                {
                    if(m_nViewDateChangeCount < 30)
                    {
                        nTickGran   = GlTimeM;
                        nGran       = GlTimeD;
                    }
                    else
                    {
                        nTickGran   = GlTimeY;
                        nGran       = GlTimeM;
                    }
                }
                else
                {
                    if(m_dItemWidth >= 8)
                    {
                        nGran       = GlTimeHM2;
                    }
                    else
                    {
                        nGran       = GlTimeH;
                    }
                    nTickGran = GlTimeD;
                }

            }
            else if (dSecondItemWidth >= 1)
            {
                if(!bXLayerByPixel)
                {
                    if(dValue >= 30)
                    {
                        nTickGran   = GlTimeD;
                        nGran       = GlTimeD;
                    }
                    else
                    {
                        nTickGran   = GlTimeD;
                        nGran       = GlTimeH;
                    }
                }
                else
                {
                    if(m_dItemWidth >= 2 && dValue <= 60)
                    {
                        nTickGran   = GlTimeM;
                        nGran       = GlTimeD;
                    }
                    else
                    {
                        nTickGran   = GlTimeY;
                        nGran       = GlTimeM;
                    }
                }
            }
            else if (dSecondItemWidth >= 0.5)
            {
                if(m_dItemWidth >= 8 && dValue > 60)
                {
                    nTickGran   = GlTimeM;
                    nGran       = GlTimeD;
                }
                else
                {
                    nTickGran   = GlTimeY;
                    nGran       = GlTimeM;
                }
            }
            else
            {
                if(m_dItemWidth >= 30 && dValue > 120)
                {
                    nTickGran   = GlTimeM;
                    nGran       = GlTimeD;
                }
                else
                {
                    nTickGran   = GlTimeY;
                    nGran       = GlTimeM;
                }
            }
        }
        else
        {
            nGran       = GlTimeH;
            nTickGran   = GlTimeD;
        }

        int nBlockTextColor = 0;
        nBlockTextColor = m_gBasicBlock.GetBlockTextColor();

        int nDateChangeCount = 0;

        GlobalEnums.ENXLayerSectType    enXLayerSectType    = m_enXLayerSectBlDayType;
        for (int nIndex = nStartIndex; nIndex <= nEndIndex; ++nIndex)
        {
            boolean bIsFirst    = false;
            boolean bIsLast     = false;
            boolean bShowLine   = false;

            dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nIndex);

            if (dTime == Double.MAX_VALUE)
            {
                continue;
            }

            if(nIndex == nStartIndex)
            {
                bIsFirst = true;
            }

            // nTickGran is applied to the value divided by 1000000, the same shift used with
            // GetDate elsewhere in this class, while nGran uses the full value.
            double dSec = dTime / 1000000;

            nTime = GetTimeGran(dTime, nGran);

            int nSecTime = GetTimeGran(dSec, nTickGran);

            if (nIndex != nStartIndex)
            {
                // Skips items where neither unit changed since the last considered item; the first
                // item always passes.
                if ((nPrevSecGran == nSecTime) && (nPrevPeriod == nTime))
                {
                    continue;
                }
            }

            if (bIsFirst)
            {
                nX = pRectBlock.left + m_gBasicBlock.CalcXPos(nIndex - nStartIndex);
            }
            else
            {
                nX = m_gBasicBlock.CalcXPos(nIndex - nStartIndex);
            }

            if (bXLayerCateShow == false && bXLayerGridShow == false)
            {
                bShowLine = false;
            }
            else
            {
                bShowLine = false;
                if (bXLayerCateShow)
                {
                    if (dPrevTime != Double.MAX_VALUE)
                    {
                        // With month labels and year ticks, a category line marks a year change.
                        // Otherwise it marks a day or month change. Days are read only with 10 or
                        // fewer date changes in view; above that, nDay and nPrevDay both stay -1
                        // and only months are compared.
                        if(nGran == GlTimeM && nTickGran == GlTimeY)
                        {
                            int nPrevYear = Globalutils.GetYear(dPrevTime);
                            int nYear = Globalutils.GetYear(dTime);
                            if(nPrevYear != nYear)
                            {
                                bShowLine = true;
                            }
                        }
                        else
                        {
                            if (m_nViewDateChangeCount <= 10)
                            {
                                nPrevDay = Globalutils.GetDate(dPrevTime / 1000000);
                                nDay = Globalutils.GetDate(dTime / 1000000);
                            }
                            int nPrevMonth = Globalutils.GetMonth(dPrevTime);
                            int nMonth = Globalutils.GetMonth(dTime);

                            if ((nDay != nPrevDay) || (nPrevMonth != nMonth))
                            {
                                bShowLine = true;
                            }
                        }
                    }
                }

                if (bXLayerGridShow && !bShowLine)
                {
                    bShowLine = true;
                }
            }

            // 나머지가 999900인 데이터는 표시하지 않음
            if (dTime - (long)dTime / 1000000 * 1000000 == 999900.0)
            {
                continue;
            }

            // Within the same coarse unit the fine granularity is used. In a new coarse unit the
            // tick granularity is used, so with day ticks and half-hour labels the first item of a
            // new day shows its day number, or MM/DD when the month changed, instead of a time.
            if(nPrevSecGran == nSecTime)
            {
                strDraw = GetXDateTimeFormat(dTime, ePacketPeriod, enXLayerSectType, nGran, bIsFirst, bIsLast);
            }
            else
            {
                strDraw = GetXDateTimeFormat(dTime, ePacketPeriod, enXLayerSectType, nTickGran, bIsFirst, bIsLast);
            }

            // Trackers advance even when the label comes out empty, so the next change test
            // compares against this item.
            nPrevSecGran = nSecTime;
            nPrevPeriod = nTime;

            if(!strDraw.isEmpty())
            {
                dPrevTime = dTime;

                m_gMemDibDCPaint.setColor(nColorLine);
                nLastPos = (int)m_gMemDibDCPaint.measureText(strDraw.toCharArray(), 0, strDraw.length());

                int nTick_Low = pRectBlock.top + 1;
                int nTick_High = nTick_Low + 5;

                if (bShowLine)
                {
                    m_gMemDibDC.drawLine(nX, rcBlock.top + 20, nX, rcBlock.bottom, m_gMemDibDCPaint);
                }

                if (nX <= pRectBlock.left)
                {
                    m_gMemDibDC.drawLine(nX + 1, nTick_Low, nX + 1, nTick_High, m_gMemDibDCPaint);
                }
                else
                {
                    m_gMemDibDC.drawLine(nX, nTick_Low, nX, nTick_High, m_gMemDibDCPaint);
                }

                // 15시 Text는 화면 내 날짜 변경 수만큼 생략함.
                if(m_nViewDateChangeCount > 0)
                {
                    // With hour labels, the first m_nViewDateChangeCount + 1 labels for hour 15
                    // are skipped, because the post-increment is compared with <=. Their tick and
                    // line are already drawn, and nPrevPos is left unchanged. For example, 2 date
                    // changes in view skip three hour-15 labels.
                    if(nGran == GlTimeH)
                    {
                        if (nTime == 15)
                        {
                            if (nDateChangeCount++ <= m_nViewDateChangeCount)
                            {
                                continue;
                            }
                        }
                    }
                }

                if(nX >= nPrevPos + 1)
                {
                    // The first label sits one pixel right of the strip's left edge and records
                    // only its width in nPrevPos. Later labels record their end x instead.
                    if(bIsFirst)
                    {
                        ++pRectBlock.left;
                    }
                    else
                    {
                        pRectBlock.left = nX;
                    }
                    m_gMemDibDCPaint.setColor(nBlockTextColor);
                    m_gMemDibDC.drawText(strDraw, pRectBlock.left, pRectBlock.CenterPoint().y + 1, m_gMemDibDCPaint);

                    if(bIsFirst)
                    {
                        nPrevPos = nLastPos;
                    }
                    else
                    {
                        nPrevPos = pRectBlock.left + nLastPos;
                    }
                }

            }
            else
            {
                dPrevTime = dTime;
            }
        }

        // This is the final label, right-aligned with a 3-pixel margin and formatted as a last
        // item with nGran; an intraday last item uses the HOURMIN section.
        dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nEndIndex);

        if (dTime != Double.MAX_VALUE)
        {
            int nHour = Globalutils.GetHour(dTime);
            int nPrevTimeBlank = 1;
            // 과x(88)인 경우 index 전쪽으로 이동
            while(nHour == 88)
            {
                // Steps back one item per pass while the hour reads 88, going at most five items
                // back and stopping early when the index approaches the start of the data.
                dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nEndIndex - nPrevTimeBlank);
                nHour = Globalutils.GetHour(dTime);
                ++nPrevTimeBlank;
                if(nEndIndex - nPrevTimeBlank <= 0)
                {
                    break;
                }
                if(nPrevTimeBlank > 5){
                    break;
                }
            }

            strDraw = GetXDateTimeFormat(dTime, ePacketPeriod, enXLayerSectType, nGran, false, true);
            nLastPos = (int)m_gMemDibDCPaint.measureText(strDraw.toCharArray(), 0, strDraw.length());

            // The label is drawn only if its left edge lies right of the end of the previous
            // label.
            nX = pRectBlock.right - (nLastPos + 3);
            if (nX > nPrevPos)
            {
                pRectBlock.left = nX;
                // This label is drawn on the centre line in the block text colour.
                m_gMemDibDCPaint.setColor(nBlockTextColor);
                m_gMemDibDC.drawText(strDraw, nX, pRectBlock.CenterPoint().y + 1, m_gMemDibDCPaint);
            }
        }
    }

    /**
     * Labels tick data on two units. nDayGran is month when more than two date changes are in view
     * and items are under 2 pixels wide, and day*100+hour otherwise. nMinGran is the half hour
     * when the first and last visible hours differ by more than one, and hour*100+minute
     * otherwise. A new day unit is labelled with nDayGran and any other change with nMinGran.
     * Minute labels that would reach into the next day unit are dropped, and a right-aligned last
     * label follows.
     */
    private void DrawXLayer_NormalTick(GlobalRect pRectBlock)
    {
        String strText          = new String();
        String strDraw;

        int nStartIndex         = m_gBasicBlock.GetStartIndex();
        int nEndIndex           = m_gBasicBlock.GetEndIndex();
        boolean bXLayerCateShow = m_bXLayerCateShow;
        boolean bXLayerGridShow = m_bXLayerGridShow;

        m_dItemWidth            = m_gBasicBlock.CalcXWidth(0);

        GlobalEnums.ENPacketPeriodType ePeriod = null;

        int nX                      = 0;
        int nLastPos                = -1;
        int nPrevPos                = -1;
        int nPrevDayPeriod          = -1;
        int nPrevMinPeriod          = -1;
        int	nDate                   = 0;

        double dTime                = 0.0;
        double dPrevTime            = Double.MAX_VALUE;

        pRectBlock.top += 2;

        GlobalRect rcBlock = m_gBasicBlock.GetBasicBlockRegion();

        int nDateChangeSize         =  m_gBasicBlock.GetDateChangeSize();
        m_nViewDateChangeCount      = 0;

        for (int i=0; i<nDateChangeSize;i++)
        {
            int nDateChage = m_gBasicBlock.GetDateChangeIndex(i);
            if (nDateChage >= nStartIndex && nDateChage <=nEndIndex)
            {
                ++m_nViewDateChangeCount;
            }
        }

        PacketMemory pPacket        = m_gBasicBlock.GetPacket();
        int nBlockTextColor         = m_gBasicBlock.GetBlockTextColor();
        ePeriod                     = m_gBasicBlock.GetPacketPeriodType();
        double dBlockValue          = m_gBasicBlock.GetPacketFreqValues(ePeriod);

        int nDayGran =-1;

        if(m_nViewDateChangeCount > 2 && m_dItemWidth < 2)
        {
            nDayGran = GlTimeM;
        }
        else
        {
            nDayGran = GlTimeDH;
        }

        double dFirstValue = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nStartIndex);
        int nFirstHour = Globalutils.GetHour(dFirstValue);
        double dTemp = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nEndIndex);
        int nHourTemp = Globalutils.GetHour(dTemp);

        int nMinGran = -1;

        // For example, a first hour of 9 and a last hour of 11 differ by 2 and give half-hour
        // units. Hours 9 and 10 give hour*100+minute units instead, such as 1005 for 10:05.
        if(Math.abs(nFirstHour - nHourTemp) > 1)
        {
            nMinGran = GlTimeHM2;
        }
        else
        {
            nMinGran = GlTimeHM;
        }

        GlobalEnums.ENXLayerSectType    enXLayerSectType    = m_enXLayerSectBlDayType;
        for (int nIndex = nStartIndex; nIndex <= nEndIndex; ++nIndex)
        {
            boolean bShowLine   = false;
            boolean bIsFirst    = false;

            dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nIndex);

            if (dTime == Double.MAX_VALUE)
            {
                continue;
            }

            if(nIndex == nStartIndex)
            {
                bIsFirst = true;
            }

            int nMin = GetTimeGran(dTime, nMinGran);
            // Items whose minute unit comes back as 99 or 88 are skipped before any tracker is
            // updated.
            if(nMin == 99 || nMin == 88) continue;

            int nDay = GetTimeGran(dTime, nDayGran);

            if (nIndex != nStartIndex)
            {
                // An item is considered only when its day unit or its minute unit differs from the
                // last considered item.
                if((nPrevDayPeriod == nDay) && (nMin == nPrevMinPeriod))
                {
                    continue;
                }
            }

            if (bIsFirst)
            {
                nX = pRectBlock.left + m_gBasicBlock.CalcXPos(nIndex - nStartIndex);
            }
            else
            {
                nX = m_gBasicBlock.CalcXPos(nIndex - nStartIndex);
            }

            if (bXLayerCateShow == false && bXLayerGridShow == false)
            {
                bShowLine = false;
            }
            else
            {
                if (bXLayerCateShow)
                {
                    if (dPrevTime != Double.MAX_VALUE)
                    {
                        int nPrevDay = Globalutils.GetDate(dPrevTime / 1000000);
                        int nCurDay = Globalutils.GetDate(dTime / 1000000);

                        if (nCurDay != nPrevDay)
                        {
                            bShowLine = true;
                        }
                    }
                }

                if (bXLayerGridShow && bShowLine == false)
                {
                    bShowLine = true;
                }
            }

            // A new day unit shows a day-level label. Within the same day unit the minute form is
            // used. Both are formatted as non-last items.
            if(nPrevDayPeriod != nDay)
            {
                strDraw = GetXDateTimeFormat(dTime, ePeriod, enXLayerSectType, nDayGran, bIsFirst, false);
            }
            else
            {
                strDraw = GetXDateTimeFormat(dTime, ePeriod, enXLayerSectType, nMinGran, bIsFirst, false);
            }

            // Look-ahead for a growing minute unit within the same day unit. The item under this
            // label's right end is found with CalcXIdx(nX + width) plus nStartIndex. If that item
            // already has a different day unit, the label is dropped to leave room for the coming
            // day label. An item without data there does not cause a drop, and a dropped item also
            // skips the tracker updates at the bottom.
            if(nIndex != nStartIndex && nPrevDayPeriod == nDay)
            {
                if(nMin > nPrevMinPeriod)
                {
                    int nSize = (int)m_gMemDibDCPaint.measureText(strDraw, 0, strDraw.length());
                    nDate = m_gBasicBlock.CalcXIdx(nX + nSize) + nStartIndex;
                    double dDate = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nDate);
                    int nCompaDay = 0;
                    if(dDate != Double.MAX_VALUE)
                    {
                        nCompaDay = GetTimeGran(dDate, nDayGran);
                        if(nCompaDay != nPrevDayPeriod)
                        {
                            continue;
                        }
                    }
                }
            }

            if(!strDraw.isEmpty())
            {
                m_gMemDibDCPaint.setColor(nColorLine);
                nLastPos = (int)m_gMemDibDCPaint.measureText(strDraw.toCharArray(), 0, strDraw.length());

                int nTick_Low = pRectBlock.top + 1;
                int nTick_High = nTick_Low + 5;

                if (bShowLine)
                {
                    m_gMemDibDC.drawLine(nX, rcBlock.top + 20, nX, rcBlock.bottom, m_gMemDibDCPaint);
                }

                if (nX <= pRectBlock.left)
                {
                    m_gMemDibDC.drawLine(nX + 1, nTick_Low, nX + 1, nTick_High, m_gMemDibDCPaint);
                }
                else
                {
                    m_gMemDibDC.drawLine(nX, nTick_Low, nX, nTick_High, m_gMemDibDCPaint);
                }

                if(nX >= nPrevPos + 1)
                {
                    if(bIsFirst)
                    {
                        ++pRectBlock.left;
                    }
                    else
                    {
                        pRectBlock.left = nX;
                    }
                    m_gMemDibDCPaint.setColor(nBlockTextColor);
                    m_gMemDibDC.drawText(strDraw, pRectBlock.left, pRectBlock.CenterPoint().y + 1, m_gMemDibDCPaint);

                    if(bIsFirst)
                    {
                        nPrevPos = nLastPos;
                    }
                    else
                    {
                        nPrevPos = pRectBlock.left + nLastPos;
                    }
                }
            }

            // Trackers advance for every item that gets this far, including those whose label is
            // empty.
            dPrevTime = dTime;
            nPrevDayPeriod = nDay;
            nPrevMinPeriod = nMin;
        }

        // 가장 오른쪽 데이터가 MAX가 아니면,
        dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nEndIndex);
        if (dTime != Double.MAX_VALUE)
        {
            int nHour = Globalutils.GetHour(dTime);
            int nPrevTimeBlank = 1;
            // 과x(88)인 경우 index 전쪽으로 이동
            while(nHour == 88)
            {
                dTime = pPacket.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, nEndIndex - nPrevTimeBlank);
                nHour = Globalutils.GetHour(dTime);
                ++nPrevTimeBlank;
                if(nEndIndex - nPrevTimeBlank <= 0)
                {
                    break;
                }
                if(nPrevTimeBlank > 5){
                    break;
                }
            }

            // The last label uses the minute granularity. When the hour is unchanged it can come
            // out empty, which then draws nothing visible.
            strDraw = GetXDateTimeFormat(dTime, ePeriod, enXLayerSectType, nMinGran, false, true);
            nLastPos = (int)m_gMemDibDCPaint.measureText(strDraw.toCharArray(), 0, strDraw.length());

            nX = pRectBlock.right - (nLastPos + 3);
            if(nX > nPrevPos)
            {
                pRectBlock.left = nX;
                m_gMemDibDCPaint.setColor(nBlockTextColor);
                m_gMemDibDC.drawText(strDraw, nX, pRectBlock.CenterPoint().y + 1, m_gMemDibDCPaint);
            }
        }

    }

    /**
     * Reduces a datetime to one int per granularity so two items can be compared for a change in
     * that unit. Combined units pack two parts in decimal: hour 10 and minute 5 give 1005 for
     * GlTimeHM, and day 3 and hour 14 give 314 for GlTimeDH. A selector not handled here returns
     * -1.
     */
    private int GetTimeGran(double pstrTime, int nGran)
    {
        if (nGran == GlTimeD)
        {
            return Globalutils.GetDate(pstrTime);
        }
        else if (nGran == GlTimeM)
        {
            return Globalutils.GetMonth(pstrTime);
        }
        else if (nGran == GlTimeY)
        {
            return Globalutils.GetYear(pstrTime);
        }
        else if (nGran == GlTimeH)
        {
            return Globalutils.GetHour(pstrTime);
        }
        else if (nGran == GlTimeHM2)
        {
            return Globalutils.GetHalfHour(pstrTime);
        }
        else if (nGran == GlTimeHM)
        {
            int nHour   = Globalutils.GetHour(pstrTime);
            int nMin    = Globalutils.GetMinute(pstrTime);

            return (nHour * 100) + nMin;
        }
        else if (nGran == GlTimeDH)
        {
            int nDay    = Globalutils.GetDate(pstrTime);
            int nHour   = Globalutils.GetHour(pstrTime);

            return (nDay * 100) + nHour;
        }


        return -1;
    }

    /**
     * Builds the label for one item, or returns an empty string when the unit it would show has
     * not changed since the previous call. First and last items get their section type replaced.
     * Then one switch for the daily family and one for intraday periods format the text from
     * m_nPrev* and m_dItemWidth. Every call that gets past the MAX_VALUE check overwrites
     * m_nPrev*, so calls must come in drawing order, and even calls whose text is not drawn shift
     * the state.
     */
    private String GetXDateTimeFormat(double dTime, GlobalEnums.ENPacketPeriodType ePacketPeriodType, GlobalEnums.ENXLayerSectType enXLayerSectType, int nGran, boolean bIsFirst, boolean bIsLast)
    {
        String strSour = "";

        // An item without data returns here, before the m_nPrev* state is touched.
        if (dTime == Double.MAX_VALUE)
        {
            return "";
        }

        int nYear   = -1;
        int nMonth  = -1;
        int nDay    = -1;
        int nHour   = -1;
        int nMin    = -1;
        int nSec    = -1;

        GlobalEnums.ENXLayerSectType enDayType  = null;

        // Monthly and yearly first or last items show the year. An intraday first item shows
        // day-hour for ticks (hour:minute for the ELW market category) and month/day for other
        // periods. An intraday last item shows hour:minute. Daily and weekly first or last items
        // fall to the ALL section.
        if((bIsFirst == true || bIsLast == true) && (ePacketPeriodType != GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY && ePacketPeriodType != GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY))
        {
            if(ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY || ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY)
            {
                enDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_YEAR;
            }
            else if(bIsFirst)
            {
                if(ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK)
                {
                    if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW)
                    {
                        enDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_HOURMIN;
                    }
                    else
                    {
                        enDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_DAYHOUR;
                    }
                }
                else
                {
                    enDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_MONTH_DAY;
                }
            }
            else
            {
                enDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_HOURMIN;
            }
        }
        else if (bIsFirst == true || bIsLast == true)
        {
            enDayType = GlobalEnums.ENXLayerSectType.GE_XLAYER_SECT_ALL;
        }
        else
        {
            enDayType = enXLayerSectType;
        }

        if (ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY || ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ||
                ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY || ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY)
        {
            switch(enDayType)
            {
                case GE_XLAYER_SECT_MONTHDAY:
                    nMonth = Globalutils.GetMonth(dTime);

                    // Each daily-family case follows the same pattern: the coarser part is
                    // compared with the previous call, and only a changed part, or the first item,
                    // produces text.
                    if (m_nPrevMonth == nMonth && bIsFirst == false)
                    {
                        nDay = -1;
                    }
                    else
                    {
                        nDay = Globalutils.GetDate(dTime);
                        strSour = String.format("%02d/%02d", nMonth, nDay);
                    }

                    nYear = -1;
                    break;
                case GE_XLAYER_SECT_YEAR_MONTHDAY:
                    nYear = Globalutils.GetYear(dTime);
                    if (m_nPrevYear == nYear && bIsFirst == false)
                    {
                        nMonth = Globalutils.GetMonth(dTime);
                        nDay = -1;

                        if (m_nPrevMonth != nMonth)
                        {
                            nDay = Globalutils.GetDate(dTime);
                            strSour = String.format("%02d/%02d", nMonth, nDay);
                        }
                    }
                    else
                    {
                        strSour = String.format("%04d", nYear);
                        nMonth = -1;
                        nDay = -1;
                    }
                    break;
                case GE_XLAYER_SECT_YEAR_MONTH:
                    nYear = Globalutils.GetYear(dTime);
                    if (m_nPrevYear == nYear && bIsFirst == false)
                    {
                        nMonth = Globalutils.GetMonth(dTime);
                        if (m_nPrevMonth != nMonth)
                        {
                            strSour = String.format("%02d", nMonth);
                        }
                        nDay = -1;
                    }
                    else
                    {
                        strSour = String.format("%04d", nYear);
                        nMonth = -1;
                        nDay = -1;
                    }
                    break;
                case GE_XLAYER_SECT_YEARMONTH:
                    nMonth = Globalutils.GetMonth(dTime);
                    if (m_nPrevMonth == nMonth && bIsFirst == false)
                    {
                        nYear = -1;
                        nDay = -1;
                    }
                    else
                    {
                        nYear = Globalutils.GetYear(dTime);
                        strSour = String.format("%04d/%02d", nYear, nMonth);
                        nDay = -1;
                    }
                    break;
                case GE_XLAYER_SECT_MONTH:
                    nMonth = Globalutils.GetMonth(dTime);
                    if (m_nPrevMonth == nMonth && bIsFirst == false)
                    {
                        nYear = -1;
                        nDay = -1;
                    }
                    else
                    {
                        strSour = String.format("%02d", nMonth);
                        nYear = -1;
                        nDay = -1;
                    }
                    break;
                case GE_XLAYER_SECT_YEAR:
                    nYear = Globalutils.GetYear(dTime);
                    if (m_nPrevYear == nYear && bIsFirst == false)
                    {
                        nMonth = -1;
                        nDay = -1;
                    }
                    else
                    {
                        strSour = String.format("%04d", nYear);
                        nMonth = -1;
                        nDay = -1;
                    }
                    break;
                case GE_XLAYER_SECT_YMD_AUTO:
                    nYear = Globalutils.GetYear(dTime);
                    // YMD_AUTO: within the same year, with items at least 1.2 pixels wide, a month
                    // number is shown when the month changes; otherwise the year is shown when it
                    // changes. A year label stores month -1, so the next item of that year sees
                    // m_nPrevMonth -1 and shows its month number.
                    if((m_nPrevYear == nYear && bIsFirst == false) && !(m_dItemWidth < 1.2))
                    {
                        nMonth = Globalutils.GetMonth(dTime);
                        if(m_nPrevMonth != nMonth)
                            strSour = String.format("%02d", nMonth);

                        nDay = -1;
                    }
                    else
                    {
                        if(m_nPrevYear != nYear)
                            strSour = String.format("%04d", nYear);

                        nMonth = -1;
                        nDay = -1;
                    }
                    break;
                case GE_XLAYER_SECT_ALL:
                    nYear = Globalutils.GetYear(dTime);
                    nMonth = Globalutils.GetMonth(dTime);

                    // ALL gives the full yyyy/mm/dd unless year and month both repeat on an inner
                    // item. A value whose month and day are both 0 stays empty.
                    if (!(m_nPrevYear == nYear && m_nPrevMonth == nMonth && !bIsFirst && !bIsLast))
                    {
                        nDay = Globalutils.GetDate(dTime);
                        if (nMonth != 0 || nDay != 0)
                            strSour = String.format("%04d/%02d/%02d", nYear, nMonth, nDay);
                    }
                    else
                    {
                        nDay = -1;
                    }
                    break;
            }
        }
        else
        {
            switch(enDayType)
            {
                case GE_XLAYER_SECT_ALL:
                    // Values above 10000000 are split into date and time and labelled in full,
                    // without seconds for minute periods, when any of year, month, day or hour
                    // changed or the item is first or last. Smaller values only go through hour,
                    // minute and second.
                    if(dTime > 10000000)
                    {
                        nYear   = Globalutils.GetYear(dTime);
                        nMonth  = Globalutils.GetMonth(dTime);
                        nDay    = Globalutils.GetDate(dTime);
                        nHour   = Globalutils.GetHour(dTime);
                        nMin    = Globalutils.GetMinute(dTime);
                        nSec    = Globalutils.GetSecond(dTime);

                        if (m_nPrevYear != nYear || m_nPrevMonth != nMonth || m_nPrevDay != nDay || m_nPrevHour != nHour || bIsFirst || bIsLast)
                        {
                            if(ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)
                            {
                                strSour = String.format("%04d/%02d/%02d-%02d:%02d", nYear, nMonth, nDay, nHour, nMin);
                            }
                            else
                            {
                                strSour = String.format("%04d/%02d/%02d-%02d:%02d:%02d", nYear, nMonth, nDay, nHour, nMin, nSec);
                            }
                        }
                    }
                    else
                    {
                        nYear   = -1;
                        nMonth  = -1;
                        nDay    = -1;
                        nHour   = Globalutils.GetHour(dTime);

                        // Time-only values: a new hour or the first item shows hh:mm:ss. Within
                        // the hour, items wider than 0.4 pixels show minute 30 and items wider
                        // than 0.8 pixels show minutes 10 to 50 in steps of ten, each once per new
                        // minute.
                        if (m_nPrevHour != nHour || bIsFirst)
                        {
                            nMin = Globalutils.GetMinute(dTime);
                            nSec = Globalutils.GetSecond(dTime);
                            strSour = String.format("%02d:%02d:%02d", nHour, nMin, nSec);
                        }
                        else
                        {
                            if(m_dItemWidth > 0.4)
                            {
                                nMin = Globalutils.GetMinute(dTime);

                                if(m_nPrevMin != nMin)
                                {
                                    nSec = Globalutils.GetSecond(dTime);

                                    if(m_dItemWidth > 0.8 && (nMin == 10 || nMin == 20 || nMin == 30 || nMin == 40 || nMin == 50))
                                    {
                                        strSour = String.format("%02d:%02d:%02d", nHour, nMin, nSec);
                                    }
                                    else if (nMin == 30)
                                    {
                                        strSour = String.format("%02d:%02d:%02d", nHour, nMin, nSec);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case GE_XLAYER_SECT_HMS_AUTO:
                case GE_XLAYER_SECT_DAY_HOURMIN:
                    nMonth   = Globalutils.GetMonth(dTime);
                    // The day is read from the value divided by 1000000, and a day value of 32
                    // becomes day 1 of the following month number.
                    nDay   = Globalutils.GetDate(dTime / 1000000);
                    nHour     = Globalutils.GetHour(dTime);

                    if(nDay == 32)
                    {
                        nDay = 1;
                        nMonth += 1;
                    }

                    // Month granularity shows MM/DD when the month changes. Day granularity shows
                    // MM/DD on a new month and DD otherwise, even when the day repeats, since
                    // callers have already filtered for a change. Year granularity shows the year
                    // when it changes.
                    if (nGran == GlTimeM)
                    {
                        nMonth = Globalutils.GetMonth(dTime);
                        if(m_nPrevMonth != nMonth)
                        {
                            strSour = String.format("%02d/%02d", nMonth, nDay);
                        }
                    }
                    else if (nGran == GlTimeD)
                    {
                        if(m_nPrevMonth != nMonth)
                        {
                            strSour = String.format("%02d/%02d", nMonth, nDay);
                        }
                        else
                        {
                            strSour = String.format("%02d", nDay);
                        }
                    }
                    else if (nGran == GlTimeY)
                    {
                        nYear = Globalutils.GetYear(dTime);

                        if(m_nPrevYear != nYear)
                        {
                            strSour = String.format("%04d", nYear);
                        }
                    }
                    else if (m_nPrevHour == nHour || (nGran != GlTimeH && nGran != GlTimeDH))
                    {
                        if (nGran == GlTimeHM)
                        {
                            nMin = Globalutils.GetMinute(dTime);
                            if((m_nPrevMin != nMin || m_nPrevHour != nHour))
                                strSour = String.format("%02d:%02d", nHour, nMin);
                        }
                        else if (nGran == GlTimeHM2)
                        {
                            nMin = Globalutils.GetMinute(dTime);
                            if((m_nPrevMin != nMin || m_nPrevHour != nHour))
                            {
                                if(nMin%30 == 0)
                                    strSour = String.format("%02d:%02d", nHour, nMin);
                            }
                        }
                    }
                    else
                    {
                        strSour = String.format("%02d", nHour);
                    }
                    break;
                case GE_XLAYER_SECT_MONTH_DAY:
                    nMonth = Globalutils.GetMonth(dTime);
                    nDay = Globalutils.GetDate(dTime);
                    // A first item shows MM/DD, and later items show the month when it changes or
                    // else the day when it changes.
                    if (bIsFirst)
                    {
                        strSour = String.format("%02d/%02d", nMonth, nDay);
                    }
                    else if (m_nPrevMonth != nMonth)
                    {
                        strSour = String.format("%02d", nMonth);
                    }
                    else if (m_nPrevDay != nDay)
                    {
                        strSour = String.format("%02d", nDay);
                    }
                    break;
                case GE_XLAYER_SECT_DAY:
                    nDay   = Globalutils.GetDate(dTime / 1000000);
                    if (m_nPrevDay != nDay || bIsFirst)
                    {
                        strSour = String.format("%02d", nDay);
                    }
                    break;
                case GE_XLAYER_SECT_DAY_HOUR:
                    nDay   = Globalutils.GetDate(dTime / 1000000);
                    if (m_nPrevDay != nDay || bIsFirst)
                    {
                        strSour = String.format("%02d", nDay);
                    }
                    else
                    {
                        nHour = Globalutils.GetHour(dTime);

                        if (m_nPrevHour != nHour)
                        {
                            strSour = String.format("%02d", nHour);
                        }
                    }
                    break;
                case GE_XLAYER_SECT_DAYHOUR:
                    nDay   = Globalutils.GetDate(dTime / 1000000);
                    nHour = Globalutils.GetHour(dTime);
                    // Shows DD-HH when the hour changes (except hour 15 on a last item), when the
                    // day changes at hour 15 on a non-last item, or on the first item.
                    if((m_nPrevHour != nHour && !(nHour == 15 && bIsLast)) || (m_nPrevDay != nDay && nHour == 15 && !bIsLast) || bIsFirst)
                    {
                        nHour = Globalutils.GetHour(dTime);
                        strSour = String.format("%02d-%02d", nDay, nHour);
                    }
                    break;
                case GE_XLAYER_SECT_HOUR:
                    nHour = Globalutils.GetHour(dTime);
                    if((m_nPrevHour != nHour && !(nHour == 15 && bIsLast)) || bIsFirst)
                    {
                        strSour = String.format("%02d", nHour);
                    }
                    break;
                case GE_XLAYER_SECT_HOURMIN:
                    nHour   = Globalutils.GetHour(dTime);
                    // Shows hh:mm on a new hour (except hour 15 on a last item) or on the first
                    // item. Within the hour, items at least 1 pixel wide may show minutes that are
                    // multiples of ten, once per new minute.
                    if((m_nPrevHour != nHour && !(nHour == 15 && bIsLast)) || bIsFirst)
                    {
                        nMin = Globalutils.GetMinute(dTime);
                        strSour = String.format("%02d:%02d", nHour, nMin);
                    }
                    else
                    {
                        if(m_dItemWidth >= 1.0)
                        {
                            if((int)(dTime / 1000000) < m_nLastDate && m_nPrevHour != nHour && nHour == 15 )
                            {
                                break;
                            }

                            nMin = Globalutils.GetMinute(dTime);
                            if (nMin == 0 || nMin % 10 == 0)
                            {
                                if(m_nPrevMin != nMin)
                                {
                                    // Non-tick periods at 6 pixels or more and tick periods under
                                    // 6 pixels show every ten minutes. Non-tick periods under 6
                                    // pixels show only :00 and :30, and tick periods at 6 pixels
                                    // or more show none.
                                    if((m_dItemWidth >= 6.0 && ePacketPeriodType != GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) ||
                                            (m_dItemWidth < 6.0 && ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK))
                                    {
                                        strSour = String.format("%02d:%02d", nHour, nMin);
                                    }
                                    else
                                    {
                                        if(nMin%30 == 0 && (m_dItemWidth < 6.0))
                                        {
                                            strSour = String.format("%02d:%02d", nHour, nMin);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    break;
                case GE_XLAYER_SECT_HOURMINSEC:
                    nHour   = Globalutils.GetHour(dTime);
                    // The same rules as HOURMIN with seconds added, except that a last item always
                    // gets hh:mm:ss.
                    if((m_nPrevHour != nHour && !(nHour == 15 && bIsLast)) || bIsFirst || bIsLast)
                    {
                        nMin = Globalutils.GetMinute(dTime);
                        nSec = Globalutils.GetSecond(dTime);
                        strSour = String.format("%02d:%02d:%02d", nHour, nMin, nSec);
                    }
                    else
                    {
                        if(m_dItemWidth >= 1.0)
                        {
                            if((int)(dTime / 1000000) < m_nLastDate && m_nPrevHour != nHour && nHour == 15 )
                            {
                                break;
                            }

                            nMin = Globalutils.GetMinute(dTime);
                            if (nMin == 0 || nMin % 10 == 0)
                            {
                                if(m_nPrevMin != nMin)
                                {
                                    nSec = Globalutils.GetSecond(dTime);

                                    if((m_dItemWidth >= 6.0 && ePacketPeriodType != GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) ||
                                            (m_dItemWidth < 6.0 && ePacketPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK))
                                    {
                                        strSour = String.format("%02d:%02d:%02d", nHour, nMin, nSec);
                                    }
                                    else
                                    {
                                        if(nMin%30 == 0 && (m_dItemWidth < 6.0))
                                        {
                                            strSour = String.format("%02d:%02d:%02d", nHour, nMin, nSec);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // The state update runs for every call that got this far, including calls that return an
        // empty string; parts the branch did not compute are stored as -1.
        m_nPrevYear     = nYear;
        m_nPrevMonth    = nMonth;
        m_nPrevDay      = nDay;
        m_nPrevHour     = nHour;
        m_nPrevMin      = nMin;

        return strSour;
    }

    /**
     * Sets the text size to 10 before any measuring and always clears the strip, even without
     * data. Labels are drawn only when GetPacketViewSize is positive and the rectangle, or its
     * m_rcXAxisBlock fallback, is not empty. The drawers move the passed rectangle's top and left.
     */
    public void DrawXLayer(GlobalRect pRectBlock)
    {
        m_gMemDibDCPaint.setTextSize(10);

        DrawXBoundary(pRectBlock);

        if (m_gBasicBlock.GetPacketViewSize() > 0)
        {
            if (pRectBlock.IsRectEmpty() == true)
                pRectBlock.CopyRect(m_rcXAxisBlock);

            if (!pRectBlock.IsRectEmpty())
            {
                GlobalEnums.ENPacketPeriodType ePeriodType = m_gBasicBlock.GetPacketPeriodType();

                // The daily family, tick data and every other period type each have their own
                // drawer.
                if (ePeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY ||
                        ePeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ||
                        ePeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY ||
                        ePeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY)
                {
                    DrawXLayer_NormalDaily(pRectBlock);
                }
                else if (ePeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK)
                {
                    DrawXLayer_NormalTick(pRectBlock);
                }
                else
                {
                    DrawXLayer_NormalMin(pRectBlock);
                }
            }
        }
    }

    /**
     * Returns the stored fallback rectangle object itself.
     */
    public GlobalRect GetXBlockRegion() { return m_rcXAxisBlock; }

    public boolean IsXLayerCateShow()   { return m_bXLayerCateShow; }

    public boolean IsXLayerGridShow()   { return m_bXLayerGridShow; }

    /**
     * Replaces the data source; the paint built from the first block's context stays in use.
     */
    public void SetBasicBlock(BasicBlock pBasicBlock)           { m_gBasicBlock = pBasicBlock; }

    public void SetMemDibDC(Canvas pMemDC)                       { m_gMemDibDC = pMemDC; }

    /**
     * Stores the reference that DrawXBoundary and DrawXLayer copy from when they are given an
     * empty rectangle.
     */
    public void SetXBlockRegion(GlobalRect prcAxisBlock)     { m_rcXAxisBlock = prcAxisBlock; }

    /**
     * The new value takes effect on the next draw, because each drawer copies the flag into a
     * local at its start.
     */
    public void SetXLayerCateShow(boolean bXLayerCateShow)  { m_bXLayerCateShow = bXLayerCateShow; }

    public void SetXLayerGridShow(boolean bXLayerGridShow)  { m_bXLayerGridShow = bXLayerGridShow; }
}
