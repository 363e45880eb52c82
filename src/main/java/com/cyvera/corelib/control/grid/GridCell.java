/*
 * Holds one grid cell's layout, look, text and data-binding settings, filled in from XML
 * attributes and then read by the grid when it draws and fills cells. The constructor links the
 * cell to its parent chain and the owning CtlGrid. setXMLAttribute then routes each attribute to a
 * setter. The cell_ly value is turned into a merge span of column and row indices, and from that
 * into two sets of pixel boxes taken from the column and row layouts. Text goes in through setData
 * or setCaption and comes out through an optional mask. The header flag picks default colours and
 * getNextSortDir cycles the sort state.
 */
package com.cyvera.corelib.control.grid;

import android.graphics.Rect;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ByteCharUtils;
import com.norsania.mi.ocr.TextCodec;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.MaskInfo;
import com.cyvera.corelib.control.TRInfo;

import java.util.ArrayList;

public class GridCell
{
	final public static int 	LEFT 			= 0;
	final public static int 	TOP 			= 1;
	final public static int 	RIGHT 			= 2;
	final public static int 	BOTTOM 			= 3;

	/**
	 * Index constants for the four-slot merge, position and padding arrays. WIDTH and HEIGHT share
	 * slots 2 and 3 with RIGHT and BOTTOM, because setPosition and setRealPosition store a width
	 * and height there, not right and bottom edges.
	 */
	final public static int 	WIDTH 			= 2;
	final public static int 	HEIGHT 			= 3;

	/**
	 * Foreground strings returned by getFgColor when no fgcolor attribute was given, one for
	 * header cells and one for body cells.
	 */
	final public static String	COLOR_FORE_H	= "065:255255255";
	final public static String	COLOR_FORE_B	= "004:000000000";
	final public static int 	NONE 			= -1;

	/**
	 * Palette indices passed to m_oFormMgr.getColor: getBgColor uses the BACK pair when no bgcolor
	 * string is set, and getLineColor uses the LINE pair when the grid has no inline colour; the H
	 * or B value is picked by m_isHeader.
	 */
	private final int 			COLOR_BACK_H 	= 0x42;
	private final int 			COLOR_BACK_B 	= 0x26;
	private final int 			COLOR_LINE_H 	= 0x1B;
	private final int 			COLOR_LINE_B 	= 0x19;

	public boolean m_isHeader				= false;

	private boolean				m_isReal	= false;
	private boolean				m_isRealShow= false;

	private boolean 			m_isVisible	= true;
	/**
	 * Becomes true once a bgcolor attribute arrives, which stops setXMLAttribute from re-applying
	 * the grid's default body background on later attributes.
	 */
	private boolean 			m_isSetBgColor	= false;

	/**
	 * Counter paired with m_isReal: NONE (-1) when not real, reset to 0 by setReal(true) and
	 * raised by one on each doReal call.
	 */
	private int					m_nReal		= NONE;

	private String 				m_sBgColor	= "";
	private String 				m_sFgColor	= "";
	private String				m_sSortCellID= "";

	private FieldDataHolder 	m_data		= new FieldDataHolder();

	private String 				m_strViewType	= "";
	private String 				m_strName		= "";
	private boolean 			m_isTouch		= false;
	private boolean 			m_isTouchable	= false;
	private boolean 			m_isShowSubData = false;
	private MaskInfo 			m_oMaskInfo 	= null;
	private String 				m_sMaskInfo 	= null;

	private int 				m_nCellIndex	= 0;

	public int					m_nSortDir		=	-1; // -1 : none, 0 : default, 1 : asc, 2 : desc
	public int					m_nSortType		=	-1; //	0 : string, 1 : number
	public int					m_nSortAttr		=	-1; //	0 : none sorting column,
	/**
	 * Runtime sort state that getNextSortDir steps through, separate from the configured
	 * m_nSortDir; -1 means no sort has been applied yet.
	 */
	public int					m_nCurrSortDir	=   -1;

	private boolean[] 			m_arrLineDrawInfo= {true, true}; 	// 현재는 LEFT, RIGHT 만...

