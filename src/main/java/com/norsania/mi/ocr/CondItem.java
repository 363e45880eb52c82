package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.List;

public class CondItem {

    public int nStrategyType;

    public String strGroupName;
    public List<CondItem> items;
    public List<CondControl> controls;
    public String filename;

    public Strategy strategyItem;
    /**
     * Starts out null, unlike most other string flags here, which default to "0".
     */
    public String strTargetBase = null;
    public String strTargetBaseType;
    public String price;
    public String strCompleteIndexName;
    public String strMapName;
    /**
     * Created empty, so code can add names without a null check.
     */
    public ArrayList<String> arrCompleteIndexName = new ArrayList<>();
    public String strType1;
    public String strType2;
    public String condGbn;

    public String title;
    public String title2;
    public String strMapType;

    /**
     * These flags are kept as "0"/"1" strings rather than booleans; every one defaults to "0"
     * except strShowNotResult.
     */
    public String strNonAlert = "0";
    public String strContinueGubun = "0";
    public String strIndexType = "0";

    /**
     * The only flag that defaults to "1".
     */
    public String strShowNotResult = "1";
    public String strReverse = "0";

    public String strChartValSet = "0";
    public String strFieldValue = "0";
    public String strFieldState = "0";

    public String strResultFieldID = "0";
    public String strResultViewNum = "0";
}
