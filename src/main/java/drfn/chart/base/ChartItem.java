/*
 * Holds one chart entry's title, index, draw order, rectangle and level; index stays -1 unless the
 * full constructor sets it.
 */
package drfn.chart.base;

import android.graphics.Rect;

public class ChartItem
{	
	public String m_strTitle;
	int index = -1;
	int order;
	Rect rect;
	int level;
	
	public ChartItem()
	{
		
	}
	
	ChartItem(String strTitle, int index, int order, Rect rect, int level)
	{
		this.m_strTitle = strTitle;
		this.index = index;
		this.order = order;
		this.rect = rect;
		this.level = level;
	}
}