	/**
	 * Column and row indices parsed from cell_ly; a cell covering one column has equal LEFT and
	 * RIGHT, and setCellLY derives the pixel boxes from these.
	 */
	private int[] 				m_arrMergyInfo	= {-1, -1, -1, -1}; 	// LEFT, TOP, RIGHT, BOTTOM
	/**
	 * Both arrays hold x, y, width and height as written by setCellLY, one from the layouts' plain
	 * sizes and one from their Real sizes.
	 */
	private int[] 				m_arrPositionInfo= {-1, -1, -1, -1};    // LEFT, TOP, RIGHT, BOTTOM
	private int[] 				m_arrRealPositionInfo= {-1, -1, -1, -1};    // LEFT, TOP, RIGHT, BOTTOM

	GridInfoCell 				m_oParent				;
	private CtlGrid				m_oCtlGrid;

	private boolean 			m_isEmpty		= true;

	TRInfo 						m_oImport				= null;
	TRInfo 						m_oExport				= null;
	TRInfo 						m_oRealImport			= null;
	TRInfo 						m_oImportSign			= null;
	TRInfo 						m_oRealSign				= null;
	TRInfo 						m_oImportName			= null;
	TRInfo 						m_oImportBase			= null;
	TRInfo 						m_oImportOpen			= null;
	TRInfo 						m_oImportHigh			= null;
	TRInfo 						m_oImportLow			= null;
	TRInfo 						m_oImportClose			= null;
	TRInfo						m_oRealName				= null;
	TRInfo 						m_oRealBase				= null;
	TRInfo 						m_oRealOpen				= null;
	TRInfo 						m_oRealHigh				= null;
	TRInfo 						m_oRealLow				= null;
	TRInfo 						m_oRealClose			= null;

	/**
	 * Chosen in setXMLAttribute from the type of the control whose name matches this cell; stays 0
	 * when the type is not one of the listed ones.
	 */
	int 						m_nControlType 			= 0;

	String 						m_sBongType				= "1";

	GridInfoStateComp 			m_oInfoState			= null;
	
	// m_arrPadding = {left, top, right, bottom}
	String 						m_sPaddingInfo			= "0,0,0,0";
	/**
	 * Padding in left, top, right, bottom order, taken from m_sPaddingInfo by calcPaddingSize; all
	 * zero until a paddinginfo attribute is applied.
	 */
	int[] 						m_arrPadding			= {0,0,0,0};

	/**
	 * Last cell_ly string, kept so the no-argument setCellLY can recompute positions later.
	 */
	String 						m_sCellLyValue;
	
	/**
	 * Applies a value only when it splits into exactly four comma parts; for example "0,4,0,4"
	 * gives top and bottom padding of 4. Any other count leaves the old padding unchanged, and a
	 * non-numeric part makes Integer.parseInt throw partway through the assignments.
	 */
	public void	calcPaddingSize(String sValue)
	{
		String[] arrStr = sValue.split(",");
		
		if (arrStr.length == 4) {
			m_arrPadding[0] = Integer.parseInt(arrStr[0]);
			m_arrPadding[1] = Integer.parseInt(arrStr[1]);
			m_arrPadding[2] = Integer.parseInt(arrStr[2]);
			m_arrPadding[3] = Integer.parseInt(arrStr[3]);
		}
	}

	/**
	 * Creates the state component on first use only, so several STATECOMP_INFO elements feed their
	 * attributes into the same object in document order.
	 */
	public void createInfoStateComp( TBXML tbxml, TBXML.TBXMLElement tbxmlElem )
	{
		if( m_oInfoState == null ) {
			m_oInfoState = new GridInfoStateComp();
		}
		
		TBXML.TBXMLAttribute tbxmlAttr = tbxmlElem.firstAttribute;

		while( tbxmlAttr != null )
		{
			String strName 	= tbxml.attributeName(  tbxmlAttr );
			String strValue = tbxml.attributeValue( tbxmlAttr );

			m_oInfoState.setXMLAttribute( strName, strValue );

			tbxmlAttr = tbxmlAttr.next;
		}
	}
	
	/**
	 * Only STATECOMP_INFO children are handled; every other child element is skipped.
	 */
	public void createXmlChilds( TBXML tbxml, TBXML.TBXMLElement tbxmlElem )
	{
		TBXML.TBXMLElement tbxmlChild = tbxmlElem.firstChild;

		while( tbxmlChild != null ) {
			String strName = tbxml.elementName( tbxmlChild);

			if( strName.equals( "STATECOMP_INFO" )) {
				createInfoStateComp(tbxml, tbxmlChild);
			}

			tbxmlChild = tbxmlChild.nextSibling;
		}
	}
	
