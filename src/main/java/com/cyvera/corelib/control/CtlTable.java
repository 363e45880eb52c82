/*
 * Implements a drawable grid control. It builds its columns, rows and cells from form XML
 * attributes and lays each cell out from per-column and per-row design sizes. It paints
 * backgrounds, grid lines, text and an outline, and turns touches on cells into OnClick events.
 * Property names reach their setters and getters by reflection through static name-to-Method maps
 * filled once at class load. Columns and rows must exist before any column, row or cell data is
 * applied, because those loops index into m_vecCol and m_vecRow. Cell data moves to and from
 * DataManager through each cell's import, real-import and export TRInfo objects.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A View that draws the whole grid itself rather than hosting child views. Each cell is stored in
 * the list of its starting column and in the list of its starting row. Merged spans add empty
 * placeholder cells to the other columns and rows they cover, so drawing and hit-testing loops
 * skip any cell whose isEmpty is true.
 */
public class CtlTable extends View implements ConnectionControl {
	private static final String LOG_TAG = "CtlTable";

	/**
	 * Called from dispatchTouchEvent for every touch action that lands inside a touchable cell.
	 * The second index is the cell's position within that column's cell list, which is passed as
	 * the row.
	 */
	public interface OnCellTouchListener {
		public void onCellTouch(View v, int col, int row);
	}

	/**
	 * Shared by all instances and filled in the static block. setPropMethod and getPropMethod look
	 * names up with an exact, case-sensitive match, so an unknown name simply finds no method.
	 */
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	/**
	 * May stay null; dispatchTouchEvent checks it before each call.
	 */
	OnCellTouchListener m_oListener;
	/**
	 * When set, OnClick goes to this delegate with the plain control name instead of to the form
	 * manager with the full event name.
	 */
	private OwnerDelegate m_oOwnerDelegate;
	/**
	 * Created on the first getParams call and reused afterwards.
	 */
	ViewGroup.MarginLayoutParams m_oParam;

	String m_sCtlName;
	String m_sCaption;

	protected final float LINE_W = 0.0f;
	/**
	 * Horizontal text margin: 8 design units scaled by calcHResize in the constructor. It is
	 * passed to getValidTextRect and also sets the right-hand inset for sub data.
	 */
	protected int TEXT_MAR;

	/**
	 * "0" draws no outline, "1" draws all four sides, and a four-character string such as "1010"
	 * switches left, top, right and bottom one by one. Any other value draws nothing.
	 */
	String m_sOutline = "1";

	/**
	 * Start as form-manager default colors and are replaced by the outlinecolor and
	 * insidelinecolor properties.
	 */
	int m_OutterLineColor;
	int m_InnerLineColor;

	/**
	 * Created lazily by setShapeInfo. When in use, it clips onDraw to a rounded rectangle and is
	 * applied to the view in initAfterCreate.
	 */
	protected ShapeAdapter m_oShape;
	/**
	 * Reused for each hit test in dispatchTouchEvent rather than allocated per event.
	 */
	RectF m_oChkRect;
	/**
	 * Shared by drawBackground and drawData. drawData needs it to still hold the cell rectangle
	 * when it clips the sub-data text.
	 */
	RectF m_oRect;
	/**
	 * When true, drawBackground skips the per-cell background fills; grid lines are still drawn.
	 */
	public boolean m_isTransMode = false;

	StyledTextPaint m_oPaint;
	FormManager m_oFormMgr;
	ControlManager m_oCtrlMgr;
	/**
	 * Holds the design position at index 0 left, 1 top, 2 width and 3 height, plus visibility per
	 * screen type, as read and written by the position accessors below.
	 */
	LAYOUT m_oLayout;
	Vector<CtlTableColumn> m_vecCol = new Vector<CtlTableColumn>();
	Vector<CtlTableRow> m_vecRow = new Vector<CtlTableRow>();
	/**
	 * The cell that got ACTION_DOWN. It is cleared when the finger moves onto another cell, on
	 * cancel or outside, and on every ACTION_UP inside a touchable cell.
	 */
	private CtlTableCell m_clickDownCell = null;
	/**
	 * True only while changeLayout runs. It lets setCellPosition recompute geometry without adding
	 * the merge placeholder cells a second time.
	 */
	private boolean m_bRelayout = false;

	/**
	 * Swipe-tracking state, used only when isHogaTable returns true.
	 */
	private boolean m_bHogaMove = false;
	private boolean m_bHogaDown = false;
	private float m_fHogaDownX = 0;
	private float m_fHogaDownY = 0;

	/**
	 * The paint, layout and rectangles are created here before any property can be applied.
	 * TEXT_MAR depends on the form manager's scaling, so the form manager must be ready at
	 * construction.
	 */
	public CtlTable(Context oContext, FormManager oFormMgr, ControlManager oCtrlMgr) {
		super(oContext);
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;
		m_oRect = new RectF();
		m_oPaint = new StyledTextPaint(oContext);
		m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
		m_oChkRect = new RectF();
		m_OutterLineColor = m_oFormMgr.getColor(17);
		m_InnerLineColor = m_oFormMgr.getColor(25);
		setBackgroundColor(Color.TRANSPARENT);

		TEXT_MAR = m_oFormMgr.calcHResize(8.0f);
	}

