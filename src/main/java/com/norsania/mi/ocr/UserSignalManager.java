package com.norsania.mi.ocr;

import java.util.ArrayList;

import drfn.chart.find.CodeInfo;

/**
 * The items that the user watches for chart signals, one list for the whole app: the signal
 * screens read it and add to it.
 */
public class UserSignalManager {
    private static final ArrayList<CodeInfo> userSignalItems = new ArrayList<CodeInfo>();

    public static ArrayList<CodeInfo> getUserSignalItems() {
        return userSignalItems;
    }
}
