/*
 * Groups a code and market with its ChartData points and an optional base point, which is null by
 * default.
 */
package com.cyvera.mainlib.view.widget.vm

import java.util.ArrayList

data class LineChartData(
    val code: String,
    val market: String,
    val data: ArrayList<ChartData>,
    val base: ChartData? = null
)