	static {
		// getMethod throws if any named public method is missing. The single catch then stops
		// filling both maps at that entry, so every later name would stay unregistered.
		try {
			m_SetFuncMap.put("name", CtlTable.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlTable.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlTable.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlTable.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlTable.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlTable.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert", CtlTable.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlTable.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("caption", CtlTable.class.getMethod("setCaption", String.class));

			m_SetFuncMap.put("outlinecolor", CtlTable.class.getMethod("setOutLineColor", String.class));
			m_SetFuncMap.put("insidelinecolor", CtlTable.class.getMethod("setInsideLineColor", String.class));

			m_SetFuncMap.put("dim", CtlTable.class.getMethod("setDim", String.class));
			m_SetFuncMap.put("colcount", CtlTable.class.getMethod("createColumn", String.class));
			m_SetFuncMap.put("rowcount", CtlTable.class.getMethod("createRow", String.class));
			m_SetFuncMap.put("outline", CtlTable.class.getMethod("setOutline", String.class));

			m_SetFuncMap.put("transmode", CtlTable.class.getMethod("setTransMode", String.class));
			m_SetFuncMap.put("shapeinfo", CtlTable.class.getMethod("setShapeInfo", String.class));

			// A null parameter-type array selects the no-argument overload, matching the getter
			// signatures.
			m_GetFuncMap.put("left", CtlTable.class.getMethod("getLeftPos", (Class[]) null));
			m_GetFuncMap.put("top", CtlTable.class.getMethod("getTopPos", (Class[]) null));
			m_GetFuncMap.put("width", CtlTable.class.getMethod("getWidthVal", (Class[]) null));
			m_GetFuncMap.put("height", CtlTable.class.getMethod("getHeightVal", (Class[]) null));
			m_GetFuncMap.put("visible", CtlTable.class.getMethod("getVisible", (Class[]) null));
			m_GetFuncMap.put("caption", CtlTable.class.getMethod("getCaption", (Class[]) null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the script-facing surface under control id 5. Properties with a null getter are
	 * write-only from script. Function signature strings line up with the Java methods; for
	 * example setCellValue(int,int,String) returns void and is "V" with "IIS". shapeinfo and name
	 * are reachable through m_SetFuncMap but are not listed here.
	 */
	public static void createScriptMap() {
		ControlDescriptor oTableSDesc = new ControlDescriptor(5, "TABLE", CtlTable.class);
		oTableSDesc.addProperty("left", "getLeftPos", "setLeftPos");
		oTableSDesc.addProperty("top", "getTopPos", "setTopPos");
		oTableSDesc.addProperty("width", "getWidthVal", "setWidthVal");
		oTableSDesc.addProperty("height", "getHeightVal", "setHeightVal");
		oTableSDesc.addProperty("visible", "getVisible", "setVisible");
		oTableSDesc.addProperty("caption", "getCaption", "setCaption");
		oTableSDesc.addProperty("ly_vert", null, "setLayoutVert");
		oTableSDesc.addProperty("ly_horz", null, "setLayoutHorz");
		oTableSDesc.addProperty("rowcount", null, "createRow");
		oTableSDesc.addProperty("colcount", null, "createColumn");
		oTableSDesc.addProperty("outline", null, "setOutline");
		oTableSDesc.addProperty("outlinecolor", null, "setOutLineColor");
		oTableSDesc.addProperty("insidelinecolor", null, "setInsideLineColor");
		oTableSDesc.addProperty("dim", null, "setDim");
		oTableSDesc.addProperty("transmode", null, "setTransMode");

		oTableSDesc.addFunction("getVisibleCol", "B", "I");
		oTableSDesc.addFunction("setVisibleCol", "V", "IB");
		oTableSDesc.addFunction("getVisibleRow", "B", "I");
		oTableSDesc.addFunction("setVisibleRow", "V", "IB");
		oTableSDesc.addFunction("setCellValue", "V", "IIS");
		oTableSDesc.addFunction("getCellValue", "S", "II");
		oTableSDesc.addFunction("setCellAttr", "V", "III");
	}

	/**
	 * Must match the id passed to the ControlDescriptor in createScriptMap.
	 */
	public int getControlID() {
		return 5;
	}

	public String getControlType() {
		return "TABLE";
	}

	public String getDisplayCaption() {
		return null;
	}

	/**
	 * Only "1" or "true" make the view VISIBLE; any other value sets GONE. The layout object
	 * records the value and applies its own visibility before the Android visibility is set.
	 */
	public void setVisible(String data) {
		m_oLayout.setVisible(data);
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
		if (data.equals("1") || data.equals("true"))
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
	}

	/**
	 * Reports the layout's flag, not getVisibility, so a view hidden by setLayoutVert or
	 * setLayoutHorz can still report "1".
	 */
	public String getVisible() {
		if (m_oLayout.isVisible())
			return "1";
		else
			return "0";
	}

	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	public void setCtlName(String sCtlName) {
		this.m_sCtlName = sCtlName;
	}

	public String getCtlName() {
		return m_sCtlName;
	}

	/**
	 * Width and height come from layout positions 2 and 3 only when the params are first created.
	 * Later calls refresh only the left and top margins from positions 0 and 1.
	 */
	public ViewGroup.MarginLayoutParams getParams() {
		if (m_oParam == null)
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));

		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}

	/**
	 * The caption is also stored as the view tag, so code that reads getTag sees the same string.
	 */
	public void setCaption(String sCaption) {
		this.m_sCaption = sCaption;
		this.setTag(sCaption);
	}

	/**
	 * Never returns null; an unset caption reads as "".
	 */
	public String getCaption() {
		return m_sCaption == null ? "" : m_sCaption;
	}

	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}

	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	/**
	 * Each position setter stores the design value and then reapplies layout for the form's
	 * current screen type, so the change shows at once.
	 */
	public void setTopPos(String data) {
		m_oLayout.setDesignPos(1, data);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setLeftPos(String data) {
		m_oLayout.setDesignPos(0, data);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setHeightVal(String data) {
		m_oLayout.setDesignPos(3, data);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setWidthVal(String data) {
		m_oLayout.setDesignPos(2, data);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public int getDesignPos(int nIndex) {
		return m_oLayout.getDesignPos(nIndex);
	}

	/**
	 * Screen type 1 uses the horizontal visibility slot at index 1. The view is only ever hidden
	 * here, with INVISIBLE, never shown again.
	 */
	@Override
	public void setLayoutHorz(String data) {
		m_oLayout.setLayoutProps(data, 1);
		if (m_oFormMgr.getScreenType() == 1 && !m_oLayout.m_isVisible[1]) {
			if (m_oFormMgr.getScreenType() == 1)
				setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLayoutVert(String data) {
		// Vertical counterpart: screen type 0 and visibility slot 0.
		m_oLayout.setLayoutProps(data, 0);
		if (m_oFormMgr.getScreenType() == 0 && !m_oLayout.m_isVisible[0]) {
			if (m_oFormMgr.getScreenType() == 0)
				setVisibility(View.INVISIBLE);
		}
	}

	public void setOutline(String data) {
		m_sOutline = data;
	}

	public String getOutline() {
		return m_sOutline;
	}

	public void setOutLineColor(String data) {
		this.m_OutterLineColor = m_oFormMgr.makeColor(data);
	}

	public void setInsideLineColor(String data) {
		this.m_InnerLineColor = m_oFormMgr.makeColor(data);
	}

	/**
	 * Builds the control's rectangle on the main view from its on-screen location plus layout
	 * width and height. The form manager then dims the form around or over that area according to
	 * data.
	 */
	public void setDim(String data) {
		int location[] = new int[2];

		DisplayInfo.getLocationOnMain(this, location);

		RectF tempRec = new RectF();
		tempRec.left = location[0];
		tempRec.top = location[1];
		tempRec.right = tempRec.left + m_oLayout.getPos(2);
		tempRec.bottom = tempRec.top + m_oLayout.getPos(3);

		m_oFormMgr.setDimForm(tempRec, data);
	}

	/**
	 * Appends columns and never clears. Calling this twice with "3" gives six columns. A
	 * non-numeric value throws NumberFormatException, which setPropMethod catches and logs.
	 */
	public void createColumn(String data) {
		int colCount = Integer.parseInt(data);
		for (int i = 0; i < colCount; i++) {
			CtlTableColumn ci = new CtlTableColumn();
			addColumn(ci);
		}
	}

	/**
	 * Same contract as createColumn, but for rows.
	 */
	public void createRow(String data) {
		int rowCount = Integer.parseInt(data);
		for (int i = 0; i < rowCount; i++) {
			CtlTableRow ri = new CtlTableRow();
			addRow(ri);
		}
	}

	/**
	 * Every cell, including merge placeholders, is created through this method.
	 */
	public CtlTableCell newTableCell() {
		return new CtlTableCell(m_oFormMgr);
	}

	/**
	 * Reapplies each cell's design text size. Cells in hidden columns are skipped and keep
	 * whatever size they had.
	 */
	protected void changeFontsize() {
		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);
			if (column == null || !column.isVisible())
				continue;

			int cellCount = column.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);
				cell.setTextSize(cell.m_nDsnTextSize);
			}
		}
	}

	/**
	 * Recomputes every cell's position from the current column and row sizes and visibility.
	 * m_bRelayout is set around the loop so setCellPosition adds no placeholders.
	 */
	protected void changeLayout() {
		int columnCount = getColumnCount();
		m_bRelayout = true;

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);
			if (column == null || !column.isVisible())
				continue;

			int cellCount = column.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);
				setCellPosition(cell);
			}
		}
		m_bRelayout = false;
	}

	@Override
	public void initDone() {
	}

	@Override
	public void setLayout(int iMode) {
		m_oLayout.changeLayout(this, iMode);
	}

	/**
	 * Applies the new layout mode to the view first, then moves the cells, because cell positions
	 * are scaled by the form manager for the current mode.
	 */
	public void changeLayoutMode(int iMode) {
		setLayout(iMode);
		changeLayout();
	}

	/**
	 * Order matters: the view layout is recalculated first, then cell geometry, then font sizes.
	 */
	@Override
	public void recalcLayout() {
		m_oLayout.recalcLayout(this);
		changeLayout();
		changeFontsize();
	}

	/**
	 * After this, getColumnCount and getRowCount return 0 because of their null checks, so loops
	 * bounded by them do nothing.
	 */
	@Override
	public void destroy() {
		m_oFormMgr = null;
		m_oCtrlMgr = null;
		m_oPaint = null;
		m_oLayout = null;
		m_oChkRect = null;
		m_oRect = null;
		m_sCtlName = null;
		m_sCaption = null;

		for (CtlTableColumn column : m_vecCol) {
			column.destroy();
		}
		m_vecCol.clear();
		m_vecCol = null;

		for (CtlTableRow row : m_vecRow) {
			row.destroy();
		}
		m_vecRow.clear();
		m_vecRow = null;
	}

	@Override
	public void onChangeParentSize(int iLeft, int iTop, int iWidth, int iHeight) {
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML oXML, TBXMLElement oEl) {
		// Element attributes come first, so colcount and rowcount have created the column and row
		// objects before any child element indexes into them.
		TBXMLAttribute oAttr = oEl.firstAttribute;
		while (oAttr != null) {
			setProperty(oXML.attributeName(oAttr), oXML.attributeValue(oAttr));
			oAttr = oAttr.next;
		}

		TBXMLElement oChildEl = oEl.firstChild;
		while (oChildEl != null) {

			// Column and row info should appear before CELL_INFO, because a cell's cell_ly
			// attribute computes its position right away from the sizes set at that moment.
			if (oXML.isElementName(oChildEl, "COL_INFO")) {
				oAttr = oChildEl.firstAttribute;

				while (oAttr != null) {
					setColumnProperty(oXML, oAttr);
					oAttr = oAttr.next;
				}
			} else if (oXML.isElementName(oChildEl, "ROW_INFO")) {
				oAttr = oChildEl.firstAttribute;

				while (oAttr != null) {
					setRowProperty(oXML, oAttr);
					oAttr = oAttr.next;
				}
			} else if (oXML.isElementName(oChildEl, "CELL_INFO")) {
				TBXMLElement oCellEl = oChildEl.firstChild;
				// One cell per child element. Its attributes are applied in document order, and
				// addCell then files it under its merge left column and merge top row, which come
				// from cell_ly.
				while (oCellEl != null) {
					CtlTableCell cell = newTableCell();
					oAttr = oCellEl.firstAttribute;

					while (oAttr != null) {
						setCellProperty(cell, oXML, oAttr);
						oAttr = oAttr.next;
					}

					// With usesign on, non-empty design text is read as an integer state. A
					// non-numeric value throws NumberFormatException out of this method.
					if (cell.isFluctuation() && !cell.getData().equals(""))
						cell.setStateFluct(Integer.parseInt(cell.getData()));

					cell.initFontType();
					addCell(cell);
					oCellEl = oCellEl.nextSibling;
				}
			}

			oChildEl = oChildEl.nextSibling;
		}
		return true;
	}

