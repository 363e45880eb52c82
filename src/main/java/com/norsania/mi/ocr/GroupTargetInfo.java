/*
 * Plain data holder with two public string fields and no behavior.
 */
package com.norsania.mi.ocr;

public class GroupTargetInfo {
	public String TargetID;
	public String GroupNM;
}
