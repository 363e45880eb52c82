/*
 * Holds the values and display state of one grid row: one GridDataCell per body cell, addressed by
 * the index each GridCell reports. createData must run first, because the cell list starts empty
 * and every setter ignores an index it cannot reach. Besides the cells, the row keeps its own
 * flags (checked, memo, attribute colour, state back colour) and per-subrow height and visibility
 * lists. Those lists exist twice, and the parent's getLayoutMode() picks the set: the Horz lists
 * when it returns 1, the Vert lists otherwise. They are sized lazily from the parent's subrow
 * counts and hold null until a value is set.
 */
package com.cyvera.corelib.control.grid;

import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.CtlGrid;

import java.util.ArrayList;

public class GridDataRow
{
	/**
	 * Empty until createData and set to null by destroy, so any call that touches cells after
	 * destroy throws NullPointerException.
	 */
	private ArrayList<GridDataCell>	m_arrData;
	/**
	 * Starts at -1 from the constructor until setIndex assigns a position.
	 */
	int								m_nOrgIndex;						// 전체 rowCount에서 해당 Row의 위치
	
	boolean							m_isChecked	= false;			// 체크박스 상태
	boolean							m_isMemo	= false;			// Memo Data
	private boolean					m_isAttrColor	= false;			// 개별 구성요소별로 속성색이 부여되는 컬럼인지 여부.

	private final String	ATTR_DEF_COLOR = "004:000000000";		// 속성색이 설정되지 않았을 시에 사용될 color.
	private String m_sAttrColorVal	= "";		// 속성 color값 정보.
	/**
	 * Last byte given to setAttrColorVal, kept next to the colour string resolved from it.
	 */
	byte							m_bAttrData;

	private String					m_strMemo = "memo";
	private String					m_strMemoInfo = "";
	private boolean					m_bMemoCollapsed	= false;

	public boolean					m_isStateBackColor;
	public int						m_nStateBackColor;
	boolean							m_isCalEnd	= false;
	
	/**
	 * One entry per subrow: null means never set, and the visibility lists use 1 for shown and 0
	 * for hidden.
	 */
	ArrayList<Integer>				_heightVert;
	ArrayList<Integer>				_heightHorz;
	ArrayList<Integer>				_visibleVert;
	ArrayList<Integer>				_visibleHorz;

	CtlGrid							m_oParent;
	
	/**
	 * Header kind codes; only HEADER_BODY is used here, to ask the parent for body subrow counts.
	 */
	static int HEADER_BODY = 1;
	static int HEADER_FOOT = 2;
	static int HEADER_TOP  = 0;
	
	
	public GridDataRow(CtlGrid oParent)
	{
		m_arrData = new ArrayList<GridDataCell>();

		m_nOrgIndex	= -1;

		_heightVert		= new ArrayList<Integer>();
		_heightHorz		= new ArrayList<Integer>();
		_visibleVert	= new ArrayList<Integer>();
		_visibleHorz	= new ArrayList<Integer>();
		
		m_oParent		= oParent;
	}
	
	/**
	 * Destroys every cell before dropping the list, and leaves the row unusable afterwards.
	 */
	public void destroy()
	{
		m_oParent	= null;
		
		m_sAttrColorVal = null;
		m_strMemo	= null;
		
		for ( GridDataCell cell : m_arrData )
		{
			cell.destroy();
		}
		
		m_arrData.clear();
		m_arrData	= null;
	}
	
	/**
	 * Resets each cell through init but keeps the cell count; checked state and memo text are left
	 * as they were.
	 */
	public void clearData()
	{
		m_isMemo = false;
		for (int i = 0, nSize = m_arrData.size(); i < nSize; ++i)
			m_arrData.get(i).init();
	}
	
	/**
	 * Visits every body-header cell of every column and writes the same string through
	 * setData(GridCell, String), so cells with unreachable indexes are skipped.
	 */
	public void setAllData(String sData)
	{
		int nCol = m_oParent.m_oInfoCol.getColumnCount();
		for (int i = 0; i < nCol; ++i)
		{
			GridColumn oColumn = m_oParent.m_oInfoCol.getColumn(i);
			int nCellCount = oColumn.getBodyHeader().m_oInfoCell.getCellCount();
			for (int j = 0; j < nCellCount; ++j)
			{
				setData(oColumn.getBodyHeader().m_oInfoCell.getCell(j), sData);
			}
		}
	}
	
