/*
 * Builds one column of a grid row as a fixed-position container. For each cell in the column's
 * header, it creates a child control from the grid's child control map, configures it from the
 * grid's XML, and records where it sits. When drawn, it paints each cell's background, sort icon,
 * edge lines and highlight stroke under the children. Listeners on every child pass touches,
 * clicks and long clicks to the owning CtlGrid through the parent row. setRowIndex binds the data
 * row used for colours, and destroy drops the shared references.
 */
package com.cyvera.corelib.control.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.control.CtlGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class GridLayoutColumn extends FixedLayout {
    GridLayoutRow m_oParent;
    GridDataManager m_oDataMgr;

    GridHeader m_oHeader;

    /**
     * Maps a cell name to its child index. The value is the child count taken just before addView,
     * so it is the position the child gets when appended.
     */
    HashMap<String, Integer> m_arrCellId;
    /**
     * Column position given to the constructor; it is also passed to onSorting.
     */
    int m_nColIndex = -1;

    /**
     * Reused for every cell on each draw, so after drawing it holds the last cell's bounds.
     */
    RectF m_oRect = new RectF();

    GridColumn m_oColumn;
    StyledTextPaint m_oPaint;
    StyledTextPaint m_oPaintHigh;

    /**
     * Block colour set by setBlockColor; it only wins when the data cell has neither a diff colour
     * nor its own background colour.
     */
    boolean m_isBlockColor = false;
    /**
     * Stays -1 until setRowIndex; the listeners act only when it is 0 or more.
     */
    int m_nIndex = -1; // list row position
    int m_nBlockColor;
    /**
     * Data row bound by setRowIndex; it stays null until a non -1 index is given.
     */
    GridDataRow m_oData;
    /**
     * Background for cells of freeze rows when no higher-priority colour applies; read once in the
     * constructor.
     */
    private int FREEZE_BGCOLOR;

    public GridLayoutColumn(Context context, GridColumn column, GridLayoutRow row, int col) {
        super(context);

        m_nColIndex = col;
        this.m_oParent = row;
        m_oColumn = column;
        m_oPaint = new StyledTextPaint(context);
        m_oPaintHigh = new StyledTextPaint(context);
        // Parent fields are set before this because the data manager, header and freeze colour are
        // all reached through the row and its grid.
        m_oDataMgr = m_oParent.m_oParent.getDataMgr();
        // The header is chosen by the parent row's type, so body and other row types get different
        // cell sets.
        m_oHeader = m_oColumn.getHeader(m_oParent.m_nType);
        m_arrCellId = new HashMap<>();
        this.FREEZE_BGCOLOR = m_oParent.m_oParent.m_oFormMgr.getColor(29);
        // Setting any background, even a transparent one, lets the view group run onDraw, which
        // paints the cells.
        setBackgroundColor(Color.TRANSPARENT);
        // Runs last because createCell needs m_oHeader, m_oParent and the grid already in place.
        createCells();
    }

    /**
     * Returns null when the cell name is not in the child control map or no matching XML element
     * is found; a control created in that second case is dropped. Only the root's direct children
     * are scanned, and the first element whose tag equals the control type and whose first
     * attribute is name equal to the cell name initializes the control.
     */
    public static ConnectionControl createCellControl(CtlGrid parent, GridCell cell) {
        ConnectionControl ctrlInfo = null;
        ConnectionControl ctrl = null;
        ControlManager ctrlMgrChild = parent.m_oCtrlMgrChild;
        if (ctrlMgrChild.getControlMap().containsKey(cell.getName())) {
            ctrlInfo = ctrlMgrChild.getControlMap().get(cell.getName());
            ctrl = ctrlMgrChild.createICtlBase(ctrlInfo.getControlType());
            boolean isExist = false;
            TBXML.TBXMLElement e = parent.m_oXML.rootXMLElement().firstChild;
            while (e != null) {
                String tagName = parent.m_oXML.elementName(e);
                if (ctrlMgrChild.getControlMap().get(cell.getName()).getControlType().equals(tagName)) {
                    // only the first attribute is checked for the control name
                    TBXML.TBXMLAttribute a = e.firstAttribute;

                    if (a != null) {
                        String key = parent.m_oXML.attributeName(a);
                        String value = parent.m_oXML.attributeValue(a);

                        if (key.equals("name")) {
                            if (value.equals(cell.getName())) {
                                ctrl.initWithXMLAttribute(parent.m_oXML, e);
                                isExist = true;
                            }
                        }
                    }
                }

                // Stops at the first matching element, so later duplicates with the same name are
                // ignored.
                if (isExist)
                    break;

                e = e.nextSibling;
            }

            if (isExist) {
                cell.setCellLY();
                // The layout string is the real position inset by padding. Example: position
                // (10,20,100,30) and padding (2,3,4,5) give x=12, y=23, w=100-6=94, h=30-8=22, and
                // "12,23,94,22,1" for a visible cell.
                int x = cell.getRealPosition(0) + cell.getPadding(0);
                int y = cell.getRealPosition(1) + cell.getPadding(1);
                int w = cell.getRealPosition(2) - (cell.getPadding(0) + cell.getPadding(2));
                int h = cell.getRealPosition(3) - (cell.getPadding(1) + cell.getPadding(3));
                int show = cell.isVisible() ? 1 : 0;

                StringBuilder builder = new StringBuilder();
                builder.ensureCapacity(9);
                builder.append(x); // x
                builder.append(",");
                builder.append(y); // y
                builder.append(",");
                builder.append(w); // w
                builder.append(",");
                builder.append(h); // h
                builder.append(",");
                builder.append(show); // s
                builder.trimToSize(); // cell 의 ly 값으로 만들기

                // Layout mode 1 writes ly_horz; any other mode writes ly_vert.
                ctrl.setProperty(parent.getLayoutMode() == 1 ? "ly_horz" : "ly_vert",
                        builder.toString());

                ctrl.setProperty("fgcolor", cell.getFgColor());

                // Only cells whose control type is 2 get the bongdisp property.
                if (cell.getControlType() == 2) {
                    ctrl.setProperty("bongdisp", cell.getBongType());
                }

                // Called after every property is set, so the control initializes with the final
                // layout and colour.
                ctrl.initAfterCreate();

                return ctrl;

            }
        }

        return null;
    }

    private void makeSelectedRange() {

    }

    /**
     * Registers the control with the parent row before adding the view here. The cast requires
     * every ConnectionControl passed in to be a View.
     */
    public void addChild(String id, ConnectionControl ctl) {
        ConnectionControl item = ctl;
        View child = (View) item;
        m_oParent.addCellView(id, ctl);
        m_arrCellId.put(id, this.getChildCount());
        addView(child, ctl.getParams());
    }


    /**
     * Does nothing when createCellControl returns null, so such a cell has no view and no
     * listeners.
     */
    public void createCell(final CtlGrid ctl, final GridCell _cell) {
        ConnectionControl item = createCellControl(ctl, _cell);

        if (item != null) {
            addChild(_cell.getName(), item);
            View child = (View) item;

            child.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (m_oParent != null && m_oParent.getCtlGrid() != null) {
                        // On ACTION_UP in a row of type 1 with a bound index, it moves the grid's
                        // selected row here. With cursor style 1, it also deselects a different
                        // previous row and paints this row in the cursor colour.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (m_oParent.m_nType == 1 && m_nIndex >= 0) {
                                int oldPos = m_oParent.getCtlGrid().m_nSelectedRow;
                                m_oParent.getCtlGrid().m_nSelectedRow = m_nIndex;
                                if (m_oParent.getCtlGrid().m_oInfoDefault.getCursorStyle() == 1) {
                                    if (oldPos != m_nIndex)
                                        m_oParent.getCtlGrid().deselectRow(oldPos);
                                    m_oParent.setBlockColor(true, m_oParent.getCtlGrid().m_oInfoDefault.getCursorColor());
                                    m_oParent.setLayoutBackColor(m_nIndex);
                                }
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so click and long-click
                    // handling still run.
                    return false;
                }

            });

            child.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ConnectionControl item = (ConnectionControl) v;

                    if (m_oParent != null && m_oParent.getCtlGrid() != null) {
                        // The selected row is set before onLongClickUp so the grid sees this row.
                        // The parent row's result decides whether the long click is consumed.
                        m_oParent.getCtlGrid().m_nSelectedRow = m_nIndex;
                        m_oParent.getCtlGrid().onLongClickUp(m_nIndex, _cell.getName());
                        return m_oParent.onLongClicked();
                    }
                    return false;
                }

            });

            child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ConnectionControl item = (ConnectionControl) v;

                    if (m_oParent != null && m_oParent.getCtlGrid() != null) {
                        if (m_oParent.m_nType == 1) {
                            // Acts only when the row is bound, the list is not scrolling (scroll
                            // state 0) and the grid reports the row as visible.
                            if (m_nIndex >= 0
                                    && m_oParent.getCtlGrid().getScrollState() == 0
                                    && m_oParent.getCtlGrid().isVisibleRow(m_nIndex)) {
                                if (m_oParent.getCtlGrid().m_oInfoDefault.getCursorStyle() == 1) {
                                    int oldPos = m_oParent.getCtlGrid().m_nSelectedRow;
                                    if (oldPos != m_nIndex)
                                        m_oParent.getCtlGrid().deselectRow(oldPos);
                                }

                                m_oParent.getCtlGrid().m_nSelectedRow = m_nIndex;
                                m_oParent.getGlobalVisibleRect(m_oParent.getCtlGrid().m_oRect);

                                int[] location = new int[2];
                                DisplayInfo.getLocationOnMain(m_oParent, location);

                                m_oParent.getCtlGrid().m_oRectReal.left = location[0];
                                m_oParent.getCtlGrid().m_oRectReal.top = location[1];
                                m_oParent.getCtlGrid().m_oRectReal.right = location[0]
                                        + m_oParent.getWidth();
                                // The bottom is clamped to the visible rect. Example: top 500,
                                // height 80, visible bottom 560 gives bottom 560 instead of 580.
                                m_oParent.getCtlGrid().m_oRectReal.bottom = Math.min(
                                        location[1] + m_oParent.getHeight(), m_oParent.getCtlGrid().m_oRect.bottom);

                                //확대컨트롤 높이만큼 빼기
                                View widenControlView = m_oParent.getCtlGrid().m_oAdapter.getWidenControlView(m_nIndex);
                                if (widenControlView != null)
                                    m_oParent.getCtlGrid().m_oRectReal.bottom -= widenControlView.getHeight();

                                Rect rectReal = new Rect();
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) m_oParent.getCtlGrid().m_oBodyList.getLayoutParams();
                                m_oParent.getCtlGrid().m_oBodyList.getGlobalVisibleRect(rectReal);
                                // Shifts m_oRect by the body list's global offset less its
                                // margins. Example: list top 300 with topMargin 20 moves the rect
                                // up by 280.
                                m_oParent.getCtlGrid().m_oRect.left -= rectReal.left - params.leftMargin;
                                m_oParent.getCtlGrid().m_oRect.top -= rectReal.top - params.topMargin;
                                m_oParent.getCtlGrid().m_oRect.right -= rectReal.left - params.leftMargin;
                                m_oParent.getCtlGrid().m_oRect.bottom -= rectReal.top - params.topMargin;

                                // A snapshot of the row is stored in m_oBtmRow before the cache is
                                // destroyed; with no cache, the earlier m_oBtmRow is kept.
                                m_oParent.buildDrawingCache();

                                if (m_oParent.getDrawingCache() != null) {
                                    Bitmap cache = Bitmap.createBitmap(m_oParent.getDrawingCache());
                                    m_oParent.getCtlGrid().m_oBtmRow = cache;
                                }
                                m_oParent.destroyDrawingCache();

                                // Called only after the selection and both rects are set, so the
                                // grid's handler can read them.
                                m_oParent.getCtlGrid().onClickUp(m_nIndex, _cell.getName());
                                // The adapter refresh runs only for cursor style 1, matching the
                                // deselect step above.
                                if (m_oParent.getCtlGrid().m_oInfoDefault != null && m_oParent.getCtlGrid().m_oInfoDefault.getCursorStyle() == 1) {
                                    if (m_oParent.getCtlGrid().m_oAdapter != null)
                                        m_oParent.getCtlGrid().m_oAdapter.notifyItemChanged();
                                }
                            }
                        } else {
                            // For other row types, a click sorts by this control's name and then
                            // reports a header click with the row index.
                            m_oParent.getCtlGrid().onSorting(item.getCtlName(), getRowIndex(), getColIndex());
                            m_oParent.getCtlGrid().onHeaderClickUp(m_nIndex, _cell.getName());
                        }
                    }
                }

            });
        }
    }

    /**
     * Creates one child per header cell, in header order; with no header the column stays empty.
     */
    public void createCells() {
        if (m_oHeader != null) {
            CtlGrid ctl = m_oParent.getCtlGrid();
            GridInfoCell infoCells = m_oHeader.getInfoCell();
            int count = infoCells.getCellCount();

            for (int i = 0; i < count; i++) {
                GridCell cell = infoCells.getCell(i);
                createCell(ctl, cell);
            }
        }
    }

    /**
     * Only call once the column will not be drawn again, because drawBackground reads m_oDataMgr,
     * m_oHeader and m_oParent; m_oColumn and m_oData are not cleared here.
     */
    public void destroy() {
        m_oParent = null;
        m_oPaint = null;
        m_oPaintHigh = null;
        m_oDataMgr = null;

        m_oHeader = null;

        if (m_arrCellId != null) {
            m_arrCellId.clear();
            m_arrCellId = null;
        }
    }

    public void drawBackground(Canvas canvas) {
        // The row from the parent's list index drives per-cell heights, while m_oData from
        // setRowIndex drives colours and highlight.
        GridDataRow data = m_oDataMgr.getData(m_oParent.getListIndex());
        int count = m_oHeader.getInfoCell().getCellCount();
        for (int i = 0; i < count; i++) {
            GridCell cell = m_oHeader.getInfoCell().getCell(i);
            int x = cell.getPosition(0);
            int y = cell.getPosition(1);
            int w = cell.getPosition(2);
            int h = cell.getPosition(3);

            m_oRect.setEmpty();
            m_oRect.set(x, y, x + w, y + h);

            if (m_oParent.m_nType == 1) {
                ArrayList<Integer> arrHeight;
                ArrayList<Integer> arrVisible;

                if (data != null) {
                    arrHeight = data.getIndHeightArray();
                    arrVisible = data.getIndVisibleArray();

                    // When the data row has per-cell heights, the vertical extent comes from
                    // getIndCellLY. y and h change too, so the lines below follow the adjusted
                    // height.
                    if (!arrHeight.isEmpty()) {
                        Rect indRect = cell.getIndCellLY(arrHeight, arrVisible);
                        y = indRect.top;
                        h = indRect.height();
                        m_oRect.top = indRect.top;
                        m_oRect.bottom = m_oRect.top + h;
                    }
                }
            }

            // The fill is skipped in trans mode, but lines and highlight are still drawn. Colour
            // priority is diff colour, then the data cell's own background, then block colour,
            // then the freeze colour, then the cell's default background.
            if (!m_oParent.m_oParent.m_isTransMode) {
                if (m_oData != null) {
                    GridDataCell dCell = m_oData.getDataCell(cell);
                    if (dCell != null) {
                        if (dCell.isDiffColor()) {
                            m_oPaint.setColor(dCell.getDiffColorVal());
                        } else {
                            if (dCell.isUseBgColor())
                                m_oPaint.setColor(dCell.getBgColor());
                            else {
                                if (m_isBlockColor)
                                    m_oPaint.setColor(m_nBlockColor);
                                else
                                if(this.m_oParent.isFreezeRow)
                                        m_oPaint.setColor(this.FREEZE_BGCOLOR);
                                else
                                    m_oPaint.setColor(cell.getBgColor());
                            }
                        }
                    } else {
                        if (m_isBlockColor)
                            m_oPaint.setColor(m_nBlockColor);
                        else {
                            if(this.m_oParent.isFreezeRow)
                                m_oPaint.setColor(this.FREEZE_BGCOLOR);
                            else
                                m_oPaint.setColor(cell.getBgColor());
                        }
                    }
                } else {
                    if (m_isBlockColor)
                        m_oPaint.setColor(m_nBlockColor);
                    else
                    {
                        if(this.m_oParent.isFreezeRow)
                            m_oPaint.setColor(this.FREEZE_BGCOLOR);
                        else
                            m_oPaint.setColor(cell.getBgColor());
                    }
                }

                canvas.drawRect(m_oRect, m_oPaint);
            }

            // The sort icon is drawn only for row type 0 and only when the cell has a sort
            // direction other than -1.
            if (m_oParent.m_nType == 0) {
                if (cell.getCurrentSortDir() != -1) {
                    drawSortImage(canvas, m_oRect, cell.getCurrentSortDir(), m_oParent.m_oParent.m_oFormMgr.getThemeMode());
                }
            }

            // 라인그리기
            m_oPaint.setColor(cell.getLineColor());

            // The right edge is a strip INLINE_WIDTH wide inside the cell's right border.
            if (cell.isDrawLine(2)) {
                canvas.drawRect(x + w - DisplayInfo.INLINE_WIDTH, y, x + w, y + h, m_oPaint);
            }

            //가로선 (아래쪽)
            if (cell.isDrawLine(3)) {
                canvas.drawRect(x,
                        y + h - DisplayInfo.INLINE_WIDTH,
                        x + w,
                        y + h, m_oPaint);
            }

            // The highlight is drawn only when updates are not paused, this row's data index is
            // the highlight index, the range type is 1 and the range cell is this cell.
            if (m_oData != null && !m_oParent.m_oParent.isPauseUpdate()) {
                if (m_oParent.m_oParent.m_oInfoUpdateBC.getHighlightIndex() == m_oData.getIndex()) {
                    if (m_oParent.m_oParent.m_oInfoUpdateBC.getRangeType() == 1) {
                        if (m_oParent.m_oParent.m_oInfoUpdateBC.getRangeCellId().equals(cell.getName())) {
                            int color;

                            // Uses the configured colour when colour type is 0 or no colour cell
                            // id is set. Otherwise it uses the colour cell's attribute-derived
                            // foreground, falling back to the configured colour if that cell has
                            // no data.
                            if (m_oParent.m_oParent.m_oInfoUpdateBC.getColorType() == 0 || m_oParent.m_oParent.m_oInfoUpdateBC.getHLColorCellId().equals("")) {
                                m_oPaintHigh.setColor(m_oParent.m_oParent.m_oInfoUpdateBC.getRealColor());
                            } else {
                                GridDataCell dCell = m_oData.getDataCell(m_oParent.m_oParent.m_oInfoUpdateBC.getHLColorCell());
                                if (dCell == null) {
                                    m_oPaintHigh.setColor(m_oParent.m_oParent.m_oInfoUpdateBC.getRealColor());
                                } else {
                                    color = m_oParent.m_oParent.m_oFormMgr.makeColor(KeypadUtils.getAttrColor(dCell.getAttrData(), dCell.getFgColor()));
                                    m_oPaintHigh.setColor(color);
                                }
                            }

                            m_oPaintHigh.setAlpha(200);
                            m_oPaintHigh.setStyle(Paint.Style.STROKE);
                            // A stroke of about 4 resized units at alpha 200 outlines the cell
                            // without filling it.
                            m_oPaintHigh.setStrokeWidth(m_oParent.m_oParent.m_oFormMgr.calcHResize(4.0f));

                            // Shrinking the copy by 1 on the right and bottom puts those edges on
                            // the cell's last pixel rather than on the next cell.
                            RectF rect = new RectF(m_oRect);
                            rect.right -= 1.0f;
                            rect.bottom -= 1.0f;
                            canvas.drawRect(rect, m_oPaintHigh);
                        }
                    }
                }
            }
        }
    }

    /**
     * Right-aligns the icon with a resized 10-unit gap and centres it vertically. Example: right
     * 300, icon 20x16, gap 10 and a rect 40 high at top 0 give left 270, right 290, top 12, bottom
     * 28.
     */
    public void drawSortImage(Canvas canvas, RectF rectImage, int iSortDir, int nThemeMode) {
        BitmapDrawable image = ChartDrawUtils.getSortIcon(iSortDir, nThemeMode);

        if (image == null) return;

        Rect imgRect = new Rect();
        imgRect.left = (int) rectImage.right - image.getIntrinsicWidth() - m_oParent.m_oParent.m_oFormMgr.calcHResize(10.0f);
        imgRect.right = imgRect.left + image.getIntrinsicWidth();
        imgRect.top = (int) rectImage.top + (int) ((rectImage.height() - image.getIntrinsicHeight()) / 2.0f);
        imgRect.bottom = imgRect.top + image.getIntrinsicHeight();

        Rect rectSrc = new Rect();
        rectSrc.top = 0;
        rectSrc.left = 0;
        // The source is the whole bitmap, so it is scaled into the intrinsic-size target.
        rectSrc.right = image.getBitmap().getWidth();
        rectSrc.bottom = image.getBitmap().getHeight();

        canvas.drawBitmap(image.getBitmap(), rectSrc, imgRect, null);
    }

    /**
     * Returns null after destroy or for an unknown cell name.
     */
    public ConnectionControl getCell(String cellId) {
        if (m_arrCellId != null) {
            Integer index = m_arrCellId.get(cellId);
            if (index != null)
                return (ConnectionControl) this.getChildAt(index);
        }
        return null;
    }

    public int getColIndex() {
        return m_nColIndex;
    }

    public GridColumn getColumnInfo() {
        return m_oColumn;
    }

    public GridHeader getHeaderInfo() {
        return m_oHeader;
    }

    public int getRowIndex() {
        return m_nIndex;
    }

    /**
     * Both INVISIBLE and GONE count as hidden.
     */
    public boolean isHidden() {
        int visibility = getVisibility();
        return visibility != View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before super, so child controls draw over the cell fills and
        // lines.
        drawBackground(canvas);

        super.onDraw(canvas);
    }

    public void removeChild(ConnectionControl child) {
        removeView((View) child);
    }

    public void removeChild(int idx) {
        removeViewAt(idx);
    }

    public void setBlockColor(boolean isBlockColor, int hColor) {
        this.m_isBlockColor = isBlockColor;
        this.m_nBlockColor = hColor;
        // Invalidates so the new colour shows on the next draw.
        invalidate();
    }

    public void setRowIndex(int idx) {
        this.m_nIndex = idx;
        // Passing -1 updates the index but leaves the previously bound m_oData in place.
        if (idx != -1)
            m_oData = m_oDataMgr.getData(idx);
    }
}
