/*
 * Draws and updates a price ladder whose CtlHogaTableCell cells are built from XML and flagged as
 * price, quantity, change, rate, total or overtime cells, each on trade side 1 or 2. Request data
 * arrives through updateOutputData and streaming data through updateRealData. Both read fields
 * from the form's DataManager, recompute each price's rate against the previous price, record the
 * largest positive quantity, and manage the change cells beside quantity cells using baselines
 * kept in the rest maps. The draw overrides then read this shared state (current, previous, open,
 * high and low prices, rate maps, m_nMaxVal, layout widths) to color text, scale bars and outline
 * cells. Properties arrive by name as strings through the static setter map and ControlDescriptor.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.GraphConstants;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every cell in this table is expected to be a CtlHogaTableCell: the draw and update methods cast
 * cells without checking, and newTableCell creates only that type.
 */
public class CtlHogaTable extends CtlTable {

    /**
     * Alignment codes for drawBarRate. drawBar passes only ALIGN_LEFT and ALIGN_RIGHT;
     * ALIGN_CENTER has a branch only inside drawBarRate.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;

    static {
        // Registers reflected setters (one String parameter) and getters (no parameter) in the
        // maps this class inherits, keyed by lowercase property name. All puts share one try
        // block, so if one getMethod lookup throws, every registration after it is skipped and
        // only a stack trace is printed.
        try {
            m_SetFuncMap.put("left", CtlHogaTable.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlHogaTable.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlHogaTable.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlHogaTable.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlHogaTable.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlHogaTable.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlHogaTable.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("caption", CtlHogaTable.class.getMethod("setCaption", String.class));
            m_SetFuncMap.put("rowcount", CtlHogaTable.class.getMethod("createRow", String.class));
            m_SetFuncMap.put("colcount", CtlHogaTable.class.getMethod("createColumn", String.class));
            m_SetFuncMap.put("outline", CtlHogaTable.class.getMethod("setOutline", String.class));
            m_SetFuncMap.put("hogatype", CtlHogaTable.class.getMethod("setHogaType", String.class));
            m_SetFuncMap.put("change", CtlHogaTable.class.getMethod("setChange", String.class));
            m_SetFuncMap.put("five", CtlHogaTable.class.getMethod("setFive", String.class));
            m_SetFuncMap.put("rate", CtlHogaTable.class.getMethod("setRate", String.class));
            m_SetFuncMap.put("hogavert", CtlHogaTable.class.getMethod("setHogaVert", String.class));
            m_SetFuncMap.put("vol", CtlHogaTable.class.getMethod("setVol", String.class));
            m_SetFuncMap.put("restbar", CtlHogaTable.class.getMethod("setRestBar", String.class));
            m_SetFuncMap.put("curprice", CtlHogaTable.class.getMethod("setCurprice", String.class));
            m_SetFuncMap.put("curpricereal", CtlHogaTable.class.getMethod("setCurpricereal", String.class));
            m_SetFuncMap.put("preprice", CtlHogaTable.class.getMethod("setPreprice", String.class));
            m_SetFuncMap.put("selrgn", CtlHogaTable.class.getMethod("setselrgn", String.class));

            // The open, high and low request (Req) and real-time (Real) bindings appear only in
            // this map and not in createScriptMap.
            m_SetFuncMap.put("open", CtlHogaTable.class.getMethod("setOpenReq", String.class));
            m_SetFuncMap.put("realopen", CtlHogaTable.class.getMethod("setOpenReal", String.class));
            m_SetFuncMap.put("high", CtlHogaTable.class.getMethod("setHighReq", String.class));
            m_SetFuncMap.put("realhigh", CtlHogaTable.class.getMethod("setHighReal", String.class));
            m_SetFuncMap.put("low", CtlHogaTable.class.getMethod("setLowReq", String.class));
            m_SetFuncMap.put("reallow", CtlHogaTable.class.getMethod("setLowReal", String.class));

            // Only the six basic layout properties are readable. Every hoga-specific property is
            // write-only.
            m_GetFuncMap.put("left", CtlHogaTable.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top", CtlHogaTable.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width", CtlHogaTable.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height", CtlHogaTable.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible", CtlHogaTable.class.getMethod("getVisible"));
            m_GetFuncMap.put("caption", CtlHogaTable.class.getMethod("getCaption"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final int BAR_MAR = 20; // bar margin

    /**
     * Formats the rate text for price cells. calRate and calRateTablet pass it the rounded rate
     * already divided by 100, that is, in percent.
     */
    MaskInfo m_oSubMaskInfo = new MaskInfo(); // 등락율 MaskData 처리
    /**
     * The sell and buy maps use the keys "sell_total"/"buy_total", "sell_overtime"/"buy_overtime",
     * or a price string from String.valueOf(Float). Each holds the quantity last seen for its key,
     * so updateRealData can show the difference between two updates.
     */
    HashMap<String, Float> m_mapSellRest = new HashMap<>(); // 매도잔량
    HashMap<String, Float> m_mapBuyRest = new HashMap<>(); // 매수잔량
    /**
     * Rate text keyed by table row, filled only by calRateTablet and cleared by both update
     * methods.
     */
    HashMap<Integer, String> m_mapRateData = new HashMap<>();
    /**
     * Rate text keyed by hoga index for side 1 (buy) and side 2 (sell). calRate fills these maps
     * during the cell-loading pass, and the next pass copies them into rate cells.
     */
    HashMap<Integer, String> m_mapBuyRate = new HashMap<>();
    HashMap<Integer, String> m_mapsellRate = new HashMap<>();
    int m_nBarAlign = ALIGN_LEFT;

    /**
     * Only the value 3 changes behaviour. With it, updateRealData goes on to reload cells after a
     * price tick instead of repainting and returning at once.
     */
    private int m_nHogaType = 0;
    private boolean m_isChange = false; // 전량 체결 표시 사용여부
    private boolean m_isFive = false;
    private boolean m_isRate = false; // 등락율 표시줄 사용여부
    private boolean m_isHogaVert = false; // 호가표 표시 형태 ( 상하형 )
    private boolean m_isVol = false;
    private boolean m_isRestBar = true; // 잔량 bar 사용여부
    boolean m_isUseLPChange = false; // 하한가 전량체결 사용여부
    private boolean m_isSelRgn = false;

    /**
     * All five widths start at 0 and are set in initWithXMLAttribute from getPosition(2) of
     * matching cells. A layout without such a cell adds nothing to bar or outline sizes.
     */
    private float m_nChangeLW = 0; // 전량체결 매도영역 너비
    private float m_nChangeRW = 0; // 전량체결 매수영역 너비
    private float m_nHogaW = 0; // 상하형일경우 가격영역 너비
    private float m_nRestW = 0;// 잔량영역 매수
    private float m_nRateW = 0; // 등락률 영역
    /**
     * Largest positive quantity from the latest update, excluding total and overtime cells.
     * drawBarRate divides by it, and it keeps its previous value (initially 0) when an update
     * collects no positive quantity.
     */
    private float m_nMaxVal;// 잔량 MaxValue
    /**
     * Parsed from received fields, with an empty string giving 0. calRate does nothing while
     * m_nPreprice is 0.
     */
    float m_nCurprice, m_nPreprice;

    /**
     * Each binding stays null until its setter receives a non-null string. Req bindings are read
     * by updateOutputData from the request store (bReal false), Real bindings by updateRealData
     * from the real-time store. The previous price has only a request binding.
     */
    TRInfo m_oCurprice = null;
    TRInfo m_oCurpricereal = null;
    TRInfo m_oPreprice = null;
    TRInfo m_oOpenReq = null;
    TRInfo m_oOpenReal = null;
    TRInfo m_oHighReq = null;
    TRInfo m_oHighReal = null;
    TRInfo m_oLowReq = null;
    TRInfo m_oLowReal = null;
    /**
     * drawSiGoJeo shows an icon only when all three values are non-zero. Each is 0 after a
     * current-price request until its own field arrives.
     */
    float m_fOpenprice = 0, m_fHighprice = 0, m_fLowprice = 0;

    /**
     * Scratch holder shared by getSisePriceValue and the real-time cell loop. Its strData is
     * overwritten on every read, so each caller uses it before the next read.
     */
    FieldDataHolder m_tempFieldData = new FieldDataHolder();
    /**
     * Reused drawing rectangles. Every draw path resets them with set before drawing.
     */
    RectF barRect = new RectF();
    RectF touRect = new RectF();