	@Override
	public void initProperty(String attrName, String attVal) {
		if (attrName == null)
			return;

		setProperty(attrName, attVal);
	}

	/**
	 * Values are comma-separated integers fetched by index with AppUtil2.getNextIntValue. The loop
	 * is bounded by the row count, so extra values are ignored.
	 */
	public void setRowProperty(TBXML oXML, TBXMLAttribute oAttr) {
		if (oXML.isAttributeName(oAttr, "ly_vert_height")) {
			int nRow = getRowCount();

			for (int i = 0; i < nRow; i++) {
				int inVal = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);

				getRow(i).setSize(inVal);
			}
		} else if (oXML.isAttributeName(oAttr, "ly_horz_height")) {
			// Horizontal row data is skipped entirely when the form's layout mode is 1.
			if (m_oFormMgr.getLayoutMode() == 1)
				return;

			int nRow = getRowCount();

			for (int i = 0; i < nRow; i++) {
				int inVal = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);

				// A zero stops the whole attribute: "20,0,30" sets only row 0.
				if (inVal == 0)
					return;

				getRow(i).setSizeHorz(inVal);
			}
		} else if (oXML.isAttributeName(oAttr, "ly_vert_visible")) {
			int nRow = getRowCount();

			for (int i = 0; i < nRow; i++) {
				int iVisible = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);

				// Rows keep one visibility flag, so whichever of ly_vert_visible and
				// ly_horz_visible is applied later decides it.
				getRow(i).setVisible(iVisible == 0 ? false : true);
			}
		} else if (oXML.isAttributeName(oAttr, "ly_horz_visible")) {
			if (m_oFormMgr.getLayoutMode() == 1)
				return;

			int nRow = getRowCount();

			for (int i = 0; i < nRow; i++) {
				int iVisible = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);

				getRow(i).setVisible(iVisible == 0 ? false : true);
			}
		}
	}

	/**
	 * String form, used at run time. The number of comma-separated values drives the loop, so the
	 * list must not be longer than the row count. Sizes are parsed as floats, and visibility is
	 * true only for "1".
	 */
	public void setRowProperty(String attrName, String attVal) {
		if (attrName == null)
			return;

		attVal = attVal.trim();

		if (attVal.equals(""))
			return;

		if (attrName.equals("ly_vert_height")) {
			String splitValue[] = attVal.split(",");
			int nRow = splitValue.length;
			for (int i = 0; i < nRow; i++) {
				getRow(i).setSize(Float.valueOf(splitValue[i].trim()));
			}

		} else if (attrName.equals("ly_horz_height")) {
			String splitValue[] = attVal.split(",");
			int nRow = splitValue.length;

			for (int i = 0; i < nRow; i++) {
				getRow(i).setSizeHorz(Float.valueOf(splitValue[i].trim()));
			}
		} else if (attrName.equals("ly_vert_visible")) {
			String splitValue[] = attVal.split(",");
			int nRow = splitValue.length;
			for (int i = 0; i < nRow; i++) {
				getRow(i).setVisible(splitValue[i].trim().equals("1") ? true : false);
			}
		} else if (attrName.equals("ly_horz_visible")) {
			String splitValue[] = attVal.split(",");
			int nRow = splitValue.length;

			for (int i = 0; i < nRow; i++) {
				getRow(i).setVisible(splitValue[i].trim().equals("1") ? true : false);
			}
		}
	}

	/**
	 * Same scheme as the XML row version, except missing columns are skipped and horizontal data
	 * is applied in every layout mode.
	 */
	public void setColumnProperty(TBXML oXML, TBXMLAttribute oAttr) {
		if (oXML.isAttributeName(oAttr, "ly_vert_width")) {
			int nCol = getColumnCount();

			for (int i = 0; i < nCol; i++) {
				int inVal = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);

				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setSize(inVal);
			}
		} else if (oXML.isAttributeName(oAttr, "ly_horz_width")) {
			int nCol = getColumnCount();

			for (int i = 0; i < nCol; i++) {
				int inVal = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);

				// A zero stops the remaining columns: "40,0,50" sets only column 0.
				if (inVal == 0)
					return;
				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setSizeHorz(inVal);
			}
		} else if (oXML.isAttributeName(oAttr, "ly_vert_visible")) {
			int nCol = getColumnCount();

			for (int i = 0; i < nCol; i++) {
				int iVisible = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);
				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setVisible(iVisible == 0 ? false : true);
			}
		} else if (oXML.isAttributeName(oAttr, "ly_horz_visible")) {
			int nCol = getColumnCount();

			for (int i = 0; i < nCol; i++) {
				int iVisible = AppUtil2.getNextIntValue(oXML.chars, oAttr.value, ',', i);
				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setVisible(iVisible == 0 ? false : true);
			}
		}
	}

	/**
	 * String form of the column settings. Values beyond the column count are skipped because
	 * getColumn returns null for them.
	 */
	public void setColumnProperty(String attrName, String attVal) {
		if (attrName == null)
			return;

		attVal = attVal.trim();

		if (attVal.equals(""))
			return;

		if (attrName.equals("ly_vert_width")) {
			String splitValue[] = attVal.split(",");
			int nCol = splitValue.length;
			for (int i = 0; i < nCol; i++) {
				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setSize(Float.valueOf(splitValue[i].trim()));
			}

		} else if (attrName.equals("ly_horz_width")) {
			String splitValue[] = attVal.split(",");
			int nCol = splitValue.length;
			for (int i = 0; i < nCol; i++) {
				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setSizeHorz(Float.valueOf(splitValue[i].trim()));
			}
		} else if (attrName.equals("ly_vert_visible")) {
			String splitValue[] = attVal.split(",");
			int nCol = splitValue.length;
			for (int i = 0; i < nCol; i++) {
				CtlTableColumn column = getColumn(i);
				if (column != null)
					column.setVisible(splitValue[i].trim().equals("1") ? true : false);
			}
		} else if (attrName.equals("ly_horz_visible")) {
			; // 미구현
		}
	}

	/**
	 * Values are trimmed, and an empty value is ignored without calling any setter. This protects
	 * setters such as createColumn from parsing "".
	 */
	public void setProperty(String attrName, String attVal) {
		if (attrName == null)
			return;

		attVal = attVal.trim();

		if (attVal.equals(""))
			return;

		setPropMethod(attrName, attVal);
	}

	/**
	 * Only the first call creates the adapter; later calls update the same shape with the new
	 * attribute string.
	 */
	public void setShapeInfo(String shapeInfo) {
		if (m_oShape == null)
			m_oShape = new ShapeAdapter(m_oFormMgr);
		m_oShape.setShapeAttribute(shapeInfo, 0);
	}

	/**
	 * Dispatches one XML attribute to the cell. Most values are passed as a char buffer plus
	 * offset, leaving parsing to the cell. cell_ly both parses the merge range and positions the
	 * cell immediately. The view is invalidated after every attribute.
	 */
	public void setCellProperty(CtlTableCell cell, TBXML oXML, TBXMLAttribute oAttr) {
		if (oXML.isAttributeName(oAttr, "cell_ly")) {
			setCellLayout(cell, oXML.chars, oAttr.value);
			setCellPosition(cell);
		} else if (oXML.isAttributeName(oAttr, "import")) {
			cell.setImport(oXML.chars, oAttr.value);
		} else if (oXML.isAttributeName(oAttr, "export")) {
			cell.setExport(oXML.chars, oAttr.value);
		} else if (oXML.isAttributeName(oAttr, "realrec")) {
			cell.setRealImport(oXML.chars, oAttr.value);
		} else if (oXML.isAttributeName(oAttr, "fgcolor"))
			cell.setFgColor(m_oFormMgr.makeColor(oXML.chars, (oAttr.value)));
		else if (oXML.isAttributeName(oAttr, "bgcolor"))
			cell.setBgColor(m_oFormMgr.makeColor(oXML.chars, (oAttr.value)));
		else if (oXML.isAttributeName(oAttr, "usesign"))
			cell.setFluctuation(oXML.attributeBoolValue(oAttr));
		else if (oXML.isAttributeName(oAttr, "valign")) {
			cell.setTextVAlign(oXML.attributeIntValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "halign"))
			cell.setTextHAlign(oXML.attributeIntValue(oAttr));
		else if (oXML.isAttributeName(oAttr, "line"))
			cell.setDrawLine(oXML.chars, oAttr.value);
		else if (oXML.isAttributeName(oAttr, "text") || oXML.isAttributeName(oAttr, "caption"))
			cell.setData(oXML.attributeValue(oAttr));
		else if (oXML.isAttributeName(oAttr, "fontsize"))
			cell.setTextSize(oXML.attributeIntValue(oAttr));
		else if (oXML.isAttributeName(oAttr, "mask"))
			cell.setMaskInfo(oXML.chars, (oAttr.value));
		else if (oXML.isAttributeName(oAttr, "fontstyle")) {
			cell.setFontStyle(oXML.attributeValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "fonttype")) {
			cell.setFontType(oXML.attributeValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "fontbold")) {
			cell.setFontBold(oXML.attributeValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "plusminuscolor")) {
			cell.setPlusMinusColor(oXML.attributeBoolValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "autofontsize"))
			cell.setAutoFontSize(oXML.attributeIntValue(oAttr));
		else if (oXML.isAttributeName(oAttr, "paddinginfo")) {
			cell.setPaddingInfo(oXML.attributeValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "multiline")) {
			cell.setMultiLine(oXML.attributeValue(oAttr));
		} else if (oXML.isAttributeName(oAttr, "linespace")) {
			// Line spacing is a design value, scaled vertically before it is stored.
			cell.setLineSpace(m_oFormMgr.calcVResize(Integer.valueOf(oXML.attributeValue(oAttr))));
		} else if (oXML.isAttributeName(oAttr, "attrtexttype")) {
			cell.setAttrTextType(oXML.attributeValue(oAttr));
		}

		invalidate();
	}

	/**
	 * String counterpart of the XML attribute dispatch. It does not invalidate the view, and it
	 * handles fewer names than the XML form.
	 */
	public void setCellProperty(CtlTableCell cell, String attrName, String attVal) {
		if (attrName == null)
			return;

		attVal = attVal.trim();

		if (attVal.equals(""))
			return;

		if (attrName.equals("cell_ly")) {
			// Requires four comma-separated integers (left, top, right, bottom). Fewer values
			// throw ArrayIndexOutOfBoundsException.
			String splitValue[] = attVal.split(",");
			cell.setMergy(Integer.parseInt(splitValue[0].trim()), Integer.parseInt(splitValue[1].trim()), Integer.parseInt(splitValue[2].trim()), Integer
					.parseInt(splitValue[3].trim()));
			setCellPosition(cell);
		} else if (attrName.equals("import")) {
			cell.setImport(attVal);
		} else if (attrName.equals("export")) {
			cell.setExport(attVal);
		} else if (attrName.equals("realrec")) {
			cell.setRealImport(attVal);
		} else if (attrName.equals("fgcolor"))
			cell.setFgColor(m_oFormMgr.makeColor(attVal));
		else if (attrName.equals("bgcolor"))
			cell.setBgColor(m_oFormMgr.makeColor(attVal));
		else if (attrName.equals("usesign"))
			cell.setFluctuation(attVal.equals("1"));
		else if (attrName.equals("valign")) {
			cell.setTextVAlign(attVal);
		} else if (attrName.equals("halign"))
			cell.setTextHAlign(attVal);
		else if (attrName.equals("line")) {
			String splitValue[] = attVal.split(",");
			// Exactly two flags are needed; any other count leaves the line settings unchanged.
			if (splitValue.length == 2) {
				cell.setDrawLine(splitValue[0].trim().equals("1"), splitValue[1].trim().equals("1"));
			}
		} else if (attrName.equals("text") || attrName.equals("caption"))
			cell.setData(attVal);
		else if (attrName.equals("fontsize"))
			cell.setTextSize(attVal);
		else if (attrName.equals("mask"))
			cell.setMaskInfo(attVal);
		else if (attrName.equals("fontstyle")) {
			cell.setFontStyle(attVal);
		} else if (attrName.equals("fonttype")) {
			cell.setFontType(attVal);
		} else if (attrName.equals("plusminuscolor")) {
			cell.setPlusMinusColor(attVal);
		} else if (attrName.equals("attrtexttype")) {
			cell.setAttrTextType(attVal);
		}
	}

	/**
	 * A bold cell always uses the shared bold typeface and ignores its own font type.
	 */
	public void setCellFont(CtlTableCell cell, Paint paint) {
		if (cell.isBold()) {
			paint.setTypeface(ResourceManager.getFontBold());
			return;
		}
		paint.setTypeface(cell.getFontType());
	}

	/**
	 * Reads "left,top,right,bottom" from the XML buffer. For example, " 0,1,2,1" gives merge left
	 * 0, top 1, right 2 and bottom 1. Spaces are skipped only before the first number. The scan
	 * has no bounds check, so the value must contain three commas and end with a space or NUL
	 * within the array.
	 */
	public void setCellLayout(CtlTableCell cell, char[] chars, int startpos) {
		int itemCount;
		char ch;
		while ((ch = chars[startpos]) == ' ')
			startpos++;
		itemCount = startpos;
		while ((ch = chars[itemCount]) != ',')
			itemCount++;

		int ll = AppUtil2.getInteger(chars, startpos, (itemCount - startpos));
		itemCount++;
		startpos = itemCount;

		while ((ch = chars[itemCount]) != ',')
			itemCount++;
		int tt = AppUtil2.getInteger(chars, startpos, (itemCount - startpos));
		itemCount++;
		startpos = itemCount;

		while ((ch = chars[itemCount]) != ',')
			itemCount++;

		int rr = AppUtil2.getInteger(chars, startpos, (itemCount - startpos));
		itemCount++;
		startpos = itemCount;

		while ((ch = chars[itemCount]) != ' ' && ch != '\0')
			itemCount++;

		int bb = AppUtil2.getInteger(chars, startpos, (itemCount - startpos));

		cell.setMergy(ll, tt, rr, bb);
	}

	/**
	 * Merge indices are inclusive: 0 is left column, 1 top row, 2 right column and 3 bottom row.
	 * Example with column widths 40, 60 and 50 and a cell spanning columns 1 to 2: lpos is 40
	 * (column 0) and width is 110 (columns 1 and 2). A placeholder is added to column 2.
	 */
	protected void setCellPosition(CtlTableCell cell) {
		if (cell.isEmpty())
			return;

		int xml_colstriter = cell.getMergy(2) - cell.getMergy(0); // merge right - merge left
		int xml_rowstriter = cell.getMergy(3) - cell.getMergy(1); // merge bottom - merge top

		float lpos, tpos, width, height;

		if (cell.getMergy(0) == 0)
			lpos = 0.0f;
		else
			lpos = getColumnSumWidth(0, cell.getMergy(0));

		if (cell.getMergy(1) == 0)
			tpos = 0.0f;
		else
			tpos = getRowSumHeight(0, cell.getMergy(1));

		if (xml_colstriter == 0)
			width = getColumnWidth(cell.getMergy(0));
		else {
			boolean isCol = true;
			// Placeholders are added only on first positioning. If any covered column is missing,
			// the width becomes 0, and drawBackground skips zero-width cells.
			for (int i = cell.getMergy(0) + 1; i <= cell.getMergy(0) + xml_colstriter; i++) {
				CtlTableCell nCell = newTableCell();
				nCell.setEmpty(true);
				if (getColumn(i) == null)
					isCol = false;
				else if (!m_bRelayout)
					getColumn(i).addCell(nCell);
			}
			if (isCol == true)
				width = getColumnSumWidth(cell.getMergy(0), cell.getMergy(2) + 1);
			else
				width = 0.0f;
		}

		if (xml_rowstriter == 0) {
			height = getRowHeight(cell.getMergy(1));
		} else {
			// Rows get the same treatment as columns. A missing covered row sets the height to 0.
			boolean isCol = true;
			for (int i = cell.getMergy(1) + 1; i <= cell.getMergy(1) + xml_rowstriter; i++) {
				CtlTableCell nCell = newTableCell();
				nCell.setEmpty(true);
				if (getRow(i) == null)
					isCol = false;
				else if (!m_bRelayout)
					getRow(i).addCell(nCell);
			}
			if (isCol == true)
				height = getRowSumHeight(cell.getMergy(1), cell.getMergy(3) + 1);
			else
				height = 0.0f;
		}

		// Both edges are scaled from design coordinates and the size is their difference. A cell's
		// right edge and the next cell's left edge therefore come from the same design value and
		// land on the same pixel. The axis argument is 1 for horizontal values and 0 for vertical
		// values.
		float fLeft = m_oFormMgr.calcResize((int) lpos, 1);
		float fTop = m_oFormMgr.calcResize((int) tpos, 0);
		width = m_oFormMgr.calcResize((int) (lpos + width), 1) - fLeft;
		height = m_oFormMgr.calcResize((int) (tpos + height), 0) - fTop;

		cell.setPosition(fLeft, fTop, width, height);
	}

	/**
	 * getCell(iCol, iRow) indexes a column's list by position. A cell is found by its row only
	 * when that column's list holds one entry per row in row order.
	 */
	public void addCell(CtlTableCell cell) {
		int iCol = cell.getMergy(0);
		int iRow = cell.getMergy(1);

		// Vector.get throws if the merge left or top index is not below the current column or row
		// count, so the counts must be set first.
		m_vecCol.get(iCol).addCell(cell);
		m_vecRow.get(iRow).addCell(cell);
	}

	public void addColumn(CtlTableColumn columninfo) {
		m_vecCol.add(columninfo);
	}

	public void addRow(CtlTableRow rowinfo) {
		m_vecRow.add(rowinfo);
	}

	public String getProperty(String sPropName) {
		return getPropMethod(sPropName);
	}

	/**
	 * Property setters take one String, passed through the varargs. Failures never propagate. An
	 * exception thrown by the setter is unwrapped and its cause logged. Reflection errors such as
	 * a wrong argument type are logged as a missing set method. Unknown names return silently.
	 */
	protected void setPropMethod(String sPropName, Object... II_Args) {
		if (sPropName == null || sPropName.isEmpty() || m_SetFuncMap == null)
			return;

		Method oMethod = m_SetFuncMap.get(sPropName);
		if (oMethod == null)
			return;

		try {
			oMethod.invoke(this, II_Args);
		} catch (Exception II_E) {
			if (II_E instanceof InvocationTargetException) {
				Throwable oCause = ((InvocationTargetException) II_E).getTargetException();

				if (oCause != null) {
					AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + sPropName + "] Cause [" + oCause.getClass().getSimpleName() + "] > " + oCause);
				} else {
					AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + II_E);
				}
			} else {
				AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + sPropName + "] - Reflection API Error [" + II_E.getClass().getSimpleName()
						+ "] > " + II_E);
			}
		}
	}

	/**
	 * Returns "" for an unknown name, a null result or any failure; otherwise it returns the
	 * getter's result as a string.
	 */
	protected String getPropMethod(String sPropName, Object... II_Args) {
		if (sPropName == null || sPropName.isEmpty() || m_GetFuncMap == null)
			return "";

		Method oMethod = m_GetFuncMap.get(sPropName);
		if (oMethod == null)
			return "";

		try {
			Object oValue = null;

			// No arguments means calling the registered no-argument getter.
			if (II_Args == null || II_Args.length == 0)
				oValue = oMethod.invoke(this, (Object[]) null);
			else
				oValue = oMethod.invoke(this, II_Args);

			if (oValue != null)
				return oValue.toString();
		} catch (Exception II_E) {
			if (II_E instanceof InvocationTargetException) {
				Throwable oCause = ((InvocationTargetException) II_E).getTargetException();

				if (oCause != null) {
					AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + sPropName + "] Cause [" + oCause.getClass().getSimpleName() + "] > " + oCause.getMessage());
				} else {
					AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + II_E.getMessage());
				}
			} else {
				AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + sPropName + "] - Reflection API Error [" + II_E.getClass().getSimpleName()
						+ "] > " + II_E.getMessage());
			}
		}
		return "";
	}

	/**
	 * Only "1" turns the mode on. Turning it off does not restore any background color.
	 */
	public void setTransMode(String sTransMode) {
		m_isTransMode = sTransMode.equals("1");
		if (m_isTransMode) {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The rounded clip is inset by the shape's border width, so cell fills and lines stay
		// inside the border the shape draws.
		if (m_oShape != null && m_oShape.isUseShape()) {
			float radii[] = m_oShape.getRadii();

			if (radii != null) {
				Path p = new Path();
				RectF r = new RectF(canvas.getClipBounds());
				r.inset(m_oShape.getBorderWidth(), m_oShape.getBorderWidth());
				p.addRoundRect(r, radii, Path.Direction.CW);
				canvas.clipPath(p);
			}
		}
		
		// Paint order: cell backgrounds, then grid lines (drawn at the end of drawBackground),
		// then cell content, and the outline last so it sits on top.
		drawBackground(canvas);
		drawCell(canvas);
		drawOutline(canvas);
	}

	/**
	 * Walks visible columns only. Placeholders are skipped, so a merged cell is drawn once, by its
	 * starting cell.
	 */
	public void drawCell(Canvas canvas) {

		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);
			if (column == null || !column.isVisible())
				continue;

			int cellCount = column.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);

				if (cell.isEmpty())
					continue;

				float cLeft = cell.getPosition(0);
				float cTop = cell.getPosition(1);
				float width = cell.getPosition(2);
				float height = cell.getPosition(3);

				// Cells with fluctuation on show a sign image instead of text, and no touched
				// state is drawn for them.
				if (cell.isFluctuation()) {
					// The "A" width is measured with this cell's text size.
					m_oPaint.setTextSize(cell.getTextSize());
					float textWidth = m_oPaint.getTextWidth("A");

					// Centers a glyph-wide image. For a 60 px cell and a 10 px "A", the image
					// starts 25 px in.
					cLeft += (width - textWidth) / 2;

					ChartDrawUtils.drawSignImage(canvas, cell.getStateFluct(), cLeft, cTop, height, m_oFormMgr.getThemeMode());
				} else {
					drawData(canvas, cell, cLeft, cTop, width, height);
					drawTouched(canvas, cell, cLeft, cTop, width, height);
				}
			}
		}
	}

	/**
	 * Empty here. drawBackground calls it for each cell only when isHogaTable returns true.
	 */
	public void drawBar(Canvas canvas, CtlTableCell cell, float cLeft, float cTop, float width, float height) {

	}

	/**
	 * Empty here; drawCell calls it after each text cell's data is drawn.
	 */
	public void drawTouched(Canvas canvas, CtlTableCell cell, float cLeft, float cTop, float width, float height) {
	}

	/**
	 * Text is clipped to the cell inside save/restore and laid out in getValidTextRect with
	 * TEXT_MAR. Paint color comes from setAttributeColor, which receives the data, the attribute,
	 * the foreground color and the theme.
	 */
	public void drawData(Canvas canvas, CtlTableCell cell, float cLeft, float cTop, float width, float height) {
		if (cell.getData() == null) {
			return;
		}
		m_oRect.set(cLeft, cTop, cLeft + width, cTop + height);
		canvas.save();

		m_oPaint.setTypeface(cell.getFontType());
		m_oPaint.setUnderlineText(cell.isUnderLine());

		m_oPaint.setTextAlign(cell.getTextHAlign());
		m_oPaint.setTextSize(cell.getTextSize());
		m_oPaint.setAttributeColor(cell.isPlusMinusColor(), cell.getData(), cell.getAttr(), cell.getFgColor(), m_oFormMgr.getThemeMode());
		canvas.clipRect(m_oRect);

		RectF textRect = cell.getValidTextRect(TEXT_MAR);

		boolean bIsMultiline = cell.getMultiLine();

		// Non-numeric text that contains any line break is drawn as multi-line even when the
		// cell's multiline flag is off.
		if (!cell.isNumberData()) {
			Pattern cntPattern = Pattern.compile("(\r\n|\r|\n|\n\r)");

			Matcher matcher = cntPattern.matcher(cell.getMaskedData());

			if (matcher.find())
				bIsMultiline = true;
		}

		String maskedData = cell.getMaskedData();
		// CRLF is folded to LF only in the multi-line path, before the text is broken into lines.
		if (bIsMultiline) {
			maskedData = maskedData.replaceAll("\r\n", "\n");
		}

		// The fitted size is computed from the masked text and the text rectangle and replaces the
		// cell's size on the paint for this draw only.
		if (cell.isAutoFontSize() == true) {
			float fFontSize = ResourceManager.getAutoFontSize(cell.getMaskedData(), textRect.width(), textRect.height(), cell.getTextSize(), cell.isBold(),
					cell.isNumberData(), bIsMultiline);
			m_oPaint.setTextSize(fFontSize);
		}

		String sData;
		if (bIsMultiline) {
			sData = DateFormatUtils.getMultilineTextWithCharBreak(maskedData);
		} else {
			sData = cell.getMaskedData();
		}

		if (cell.isStyledText()) {
			boolean bUnderLine = cell.isUnderLine();
			// Styled text is always built without strike-through, and it uses the design text size
			// rather than the paint's current size.
			Boolean bStrickThrough = Boolean.FALSE;
			m_oPaint.drawStyledText(canvas, bIsMultiline, DateFormatUtils.getStyledAttributedString(sData, cell.getFontType(), cell.m_nDsnTextSize, cell.getFgColor(),
					bUnderLine, bStrickThrough), textRect, cell.getTextHAlign(), cell.getTextVAlign(), cell.getLineSpace());
		} else {
			m_oPaint.drawText(canvas, bIsMultiline, sData, textRect, cell.getTextHAlign(), cell.getTextVAlign(), cell.getLineSpace());
		}

		canvas.restore();

		// Sub data is drawn after the main clip is restored, clipped again to the same cell
		// rectangle. It is right-aligned TEXT_MAR in from the cell's right edge at one third of
		// the cell text size.
		if (cell.isShowSubData()) {
			String sSubData = cell.getSubData();
			if (sSubData != null && !sSubData.equals("")) {
				canvas.save();
				canvas.clipRect(m_oRect);

				m_oPaint.setTextSize(cell.getTextSize() * 0.33f);

				m_oPaint.setTextAlign(Paint.Align.RIGHT);
				float fPosX = cell.getPosition(0) + width - TEXT_MAR;
				canvas.drawText(cell.getSubData(), fPosX, textRect.top + m_oPaint.getTextAlignPos(3, 1, textRect.height()), m_oPaint);
				canvas.restore();
			}
		}
	}

	/**
	 * Zero-width or zero-height cells, such as spans over missing columns, get no fill. Grid lines
	 * are drawn at the end in every mode, including transparent mode.
	 */
	public void drawBackground(Canvas canvas) {
		int columnCount = getColumnCount();

		if (!m_isTransMode) {
			canvas.save();
			for (int i = 0; i < columnCount; i++) {
				CtlTableColumn column = getColumn(i);
				if (column == null || !column.isVisible())
					continue;

				int cellCount = column.getCellCount();
				for (int j = 0; j < cellCount; j++) {
					CtlTableCell cell = (CtlTableCell) column.getCell(j);

					if (cell.isEmpty())
						continue;

					float cLeft = cell.getPosition(0);
					float cTop = cell.getPosition(1);
					float width = cell.getPosition(2);
					float height = cell.getPosition(3);

					if (width == 0.0f || height == 0.0f)
						continue;

					// 배경색 그리기
					m_oRect.setEmpty();
					m_oPaint.setColor(cell.getBgColor());
					m_oRect.set(cLeft, cTop, cLeft + width, cTop + height);
					canvas.drawRect(m_oRect, m_oPaint);
				}
			}
			canvas.restore();
		}

		if (this.isHogaTable()) {
			for (int i = 0; i < columnCount; i++) {
				CtlTableColumn column = getColumn(i);
				if (column == null || !column.isVisible())
					continue;

				int cellCount = column.getCellCount();
				for (int j = 0; j < cellCount; j++) {
					CtlTableCell cell = (CtlTableCell) column.getCell(j);

					// Null and placeholder cells are skipped before drawBar.
					if (cell == null || cell.isEmpty() || !column.isVisible())
						continue;

					float cLeft = cell.getPosition(0);
					float cTop = cell.getPosition(1);
					float width = cell.getPosition(2);
					float height = cell.getPosition(3);

					drawBar(canvas, cell, cLeft, cTop, width, height);
				}
			}
		}

		drawLine(canvas);
	}

	/**
	 * Bars are drawn inside the view bounds. With a width of 200 and a line width of 2, the right
	 * bar covers x 198 to 200. When m_sOutline is "0" the method returns before touching the
	 * paint; otherwise m_oPaint.init runs at the end.
	 */
	public void drawOutline(Canvas canvas) {
		if (m_sOutline.equals("0"))
			return;

		int iLineWidth = DisplayInfo.LINE_WIDTH;

		canvas.save();
		this.m_oPaint.setColor(m_OutterLineColor);

		int iWidthEnd = getWidth() - iLineWidth;
		int iHeightEnd = getHeight() - iLineWidth;

		if (m_sOutline.length() == 4) {
			if (m_sOutline.charAt(0) == '1') /* left */
				canvas.drawRect(0, 0, iLineWidth, iHeightEnd, m_oPaint);
			if (m_sOutline.charAt(1) == '1') /* top */
				canvas.drawRect(0, 0, iWidthEnd, iLineWidth, m_oPaint);
			if (m_sOutline.charAt(2) == '1') /* right */
				canvas.drawRect(iWidthEnd, 0, iWidthEnd + iLineWidth, iHeightEnd, m_oPaint);
			if (m_sOutline.charAt(3) == '1') /* bottom */
				canvas.drawRect(0, iHeightEnd, iWidthEnd, iHeightEnd + iLineWidth, m_oPaint);
		} else if (m_sOutline.equals("1")) {
			canvas.drawRect(0, 0, iLineWidth, iHeightEnd, m_oPaint);
			canvas.drawRect(0, 0, iWidthEnd, iLineWidth, m_oPaint);
			canvas.drawRect(iWidthEnd, 0, iWidthEnd + iLineWidth, iHeightEnd, m_oPaint);
			canvas.drawRect(0, iHeightEnd, iWidthEnd, iHeightEnd + iLineWidth, m_oPaint);
		}
		canvas.restore();
		this.m_oPaint.init(getContext());
	}

	/**
	 * Returns null when the column does not exist; iRow is a position in that column's cell list.
	 */
	public CtlTableCell getCell(int iCol, int iRow) {
		CtlTableColumn column = getColumn(iCol);

		if (column == null)
			return null;

		return (CtlTableCell) column.getCell(iRow);
	}

	/**
	 * Returns null for an index at or past the end. A negative index throws from Vector.get.
	 */
	public CtlTableRow getRow(int iRow) {
		if (iRow < m_vecRow.size())
			return m_vecRow.get(iRow);

		return null;
	}

	public int getRowCount() {
		if (m_vecRow == null)
			return 0;
		return m_vecRow.size();
	}

	public CtlTableColumn getColumn(int iCol) {
		if (iCol < m_vecCol.size()) {
			return m_vecCol.get(iCol);
		}
		return null;
	}

	public int getColumnCount() {
		if (m_vecCol == null)
			return 0;
		return m_vecCol.size();
	}

	/**
	 * Hidden columns count as 0. Orientation 0 uses the vertical design size and any other
	 * orientation uses the horizontal size.
	 */
	public float getColumnWidth(int icol) {
		CtlTableColumn tr_size = m_vecCol.get(icol);
		if (tr_size.isVisible()) {
			if ((m_oFormMgr.getOrientation()) == 0) {
				return tr_size.getSize();
			} else {
				return tr_size.getSizeHorz();
			}
		}
		return 0.0f;
	}

	/**
	 * @param iStart
	 *            : 시작 칼럼
	 * @param iEnd
	 *            : 끝 칼럼 (포함하지 않음)
	 * @return 보이는 칼럼 너비의 합산값
	 */
	public float getColumnSumWidth(int iStart, int iEnd) {
		// Uses the same orientation rule as getColumnWidth. With visible widths 40 and 60 and a
		// hidden column 2, the range (0, 3) gives 100.
		float result = 0.0f;
		for (int iLoop = iStart; iLoop < iEnd; iLoop++) {
			CtlTableColumn column = m_vecCol.get(iLoop);
			if (column.isVisible()) {
				if (m_oFormMgr.getOrientation() == 0)
					result += column.getSize();
				else
					result += column.getSizeHorz();
			}
		}
		return result;
	}

	public float getRowHeight(int irow) {
		CtlTableRow tr_size = m_vecRow.get(irow);
		if (tr_size.isVisible()) {
			if ((m_oFormMgr.getOrientation()) == 0)
				return tr_size.getSize();
			else
				return tr_size.getSizeHorz();
		}
		return 0.0f;

	}

	/**
	 * Row counterpart of getColumnSumWidth: end row exclusive, hidden rows add nothing, and the
	 * size is chosen by orientation.
	 */
	public float getRowSumHeight(int iStart, int iEnd) {
		int result = 0;

		for (int iLoop = iStart; iLoop < iEnd; iLoop++) {
			CtlTableRow row = m_vecRow.get(iLoop);

			if (row.isVisible()) {
				if (m_oFormMgr.getOrientation() == 0)
					result += row.getSize();
				else
					result += row.getSizeHorz();
			}
		}
		return result;
	}

	/**
	 * Each cell draws only its own right and bottom edges, centered on the edge and INLINE_WIDTH_F
	 * thick. Left and top edges come from the neighbouring cells or from the outline.
	 */
	public void drawLine(Canvas canvas) {
		canvas.save();
		float fLW2 = DisplayInfo.INLINE_WIDTH_F / 2;
		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);
			if (column == null || !column.isVisible()) {
				continue;
			}

			int cellCount = column.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);

				if (cell.isEmpty())
					continue;

				float cLeft = cell.getPosition(0);
				float cTop = cell.getPosition(1);
				float width = cell.getPosition(2);
				float height = cell.getPosition(3);

				m_oPaint.setColor(m_InnerLineColor);

				if (cell.isDrawLine(2)) { // 세로
					float fLeft = cLeft + width;
					canvas.drawRect(fLeft - fLW2, cTop, fLeft + fLW2, cTop + height, m_oPaint);
				}

				if (cell.isDrawLine(3)) {// 가로
					float fTop = cTop + height;
					canvas.drawRect(cLeft, fTop - fLW2, cLeft + width, fTop + fLW2, m_oPaint);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * Handles no messages and always returns null.
	 */
	@Override
	public String procMessage(String sUuu_Id, String sValue, Object oUserData) {
		return null;
	}

	public void setOnCellTouchListener(OnCellTouchListener oListener) {
		m_oListener = oListener;
	}

	/**
	 * Returns false here, which turns off both the per-cell drawBar pass and the swipe detection
	 * in dispatchTouchEvent.
	 */
	public boolean isHogaTable() {
		return false;
	}

	/**
	 * The arguments are row first, but getCell takes the column first. The integer attribute is
	 * converted to a byte before it is stored.
	 */
	public void setCellAttr(int iRow, int iCol, int iAttr) {
		CtlTableCell cell = getCell(iCol, iRow);

		if (cell != null) {
			byte bAttr = AppUtil2.getAttrByte(iAttr);
			cell.setAttrColor(bAttr);
			invalidate();
		}
	}

	/**
	 * A missing cell is ignored without error.
	 */
	public void setCellValue(int iRow, int iCol, String sValue) {
		CtlTableCell cell = getCell(iCol, iRow);

		if (cell != null) {
			cell.setData(sValue);
			invalidate();
		}
	}

	/**
	 * Returns "" when the cell is missing; an existing cell returns its data as is.
	 */
	public String getCellValue(int iRow, int iCol) {
		CtlTableCell cell = getCell(iCol, iRow);
		String sValue = "";
		if (cell != null) {
			sValue = cell.getData();
		}
		return sValue;
	}

	/**
	 * When the cell is missing, fgcolor, bgcolor and plusminuscolor return the string "null",
	 * while other names return "".
	 */
	public String getPropTable(String sPropName, int iRow, int iCol) {
		CtlTableCell cell = getCell(iCol, iRow);

		String sValue = "";

		if (sPropName.equals("caption")) {
			if (cell != null) {
				sValue = cell.getData();
			}
		} else if (sPropName.equals("fgcolor")) {
			if (cell != null) {
				sValue = String.valueOf(cell.getFgColor());
			} else
				sValue = String.valueOf("null");
		} else if (sPropName.equals("bgcolor")) {
			if (cell != null) {
				sValue = String.valueOf(cell.getBgColor());
			} else
				sValue = String.valueOf("null");
		} else if (sPropName.equals("colvisible")) {

			CtlTableColumn column = getColumn(iCol);

			if (column != null) {
				sValue = String.valueOf(column.isVisible());
			}
		} else if (sPropName.equals("plusminuscolor")) {
			if (cell == null)
				sValue = "null";
			else
				sValue = cell.isPlusMinusColor() ? "1" : "0";
		} else if (sPropName.equals("location")) {
			if (cell != null) {
				float cLeft = cell.getPosition(0);
				float cTop = cell.getPosition(1);
				float width = cell.getPosition(2);
				float height = cell.getPosition(3);

				int location[] = new int[2];
				DisplayInfo.getLocationOnMain(this, location);

				// Adds the view's offset on the main view. A cell at 10,20 sized 50x30 in a view
				// at 100,200 gives "110.0:220.0:50.0:30.0".
				sValue = cLeft + location[0] + ":" + (cTop + location[1]) + ":" + width + ":" + height;
			}
		} else if (sPropName.equals("attrcolor")) {
			if (cell != null)
				sValue = String.valueOf(cell.getAttrColor());
		}

		return sValue;
	}

	public void setPropTable(String sPropName, int iRow, int iCol, String sValue) {
		CtlTableCell cell = getCell(iCol, iRow);

		if (sPropName.equals("caption")) {
			if (cell != null) {
				cell.setData(sValue);
			}
		} else if (sPropName.equals("fgcolor")) {
			if (cell != null) {
				// Clearing the attribute value first makes the explicit color take effect in place
				// of any attribute-driven color.
				cell.getFieldData().bAttrValue = 0;
				cell.setFgColor(m_oFormMgr.makeColor(sValue));
			}
		} else if (sPropName.equals("bgcolor")) {
			if (cell != null) {
				cell.setBgColor(m_oFormMgr.makeColor(sValue));
			}
		} else if (sPropName.equals("colvisible")) {
			CtlTableColumn column = getColumn(iCol);
			if (column != null) {
				column.setVisible(sValue.equals("1"));
			}
		} else if (sPropName.equals("plusminuscolor")) {
			if (cell != null)
				cell.setPlusMinusColor(sValue);
		} else if (sPropName.equals("attrcolor")) {
			if (cell != null)
				cell.setAttrColor(AppUtil2.getAttrByte(sValue.isEmpty() ? 0 : Integer.valueOf(sValue)));
		} else if (sPropName.equals("rowheight")) {
			// Changing the row height updates positions in place rather than through changeLayout.
			// Cells found in this row get the new scaled height, and cells in every later row move
			// down by the scaled change. Going from 30 to 40 moves them by calcResize(10) pixels,
			// truncated to an integer.
			CtlTableRow row = getRow(iRow);
			if (row == null)
				return;

			float old_row = row.getSize();
			float deltaValue = Float.valueOf(sValue) - old_row;
			row.setSize(Float.valueOf(sValue));

			for (int iCol1 = 0; iCol1 < getColumnCount(); iCol1++) {
				CtlTableCell cell2 = getCell(iCol1, iRow);
				if (cell2 == null)
					continue;

				cell2.setPosition(CtlTableCell.HEIGHT, m_oFormMgr.calcResize(Float.valueOf(sValue), 0));
			}

			for (int iRow1 = iRow + 1; iRow1 < getRowCount(); iRow1++) {
				for (int iCol1 = 0; iCol1 < getColumnCount(); iCol1++) {
					CtlTableCell cell2 = getCell(iCol1, iRow1);
					if (cell2 == null)
						continue;

					float top = cell2.getPosition(CtlTableCell.TOP);
					cell2.setPosition(CtlTableCell.TOP, (int) (top + m_oFormMgr.calcResize(deltaValue, 0)));
				}
			}

		} else if (sPropName.equals("colwidth")) {
			// Resizes only the cell at iCol and iRow and moves only the cells to its right in the
			// same row. The shift is the new scaled width minus that cell's current pixel width.
			CtlTableColumn column = getColumn(iCol);

			if (column == null)
				return;

			column.setSize(Float.valueOf(sValue));

			cell = getCell(iCol, iRow);
			if (cell == null)
				return;

			float deltaValue = (m_oFormMgr.calcResize(Float.valueOf(sValue), 1)) - cell.getPosition(CtlTableCell.WIDTH);

			cell.setPosition(CtlTableCell.WIDTH, m_oFormMgr.calcResize(Float.valueOf(sValue), 1));

			for (int iCol1 = iCol + 1; iCol1 < getColumnCount(); iCol1++) {
				CtlTableCell cell2 = getCell(iCol1, iRow);
				if (cell2 == null)
					continue;

				float left = cell2.getPosition(CtlTableCell.LEFT);
				cell2.setPosition(CtlTableCell.LEFT, (int) (left + deltaValue));
			}
		} else if (sPropName.equals("mask")) {
			if (cell != null) {
				cell.setMaskInfo(sValue);
			}
		}

		// The view is invalidated for every name, including names that change nothing.
		invalidate();
	}

	/**
	 * A missing column reads as hidden.
	 */
	public boolean getVisibleCol(int col) {
		CtlTableColumn column = getColumn(col);

		if (column != null)
			return column.isVisible();

		return false;
	}

	/**
	 * changeLayout recomputes every cell. A hidden column adds 0 to the sums, so the columns to
	 * its right shift left.
	 */
	public void setVisibleCol(int col, boolean isVisible) {
		CtlTableColumn column = getColumn(col);
		
		if (column != null) {
			column.setVisible(isVisible);
			changeLayout();
			invalidate();
		}
	}
	
	public boolean getVisibleRow(int row) {
		CtlTableRow r = getRow(row);
		
		if (r != null)
			return r.isVisible();
		
		return false;
	}

	/**
	 * Same as setVisibleCol, for rows; cells below a hidden row move up.
	 */
	public void setVisibleRow(int row, boolean isVisible) {
		CtlTableRow r = getRow(row);
		
		if (r != null) {
			r.setVisible(isVisible);
			changeLayout();
			invalidate();
		}
	}

	/**
	 * Adds the vertical design size of every hidden column in the table.
	 */
	public int getHideColumnLeft(int col) {
		int nLeft = 0;
		for (int i = 0; i < getColumnCount(); i++) {
			if (getColumn(i).isVisible() == false) {
				nLeft += getColumn(i).getSize();
			}
		}
		return nLeft;
	}

	/**
	 * Data links are connected before the shape is applied; both run once the control has been
	 * created.
	 */
	@Override
	public void initAfterCreate() {
		connectDataInfo();

		if (m_oShape != null && m_oShape.isUseShape()) {
			m_oShape.applyShape(this);
		}
	}

	@Override
	public void reloaded() {
	}

	/**
	 * Connects every import, export and real-import TRInfo of each cell, placeholders included, to
	 * the data manager with this control as owner.
	 */
	public void connectDataInfo() {
		DataManager oDataMgr = m_oFormMgr.getDataManager();

		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);

			if (column == null)
				continue;

			int cellCount = column.getCellCount();

			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);
				if (cell == null)
					continue;

				if (cell.getTRInfoImport() != null)
					cell.getTRInfoImport().connectDataInfo(oDataMgr, this);

				if (cell.getTRInfoExport() != null)
					cell.getTRInfoExport().connectDataInfo(oDataMgr, this);

				if (cell.getTRInfoRealImport() != null)
					cell.getTRInfoRealImport().connectDataInfo(oDataMgr, this);
			}
		}
	}

	/**
	 * Copies into DataManager the data of each cell whose export TRInfo matches the message's
	 * transaction and block indexes. Returns true when at least one field was written.
	 */
	@Override
	public boolean updateInputData(ControlData oCtlData) {
		int columnCount = getColumnCount();
		TRInfo trInfo;
		boolean bIsUpdated = false;

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);

			if (column == null)
				continue;

			int cellCount = column.getCellCount();

			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);
				trInfo = cell.getTRInfoExport();

				if (trInfo == null)
					continue;

				TRInfo.TRBlockField blkField = trInfo.findIndex(oCtlData.nTranIndex, oCtlData.nBlockIndex);

				if (blkField != null) {
					DataManager oDataMgr = m_oFormMgr.getDataManager();

					oDataMgr.setFieldData(false, 0, blkField.m_nTRIndex, blkField.m_nBlockIndex, blkField.m_nFieldIndex, cell.getData());

					bIsUpdated = true;
				}
			}
		}

		return bIsUpdated;
	}

	/** Data의 변화를 테이블에 반영 **/
	@Override
	public boolean updateOutputData(ControlData oCtlData) {
		// For each cell whose import TRInfo matches the message, the cell's field data is either
		// cleared or filled from DataManager. The view is invalidated when something was read or a
		// clear was requested.
		if (m_oFormMgr == null)
			return false;

		DataManager oDataMgr = m_oFormMgr.getDataManager();
		TRInfo trInfo;
		int columnCount = getColumnCount();
		boolean bIsUpdated = false;

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);

			if (column == null)
				continue;

			int cellCount = column.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);
				trInfo = cell.getTRInfoImport();

				if (trInfo == null)
					continue;

				TRInfo.TRBlockField blkField = trInfo.findIndex(oCtlData.nTranIndex, oCtlData.nBlockIndex);

				if (blkField != null) {
					// A clear empties the text, the attribute and the fluctuation state, but
					// leaves bIsUpdated false, so the return value is false even though the view
					// is redrawn.
					if (oCtlData.bClear == true) {
						cell.getFieldData().strData = "";
						cell.getFieldData().bAttrValue = (byte) 0;
						cell.setStateFluct(0); /* 변동 상태 지움 */
					} else {
						if (oDataMgr.getFieldData(false, 0, blkField.m_nTRIndex, blkField.m_nBlockIndex, blkField.m_nFieldIndex, cell.getFieldData())) {
							if (cell.getData() != null && !cell.getData().equals("")) {
								if (cell.isFluctuation()) {
									try {
										byte[] s;
										// The fluctuation state is the first byte of the cell text
										// encoded as EUC-KR.
										s = cell.getData().getBytes("euc-kr");

										if (s != null && s.length > 0)
											cell.setStateFluct(s[0]); /* 변동 상태 삽입 */
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}

							bIsUpdated = true;
						}
					}
				}
			}
		}

		if (bIsUpdated || oCtlData.bClear)
			invalidate();

		return bIsUpdated;
	}

	/** Real Data의 변화를 테이블에 반영 **/
	@Override
	public void updateRealData(ControlData oCtlData) {
		// Reads real-time data for real-import cells into a temporary holder. The cell's text and
		// attribute change only when the read succeeds. postInvalidate is used because, unlike
		// invalidate, it may be called from a thread other than the UI thread.
		DataManager oDataMgr = m_oFormMgr.getDataManager();
		TRInfo trInfo;
		int columnCount = getColumnCount();
		boolean bIsUpdated = false;

		for (int i = 0; i < columnCount; i++) {
			CtlTableColumn column = getColumn(i);

			if (column == null)
				continue;

			int cellCount = column.getCellCount();

			for (int j = 0; j < cellCount; j++) {
				CtlTableCell cell = (CtlTableCell) column.getCell(j);

				trInfo = cell.getTRInfoRealImport();

				if (trInfo == null)
					continue;

				TRInfo.TRBlockField blkField = trInfo.findIndex(oCtlData.nTranIndex, oCtlData.nBlockIndex);

				if (blkField != null) {
					FieldDataHolder oTempFieldData = new FieldDataHolder();
					if (oDataMgr.getFieldData(true, 0, blkField.m_nTRIndex, blkField.m_nBlockIndex, blkField.m_nFieldIndex, oTempFieldData)) {
						cell.getFieldData().strData = oTempFieldData.strData;
						cell.getFieldData().bAttrValue = oTempFieldData.bAttrValue;

						if (cell.getData() != null && !cell.getData().equals("")) {
							if (cell.isFluctuation()) {
								try {
									// Non-empty text always encodes to at least one byte, so index
									// 0 exists.
									cell.setStateFluct(cell.getData().getBytes("euc-kr")[0]); /* 변동 상태 삽입 */
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}

						bIsUpdated = true;
					}
				}
			}
		}

		if (bIsUpdated)
			postInvalidate();
	}

	/**
	 * Every event goes first to a long-click GestureDetector stored in the view tag, if one is
	 * present. The method always returns true and never calls the superclass, so it consumes every
	 * touch event this view receives.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Object oTag = ((View) this).getTag(ViewIds.control_long_click_detector);
		if (oTag instanceof GestureDetector)
			((GestureDetector) oTag).onTouchEvent(ev);

		float fX = ev.getX();
		float fY = ev.getY();

		CtlTableColumn column;
		CtlTableCell cell;
		int nCol;
		int nRow;

		int columnCount = getColumnCount();
		int cellCount;

		/** 호가용 드래그 처리 **/
		if (this.isHogaTable()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_bHogaDown = true;
				m_bHogaMove = false;
				m_fHogaDownX = fX;
				m_fHogaDownY = fY;
				break;

			case MotionEvent.ACTION_MOVE:
				if (m_bHogaDown)
					m_bHogaMove = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bHogaDown = false;
				m_bHogaMove = false;
				break;
			case MotionEvent.ACTION_UP:
				float fLimitSlop = 84.0f;
				float fTolerance = 25.0f;

				// y 좌표 움직임은 미미해야 하고, x 좌표 움직임은 슬롭보다 커야 함
				if (m_bHogaDown && m_bHogaMove && Math.abs(m_fHogaDownY - fY) < m_oFormMgr.calcResize(fTolerance, 0)
						&& Math.abs(m_fHogaDownX - fX) > m_oFormMgr.calcResize(fLimitSlop, 1)) {
					String sDir = (m_fHogaDownX - fX) < 0.0f ? "<<LtoR>>" : "<<RtoL>>";
					m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFling", "S", sDir);
				}
				
				m_bHogaDown = false;
				m_bHogaMove = false;
				break;
			}
		}

		for (int i = 0; i < columnCount; i++) {
			column = getColumn(i);

			if (column == null)
				continue;

			cellCount = column.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				cell = (CtlTableCell) column.getCell(j);

				// Only touchable cells are hit-tested. Touchable cells the point misses have their
				// touched flag cleared, which drops a highlight once the finger leaves a cell.
				if (cell.isTouchable()) {
					float cLeft = cell.getPosition(0);
					float cTop = cell.getPosition(1);
					float width = cell.getPosition(2);
					float height = cell.getPosition(3);

					m_oChkRect.setEmpty();
					m_oChkRect.set(cLeft, cTop, cLeft + width, cTop + height);
					if (m_oChkRect.contains(fX, fY)) {
						nCol = i;
						nRow = j;

						if (m_oListener != null) {
							m_oListener.onCellTouch(this, nCol, nRow);
						}

						// The listener is notified for every action before this switch, not only
						// for ACTION_DOWN.
						switch (ev.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							cell.setTouched(true);
							m_clickDownCell = cell;
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							if (cell != m_clickDownCell && m_clickDownCell != null) {
								m_clickDownCell.setTouched(false);
								m_clickDownCell = null;
							}
							break;
						}
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_OUTSIDE: {
							if (m_clickDownCell != null) {
								m_clickDownCell.setTouched(false);
								m_clickDownCell = null;
							}
							break;
						}
						case MotionEvent.ACTION_UP: {
							// OnClick fires only when the finger is lifted on the same cell that
							// got ACTION_DOWN. Arguments are formatted as "<<row>><<col>>", so row
							// 2, column 1 gives "<<2>><<1>>".
							if (cell == m_clickDownCell) {
								if (m_oOwnerDelegate != null)
									m_oOwnerDelegate.fireEvent(m_sCtlName, "OnClick", "II", String.format("<<%d>><<%d>>", nRow, nCol));
								else {
									m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "II", String.format("<<%d>><<%d>>", nRow, nCol));
								}
								cell.setTouched(false);
							}
							m_clickDownCell = null;
							break;
						}
						}

						invalidate();
						// Ends the search in this column only; the remaining columns are still
						// hit-tested.
						break;
					} else {
						cell.setTouched(false);
					}
				}
			}
		}

		return true;
	}

	/**
	 * Once set, cell clicks are reported through the delegate rather than the form manager.
	 */
	public void setOwnerDelegate(OwnerDelegate oOwnerDelegate) {
		m_oOwnerDelegate = oOwnerDelegate;
	}
}