	/**
	 * Copies only the cells the source marks as changed. Both rows must hold a cell for every body
	 * cell, since getDataCell returns null for an unreachable index. Sign, high, low, close and
	 * open are copied only when non-empty, so a partial update keeps the previous values.
	 */
	public void setUpdateData(GridDataRow oSource)
	{
		GridDataCell oData;
		GridDataCell oSrcData;
		int nCol = m_oParent.m_oInfoCol.getColumnCount();
		for (int i = 0; i < nCol; ++i)
		{
			GridColumn oColumn = m_oParent.m_oInfoCol.getColumn(i);
			int nCellCount = oColumn.getBodyHeader().m_oInfoCell.getCellCount();
			for (int j = 0; j < nCellCount; ++j)
			{
				GridCell oCell = oColumn.getBodyHeader().m_oInfoCell.getCell(j);
				oData = getDataCell(oCell);
				oSrcData = oSource.getDataCell(oCell);

				if (oSrcData.isChangedData())
				{
					oData.setChangedData(oSrcData.isChangedData());

					oData.setData(oSrcData.getData());
					oData.setAttrData(oSrcData.getAttrData());

					if ( oSrcData.getSign().length() != 0)
						oData.setSign(oSrcData.getSign());
					if ( oSrcData.getHigh().length() != 0)
						oData.setHigh(oSrcData.getHigh());
					if ( oSrcData.getLow().length() != 0)
						oData.setLow(oSrcData.getLow());
					if ( oSrcData.getClose().length() != 0)
						oData.setClose(oSrcData.getClose());
					if ( oSrcData.getOpen().length() != 0)
						oData.setOpen(oSrcData.getOpen());
				}
			}
		}

	}

	public void setStateColor(boolean isChk, int nColor)
	{
		m_isStateBackColor	= isChk;
		m_nStateBackColor	= nColor;
	}
	
	/**
	 * Passes ATTR_DEF_COLOR to KeypadUtils.getAttrColor as the default colour string.
	 */
	public void setAttrColorVal(byte bAttr)
	{
		m_bAttrData = bAttr;
		m_sAttrColorVal = KeypadUtils.getAttrColor(bAttr, ATTR_DEF_COLOR);
	}
	
	public String getAttrColorVal()
	{
		return m_sAttrColorVal;
	}
	
	public void setData(GridCell oCell, String sData)
	{
		if (oCell == null)
			return;

		setData(oCell.getIndex(), sData);
	}
	
	/**
	 * An out-of-range index is ignored silently rather than throwing.
	 */
	public void setData(int index, String sData)
	{
		if ((index < 0) || (index >= m_arrData.size()) )
			return;

		m_arrData.get(index).setData(sData);
	}
	
	/**
	 * Cells of control type 1 go through setDataWithName, which also resolves a display name;
	 * every other type stores only the value.
	 */
	public void setData(GridCell oCell, String sData, boolean bIsDisplay)
	{
		if (oCell == null)
			return;
		int index = oCell.getIndex();
		if ( oCell.getControlType() == 1 )
		{
			setDataWithName(index, sData, bIsDisplay);
		}
		else
			setData(index, sData, bIsDisplay);
	}
	
	/**
	 * When bIsDisplay is false, nothing is written.
	 */
	public void setData(int index, String sData, boolean bIsDisplay)
	{
		if (index < 0 || index >= m_arrData.size() || !bIsDisplay)
			return;

		m_arrData.get(index).setData(sData);
	}
	
	/**
	 * Stores the value first, then looks up a CodeItem for it. If no item is found, a 4-character
	 * code is retried as a full code built with 'F', and an 8-character code with 'O' and then
	 * 'F'. A found item's div name, with '#' and '*' removed, becomes the cell name; for example
	 * "AB#C*" becomes "ABC". If nothing is found, the previous name stays.
	 */
	public void setDataWithName(int index, String sData, boolean bIsDisplay)
	{
		if (index < 0 || index >= m_arrData.size() || !bIsDisplay)
			return;

		m_arrData.get(index).setData(sData);

		CodeItem oItem = ItemMaster.getCodeItem(sData);
		if (oItem == null)
		{
			if (sData.length() == 4)
				oItem = ItemMaster.getCodeItem((ItemMaster.getFullCode(sData, 'F')));
			else if (sData.length() == 8)
			{ // 8자리 : OPT나 FUT일 수 있다.
				oItem = ItemMaster.getCodeItem((ItemMaster.getFullCode(sData, 'O')));
				if (oItem == null)
					oItem = ItemMaster.getCodeItem((ItemMaster.getFullCode(sData, 'F')));
			}
			
		}

		if (oItem != null)
		{
			String sName = oItem.getDivName().replace("#", "").replace("*", "");
			m_arrData.get(index).setName(sName);	
		}
	}
	
	public void setMarketData(GridCell oCell, String sData)
	{
		if (oCell == null)
			return;
		int index = oCell.getIndex();	
		if (index < 0 || index >= m_arrData.size())
			return;

		m_arrData.get(index).setMarketData(sData);
	}
	
