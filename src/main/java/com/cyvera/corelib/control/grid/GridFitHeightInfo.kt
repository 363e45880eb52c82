package com.cyvera.corelib.control.grid

import com.norsania.mi.ocr.ConnectionControl
import com.cyvera.corelib.control.CtlLabel
import kotlin.math.floor
import kotlin.math.max

/**
 * 셀별 행 높이 정보 계산 유틸
 * conLabel + conErrorFlag + conGif ....
 */
class GridFitHeightInfo(
    ctl: ConnectionControl,
    cell: GridCell,
    shrinkRow: Boolean,
) {
    private val _shrinkRow: Boolean
    private val _calcCtl: ConnectionControl
    private val _gridCell: GridCell

    val subrowIdx: Int
        get() = _gridCell.getMergy(1)

    init {
        _shrinkRow = shrinkRow
        _gridCell = cell
        _calcCtl = ctl
        // Only label controls get the default padding; the other cell controls keep their own
        // padding.
        if (_calcCtl.controlType == "LABEL") {
            (_calcCtl as CtlLabel).applyDefaultPadding()
        }
    }


    fun isValidCell(cellId: String): Boolean {
        return _gridCell.name == cellId
    }

    /**
     * 셀에 자동 추咸滓嚥?행 높이 갱신
     * @param rowData          추咸滓嚥?계산할 GridDataRow
     * 계산 조건
     * 텍스트 높이(이미지 처리 모드가 존재할 경우 이미지 높이 포함): getRealPosition(_calcCtl 에 추咸滓嚥?설정)
     * 계산할 데이터가 없을 경우 0 리턴했다가 subrow 기본 높이로 처리한다,
     * 추咸滓嚥?설정한 사이즈가 있다면 사이즈와 실제 텍스트 사용 높이 중 큰 것을 교정한다,
     * conErrorFLag, conGif 와 같이 CtlLabel 이 아닐 경우 실제 텍스트 사용 높이에 대해 반올림만 지원한다, (CtlLabel?윤곽선 표시를 위한 여분 높이가 필요하다.)
     */
    fun updateFitRowHeight(rowData: GridDataRow) {
        val data = rowData.getDataCell(_gridCell).data
        _calcCtl.setProperty("caption", data)
        val contentHeight = _gridCell.getRealPosition(3) // 텍스트 높이. 마진(패딩)은 커스텀 지정한 수식으로 계산됨.
        (_calcCtl as? CtlLabel)?.textHeight // 텍스트 높이 + 여분 높이 (텍스트 윤곽선을 위한 높이 추íŒž|?
        // An empty value gives 0 and never reaches the label cast; a null value throws here.
        val fitHeight = if (data!!.isEmpty()) {
            0
        } else if (_calcCtl.controlType == "LABEL") {
            (_calcCtl as CtlLabel).textHeight
        } else {
            // Rounds to the nearest half unit before the whole-number round, so 17.3 becomes 17.5
            // and then 18.
            val contentHeight = floor(contentHeight * 2 + 0.5) / 2
            Math.round(contentHeight).toInt()
        }
        // Unless rows may shrink, the result is never below the cell's content height: a text
        // height of 12 in a 20 cell gives 20.
        val fixHeight = if (!_shrinkRow) max(fitHeight, contentHeight) else fitHeight
        // Each call overwrites the subrow height, so the last cell on a shared subrow decides it.
        rowData.setSubrowHeight(subrowIdx, fixHeight)
    }
}
