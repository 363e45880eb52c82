/*
 * Collects timing spans in a shared static list between start and finish, then sends them as one
 * semicolon-separated string through NetSession. Callers chain addPoint by passing in the tick it
 * returned last time as tickLast.
 */
package com.norsania.mi.ocr;

import java.util.Vector;

public class Profiler {

    static Vector<ProfilePoint> points = new Vector<>();
    static long startTime = 0;

    public static long addPoint(String actionName, String itemName, long tickLast, int colorDisp) {
        long tick = System.currentTimeMillis();

        // Spans of 1 ms or less are dropped: with tickLast 1000, a tick of 1001 records nothing,
        // while 1002 records begin 1000 and end 1002, both minus startTime.
        if (tick > tickLast + 1)
            points.addElement(new ProfilePoint(actionName, itemName, tickLast - startTime, tick - startTime, colorDisp));

        return tick;
    }

    public static void finish() {

        StringBuffer sbResult = new StringBuffer();
        for (int i = 0; i < points.size(); i++) {
            // Each point is written as action,item,begin,end,color followed by a semicolon.
            sbResult.append(points.get(i).actionName + "," +
                    points.get(i).itemName + "," +
                    points.get(i).tickBegin + "," +
                    points.get(i).tickEnd + "," +
                    points.get(i).colorDisp + ";");
        }

        NetSession.sendMsg2Tester("PROF.", sbResult.toString());
    }

    public static void start() {
        points.clear();
        startTime = System.currentTimeMillis();
    }
}