	public void setEnable(GridCell oCell, String sData)
	{
		if (oCell == null)
			return;
		int index = oCell.getIndex();	
		if (index < 0 || index >= m_arrData.size())
			return;

		// Only the exact string "1" enables the cell; any other string disables it, and a null
		// string throws NullPointerException.
		m_arrData.get(index).setEnable(sData.equals("1"));
	}
	
	
	public void setIndex(int nIndex)
	{
		m_nOrgIndex = nIndex;
	}
	
	public int getIndex()
	{
		return m_nOrgIndex;
	}
	
	
	/**
	 * Appends one cell per entry of the parent's m_arrBodyCellSearch without clearing first, so a
	 * second call doubles the cell count.
	 */
	public void createData()
	{
		GridDataCell oData;
		int nCol = m_oParent.m_oInfoCol.m_arrBodyCellSearch.size();
		for (int i = 0; i < nCol; ++i)
		{
			oData = new GridDataCell(this);
			m_arrData.add(oData);
		}
	}
	
	/**
	 * Each cell is reset before the value is set, so earlier name, sign and other fields do not
	 * survive.
	 */
	public void setInitData(String sVal)
	{
		GridDataCell oData;
		for (int i = 0, nSize = m_arrData.size(); i < nSize; ++i)
		{
			oData = m_arrData.get(i);
			oData.init();
			oData.setData(sVal);
		}
	}
	

	/**
	 * Unlike setData, there is no range check here, so an unreachable index throws
	 * IndexOutOfBoundsException.
	 */
	public String getData(GridCell oCell)
	{
		if (oCell == null)
			return "";
		return m_arrData.get(oCell.getIndex()).getData();
	}
	
	/**
	 * Control type 1 cells sort by the name that setDataWithName resolved; other cells sort by
	 * their raw data.
	 */
	public String getSortData(GridCell oCell)
	{
		if (oCell == null)
			return "";
		if (oCell.getControlType() == 1 )
			return m_arrData.get(oCell.getIndex()).getName();
		else
			return m_arrData.get(oCell.getIndex()).getData();
	}
	
	
	public String getExtraData(GridCell oCell)
	{
		if (oCell == null)
			return "";
		return m_arrData.get(oCell.getIndex()).getExtraData();

	}
	
	public boolean isUseExtra(GridCell oCell)
	{
		if (oCell == null)
			return false;
		return m_arrData.get(oCell.getIndex()).isUseExtra();
	}
	
	public String getMarketData(GridCell oCell)
	{
		if (oCell == null)
			return "";
		return m_arrData.get(oCell.getIndex()).getMarketData();
	}
	
	/**
	 * Mirrors setEnable with "1" or "0", and returns "" when the cell is null or out of range.
	 */
	public String getEnable(GridCell oCell)
	{
		if (oCell == null)
			return "";
		int index = oCell.getIndex();	
		if (index < 0 || index >= m_arrData.size())
			return "";

		if ( m_arrData.get(index).isEnable() )
			return "1";
		else
			return "0";
	}
	
	/**
	 * Sizes the visibility lists on first use. A position at or beyond the current layout's subrow
	 * count is ignored.
	 */
	public void setIndVisibleAt(final int nPos, boolean isVisible)
	{
		ArrayList<Integer> target = getIndVisibleArray();
		if ( target.isEmpty() )
		{
			initSubrowVisible();
			target = getIndVisibleArray();
		}
		if ( nPos < target.size() )
		{
			target.set(nPos, isVisible ? 1 : 0);
		}
	}
	
	/**
	 * Range-checked, unlike getData: returns null instead of throwing.
	 */
	public GridDataCell getDataCell(GridCell oCell)
	{
		if (oCell == null)
			return null;
		final int index = oCell.getIndex();
		if ( index < 0 || index >= m_arrData.size())
			return null;
		return m_arrData.get(oCell.getIndex());
	}
	
	public void setMemo(boolean isMemo)
	{
		m_isMemo = isMemo;
	}
	
	public boolean isMemo()
	{
		return m_isMemo;
	}
	
	public void setMemoData(String strMemo)
	{
		m_strMemo = strMemo;
	}
	
	public String getMemoData()
	{
		return m_strMemo;
	}
	
	public void setMemoCollapsed(final boolean bFlag)
	{
		m_bMemoCollapsed = bFlag;
	}
	
	public boolean isMemoCollapsed()
	{
		return m_bMemoCollapsed;
	}
	
	public void setChecked(boolean isChk)
	{
		m_isChecked = isChk;
	}
	
	public boolean isChecked()
	{
		return m_isChecked;
	}
	
	public CtlGrid getParent()
	{
		return m_oParent;
	}
	
	//=========================================
	// Merge 관련 코드 구간
	//=========================================
	
