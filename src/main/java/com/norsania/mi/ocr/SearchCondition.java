/*
 * A mutable record of search-condition settings, with each setting stored as a public String
 * field. Most fields start empty, and a few start with fixed text defaults. No methods are
 * declared, so callers read and write the fields directly, and turning any field into a number is
 * left to them.
 */
package com.norsania.mi.ocr;

public class SearchCondition {
    /**
     * Each field starts as a string literal, so none is null at construction. Public access still
     * lets null be assigned later.
     */
    public String ConditionUse = "";
    public String Name = "";
    public String TagName = "";
    public String FileName = "";
    public String NonAlert = "";
    public String ChartValSet = "";
    public String FieldValue = "";
    public String FieldState = "";
    public String FieldEnable = "";
    public String IndexNo = "";
    public String GroupNo = "";
    public String GroupIdxCnt = "";
    public String RadioGroupNo = "";
    public String TargetBaseType = "";
    public String TargetBase = "";
    public String Type = "";
    public String Type1 = "";
    public String Type2 = "";
    /**
     * These numeric-looking defaults are plain text, and nothing here checks that later values
     * stay numeric.
     */
    public String STerm = "0";
    public String ETerm = "1";
    public String Rank = "100";
    public String Trend = "2";
    public String SignalCnt1 = "1";
    public String SignalCnt2 = "1";
    public String ResultViewnum = "0";
    public String ResultFieldID = "";
    public String IndexType = "";
    public String SearchType = "";
    public String Operator = "1";
    public String NotUser = "";
    public String Reverse = "";
    public String GubunUser = "";
    public String Gubun = "0";
    /**
     * Code defaults to six zero characters rather than an empty string.
     */
    public String Code = "000000";
    public String Param1 = "";
    public String Param2 = "";
    public String Param3 = "";
    public String Param4 = "";
    public String Param5 = "";
    public String Param6 = "";
    public String Condition1 = "";
    public String Condition2 = "";
    public String Condition3 = "";
    public String Condition4 = "";
    public String Condition5 = "";
    public String Condition6 = "";
    public String Condition7 = "";
    public String Condition8 = "";
    public String Condition9 = "";
    public String Condition10 = "";
    public String Condition11 = "";
    public String Condition12 = "";

    public String LogicElement = "";
    public String LogicNot = "";
    public String LogicOperation = "";
    public String LogicView = "";
    public String LogicBracket = "";
    public String LogicBracketCnt = "";

}