	/**
	 * The header flag is copied from the grandparent, and the grid is reached four parent links
	 * up, so the parent chain must be fully linked before any cell is built.
	 */
	public GridCell( GridInfoCell oParent )
	{
		m_oParent = oParent;
		m_isHeader = oParent.m_oParent.m_isHeader;

		m_oCtlGrid = oParent.m_oParent.m_oParent.m_oParent.getParent();
	}

	/**
	 * Drops every reference the cell holds, including its data holder and parent; the cell must
	 * not be used after this, because most getters dereference these fields.
	 */
	public void destroy()
	{
		m_sBgColor = null;
		m_sFgColor = null;
		m_sSortCellID= null;
		m_data = null;
		m_strViewType = null;
		m_strName = null;

		m_oImport = null;
		m_oExport = null;
		m_oRealImport = null;
		m_oImportSign = null;
		m_oRealSign = null;
		m_oImportName = null;
		m_oImportBase = null;
		m_oImportOpen = null;
		m_oImportHigh = null;
		m_oImportLow = null;
		m_oImportClose = null;
		m_oRealName = null;
		m_oRealBase = null;
		m_oRealOpen = null;
		m_oRealHigh = null;
		m_oRealLow = null;
		m_oRealClose = null;

		m_oParent = null;

		m_oInfoState = null;
		
		m_sCellLyValue = null;
	}

	public void setXMLAttribute( String strName, String strValue )
	{
		// Runs before the null and empty checks, on every call, so a body cell takes the grid's
		// default background until a bgcolor attribute sets m_isSetBgColor. A bgcolor that comes
		// after other attributes therefore still wins over the default.
		if (m_isHeader == false && m_isSetBgColor == false) {
			setBgColor( m_oParent.getParent().getParent().getParent().getParent().m_oInfoDefault.getCellBg() );
		}
		if( strName == null || strValue == null ) return;

		// Values are trimmed first, so a value made only of spaces is ignored like an empty one
		// and leaves the current setting unchanged.
		String strTrimmed = strValue.trim();

		if( strTrimmed.equals( "" )) return;

		if( strName.equals( "cell_ly" ))
		{
			setCellLY( strTrimmed );
		}
		else if( strName.equals( "name" ))
		{
			setName( strTrimmed );
			
			// The cell name is also looked up as a control in the grid's child control manager; if
			// no control has that name, the previous m_nControlType stays.
			ConnectionControl oControl = m_oCtlGrid.m_oCtrlMgrChild.getCtlObject( strTrimmed );
			
			if (oControl != null)
			{
				String sType = oControl.getControlType();
				
				if ( sType.equals("CHANGE") )
				{
					m_nControlType = 2; // CHEKC BUTTON (혼용)
				}
				else if ( sType.equals("ITEMNAME") )
				{
					m_nControlType = 1; // 종목명 표시 타입
				}
				else if ( sType.equals("CELLBONG") )
				{
					m_nControlType = 3; // BONG (혼용)
				}	
				else if ( sType.equals("CHKBUTTON") )
				{
					m_nControlType = 4; // CHKBUTTON
				}
				else if ( sType.equals("BUTTON") )
				{
					m_nControlType = 5;
				}
				else
				{
					m_nControlType = 0;
				}
			}
		}
		else if( strName.equals( "caption" ))
		{
			setCaption( strTrimmed );
		}
		else if( strName.equals( "import" ))
		{
			setImport( strTrimmed );
		}
		else if( strName.equals( "export" ))
		{
			setExport( strTrimmed );
		}
		else if( strName.equals( "realrec" ))
		{
			setRealImport( strTrimmed );
		}
		else if( strName.equals( "impsign" ))
		{
			setImportSign( strTrimmed );
		}
		else if( strName.equals( "realsign" ))
		{
			setRealSign( strTrimmed );
		}
		else if( strName.equals( "impname" ))
		{
			setImportName( strTrimmed );
		}
		else if( strName.equals( "impbase" ))
		{
			setImportBase( strTrimmed );
		}
		else if( strName.equals( "impopen" ))
		{
			setImportOpen( strTrimmed );
		}
		else if( strName.equals( "imphigh" ))
		{
			setImportHigh( strTrimmed );
		}
		else if( strName.equals( "implow" ))
		{
			setImportLow( strTrimmed );
		}
		else if( strName.equals( "impclose" ))
		{
			setImportClose( strTrimmed );
		}
		else if( strName.equals( "realname" ))
		{
			setRealName( strTrimmed );
		}
		else if( strName.equals( "realhigh" ))
		{
			setRealHigh( strTrimmed );
		}
		else if( strName.equals( "reallow" ))
		{
			setRealLow( strTrimmed );
		}
		else if( strName.equals( "realclose" ))
		{
			setRealClose( strTrimmed );
		}
		else if( strName.equals( "realopen" ))
		{
			setRealOpen( strTrimmed );
		}
		else if( strName.equals( "fgcolor" ))
		{
			setFgColor( strTrimmed );
		}
		else if( strName.equals( "bgcolor" ))
		{
			m_isSetBgColor = true;
			setBgColor(strTrimmed);
		}
		else if( strName.equals( "sort" ))
		{
			setSort(strTrimmed);
		}
		else if( strName.equals( "sortinfocellid" ))
		{
			setSortCellID(strTrimmed);
		}
		else if( strName.equals( "line" ))
		{
			// Expects "left,right" flags, where only "1" turns a line on: "1,0" draws the left
			// line but not the right. A value without exactly two parts is ignored.
			String[] vLine = strTrimmed.split(",");

			if( vLine.length == 2 )
			{
				boolean bLeft = vLine[0].equals("1") ? true : false;
				boolean bRight = vLine[1].equals("1") ? true : false;

				setDrawLine(bLeft, bRight);
			}
		}
		else if( strName.equals( "bongdisp" ))
		{
			// bongdisp is accepted but not applied
		}
		else if( strName.equals( "mask" ))
		{
			// Values shorter than five characters are dropped in setMaskInfo, so any earlier mask
			// is kept.
			setMaskInfo(strTrimmed);
		}
		else if( strName.equals( "paddinginfo" ))
		{
			setPaddingInfo(strTrimmed);
		}
	}