    /**
     * Theme colors read once in the constructor, so these fields keep the values the form manager
     * returned at construction time.
     */
    int COLOR_SUB;
    int COLOR_UP;
    int COLOR_DOWN;
    int COLOR_SAME;
    int COLOR_TEXT;
    int COLOR_BAR_UP;
    int COLOR_BAR_DOWN;
    int COLOR_BOX_FOCUS;
    int COLOR_BOX_CLICK;
    /**
     * Margins scaled by the form manager at construction. The horizontal one is used for auto font
     * fitting and text x offsets.
     */
    private final int TEXT_MAR_H;
    private final int TEXT_MAR_V;

    /**
     * Runs right after super(), so it relies on the CtlTable constructor having set m_oFormMgr. It
     * installs the rate mask, then caches colors and scaled margins.
     */
    public CtlHogaTable(Context context, FormManager formMgr, ControlManager ctlMgr) {
        super(context, formMgr, ctlMgr);
        m_oSubMaskInfo.setMaskInfo("0,0,,%,0,,2,1,1");
        COLOR_SUB = m_oFormMgr.getColor(13);
        COLOR_UP = m_oFormMgr.getColor(1);
        COLOR_DOWN = m_oFormMgr.getColor(2);
        COLOR_SAME = m_oFormMgr.getColor(3);
        COLOR_TEXT = m_oFormMgr.getColor(4);
        COLOR_BAR_UP = m_oFormMgr.getColor(46);
        COLOR_BAR_DOWN = m_oFormMgr.getColor(45);
        COLOR_BOX_FOCUS = m_oFormMgr.getColor(1);
        COLOR_BOX_CLICK = m_oFormMgr.getColor(1);
        TEXT_MAR_H = m_oFormMgr.calcHResize(8);
        TEXT_MAR_V = m_oFormMgr.calcVResize(12);
    }

    /**
     * Runs only for a price cell on side 1 or 2 while a previous price is known. For a non-zero
     * price it stores the formatted rate as sub-data and the unrounded value as sub-data float,
     * records the rate text under the cell's hoga index for its side, and makes the cell touchable
     * only when its text is a real price. A zero price blanks the rate and disables touch instead.
     */
    private void calRate(CtlHogaTableCell cell) {
        if (m_nPreprice != 0 && isHoga(cell) && cell.isPrice()) {
            if (cell.getDataFloat() != 0) {
                // Multiplying by 10000 before rounding keeps two decimals of the percentage.
                // Example: price 10150 against previous 10000 gives (150 * 10000) / 10000 = 150,
                // and 150 / 100 = 1.5 is the text passed to the mask.
                float rawRate = ((cell.getDataFloat() - m_nPreprice) * 10000) / m_nPreprice;
                float rate = Math.round(rawRate);
                cell.setSubData(m_oSubMaskInfo.getNumberMaskData(String.valueOf(rate / 100)));
                cell.setSubDataFloat(rawRate);
                // A cell with empty text still gets an entry, but an empty one, so the matching
                // rate cell is blanked rather than keeping an older value.
                if (!cell.getData().isEmpty()) {
                    if (cell.getTrade() == 1) {
                        m_mapBuyRate.put(cell.getHogaIndex(), String.valueOf(rate / 100));
                    } else if (cell.getTrade() == 2) {
                        m_mapsellRate.put(cell.getHogaIndex(), String.valueOf(rate / 100));
                    }
                } else {
                    if (cell.getTrade() == 1) {
                        m_mapBuyRate.put(cell.getHogaIndex(), "");
                    } else if (cell.getTrade() == 2) {
                        m_mapsellRate.put(cell.getHogaIndex(), "");
                    }
                }
                // Sub-data is only switched on here. It is never switched off in this method, so
                // turning the rate flag off depends on drawData also checking isRate.
                if (isRate()) { // 전일대비 등락율 사용
                    cell.setShowSubData(true);
                }

                // Text of "", "0" or null counts as no price, so such levels cannot be touched.
                if (cell.getData() == null || cell.getData().equals("") || cell.getData().equals("0")) {
                    cell.setTouchable(false);
                } else {
                    cell.setTouchable(true);
                }

            } else {
                // 가격데이터가 없을경우 체결, 잔량초기화
                if (cell.getTrade() == 1) {
                    m_mapBuyRate.put(cell.getHogaIndex(), "");
                } else if (cell.getTrade() == 2) {
                    m_mapsellRate.put(cell.getHogaIndex(), "");
                }
                // Blanks the rate text, but the sub-data float keeps whatever value the cell had
                // before.
                cell.setSubData("");
                cell.setTouchable(false);
            }
        }
    }


    /**
     * Row-keyed variant of calRate. Price cells store the rounded rate for their row in
     * m_mapRateData and the side map. Rate cells and other hoga cells read the row's text back, so
     * a row's price cell has to be handled before its other cells. A rounded rate of exactly
     * -10000, which is what a price of 0 produces, is stored as an empty string.
     */
    private void calRateTablet(CtlHogaTableCell cell, int row) {

        if (isHoga(cell)) {
            if (cell.isPrice()) {
                float rate = Math.round(((cell.getDataFloat() - m_nPreprice) * 10000) / m_nPreprice);
                if (rate != -10000) {
                    m_mapRateData.put(row, String.valueOf(rate / 100));
                    cell.setSubData(m_oSubMaskInfo.getNumberMaskData(String.valueOf(rate / 100)));
                    cell.setSubDataFloat(rate);

                    if (cell.getTrade() == 1) {
                        m_mapBuyRate.put(row, String.valueOf(rate / 100));
                    } else if (cell.getTrade() == 2) {
                        m_mapsellRate.put(row, String.valueOf(rate / 100));
                    }
                } else {
                    m_mapRateData.put(row, "");
                }
            } else if (cell.isRate()) {
                // A rate cell first takes the row rate. A sell-side cell then replaces it with the
                // sell rate, or with "" when none is stored. A buy-side cell instead puts the buy
                // rate in its third data slot, or a single space.
                cell.setData(m_mapRateData.get(row));
                // sell_quantity
                if (cell.getTrade() == 2) {
                    if (m_mapsellRate.get(row) != null) {
                        cell.setData(m_mapsellRate.get(row));
                        cell.setDataFloat(m_mapsellRate.get(row));
                    } else {
                        cell.setData("");
                        cell.setDataFloat("");
                    }
                } else if (cell.getTrade() == 1) {
                    if (m_mapBuyRate.get(row) != null) {
                        cell.setThrData(m_mapBuyRate.get(row));
                        cell.setThrDataFloat(m_mapBuyRate.get(row));
                    } else {
                        cell.setThrData(" ");
                        cell.setThrDataFloat(" ");
                    }
                }
            } else {
                cell.setData(m_mapRateData.get(row));
            }

            // Same rule as calRate: text that is empty, null or "0" turns touch off.
            if (cell.getData() == null || cell.getData().equals("") || cell.getData().equals("0")) {
                cell.setTouchable(false);
            } else {
                cell.setTouchable(true);
            }
        }

    }

    /**
     * Describes control id 6 of type HOGATABLE for the script layer. The basic six properties get
     * both accessors, and every entry given a null getter can only be set.
     */
    public static void createScriptMap() {
        ControlDescriptor controlDesc = new ControlDescriptor(6, "HOGATABLE", CtlHogaTable.class);
        controlDesc.addProperty("left", "getLeftPos", "setLeftPos");
        controlDesc.addProperty("top", "getTopPos", "setTopPos");
        controlDesc.addProperty("width", "getWidthVal", "setWidthVal");
        controlDesc.addProperty("height", "getHeightVal", "setHeightVal");
        controlDesc.addProperty("visible", "getVisible", "setVisible");
        controlDesc.addProperty("caption", "getCaption", "setCaption");

        controlDesc.addProperty("ly_vert", null, "setLayoutVert");
        controlDesc.addProperty("ly_horz", null, "setLayoutHorz");
        controlDesc.addProperty("rowcount", null, "createRow");
        controlDesc.addProperty("colcount", null, "createColumn");
        controlDesc.addProperty("outline", null, "setOutline");

        controlDesc.addProperty("hogatype", null, "setHogaType");
        controlDesc.addProperty("change", null, "setChange");
        controlDesc.addProperty("five", null, "setFive");
        controlDesc.addProperty("rate", null, "setRate");
        controlDesc.addProperty("hogavert", null, "setHogaVert");
        controlDesc.addProperty("vol", null, "setVol");
        controlDesc.addProperty("restbar", null, "setRestBar");
        controlDesc.addProperty("curprice", null, "setCurprice");
        controlDesc.addProperty("curpricereal", null, "setCurpricereal");
        controlDesc.addProperty("preprice", null, "setPreprice");
        controlDesc.addProperty("selrgn", null, "setselrgn");
    }

