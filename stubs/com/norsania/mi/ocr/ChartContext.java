/*
 * Stand-in: the drfn chart engine's current-chart statics under the name the load path uses;
 * they are those of ChartUtils.
 */
package com.norsania.mi.ocr;

public class ChartContext extends ChartUtils {
}