	public void setCurrentSortDir(int n)
	{
		m_nCurrSortDir = n;
	}

	/**
	 * On the first call this returns the configured direction. After that it steps through 0, 1
	 * and 2: upward when the configured direction is 1, downward otherwise. With m_nSortDir 1 the
	 * calls return 1, 2, 0, 1; with m_nSortDir 2 they return 2, 1, 0, 2.
	 */
	public int getNextSortDir()
	{
		if (m_nCurrSortDir == -1) { // none
			m_nCurrSortDir = m_nSortDir;
		} else if (m_nSortDir == 1) { // asc
			m_nCurrSortDir ++;

			if (m_nCurrSortDir > 2) {
				m_nCurrSortDir = 0;
			}
		} else { // desc
			m_nCurrSortDir --;

			if (m_nCurrSortDir < 0) {
				m_nCurrSortDir = 2;
			}
		}

		return m_nCurrSortDir;
	}

	public void resetCurrentSortDir()
	{
		m_nCurrSortDir = -1;
	}

	public int getCurrentSortDir()
	{
		return m_nCurrSortDir;
	}

	/**
	 * Expects "direction,type[,attr]"; for example "1,1" gives ascending, numeric and attr -1,
	 * while "2,0,0" also sets attr 0. Fewer than two fields or a non-numeric field throws.
	 */
	public void setSort(String strSort)
	{ // 0 : default, 1 : asc, 2 : desc	//	0 : string, 1 : number
		String[] vSort = strSort.split(",");

		if( vSort != null )
		{
			m_nSortDir = Integer.parseInt(vSort[0].trim());
			m_nSortType = Integer.parseInt(vSort[1].trim());

			if (vSort.length > 2) {
				m_nSortAttr = Integer.parseInt(vSort[2].trim());
			} else {
				m_nSortAttr = -1;
			}
		}
		else
		{
			m_nSortDir = -1;
			m_nSortType = -1;
			m_nSortAttr = -1;
		}
	}

	public void setSortCellID(String sCellID) {
		m_sSortCellID = sCellID;
	}

	public void setStrMask(String sValue) {
		m_sMaskInfo = sValue;
	}

	public void setDrawLine(boolean bLeft, boolean bRight)
	{
		m_arrLineDrawInfo[0] = bLeft;
		m_arrLineDrawInfo[1] = bRight;
	}

	public void setDrawLine(int nDir, boolean b)
	{
		int nIndex = nDir - 2;
		m_arrLineDrawInfo[nIndex] = b;
	}

	public void setMergy(int left, int top, int right, int bottom)
	{
		m_arrMergyInfo[LEFT] = left;
		m_arrMergyInfo[TOP] = top;
		m_arrMergyInfo[RIGHT] = right;
		m_arrMergyInfo[BOTTOM] = bottom;
	}

