/*
 * Stand-in: the drfn chart engine's shared statics under the name the engine's callbacks use;
 * they are those of ChartUtils.
 */
package com.norsania.mi.ocr;

public class ChartGlobal extends ChartUtils {
}
