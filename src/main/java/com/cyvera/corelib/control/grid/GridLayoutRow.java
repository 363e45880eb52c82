/*
 * Builds and draws one horizontal row of a grid control: a top, body or foot row, or a memo strip,
 * picked by the type given to the constructor. The constructor reads column, size and colour
 * settings from the owning CtlGrid. It splits the row's column views between a fixed freeze
 * container and a horizontally scrolled container, and it sizes cell controls through
 * layout-string properties. Horizontal scrolling is kept in m_nOldX and applied again after each
 * layout pass. Drawing clips to the grid's visible width and then adds a frozen-column shadow, a
 * bottom line and a highlight frame for rows flagged by live updates. The parent is cleared by
 * destroy, so no other method may run after it.
 */
package com.cyvera.corelib.control.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.KeypadUtils;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorScrollView;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.control.common.ShapeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * A LinearLayout whose child order is fixed by initLayout: freeze container, scroll view, inner
 * drag layout, and, once created, the memo frame and the frozen-shadow image.
 */
@SuppressLint("Override")
public class GridLayoutRow extends LinearLayout {
	private final String LOG_TAG = "GridLayoutRow";

	// Line property
	public int m_nLineColor = -1;

	// 외부에서 참조된다
	public boolean m_isPressed;

	/**
	 * Memo strip views, created lazily by createMemoView and shown only while setIsMemo(true) is
	 * in effect.
	 */
	FrameLayout m_frameLayout;
	TextView m_oMemoView;
	ImageView m_oMemoArrow;

	/**
	 * Owning grid, the source of every size, colour and data lookup; it is set to null by destroy.
	 */
	CtlGrid m_oParent;

	/**
	 * Scroll arrow states written by setArrowState and read back through getScrollArrowState.
	 */
	private final int ARROW_NONE = -1;
	private final int ARROW_LEFT = 0;
	private final int ARROW_BOTH = 1;
	private final int ARROW_RIGHT = 2;

	/**
	 * Stays ARROW_NONE until setArrowState finds content wider than the visible scroll area.
	 */
	int m_nState = ARROW_NONE;

	/**
	 * Last horizontal scroll offset applied through moveLayoutX; onLayout and dispatchDraw read it
	 * back.
	 */
	int m_nOldX;
	/**
	 * Width of the scrolled column container, refreshed on every setArrowState call.
	 */
	int m_nSumWidth;

	/**
	 * Layout mode copied from the grid; a value of 1 selects the "ly_horz" cell property key in
	 * updateLayoutRow.
	 */
	int m_layoutMode = -1;

	/**
	 * Empty horizontal layout added after the scroll view; the drag methods use it for margins,
	 * visibility and snapshot size.
	 */
	public LinearLayout m_layoutGridRow;
	/**
	 * Holds the first frozenCol columns, so they stay in place while the rest scroll.
	 */
	public LinearLayout m_oFreezelayout;
	/**
	 * Scroll view that moves m_oMoveLayout; moveLayoutX scrolls it because m_isScrollable is true.
	 */
	public CtlHorScrollView m_oScrollLayout;
	/**
	 * Holds the non-frozen columns inside the scroll view.
	 */
	public LinearLayout m_oMoveLayout;

	/**
	 * Row kinds; the constructor's type picks which column header (top, body or foot) feeds each
	 * column view.
	 */
	public final static int TYPE_TOP = 0;
	public final static int TYPE_BODY = 1;
	public final static int TYPE_FOOT = 2;

	int m_nType = TYPE_BODY;
	/**
	 * Position of this row in the grid's data list, set by setIndex and used for data, highlight
	 * and drag lookups.
	 */
	int m_nListIndex;
	boolean m_isMemo;
	/**
	 * Static, so every row shares it, and each new row writes it again from the current resize
	 * factor.
	 */
	public static int FROZEN_IMG_WIDTH;

	public boolean isFreezeRow = false;

	/**
	 * Every column view built for this row, kept in creation order; reordering never removes
	 * entries from it.
	 */
	Vector<GridLayoutColumn> m_arrOrgColumns = new Vector<GridLayoutColumn>();
	/**
	 * Columns in display order; it starts as a copy of m_arrOrgColumns and getOrderedColumn may
	 * rebuild it as a reordered subset.
	 */
	Vector<GridLayoutColumn> m_arrColumns = new Vector<GridLayoutColumn>();
	/**
	 * Cell controls registered by key through addCellView and looked up by getCellView, getControl
	 * and setCtlProp.
	 */
	HashMap<String, ConnectionControl> m_arrCtls = new HashMap<String, ConnectionControl>();
	ImageView m_frozenImg;

	StyledTextPaint m_oPaint, m_oLinePaint;
	CtlHorScrollView.OnNScrollChangeListener m_iListener;
	public boolean isRedraw;
	ShapeAdapter m_oShapeMemo = null;
	/**
	 * Set to true in initLayout, so scrolling, arrow state and the listener go through
	 * m_oScrollLayout.
	 */
	boolean m_isScrollable = false;
	
	public int m_nLayoutID = 0;
	public int m_defaultBackColor = 0;

	/**
	 * The parent has to be assigned before initLayout, because initLayout reads its layout mode,
	 * column info and defaults. Only left and right padding come from the grid; top and bottom
	 * padding stay 0.
	 */
	public GridLayoutRow(Context context, CtlGrid p_oParent, int type) {
		super(context);
		m_oParent = p_oParent;
		m_nType = type;
		m_oLinePaint = new StyledTextPaint(context);
		
		// Saved so the row can later be compared with the grid's layout ID; makeLayoutColumn
		// copies it again after a rebuild.
		m_nLayoutID = m_oParent.m_nLayoutID;
		m_defaultBackColor = 0;
		initLayout(context);

		setPadding(m_oParent.m_oInfoDefault.getPaddingLeft(), 0,
				m_oParent.m_oInfoDefault.getPaddingRight(), 0);
		// The grid resizes 11.5 with calcHResize and rounds the result into the shared
		// frozen-shadow image width.
		FROZEN_IMG_WIDTH = Math
				.round(m_oParent.m_oFormMgr.calcHResize(11.5f));

	}

	private final int ARROW_GAP = 5;