    /**
     * Draws one quantity bar of width value * cellwidth / maxValue, inset by 2 on top and bottom,
     * in whatever color the caller set on m_oPaint. Example: value 300, max 1200 and width 80 give
     * a 20 wide bar. With ALIGN_RIGHT its left edge moves to left + 80 - 20, so the bar ends at
     * the cell's right edge. A negative value draws nothing.
     */
    private void drawBarRate(Canvas canvas, int align, float value, float maxValue, float nLeftPos, float nTopPos, float cellwidth, float nHeight) {
        float barTop = nTopPos + 2;
        float barHeight = nHeight - 4;
        if (value >= 0) {
            canvas.save();
            // 잔량 MaxValue 대비 bar 길이
            float barWidth = value * cellwidth / maxValue;
            if (align == ALIGN_RIGHT) {
                nLeftPos = nLeftPos + cellwidth - barWidth;
            } else if (align == ALIGN_CENTER) {
                nLeftPos = (nLeftPos + cellwidth - barWidth) / 2;
            }
            barRect.set(nLeftPos, barTop, barWidth + nLeftPos, barHeight + barTop);
            canvas.drawRect(barRect, m_oPaint);
            canvas.restore();
        }
    }

    // 가격 컬럼의 해당 셀 가격, 없으면 null
    private Float getHogaDataFloat(int col, int row) {
        // The bounds test compares col with the column's cell count, and row is used without a
        // separate range check.
        CtlTableColumn column = getColumn(col);
        if (column != null && col < column.getCellCount()) {
            CtlTableCell cell = (CtlTableCell) column.getCell(row);
            if (!cell.isEmpty()) {
                // Returned boxed so callers can turn it into a map key with String.valueOf. For
                // example 10150.0f becomes "10150.0", the same key form used when baselines are
                // stored.
                return ((CtlHogaTableCell) cell).getDataFloat();
            }
        }
        return null;
    }

    // 현재가/시가/고가/저가 등 시세 수신값 추출
    private boolean getSisePriceValue(ControlData data, TRInfo tr, boolean bReal, FieldDataHolder fieldData) {
        // Returns false, leaving fieldData unchanged, when the binding is unset or does not cover
        // this transaction and block. On true, strData holds the field string from the store
        // chosen by bReal; it may be empty, and callers map empty to 0.
        if (tr == null) {
            return false;
        }
        TRInfo.TRBlockField found = tr.findIndex(data.nTranIndex, data.nBlockIndex);
        if (found != null) {
            fieldData.strData = m_oFormMgr.getDataManager()
                    .getFieldData(bReal, 0, found.m_nTRIndex, found.m_nBlockIndex, found.m_nFieldIndex);
            return true;
        }
        return false;
    }

    /**
     * Writes text into the cell at the same row of another column. Out-of-range columns or rows
     * and empty cells are skipped silently. The update passes use it to blank or fill the change
     * cell beside a quantity cell.
     */
    private void setCellData(int col, int row, String value) {
        if (col < m_vecCol.size()) {
            CtlTableColumn column = getColumn(col);
            if (column != null && row < column.getCellCount()) {
                CtlTableCell cell = (CtlTableCell) column.getCell(row);
                if (!cell.isEmpty()) {
                    ((CtlHogaTableCell) cell).setData(value);
                }
            }
        }
    }

    @Override
    public void connectDataInfo() {
        // Connects only the price bindings that were configured, with this control as the
        // receiver, then lets CtlTable connect its own bindings.
        DataManager dataMgr = m_oFormMgr.getDataManager();
        if (m_oCurprice != null)
            m_oCurprice.connectDataInfo(dataMgr, this);
        if (m_oCurpricereal != null)
            m_oCurpricereal.connectDataInfo(dataMgr, this);
        if (m_oOpenReq != null)
            m_oOpenReq.connectDataInfo(dataMgr, this);
        if (m_oOpenReal != null)
            m_oOpenReal.connectDataInfo(dataMgr, this);
        if (m_oHighReq != null)
            m_oHighReq.connectDataInfo(dataMgr, this);
        if (m_oHighReal != null)
            m_oHighReal.connectDataInfo(dataMgr, this);
        if (m_oLowReq != null)
            m_oLowReq.connectDataInfo(dataMgr, this);
        if (m_oLowReal != null)
            m_oLowReal.connectDataInfo(dataMgr, this);
        if (m_oPreprice != null)
            m_oPreprice.connectDataInfo(dataMgr, this);
        super.connectDataInfo();
    }

    @Override
    public void drawBar(Canvas canvas, CtlTableCell cell, float nLeftPos, float nTopPos, float nCurCelWidth, float nHeight) {

        // Bars use the buy or sell color and, when change columns are on, stretch over the
        // adjoining change column. Buy bars and vertical-layout sell bars keep their start and
        // widen to the right. Horizontal sell bars are right-aligned and widen to the left.
        CtlHogaTableCell hogaCell = (CtlHogaTableCell) cell;

        if (isDrawbar(hogaCell)) {
            if (hogaCell.getTrade() == 1) {
                m_oPaint.setColor(COLOR_BAR_UP);
                if (isChange()) {
                    nCurCelWidth = nCurCelWidth + m_nChangeRW;
                }
                // One is taken off the width before scaling, so a bar at the maximum quantity is
                // one unit narrower than the stretched cell width.
                drawBarRate(canvas, ALIGN_LEFT, hogaCell.getDataFloat(), m_nMaxVal, nLeftPos, nTopPos, nCurCelWidth - 1, nHeight);
            } else if (hogaCell.getTrade() == 2) {
                m_oPaint.setColor(COLOR_BAR_DOWN);
                if (isHogaVert()) {
                    if (isChange()) {
                        nCurCelWidth = nCurCelWidth + m_nChangeLW;
                    }
                    drawBarRate(canvas, ALIGN_LEFT, hogaCell.getDataFloat(), m_nMaxVal, nLeftPos, nTopPos, nCurCelWidth - 1, nHeight);
                } else {
                    if (isChange()) {
                        // Moving the start left by the same amount the width grows keeps the right
                        // edge fixed. The right-aligned bar therefore extends into the change
                        // column on its left: left - LW + width + LW still ends at left + width.
                        nLeftPos -= m_nChangeLW;
                        nCurCelWidth = nCurCelWidth + m_nChangeLW;
                    }
                    drawBarRate(canvas, ALIGN_RIGHT, hogaCell.getDataFloat(), m_nMaxVal, nLeftPos, nTopPos, nCurCelWidth - 1, nHeight);
                }
            }
        }
    }

