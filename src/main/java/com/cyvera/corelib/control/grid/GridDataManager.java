/*
 * Holds the grid's body rows in one ordered list, where list position is display order, and
 * renumbers each row's stored index in most operations that move rows. Rows come in three ways: as
 * whole-list loads through addTRData, as real-time rows through addBCData (prepended, appended or
 * merged by key), and as key-based flag updates. Key-based updates find their rows through
 * m_arrKeySearch, a map from key text to row positions that setKeySearchAll rebuilds. A set of
 * collapsed memo-row positions drives section hiding, and sorting can be kept inside
 * memo-delimited sections. Per-row fit heights go to a lazily created GridFitRowHeightMngr, and
 * setData pushes one row's values, colors and visibility into a bound layout row's controls.
 */
package com.cyvera.corelib.control.grid;

import android.annotation.SuppressLint;
import android.view.View;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.control.CtlCellBong;
import com.cyvera.corelib.control.CtlChange;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlItemLabel;
import com.cyvera.corelib.control.common.CtlDataFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GridDataManager {
	/**
	 * Tag used for the warning that doSort logs when a sort throws.
	 */
	private final String LOG_TAG = "GridDataManager";

	/**
	 * Only DATA_TR is checked, in reset; any other con value makes reset do nothing.
	 */
	public static final int DATA_TR = 0;
	public static final int DATA_BC = 1;

	/**
	 * Row cap applied by checkDataMaxCount; zero or below means no cap, otherwise rows past this
	 * count are cut from the tail.
	 */
	private int m_nMaxSize = 0;

	private GridInfoDefault m_oInfoDefault;
	private GridInfoUpdateTR m_oInfoUpdateTR;
	private GridInfoUpdateBC m_oInfoUpdateBC;

	/**
	 * Selectors for calDraw and dicideDraw: less-than, equal or greater-than comparison of a
	 * source value against a target value.
	 */
	public static final int DIFF_LT = 0;
	public static final int DIFF_EQ = 1;
	public static final int DIFF_GT = 2;

	CtlGrid m_oParent;
	/**
	 * One comparator is reused for every sort; doSort sets all of its settings again before each
	 * sort.
	 */
	GridDataComparator m_oComparator = new GridDataComparator();
	/**
	 * Row positions here are also the keys of m_arrKeySearch and m_collapsedMemoSections, so
	 * reordering rows changes what those positions point at.
	 */
	private ArrayList<GridDataRow> m_vecData = new ArrayList<>();

	/**
	 * Key text to every position holding that key, duplicates kept; the key update methods
	 * re-check the row's key before acting, so a position whose row no longer carries the key is
	 * skipped.
	 */
	public Map<String, ArrayList<Integer>> m_arrKeySearch = new HashMap<>();
	/**
	 * Null means fit-height mode is off (see useFitRowHeight); getFitRowHeightMngr creates it on
	 * first use.
	 */
	GridFitRowHeightMngr _fitRowHeightMngr;

	/**
	 * When true, missing fit heights are computed lazily when heights are read or a tracked cell
	 * changes.
	 */
	boolean _useVirtualFitRow = true;
	/**
	 * Turned on by any per-row visibility setter and off again only by removeIndvVisualInfos.
	 */
	boolean _useIndVisibleRow = false;
	/**
	 * Positions of memo rows whose sections are collapsed; shifted by one on a real-time prepend
	 * and emptied by removeDatas() and setRowCount.
	 */
	private HashSet<Integer> m_collapsedMemoSections = new HashSet<>();

	/**
	 * Only stores the collaborators; no rows exist until initData, setRowCount or an add call.
	 */
	public GridDataManager(CtlGrid parent, GridInfoDefault infoDefault, GridInfoUpdateTR infoUpdateTR,
			GridInfoUpdateBC infoUpdateBC) {
		m_oParent = parent;
		m_oInfoDefault = infoDefault;
		m_oInfoUpdateTR = infoUpdateTR;
		m_oInfoUpdateBC = infoUpdateBC;
	}

	/**
	 * Must be the last call: it destroys every row and nulls the list, maps and collaborators that
	 * the other methods dereference.
	 */
	public void destroy() {
		m_oParent = null;
		m_oInfoUpdateTR = null;
		m_oInfoUpdateBC = null;
		m_oInfoDefault = null;
		m_oComparator.destroy();
		m_oComparator = null;
		m_arrKeySearch.clear();
		m_arrKeySearch = null;

		for (GridDataRow dataRow : m_vecData) {
			dataRow.destroy();
		}

		m_vecData.clear();
		m_vecData = null;
		
        m_collapsedMemoSections.clear();
        m_collapsedMemoSections = null;
	} // End Destory

	/**
	 * Appends at the tail with index equal to the old size (3 rows gives index 3), then applies
	 * the row cap.
	 */
	public void addInitData(GridDataRow row) {
		int nSize = m_vecData.size();
		row.setIndex(nSize);
		m_vecData.add(row);
		checkDataMaxCount();
	}

	/**
	 * The BC info's real type picks the mode: 0 prepends, 1 appends, 2 updates existing rows.
	 * type, isLogic and realType are not read. m_isRefresh on the parent is set to tell it whether
	 * a redraw is needed.
	 */
	public void addBCData(GridDataRow row, int type, boolean isLogic, int realType) {
		int nSize = m_vecData.size();
		int realUpdateType = m_oInfoUpdateBC.getRealType();

		switch (realUpdateType) {
        case 0: {// 스를링
            if (nSize == 0) {
                row.setIndex(0);
                m_vecData.add(0, row);
            } else {
                // Stored indices are bumped before the insert so the old row 0 becomes 1 and so
                // on. Collapsed memo positions move the same way, e.g. {2, 5} becomes {3, 6}.
                increaseIndex(0);
                row.setIndex(0);
                m_vecData.add(0, row);
                if (!m_collapsedMemoSections.isEmpty()) {
                    HashSet<Integer> shifted = new HashSet<>();
                    for (Integer idx : m_collapsedMemoSections) {
                        shifted.add(idx + 1);
                    }
                    m_collapsedMemoSections = shifted;
                }
            }
            m_oParent.m_isRefresh = true;
            break;
        }
        case 1: // 담기
        {
            // Append mode: the new row takes the old size as its index and nothing else shifts.
            int size = m_vecData.size();
            row.setIndex(size);
            m_vecData.add(row);
            m_oParent.m_isRefresh = true;
            break;
        }
        case 2: // 키값
        {
            GridCell keyCell = m_oInfoUpdateBC.getKeyCell();

            // Update type 0 merges into every row whose key matches, through m_arrKeySearch. Any
            // other value overwrites the fixed row given by getUpdateRow.
            if (m_oInfoUpdateBC.getRealUpdateType() == 0) // 동일한행을 찾아넣는다.
            {
                keyUpdateData(row, keyCell);
            } else // 해당행을 변경한다.
            {
                int nRow = m_oInfoUpdateBC.getUpdateRow();
                // An update row past the end writes nothing and clears the refresh flag.
                if (m_vecData.size() <= nRow) {
                    m_oParent.m_isRefresh = false;
                } else {
                    GridDataRow realData = m_vecData.get(nRow);
                    realData.setUpdateData(row);
                    m_oParent.m_isRefresh = true;
                }
            }
            break;
            }
		}

		// The cap always trims from the tail, so in prepend mode with a cap of 100 the 101st row,
		// the oldest one, is dropped.
		checkDataMaxCount();
	}

	/**
	 * Empty list: the row becomes index 0. nRow in range: replaces the row there. Otherwise
	 * appends at the tail however far nRow is past the end, e.g. size 3 and nRow 10 gives index 3.
	 * isLogic and type are not read.
	 */
	public void addTRData(GridDataRow row, int nRow, boolean isLogic, int type) {
		int nSize = m_vecData.size();
		if (nSize == 0) {
			row.setIndex(nSize);
			m_vecData.add(row);
		} else {
			if (nRow < nSize) {
				row.setIndex(nRow);
				m_vecData.set(nRow, row);
			} else {
				row.setIndex(nSize);
				m_vecData.add(row);
			}
		}
		checkDataMaxCount();
	}

	public void chkHighLight() {
	}

	/**
	 * Sorts only the rows below the frozen rows, and only when there are more rows than frozen
	 * ones. Only row order changes; stored indices, the key map and collapsed positions are not
	 * touched. A parent sort type of 1 keeps memo rows fixed as section dividers. Exceptions are
	 * logged and swallowed.
	 */
	public void doSort(GridCell cell, int sType, int dataType, int keyType, String columnId) {
		if (m_vecData.size() > m_oInfoDefault.getFrozenRow()) {
			int row = m_oInfoDefault.getFrozenRow();
			// A subList view, so sorting it reorders that range of m_vecData itself.
			List<GridDataRow> list = m_vecData.subList(row, m_vecData.size());
			m_oComparator.setType(dataType);
			m_oComparator.setAttr(keyType);
			m_oComparator.setSortType(sType);
			m_oComparator.setCell(cell);
			m_oComparator.setCellId(columnId);
			try {
                if (1 == m_oParent.m_sortType) {
                    sortDataByMemoSection(list, m_oComparator);
                } else {
                    java.util.Collections.sort(list, m_oComparator);
                }
                return;
			} catch (Exception e) {
				AppLogger.warn(LOG_TAG, "=== doSort Exception [" + e + "]");
			}
		}
	}

	/**
	 * Memo rows stay where they are and each run of non-memo rows between them is sorted on its
	 * own. Ascending example: [A, M1, C, B, M2, E, D] becomes [A, M1, B, C, M2, D, E]. An empty or
	 * null list returns at once.
	 */
	public void sortDataByMemoSection(List<GridDataRow> vecData, GridDataComparator comparator) {
	    if (vecData == null || vecData.isEmpty()) {
	        return;
	    }

	    // Sort type 0 sorts the whole list normally, memo rows included.
	    if (comparator.m_nSortType == 0) {
            Collections.sort(vecData, comparator);
            return;
        }

	    int lastIndex = 0;
	    for (int i = 0; i < vecData.size(); i++) {
	        GridDataRow row = vecData.get(i);
	        if (row.isMemo()) {
	            // Skips empty runs, such as two adjacent memo rows or a memo row in first place.
	            if (lastIndex < i) {
	                List<GridDataRow> subVecData = vecData.subList(lastIndex, i);
	                Collections.sort(subVecData, comparator);
	            }
	            lastIndex = i + 1;
	        }
	    }

	    // The trailing run after the last memo row, or the whole list when there is no memo row.
	    if (lastIndex < vecData.size()) {
	        List<GridDataRow> subVecData = vecData.subList(lastIndex, vecData.size());
	        Collections.sort(subVecData, comparator);
	    }
	}

	/**
	 * Linear scan from position row to the end, comparing each row's text for oCell with columnId,
	 * which is matched as a value. Returns the first matching position, or -1 when the scan runs
	 * off the end, including when row already starts past it.
	 */
	public int findRow(GridCell oCell, String columnId, int row) {
		int result = -1;
		while (true) {
			if (row >= m_vecData.size())
				break;
			GridDataRow oRow = m_vecData.get(row);
			String data = oRow.getData(oCell);
			if (data.equals(columnId))
				return row;

			row++;
		}
		return result;
	}


    /**
     * Out-of-range, null and memo rows count as visible. Any other row belongs to the nearest memo
     * row above it and is hidden only if that memo's position is collapsed. Example: memo at 2
     * collapsed, so rows 3 and 4 are hidden while row 1 stays visible; rows before the first memo
     * are never hidden.
     */
    public boolean isRowVisible(int index) {
        if (m_vecData == null || m_collapsedMemoSections == null || index < 0 || index >= m_vecData.size()) {
            return true;
        }

        GridDataRow currentRow = m_vecData.get(index);
        if (currentRow == null) {
            return true;
        }

        // 메모 행은 항상 보임
        if (currentRow.isMemo()) {
            return true;
        }

        int ownerMemoIndex = -1;
        // Backward scan, so cost grows with the index.
        for (int i = index - 1; i >= 0; i--) {
            GridDataRow potentialMemo = m_vecData.get(i);
            if (potentialMemo != null && potentialMemo.isMemo()) {
                ownerMemoIndex = i;
                break;
            }
        }

        if (ownerMemoIndex == -1) {
            return true;
        }

        return !m_collapsedMemoSections.contains(ownerMemoIndex);
    }

    /**
     * A memo's section is the rows after it up to the next memo row or the end. An empty section,
     * or a bad index or non-memo row, returns false with no change. Otherwise it flips the
     * collapsed state, sets visibility on the section's rows and notifies the adapter. It returns
     * the new collapsed state, so false also means "now expanded".
     */
    public boolean toggleMemoSectionVisibility(int memoRowIndex) {
        if (m_vecData == null || m_collapsedMemoSections == null ||
                memoRowIndex < 0 || memoRowIndex >= m_vecData.size()) {
            return false;
        }

        GridDataRow memoRow = m_vecData.get(memoRowIndex);
        if (memoRow == null || !memoRow.isMemo()) {
            return false;
        }

        int startIndexOfSectionContent = memoRowIndex + 1;
        int endIndexOfSectionContent = m_vecData.size(); // Default to end of list

        for (int i = startIndexOfSectionContent; i < m_vecData.size(); i++) {
            if (m_vecData.get(i).isMemo()) {
                endIndexOfSectionContent = i;
                break;
            }
        }
        if (startIndexOfSectionContent >= endIndexOfSectionContent) {
            return false;
        }

        boolean isCurrentlyCollapsed = m_collapsedMemoSections.contains(memoRowIndex);
        if (isCurrentlyCollapsed) {
            m_collapsedMemoSections.remove(memoRowIndex);
        } else {
            m_collapsedMemoSections.add(memoRowIndex);
        }
        boolean newCollapsedState = !isCurrentlyCollapsed;
        memoRow.setMemoCollapsed(newCollapsedState); // Update row's own state

        // setVisibleWholeRowAt also switches the grid into per-row visibility mode.
        for (int i = startIndexOfSectionContent; i < endIndexOfSectionContent; i++) {
            setVisibleWholeRowAt(i, !newCollapsedState); // Pass true for visible
        }

        if (m_oParent != null && m_oParent.m_oAdapter != null) {
            // The count includes the memo row itself: memo at 4 and next memo at 8 gives content 5
            // to 7, so 4 items are notified starting at 4.
            m_oParent.m_oAdapter.notifyItemRangeChanged(memoRowIndex, (endIndexOfSectionContent - startIndexOfSectionContent) + 1);
        }

        return newCollapsedState; // Return the new collapsed state
    }

	/**
	 * Appends the position to the key's list; repeating the same position adds it again.
	 */
	public void setKeySearchRow(int index, String keyValue) {
		if (m_arrKeySearch.containsKey(keyValue)) {
			ArrayList<Integer> idxs = m_arrKeySearch.get(keyValue);
			idxs.add(Integer.valueOf(index));
		} else {
			ArrayList<Integer> idxs = new ArrayList<>();
			idxs.add(Integer.valueOf(index));
			m_arrKeySearch.put(keyValue, idxs);
		}
	}

	/**
	 * Rebuilds the map from the current row order, using the key cell from the parent's BC info.
	 * With no key cell the map stays empty, so every key-based update finds nothing.
	 */
	public void setKeySearchAll() {
		m_arrKeySearch.clear();

		int nSize = m_vecData.size();
		GridCell keyCell = m_oParent.m_oInfoUpdateBC.getKeyCell();

		if (keyCell == null) {
			return;
		}

		for (int i = 0; i < nSize; i++) {
			GridDataRow realRow = m_vecData.get(i);
			setKeySearchRow(i, realRow.getData(keyCell));
		}
	}

	/**
	 * For each stored position of the incoming key, re-checks that the row's own key matches,
	 * merges the new values and passes the row to the parent. For rows the parent reports as
	 * visible, it may record the highlight index once and asks for a refresh. A key missing from
	 * the map, or a row without the key cell, does nothing.
	 */
	public void keyUpdateData(GridDataRow row, GridCell keyCell) {
		GridDataCell keyData = row.getDataCell(keyCell);
		if (keyData != null) {
			ArrayList<Integer> idxs = m_arrKeySearch.get(keyData.getData());
			if (idxs != null) {
				int nSize = idxs.size();

				for (int i = 0; i < nSize; ++i) {
					int index = idxs.get(i).intValue();
					GridDataRow realRow = getData(index);
					if (realRow != null) {
						GridDataCell realData = realRow.getDataCell(keyCell);
						if (realData != null) {
							if (realData.getData().equals(keyData.getData())) {
								realRow.setUpdateData(row);
								m_oParent.setUpdateRealData(realRow);

								if (m_oParent.isVisibleRow(index)) {
									if (m_oInfoUpdateBC.isHighlightUse()) {
										// m_isFirstHighlight is cleared on the first visible match
										// and never set back here, so only one highlight index is
										// recorded until outside code re-arms it;
										// m_isHighlightAble decides whether that index is stored
										// at all.
										if (m_isFirstHighlight) {
											m_isFirstHighlight = false;
											if (m_isHighlightAble) {
												m_oInfoUpdateBC.setHighlightIndex(index);
											}
										}
									}

									m_oParent.chkRefresh(index);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same lookup pattern as keyUpdateData, but the key cell is resolved from caption. Each row
	 * whose key matches gets its Gongsi flag set to "1" and is refreshed whether visible or not.
	 */
	public void keyUpdateDataGongsi(String caption, String keyData) {
		GridCell keyCell = m_oParent.getBodyCellFromID(caption);
		ArrayList<Integer> idxs = m_arrKeySearch.get(keyData);

		if (idxs == null) {
			return;
		}

		int nSize = idxs.size();

		for (int i = 0; i < nSize; ++i) {
			int index = idxs.get(i).intValue();
			GridDataRow realRow = getData(index);
			if (realRow == null) {
				continue;
			}

			GridDataCell realData = realRow.getDataCell(keyCell);
			if (realData == null) {
				continue;
			}

			if (realData.getData().equals(keyData)) {
				realData.setGongsi("1");
				m_oParent.chkRefresh(index);
			}
		}
	}

	/**
	 * Same lookup as keyUpdateDataGongsi; marks the news flag that setData later passes to
	 * setNewImage.
	 */
	public void keyUpdateDataNews(String caption, String keyData) {
		GridCell keyCell = m_oParent.getBodyCellFromID(caption);
		ArrayList<Integer> idxs = m_arrKeySearch.get(keyData);

		if (idxs == null) {
			return;
		}

		int nSize = idxs.size();

		for (int i = 0; i < nSize; ++i) {
			int index = idxs.get(i).intValue();
			GridDataRow realRow = getData(index);
			if (realRow == null) {
				continue;
			}

			GridDataCell realData = realRow.getDataCell(keyCell);
			if (realData == null) {
				continue;
			}

			if (realData.getData().equals(keyData)) {
				realData.setNews("1");
				m_oParent.chkRefresh(index);
			}
		}
	}

    /**
     * Same lookup; stores the blue foreign-enter type string that setData passes to
     * setForeignEnterImage.
     */
    public void keyUpdateDataForeignEnter_S(String caption, String keyData) {
        GridCell keyCell = m_oParent.getBodyCellFromID(caption);
        ArrayList<Integer> idxs = m_arrKeySearch.get(keyData);

        if(idxs == null) {
            return;
        }

        int nSize = idxs.size();

        for(int i=0; i < nSize; i++) {
            int index = idxs.get(i).intValue();
            GridDataRow realRow = getData(index);
            if(realRow == null) {
                continue;
            }

            GridDataCell realData = realRow.getDataCell(keyCell);
            if(realData == null) {
                continue;
            }

            if(realData.getData().equals(keyData)) {
                realData.setForeignEnterType("icforign_blue");
                m_oParent.chkRefresh(index);
            }
        }
    }

    /**
     * Identical to keyUpdateDataForeignEnter_S except that it stores the red type string.
     */
    public void keyUpdateDataForeignEnter_B(String caption, String keyData) {
        GridCell keyCell = m_oParent.getBodyCellFromID(caption);
        ArrayList<Integer> idxs = m_arrKeySearch.get(keyData);

        if(idxs == null) {
            return;
        }

        int nSize = idxs.size();

        for(int i=0; i < nSize; i++) {
            int index = idxs.get(i).intValue();
            GridDataRow realRow = getData(index);
            if(realRow == null) {
                continue;
            }

            GridDataCell realData = realRow.getDataCell(keyCell);
            if(realData == null) {
                continue;
            }

            if(realData.getData().equals(keyData)) {
                realData.setForeignEnterType("icforign_red");
                m_oParent.chkRefresh(index);
            }
        }
    }

	/**
	 * Same lookup; marks the delay flag that setData later passes to setDelay.
	 */
	public void keyUpdateDataDelay(String caption, String keyData) {
		GridCell keyCell = m_oParent.getBodyCellFromID(caption);
		ArrayList<Integer> idxs = m_arrKeySearch.get(keyData);

		if (idxs == null) {
			return;
		}

		int nSize = idxs.size();

		for (int i = 0; i < nSize; ++i) {
			int index = idxs.get(i).intValue();
			GridDataRow realRow = getData(index);
			if (realRow == null) {
				continue;
			}

			GridDataCell realData = realRow.getDataCell(keyCell);
			if (realData == null) {
				continue;
			}

			if (realData.getData().equals(keyData)) {
				realData.setDelay("1");
				m_oParent.chkRefresh(index);
			}
		}
	}

	// Bodyrow 재계산 관련.
	public void calRowOperator() {

	}

	/**
	 * Moves one row; an end at or past the size sends it to the tail. Removal happens first, so
	 * nEndRow counts positions after removal: moving 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
	 * Every row is then renumbered.
	 */
	public void changeRow(int nStartRow, int nEndRow) {
		if (nEndRow >= m_vecData.size()) {
			GridDataRow tempkRow = m_vecData.remove(nStartRow);
			m_vecData.add(tempkRow);
		} else {
			GridDataRow tempkRow = m_vecData.remove(nStartRow);
			m_vecData.add(nEndRow, tempkRow);
		}

		int size = m_vecData.size();

		for (int i = 0; i < size; i++) {
			m_vecData.get(i).setIndex(i);
		}
	}

	/**
	 * Appends a blank row whose data structures are created before it joins the list, then applies
	 * the cap.
	 */
	public void addRow() {
		GridDataRow dataRow = new GridDataRow(m_oParent);
		dataRow.createData();

		int nSize = m_vecData.size();
		dataRow.setIndex(nSize);
		m_vecData.add(nSize, dataRow);
		checkDataMaxCount();
	}

	/**
	 * Past the end, it pads with blank rows until nRow exists: size 2 and nRow 4 add rows at 2, 3
	 * and 4. In range, it inserts one blank row and renumbers the rows after it. The cap is
	 * checked only in the in-range branch.
	 */
	public void insertRow(int nRow) {
		int nSize = m_vecData.size();
		if (nSize <= nRow) {
			int nInsertSize = nRow - nSize + 1;

			for (int i = 0; i < nInsertSize; i++) {
				GridDataRow dataRow = new GridDataRow(m_oParent);
				dataRow.createData();
				int changeIdx = nSize + i;
				dataRow.setIndex(changeIdx);
				m_vecData.add(changeIdx, dataRow);
			}
		} else {
			GridDataRow dataRow = new GridDataRow(m_oParent);
			dataRow.createData();
			dataRow.setIndex(nRow);
			m_vecData.add(nRow, dataRow);

			nSize = m_vecData.size();
			for (int i = nRow + 1; i < nSize; i++) {
				m_vecData.get(i).setIndex(i);
			}
			checkDataMaxCount();
		}
	}

	/**
	 * Lowers stored indices from nStartRow on, the doomed row included, then removes it; an
	 * out-of-range position throws on the remove.
	 */
	public void deleteRow(int nStartRow) {
		discreaseIndex(nStartRow);
		m_vecData.remove(nStartRow);
	}

	public int getSize() {
		return m_vecData.size();
	}

	public void setSize(int m_nSize) {
	}

	/**
	 * Returns the live list, so changes made through it bypass the renumbering and cap logic here.
	 */
	public ArrayList<GridDataRow> getData() {
		return m_vecData;
	}

	/**
	 * Returns null instead of throwing for out-of-range rows; the height, visibility and
	 * key-update methods rely on this.
	 */
	public GridDataRow getData(int row) {
		if(row < 0 || row >= getSize()) {
			return null;
		}

		return m_vecData.get(row);
	}

	/**
	 * Truncates so that startRow rows remain, removing from the tail so nothing shifts; startRow
	 * at or past the size does nothing. Collapsed positions and the key map are left as they are.
	 */
	public void removeDatas(int startRow) {
		for (int i = m_vecData.size() - 1; i >= startRow; i--) {
			m_vecData.remove(i);
		}
	}

	/**
	 * Empties the rows and the collapsed memo positions; the key map is not cleared.
	 */
	public void removeDatas() {
	    if (m_collapsedMemoSections != null) {
            m_collapsedMemoSections.clear();
        }
		m_vecData.clear();
	}

	/**
	 * Acts only in fit-height mode and only for a column the manager tracks. It drops the row's
	 * cached subrow heights so they are recomputed, at once when virtual fit is on.
	 */
	public void modifyContentCell(String colId, int row) {
		if (useFitRowHeight()) {
			if (_fitRowHeightMngr.isValidCellID(colId)) {
				clearIndHeightArrayAt(row);
				if (_useVirtualFitRow) {
					updateFitRowHeight(row);
				}
			}
		}
	}

	/**
	 * Adds one to the stored index of every row from position row to the end, relative to each
	 * stored value, not set from the position.
	 */
	public void increaseIndex(int row) {
		int nSize = getSize();

		while (row < nSize) {
			GridDataRow dataRow = m_vecData.get(row);
			dataRow.setIndex(dataRow.getIndex() + 1);
			row++;
		}
	}

	/**
	 * Mirror of increaseIndex: subtracts one from each stored index from position row onward.
	 */
	public void discreaseIndex(int row) {
		int nSize = getSize();

		while (row < nSize) {
			GridDataRow dataRow = m_vecData.get(row);
			dataRow.setIndex(dataRow.getIndex() - 1);
			row++;
		}
	}

	/**
	 * Half-open range: (2, 5) removes positions 4, 3 and 2; out-of-range positions are skipped and
	 * nothing is renumbered.
	 */
	public void removeData(int start, int end) {
		// Removes from the end of the range backwards so that each remove does not shift the rows
		// still to be removed.
		while (start < end) {
			end--;
			if (end >= 0 && end < m_vecData.size())
				m_vecData.remove(end);
		}
	}

	/**
	 * Throws when index is out of range and does not renumber the rows after it.
	 */
	public void removeData(int index) {
		m_vecData.remove(index);
	}

	/**
	 * Existing rows are not trimmed here; the cap takes effect at the next checkDataMaxCount.
	 */
	public void setMaxSize(int maxSize) {
		m_nMaxSize = maxSize;
	}

	/**
	 * Example: cap 100 and 101 rows calls removeDatas(100), dropping only the last row.
	 */
	public void checkDataMaxCount() {
		if (m_nMaxSize > 0) {
			if (m_vecData.size() > m_nMaxSize) {
				removeDatas(m_nMaxSize);
			}
		}
	}

	public void updateData(int nTr, int type, GridDataRow data) {
	}

	/**
	 * Keeps the rows but, from startRow to the end, marks each checked and sets all its values to
	 * empty text.
	 */
	public void clearBodyData(int startRow) {
		for (int i = startRow; i < getSize(); ++i) {
			GridDataRow row = getData(i);
			row.setChecked(true);
			row.setAllData("");
		}
	}

	/**
	 * Resizes to exactly nCount and clears the values of every kept row, even when the size
	 * already matches, unlike setRowCount. Size 5 and nCount 3: rows 3 and 4 are dropped and 0 to
	 * 2 are cleared. Size 2 and nCount 4: rows 0 and 1 are cleared and two blank rows are added.
	 * The BC highlight is reset first.
	 */
	public void setClearRowCount(int nCount, boolean isRedraw) { // TR con=0,row=1,col=1,row clear=0 , clear
		m_oParent.m_oInfoUpdateBC.setHighlightIndex(-1);

		int nSize = m_vecData.size();

		if (nCount == 0) {
			removeDatas();
		} else if (nCount < nSize) {
			removeDatas(nCount);
		}

		nSize = m_vecData.size();

		for (int i = 0; i < nSize; i++) {
			GridDataRow realRow = m_vecData.get(i);
			realRow.clearData();
		}

		// nSize was re-read after truncation, so the number of rows added is measured against the
		// trimmed size.
		if (nCount > nSize) {
			int addCount = nCount - nSize;

			for (int i = 0; i < addCount; i++) {
				GridDataRow dataRow = new GridDataRow(m_oParent);
				dataRow.createData();
				addInitData(dataRow);
			}
		}

		if (isRedraw) {
			m_oParent.m_oAdapter.notifyItemChanged();
		}
	}

	/**
	 * Acts only for DATA_TR, and only when row differs from the current size. TR type 0 truncates
	 * to row and clears the rest, 2 only truncates, 4 truncates and clears only when clear is
	 * false, and other types do nothing. Example: type 0, 10 rows, row 6 removes rows 6 to 9 and
	 * clears 0 to 5.
	 */
	public void reset(int con, boolean clear, int row) { // TR con=0,row=1,col=1, +clear =0,rowClear, +clear
		if (con == DATA_TR) {
			int nTrType = m_oInfoUpdateTR.getTrType();

			switch (nTrType) {
			case 0:
				if (row != m_vecData.size()) {
					removeDatas(row);
					clearData(false);
				}
				break;

			case 1:
			case 3:
			default:
				break;

			case 2:
				if (row != m_vecData.size()) {
					removeDatas(row);
				}
				break;

			case 4:
				if (clear == false && row != m_vecData.size()) {
					removeDatas(row);
					clearData(false);
				}
				break;
			}
		}
	}

	/**
	 * Only discards the filter's data; the rows themselves are untouched.
	 */
	public void rowCountChange() {
		_dataFilter.removeFilterData();
	}

	/**
	 * Keeps every row but clears its values; the BC highlight index is reset to -1 first.
	 */
	public void clearData(boolean isRedraw) {
		m_oParent.m_oInfoUpdateBC.setHighlightIndex(-1);

		int nSize = m_vecData.size();

		for (int i = 0; i < nSize; i++) {
			GridDataRow dataRow = m_vecData.get(i);
			dataRow.clearData();
		}

		if (isRedraw) {
			m_oParent.m_oAdapter.notifyItemChanged();
		}
	}

	/**
	 * Rebuilds the list as getInitRowCount blank rows through addInitData, so they are numbered
	 * from 0 and capped; removeDatas() also drops collapsed positions.
	 */
	public void initData() {
		int nDefautRow = 0;

		removeDatas();
		nDefautRow = m_oInfoDefault.getInitRowCount();

		for (int i = 0; i < nDefautRow; i++) {
			GridDataRow dataRow = new GridDataRow(m_oParent);
			dataRow.createData();
			addInitData(dataRow);
		}
	}

	public void setAfterAdd() {
		m_oInfoDefault.getInitRowSel();
	}

	/**
	 * Collapsed positions and the highlight are reset even when the count already matches; it then
	 * returns early with values kept and no redraw. Otherwise it truncates the tail or appends
	 * blank rows, and redraws only if isRedraw.
	 */
	public void setRowCount(int nCount, boolean isRedraw) {
	    if (m_collapsedMemoSections != null) {
            m_collapsedMemoSections.clear();
        }

		m_oParent.m_oInfoUpdateBC.setHighlightIndex(-1);
		int nSize = m_vecData.size();
		if (nSize == nCount)
			return;

		if (nCount == 0) {
			removeDatas();
		} else if (nCount < nSize) {
			removeDatas(nCount);
		} else if (nCount > nSize) {
			int addCount = nCount - nSize;

			for (int i = 0; i < addCount; i++) {
				GridDataRow dataRow = new GridDataRow(m_oParent);
				dataRow.createData();
				addInitData(dataRow);
			}
		}

		if (isRedraw) {
			m_oParent.m_oAdapter.notifyItemChanged();
		}
	}

	/**
	 * Same as setRowCount(nCount, true): always requests a redraw when the size changes.
	 */
	public void setRowCount(int nCount) {
		setRowCount(nCount, true);
	}

	/**
	 * True when the row has no heights yet or when any subrow the fit manager tracks has a null
	 * height. row must be in range, since getIndHeightAtImpl returns null for a missing row and
	 * isEmpty is then called on it.
	 */
	public boolean isNotyetUpdated(int row) {
		ArrayList<Integer> indexInfo = getIndHeightAtImpl(row);
		if (indexInfo.isEmpty()) {
			return true;
		}

		ArrayList<Integer> subrowsInfo = getFitRowHeightMngr().getFitSubrows();
		for (int subrow : subrowsInfo) {
			if (indexInfo.get(subrow) == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Skips work when fit mode is off or the row's heights are complete; otherwise the manager
	 * computes them from the row.
	 */
	public void updateFitRowHeight(int row) {
		if (!useFitRowHeight() || !isNotyetUpdated(row)) {
			return;
		}

		GridDataRow dataRow = getData(row);
		getFitRowHeightMngr().updateFitRowHeight(dataRow);
	}

	/**
	 * Does not create the manager, so it cannot switch fit mode on.
	 */
	public void removeAllFitHeightInfos() {
		if (_fitRowHeightMngr == null) {
			return;
		}
		_fitRowHeightMngr.removeAllFitHeightInfos();
	}

	/**
	 * Recomputes every row unconditionally; getFitRowHeightMngr creates the manager if absent,
	 * which switches fit mode on.
	 */
	public void calcAllFitRowHeight() {
		for (int row = 0; row < m_vecData.size(); row++) {
			GridDataRow dataRow = m_vecData.get(row);
			getFitRowHeightMngr().updateFitRowHeight(dataRow);
		}
	}

	/**
	 * Drops per-subrow visibility from each row and turns per-row visibility mode off.
	 */
	public void removeIndvVisualInfos() {
		for (int row = 0; row < getSize(); row++) {
			getData(row).removeSubrowVisual();
		}
		_useIndVisibleRow = false;
	}

    /**
     * Drops per-subrow heights from each row; unlike removeIndvVisualInfos it changes no mode
     * flag.
     */
    public void removeIndHeight() {
        int size = getSize();
        for (int row = 0; row < size; row++) {
            GridDataRow dataRow = getData(row);
            dataRow.removeSubrowHeight();
        }
    }

	/**
	 * Switches per-row visibility mode on before the range check, so an out-of-range row still
	 * turns the mode on.
	 */
	public void setVisibleWholeRowAt(int row, boolean visibility) {
		_useIndVisibleRow = true;

		GridDataRow dataRow = getData(row);
		if (dataRow == null) {
			return;
		}

		dataRow.setVisibleWholeRow(visibility);
	}

	/**
	 * Same as setVisibleWholeRowAt, but for one subrow index of the row.
	 */
	public void setVisibleRowAt(int row, int index, boolean visibility) {
		_useIndVisibleRow = true;

		GridDataRow dataRow = getData(row);
		if (dataRow == null) {
			return;
		}

		dataRow.setIndVisibleAt(index, visibility);
	}

	/**
	 * Out-of-range rows are ignored; the height is stored on the row for the given subrow index.
	 */
	public void setRowHeightIdx(int row, int index, int rowHeight) {
		GridDataRow dataRow = getData(row);
		if (dataRow == null) {
			return;
		}

		dataRow.setSubrowHeight(index, rowHeight);
	}

	public void clearIndHeightArrayAt(int row) {
		GridDataRow dataRow = getData(row);
		if (dataRow != null) {
			dataRow.clearSubrowHeight();
		}
	}

	/**
	 * With virtual fit on, missing heights are computed before the read; the result is null for an
	 * out-of-range row.
	 */
	public ArrayList<Integer> getIndHeightArrayAt(int row) {
		if (_useVirtualFitRow) {
			updateFitRowHeight(row);
		}
		return getIndHeightAtImpl(row);
	}

	/**
	 * Raw read with no computation; null for an out-of-range row.
	 */
	public ArrayList<Integer> getIndHeightAtImpl(int row) {
		GridDataRow rowData = getData(row);
		if (rowData == null) {
			return null;
		}

		return rowData.getIndHeightArray();
	}

	/**
	 * Per-subrow visibility flags of the row, or null when the row is out of range.
	 */
	public ArrayList<Integer> getIndVisibleArrayAt(int row) {
		GridDataRow rowData = getData(row);
		if (rowData == null) {
			return null;
		}

		return rowData.getIndVisibleArray();
	}

	/**
	 * Fit mode is defined by the manager's existence, so the first getFitRowHeightMngr call
	 * enables it.
	 */
	public boolean useFitRowHeight() {
		return _fitRowHeightMngr != null;
	}

	public boolean useIndVisibleRow() {
		return _useIndVisibleRow;
	}

	/** The data cells of one body cell's column, one per row in row order. */
	public ArrayList<GridDataCell> getCellDatas(GridCell oCell) {
		ArrayList<GridDataCell> cellDatas = new ArrayList<GridDataCell>();
		for (GridDataRow oRow : m_vecData)
			cellDatas.add(oRow.getDataCell(oCell));
		return cellDatas;
	}

	/**
	 * The filter is shared with setData, rowCountChange and isUseFilterRangeColor.
	 */
	public CtlDataFilter getCtlDataFilter() {
		return _dataFilter;
	}

	public GridFitRowHeightMngr getFitRowHeightMngr() {
		if (_fitRowHeightMngr == null) {
			_fitRowHeightMngr = new GridFitRowHeightMngr(m_oParent);
		}
		return _fitRowHeightMngr;
	}

	/**
	 * Binds data row rowIndex to a layout row; an index past the data is ignored. For each column
	 * it sets visibility from the column layout info. Then, for each cell control, it pushes show
	 * state, type-specific data, mask, value, enable state, market data, name, colors and the
	 * filter range. Control type numbers decide the cast: 1 is CtlItemLabel, 2 is CtlChange and 3
	 * is CtlCellBong.
	 */
	@SuppressLint("NewApi")
	public void setData(int rowIndex, GridLayoutRow layoutRow) {
        if (m_vecData.size() <= rowIndex) {
            return;
        }

        InfoLayout infoCol = m_oParent.m_oInfoCol;
        GridDataRow dataRow = m_vecData.get(rowIndex);
        if (dataRow != null) {
            int rowCount = layoutRow.getColumnViews().size();
            for (int colIdx = 0; colIdx < rowCount; colIdx++) {
                GridLayoutColumn column = layoutRow.getColumnView(colIdx);
                if (column == null) {
                    continue;
                }

                GridInfoCell infoCell = column.getColumnInfo().getBodyHeader().getInfoCell();
                // A layout visibility of 0 means shown; any other value collapses the column with
                // GONE.
                boolean isColumnVisible = infoCol.getVisible(column.getColIndex()) == 0;
                if (isColumnVisible) {
                    column.setVisibility(View.VISIBLE);
                } else {
                    column.setVisibility(View.GONE);
                }

                int cellCount = infoCell.getCellCount();
                for (int cellIdx = 0; cellIdx < cellCount; cellIdx++) {
                    GridCell infoCellObject = infoCell.getCell(cellIdx);
                    ConnectionControl cell = column.getCell(infoCellObject.getName());
                    if (cell == null) {
                        continue;
                    }

                    int controlType = infoCellObject.getControlType();
                    GridDataCell dataCell = dataRow.getDataCell(infoCellObject);

                    // 셀 단위 visible 상태
                    int cellExpose = dataCell.isShow();
                    // Cell show state is pushed only when the parent uses script show: 0 sends "0"
                    // and anything else sends "1".
                    if (m_oParent.m_isUseScriptShow) {
                        if (cellExpose == 0) {
                            // 외부에서 사용된다 함은 해당 셀의 show/hide 속성이 설정 되어 있다는 것이다.
                            cell.setVisible("0");
                        } else {
                            cell.setVisible("1");
                        }
                    }

                    if (controlType == 2) { // 돌파선 좌, 우 정열
                        ((CtlChange) cell).setCaptionSign(dataCell.getSign());
                    } else if (controlType == 1) { // Grid Body LabelNews News
                        // 캔들차트 데이터 적용
                        CtlItemLabel itemLabel = ((CtlItemLabel) cell);
                        // Bit value 4 in the label type turns on the candle drawing; the five
                        // prices are parsed with getSafeFloat.
                        if ((itemLabel.getType() & 4) != 0) {
                            itemLabel.setCandle(
                                    ResizeUtil.getSafeFloat(dataCell.getBase()),
                                    ResizeUtil.getSafeFloat(dataCell.getOpen()),
                                    ResizeUtil.getSafeFloat(dataCell.getHigh()),
                                    ResizeUtil.getSafeFloat(dataCell.getLow()),
                                    ResizeUtil.getSafeFloat(dataCell.getClose()));
                        }

                        itemLabel.setNewImage(dataCell.getNews());
                        itemLabel.setGonsiImage(dataCell.getGongsi());
                        itemLabel.setDelay(dataCell.getDelay());
                        itemLabel.setForeignEnterImage(dataCell.getForeignEnterType());
                    } else if (controlType == 3) // 가격분포 차트
                    {
                        CtlCellBong bongCell = (CtlCellBong) cell;

                        // Price order here is base, open, high, low, close, and the control
                        // receives them in that order.
                        ArrayList<String> arrData = new ArrayList<>();
                        arrData.add(dataCell.getBase());
                        arrData.add(dataCell.getOpen());
                        arrData.add(dataCell.getHigh());
                        arrData.add(dataCell.getLow());
                        arrData.add(dataCell.getClose());

                        bongCell.procMessage("data", infoCellObject
                                .getData(), arrData);

                        bongCell.setEnable(dataCell.isEnable() ? "1" : "0");
                    }

                    // 마스크가 지정된 경우 적용한다.
                    if (infoCellObject.getStrMask() != null) {
                        cell.setProperty("mask", infoCellObject.getStrMask());
                    }
                    // The cell definition's field data is refreshed before the data message, so
                    // the control gets this row's text and attribute; the same object is reused
                    // for every row bound.
                    infoCellObject.getFieldData().strData = dataCell.getData();
                    infoCellObject.getFieldData().bAttrValue = dataCell.getAttrData();

                    // Type 3 already got its data through the earlier procMessage call with the
                    // price list.
                    if (infoCellObject.getControlType() != 3) { // 가격분포가 아닌경우
                        cell.procMessage("data", dataRow.getData(infoCellObject), infoCellObject.getFieldData());
                        if (controlType == 4 || controlType == 5) {
                            // 버튼, 체크박스에는 enable 상태를 전달한다.
                            cell.procMessage("enable", "" + (dataCell.isEnable() ? 1 : 0), null);
                        }
                    }

                    if (infoCellObject.getControlType() == 1) { // 보조정보
                        // marketData
                        if (dataCell.getMarketData() != null && !dataCell.getMarketData().equals("")) {
                            cell.procMessage("dataEx", dataRow.getData(infoCellObject), dataCell.getMarketData());
                        }

                        // Name
                        CtlItemLabel itemLabel = ((CtlItemLabel) cell);
                        // The name is filled only when the label has none yet and the data cell
                        // has a non-empty one.
                        if (itemLabel.getNameData().equals("")
                                && dataCell.getName() != null
                                && !dataCell.getName().equals("")) {
                            itemLabel.setNameData(dataCell.getName());
                        }
                    }

                    // The diff color is reset first, so a cell without state info ends up with no
                    // diff color.
                    dataCell.setDiffColor(false);
                    if (infoCellObject.getInfoState() != null) {
                        if (infoCellObject.getInfoState().isUseStateComp() == true) {
                            // Change range 1 colors the whole row from the comparison result; any
                            // other range colors only this cell.
                            if (infoCellObject.getInfoState().getChangeRange() == 1) { // 특정셀 사용일 경우...
                                if (dataCell.setDiffColor(infoCellObject.getInfoState())) {
                                    dataRow.setStateColor(true, dataCell.getDiffBackColor(infoCellObject.getInfoState()));
                                } else {
                                    dataRow.setStateColor(false, 0);
                                }
                            } else { // 자신의 셀만 사용일 경우....
                                dataCell.setDiffColor(infoCellObject.getInfoState());
                            }

                            // EQ, LT and GT are applied in that order, so if several flags are set
                            // the last one, GT, decides the foreground color.
                            if (dataCell.isDrawEQFc() == true) {
                                cell.setProperty("fgcolor", infoCellObject.getInfoState()
                                        .getClrEQCompFC());
                            }
                            if (dataCell.isDrawLTFc() == true) {
                                cell.setProperty("fgcolor", infoCellObject.getInfoState()
                                        .getClrLTCompFC());
                            }
                            if (dataCell.isDrawGTFc() == true) {
                                cell.setProperty("fgcolor", infoCellObject.getInfoState()
                                        .getClrGTCompFC());
                            }
                        } else {
                            // Without state comparison, the cell's own foreground color is used if
                            // it has one.
                            if (dataCell.isUseFgColor()) {
                                cell.setProperty("fgcolor", dataCell.getFgColor());
                            }
                        }
                    } else {
                        if (dataCell.isUseFgColor()) {
                            cell.setProperty("fgcolor", dataCell.getFgColor());
                        }
                    }

                    // Passes the filter's range value for this row and column to the control.
                    if (isUseFilterRangeColor(infoCellObject.getName())) {
                        cell.procMessage("filterrange", "",
                                _dataFilter.getFilterRangeValueAt(rowIndex, infoCellObject.getName()));
                    }
                }
            }
        }
	}

	/**
	 * Checks whether foreground and/or background comparison is enabled for the type. The source
	 * is the state's source cell, or this cell. The target is the fixed getDesValue when destType
	 * is 2; otherwise it is the target cell, or this cell, in row index plus getDesDiffRow clamped
	 * to the list. Example: 5 rows, index 4, diff +1 is clamped to row 4.
	 */
	private void calDraw(int index, int type, GridInfoStateComp info, GridHeader oHeader, GridDataRow dataRow,
			GridCell cell) {
		boolean bFc = false;
		boolean bBc = false;
		switch (type) {
		case DIFF_EQ:
			bFc = info.isUseEQCompFC();
			bBc = info.isUseEQCompBC();
			break;
		case DIFF_GT:
			bFc = info.isUseGTCompFC();
			bBc = info.isUseGTCompBC();
			break;
		case DIFF_LT:
			bFc = info.isUseLTCompFC();
			bBc = info.isUseLTCompBC();
			break;
		}

		GridDataCell dataCell = dataRow.getDataCell(cell);
		GridCell desSrcCell = info.getSrcCell();
		GridCell desCompCell = info.getDesCell();
		if (desCompCell == null) {
			desCompCell = cell;
		}

		int selRow = index + info.getDesDiffRow();

		// The clamp keeps the target row valid: index 0 with diff -1 compares against row 0
		// itself.
		if (selRow < 0) {
			selRow = 0;
		} else if (selRow >= m_vecData.size()) {
			selRow = m_vecData.size() - 1;
		}

		int destType = info.getDestType();

		if (bFc) // FC 인경우
		{
			if (desSrcCell == null) {
				String data = dataRow.getData(cell);
				// Empty source text leaves the previous draw flag unchanged instead of resetting
				// it.
				if (data.equals("") == false) {
					double sData;
					double eData;
					sData = ResizeUtil.getSafeDouble(dataRow.getData(cell));
					if (destType == 2) {
						eData = info.getDesValue();
					} else {
						eData = ResizeUtil.getSafeDouble(getData(selRow).getData(desCompCell));
					}
					dicideDraw(dataCell, type, true, sData, eData);
				}
			} else {
				String data = dataRow.getData(desSrcCell);
				if (data.equals("") == false) {
					double sData;
					double eData;

					sData = ResizeUtil.getSafeDouble(dataRow.getData(desSrcCell));
					if (destType == 2) {
						eData = info.getDesValue();
					} else {
						eData = ResizeUtil.getSafeDouble(getData(selRow).getData(desCompCell));
					}
					dicideDraw(dataCell, type, true, sData, eData);
				}
			}
		}

		if (bBc) {
			if (desSrcCell == null) {
				String data = dataRow.getData(cell);
				if (data.equals("") == false) {
					double sData;
					double eData;
					sData = ResizeUtil.getSafeDouble(dataRow.getData(cell));
					if (destType == 2) {
						eData = info.getDesValue();
					} else {
						eData = ResizeUtil.getSafeDouble(getData(selRow).getData(desCompCell));
					}
					dicideDraw(dataCell, type, false, sData, eData);
				}
			} else {
				String data = dataRow.getData(desSrcCell);
				if (data.equals("") == false) {
					double sData;
					double eData;

					sData = ResizeUtil.getSafeDouble(dataRow.getData(desSrcCell));
					if (destType == 2) {
						eData = info.getDesValue();
					} else {
						eData = ResizeUtil.getSafeDouble(getData(selRow).getData(desCompCell));
					}
					dicideDraw(dataCell, type, false, sData, eData);
				}
			}
		}
	}

	/**
	 * Sets exactly one draw flag, chosen by type and by foreground or background, to the
	 * comparison result. Example: GT, foreground, 10.5 against 10 gives setDrawGTFc(true).
	 * Equality is an exact double comparison.
	 */
	private void dicideDraw(GridDataCell dataCell, int type, boolean bFC, double srcData, double desData) {
		switch (type) {
		case DIFF_EQ:
			if (bFC) {
				if (srcData == desData) {
					dataCell.setDrawEQFc(true);
				} else {
					dataCell.setDrawEQFc(false);
				}
			} else {
				if (srcData == desData) {
					dataCell.setDrawEQBc(true);
				} else {
					dataCell.setDrawEQBc(false);
				}
			}
			break;
		case DIFF_GT:
			if (bFC) {
				if (srcData > desData) {
					dataCell.setDrawGTFc(true);
				} else {
					dataCell.setDrawGTFc(false);
				}
			} else {
				if (srcData > desData) {
					dataCell.setDrawGTBc(true);
				} else {
					dataCell.setDrawGTBc(false);
				}
			}
			break;
		case DIFF_LT:
			if (bFC) {
				if (srcData < desData) {
					dataCell.setDrawLTFc(true);
				} else {
					dataCell.setDrawLTFc(false);
				}
			} else {
				if (srcData < desData) {
					dataCell.setDrawLTBc(true);
				} else {
					dataCell.setDrawLTBc(false);
				}
			}
			break;
		}
	}

	/**
	 * Runs each enabled comparison in the order LT, EQ, GT; each writes its own flag pair, so they
	 * don't overwrite one another. The cell's state info must be non-null.
	 */
	public void calSelfCellOperator(int index, GridHeader oHeader, GridDataRow dataRow, GridCell cell) {
		GridInfoStateComp stateComp = cell.getInfoState();

		if (stateComp.isUseStateComp()) {
			if (stateComp.isUseLTCompOP()) {
				calDraw(index, DIFF_LT, stateComp, oHeader, dataRow, cell);
			}
			if (stateComp.isUseEQCompOP()) {
				calDraw(index, DIFF_EQ, stateComp, oHeader, dataRow, cell);
			}
			if (stateComp.isUseGTCompOP()) {
				calDraw(index, DIFF_GT, stateComp, oHeader, dataRow, cell);
			}
		}
	}

	/**
	 * For each header cell with state info, ranges 0 and 1 both run calSelfCellOperator for that
	 * row; any other range is skipped.
	 */
	public void calSelfItemOperator(int index, GridHeader oHeader, GridDataRow dataRow) {
		GridInfoCell infoCell = oHeader.getInfoCell();
		int cCnt = infoCell.getCellCount();

		for (int i = 0; i < cCnt; i++) {
			GridCell cell = infoCell.getCell(i);
			if (cell.getInfoState() != null) {
				int range = cell.getInfoState().getChangeRange();
				switch (range) {
				case 1: // 특정셀 기준인경우...
					calSelfCellOperator(index, oHeader, dataRow, cell);
					break;
				case 0: // /자신셀 기준인경우....
					calSelfCellOperator(index, oHeader, dataRow, cell);
					break;
				}
			}
		}
	}
	
	/**
	 * Created with the manager and never replaced.
	 */
	CtlDataFilter _dataFilter = new CtlDataFilter();
	public boolean isUseFilterRangeColor(String colID) {
		return _dataFilter.isUseFilterRangeColor(colID);
	} 
	
	/**
	 * Gates whether keyUpdateData stores the first highlight index.
	 */
	public boolean m_isHighlightAble = false;
	/**
	 * True until keyUpdateData records a highlight; it is public so that outside code can set it
	 * true again.
	 */
	public boolean m_isFirstHighlight = true;
}