	/**
	 * Builds the memo strip: a text view filling a frame, with an optional arrow icon. It is added
	 * to this row at the grid's width and at getMemoHeight, and starts hidden (GONE). Attributes
	 * from the grid's memo map replace the default colours, size and font. Values are read with
	 * ResizeUtil.getSafeInt, and colours and sizes go through the form manager.
	 */
	private void createMemoView() {
		m_frameLayout = new FrameLayout(getContext());

		float memoFontSize = m_oParent.m_oFormMgr.getFontSize(GraphConstants.TABLET_MODE ? -5 : 1);

		Typeface memoFont = FontUtil.getFont();
		m_oMemoView = new TextView(getContext());
		int paddingValue = m_oParent.m_oFormMgr.calcResize(7.0f, 0);
		m_oMemoView.setPadding(
				m_oParent.m_oFormMgr.calcResize(17.0f, 1),
				paddingValue, 0, paddingValue);
		// A null map keeps the grid's memo colours and the default font and size.
		HashMap<String, String> memoAttr = m_oParent.getMemoAttrs();
		int memoBgColor = m_oParent.mMemoBgColor;
		int memoFgColor = m_oParent.mMemoFgColor;

		if (memoAttr != null) {
			boolean isBold = false;

			if (memoAttr.containsKey("bgColor")) {
				memoBgColor = m_oParent.m_oFormMgr.getColor(ResizeUtil
						.getSafeInt(memoAttr.get("bgColor")));
			}

			if (memoAttr.containsKey("fgColor")) {
				memoFgColor = m_oParent.m_oFormMgr.getColor(ResizeUtil
						.getSafeInt(memoAttr.get("fgColor")));
			}

			if (memoAttr.containsKey("fontSize")) {
				memoFontSize = m_oParent.m_oFormMgr.getFontSize(ResizeUtil
						.getSafeInt(memoAttr.get("fontSize")));
			}

			// Bold only matters when "fontType" is also present, because that branch alone chooses
			// a font. A "fontType" of 1 picks the numeric font family; any other value picks the
			// regular one.
			if (memoAttr.containsKey("fontBold")
					&& 1 == ResizeUtil.getSafeInt(memoAttr.get("fontBold"))) {
				isBold = true;
			}

			if (memoAttr.containsKey("fontType")) {

				if (1 == ResizeUtil.getSafeInt(memoAttr.get("fontType"))) {
					memoFont = isBold ? FontUtil.getNumericFontBold() : FontUtil
							.getNumericFont();
				} else {
					memoFont = isBold ? FontUtil.getFontBold() : FontUtil.getFont();
				}
			}

		}

		m_oMemoView.setBackgroundColor(memoBgColor);
		m_oMemoView.setTextColor(memoFgColor);

		// The shape is built from the background colour after any override; it is applied only
		// when the adapter says a shape is in use.
		if (memoAttr != null
				&& memoAttr.containsKey("shapeinfo")) {
			m_oShapeMemo = new ShapeAdapter();
			m_oShapeMemo.setShapeAttribute(
					memoAttr.get("shapeinfo"), memoBgColor);

			if (m_oShapeMemo.isUseShape()) {
				m_oShapeMemo.applyShape(m_oMemoView);
			}
		}

		m_oMemoView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		m_oMemoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, memoFontSize);
		m_oMemoView.setTypeface(memoFont);
		m_frameLayout.addView(m_oMemoView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		m_frameLayout.setVisibility(View.GONE);

		// The arrow icon exists only when the grid is expanded; updateMemoArrow does nothing when
		// it is null.
		if (m_oParent.m_isExpanded) {
			m_oMemoArrow = CommonLayout.makeImageView(getContext(),
					"nds_icon_arrow04_u16");
			FrameLayout.LayoutParams memoParam = new FrameLayout.LayoutParams(
					ResizeUtil.calcSquareResize(16),
					ResizeUtil.calcSquareResize(16),
					Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			memoParam.rightMargin = ResizeUtil.calcHResize(15);
			m_frameLayout.addView(m_oMemoArrow, memoParam);
		}

		// The memo frame is a normal child of this row, so it stacks after the column containers.
		LinearLayout.LayoutParams memoParam = new LinearLayout.LayoutParams(
				m_oParent.getGridWidth(), getMemoHeight());
		this.addView(m_frameLayout, memoParam);

		// A click toggles the memo section for this row's list index and fires "OnClickUp" with
		// arguments such as "<<4>><<MEMO>>" for index 4. Nothing happens unless the grid is
		// expanded and has a data manager.
		m_frameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_oParent != null && m_oParent.m_isExpanded
						&& m_oParent.getDataMgr() != null) {
					m_oParent.getDataMgr().toggleMemoSectionVisibility(
							getListIndex());

					if (m_oParent.m_oFormMgr != null) {
						m_oParent.m_oFormMgr
								.fireEvent(
										m_oParent.m_oCtrlMgr
												.getFullEventCtlName(m_oParent.getCtlName()),
										"OnClickUp", "IS",
										String.format("<<%d>><<%s>>",
												getListIndex(), "MEMO"));
					}
				}
			}
		});
	}

	/**
	 * Bottom 라인을 그린다
	 * 
	 * @param canvas
	 */
	private void drawBottomLine(Canvas canvas) {
		// -1 means no line colour was set. Only a top row in pension design gets a fallback colour
		// from the form manager. Because -1 is the marker, a colour whose int value is -1 is never
		// drawn.
		int lineColor = m_nLineColor;
		if (lineColor == -1) {
			if (SystemUtil.isPensionDesign() && m_nType == TYPE_TOP) {
				if (m_oParent != null && m_oParent.m_oFormMgr != null) {
					lineColor = m_oParent.m_oFormMgr.getColor(17);
				} else {
					lineColor = -1;
				}
			} else {
				lineColor = -1;
			}
		}

		if (lineColor != -1 && m_oLinePaint != null) {
			m_oLinePaint.setStyle(Paint.Style.FILL);
			m_oLinePaint.setColor(lineColor);

			// The line is a 1-pixel filled band at the bottom of the clip; with a clip 48 high it
			// covers y 47 to 48. dispatchDraw clips from y 0, so height() matches the bottom edge.
			Rect rect = canvas.getClipBounds();
			if ( rect != null ) {
				canvas.drawRect(rect.left, (rect.height() - 1), rect.right,
						rect.height(), m_oLinePaint);
			}
		}
	}

	/**
	 * 동결컬럼 그림자 그리기
	 * @param canvas 그리기용 Canvas 객체
	 */
	private void drawFrozenColumnShadow(Canvas canvas) {
		// Runs only when at least one column is frozen. The themed shadow bitmap is stretched into
		// a strip that starts at the freeze container's right edge, is calcHResize(11.0) wide and
		// is as tall as the row. Any exception is logged and swallowed so drawing goes on.
		try {
			if ( m_oParent != null
					&& m_oParent.m_oFormMgr != null
					&& m_oParent.m_oInfoDefault != null
					&& m_oFreezelayout != null 
					&& m_oPaint != null
					&& m_oParent.m_oInfoDefault.getFrozenCol() > 0 ) {
				Bitmap shadowBitmap = ChartDrawUtils.getShadowBitmap(m_oParent.m_oFormMgr.getThemeMode());
				if (shadowBitmap != null) {

					Rect src = new Rect(0, 0, shadowBitmap.getWidth(), shadowBitmap.getHeight());                    
					canvas.drawBitmap(shadowBitmap, src, new RectF(m_oFreezelayout.getWidth(), 0, 
							m_oFreezelayout.getWidth()+ m_oParent.m_oFormMgr.calcHResize(11.0f), getHeight()), m_oPaint);
				}
			}
		} catch(Exception e) {
			AppLogger.e(LOG_TAG, "=== drawFrozenColumnShadow : An unexpected error occurred while drawing the shadow. > [" + e + "]");
		}
	}

	public void addCellView(String m_sKey, ConnectionControl ctl) {
		m_arrCtls.put(m_sKey, ctl);
	}

	/**
	 * Skips the scroll when x equals the offset already applied.
	 */
	public void checkScrollX(int x) {
		if (x != m_nOldX) {
			moveLayoutX(x);
		}
	}

	/**
	 * Builds one column view for each info column that has a header for this row's type;
	 * headerless columns are skipped. Positions in both lists can therefore differ from info
	 * column indexes. A visible column (getVisible 0) can take the row line colour from its first
	 * cell when the grid has side padding, and a later match overwrites an earlier one.
	 */
	public void createColumn(GridInfoCol infoCol) {
		int count = infoCol.getColumnCount();
		GridColumn orgCol = null;
		GridHeader header = null;

		m_arrOrgColumns.ensureCapacity(count);
		m_arrColumns.ensureCapacity(count);

		GridLayoutColumn orgLayout;
		for (int i = 0; i < count; i++) {
			orgCol = infoCol.getColumn(i);
			header = orgCol.getHeader(m_nType);
			if (header == null)
				continue;
			orgLayout = new GridLayoutColumn(getContext(), orgCol, this, i);
			m_arrOrgColumns.add(orgLayout);
			m_arrColumns.add(orgLayout);
			if (infoCol.getVisible(i) != 0) {
				continue;
			}
			// 좌우 padding 이 있는 경우 첫 셀의 하단 라인 색상을 행 하단 라인 색상으로 사용한다.
			if ( m_oParent.m_oInfoDefault.getPaddingLeft() != 0 
					|| m_oParent.m_oInfoDefault.getPaddingRight() != 0 ) {
				// Cell 0 is read, and line type 3 is the one isDrawLineCell handles for the
				// last-row bottom border.
				GridCell lastCell = header.getInfoCell().getCell(0);
				if ( lastCell.isDrawLine(3) ) {
					m_nLineColor = lastCell.getLineColor();
				}
			}
		}

		// The capacity was reserved for every info column; trimming drops what the skipped columns
		// would have used.
		m_arrOrgColumns.trimToSize();
		m_arrColumns.trimToSize();
	}

	/**
	 * After this the parent and the lists are null, and most methods here would throw, so it must
	 * be the last call on the row.
	 */
	public void destroy() {
		m_oParent = null;

		// Columns are destroyed through the original list because the ordered list may leave some
		// of them out.
		if ( m_arrOrgColumns != null ) {
			for (GridLayoutColumn child : m_arrOrgColumns)
				child.destroy();
			
			m_arrOrgColumns.clear();
			m_arrOrgColumns = null;
		}
		
		if ( m_arrColumns != null ) {
			m_arrColumns.clear();
			m_arrColumns = null;
		}
		
		
		if ( m_arrCtls != null ) {
			m_arrCtls.clear();
			m_arrCtls = null;
		}

		m_oMemoView = null;
		m_oMemoArrow = null;
		m_frameLayout = null;
		m_oPaint = null;
		m_oLinePaint = null;
		m_layoutGridRow = null;
	}

	/**
	 * Arrow state is refreshed before drawing so it matches the last offset. The clip starts at
	 * the current scroll x and is as wide as the grid, so children past the grid's visible width
	 * are not painted.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		setArrowState(m_nOldX);

		// The finally block keeps save and restore balanced, including on the early return when
		// the parent is gone.
		canvas.save();
		try{
			int canvasWidth = 0;
			if ( m_oParent != null )
				canvasWidth = m_oParent.getWidth();
			else
				canvasWidth = this.getWidth();
			canvas.clipRect(this.getScrollX(), 0, this.getScrollX()
					+ canvasWidth, this.getHeight());
			super.dispatchDraw(canvas);

			if ( m_oParent == null )
				return;
			// Memo rows hide the column containers, so they get no frozen-column shadow.
			if (!isMemo()) {
				drawFrozenColumnShadow(canvas);
			}

			drawBottomLine(canvas);

			drawUpdateBCLine(canvas);

		}
		finally
		{
			canvas.restore();
		}
	}

	/**
	 * 실시간 업데이트 라이브러리 연동시, 업데이트된 줄을 하이라이트한다.
	 * @param canvas
	 */
	protected void drawUpdateBCLine(Canvas canvas) {
		// Frames this row only when it is a body row, the grid has update info, updates are not
		// paused, the highlight index equals this row's list index, and the range type is 0.
		if ( m_nType == TYPE_BODY && m_oParent != null && m_oParent.m_oInfoUpdateBC != null && ! m_oParent.isPauseUpdate() ) {
			GridInfoUpdateBC infoUpdateBC = m_oParent.m_oInfoUpdateBC;

			if ( infoUpdateBC.getHighlightIndex() == m_nListIndex && infoUpdateBC.getRangeType() == 0 ) {
				int lineColor;

				// With colour type 0, or with no highlight cell ID, the preset colour is used.
				// Otherwise the colour comes from the named cell of this row's data, and the code
				// falls back to the preset colour when the row or cell is missing or the lookup
				// throws.
				if ( infoUpdateBC.getColorType() != 0 ) {
					if ( null == infoUpdateBC.getHLColorCellId() || infoUpdateBC.getHLColorCellId().isEmpty() )
						lineColor = infoUpdateBC.getRealColor();
					else
					{
						try {
							GridDataRow dataRow = null;
							if ( m_oParent.getDataMgr() != null )
								dataRow = m_oParent.getDataMgr().getData(this.m_nListIndex);
							GridDataCell cell = null;

							if ( dataRow != null )
								cell = dataRow.getDataCell(infoUpdateBC.getHLColorCell());

							if ( cell != null )
								lineColor = ResizeUtil.makeColor(KeypadUtils.getAttrColor(cell.getAttrData(), cell.getFgColor()));
							else
								lineColor = infoUpdateBC.getRealColor();

						} catch ( Exception e ) {
							AppLogger.w(LOG_TAG, "=== drawUpdateBCLine Exception : Error getting custom color. ["+e+"]");
							lineColor = infoUpdateBC.getRealColor();
						}
					}
				}
				else
					lineColor = infoUpdateBC.getRealColor();

				// destroy sets this paint to null, so it is made again here when needed.
				if ( m_oLinePaint == null   )
					m_oLinePaint = new StyledTextPaint(getContext());

				m_oLinePaint.setColor(lineColor);
				m_oLinePaint.setStyle(Paint.Style.STROKE);

				// Stroke width is 2 pixels, scaled by calcHResize when a form manager exists.
				float distance = 2;
				if ( m_oParent.m_oFormMgr != null )
					distance = m_oParent.m_oFormMgr.calcHResize(2.0f);

				m_oLinePaint.setStrokeWidth(distance);

				try {

					GridInfoCol	infoCol	= m_oParent.m_oInfoCol;

					if (infoCol != null) {

						GridColumn infoColumn = infoCol.getColumn(0);

						if (infoColumn != null) {
							GridHeader infoHeader = infoColumn.getBodyHeader();

							if (infoHeader != null) {

								InfoLayout	infoLayout = infoHeader.getInfoRow();

								if (infoLayout != null) {
									// The frame height is the summed row size from the first
									// column's body header, inset by 1 pixel on each side, so it
									// can differ from the view height.
									int sumH = infoLayout.getSumSize();
									canvas.drawRect(1, 1, getWidth() - 1, sumH - 1, m_oLinePaint);
								}
							}
						}
					}

				} catch ( Exception e ) {
					AppLogger.w(LOG_TAG, "=== drawUpdateBCLine Exception : Error calculating row height for drawing. ["+e+"]");
				}
			}
		}
	}

	/**
	 * Renders the drawable at its intrinsic size. Bitmap.createBitmap throws for a non-positive
	 * size, so this fails for drawables with no intrinsic width or height.
	 */
	public Bitmap getBitmap(Drawable drawable) {
        int mWidth = drawable.getIntrinsicWidth();
        int mHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, mWidth, mHeight);
        drawable.draw(canvas);

        return bitmap;
    }

	public ConnectionControl getCellView(String sKey) {
		return m_arrCtls.get(sKey);
	}

	/**
	 * The index is a position in the current display order. Indexes past the end return null; a
	 * negative index makes Vector.get throw.
	 */
	public GridLayoutColumn getColumnView(int index) {
		if (index < m_arrColumns.size())
			return m_arrColumns.get(index);
		else
			return null;
	}

	public Vector<GridLayoutColumn> getColumnViews() {
		return m_arrColumns;
	}

	public ConnectionControl getControl(String key) {
		return m_arrCtls.get(key);
	}

	public CtlGrid getCtlGrid() {
		return m_oParent;
	}

	/**
	 * Without forceRefresh, and when the inner drag layout has a size, only that layout is drawn.
	 * In every other case the whole row is drawn. The result is null when the chosen view still
	 * has no size.
	 */
	public Bitmap getDragDrawingCache(boolean forceRefresh) {
		Bitmap cache = null;
		if (!forceRefresh && m_layoutGridRow != null
				&& m_layoutGridRow.getWidth() > 0
				&& m_layoutGridRow.getHeight() > 0) {

			int width = m_layoutGridRow.getWidth();
			int height = m_layoutGridRow.getHeight();
			if (width > 0 && height > 0) {

				cache = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(cache);
				m_layoutGridRow.draw(canvas);
			}

		} else {

			int width = getWidth();
			int height = getHeight();
			if (width > 0 && height > 0) {
				cache = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(cache);
				draw(canvas);
			}
		}
		return cache;
	}

	/**
	 * Uses the same choice of view as getDragDrawingCache, so the rectangle matches the snapshot.
	 */
	public void getDragRect(Rect dest, boolean forceCanvas) {
		if ((forceCanvas || m_layoutGridRow == null)
				|| (m_layoutGridRow != null && (m_layoutGridRow.getWidth() <= 0 || m_layoutGridRow
						.getHeight() <= 0))) {
			this.getDrawingRect(dest);
		} else {
			m_layoutGridRow.getDrawingRect(dest);
		}
	}

	@Override
	@SuppressLint("Override")
	public int getLayoutMode() {
		return m_layoutMode;
	}

	public int getListIndex() {
		return m_nListIndex;
	}

	/**
	 * The default height is 33 on tablet or 47 otherwise, scaled with calcVResize. A "height" memo
	 * attribute replaces it and is scaled the same way.
	 */
	public int getMemoHeight() {
		int memoHeight = m_oParent.m_oFormMgr
				.calcVResize(GraphConstants.TABLET_MODE ? 33.0f : 47.0f);
		HashMap<String, String> memoAttr = m_oParent.getMemoAttrs();

		if (memoAttr != null && memoAttr.containsKey("height")) {
			memoHeight = m_oParent.m_oFormMgr.calcVResize(ResizeUtil
					.getSafeInt(memoAttr.get("height")));
		}

		return memoHeight;
	}

	/**
	 * 변경된 컬럼 순서(m_changedColOrder)가 있으면 그 순서로 컬럼 목록을 다시 구성한다.
	 */
	public boolean getOrderedColumn() {
		if (m_oParent.m_changedColOrder != null) {
			m_arrColumns.removeAllElements();

			// For example, "2:0:1" lists original columns 2, 0 and 1 in that order. Entries at or
			// past the original count are skipped, and Integer.valueOf throws on a token that is
			// not a number.
			String[] colIndexs = m_oParent.m_changedColOrder.split(":");
			int orgxcount = m_arrOrgColumns.size();

			for (int i = 0; i < colIndexs.length; i++) {
				int index = Integer.valueOf(colIndexs[i]);
				if (index < orgxcount) {
					m_arrColumns.add(m_arrOrgColumns.get(index));
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the state computed by the last setArrowState call.
	 */
	public int getScrollArrowState() {
		return m_nState;
	}

	@SuppressLint("NewApi")
	public void initLayout(Context context) {
		// Runs from the constructor, before padding is set, and needs m_oParent to be assigned
		// already.
		m_layoutMode = m_oParent.getLayoutMode();

		m_layoutGridRow = new LinearLayout(context);
		m_layoutGridRow.setOrientation(LinearLayout.HORIZONTAL);

		// freeze layout
		m_oFreezelayout = new LinearLayout(context);
		LinearLayout.LayoutParams firstParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The freeze container is the first child, so frozen columns sit at the left edge.
		this.addView(m_oFreezelayout, firstParam);
		
		// The scroll view gets the row type. Only its inner move layout receives column views.
		m_oScrollLayout = new CtlHorScrollView(context, m_nType);
		m_oMoveLayout = new LinearLayout(context);
		m_oScrollLayout.addView(m_oMoveLayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		m_isScrollable = true;

		LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		this.addView(m_oScrollLayout, childParam);
		// The drag layout is added after the scroll view and stays empty; the drag methods change
		// only its margins and visibility.
		this.addView(m_layoutGridRow, rowParam);

		m_oPaint = new StyledTextPaint(context);

		// Column views have to exist before makeLayoutColumn can place them.
		createColumn(m_oParent.m_oInfoCol);
		makeLayoutColumn();

	}

	public void invalidateColumns() {

		for (GridLayoutColumn column : m_arrColumns) {

			column.invalidate();

		}
	}

	/**
	 * For line type 3, a cell on the last row is told not to draw when the grid hides the last
	 * bottom border and the cell is a bottom cell. Every other case goes back to the cell's own
	 * flag.
	 */
	public boolean isDrawLineCell(GridCell cell, int type) {
		if ( cell == null ) {
			return false;
		}
		if ( type == 3 ) {
			if (m_oParent.isHideLastBottomBorder() && isLastRow()) {

				int screenSize = getCtlGrid().m_oFormMgr.getScreenType();
				boolean isBottomCell = false;

				// The subrow count is looked up by screen type and defaults to 1 when the list is
				// missing or too short.
				ArrayList<Integer> arrSubrowCnt = m_oParent
						.getSubrowCnt(1);

				int subrowCnt = 1;

				if (arrSubrowCnt != null && screenSize < arrSubrowCnt.size()) {
					subrowCnt = arrSubrowCnt.get(screenSize);
				}

				isBottomCell = cell.isBottomCell(subrowCnt);
				if (isBottomCell) {
					return !isBottomCell;
				}
			}
		}
		return cell.isDrawLine(type);
	}

	/**
	 * True only when the list index equals the data size minus one; with 10 rows that is index 9.
	 */
	public boolean isLastRow() {
		boolean rtnValue = false;
		if (getCtlGrid().getDataMgr().getSize() - 1 == m_nListIndex) {
			rtnValue = true;
		}
		return rtnValue;
	}

	public boolean isMemo() {
		return m_isMemo;
	}

	/**
	 * Clears both containers and puts columns back in display order. The first frozenCol positions
	 * go to the freeze container and the rest go to the move layout, so with frozenCol 2 and five
	 * columns, positions 0 and 1 are frozen. Each view is sized from its sub-column width and its
	 * header's summed row height.
	 */
	public void makeLayoutColumn() {

		InfoLayout infoCol, infoSubCol;
		infoCol = m_oParent.m_oInfoCol;
		m_oFreezelayout.removeAllViews();
		m_oMoveLayout.removeAllViews();

		boolean isOrderedColumn = getOrderedColumn();
		int frozenCol = m_oParent.m_oInfoDefault.getFrozenCol();
		int size = m_arrColumns.size();
		for (int i = 0; i < size; i++) {

			GridLayoutColumn itemColumn = m_arrColumns.get(i);
			
			if ( itemColumn != null ) {			
				GridHeader header = itemColumn.getColumnInfo().getHeader(m_nType);
				
				if ( header != null ) {
					InfoLayout infoSwitch = header.getInfoRow();
					infoSubCol =header.getParent().m_oInfoSubCol;
	
					if (i < frozenCol) {
						m_oFreezelayout.addView(itemColumn, infoSubCol.getSumSize(),
								infoSwitch.getSumSize(header.getRowCount()));
					} else {
						m_oMoveLayout.addView(itemColumn, infoSubCol.getSumSize(),
								infoSwitch.getSumSize(header.getRowCount()));
					}
	
					// A reordered list shows every column here; otherwise visibility follows
					// getVisible, where 0 means shown. updateLayoutRow then sets visibility again
					// from getVisible.
					if (isOrderedColumn || infoCol.getVisible(itemColumn.getColIndex()) == 0) {
						itemColumn.setVisibility(View.VISIBLE);
					} else {
						itemColumn.setVisibility(View.GONE);
					}
				}
			}
		}
		m_nLayoutID = m_oParent.m_nLayoutID;
		updateLayoutRow();
	}

	/**
	 * Stores the offset first so onLayout and dispatchDraw can apply it again later.
	 */
	public void moveLayoutX(int x) {
		m_nOldX = x;

		if (m_isScrollable)
			m_oScrollLayout.scrollTo(x, 0);
		else
			m_oMoveLayout.scrollTo(x, 0);

	}

	/**
	 * A layout pass can leave the scroll position different from the stored offset, so the stored
	 * offset is applied again whenever the two differ.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int x = m_isScrollable ? m_oScrollLayout.getScrollX() : m_oMoveLayout
				.getScrollX();

		if (m_nOldX != x) {
			moveLayoutX(m_nOldX);
		}
	}

	/**
	 * Starts a row drag only when the grid exists and allows drag moves (m_isDragMovable not 0).
	 * It clears the pressed look before handing this row's list index to the grid.
	 */
	public boolean onLongClicked() {
		if (getCtlGrid() == null) {
			return false;
		}
		if (m_oParent == null) {
			return false;
		}
		if (m_oParent.m_isDragMovable == 0) {
			return false;
		}
		m_isPressed = false;
		invalidate();
		m_oParent.onDragStart(this.m_nListIndex);
		return true;
	}

	/**
	 * The shadow image is created on first use and kept while the freeze container has width. Its
	 * left margin follows that width, and its width is the shared FROZEN_IMG_WIDTH. When the width
	 * drops to 0 the image is removed and the field cleared, so it can be rebuilt later.
	 */
	public void reposFrozenImg() {
		if (m_oFreezelayout.getWidth() > 0) {
			if (m_frozenImg == null) {
				Drawable drawable = FontUtil.getSingleImage("ss_img_tableshadow");
				m_frozenImg = new ImageView(m_oParent.getContext());
				m_frozenImg.setImageDrawable(drawable);
				this.addView(m_frozenImg);
			}
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) m_frozenImg
					.getLayoutParams();
			// The left margin is taken from the freeze pane's current width.
			param.leftMargin = m_oFreezelayout.getWidth();
			param.topMargin = 0;
			param.width = FROZEN_IMG_WIDTH;
			m_frozenImg.setLayoutParams(param);
		} else {
			if (m_frozenImg == null) {
				return;
			}
			removeView(m_frozenImg);
			m_frozenImg = null;
		}
	}

	/**
	 * Resizes the existing column views without rebuilding them. It expects the child layout from
	 * makeLayoutColumn with the same frozenCol: frozen position i is child i, and any other
	 * position i is child i minus frozenCol in the move layout. Columns whose getVisible is not 0
	 * are hidden here, but none are shown again.
	 */
	public void requestLayoutAll(GridInfoCol infoCol) {
		int size = m_arrColumns.size();
		int frozenCol = m_oParent.m_oInfoDefault.getFrozenCol();

		for (int i = 0; i < size; i++) {
			GridLayoutColumn itemColumn = m_arrColumns.get(i);
			GridHeader header = itemColumn.getColumnInfo().getHeader(m_nType);
			
			if ( header != null ) {
				InfoLayout infoSwitch = header.getInfoRow();
				InfoLayout infoSubCol = header.getParent().m_oInfoSubCol;
				
				if (i < frozenCol) {
					if (m_oFreezelayout != null) {
						m_oFreezelayout.getChildAt(i).getLayoutParams().width = infoSubCol.getSumSize();
						m_oFreezelayout.getChildAt(i).getLayoutParams().height = infoSwitch.getSumSize(header.getRowCount());
						m_oFreezelayout.requestLayout();
					}
				} else {
					if (m_oMoveLayout != null) {
						m_oMoveLayout.getChildAt(i - frozenCol).getLayoutParams().width = infoSubCol.getSumSize();
						m_oMoveLayout.getChildAt(i - frozenCol).getLayoutParams().height = infoSwitch.getSumSize(header.getRowCount());
						m_oMoveLayout.requestLayout();
					}
				}

				if (infoCol.getVisible(itemColumn.getColIndex()) != 0) {
					itemColumn.setVisibility(View.GONE);
				}
			}
		}
		if (m_oScrollLayout != null) {
			m_oScrollLayout.requestLayout();
		}
		if (m_frameLayout != null) {
			m_frameLayout.requestLayout();
		}

		this.requestLayout();

	}

	/**
	 * Example: with a 300-pixel scroll view and 500 pixels of columns, 300 is below 495, so arrows
	 * apply. Offset 0 gives ARROW_LEFT, an offset at or past getRealMoveWidth() minus 5 gives
	 * ARROW_RIGHT, and offsets in between give ARROW_BOTH. When the content fits, the state is
	 * ARROW_NONE. Nothing changes if the row is not scrollable.
	 */
	public void setArrowState(int nOldX) {
		
		if( m_isScrollable ) {
			m_nSumWidth = m_oMoveLayout.getWidth();
			if( m_oScrollLayout.getWidth() < m_nSumWidth - ARROW_GAP ) {
				
				if( nOldX < ARROW_GAP ) {
					m_nState = ARROW_LEFT;
				} else if( nOldX >= m_oScrollLayout.getRealMoveWidth() - ARROW_GAP ) {
					m_nState = ARROW_RIGHT;
				} else if( nOldX >= ARROW_GAP && nOldX <= m_oScrollLayout.getRealMoveWidth() - ARROW_GAP ) {
					m_nState = ARROW_BOTH;
				} else {
					m_nState = ARROW_NONE;
				}	
			} else {
				m_nState = ARROW_NONE;
			}
		}
	}

	/**
	 * Skipped entirely in the grid's trans mode; otherwise every column in display order gets the
	 * same flag and colour.
	 */
	public void setBlockColor(boolean setColor, int color) {

		if ( !m_oParent.m_isTransMode ) { 
			int size = m_arrColumns.size();

			for (int i = 0; i < size; i++ )
				m_arrColumns.get(i).setBlockColor(setColor, color);
		}
	}

	public void setCtlProp(String sKey, String sPropType, String sPropValue) {
		ConnectionControl ctl = m_arrCtls.get(sKey);
		if (ctl == null) {
			return;
		}
		ctl.setProperty(sPropType, sPropValue);
	}

	/**
	 * Turning freeze on sets the form manager's background colour. Turning it off leaves the
	 * background as it is. Either way, the block colour of the columns is reset to the default.
	 */
	public void setFreezeRow(boolean isFreeze) {
		this.isFreezeRow = isFreeze;
		if ( this.isFreezeRow == true ) {
			setBackgroundColor(m_oParent.m_oFormMgr.getColor(29));
		}
		setBlockColor(false, m_defaultBackColor);
	}

	/**
	 * The index is stored and passed to every column only while the column list exists, so calls
	 * after destroy do nothing.
	 */
	public void setIndex(int index) {
		
		if( m_arrColumns != null ) {
		
			m_nListIndex = index;
	
			int size = m_arrColumns.size();
			for (int i = 0; i < size; i++) {
	
				m_arrColumns.get(i).setRowIndex(index);
	
			}
		}
	}

	/**
	 * Switches the row between the memo strip and the two column containers, creating the memo
	 * view on first use.
	 */
	public void setIsMemo(boolean isMemo) {
		m_isMemo = isMemo;

		if (m_isMemo) {
			if (m_frameLayout == null) {
				createMemoView();
			}

			m_frameLayout.setVisibility(View.VISIBLE);

			m_oFreezelayout.setVisibility(View.GONE);
			m_oMoveLayout.setVisibility(View.GONE);
		} else {

			if (m_frameLayout != null) {
				m_frameLayout.setVisibility(View.GONE);
			}

			m_oFreezelayout.setVisibility(View.VISIBLE);
			m_oMoveLayout.setVisibility(View.VISIBLE);
		}

		// postInvalidate queues the redraw on the UI thread, so this can be called from another
		// thread.
		this.postInvalidate();
	}

	/**
	 * Negative rows and trans mode are ignored. The order of precedence is: selected-row cursor
	 * colour when cursor style is 1, then the data row's state colour, then block colouring, then
	 * the default colour.
	 */
	public void setLayoutBackColor(int row) {
		
		if ( row < 0 || m_oParent.m_isTransMode == true ) {
			return;
		}
		
		GridDataRow dataRow = m_oParent.getDataMgr().getData(row);
		if (dataRow != null) {
			if (m_oParent.m_oInfoDefault.getCursorStyle() == 1 && m_oParent.m_nSelectedRow == row) {
				setBlockColor(true,m_oParent.m_oInfoDefault.getCursorColor());
				setBackgroundColor(m_oParent.m_oInfoDefault.getCursorColor());
			} else{
				if (dataRow.isStateBackColor()) {
					setBlockColor(true, dataRow.getStateBackColor());
					setBackgroundColor(dataRow.getStateBackColor());
				} else {
					// With block count 3, the gap is 6: rows 0 to 2 pass false and rows 3 to 5
					// pass true. Both branches set the same block background, and a count of 0 or
					// less changes nothing.
					if (m_oParent.m_oInfoDefault.isUseBlockClr()) {
						int blockCnt = m_oParent.m_oInfoDefault.getBlockCnt();
						if(blockCnt > 0){
							int cntGap = blockCnt << 1;
							if (row % cntGap < blockCnt) {
								setBlockColor(false,m_oParent.m_oInfoDefault.getBlockClrInt());
								setBackgroundColor(m_oParent.m_oInfoDefault.getBlockClrInt());
							} else {
								setBlockColor(true,m_oParent.m_oInfoDefault.getBlockClrInt());
								setBackgroundColor(m_oParent.m_oInfoDefault.getBlockClrInt());
							}
						}
					} else {
						setBlockColor(false, m_defaultBackColor);
						setBackgroundColor(m_defaultBackColor);
					}
				}
			}
		}

	}

	/**
	 * With showAll and isUp, a positive height becomes the drag layout's top margin and a negative
	 * one becomes its bottom margin, so -30 gives bottomMargin 30. isDown clears both margins.
	 */
	@SuppressLint("NewApi")
	public void setLayoutDragItem(boolean showAll, boolean isUp,
			boolean isDown, int height) {

		if (showAll) {
			if (isUp) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutGridRow
						.getLayoutParams();
				if (height > 0) {
					params.topMargin = height;
					params.bottomMargin = 0;
				} else {
					params.topMargin = 0;
					params.bottomMargin = -height;
				}
				m_layoutGridRow.setLayoutParams(params);
			} else if (isDown) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutGridRow
						.getLayoutParams();
				params.topMargin = 0;
				params.bottomMargin = 0;
				m_layoutGridRow.setLayoutParams(params);
			}
			m_layoutGridRow.setVisibility(View.VISIBLE);
		} else {
			// A positive height hides the drag layout but keeps its space (INVISIBLE); any other
			// height removes it from layout (GONE).
			if (height > 0) {
				m_layoutGridRow.setVisibility(View.INVISIBLE);
			} else {
				m_layoutGridRow.setVisibility(View.GONE);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void setLayoutMode(int layoutMode) {
		m_layoutMode = layoutMode;
	}

	/**
	 * Creates the memo view if needed. A null or empty memo is shown as a single space.
	 */
	public void setMemoData(String memo) {
		if (m_oMemoView == null) {
			createMemoView();
		}

		if (!TextUtils.isEmpty(memo)) {
			// The raw font size code, not a resized pixel size, is passed to the styled-text
			// helper; a "fontSize" attribute replaces it.
			int memoFontSize = GraphConstants.TABLET_MODE ? -5 : 1;

			HashMap<String, String> memoAttr = m_oParent.getMemoAttrs();

			if (memoAttr != null && memoAttr.containsKey("fontSize")) {
				memoFontSize = ResizeUtil.getSafeInt(memoAttr.get("fontSize"));
			}

			CharSequence body = DateFormatUtils.getStyledAttributedString(memo,
					m_oMemoView.getTypeface(), memoFontSize,
					m_oMemoView.getCurrentTextColor(), false, false);

			m_oMemoView.setText(body);
		} else {
			m_oMemoView.setText(" ");
		}

	}

	/**
	 * The listener is stored and set only when the row is scrollable.
	 */
	public void setScrollChangeListener(
			CtlHorScrollView.OnNScrollChangeListener listener) {

		if( m_isScrollable ) {
			m_iListener = listener;
			m_oScrollLayout.setOnNScrollChangeListener(listener);
		}
	}

	/**
	 * The view must already have margin layout params. The float is truncated to int, and -1
	 * equals MATCH_PARENT.
	 */
	public void setViewHeight(float nSize, View view) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.height = (int) nSize;
		view.setLayoutParams(lp);
	}

	/**
	 * A visible value of 0 shows the column and any other value hides it. The column index is a
	 * position in display order, and arrow state is refreshed afterwards because the scrolled
	 * width may change.
	 */
	public void setVisibleCol(int col, int visible) {
		View view = getColumnView(col);

		if( view == null ) {
			return;
		}

		if (visible == 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		setArrowState(m_nOldX);

	}

	@SuppressLint("NewApi")
	public void updateLayoutRow() {
		updateLayoutRow(false);
	}

	/**
	 * The image name differs only by "u" when open and "d" when closed; nothing happens when the
	 * memo arrow was never made.
	 */
	public void updateMemoArrow(boolean isOpen) {
		if (m_oMemoArrow != null) {
			String imageName = String.format(
					"nds_icon_arrow04_%s16", isOpen ? "u" : "d");
			Drawable arrow = FontUtil.getAutoImage(imageName, true);
			m_oMemoArrow.setImageDrawable(arrow);
		}
	}

	/**
	 * Like updateLayoutRow, but heights come from getSumIndHeight for the given rows and
	 * sub-columns. Hidden or headerless columns are only invalidated. The first sized column sets
	 * the container height. If none qualifies, -1 (MATCH_PARENT) is applied to all three
	 * containers.
	 */
	public float updateRowIndHeight(ArrayList<Integer> rowList,
			ArrayList<Integer> subColList) {
		float viewHeight = -1f;

		for (int i = 0, size = m_arrColumns.size(); i < size; i++) {
			GridLayoutColumn layoutColumn = m_arrColumns.get(i);
			GridColumn itemColumn = layoutColumn.getColumnInfo();
			GridHeader info = layoutColumn.getHeaderInfo();

			if (info == null) {
				layoutColumn.invalidate();
				continue;
			}

			GridInfoRow infoSwitch = info.getInfoRow();
			InfoLayout infoSubCol = itemColumn.getGridInfoSubCol();

			if (layoutColumn.isHidden()) {
				layoutColumn.invalidate();
				continue;
			}

			ViewGroup.MarginLayoutParams columnParam = (ViewGroup.MarginLayoutParams) layoutColumn
					.getLayoutParams();
			columnParam.width = infoSubCol.getSumSize();
			columnParam.height = (int) infoSwitch.getSumIndHeight(rowList,
					subColList);

			layoutColumn.setLayoutParams(columnParam);

			if (viewHeight < 0) {
				viewHeight = columnParam.height;
			}

			layoutColumn.invalidate();
		}

		// The scroll view height is set before reposFrozenImg, which reads the freeze container
		// width.
		setViewHeight(viewHeight, m_oFreezelayout);
		setViewHeight(viewHeight, m_oScrollLayout);
		reposFrozenImg();
		setViewHeight(viewHeight, m_oMoveLayout);
		
		isRedraw = false;

		return viewHeight;
	}

	/**
	 * Sizes every column from its header and sub-column sums. With remeasureCellSet, rows are
	 * recalculated with 0 and sub-columns with 1 before the sums are read. Each child control then
	 * gets a layout string and the grid's layout mode. The containers are resized only when some
	 * column gave a positive height.
	 */
	public void updateLayoutRow(boolean remeasureCellSet) {
		
		setLayoutMode(m_oParent.getLayoutMode());
		float viewHeight = -1f; 
		
		GridInfoCol infoCol = m_oParent.m_oInfoCol;

		for (int i = 0, size = getColumnViews().size(); i < size; i++) {
			GridLayoutColumn layoutColumn = getColumnView(i);
			GridColumn itemColumn = layoutColumn.getColumnInfo();
			GridHeader header = itemColumn.getHeader(m_nType);

			if ( header == null ) {
				continue;
			}

			GridInfoRow infoSwitch = header.getInfoRow();
			InfoLayout infoSubCol = itemColumn.getGridInfoSubCol();

			if ( remeasureCellSet ) {
			    if ( infoSwitch != null ) {
			        infoSwitch.recalcVHSize(0);
			    }

			    if ( infoSubCol != null ) {
			        infoSubCol.recalcVHSize(1);
			    }
			}

			ViewGroup.MarginLayoutParams columnParam = (ViewGroup.MarginLayoutParams) layoutColumn
					.getLayoutParams();
			columnParam.width = infoSubCol.getSumSize();
			columnParam.height = infoSwitch.getSumSize(header.getRowCount());

			layoutColumn.setLayoutParams(columnParam);

			// Only the first column with a header sets the row height; later columns are assumed
			// to share it.
			if (viewHeight < 0) {
				viewHeight = columnParam.height;
			}

			GridInfoCell infoCell = itemColumn.getHeader(m_nType)
					.getInfoCell();

			if (infoCol.getVisible(layoutColumn.getColIndex()) != 0 ) {
				layoutColumn.setVisibility(View.GONE);
			} else {
				layoutColumn.setVisibility(View.VISIBLE);
			}

			// Child j of the column is paired with cell j of the header, so the two counts must
			// match.
			for (int j = 0, cellCnt = layoutColumn.getChildCount(); j < cellCnt; j++) {
				ConnectionControl ctrl = (ConnectionControl) layoutColumn
						.getChildAt(j);

				GridCell cellInfo = infoCell.getCell(j);

				cellInfo.setCellLY();

				// Padding is removed from each side. For example, position (10, 0, 100, 40) with
				// padding (2, 1, 2, 1) gives "12,1,96,38,1".
				int cellLeft = cellInfo.getRealPosition(0)
						+ cellInfo.getPadding(0);
				int cellTop = cellInfo.getRealPosition(1)
						+ cellInfo.getPadding(1);
				int cellWidth = cellInfo.getRealPosition(2)
						- (cellInfo.getPadding(0) + cellInfo
								.getPadding(2));
				int cellHeight = cellInfo.getRealPosition(3)
						- (cellInfo.getPadding(1) + cellInfo
								.getPadding(3));

				StringBuilder builder = new StringBuilder();
				builder.ensureCapacity(9);
				builder.append(cellLeft).append(",")
						.append(cellTop).append(",")
						.append(cellWidth).append(",")
						.append(cellHeight).append(",").append("1");
				builder.trimToSize();

				// Layout mode 1 writes the string under "ly_horz"; any other mode writes it under
				// "ly_vert".
				ctrl.setProperty(m_layoutMode == 1 ? "ly_horz" : "ly_vert",
						builder.toString());

				ctrl.setLayout(m_oParent.getLayoutMode());
			}
		}

		if (viewHeight > 0) {
			setViewHeight(viewHeight, m_oFreezelayout);
			setViewHeight(viewHeight, m_oScrollLayout);
			setViewHeight(viewHeight, m_oMoveLayout);
		}
	}
}
