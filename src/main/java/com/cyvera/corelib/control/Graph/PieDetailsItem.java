/*
 * One chart entry, with its value, percentage, color, label and position.
 */
package com.cyvera.corelib.control.Graph;

public class PieDetailsItem {
	public  float Count;
	public  double Percent;
	public  int Color;
	public  String Label;
	public  int index;
}