	public void setPosition(int left, int top, int width, int height)
	{
		m_arrPositionInfo[0] = left;
		m_arrPositionInfo[1] = top;
		m_arrPositionInfo[2] = width;
		m_arrPositionInfo[3] = height;
	}

	public void setRealPosition(int left, int top, int width, int height)
	{
		m_arrRealPositionInfo[0] = left;
		m_arrRealPositionInfo[1] = top;
		m_arrRealPositionInfo[2] = width;
		m_arrRealPositionInfo[3] = height;
	}


	public void setPosition(int nIndex, int nV)
	{
		m_arrPositionInfo[nIndex] = nV;
	}

	public void setRealPosition(int nIndex, int nV)
	{
		m_arrRealPositionInfo[nIndex] = nV;
	}

	/**
	 * Parses "left,top,right,bottom" column and row indices into the merge span, then derives one
	 * box from the layouts' plain sizes and another from their Real sizes. Columns come from the
	 * grid's sub-column layout and rows from the header's row layout.
	 */
	public void setCellLY(String sValue) {
		GridHeader oHeader = m_oParent.getParent();
		InfoLayout subCol = 	oHeader.getParent().m_oInfoSubCol;
		InfoLayout rows = oHeader.getInfoRow();

		m_sCellLyValue = sValue;

		// Parse target; fields that are missing stay 0.
		final int[] tmp = { 0, 0, 0, 0 };

		char[] sSrc = TextCodec.tochars(sValue);
		char delim = ',';
		ByteCharUtils.SplitHandler hf = new ByteCharUtils.SplitHandler() {
			@Override
			public boolean pickup(int n, char[] buf, int offs, int delim, int len) {

				// Fields after the fourth are ignored by refusing them, and an empty field such as
				// the middle of "0,,1,0" gives 0.
				if (tmp.length <= n)
					return false;

				tmp[n] = len > 0 ? TextCodec.toint(buf, offs, len) : 0;
				return true;
			}
		};
		ByteCharUtils.split(sSrc, delim, hf);

		setMergy(tmp[LEFT], tmp[TOP], tmp[RIGHT], tmp[BOTTOM]);

		// A span of 0 means a single column or row, whose size is read directly; a wider span sums
		// from the first index up to an end bound of the last index plus one. For example
		// "1,0,2,0" gives width getSumSize(1,3), height rows.getSize(0), x getSumSize(0,1) and y
		// 0.
		int nCellWidth = getMergy(RIGHT) - getMergy(LEFT);
		int nCellHeight = getMergy(BOTTOM) - getMergy(TOP);

		// Index 0 is taken as offset 0 without calling the layout.
		int nPositionX = getMergy(LEFT) == 0 ? 0 : subCol.getSumSize(0, getMergy(LEFT));
		int nPositionY = getMergy(TOP) == 0 ? 0 : rows.getSumSize(0, getMergy(TOP));
		int nWidth = nCellWidth == 0 ? subCol.getSize(getMergy(LEFT)) : subCol.getSumSize(getMergy(LEFT), getMergy(RIGHT) + 1);
		int nHeight = nCellHeight == 0 ? rows.getSize(getMergy(TOP)) : rows.getSumSize(getMergy(TOP), getMergy(BOTTOM) + 1);

		setPosition(nPositionX, nPositionY, nWidth, nHeight);

		// The same computation repeated with the Real-size variants of the layouts, kept in
		// m_arrRealPositionInfo so both boxes stay available.
		nPositionX = getMergy(LEFT) == 0 ? 0 : subCol.getRealSumSize(0, getMergy(LEFT));
		nPositionY = getMergy(TOP) == 0 ? 0 : rows.getRealSumSize(0, getMergy(TOP));
		nWidth = nCellWidth == 0 ? subCol.getRealSize(getMergy(LEFT)) : subCol.getRealSumSize(getMergy(LEFT), getMergy(RIGHT) + 1);
		nHeight = nCellHeight == 0 ? rows.getRealSize(getMergy(TOP)) : rows.getRealSumSize(getMergy(TOP), getMergy(BOTTOM) + 1);

		setRealPosition(nPositionX, nPositionY, nWidth, nHeight);
	}

	/**
	 * Recomputes both boxes from the stored cell_ly string and re-applies padding, so it depends
	 * on an earlier cell_ly value having been stored.
	 */
	public void setCellLY()
	{
		setCellLY(m_sCellLyValue);
		calcPaddingSize(m_sPaddingInfo);
	}

