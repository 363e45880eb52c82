package com.cyvera.corelib.control.grid

import com.cyvera.corelib.control.CtlGrid

/**
 * CtlGrid
 * 자동 추咸滓嚥?높이 관리 객체
 */
class GridFitRowHeightMngr(parent: CtlGrid) {
    private val _fitHeightInfo: MutableList<GridFitHeightInfo>

    private val _ctlGrid: CtlGrid
    val fitSubrows: ArrayList<Int>
    init {
        _fitHeightInfo = mutableListOf()
        _ctlGrid = parent
        fitSubrows = arrayListOf()
    }

    /**
     * 셀별 행 높이 정보 추咸滓嚥?설정
     * @param cell          추咸滓嚥?설정할 그리드 셀
     * @param flag          true: 텍스트 높이에 맞춤(사이즈보다 작아질 수 있음), false: 사이즈보다 작을 경우 사이즈까지 확장
     */
    fun addFitHeightInfoCell(cell: GridCell, flag: Boolean) {
        // The measuring control is hidden; it only sizes text and is never shown.
        val infoControl = GridLayoutColumn.createCellControl(_ctlGrid, cell).apply {
            setProperty("visible", "0")
        }
        val fitHeightInfo = GridFitHeightInfo(infoControl!!, cell, flag)
        _fitHeightInfo.add(fitHeightInfo)
        // A subrow index is appended once per added cell, so it repeats when two cells share a
        // subrow.
        fitSubrows.add(fitHeightInfo.subrowIdx)
    }

    fun isValidCellID(cellId: String): Boolean {
        return _fitHeightInfo.any { it.isValidCell(cellId) }
    }

    /**
     * Only the cell list is cleared; the subrow index list keeps its old entries.
     */
    fun removeAllFitHeightInfos() {
        _fitHeightInfo.clear()
    }

    fun updateFitRowHeight(rowData: GridDataRow) {
        // Cells are measured in the order they were added, so a later cell on the same subrow
        // wins.
        _fitHeightInfo.forEach {
            it.updateFitRowHeight(rowData)
        }
    }
}
