package com.cyvera.mainlib.view.widget.vm

/**
 * Data class, so two items with the same group, code, name and market compare equal, which matters
 * when items are deduplicated or diffed.
 */
data class IntrStockItem(
    val grpId: String,     // 관심그룹코드  INTR_GRP_ID
    val code: String,      // 종목코드      INTR_ISU_CD
    val name: String,      // 종목명        INTR_ISU_NM
    val market: String     // 시장코드      INTR_MKT_ID
)