    @Override
    public void drawData(Canvas canvas, CtlTableCell cell, float nLeftPos, float nTopPos, float cellwidth, float nHeight) {

        // When a price cell holds the current price, a focus outline is drawn first, widened by
        // m_nRateW so it also covers the rate column. m_oPaint.init is then called before the same
        // paint is reused for text.
        CtlHogaTableCell hogaCell = (CtlHogaTableCell) cell;

        if (isHoga(hogaCell) && hogaCell.isPrice()) {
            // The > 0 test stops an unset current price from matching zero-priced empty levels.
            if (m_nCurprice > 0 && m_nCurprice == hogaCell.getDataFloat()) {
                m_oRect.set(nLeftPos, nTopPos, nLeftPos + cellwidth + m_nRateW, nTopPos + nHeight);
                canvas.save();
                canvas.clipRect(m_oRect);
                m_oPaint.setColor(COLOR_BOX_FOCUS);
                m_oPaint.setStyle(Paint.Style.STROKE);
                m_oPaint.setStrokeWidth(GraphConstants.INLINE_WIDTH);
                touRect.setEmpty();
                touRect.set(nLeftPos + 2, nTopPos + 2, nLeftPos + cellwidth + m_nRateW - 2, nTopPos + nHeight - 2);
                canvas.drawRect(touRect, m_oPaint);
                canvas.restore();
                m_oPaint.init(getContext());
            }
        }

        // Clipping to the cell keeps long or unfitted text from spilling into neighbours.
        m_oRect.set(nLeftPos, nTopPos, nLeftPos + cellwidth, nTopPos + nHeight);
        canvas.save();
        canvas.clipRect(m_oRect);

        m_oPaint.setTypeface(cell.getFontType());
        m_oPaint.setUnderlineText(cell.isUnderLine());

        // Price text is colored by the sign of its rate, with zero counted as up. A price equal to
        // the previous price then overrides this with the same color, so a rate of exactly 0 shows
        // COLOR_SAME.
        if (isHoga(hogaCell) && hogaCell.isPrice()) {
            if (hogaCell.getSubDataFloat() >= 0) {
                m_oPaint.setColor(COLOR_UP);
            } else {
                m_oPaint.setColor(COLOR_DOWN);
            }
            if (m_nPreprice == hogaCell.getDataFloat()) {
                m_oPaint.setColor(COLOR_SAME);
            }
        } else if (hogaCell.isChange()) {
            // In uselpchange mode change cells use the plain text color. Otherwise their color
            // follows the sign of the value, with 0 using COLOR_SAME.
            if (isUseLPChange()) { // 하한가 전량체결 사용시
                m_oPaint.setColor(COLOR_TEXT);
            } else { // 미사용시 레이아웃이 아님으로 예외처리
                if (hogaCell.isChange()) {
                    if (hogaCell.getDataFloat() > 0) {
                        m_oPaint.setColor(COLOR_UP);
                    } else if (hogaCell.getDataFloat() < 0) {
                        m_oPaint.setColor(COLOR_DOWN);
                    } else {
                        m_oPaint.setColor(COLOR_SAME);
                    }
                }
            }
        } else {
            // Cells that are neither price nor change cells use the shared attribute coloring,
            // which takes the cell's sign flag, data, attribute, foreground color and theme mode.
            m_oPaint.setAttributeColor(cell.isPlusMinusColor(), cell.getData(), cell.getAttr(), cell.getFgColor(), m_oFormMgr.getThemeMode());
        }

        String strValue = hogaCell.getMaskedData();

        float fontSize = cell.getTextSize();
        // Auto fitting sizes the text to the cell width minus the horizontal margin, never
        // starting above the cell's configured size.
        if (cell.isAutoFontSize()) { // auto fitting text area
            fontSize = FontUtil.getFontSize(strValue, (int) (cellwidth - TEXT_MAR_H), cell.getTextSize());
        }
        m_oPaint.setTextSize(fontSize);
        m_oPaint.setTextAlign(cell.getTextHAlign());

        // The x position comes from the cell's own position 0, not nLeftPos. Centering is done by
        // hand with LEFT alignment using the measured width. Example: cell width 100 and text
        // width 40 put the text 30 in from the start.
        float startX = hogaCell.getPosition(0);
        if (hogaCell.getTextHAlign() == Paint.Align.CENTER) {
            m_oPaint.setTextAlign(Paint.Align.LEFT);
            startX = startX + (int) ((cellwidth - (int) m_oPaint.getTextWidth(strValue)) / 2);
        } else if (cell.getTextHAlign() == Paint.Align.RIGHT) {
            startX = startX + cellwidth - TEXT_MAR_H;
        } else if (cell.getTextHAlign() == Paint.Align.LEFT) {
            startX = startX + TEXT_MAR_H;
        }

        float endY = nTopPos + m_oPaint.getTextAlignPos(hogaCell.getTextVAlign(), 1, nHeight);
        int gap = (int) ((nHeight - hogaCell.getTextSize() - hogaCell.getTextSize() * 0.7f) / 5);
        if (hogaCell.getData() != null) {
            // When the rate line is shown and the vertical alignment code is 4, the price is moved
            // to the baseline getTextAlignPos gives for code 1, plus two gaps, to leave room for
            // the rate line below.
            if (hogaCell.isShowSubData() && isRate() && cell.getTextVAlign() == 4) {
                endY = nTopPos + m_oPaint.getTextAlignPos(1, 1, nHeight) + gap * 2;
            }
            canvas.drawText(strValue, startX, endY, m_oPaint);
        }
        canvas.restore();

        // 시고저 el 영역 == 현재가
        drawSiGoJeo(canvas, hogaCell, m_oRect);

        // 등락율 및 데이터 표시
        if (hogaCell.isShowSubData() && isRate()) {
            if (hogaCell.getDataFloat() != 0) {
                // 등락율 데이터 표시
                if (hogaCell.getSubData() != null && !hogaCell.getSubData().equals("")) {
                    canvas.save();
                    m_oPaint.setColor(COLOR_SUB);
                    m_oPaint.setTypeface(FontUtil.getFont());
                    // The rate line is 0.7 times the price size, right-aligned inside the margin,
                    // and placed three gaps plus one text size below the code 1 baseline. Auto
                    // fitting here starts from the full cell size, not the 0.7 size.
                    fontSize = hogaCell.getTextSize() * 0.7f;
                    if (cell.isAutoFontSize()) { // auto fitting text area
                        fontSize = FontUtil.getFontSize(hogaCell.getSubData(), (int) (cellwidth - TEXT_MAR_H), cell.getTextSize());
                    }
                    m_oPaint.setTextSize(fontSize);
                    m_oPaint.setTextAlign(Paint.Align.RIGHT);
                    startX = hogaCell.getPosition(0) + cellwidth - TEXT_MAR_H;
                    endY = nTopPos + m_oPaint.getTextAlignPos(1, 1, nHeight) +
                            ((gap * 2) + hogaCell.getTextSize() + gap);
                    canvas.drawText(hogaCell.getSubData(), startX, endY, m_oPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Puts an icon on a price cell whose price equals the open, high or low, tested in that order,
     * so a price equal to both open and high gets only the open icon (index 0). Nothing is drawn
     * unless the three stored prices and the parsed cell price are all non-zero. The icon is a
     * square with side calcHResize(18) at the cell's left edge.
     */
    public void drawSiGoJeo(Canvas canvas, CtlTableCell cell, RectF nRect) {
        CtlHogaTableCell hogaCell = (CtlHogaTableCell) cell;
        // el 영역 == 현재가
        boolean bIsHoga = isHoga(hogaCell);
        boolean bIsPrice = hogaCell.isPrice();
        if (bIsHoga && bIsPrice) {
            String strData = hogaCell.getData();
            if (!((strData == null) || (strData.isEmpty()))) {
                float curPrice = 0;
                if (0 != m_fOpenprice && 0 != m_fHighprice && 0 != m_fLowprice
                        && 0 != (curPrice = Float.parseFloat(strData))) {
                    BitmapDrawable openh = null;
                    boolean bSubData = false;
                    if (hogaCell.isShowSubData() && isRate()) {
                        bSubData = true;
                    }
                    if (curPrice == m_fOpenprice) {
                        openh = ChartDrawUtils.getOpenHighLowIcon(0);
                    } else if (curPrice == m_fHighprice) {
                        openh = ChartDrawUtils.getOpenHighLowIcon(1);
                    } else if (curPrice == m_fLowprice) {
                        openh = ChartDrawUtils.getOpenHighLowIcon(2);
                    }
                    if (openh != null) {
                        canvas.save();
                        // The left margin grows from 3 to 5 scaled units when the rate line is
                        // shown.
                        int margin_x = m_oFormMgr.calcHResize(bSubData ? 5 : 3);
                        int margin_y = m_oFormMgr.calcVResize(4);
                        int side = m_oFormMgr.calcHResize(18);
                        Rect dstRect = new Rect();
                        if (bSubData) {
                            int gap = (int) ((nRect.height() - hogaCell.getTextSize() - hogaCell.getTextSize() * 0.7f) / 5);
                            // A new Rect starts at 0, so += acts as an assignment. The icon top is
                            // set three gaps plus one text size below the cell top, which puts it
                            // beside the rate line.
                            dstRect.top += (int) nRect.top + (gap * 3) + hogaCell.getTextSize();
                        } else {
                            dstRect.top = (int) nRect.top + margin_y;
                        }
                        dstRect.left = (int) nRect.left + margin_x;
                        dstRect.right = dstRect.left + side;
                        dstRect.bottom = dstRect.top + side;

                        // The whole bitmap is the source, so the icon is scaled to fit the square
                        // destination.
                        Rect srcRect = new Rect();
                        srcRect.top = 0;
                        srcRect.left = 0;
                        srcRect.right = openh.getBitmap().getWidth();
                        srcRect.bottom = openh.getBitmap().getHeight();
                        canvas.drawBitmap(openh.getBitmap(), srcRect, dstRect, m_oPaint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    @Override
    public void drawTouched(Canvas canvas, CtlTableCell cell, float nLeftPos, float nTopPos, float cellwidth, float nHeight) {

        // A touched outline is drawn only in vertical layout or selrgn mode, and only for quantity
        // or price cells; other touched cells return without drawing. A quantity cell's outline is
        // pulled left by m_nHogaW to take in the price column. A price cell's outline grows by
        // m_nRestW. Both also grow by m_nRateW.
        CtlHogaTableCell hogaCell = (CtlHogaTableCell) cell;

        if (isHogaVert() || m_isSelRgn) {
            if (hogaCell.isTouched()) {
                if (hogaCell.isRest()) {
                    nLeftPos -= m_nHogaW;
                    cellwidth = cellwidth + m_nHogaW;
                } else if (hogaCell.isPrice()) {
                    cellwidth = cellwidth + m_nRestW;
                } else {
                    return;
                }
                canvas.save();
                m_oPaint.setColor(COLOR_BOX_CLICK);
                m_oPaint.setStyle(Paint.Style.STROKE);
                // The stroke width is scaled with the form size and is thicker than the focus
                // outline drawn in drawData.
                m_oPaint.setStrokeWidth(m_oFormMgr.calcVResize(2));
                touRect.setEmpty();
                touRect.set(nLeftPos + 1, nTopPos + 1, nLeftPos + cellwidth + m_nRateW - 1, nTopPos + nHeight - 1);
                canvas.drawRect(touRect, m_oPaint);
                canvas.restore();
                m_oPaint.init(getContext());
            }
        }
    }

    @Override
    public int getControlID() {
        // Must match the id given to the ControlDescriptor in createScriptMap.
        return 6;
    }

    @Override
    public String getControlType() {
        return "HOGATABLE";
    }

    public int getHogaType() {
        return m_nHogaType;
    }

    @Override
    public String getPropTable(String name, int row, int column) {
        // Only "uselpchange" is handled here, answered as "1" or "0". Every other table property
        // goes to CtlTable.
        if (name.equals("uselpchange")) {
            return isUseLPChange() ? "1" : "0";

        } else {
            return super.getPropTable(name, row, column);
        }
    }

    @Override
    public CtlTableCell newTableCell() {
        // initWithXMLAttribute casts every cell from this factory to CtlHogaTableCell.
        return new CtlHogaTableCell(m_oFormMgr);
    }

    @Override
    public void setCellProperty(CtlTableCell cell, TBXML xml, TBXML.TBXMLAttribute attrib) {
        // Base attributes are applied first and then checked against the hoga names. hogaindex and
        // trade are read as integers and the rest as booleans through TBXML. At most one hoga
        // setter runs for each attribute.
        CtlHogaTableCell hogaCell = (CtlHogaTableCell) cell;
        super.setCellProperty(hogaCell, xml, attrib);
        if (xml.isAttributeName(attrib, "hogaindex")) {
            hogaCell.setHogaIndex(xml.attributeIntValue(attrib));
        } else if (xml.isAttributeName(attrib, "trade")) {
            hogaCell.setTrade(xml.attributeIntValue(attrib));
        } else if (xml.isAttributeName(attrib, "price")) {
            hogaCell.setPrice(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "rest")) {
            hogaCell.setRest(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "trd")) {
            hogaCell.setTrd(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "total")) {
            hogaCell.setTotal(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "overtime")) {
            hogaCell.setOverTime(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "curprice")) {
            hogaCell.setCurPrice(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "preprice")) {
            hogaCell.setPrePrice(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "totalgap")) {
            hogaCell.setTotalGap(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "totalchange")) {
            hogaCell.setTotalChange(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "change")) {
            hogaCell.setChange(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "rate")) {
            hogaCell.setRate(xml.attributeBoolValue(attrib));
        } else if (xml.isAttributeName(attrib, "vol")) {
            hogaCell.setVol(xml.attributeBoolValue(attrib));
        }
    }

    /**
     * This and the other flag setters count only the exact string "1" as true. Any other text
     * clears the flag, and a null value throws.
     */
    public void setChange(String value) {
        m_isChange = value.equals("1");
    }

    /**
     * This and the other binding setters ignore null and keep the existing binding. A new binding
     * is used only after connectDataInfo connects it.
     */
    public void setCurprice(String strTRData) {
        if (strTRData != null) {
            m_oCurprice = new TRInfo(strTRData, false);
        }
    }

    public void setCurpricereal(String strTRData) {
        if (strTRData != null) {
            m_oCurpricereal = new TRInfo(strTRData, true);
        }
    }

    public void setFive(String value) {
        m_isFive = value.equals("1");
    }


    public void setHighReal(String strTRData) {
        if (strTRData != null) {
            m_oHighReal = new TRInfo(strTRData, true);
        }
    }

    public void setHighReq(String strTRData) {
        if (strTRData != null) {
            m_oHighReq = new TRInfo(strTRData, false);
        }
    }

    public void setHogaType(String value) {
        // Non-numeric text throws NumberFormatException.
        m_nHogaType = Integer.parseInt(value);
    }

    public void setHogaVert(String value) {
        m_isHogaVert = value.equals("1");
    }

    public void setLowReal(String strTRData) {
        if (strTRData != null) {
            m_oLowReal = new TRInfo(strTRData, true);
        }
    }

    public void setLowReq(String strTRData) {
        if (strTRData != null) {
            m_oLowReq = new TRInfo(strTRData, false);
        }
    }

    public void setOpenReal(String strTRData) {
        if (strTRData != null) {
            m_oOpenReal = new TRInfo(strTRData, true);
        }
    }

    public void setOpenReq(String strTRData) {
        if (strTRData != null) {
            m_oOpenReq = new TRInfo(strTRData, false);
        }
    }

    public void setPreprice(String strTRData) {
        if (strTRData != null) {
            m_oPreprice = new TRInfo(strTRData, false);
        }

    }

    @Override
    public void setPropTable(String name, int col, int row, String value) {
        // Counterpart of getPropTable. Only "uselpchange" is stored here, and everything else goes
        // to CtlTable.
        if (name.equals("uselpchange")) {
            setUseLPChange(value);
        } else {
            super.setPropTable(name, col, row, value);
        }
    }

    @Override
    public void setProperty(String propertyName, String propertyVal) {
        // A null name is ignored. The value is trimmed before dispatch, so a null value would
        // throw. A rate change repaints at once because drawData reads the rate flag on every
        // draw.
        if (propertyName != null) {
            propertyVal = propertyVal.trim();
            setPropMethod(propertyName, propertyVal);

            if (propertyName.equalsIgnoreCase("rate")) {
                this.invalidate();
            }
        }
    }

    public void setRate(String value) {
        m_isRate = value.equals("1");
    }

    public void setRestBar(String value) {
        m_isRestBar = value.equals("1");
    }

    public void setUseLPChange(String value) {
        m_isUseLPChange = value.equals("1");
    }

    public void setVol(String value) {
        m_isVol = value.equals("1");
    }

    public void setselrgn(String value) {
        m_isSelRgn = value.equals("1");
    }

    @Override
    public boolean updateInputData(ControlData data) {
        // Moves data toward the store: every non-empty cell whose export binding covers this
        // transaction and block writes its current text into the request store. Returns true when
        // at least one field was written.
        boolean bChanged = false;

        int colCount = getColumnCount();
        for (int nCol = 0; nCol < colCount; ++nCol) {
            CtlTableColumn column = getColumn(nCol);
            if (column == null) continue;

            int rowCount = column.getCellCount();
            for (int nRow = 0; nRow < rowCount; ++nRow) {
                CtlTableCell cell = (CtlTableCell) column.getCell(nRow);
                if (cell.isEmpty()) continue;

                CtlHogaTableCell hogaCell = (CtlHogaTableCell) (cell);
                TRInfo tr = hogaCell.getTRInfoExport();
                if (null == tr)
                    continue;
                TRInfo.TRBlockField found = tr.findIndex(data.nTranIndex, data.nBlockIndex);
                if (null != found) {
                    DataManager dataMgr = m_oFormMgr.getDataManager();
                    dataMgr.setFieldData(false, 0, found.m_nTRIndex,
                            found.m_nBlockIndex, found.m_nFieldIndex, hogaCell.getData());
                    bChanged = true;
                }
            }
        }
        return bChanged;
    }

    @Override
    public boolean updateOutputData(ControlData data) {
        // Handles a request response. It first reads the request price bindings, then loads each
        // cell's import field, collects positive quantities and reruns calRate. Unless the data is
        // a clear or an error, it then stores quantities as baselines and blanks change cells or
        // refills rate cells, and finally recomputes m_nMaxVal.
        DataManager dataMgr = m_oFormMgr.getDataManager();

        boolean bChanged = false;
        if (getSisePriceValue(data, m_oCurprice, false, m_tempFieldData)) {
            m_nCurprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            // A current-price field resets open, high and low to 0. Their reads come after this,
            // so a response that also carries them sets the icons again, and one that does not
            // hides them.
            m_fOpenprice = m_fHighprice = m_fLowprice = 0;
            bChanged = true;
        }
        if (getSisePriceValue(data, m_oOpenReq, false, m_tempFieldData)) {
            m_fOpenprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            bChanged = true;
        }
        if (getSisePriceValue(data, m_oHighReq, false, m_tempFieldData)) {
            m_fHighprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            bChanged = true;
        }
        if (getSisePriceValue(data, m_oLowReq, false, m_tempFieldData)) {
            m_fLowprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            bChanged = true;
        }
        // The previous price is read before the cell loop, so calRate in this same call already
        // uses the new value.
        if (getSisePriceValue(data, m_oPreprice, false, m_tempFieldData)) {
            m_nPreprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            bChanged = true;
        }

        ArrayList<Float> restQty = new ArrayList<>(); // 잔량

        int colCount = getColumnCount();

        // The rate maps are emptied before calRate refills them, so hoga indexes missing from this
        // response lose their old rate text.
        m_mapBuyRate.clear();
        m_mapsellRate.clear();

        for (int nCol = 0; nCol < colCount; ++nCol) {
            CtlTableColumn column = getColumn(nCol);
            if (column == null) continue;

            int rowCount = column.getCellCount();
            for (int nRow = 0; nRow < rowCount; ++nRow) {
                CtlHogaTableCell cell = (CtlHogaTableCell) column.getCell(nRow);
                if (cell == null || cell.isEmpty()) continue;

                cell.setScriptColor(false);
                // Change cells tied to total or overtime quantities are blanked before reloading,
                // so stale change values are not shown.
                if (cell.isChange() && (cell.isTotal() || cell.isOverTime())) { // 전량 매수/매도 수신데이터 초기화
                    cell.setData("");
                }

                TRInfo tr = cell.getTRInfoImport();
                if (tr != null) {
                    TRInfo.TRBlockField found = tr.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (found != null) {
                        // A clear blanks the cell's field data and does not count as a change. The
                        // cell still goes through calRate below.
                        if (data.bClear) {
                            cell.getFieldData().strData = "";
                            cell.getFieldData().bAttrValue = 0;
                        } else {
                            if (!dataMgr.getFieldData(false, 0, found.m_nTRIndex, found.m_nBlockIndex, found.m_nFieldIndex, cell.getFieldData())) {
                                // A failed read skips the rest of the loop for this cell,
                                // including calRate.
                                continue;
                            }
                            cell.setDataFloat(cell.getFieldData().strData); // float 처리
                            // 잔량 Max Value
                            if (cell.isRest() && !cell.isTotal() && !cell.isOverTime()) {
                                if (cell.getDataFloat() > 0) {
                                    restQty.add((Float) cell.getDataFloat());
                                }
                            }
                            bChanged = true;
                        }
                    }
                }

                calRate(cell);

            }

        }

        // Baselines are emptied before the next pass rebuilds them, so levels missing from this
        // response have no baseline for the next tick.
        m_mapSellRest.clear();
        m_mapBuyRest.clear();
        m_mapRateData.clear();

        // A clear or error repaints and returns true at once, leaving the baseline maps empty and
        // m_nMaxVal unchanged.
        if (data.bClear || data.bError) {
            this.invalidate();
            return true;
        }

        // 전량매수/ 전량 매도 적용
        // 하한가 전량 체결 사용시 각각 하단 미사용
        // 전량체결시 잔량데이터 초기화
        int priceColumn = -1;
        // Finds the price column by testing row 1 of every column. The last match wins, and -1
        // means no match, in which case the quantity pass falls back to the column next to the
        // quantity cell.
        for (int column = 0; column < colCount; column++) {
            CtlHogaTableCell cell = (CtlHogaTableCell) getColumn(column).getCell(1);
            if (cell.isPrice()) {
                priceColumn = column;
            }
        }

        for (int nCol = 0; nCol < colCount; ++nCol) {
            CtlTableColumn column = getColumn(nCol);
            if (column == null) continue;

            int rowCount = column.getCellCount();
            for (int nRow = 0; nRow < rowCount; ++nRow) {
                CtlHogaTableCell cell = (CtlHogaTableCell) column.getCell(nRow);
                if (cell == null || cell.isEmpty()) continue;

                cell.setScriptColor(false);
                // In change mode and outside uselpchange mode, each quantity or total cell on a
                // side stores its value as a baseline under its key, and the change cell beside it
                // is blanked. For buy cells and vertical-layout sell cells that is the column to
                // the right; for horizontal sell cells it is the column to the left.
                if (!m_isUseLPChange && isChangeable(cell)) {
                    if (isChange()) { // 전량체결 사용
                        if (cell.getTrade() == 1) { // BUY_TRADE
                            if (nCol + 1 < m_vecCol.size() && nCol - 1 < m_vecCol.size()) {
                                if (cell.isTotal()) { // 전량매수 수신데이터

                                    m_mapBuyRest.put("buy_total", cell.getDataFloat());// 전량매수 수신데이터 저장

                                } else if (cell.isOverTime()) { //시간가매수 수신데이터
                                    m_mapBuyRest.put("buy_overtime", cell.getDataFloat());// 시간외매수 수신데이터 저장
                                } else {
                                    //위에서 조건체크를 했듯이 터치할 잔량호가인 경우이다.
                                    //잔량호가인 경우 대응하는 가격을 체크한다.
                                    if (priceColumn == -1)
                                        priceColumn = nCol - 1;
                                    // The price is looked up on the row given by the cell's
                                    // getMergy(1), and only a positive price creates a baseline.
                                    Float price = getHogaDataFloat(priceColumn, cell.getMergy(1));
                                    if (price > 0) {
                                        m_mapBuyRest.put(String.valueOf(price), cell.getDataFloat());// 잔량호가의 기존값을 저장
                                    }

                                }
                            }
                            setCellData(nCol + 1, nRow, ""); //전량
                        } else if (cell.getTrade() == 2) { // QUANTITY & SELL_TRADE
                            if (isHogaVert()) { // 상하형만 적용
                                if (nCol + 1 < m_vecCol.size() && nCol - 1 < m_vecCol.size()) {
                                    if (cell.isTotal()) { // 전량매수 수신데이터

                                        m_mapSellRest.put("sell_total", cell.getDataFloat()); // 전량매수 수신데이터
                                        // 저장
                                    } else if (cell.isOverTime()) { // 시간가매수 수신데이터
                                        m_mapSellRest.put("sell_overtime", cell.getDataFloat()); // 시간외매수 수신데이터
                                        // 저장
                                    } else {
                                        //위에서 조건체크를 했듯이 터치할 잔량호가인 경우이다.
                                        //잔량호가인 경우 대응하는 가격을 체크한다.
                                        if (priceColumn == -1)
                                            priceColumn = nCol - 1;
                                        Float price = getHogaDataFloat(priceColumn, cell.getMergy(1));
                                        if (price > 0) {
                                            m_mapSellRest.put(String.valueOf(price), cell.getDataFloat());// 잔량호가의 기존값을 저장
                                        }
                                    }

                                }

                                setCellData(nCol + 1, nRow, ""); // 전량
                            } else {
                                // Horizontal sell cells need nCol > 0 because their change cell is
                                // the column to their left.
                                if (nCol > 0) {
                                    if (nCol + 1 < m_vecCol.size()) {
                                        if (cell.isTotal()) { // 전량매수 수신데이터
                                            m_mapSellRest.put("sell_total", cell.getDataFloat()); // 전량매수 수신데이터
                                            // 저장
                                        } else if (cell.isOverTime()) { // 시간가매수 수신데이터
                                            m_mapSellRest.put("sell_overtime", cell.getDataFloat()); // 시간외매수 수신데이터
                                            // 저장
                                        } else {
                                            //위에서 조건체크를 했듯이 터치할 잔량호가인 경우이다.
                                            //잔량호가인 경우 대응하는 가격을 체크한다.
                                            if (priceColumn == -1)
                                                priceColumn = nCol + 1;
                                            Float price = getHogaDataFloat(priceColumn, cell.getMergy(1));
                                            if (price > 0) {
                                                m_mapSellRest.put(String.valueOf(price), cell.getDataFloat());// 잔량호가의 기존값을 저장
                                            }
                                        }
                                    }
                                    setCellData(nCol - 1, nRow, ""); // 전량
                                }
                            }
                        }
                    }
                } else { // 등락율 clear
                    // Rate cells take the text calRate stored for their hoga index on their side.
                    // An index with no entry shows blank.
                    if (cell.isRate()) {
                        String getData = "";
                        if (cell.getTrade() == 1) { // BUY_TRADE
                            getData = m_mapBuyRate.get(cell.getHogaIndex());
                        } else if (cell.getTrade() == 2) { // QUANTITY & SELL_TRADE
                            getData = m_mapsellRate.get(cell.getHogaIndex());
                        }

                        if (getData == null) {
                            getData = "";
                        }
                        cell.setData(getData);
                    }
                }
            }

        }

        int quantitysize = restQty.size();

        // Example: collected quantities 300, 1200 and 800 make m_nMaxVal 1200. With nothing
        // collected it keeps its previous value and is not reset to 0.
        if (quantitysize > 0)
            m_nMaxVal = 0;

        for (int p = 0; p < quantitysize; p++) {
            if (restQty.get(p) > m_nMaxVal) { // Max value
                m_nMaxVal = restQty.get(p);
            }
        }

        // Repaints only when some price or cell field was actually read.
        if (bChanged) {
            this.invalidate();
        }
        return bChanged;
    }

    @Override
    public void updateRealData(ControlData data) {
        // Handles a streaming tick. A tick carrying current, open, high or low just repaints and
        // returns unless the hoga type is 3. Otherwise cells load their real-time fields,
        // quantities feed m_nMaxVal, and calRate reruns using the last requested previous price.
        // Each change cell then shows the new quantity minus the baseline stored under the same
        // key, and the new quantities become the next baselines.
        DataManager dataMgr = m_oFormMgr.getDataManager();
        boolean isSisepriceUpDate = false;
        if (getSisePriceValue(data, m_oCurpricereal, true, m_tempFieldData)) {// 현재가
            // 수신
            m_nCurprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            isSisepriceUpDate = true;
        }
        if (getSisePriceValue(data, m_oOpenReal, true, m_tempFieldData)) {// 시가 수신
            m_fOpenprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            isSisepriceUpDate = true;
        }
        if (getSisePriceValue(data, m_oHighReal, true, m_tempFieldData)) {// 고가 수신
            m_fHighprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            isSisepriceUpDate = true;
        }
        if (getSisePriceValue(data, m_oLowReal, true, m_tempFieldData)) {// 저가 수신
            m_fLowprice = m_tempFieldData.strData.isEmpty() ? 0 : Float.valueOf(m_tempFieldData.strData);
            isSisepriceUpDate = true;
        }

        if (isSisepriceUpDate) {
            if (m_nHogaType == 3) { // 호가타입 3: 아래 로직 실행후 invalidate() 호출
            } else {
                this.invalidate();
                return;
            }
        }

        int colCount = getColumnCount();
        // The maximum is recomputed below from every quantity cell. As in updateOutputData, the
        // previous maximum is kept when no positive quantity is present.
        ArrayList<Float> restQty = new ArrayList<>(); // 잔량
        m_mapBuyRate.clear();
        m_mapsellRate.clear();
        m_mapRateData.clear();
        for (int nCol = 0; nCol < colCount; ++nCol) {
            CtlTableColumn column = getColumn(nCol);

            int rowCount = column.getCellCount();
            for (int nRow = 0; nRow < rowCount; ++nRow) {
                CtlHogaTableCell cell = (CtlHogaTableCell) column.getCell(nRow);
                if (cell.isEmpty())
                    continue;
                // Change cells beside quantity cells are blanked before the new values load. The
                // third pass refills them with differences.
                if (!m_isUseLPChange && isChangeable(cell) && isChange()) {
                    if (cell.getTrade() == 1) { // BUY_TRADE
                        if (nCol + 1 < m_vecCol.size()) {
                            setCellData(nCol + 1, nRow, "");
                        }

                    } else if (cell.getTrade() == 2) { // QUANTITY & SELL_TRADE

                        if (isHogaVert()) { // 상하형만 적용
                            if (nCol + 1 < m_vecCol.size()) {
                                setCellData(nCol + 1, nRow, ""); // 전량
                            }
                        } else {
                            if (nCol > 0) {
                                setCellData(nCol - 1, nRow, ""); // 전량
                            }
                        }
                    }
                }

                cell.setScriptColor(false); // script 컬러 비활성화

                TRInfo tr = cell.getTRInfoRealImport();
                if (tr != null) {
                    TRInfo.TRBlockField found = tr.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (found != null) {
                        if (!dataMgr.getFieldData(true, 0, found.m_nTRIndex, found.m_nBlockIndex, found.m_nFieldIndex, m_tempFieldData))
                            continue;

                        // The real-time value comes through the shared holder instead of the
                        // cell's own field data, so both the float and the text are copied into
                        // the cell here.
                        cell.setDataFloat(m_tempFieldData.strData); // float 처리
                        cell.setData(m_tempFieldData.strData);
                    }
                }

                // 잔량 Max Value
                if (cell.isRest() && !cell.isTotal() && !cell.isOverTime()) {
                    if (cell.getDataFloat() > 0) {
                        restQty.add((Float) cell.getDataFloat());
                    }
                }

                calRate(cell);

            }

        }

        int rowCount;
        ArrayList<String> resValBuy = new ArrayList<>();
        ArrayList<Float> buyrest = new ArrayList<>();
        ArrayList<String> resValSell = new ArrayList<>();
        ArrayList<Float> bsellrest = new ArrayList<>();

        // 순서 충요!!!(전량적용/ 잔량 )
        int column;
        CtlHogaTableCell cell;
        CtlTableColumn item;
        int priceColumn = -1;
        for (column = 0; column < colCount; column++) {
            cell = (CtlHogaTableCell) getColumn(column).getCell(1);
            if (cell.isPrice()) {
                priceColumn = column;
            }
        }

        // 전량매수/ 전량 매도 적용
        for (column = 0; column < colCount; column++) {
            item = getColumn(column);
            rowCount = item.getCellCount();
            for (int row = 0; row < rowCount; row++) {
                cell = (CtlHogaTableCell) item.getCell(row);
                if (!cell.isEmpty()) {
                    // In uselpchange mode every cell is skipped in this pass, so rate cells are
                    // not refilled here either.
                    if (m_isUseLPChange) // 하한가 전량 체결 사용시 각각 하단 미사용
                        continue;
                    if (isChange() && isChangeable(cell)) { // 전량체결 사용
                        if (cell.getTrade() == 1) { // BUY_TRADE
                            if (column + 1 < m_vecCol.size() && column - 1 < m_vecCol.size()) {
                                Float nowValue;
                                String b_id;
                                ///////기존 카드 값 추출 가능하면 일치하는 카드값 빼고 모두 clear
                                if (cell.isTotal()) { // 전량매수 수신데이터
                                    b_id = "buy_total";

                                } else if (cell.isOverTime()) { //시간가 수신 데이터
                                    b_id = "buy_overtime";

                                } else {
                                    Float getValue;
                                    if (priceColumn == -1)
                                        priceColumn = column - 1;
                                    // A price of 0 skips the cell, so no baseline or change value
                                    // is written for it.
                                    getValue = getHogaDataFloat(priceColumn, cell.getMergy(1));
                                    if (getValue == 0)
                                        continue;
                                    b_id = String.valueOf(getValue);
                                }
                                // Example: baseline 500 under "10150.0" and new quantity 650 write
                                // "150.0" into the change cell, and equal values blank it. With no
                                // baseline the whole new quantity is shown.
                                Float beforeValue = m_mapBuyRest.get(b_id);

                                if (beforeValue != null) {
                                    nowValue = cell.getDataFloat() - beforeValue;
                                } else {
                                    nowValue = cell.getDataFloat();
                                }
                                if (nowValue.floatValue() != 0) {
                                    setCellData(column + 1, row, String.valueOf(nowValue)); // 전량체결
                                } else {
                                    setCellData(column + 1, row, "");
                                }

                                // New baselines are only collected here and written into the map
                                // after the loop, so every cell in this pass is compared with the
                                // previous tick's values.
                                resValBuy.add(b_id);
                                buyrest.add(cell.getDataFloat());
                            }

                        } else if (cell.getTrade() == 2) { // SELL_TRADE

                            if (isHogaVert()) { // 상하형만 적용
                                if (column > 0) {
                                    if (column + 1 < m_vecCol.size()) {
                                        Float nowValue;
                                        String b_id;
                                        if (cell.isTotal()) {
                                            b_id = "sell_total";
                                        } else if (cell.isOverTime()) {
                                            b_id = "sell_overtime";
                                        } else {
                                            Float getValue;
                                            if (priceColumn == -1)
                                                priceColumn = column - 1;
                                            getValue = getHogaDataFloat(priceColumn, cell.getMergy(1));
                                            if (getValue == 0)
                                                continue;
                                            b_id = String.valueOf(getValue);
                                        }

                                        Float beforeValue = m_mapSellRest.get(b_id);

                                        if (beforeValue != null) {
                                            nowValue = cell.getDataFloat() - beforeValue;
                                        } else {
                                            nowValue = cell.getDataFloat();
                                        }
                                        if (nowValue != 0) {
                                            setCellData(column + 1, row, String.valueOf(nowValue)); // 전량매도
                                        } else {
                                            setCellData(column + 1, row, "");
                                        }
                                        resValSell.add(b_id);
                                        bsellrest.add(cell.getDataFloat());
                                    }
                                }
                            } else {
                                if (column > 0) {
                                    if (column + 1 < m_vecCol.size()) {
                                        Float nowValue;
                                        String b_id;
                                        if (cell.isTotal()) {
                                            b_id = "sell_total";
                                        } else if (cell.isOverTime()) {
                                            b_id = "sell_overtime";
                                        } else {
                                            Float getValue;
                                            if (priceColumn == -1)
                                                priceColumn = column + 1;
                                            getValue = getHogaDataFloat(priceColumn, cell.getMergy(1));
                                            if (getValue == 0)
                                                continue;
                                            b_id = String.valueOf(getValue);
                                        }

                                        Float beforeValue = m_mapSellRest.get(b_id);
                                        if (beforeValue != null) {
                                            nowValue = cell.getDataFloat() - beforeValue;
                                        } else {
                                            nowValue = cell.getDataFloat();
                                        }
                                        if (nowValue != 0) {
                                            setCellData(column - 1, row, String.valueOf(nowValue)); // 전량매도
                                        } else {
                                            setCellData(column - 1, row, "");
                                        }
                                        resValSell.add(b_id);
                                        bsellrest.add(cell.getDataFloat());
                                    }

                                }
                            }
                        }
                    } else { // 등락율 clear

                        if (cell.isRate()) {
                            String getData = "";
                            if (cell.getTrade() == 1) { // BUY_TRADE
                                getData = m_mapBuyRate.get(cell.getHogaIndex());
                            } else if (cell.getTrade() == 2) { // QUANTITY & SELL_TRADE
                                getData = m_mapsellRate.get(cell.getHogaIndex());
                            }
                            if (getData == null) {
                                getData = "";
                            }
                            cell.setData(getData);
                        }

                    }
                }
            }
        }

        // 전량 매수, 매도 이전데이터 초기화
        m_mapBuyRest.clear();
        m_mapSellRest.clear();
        m_mapRateData.clear();

        // 전량체결전의 원래 매수 값 저장
        int size = resValBuy.size();
        // The maps now hold only the keys collected in this pass. If two cells share a key, the
        // one later in column and row order wins.
        for (int n = 0; n < size; n++) {
            Float name = buyrest.get(n);
            String b_id = resValBuy.get(n);
            m_mapBuyRest.put(b_id, name);
        }

        // 전량 체결전의 원래 매도 값 저장
        size = resValSell.size();
        for (int n = 0; n < size; n++) {
            Float name = bsellrest.get(n);
            String b_id = resValSell.get(n);
            m_mapSellRest.put(b_id, name);
        }

        int nMaxValSize = restQty.size();
        // Same maximum rule as updateOutputData: the old maximum stays when no positive quantity
        // was collected.
        if (nMaxValSize > 0)
            m_nMaxVal = 0;
        for (int i = 0; i < nMaxValSize; i++) {
            if (restQty.get(i) > m_nMaxVal) {
                m_nMaxVal = restQty.get(i);
            }
        }
        this.invalidate();
    }

    @Override
    public void setCellProperty(CtlTableCell cell, String propertyName, String propertyVal) {
        // Script-side counterpart of the XML overload. Names match ignoring case and booleans are
        // true only for "1". An empty value is still passed to CtlTable but ignored here.
        // hogaindex and trade throw NumberFormatException on non-numeric text.
        CtlHogaTableCell hogaCell = (CtlHogaTableCell) (cell);
        if (propertyName != null) {
            propertyVal = propertyVal.trim();
            super.setCellProperty(hogaCell, propertyName, propertyVal);
            if (propertyVal.equals("") == false) {
                if (propertyName.equalsIgnoreCase("hogaindex")) {
                    hogaCell.setHogaIndex(Integer.parseInt(propertyVal));
                } else if (propertyName.equalsIgnoreCase("trade")) {
                    hogaCell.setTrade(Integer.parseInt(propertyVal));
                } else if (propertyName.equalsIgnoreCase("price")) {
                    hogaCell.setPrice(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("rest")) {
                    hogaCell.setRest(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("trd")) {
                    hogaCell.setTrd(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("total")) {
                    hogaCell.setTotal(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("overtime")) {
                    hogaCell.setOverTime(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("curprice")) {
                    hogaCell.setCurPrice(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("preprice")) {
                    hogaCell.setPrePrice(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("totalgap")) {
                    hogaCell.setTotalGap(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("totalchange")) {
                    hogaCell.setTotalChange(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("change")) {
                    hogaCell.setChange(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("rate")) {
                    hogaCell.setRate(propertyVal.equals("1"));
                } else if (propertyName.equalsIgnoreCase("vol")) {
                    hogaCell.setVol(propertyVal.equals("1"));
                }
            }
        }
    }

    public TRInfo getTRInfoCurprice() {
        return m_oCurprice;
    }

    public TRInfo getTRInfoCurpricereal() {
        return m_oCurpricereal;
    }

    public TRInfo getTRInfoPreprice() {
        return m_oPreprice;
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement XMLElement) {
        // Root attributes are applied first through setPropMethod, so flags and row and column
        // counts are set before the children. COL_INFO and ROW_INFO attributes configure columns
        // and rows. Each child of HCELL_INFO becomes a new cell whose flags also fill the layout
        // widths before addCell. Always returns TRUE.
        TBXML.TBXMLAttribute attribute = XMLElement.firstAttribute;

        while (attribute != null) {
            setPropMethod(xml.attributeName(attribute), xml.attributeValue(attribute));
            attribute = attribute.next;
        }

        TBXML.TBXMLElement childNode = XMLElement.firstChild;
        while (childNode != null) {

            if (xml.isElementName(childNode, "COL_INFO")) {
                attribute = childNode.firstAttribute;
                while (attribute != null) {
                    setColumnProperty(xml, attribute);
                    attribute = attribute.next;
                }

            } else if (xml.isElementName(childNode, "ROW_INFO")) {
                attribute = childNode.firstAttribute;
                while (attribute != null) {
                    setRowProperty(xml, attribute);
                    attribute = attribute.next;
                }

            } else if (xml.isElementName(childNode, "HCELL_INFO")) {
                TBXML.TBXMLElement childcell = childNode.firstChild;
                while (childcell != null) {
                    CtlHogaTableCell cell = (CtlHogaTableCell) newTableCell();
                    attribute = childcell.firstAttribute;
                    while (attribute != null) {
                        setCellProperty(cell, xml, attribute);
                        attribute = attribute.next;
                    }

                    // Each matching cell overwrites the width, so the last sell change cell, buy
                    // change cell, price cell, rate cell and buy quantity cell in document order
                    // decide the five widths.
                    if (cell.isChange() && cell.getTrade() == 2)
                        m_nChangeLW = cell.getPosition(2);

                    if (cell.isChange() && cell.getTrade() == 1)
                        m_nChangeRW = cell.getPosition(2);

                    if (cell.isPrice())
                        m_nHogaW = cell.getPosition(2);

                    if (cell.isRate())
                        m_nRateW = cell.getPosition(2);

                    if (cell.isRest() && cell.getTrade() == 1)
                        m_nRestW = cell.getPosition(2);

                    // Fonts are set up only after all attributes have been applied, then the
                    // finished cell is added.
                    cell.initFontType();
                    addCell(cell);
                    childcell = childcell.nextSibling;
                }
            }

            childNode = childNode.nextSibling;
        }
        return Boolean.TRUE;
    }

    public boolean isChange() {
        return m_isChange;
    }

    /**
     * True for quantity or total cells on side 1 or 2 that are not change cells. Every quantity or
     * total cell it inspects is marked real-show, even one that then returns false for having no
     * side.
     */
    public boolean isChangeable(CtlHogaTableCell cell) {

        if (cell.isChange()) {
            return false;
        } else if (cell.isRest() || cell.isTotal()) {
            cell.setRealShow(true);// update 처리시 subData 초기상태 적용안함
            if (cell.getTrade() == 1 || cell.getTrade() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for quantity cells on side 1 or 2 that are not total or overtime, and only while the
     * restbar flag is on (its default).
     */
    public boolean isDrawbar(CtlHogaTableCell cell) {
        // 잔량사용시
        return (isRestBar() && cell.isRest() && !cell.isTotal() && !cell.isOverTime()) && (cell.getTrade() == 1 || cell.getTrade() == 2);
    }

    public boolean isFive() {
        return m_isFive;
    }

    /**
     * True for cells on side 1 or 2 that are neither change, total nor quantity cells, which lets
     * price and rate cells through. Every non-change, non-total, non-quantity cell checked is
     * marked real-show as a side effect.
     */
    public boolean isHoga(CtlHogaTableCell cell) {
        if (cell.isChange()) { // 전량체결은 아닌경우
            return false;
        } else if (cell.isTotal() || cell.isRest()) { // 전량매수/ 매도 이거나 잔량인 경우
            return false;
        } else {
            cell.setRealShow(true); // update 처리시 subData 초기상태 적용안함.
            if (cell.getTrade() == 1 || cell.getTrade() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHogaTable() {
        return (true);
    }

    public boolean isHogaVert() {
        return m_isHogaVert;
    }

    public boolean isRate() {
        return m_isRate;
    }

    public boolean isRestBar() {
        return m_isRestBar;
    }

    public boolean isUseLPChange() {
        return m_isUseLPChange;
    }

    public boolean isVol() {
        return m_isVol;
    }

}
