/*
 * Keeps the per-card row data of a data card control and the indexes built over it. Rows live in
 * m_arRowDatas in display order. A key index maps each value of the real-time key cell to the rows
 * that hold it. An optional list of visible row positions maps on-screen positions back to rows
 * once any card is hidden or filtered. Bulk loads, sorting, inserts and deletes change the row
 * list and then rebuild these derived indexes, while real-time updates use the key index to
 * refresh only the matching rows and ask the IDataCard to reload them.
 */
package com.cyvera.corelib.control.DataCard;

import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.IDataCard;
import com.cyvera.corelib.control.common.CtlDataFilter;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.control.grid.GridDataComparator;
import com.cyvera.corelib.data.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CardDataMngr {
	private final String LOG_TAG = "CardDataMngr";
	
	/**
	 * Row order here is display order; positions in this list are the row indices every other
	 * method takes.
	 */
	ArrayList<CardRowData> m_arRowDatas = new ArrayList<CardRowData>();
	IDataCard	m_pIDataCard;
	/**
	 * Last per-row filter flags passed to filtering; null when no filter result is applied.
	 */
	ArrayList<Boolean> _filteringResult;
	/**
	 * Ascending indices of visible rows; null means visible positions equal row indices.
	 */
	ArrayList<Integer> _arVisibleIdxs = null;
	CtlDataFilter _dataFilter = new CtlDataFilter();
	
	/**
	 * Created lazily; a key found in several rows maps to all of their indices, ascending when
	 * built by makeAllKeyIndex.
	 */
	HashMap<String, ArrayList<Integer>> m_dicRealKeyIndex;
	
	/**
	 * Null or empty keys are not indexed, so rows with a blank key are never reached by
	 * updateRealData.
	 */
	public void addKeyIndexRow(int index, String strKey) {
		if (strKey == null || strKey.isEmpty()) {
			return;
		}
		if (m_dicRealKeyIndex == null) {
			m_dicRealKeyIndex = new HashMap<String, ArrayList<Integer>>();
		}
		ArrayList<Integer>arRows = m_dicRealKeyIndex.get(strKey);
		if (arRows == null) {
			arRows = new ArrayList<Integer>();
			m_dicRealKeyIndex.put(strKey, arRows);
		}
		arRows.add(index);
	}
	public void applyPropAt(int row, HashMap<String, ConnectionControl> dicCtls) {
		CardRowData data = getRowDataAt(row);
		if (data == null) {
			return;
		}
		data.applyPropToCtls(dicCtls);
	}
	/**
	 * True once a visible list or a filter result exists; restore sets both back to null.
	 */
	public boolean changed() {
		return _arVisibleIdxs != null || _filteringResult != null;
	}
	/**
	 * Calls each row's clearAllData; the row objects stay in the list, so the row count is
	 * unchanged.
	 */
	public void clearAllData() {
		if (m_pIDataCard != null) {
			m_pIDataCard.clearModifyPropFlag();
		}
		for (CardRowData data : m_arRowDatas) {
			data.clearAllData();
		}
	}
	public void clearAllKeyIndex() {
		if (m_dicRealKeyIndex != null) {
			m_dicRealKeyIndex.clear();
		}
	}
	protected void clearFilteringImpl() {
		_dataFilter.clearFiltering();
		_filteringResult = null;
	}
	
	public void deleteDataAt(int index) {
		if (index < 0 || index >= getDataCount()) {
			return;
		}
		// Removing shifts later rows down by one, so the key index and, when present, the visible
		// list are rebuilt from scratch.
		m_arRowDatas.remove(index);
		makeAllKeyIndex();
		if (_arVisibleIdxs != null) {
			initVisibleArrayList();
		}
	}
	
	/**
	 * Orders rows for doSortDirection: sort dir 2 restores original input order, 1 is descending
	 * and any other value ascending; sort kind 1 compares cell values as numbers, any other kind
	 * as strings.
	 */
	class CardDataComparator implements Comparator<CardRowData> {
		int m_nSortDir;
		String m_strCellID;
		boolean m_bAttr;
		int m_nSortKind;
		@Override
		public int compare(CardRowData lhs, CardRowData rhs) {
			if (m_nSortDir == 2) {  // 원래 입력순으로...
				return compareNum(lhs.getOrgRowIdx(), rhs.getOrgRowIdx());
			}

			String strL = lhs.getValue(getCellID());
			String strR = rhs.getValue(getCellID());
			if (getSortKind() == 1) {
				float fL, fR;
				try	{
					String strtmp = strL;
					// Thousands separators are stripped before parsing, so "1,250.5" parses as
					// 1250.5.
					strtmp = strtmp.replaceAll(",", "");
					if(strtmp.equals("")) {
						// An empty or unparsable left value sorts after a right value that
						// GridDataComparator.isInvalidNum accepts (returns 1) and ties with an
						// invalid one; these results skip the direction flip, so invalid values
						// stay at the end both ways.
						return GridDataComparator.isInvalidNum(strR) ? 0 : getInvalidReturn(true);
					}
					fL = Float.parseFloat(strtmp);
					if (getUseAttr()) {
						// With attributes in use, a value whose attribute gives -1 is negated, so
						// 5 with such an attribute sorts as -5.
						fL *= getAttrColor(lhs.getAttribute(getCellID()));
					}
				}
				catch (NumberFormatException e) {
					return GridDataComparator.isInvalidNum(strR) ? 0 : getInvalidReturn(true);
				}
				try {
					String strtmp = strR;
					strtmp = strtmp.replaceAll(",", "");
					// The left value is valid here, so an invalid right value returns -1 and the
					// left row comes first.
					if(strtmp.equals("")) {
						return getInvalidReturn(false);
					}

					fR = Float.parseFloat(strtmp);
					if (getUseAttr()) {
						fR *= getAttrColor(rhs.getAttribute(getCellID()));
					}
				}
				catch (NumberFormatException e) {
					return getInvalidReturn(false);
				}
				return compareNum(fL, fR);
			}
			else {
				return compareStr(strL,strR);
			}
		}
		/**
		 * Example: 3 against 5 gives -1 ascending and 1 when sort dir is 1.
		 */
		public int compareNum(float fLeft,float fRight) {
			int nRet = 0;
			if (fLeft > fRight) {
				nRet = 1;
			}
			else if (fLeft < fRight) {
				nRet = -1;
			}
			
			if (getSortDir() == 1) {  // desc
				nRet *= -1;
			}
			
			return nRet;
		}		
		public int compareStr(String strLeft,String strRight) {
			// Plain case-sensitive lexicographic order of the two strings.
			int nRet = strLeft.compareTo(strRight);
			if (getSortDir() == 1) {  // desc
				nRet *= -1;
			}
			return nRet;
		}
		/**
		 * Returns -1 when bit 0x80 is set and bits 0x70 equal 0x20 (for example 0xA0), or when bit
		 * 0x80 is clear and the value is exactly 50; every other value gives 1.
		 */
		public int getAttrColor(int attr) {
			if ((attr & 0x80) != 0) {
				if ((attr & 0x70) == 0x20)	{
					return -1; //red
				}
				else {
					return 1;   //black
				}
			}
			else {
				if (attr == 50) {//red or blue
					return -1;
				}
				else {
					return 1; // black
				}
			}
		}
		public String getCellID() {
			return m_strCellID;
		}
		public int getInvalidReturn(boolean bLeft) {
			return bLeft ? 1 : -1;
		}
		public int getSortDir() {
			return m_nSortDir;
		}
		public int getSortKind() {
			return m_nSortKind;
		}
		public boolean getUseAttr() {
			return m_bAttr;
		}
		
		public void setCellID(String cellID) {
			m_strCellID = cellID;
		}
		public void setSortDir(int dir) {
			m_nSortDir = dir;
		}
		public void setSortKind(int sortKind) {
			m_nSortKind = sortKind;
		}
		public void setUseAttr(boolean bUse) {
			m_bAttr = bUse;
		}		
	}
	/**
	 * Created on the first sort and reused, its settings overwritten by each doSortDirection call.
	 */
	CardDataComparator m_oCardComparator;
	
	/**
	 * Sorts rows in place; nMode is the comparator's sort dir, nType its sort kind, bUsePlusMinus
	 * turns on attribute signs. The key index is rebuilt because rows moved, then the whole card
	 * is reloaded.
	 */
	public void doSortDirection(int nMode, int nType, boolean bUsePlusMinus, String strCell) {		
		if (getDataCount() == 0) {
			return;
		}
		if (m_oCardComparator == null) {
			m_oCardComparator = new CardDataComparator();
		}
		m_oCardComparator.setSortDir(nMode);
		m_oCardComparator.setSortKind(nType);
		m_oCardComparator.setUseAttr(bUsePlusMinus);
		m_oCardComparator.setCellID(strCell);
		Collections.sort(m_arRowDatas, m_oCardComparator);
	
		makeAllKeyIndex();
		
		m_pIDataCard.reloadDatasAll();
	}
	
	public void filtering(ArrayList<Boolean> arResults) {
		_filteringResult = arResults;
		// Only rows both lists cover are updated: with 5 rows and 3 flags, rows 3 and 4 keep their
		// current visibility.
		int nSize = Math.min(m_arRowDatas.size(), _filteringResult.size());
		for (int i=0; i < nSize; i++) {
			m_arRowDatas.get(i).setCardVisible(_filteringResult.get(i));
		}
		initVisibleArrayList();
	}
	
	/**
	 * Maps a visible position to a row index; without a visible list, or past its end, the
	 * position is returned as is.
	 */
	public Integer findDataIndex(int nIndex) {
		if (_arVisibleIdxs == null) {
			return nIndex;
		}
		if (nIndex < _arVisibleIdxs.size()) {
			return _arVisibleIdxs.get(nIndex);
		}
		else {
			return nIndex;
		}
	}
	/**
	 * Returns the first row at or after nLastIndex whose text in the given cell equals strValue
	 * exactly, or -1; a negative start counts as 0 and a start past the last row gives -1.
	 */
	public int findRowCell(String strCellID, String strValue, int nLastIndex) {
		ArrayList<String> strDatas = getStrDatasCellID(strCellID);
		int size = strDatas.size();
		if (size == 0) {
			return -1;
		}
		if (size <= nLastIndex) {
			return -1;
		}
		
		if (nLastIndex < 0) {
			nLastIndex = 0;
		}
		
		for (int i=nLastIndex; i < size; i++) {
			if (strValue.equals(strDatas.get(i))) {
				return i;
			}
		}
		
		return -1;
	}
	/**
	 * Reverse of findDataIndex by linear scan; returns -1 for a row not in the visible list.
	 */
	public int findVisibleIndex(int nOrgIndex) {
		if (_arVisibleIdxs == null) {
			return nOrgIndex;
		}
		
		for (int i=0; i < _arVisibleIdxs.size(); i++) {
			if (_arVisibleIdxs.get(i) == nOrgIndex) {
				return i;
			}
		}
		
		return -1;
	}
	/**
	 * bRow true reads the width, false the height; a stored Integer.MAX_VALUE means unset and,
	 * like an out-of-range row, falls back to nDef.
	 */
	public int getCardWHAtRow(int row, int nDef, boolean bRow) {
		CardRowData data = getRowDataAt(row);
		if (data != null) {
			if (!data.isCardVisible()) {
				return 0; // 안보이는 카드의 크기는 0이다.
			}
			int ret = !bRow ? data.getCardHeight() : data.getCardWidth();
			if (ret != Integer.MAX_VALUE) {
				return ret;
			}
		}
		
		return nDef;
	}
	
	public CtlDataFilter getCtlDataFilter() {
		return _dataFilter;
	}
	
	public int getDataCount() {
		return m_arRowDatas.size();
	}
	
	public ArrayList<Boolean> getFilteringResult() {
		return _filteringResult;
	}
	
	public String getProp(String propName, String attrName, int row) {
		CardRowData data = getRowDataAt(row);
		if (data == null) {
			return "";
		}
		return data.getProp(propName, attrName);
	}
	
	public CardRowData getRowDataAt(int nIndex) {
		if (nIndex < 0 || nIndex >= m_arRowDatas.size()) {
			return null;
		}
		return m_arRowDatas.get(nIndex);
	}
	/**
	 * The field position is looked up on row 0 only and reused for every row, so all rows are
	 * taken to share one cell layout; the result has one entry per row, with null values as empty
	 * strings.
	 */
	public ArrayList<String> getStrDatasCellID(String strCellID) {
		ArrayList<String> arResult = new ArrayList<String>();
		if (getDataCount() == 0) {
			return arResult;
		}
		
		int fieldIndex = getRowDataAt(0).findIndexFromCellID(strCellID);
		if (fieldIndex < 0) {
			return arResult;
		}
		for (CardRowData data : m_arRowDatas) {
			String str = data.getCardCellStrDataAt(fieldIndex);
			if (str == null) {
				str = "";
			}
			arResult.add(str);
		}
		return arResult;
	}
	public String getValue(String cellID, int row) {
		CardRowData data = getRowDataAt(row);
		if (data == null) {
			return null;
		}
		return data.getValue(cellID);
	}
	public int getVisibleCount() {
		if (_arVisibleIdxs == null) {
			return m_arRowDatas.size();
		}
		return _arVisibleIdxs.size();
	}
	
	/**
	 * Rebuilds the list in ascending row order from each row's visible flag; creating it turns on
	 * position mapping even when every card is visible.
	 */
	public void initVisibleArrayList() {
		if (_arVisibleIdxs == null) {
			_arVisibleIdxs = new ArrayList<Integer>();
		}
		else {
			_arVisibleIdxs.clear();
		}
		for (int i=0; i< m_arRowDatas.size(); i++) {
			if (m_arRowDatas.get(i).isCardVisible()) {
				_arVisibleIdxs.add(i);
			}
		}
	}
	/**
	 * Expects the visible list to exist. Keeps it ascending and skips an index already present:
	 * inserting 3 into [0, 2, 5] stops at 5 and yields [0, 2, 3, 5].
	 */
	public void insertVisibleOrgIndex(int nOrgIndex) {
		int i = 0;
		for ( ; i < _arVisibleIdxs.size(); i++) {
			if (_arVisibleIdxs.get(i) == nOrgIndex) {
				return;// 이미 있다.
			}
			else if (_arVisibleIdxs.get(i) > nOrgIndex) {
				break;
			}
		}
		if ((_arVisibleIdxs.size()-1) == m_arRowDatas.size()) {
			_arVisibleIdxs = null;
		}
		else {
			if (i >= _arVisibleIdxs.size()) {
				_arVisibleIdxs.add(nOrgIndex);
			}
			else {
				_arVisibleIdxs.add(i, nOrgIndex);
			}
		}
	}
	/**
	 * Inserts nCount empty rows before index, moving existing rows down; an index outside the rows
	 * instead grows the count through setDataCount, which also makes every card visible again.
	 */
	public void insetDatasAt(int index, int nCount) {
		if (index < 0 || index >= getDataCount()) {
			setDataCount(getDataCount()+nCount);
			return;
		}
		for (int i=0; i < nCount; i++) {
			CardRowData data = new CardRowData(m_pIDataCard);
			m_arRowDatas.add(index, data);
		}
		if (_arVisibleIdxs != null) {
			initVisibleArrayList();
		}
	}
	public boolean isUseFilterRangeColor(String sbName) {
		return _dataFilter.isUseFilterRangeColor(sbName);
	}
	public boolean isVisibleCardAt(int row) {
		CardRowData data = getRowDataAt(row);
		if (data != null) {
			return data.isCardVisible();
		}
		return true; //기본은 모두 보이는 것.
	}
	
	/**
	 * Needs the IDataCard set, since the key cell comes from it; each value's position in the cell
	 * list is the row index stored.
	 */
	public void makeAllKeyIndex() {
		clearAllKeyIndex();
		
		ArrayList<String> datas = getStrDatasCellID(m_pIDataCard.getRealKeyCellID());
		int index = 0;
		for (String str : datas) {
			addKeyIndexRow(index, str);
			index++;
		}
	}
	
	public void modifiedCellValue(String sbName) {
		_dataFilter.modifiedFilterData(sbName);
	}
	
	/**
	 * Pushes the row's values to the controls, then for each filter item that uses range colouring
	 * applies this row's filter range value to the control of the same name.
	 */
	public void reloadDataAt(int row, HashMap<String, ConnectionControl> shapeMap) {
		CardRowData data = getRowDataAt(row);
		if (data == null) {
			return;
		}
		data.applyDataToCtls(shapeMap);
		
		ArrayList<String> arNames = _dataFilter.getFilterItemNames();
		for (String name : arNames) {
			if (isUseFilterRangeColor(name)) {
				data.applyDataFilterToCtl(shapeMap.get(name), name, 
						_dataFilter.getFilterRangeValueAt(row, name));
			}
		}
	}
	
	public void removeCtlDataFilter() {
		_dataFilter.reset();
	}
	/**
	 * Makes every card visible again and drops the visible list, so positions map directly to
	 * rows.
	 */
	public void removeIndivisibleInfos() {
		for (int i=0; i < getDataCount(); i++) {
			CardRowData data = getRowDataAt(i);
			data.setCardVisible(true);
		}
		_arVisibleIdxs = null;
	}
	/**
	 * Records each row's current position as its original index, the order that sort dir 2 later
	 * restores.
	 */
	public void resetRowIndex() {
		int index = 0;
		for (CardRowData data : m_arRowDatas) {
			data.setOrgRowIdx(index);
			index++;
		}
	}
	public void resetRowInfos() {
		resetRowIndex(); // 0부터 증가하게...
		makeAllKeyIndex(); // 키 정보를 다시 만든다.
		clearFilteringImpl(); // 필터 정보를 다 날려버린다.
	}
	/**
	 * Drops the visible list and filter result without touching each row's visible flag.
	 */
	public void restore(){
		_arVisibleIdxs = null;
		_filteringResult = null;
	}
	public void rowCountChanged() {  //행의 숫자가 바뀌면 필터링을 초기화 합니다.
		_dataFilter.removeFilterData();
	}
	public void setCardBackColor(int card, String strColor) {
		CardRowData data = getRowDataAt(card);
		if (data == null) {
			return;
		}
		data.setBackColor(m_pIDataCard.getFormMngr().makeColor(strColor));
	}
	/**
	 * A null or empty attribute string removes the shape; otherwise the row's existing shape is
	 * reused or a new one made, and the row's current background colour is handed to it.
	 */
	public void setCardShapeInfo(int card, String strShapeAttrCard){
		CardRowData data = getRowDataAt(card);
		if (data == null) {
			return;
		}
		if (strShapeAttrCard == null || strShapeAttrCard.length() == 0) {
			data.setShape(null);
			return;
		}

		ShapeAdapter shape = data.getShape();
		if (shape == null) {
			shape = new ShapeAdapter(m_pIDataCard.getFormMngr());
		}
		shape.setShapeAttribute(strShapeAttrCard, data._bgColor);
		data.setShape(shape);
	}
	public void setCardWHAtRow(int row, int value, boolean bRow) {
		CardRowData data = getRowDataAt(row);
		if (data == null) {
			return;
		}
		if (!bRow) {
			data.setCardHeight(value);
		}
		else{
			data.setCardWidth(value);
		}
	}
	public void setCtlDataCard(IDataCard data) {
		m_pIDataCard = data;
	}
	
	public void setDataCount(int orgCount) {
		// 기존 카드중 보이지 않는 것을 복원해 주어야 한다.
		removeIndivisibleInfos();
		
		// 혹시해서 넣어본다.
		if (orgCount == 0) {
			m_arRowDatas.clear();
			return;
		}
		
		// Surplus rows are removed from the end, so rows 0 to orgCount-1 keep their data; a
		// shortfall is filled with new empty rows appended at the end.
		if (m_arRowDatas.size() >= orgCount) {
			int nLen = m_arRowDatas.size();
			for (int i= nLen-1; i >= orgCount; i--) {
				m_arRowDatas.remove(i);
			}			
		}
		else {
			for (int i=m_arRowDatas.size(); i < orgCount; i++) {
				CardRowData data = new CardRowData(m_pIDataCard);
				m_arRowDatas.add(data);
			}
		}
		if (_arVisibleIdxs != null) {
			initVisibleArrayList();
		}
	}
	
	public boolean setProp(String propName, String attrName, String data, int row) {
		CardRowData cdata = getRowDataAt(row);
		if (cdata == null) {
			return false;
		}
		return cdata.setProp(propName, attrName, data);
	}
	public boolean setValue(String cellID, String strData, int row) {
		CardRowData cdata = getRowDataAt(row);
		if (cdata == null) {
			return false;
		}
		// The filter is told which cell changed here, before the row stores the new value.
		modifiedCellValue(cellID);
		return cdata.setValue(cellID, strData);
	}
	
	/**
	 * Does nothing when the row is missing or already in the requested state. The visible list is
	 * built before the flag changes, so it still holds this row when hiding and lacks it when
	 * showing; only that one entry is then added or removed.
	 */
	public void setVisibleCardAt(int row, boolean bShow) {
		CardRowData data = getRowDataAt(row);
		if (data == null || data.isCardVisible() == bShow) {
			return;
		}
		if (_arVisibleIdxs == null) {
			initVisibleArrayList();
		}
		data.setCardVisible(bShow);
		if (bShow) {
			insertVisibleOrgIndex(row);
		}
		else {
			int nVI = findVisibleIndex(row);
			if (nVI >= 0 && nVI < _arVisibleIdxs.size()) {
				_arVisibleIdxs.remove(nVI);
			}
			
		}
	}
	/**
	 * Loads a data response: nReqType 1 appends, anything else replaces, and an error or clear
	 * empties the card. Appending 5 records to 10 rows grows the count to 15 and fills rows 10 to
	 * 14 from records 0 to 4; replacing sets the count to 5, empties the kept rows and fills rows
	 * 0 to 4. Key index, original order and filtering are then rebuilt or reset.
	 */
	public void updateOutputData(ControlData data) {
		// Cleared up front so an error or clear response leaves no index entries pointing at
		// removed rows.
		clearAllKeyIndex();
		
		boolean bAppend = (data.nReqType == 1);
		if (data.bError || data.bClear) {
			setDataCount(0);
			return;
		}
		
		int nAfterCount = getDataCount();
		if (!bAppend) {
			nAfterCount = 0;
		}
		setDataCount(nAfterCount+ data.nCount);
		if (!bAppend) {
			clearAllData();
		}
		
		DataManager dm = m_pIDataCard.getFormMngr().getDataManager();
		for (int i=0; i < data.nCount; i++) {
			CardRowData rowData = getRowDataAt(nAfterCount+ i);
			rowData.updateDataAt(i, data, dm);
		}
		
		makeAllKeyIndex();  // 키 인덱스를 다시 만든다.
		resetRowIndex();
		clearFilteringImpl();
	}
	
	/**
	 * Applies a real-time update: the key value is read from the first record of the incoming data
	 * through row 0, then every row indexed under that key is updated and only those rows are
	 * reloaded; nothing happens with no rows, no key value or no matching row.
	 */
	public void updateRealData(ControlData data) {
		if (getDataCount() == 0) {
			return;
		}
		CardRowData rowData = getRowDataAt(0);
		String keyID = m_pIDataCard.getRealKeyCellID();
		DataManager dm = m_pIDataCard.getFormMngr().getDataManager();
		String strKeyData = rowData.peekDataAt(0, data, dm, keyID, true);// 0번째 것에서만 가져온다.
		if (strKeyData == null || m_dicRealKeyIndex == null) {
			return; // 못찾았다.
		}
		ArrayList<Integer> rowIndes = m_dicRealKeyIndex.get(strKeyData);
		if (rowIndes == null || rowIndes.size() == 0) {
			return;
		}
		
		ArrayList<Integer> updateRows = new ArrayList<Integer>();
		for (int rowIndex : rowIndes) {
			CardRowData oneRowData = getRowDataAt(rowIndex);
			oneRowData.updateRealData(data, dm);
			updateRows.add(rowIndex);
		}
		
		m_pIDataCard.reloadDatasAt(updateRows);
	}
}
