/*
 * Keeps process-wide chart state in static fields, a user item list and a height that starts at 0;
 * the getter hands every caller the same list instance.
 */
package com.norsania.mi.ocr;

import drfn.chart.base.ChartItem2;

import java.util.ArrayList;

public class ChartSettings2 {
    public static ArrayList<ChartItem2> s_userItems = new ArrayList<ChartItem2>();
    public static int chartHeight = 0;
    public static ArrayList<ChartItem2> getUserItems()
    {
        return s_userItems;
    }

    public static int getHeight()
    {
        return chartHeight;
    }
}
