package com.norsania.mi.ocr;

/**
 * The strategy chosen last on the condition search screen: its group, its name, and whether it is
 * the user's own (false for a system strategy).
 */
public class StrategySelection {

    public static String strGroupName;
    public static String strStrategyName;
    public static boolean bUser;
}