	public void setPaddingInfo(String sValue)
	{
		m_sPaddingInfo = sValue;
		calcPaddingSize(sValue);
	}

	public boolean isVisible()
	{
		return m_isVisible;
	}

	public void setVisible(boolean isVisible)
	{
		m_isVisible = isVisible;
	}

	public void setShowSubData( boolean isShow )
	{
		m_isShowSubData = isShow;
	}

	public boolean isShowSubData()
	{
		return m_isShowSubData;
	}

	public void setRealShow( boolean isRealShow )
	{
		m_isRealShow = isRealShow;
	}

	public boolean isRealShow()
	{
		return m_isRealShow;
	}

	/**
	 * Turning real on always resets the counter to 0, even if it was already running.
	 */
	public void setReal( boolean isReal )
	{
		m_isReal = isReal;

		if( isReal ) {
			m_nReal = 0;
		} else {
			m_nReal = NONE;
		}
	}

	public void setIndex( int nIndex )
	{
		m_nCellIndex = nIndex;
	}

	public void setTouchable( boolean isTouch )
	{
		m_isTouchable = isTouch;
	}

	public void setTouched( boolean isTouch )
	{
		m_isTouch = isTouch;
	}

	public void setViewType(String strViewType)
	{
		m_strViewType = strViewType;
	}

	public void setName(String strName)
	{
		m_strName = strName;
	}

	public int getPadding(int nIndex)
	{
		return m_arrPadding[nIndex];
	}

	public int getMergy(int nIndex)
	{
		return m_arrMergyInfo[nIndex];
	}

	public int getPosition(int nIndex)
	{
		return m_arrPositionInfo[nIndex];
	}

	public int getRealPosition(int nIndex)
	{
		return m_arrRealPositionInfo[nIndex];
	}

	public boolean isTouched()
	{
		return m_isTouch;
	}

	public boolean isTouchable()
	{
		return m_isTouchable;
	}

	public boolean isEmtpy()
	{
		return m_isEmpty;
	}

	public void setEmtpy(boolean isEmpty)
	{
		m_isEmpty = isEmpty;
	}

	public boolean isReal()
	{
		return m_isReal;
	}

	public int getReal()
	{
		return m_nReal;
	}

	public void doReal()
	{
		m_nReal += 1;
	}

	public int getIndex()
	{
		return m_nCellIndex;
	}

	public int getSortType() {
		return m_nSortType;
	}

	public int getSortDirection() {
		return m_nSortDir;
	}

	public int getSortAttr() {
		return m_nSortAttr;
	}

	public void setSortDirection(int nValue) {
		m_nSortDir = nValue;
	}

	public void setSortType(int nValue) {
		m_nSortType = nValue;
	}

	public void setSortAttr(int nValue) {
		m_nSortAttr = nValue;
	}

	public String getSortCellID() {
		return m_sSortCellID;
	}

	public String getName()
	{
		return m_strName;
	}

	/**
	 * True when the cell's bottom merge row is the last of nRow rows; for example nRow 3 matches a
	 * bottom index of 2.
	 */
	public boolean isBottomCell(int nRow)
	{
		return (nRow - 1) == getMergy(BOTTOM) ? true : false;
	}

	/**
	 * Marks the cell real only when it already holds non-empty data and the new value differs.
	 * Filling an empty cell, or writing the same text again, leaves the real state as it is.
	 */
	public void setData( String strData )
	{
		if( m_data.strData != null && m_data.strData.equals( "" ) == false ) {
			if ( m_data.strData.equals( strData ) == false ) {
				setReal( true );
			}
		}

		m_data.strData = strData;
	}

	public int getBgColor()
	{
		// An empty string means no bgcolor was set, so the palette entry for header or body is
		// used; otherwise the string is converted with makeColor.
		if( m_sBgColor.equals( "" ))
		{
			if (m_isHeader) {
				return m_oCtlGrid.m_oFormMgr.getColor(COLOR_BACK_H);
			} else {
				return m_oCtlGrid.m_oFormMgr.getColor(COLOR_BACK_B);
			}
		}
		else
		{

			return m_oCtlGrid.m_oFormMgr.makeColor(m_sBgColor);
		}
	}

	public void setBgColor(String strBgColor)
	{
		m_sBgColor = strBgColor;
	}

