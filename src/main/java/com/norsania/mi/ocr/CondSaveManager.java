/*
 * Turns a list of condition maps into a condition-search request and sends it through the user
 * protocol held by the tab bar controller. setLoadStrategy decodes a packet into one map per
 * condition and replaces both the list and the logic expression. searchResult replaces the list
 * with one map and the expression "A!". Both then call openSearchView, which builds a CondTrData,
 * stores it in ViewUtils.g_CondTR, and sends a data request followed by an info request.
 * setCondTabBarController must be called first, because openSearchView reads the controller as
 * soon as the list is non-empty.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRLogicEditCtrl;
import kr.co.velrorel.conds.view.CondTabBarController;

public class CondSaveManager {
    List<CondItem> condItems;
    /**
     * Each map holds a CondItem under "item" and string values under keys such as "LOGIC_VIEW",
     * "P1" or "C12". openSearchView reads the list in order. setLoadStrategy swaps in a whole new
     * list, and searchResult clears this one and refills it.
     */
    public ArrayList<Map<Object, Object>> m_condItemList = new ArrayList<>();
    /**
     * The expression is read from here only when the controller's condition type is 1.
     */
    DRLogicEditCtrl logicEditCtrl;
    CondTabBarController tabBarController;
    /**
     * This expression is sent when the condition type is not 1. setLoadStrategy sets it from the
     * packet's LogicExp, and searchResult sets it to "A!".
     */
    public String strLogicText = "";

    public CondTabBarController getCondTabBarController() {
        return this.tabBarController;
    }

    /**
     * Does nothing when the list is empty. Otherwise the request header is filled first, then one
     * IndexCondition is added per accepted row, and only then are the counts written and the
     * request sent.
     */
    public void openSearchView() {
        if (this.m_condItemList.size() >= 1) {
            CondTrData cond_trdata = new CondTrData();
            // Type 1 takes the editor's current text, so edits that have not been saved still
            // reach the request.
            if (getCondTabBarController().getCondType() == 1) {
                cond_trdata.send.szTargetExp = this.logicEditCtrl.getLogicText();
            } else {
                cond_trdata.send.szTargetExp = this.strLogicText;
            }
            // The exclusion bits are sent only when both the global g_bMstSet flag and the
            // controller's bUseExclusion are true. In every other case the check flag is "0" and
            // szTargetBit is left unset.
            if (!ViewUtils.g_bMstSet || !getCondTabBarController().bUseExclusion) {
                cond_trdata.send.szTargetBitChk = "0";
            } else {
                cond_trdata.send.szTargetBitChk = "1";
                cond_trdata.send.szTargetBit = new String(ViewUtils.g_mstbit);
            }
            int size = this.m_condItemList.size();
            // Example: three rows with LOGIC_VIEW "true", "0" and null give 3 - 1 = 2, because
            // only "0" is subtracted. A single row is never subtracted, so the count stays 1.
            int iNonAlertUseCount = size;
            // With several conditions, those whose LOGIC_VIEW is set and not "true"/"1" are not counted
            if (size > 1) {
                for (int idx = 0; idx < size; idx += 1) {
                    String _result = (String) this.m_condItemList.get(idx).get("LOGIC_VIEW");
                    if (_result != null && !_result.toLowerCase().equals("true") && !_result.toLowerCase().equals("1")) {
                        iNonAlertUseCount -= 1;
                    }
                }
            }
            // index counts the rows actually sent, starting at 1. rowIndex walks every row.
            int index = 0;
            int rowIndex = 0;
            while (rowIndex < size) {
                String logic_view;
                Map<Object, Object> element = this.m_condItemList.get(rowIndex);
                // Every row must carry a CondItem under "item", because its strIndexType is copied
                // below.
                CondItem condItem = (CondItem) element.get("item");
                // This test matches the counting loop above, so the rows sent here number exactly
                // iNonAlertUseCount. For example, rows 1 and 3 of three, with row 2 set to "0",
                // are sent as indexes 1 and 2.
                if (size <= 1 || (logic_view = (String) element.get("LOGIC_VIEW")) == null || logic_view.toLowerCase().equals("true") || logic_view.toLowerCase().equals("1")) {
                    String map_type = (String) element.get("MAP_TYPE");
                    String type1 = (String) element.get("T1");
                    String type2 = (String) element.get("T2");
                    index += 1;
                    IndexCondition cond_index = new IndexCondition();
                    // szIndexNo is the position among the rows sent, not among all rows.
                    cond_index.szIndexNo = "" + index;
                    cond_index.szGroupIdxCnt = "" + iNonAlertUseCount;
                    cond_index.szTargetBase = (String) element.get("TARGETBASE");
                    cond_index.szType = map_type;
                    cond_index.szType1 = type1;
                    cond_index.szType2 = type2;
                    String sTerm = (String) element.get("STERM");
                    // For each key that is absent, the IndexCondition field keeps the value the
                    // object was created with.
                    if (sTerm != null) {
                        cond_index.szSTerm = sTerm;
                    }
                    String eTerm = (String) element.get("ETERM");
                    if (eTerm != null) {
                        cond_index.szETerm = eTerm;
                    }
                    String rank = (String) element.get("RANK");
                    if (rank != null) {
                        cond_index.szRank = rank;
                    }
                    String trend = (String) element.get("TR");
                    if (trend != null) {
                        cond_index.szTrend = trend;
                    }
                    String signalCnt1 = (String) element.get("SCNT1");
                    if (signalCnt1 != null) {
                        cond_index.szSignalCnt1 = signalCnt1;
                    }
                    String signalCnt2 = (String) element.get("SCNT2");
                    if (signalCnt2 != null) {
                        cond_index.szSignalCnt2 = signalCnt2;
                    }
                    // These two fields are always fixed at "0", even though setLoadStrategy also
                    // stores "RESULTVIEWNUM" and "SEARCHTYPE" in each map.
                    cond_index.szResultViewNum = "0";
                    cond_index.szIndexType = condItem.strIndexType;
                    cond_index.szSearchType = "0";
                    // Operator codes: "or" -> 0, "->" -> 2, anything else -> 1
                    String logicOperation = (String) element.get("LOGIC_OPERATION");
                    // A missing LOGIC_OPERATION leaves szOperator unset. For example, "and"
                    // becomes "1".
                    if (logicOperation != null) {
                        if (logicOperation.equals("or")) {
                            cond_index.szOperator = "0";
                        } else if (logicOperation.equals("->")) {
                            cond_index.szOperator = "2";
                        } else {
                            cond_index.szOperator = "1";
                        }
                    }
                    String logic_not = (String) element.get("LOGIC_NOT");
                    if (logic_not != null) {
                        // setLoadStrategy writes "^" when REVERSE is "1" and "" otherwise, so the
                        // loaded flag comes back here as "1" or "0".
                        if (logic_not.equals("^")) {
                            cond_index.szReverse = "1";
                        } else {
                            cond_index.szReverse = "0";
                        }
                    }
                    String cont = (String) element.get("CONT");
                    if (cont != null) {
                        cond_index.szIdxContiGubun = cont;
                    }
                    String option = (String) element.get("LOGIC_ELEMENT");
                    if (option != null) {
                        cond_index.szElement = option;
                    }
                    // The code defaults to "000000" and is replaced only when the map has a "CODE"
                    // entry.
                    cond_index.szCode = "000000";
                    String code = (String) element.get("CODE");
                    if (code != null) {
                        cond_index.szCode = code;
                    }
                    String param1 = (String) element.get("P1");
                    if (param1 != null) {
                        cond_index.szParam1 = param1;
                    }
                    String param2 = (String) element.get("P2");
                    if (param2 != null) {
                        cond_index.szParam2 = param2;
                    }
                    String param3 = (String) element.get("P3");
                    if (param3 != null) {
                        cond_index.szParam3 = param3;
                    }
                    String param4 = (String) element.get("P4");
                    if (param4 != null) {
                        cond_index.szParam4 = param4;
                    }
                    String param5 = (String) element.get("P5");
                    if (param5 != null) {
                        cond_index.szParam5 = param5;
                    }
                    String param6 = (String) element.get("P6");
                    if (param6 != null) {
                        cond_index.szParam6 = param6;
                    }
                    String condition1 = (String) element.get("C1");
                    if (condition1 != null) {
                        cond_index.szCondition1 = condition1;
                    }
                    String condition2 = (String) element.get("C2");
                    if (condition2 != null) {
                        cond_index.szCondition2 = condition2;
                    }
                    String condition3 = (String) element.get("C3");
                    if (condition3 != null) {
                        cond_index.szCondition3 = condition3;
                    }
                    String condition4 = (String) element.get("C4");
                    if (condition4 != null) {
                        cond_index.szCondition4 = condition4;
                    }
                    String condition5 = (String) element.get("C5");
                    if (condition5 != null) {
                        cond_index.szCondition5 = condition5;
                    }
                    String condition6 = (String) element.get("C6");
                    if (condition6 != null) {
                        cond_index.szCondition6 = condition6;
                    }
                    String condition7 = (String) element.get("C7");
                    if (condition7 != null) {
                        cond_index.szCondition7 = condition7;
                    }
                    String condition8 = (String) element.get("C8");
                    if (condition8 != null) {
                        cond_index.szCondition8 = condition8;
                    }
                    String condition9 = (String) element.get("C9");
                    if (condition9 != null) {
                        cond_index.szCondition9 = condition9;
                    }
                    String condition10 = (String) element.get("C10");
                    if (condition10 != null) {
                        cond_index.szCondition10 = condition10;
                    }
                    String condition11 = (String) element.get("C11");
                    if (condition11 != null) {
                        cond_index.szCondition11 = condition11;
                    }
                    String condition12 = (String) element.get("C12");
                    if (condition12 != null) {
                        cond_index.szCondition12 = condition12;
                    }
                    // Rows are appended in list order, so each szIndexNo matches its position in
                    // arr.
                    cond_trdata.send.arr.add(cond_index);
                }
                rowIndex += 1;
            }
            // This equals the number of rows appended, and so also equals szGroupIdxCnt.
            cond_trdata.send.szTargetIdxCnt = "" + index;
            // The request is stored globally before anything is sent, even when no protocol is
            // available.
            ViewUtils.g_CondTR = cond_trdata;
            UserProtocol userProtocol = getCondTabBarController().userProtocol;
            if (userProtocol != null) {
                try {
                    // Any exception from either request is swallowed. A failed data request
                    // therefore also skips the info request.
                    userProtocol.requestCondData(100001, cond_trdata.getPacketData());
                    Hashtable table = new Hashtable<>();
                    // For example, with three rows of which one has LOGIC_VIEW "0", type 1 reports
                    // "3" and any other type reports "2".
                    if (getCondTabBarController().getCondType() == 1) {
                        table.put("condCount", "" + size);
                    } else {
                        table.put("condCount", "" + iNonAlertUseCount);
                    }
                    userProtocol.requestInfo(100023, table);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The list holds a single map, so the LOGIC_VIEW filter is skipped and the map is always sent.
     * The "A!" expression is used only when the condition type is not 1.
     */
    public void searchResult(Map<Object, Object> condItemMap) {
        this.m_condItemList.clear();
        this.m_condItemList.add(condItemMap);
        this.strLogicText = "A!";
        openSearchView();
    }

    /**
     * openSearchView dereferences this controller, so it must be set before any search with a
     * non-empty list.
     */
    public void setCondTabBarController(CondTabBarController controller) {
        this.tabBarController = controller;
    }

    /**
     * ConditionCount must parse as an int, and itemList needs at least that many entries. Any
     * exception is printed and otherwise ignored. strLogicText is replaced together with the list
     * after the loop, so a failure partway through keeps the old expression and the old list.
     */
    public void setLoadStrategy(byte[] data) {
        ConditionListResponse response = new ConditionListResponse();
        try {
            response.setPacketData(new PacketBuffer3(data));
            // A count of 0 still replaces the list and the expression with empty values, and
            // openSearchView then sends nothing.
            int cnt = Integer.parseInt(response.recv.ConditionCount);
            ArrayList<Map<Object, Object>> load_strategy = new ArrayList<>();
            for (int idx = 0; idx < cnt; idx += 1) {
                Map<Object, Object> element = new HashMap<>();
                CondItem condItem = new CondItem();
                condItem.title = response.recv.itemList.get(idx).Name;
                condItem.condGbn = response.recv.itemList.get(idx).TagName;
                condItem.filename = response.recv.itemList.get(idx).FileName;
                condItem.strTargetBaseType = response.recv.itemList.get(idx).TargetBaseType;
                condItem.strTargetBase = response.recv.itemList.get(idx).TargetBase;
                condItem.strNonAlert = response.recv.itemList.get(idx).NonAlert;
                condItem.strContinueGubun = response.recv.itemList.get(idx).GubunUser;
                // "GUBUN" is overwritten further down by the item's Gubun value, so the map ends
                // up holding Gubun, not GubunUser.
                element.put("GUBUN", condItem.strContinueGubun);
                condItem.strIndexType = response.recv.itemList.get(idx).IndexType;
                condItem.strShowNotResult = response.recv.itemList.get(idx).NotUser;
                condItem.strReverse = response.recv.itemList.get(idx).Reverse;
                condItem.strChartValSet = response.recv.itemList.get(idx).ChartValSet;
                condItem.strFieldValue = response.recv.itemList.get(idx).FieldValue;
                condItem.strFieldState = response.recv.itemList.get(idx).FieldState;
                element.put("item", condItem);
                element.put("CONT", response.recv.itemList.get(idx).Gubun);
                // ConditionUse is what openSearchView reads to decide whether a row is sent and
                // counted.
                element.put("LOGIC_VIEW", response.recv.itemList.get(idx).ConditionUse);
                element.put("CHART_VALSET", response.recv.itemList.get(idx).ChartValSet);
                element.put("FIELD_VAL", response.recv.itemList.get(idx).FieldValue);
                element.put("FIELD_STATE", response.recv.itemList.get(idx).FieldState);
                element.put("FIELD_ENABLE", response.recv.itemList.get(idx).FieldEnable);
                element.put("TARGETBASE_TYPE", response.recv.itemList.get(idx).TargetBaseType);
                element.put("TARGETBASE", response.recv.itemList.get(idx).TargetBase);
                element.put("RANK", response.recv.itemList.get(idx).Rank);
                element.put("TR", response.recv.itemList.get(idx).Trend);
                element.put("RESULTVIEWNUM", response.recv.itemList.get(idx).ResultViewnum);
                element.put("INDEXTYPE", response.recv.itemList.get(idx).IndexType);
                element.put("SEARCHTYPE", response.recv.itemList.get(idx).SearchType);
                element.put("OPERATOR", response.recv.itemList.get(idx).Operator);
                element.put("NOT_USER", response.recv.itemList.get(idx).NotUser);
                // A null Reverse throws at the equals call. The catch below then abandons the
                // whole load, leaving the previous list in place.
                String reverse = response.recv.itemList.get(idx).Reverse;
                element.put("REVERSE", reverse);
                // "^" is the marker that openSearchView turns into szReverse "1".
                if (reverse.equals("1")) {
                    element.put("LOGIC_NOT", "^");
                } else {
                    element.put("LOGIC_NOT", "");
                }
                element.put("GUBUN_USER", response.recv.itemList.get(idx).GubunUser);
                element.put("GUBUN", response.recv.itemList.get(idx).Gubun);
                element.put("CODE", response.recv.itemList.get(idx).Code);
                element.put("condTitle", response.recv.itemList.get(idx).TitleName);
                element.put("SCNT1", response.recv.itemList.get(idx).SignalCnt1);
                element.put("SCNT2", response.recv.itemList.get(idx).SignalCnt2);
                element.put("MAP_TYPE", response.recv.itemList.get(idx).Type);
                element.put("T1", response.recv.itemList.get(idx).Type1);
                element.put("T2", response.recv.itemList.get(idx).Type2);
                element.put("P1", response.recv.itemList.get(idx).Param1);
                element.put("P2", response.recv.itemList.get(idx).Param2);
                element.put("P3", response.recv.itemList.get(idx).Param3);
                element.put("P4", response.recv.itemList.get(idx).Param4);
                element.put("P5", response.recv.itemList.get(idx).Param5);
                element.put("P6", response.recv.itemList.get(idx).Param6);
                element.put("C1", response.recv.itemList.get(idx).Condition1);
                element.put("C2", response.recv.itemList.get(idx).Condition2);
                element.put("C3", response.recv.itemList.get(idx).Condition3);
                element.put("C4", response.recv.itemList.get(idx).Condition4);
                element.put("C5", response.recv.itemList.get(idx).Condition5);
                element.put("C6", response.recv.itemList.get(idx).Condition6);
                element.put("C7", response.recv.itemList.get(idx).Condition7);
                element.put("C8", response.recv.itemList.get(idx).Condition8);
                element.put("C9", response.recv.itemList.get(idx).Condition9);
                element.put("C10", response.recv.itemList.get(idx).Condition10);
                element.put("C11", response.recv.itemList.get(idx).Condition11);
                element.put("C12", response.recv.itemList.get(idx).Condition12);
                element.put("STERM", response.recv.itemList.get(idx).STerm);
                element.put("ETERM", response.recv.itemList.get(idx).ETerm);
                element.put("LOGIC_ELEMENT", response.recv.itemList.get(idx).LogicElement);
                element.put("LOGIC_OPERATION", response.recv.itemList.get(idx).LogicOperation);
                element.put("LOGIC_BRACKET", response.recv.itemList.get(idx).LogicBracket);
                element.put("LOGIC_BRACKETCNT", response.recv.itemList.get(idx).LogicBracketCnt);
                load_strategy.add(element);
            }
            this.strLogicText = response.recv.LogicExp;
            // The field now refers to the newly built list. Any earlier list object is no longer
            // held by this manager.
            this.m_condItemList = load_strategy;
            openSearchView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