	public void setVisibleWholeRow(final boolean isVisible)
	{
		// Sizes the lists if needed, then sets every subrow of the current layout only; the other
		// layout's list keeps its values.
		final ArrayList<Integer> aIndex = getSafeIndVisibleArray();
		for ( int i = 0; i < aIndex.size(); i++ )
		{
			aIndex.set(i, isVisible ? 1 : 0);
		}
	}

	/**
	 * The height is scaled through the form manager's calcResize before it is stored, so the list
	 * holds resized values.
	 */
	public void setSubrowHeight(final int nPos, final int nHeight)
	{
		ArrayList<Integer> target = m_oParent.getLayoutMode() == 1 ? _heightHorz : _heightVert;
		if ( target.isEmpty() )
		{
			initSubrowHeight();
			target = m_oParent.getLayoutMode() == 1 ? _heightHorz : _heightVert;
		}
		int nItemHeight = m_oParent.m_oFormMgr.calcResize(nHeight, 0);
		if ( nPos < target.size() )
			target.set(nPos, nItemHeight);
	}
	
	/**
	 * Rebuilds both height lists from the parent's body subrow counts, index 0 for Vert and 1 for
	 * Horz, defaulting to 1 when a count is missing. For example, counts [3, 2] give 3 nulls and 2
	 * nulls. Any stored heights are discarded.
	 */
	public void initSubrowHeight()
	{
		ArrayList<Integer> aMerge = m_oParent.getSubrowCnt(HEADER_BODY);
		fillNullObjects(_heightVert, getSubrowCntImpl(aMerge, 0));
		fillNullObjects(_heightHorz, getSubrowCntImpl(aMerge, 1));
	}
	
	/**
	 * Resets heights to null entries; removeSubrowHeight instead empties the lists, so the next
	 * setSubrowHeight re-sizes them.
	 */
	public void clearSubrowHeight()
	{
		initSubrowHeight();
	}
	
	public void removeSubrowHeight()
	{
		_heightVert.clear();
		_heightHorz.clear();
	}
	
	public void initSubrowVisible()
	{
		ArrayList<Integer> aMerge = m_oParent.getSubrowCnt(HEADER_BODY);
		fillNullObjects(_visibleVert, getSubrowCntImpl(aMerge, 0));
		fillNullObjects(_visibleHorz, getSubrowCntImpl(aMerge, 1));
	}

	public void removeSubrowVisual()
	{
		_visibleVert.clear();
		_visibleHorz.clear();
	}

	
	public void clearSubrowVisible()
	{
		initSubrowVisible();
	}
	
	/**
	 * Returns aInput[nPos], or 1 when the list is null or too short.
	 */
	public int getSubrowCntImpl(final ArrayList<Integer> aInput, final int nPos)
	{
		if ( aInput != null && nPos < aInput.size() )
			return aInput.get(nPos);
		return 1;
	}
	
	
	/**
	 * Clears the list and appends nCapacity nulls; zero or a negative count leaves it empty.
	 */
	public void fillNullObjects(ArrayList<Integer> sInput, int nCapacity)
	{
		sInput.clear();
		for ( int i = 0; i < nCapacity; i++ )
		{
			sInput.add(null);
		}
	}
	
	public ArrayList<Integer> getIndHeightArray()
	{
		final int nId = m_oParent.getLayoutMode();
		return (nId == 1) ? _heightHorz : _heightVert;
	}
	
	public ArrayList<Integer> getIndVisibleArray()
	{
		final int nId = m_oParent.getLayoutMode();
		return (nId == 1) ? _visibleHorz : _visibleVert;
	}
	
	/**
	 * Re-initialises both lists when either one is empty, which also drops any values held in the
	 * other one.
	 */
	public ArrayList<Integer> getSafeIndVisibleArray()
	{
		if ( _visibleHorz.isEmpty() || _visibleVert.isEmpty() )
			initSubrowVisible();

		return getIndVisibleArray();
	}
	
	public boolean isCalEnd()
	{
		return m_isCalEnd;
	}
	
	public void setCalEnd(boolean bEnd)
	{
		m_isCalEnd = bEnd;
	}
	
	public void setMemoInfo(String strMemoInfo)
	{
		m_strMemoInfo = strMemoInfo;
	}
	
	public int getColumnCount()
	{
		return m_arrData.size();
	}
	
	public void setAttrColor(final boolean isEnable)
	{
		m_isAttrColor = isEnable;
	}
	
	public boolean isAttrColor()
	{
		return m_isAttrColor;
	}
	
	public boolean isStateBackColor()
	{
		return m_isStateBackColor;
	}
	
	public int getStateBackColor()
	{
		return m_nStateBackColor;
	}
	
	/**
	 * Empties the cell list but keeps it, so createData can rebuild it; destroy instead nulls the
	 * list.
	 */
	public void removeAllData()
	{
		m_arrData.clear();
	}
}