	public int getLineColor()
	{
		// When the grid defaults enable an inline colour, it replaces the palette line colours for
		// every cell, header and body alike.
		if( m_oCtlGrid.m_oInfoDefault.isInlineColor() == false )
		{
			if (m_isHeader) {
				return m_oCtlGrid.m_oFormMgr.getColor(COLOR_LINE_H);
			} else {
				return m_oCtlGrid.m_oFormMgr.getColor(COLOR_LINE_B);
			}
		}
		else
		{
			return m_oCtlGrid.m_oInfoDefault.getInlineColor();
		}
	}

	public String getFgColor()
	{
		if( m_sFgColor.equals( "" ))
		{
			if (m_isHeader) {
				return COLOR_FORE_H;
			} else {
				return COLOR_FORE_B;
			}
		}
		else
		{
			return m_sFgColor;
		}
	}

	public String getBongType() {
		return m_sBongType;
	}

	public int getControlType()
	{
		return m_nControlType;
	}

	public void setBongType(String strFgColor)
	{
		m_sBongType = strFgColor;
	}

	public void setFgColor(String strFgColor)
	{
		m_sFgColor = strFgColor;
	}

	public String getViewType()
	{
		return m_strViewType;
	}

	/**
	 * Returns the stored text unchanged when no mask has been set, otherwise the mask's rendering
	 * of it; getData goes through this method.
	 */
	public String getMaskedData()
	{
		String strResult = null;

		if (m_oMaskInfo == null) {
			strResult = m_data.strData;
		} else {
			strResult = m_oMaskInfo.getMaskData(m_data.strData);
		}
		
		return strResult;
	}

	public void setMaskInfo(String sMaskInfo) {
		// A shorter value keeps whatever mask was set before; a longer one replaces it with a new
		// MaskInfo.
		if (sMaskInfo.length() < 5) return;

		m_oMaskInfo = null;
		m_oMaskInfo = new MaskInfo();
		m_oMaskInfo.setMaskInfo(sMaskInfo);
	}

	public String getData()
	{
		return getMaskedData();
	}

	public void setFieldData(FieldDataHolder data)
	{
		m_data = data;
	}

	public FieldDataHolder getFieldData()
	{
		return m_data;
	}

	public GridInfoStateComp getInfoState()
	{
		return m_oInfoState;
	}

	public String getStrMask() {
		return m_sMaskInfo;
	}
	/**
	 * Caption and data share one field: getCaption returns it without the mask, and setCaption
	 * writes it without the change check that setData does.
	 */
	public String getCaption()
	{
		return m_data.strData;
	}

	public byte getAttr()
	{
		return m_data.bAttrValue;
	}

	public void setCaption(String strData)
	{
		m_data.strData = strData;
	}

	/**
	 * Each import and real binding setter builds a new TRInfo only for a non-null value, so null
	 * keeps the previous binding. The import kinds pass false and the real kinds pass true as the
	 * second argument.
	 */
	public void setImportName( String strValue ) {
		if( strValue != null )
			m_oImportName = new TRInfo( strValue, false );
	}

	public void setImportBase( String strValue ) {
		if( strValue != null )
			m_oImportBase = new TRInfo( strValue, false );
	}

	public void setImportOpen( String strValue ) {
		if( strValue != null )
			m_oImportOpen = new TRInfo( strValue, false );
	}

	public void setImportHigh( String strValue ) {
		if( strValue != null )
			m_oImportHigh = new TRInfo( strValue, false );
	}

	public void setImportLow( String strValue ) {
		if( strValue != null )
			m_oImportLow = new TRInfo( strValue, false );
	}

	public void setImportClose( String strValue ) {
		if( strValue != null )
			m_oImportClose = new TRInfo( strValue, false );
	}

	public void setRealName( String strValue ) {
		if( strValue != null )
			m_oRealName = new TRInfo( strValue, true );
	}

	public void setRealBase( String strValue ) {
		if( strValue != null )
			m_oRealBase = new TRInfo( strValue, true );
	}

	public void setRealOpen( String strValue ) {
		if( strValue != null )
			m_oRealOpen = new TRInfo( strValue, true );
	}

	public void setRealHigh( String strValue ) {
		if( strValue != null )
			m_oRealHigh = new TRInfo( strValue, true );
	}

	public void setRealLow( String strValue ) {
		if( strValue != null )
			m_oRealLow = new TRInfo( strValue, true );
	}

	public void setRealClose( String strValue ) {
		if( strValue != null )
			m_oRealClose = new TRInfo( strValue, true );
	}

	public void setImportSign( String strValue ) {
		if( strValue != null )
			m_oImportSign = new TRInfo( strValue, false );
	}

	public void setRealSign( String strValue ) {
		if( strValue != null )
			m_oRealSign = new TRInfo( strValue, true );
	}

	public void setImport(String strData)
	{
		if( strData != null )
			m_oImport = new TRInfo( strData, false );
	}

	public TRInfo getTRInfoImport()
	{
		return m_oImport;
	}

	public TRInfo getTRInfoImportName()
	{
		return m_oImportName;
	}

	public TRInfo getTRInfoImportBase()
	{
		return m_oImportBase;
	}

	public TRInfo getTRInfoImportOpen()
	{
		return m_oImportOpen;
	}

	public TRInfo getTRInfoImportHigh()
	{
		return m_oImportHigh;
	}

	public TRInfo getTRInfoImportLow()
	{
		return m_oImportLow;
	}

	public TRInfo getTRInfoImportClose()
	{
		return m_oImportClose;
	}

	public TRInfo getTRInfoRealName()
	{
		return m_oRealName;
	}

	public TRInfo getTRInfoRealBase()
	{
		return m_oRealBase;
	}

	public TRInfo getTRInfoRealOpen()
	{
		return m_oRealOpen;
	}

	public TRInfo getTRInfoRealHigh()
	{
		return m_oRealHigh;
	}

	public TRInfo getTRInfoRealLow()
	{
		return m_oRealLow;
	}

	public TRInfo getTRInfoRealClose()
	{
		return m_oRealClose;
	}

	public TRInfo getTRInfoImportSign()
	{
		return m_oImportSign;
	}

	public TRInfo getTRInfoRealSign()
	{
		return m_oRealSign;
	}

	public void setExport( String strData )
	{
		if( strData != null )
			m_oExport = new TRInfo( strData, false );
	}

	public TRInfo getTRInfoRealImport()
	{
		return m_oRealImport;
	}

	public TRInfo getTRInfoExport()
	{
		return m_oExport;
	}

	public void setRealImport( String strData )
	{
		if( strData != null )
			m_oRealImport = new TRInfo( strData, true );
	}

	/**
	 * Resolves the state component's source and target cell IDs to body cells through the grid. An
	 * empty ID is skipped, so this has to run after the grid's body cells exist for the lookups to
	 * find them.
	 */
	public void initBodyInfo(CtlGrid oGrid)
	{
		if (m_oInfoState != null)
		{
			if( m_oInfoState.getSrcCellId().isEmpty() == false )
			{
				m_oInfoState.setSrcCell( oGrid.getBodyCellFromID(m_oInfoState.getSrcCellId()) );
			}
			if( m_oInfoState.getDesCellId().isEmpty() == false )
			{
				m_oInfoState.setDesCell( oGrid.getBodyCellFromID(m_oInfoState.getDesCellId()) );
			}
		}
	}

	/** Cell area computed from the indicator row heights **/
	public Rect getIndCellLY(ArrayList<Integer> vBase, ArrayList<Integer> vDisp) {
		// The vertical extent is recomputed from the row layout's Ind heights for the given lists,
		// while the horizontal part reuses the stored position.
		GridInfoRow rows = m_oParent.getParent().getInfoRow();
		
		float top = 0;
		float bottom = 0;
		
		// A span of 0 reads a single row's Ind height; otherwise heights from TOP up to an end
		// bound of BOTTOM plus one are summed, and top is the sum of the rows before TOP.
		int rowHeight = getMergy(BOTTOM) - getMergy(TOP);

		top = getMergy(TOP) == 0 ? 0 : rows.getSumIndHeight(0, getMergy(TOP), vBase, vDisp);
		bottom = rowHeight == 0 ? rows.getIndHeightAt(getMergy(TOP), vBase, vDisp) : rows.getSumIndHeight(getMergy(TOP), getMergy(BOTTOM) + 1, vBase, vDisp);

		// The Rect's four fields carry x, top, the stored width and the summed height, so its
		// right and bottom hold a width and a height, not edge coordinates.
		return new Rect(getPosition(LEFT), (int) top, getPosition(WIDTH), (int) bottom);
	}

	public boolean isDrawLine(int nDir) {
		int nIndex = nDir - 2;
		return m_arrLineDrawInfo[nIndex];
	}
}
