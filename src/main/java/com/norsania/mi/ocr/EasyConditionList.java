/*
 * Manages a simple list of search conditions. loadEasyXML reads condition templates from a bundled
 * XML asset into easyCondItems. addData turns a condition string split by |SEP| and ~SEP~ into one
 * parameter map and one logic element per matched condition. openSearchView converts those maps
 * into a search request and sends it through the tab controller's protocol. setLoadStrategy_easy
 * works in the other direction: it rebuilds such a string from a response packet and hands it to
 * addData. The steps are linked by state in the base class (m_condItemList, logicEditCtrl,
 * condItems, strLogicText). loadEasyXML must run first, because it creates logicEditCtrl and fills
 * the templates.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRLogicEditCtrl;
import com.lanvatix.engine.parser.TBXML;
import kr.co.velrorel.conds.view.DescriptionViewController;

public class EasyConditionList extends CondSaveManager {
    /**
     * Templates from the XML asset. Both addData and setLoadStrategy_easy scan this list from the
     * start and take the first entry whose short name or TAG_ID matches, so when two templates
     * share a name, the earlier one wins.
     */
    public ArrayList<ConditionItem> easyCondItems = new ArrayList();
    /**
     * Saved by loadEasyXML and passed to each DescriptionViewController that addData creates.
     */
    Context context;

    public EasyConditionList() {
    }

    /**
     * Copies seven attributes of one template element into a new ConditionItem and appends it,
     * keeping XML order, which decides which template wins a name lookup.
     */
    private void parseCondItem(TBXML tbxml, TBXML.TBXMLElement element) {
        new ArrayList();
        ConditionItem item = new ConditionItem();
        item.condName = tbxml.valueOfAttributeForElement("TAG_ID", element);
        item.shortCondName = tbxml.valueOfAttributeForElement("SHORT_NAME", element);
        item.selCond = tbxml.valueOfAttributeForElement("SELCOND", element);
        item.rangeCond = tbxml.valueOfAttributeForElement("RANGECOND", element);
        item.targetCond = tbxml.valueOfAttributeForElement("TARGETCOND", element);
        item.filterCond = tbxml.valueOfAttributeForElement("FILTERCOND", element);
        item.dispScale = tbxml.valueOfAttributeForElement("DISP_SCALE", element);
        this.easyCondItems.add(item);
    }

    /**
     * Replaces the current condition set with one parsed from a string such as
     * "NAME~SEP~5~SEP~20|SEP|OTHER~SEP~C3". Segments are split on |SEP|, fields on ~SEP~, and
     * field 0 names a template; the meaning of the remaining fields depends on the template.
     */
    public void addData(String condData) {
        ConditionItem easyItem;
        int i = 0;
        // Both collections are cleared together so they stay parallel for the index pass at the
        // end; each call therefore replaces the set rather than appending to it.
        this.m_condItemList.clear();
        this.logicEditCtrl.deleteAll();
        // The pipes are escaped because split takes a regular expression, where a bare | means
        // alternation.
        String[] segments = condData.split("\\|SEP\\|");
        for (int segIndex = 0; segIndex < segments.length; segIndex++) {
            String[] fields = segments[segIndex].split("~SEP~");
            // A segment made only of separators, such as "~SEP~", splits to an empty array because
            // trailing empty strings are dropped; this check skips such a segment.
            if (fields.length > 0) {
                int easyIndex = 0;
                while (true) {
                    if (easyIndex >= this.easyCondItems.size()) {
                        easyItem = null;
                        break;
                    }
                    ConditionItem item = this.easyCondItems.get(easyIndex);
                    // An empty name is excluded, so an empty field 0 cannot match a template that
                    // has no short name or TAG_ID; the short name is tried before TAG_ID.
                    if ((item.shortCondName.length() > 0 && item.shortCondName.equals(fields[0])) || (item.condName.length() > 0 && item.condName.equals(fields[0]))) {
                        easyItem = item;
                        break;
                    } else {
                        easyIndex++;
                    }
                }
                // A segment that names no template is dropped without adding a map or a logic
                // element.
                if (easyItem != null) {
                    // The template is tied to a full condition definition by comparing the
                    // definition's title2 with the template's TAG_ID; the break at the end keeps
                    // only the first match.
                    for (int condIndex = 0; condIndex < this.condItems.size(); condIndex++) {
                        CondItem condItem = this.condItems.get(condIndex);
                        if (condItem.title2.equals(easyItem.condName)) {
                            // This map gathers the definition copy and every parameter key for one
                            // condition, and openSearchView later reads it.
                            HashMap hashMap = new HashMap();
                            // A fresh CondItem is filled field by field, so setting its title
                            // leaves the shared definition in condItems untouched.
                            CondItem condCopy = new CondItem();
                            // The displayed title uses the short name, or TAG_ID when the short
                            // name is null or empty.
                            if (easyItem.shortCondName == null || easyItem.shortCondName.length() <= 0) {
                                condCopy.title = easyItem.condName;
                            } else {
                                condCopy.title = easyItem.shortCondName;
                            }
                            condCopy.condGbn = condItem.condGbn;
                            condCopy.filename = condItem.filename;
                            condCopy.strTargetBaseType = condItem.strTargetBaseType;
                            condCopy.strTargetBase = condItem.strTargetBase;
                            condCopy.strNonAlert = condItem.strNonAlert;
                            condCopy.strContinueGubun = condItem.strContinueGubun;
                            hashMap.put("GUBUN", condCopy.strContinueGubun);
                            condCopy.strIndexType = condItem.strIndexType;
                            condCopy.strShowNotResult = condItem.strShowNotResult;
                            condCopy.strReverse = condItem.strReverse;
                            condCopy.strChartValSet = condItem.strChartValSet;
                            condCopy.strFieldValue = condItem.strFieldValue;
                            condCopy.strFieldState = condItem.strFieldState;
                            // The copy is stored under "item"; openSearchView reads it back from
                            // there to get the index type.
                            hashMap.put("item", condCopy);
                            DescriptionViewController descriptionViewController = new DescriptionViewController(this.context);
                            descriptionViewController.setCondTabBarController(getCondTabBarController());
                            descriptionViewController.setEasyData(condCopy, hashMap);
                            // A logic element is added on the same step as its map, so the
                            // editor's element list and m_condItemList grow in step even when some
                            // segments are skipped; the index pass below relies on this.
                            this.logicEditCtrl.addOneElement(segIndex, "and", "", "true", "", "0");
                            this.m_condItemList.add(hashMap);
                            // SELCOND holds fixed settings written as "key:value;key:value". For
                            // example, "T1:2;T2:5" sets T1=2 and T2=5. A pair without a colon is
                            // ignored, and any text after a second colon is dropped.
                            if (easyItem.selCond != null && easyItem.selCond.length() > 0) {
                                for (String pair : easyItem.selCond.split(";")) {
                                    String[] keyValue = pair.split(":");
                                    if (keyValue.length >= 2) {
                                        hashMap.put(keyValue[0], keyValue[1]);
                                    }
                                }
                            }
                            // RANGECOND names two keys, "from:to", which receive fields 1 and 2.
                            // For example, RANGECOND "C1:C2" with the segment "NAME~SEP~5~SEP~20"
                            // sets C1=5 and C2=20. With fewer than three fields, nothing is set.
                            if (easyItem.rangeCond != null && easyItem.rangeCond.length() > 0) {
                                String[] rangeKeys = easyItem.rangeCond.split(":");
                                if (fields.length >= 3 && rangeKeys.length >= 2) {
                                    hashMap.put(rangeKeys[0], fields[1]);
                                    hashMap.put(rangeKeys[1], fields[2]);
                                }
                            }
                            // The first key of TARGETCOND receives field 2. In the
                            // "NAME~SEP~KEY~SEP~007" form written by setLoadStrategy_easy, that
                            // field is the value after the key name.
                            if (easyItem.targetCond != null && easyItem.targetCond.length() > 0) {
                                String[] targetKeys = easyItem.targetCond.split(":");
                                if (fields.length >= 3 && targetKeys.length >= 1) {
                                    hashMap.put(targetKeys[0], fields[2]);
                                }
                            }
                            // When FILTERCOND is present, each remaining field is itself treated
                            // as a key and switched on with "1". For example, "NAME~SEP~C3~SEP~C7"
                            // sets C3 and C7 to "1". The text of FILTERCOND is not otherwise read.
                            if (easyItem.filterCond != null && easyItem.filterCond.length() > 0) {
                                for (int fieldIndex = 1; fieldIndex < fields.length; fieldIndex++) {
                                    hashMap.put(fields[fieldIndex], "1");
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Second pass, which pairs each map with the logic element at the same position;
        // ArrayList.get throws if the element list is shorter than m_condItemList.
        ArrayList listOneElement = this.logicEditCtrl.getListOneElement();
        while (i < this.m_condItemList.size()) {
            DRLogicEditCtrl.LogicElement logicElement = (DRLogicEditCtrl.LogicElement) listOneElement.get(i);
            Map condMap = this.m_condItemList.get(i);
            // INDEX_NO is zero-based and follows list order, not segment numbers.
            condMap.put("INDEX_NO", "" + i);
            condMap.put("LOGIC_ELEMENT", logicElement.getStrElement());
            condMap.put("LOGIC_OPERATION", logicElement.getStrOperation());
            condMap.put("LOGIC_VIEW", "" + logicElement.isView());
            condMap.put("LOGIC_BRACKET", logicElement.getStrBracket());
            condMap.put("LOGIC_BRACKETCNT", "" + logicElement.getBracketCount());
            i++;
        }
        // Cached so that openSearchView can use this text when the condition type is not 1.
        this.strLogicText = this.logicEditCtrl.getLogicText();
    }

    /**
     * Must run before addData or openSearchView. It creates the logic editor, stores the
     * definitions used for title2 matching, and appends the asset's templates. A second call
     * appends them again; because lookups take the first match, the first copies are the ones
     * used.
     */
    public void loadEasyXML(Context context, List<CondItem> list) {
        this.logicEditCtrl = new DRLogicEditCtrl(context);
        this.condItems = list;
        this.context = context;
        InputStreamReader inputStreamReader = null;
        try {
            try {
                // The asset is opened through the activity from ConditionUtil, not through the
                // context argument.
                inputStreamReader = new InputStreamReader(ConditionUtil.getActivity().getAssets().open("Data/BeginnerCondList.xml"));
                StringBuilder sb = new StringBuilder();
                // Reads in chunks of 4096 chars until read returns -1. Only the chars actually
                // read are appended, so a short last chunk adds no leftover data from the buffer.
                char[] buffer = new char[4096];
                while (true) {
                    int read = inputStreamReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    sb.append(buffer, 0, read);
                }
                TBXML tbxml = new TBXML(sb.toString(), false);
                TBXML.TBXMLElement rootXMLElement = tbxml.rootXMLElement();
                if (rootXMLElement != null) {
                    // The expected layout is root, then groups, then items. Each group's first
                    // item is found by the name of its first child, and the rest are followed
                    // through nextSibling.
                    for (TBXML.TBXMLElement groupElement = rootXMLElement.firstChild; groupElement != null; groupElement = groupElement.nextSibling) {
                        TBXML.TBXMLElement itemElement = tbxml.childElement(tbxml.elementName(groupElement.firstChild), groupElement);
                        while (itemElement != null) {
                            parseCondItem(tbxml, itemElement);
                            itemElement = itemElement.nextSibling;
                        }
                    }
                }
                // Closed here on success and in each handler below. A read or parse exception is
                // logged and not passed on, so the caller may end up with an empty or partial
                // template list.
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.e("Condition", "Error reading XML file", e);
                e.printStackTrace();
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            // Reached for throwables the inner handler does not catch, such as Errors; the reader
            // is closed and the throwable is rethrown.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Builds one IndexCondition per visible condition map and sends them as an easy-search
     * request, followed by a count notice; with no maps, nothing happens.
     */
    @Override
    public void openSearchView() {
        if (this.m_condItemList.size() >= 1) {
            CondTrData searchRequest = new CondTrData();
            // Condition type 1 uses the editor's current logic text; any other type uses the text
            // cached by the last addData.
            if (getCondTabBarController().getCondType() == 1) {
                searchRequest.send.szTargetExp = this.logicEditCtrl.getLogicText();
            } else {
                searchRequest.send.szTargetExp = this.strLogicText;
            }
            int size = this.m_condItemList.size();
            int i = 0;
            int visibleCount = 0;
            // The visible count is taken first because every request item carries it as
            // szGroupIdxCnt. A missing LOGIC_VIEW counts as visible, as does "true" or "1" in any
            // letter case.
            for (int index = 0; index < size; index++) {
                String viewFlag = (String) this.m_condItemList.get(index).get("LOGIC_VIEW");
                if (viewFlag == null || viewFlag.toLowerCase().equals("true") || viewFlag.toLowerCase().equals("1")) {
                    visibleCount++;
                }
            }
            int indexNo = 0;
            while (i < size) {
                Map condMap = this.m_condItemList.get(i);
                CondItem condItem = (CondItem) condMap.get("item");
                String logicView = (String) condMap.get("LOGIC_VIEW");
                if (logicView == null || logicView.toLowerCase().equals("true") || logicView.toLowerCase().equals("1")) {
                    String mapType = (String) condMap.get("MAP_TYPE");
                    String type1 = (String) condMap.get("T1");
                    String type2 = (String) condMap.get("T2");
                    // indexNo is one-based and counts only visible maps. For example, maps whose
                    // views are true, false and true get numbers 1 and 2, with a group count of 2.
                    indexNo++;
                    IndexCondition searchItem = new IndexCondition();
                    searchItem.szIndexNo = "" + indexNo;
                    searchItem.szGroupIdxCnt = "" + visibleCount;
                    searchItem.szTargetBase = (String) condMap.get("TARGETBASE");
                    searchItem.szType = mapType;
                    searchItem.szType1 = type1;
                    searchItem.szType2 = type2;
                    String sTerm = (String) condMap.get("STERM");
                    // Each field is set only when its key exists, so missing keys leave the
                    // IndexCondition default.
                    if (sTerm != null) {
                        searchItem.szSTerm = sTerm;
                    }
                    String eTerm = (String) condMap.get("ETERM");
                    if (eTerm != null) {
                        searchItem.szETerm = eTerm;
                    }
                    String rank = (String) condMap.get("RANK");
                    if (rank != null) {
                        searchItem.szRank = rank;
                    }
                    String trend = (String) condMap.get("TR");
                    if (trend != null) {
                        searchItem.szTrend = trend;
                    }
                    String signalCnt1 = (String) condMap.get("SCNT1");
                    if (signalCnt1 != null) {
                        searchItem.szSignalCnt1 = signalCnt1;
                    }
                    String signalCnt2 = (String) condMap.get("SCNT2");
                    if (signalCnt2 != null) {
                        searchItem.szSignalCnt2 = signalCnt2;
                    }
                    searchItem.szResultViewNum = "0";
                    searchItem.szIndexType = condItem.strIndexType;
                    searchItem.szSearchType = "0";
                    // Operator codes: "or" gives "0", "->" gives "2", and anything else, such as
                    // the "and" that addData sets, gives "1". A missing key leaves the default.
                    String operation = (String) condMap.get("LOGIC_OPERATION");
                    if (operation != null) {
                        if (operation.equals("or")) {
                            searchItem.szOperator = "0";
                        } else if (operation.equals("->")) {
                            searchItem.szOperator = "2";
                        } else {
                            searchItem.szOperator = "1";
                        }
                    }
                    String logicNot = (String) condMap.get("LOGIC_NOT");
                    if (logicNot != null) {
                        // "^" gives reverse "1"; any other present value gives "0".
                        if (logicNot.equals("^")) {
                            searchItem.szReverse = "1";
                        } else {
                            searchItem.szReverse = "0";
                        }
                    }
                    String cont = (String) condMap.get("CONT");
                    if (cont != null) {
                        searchItem.szIdxContiGubun = cont;
                    }
                    String element = (String) condMap.get("LOGIC_ELEMENT");
                    if (element != null) {
                        searchItem.szElement = element;
                    }
                    String param1 = (String) condMap.get("P1");
                    if (param1 != null) {
                        searchItem.szParam1 = param1;
                    }
                    String param2 = (String) condMap.get("P2");
                    if (param2 != null) {
                        searchItem.szParam2 = param2;
                    }
                    String param3 = (String) condMap.get("P3");
                    if (param3 != null) {
                        searchItem.szParam3 = param3;
                    }
                    String param4 = (String) condMap.get("P4");
                    if (param4 != null) {
                        searchItem.szParam4 = param4;
                    }
                    String param5 = (String) condMap.get("P5");
                    if (param5 != null) {
                        searchItem.szParam5 = param5;
                    }
                    String param6 = (String) condMap.get("P6");
                    if (param6 != null) {
                        searchItem.szParam6 = param6;
                    }
                    String condition1 = (String) condMap.get("C1");
                    if (condition1 != null) {
                        searchItem.szCondition1 = condition1;
                    }
                    String condition2 = (String) condMap.get("C2");
                    if (condition2 != null) {
                        searchItem.szCondition2 = condition2;
                    }
                    String condition3 = (String) condMap.get("C3");
                    if (condition3 != null) {
                        searchItem.szCondition3 = condition3;
                    }
                    String condition4 = (String) condMap.get("C4");
                    if (condition4 != null) {
                        searchItem.szCondition4 = condition4;
                    }
                    String condition5 = (String) condMap.get("C5");
                    if (condition5 != null) {
                        searchItem.szCondition5 = condition5;
                    }
                    String condition6 = (String) condMap.get("C6");
                    if (condition6 != null) {
                        searchItem.szCondition6 = condition6;
                    }
                    String condition7 = (String) condMap.get("C7");
                    if (condition7 != null) {
                        searchItem.szCondition7 = condition7;
                    }
                    String condition8 = (String) condMap.get("C8");
                    if (condition8 != null) {
                        searchItem.szCondition8 = condition8;
                    }
                    String condition9 = (String) condMap.get("C9");
                    if (condition9 != null) {
                        searchItem.szCondition9 = condition9;
                    }
                    String condition10 = (String) condMap.get("C10");
                    if (condition10 != null) {
                        searchItem.szCondition10 = condition10;
                    }
                    String condition11 = (String) condMap.get("C11");
                    if (condition11 != null) {
                        searchItem.szCondition11 = condition11;
                    }
                    String condition12 = (String) condMap.get("C12");
                    if (condition12 != null) {
                        searchItem.szCondition12 = condition12;
                    }
                    searchRequest.send.arr.add(searchItem);
                }
                i++;
            }
            // The target count is the number of visible items sent, while the count notice below
            // uses size, which includes hidden maps.
            searchRequest.send.szTargetIdxCnt = "" + indexNo;
            UserProtocol userProtocol = getCondTabBarController().userProtocol;
            // Without a protocol, the request is built but nothing is sent.
            if (userProtocol == null) {
                return;
            }
            try {
                userProtocol.requestCondData(ConditionUtil._TAG_CONDITION_EASY_SEARCH, searchRequest.getPacketData());
                Hashtable hashtable = new Hashtable();
                hashtable.put("condCount", "" + size);
                userProtocol.requestInfo(ConditionUtil._TAG_CONDITION_COUNT, hashtable);
            } catch (Exception e) {
                // Send failures are only logged; the caller is not told.
                Log.e("Condition", "Error sending search request", e);
            }
        }
    }

    /**
     * Decodes a saved condition list from packet bytes, rewrites each entry into the string format
     * that addData parses, applies it, and reports the list title together with that string. An
     * exception anywhere ends the method silently and skips the remaining steps.
     */
    public void setLoadStrategy_easy(byte[] data) {
        ConditionListResponse conditionListResponse = new ConditionListResponse();
        try {
            conditionListResponse.setPacketData(new PacketBuffer3(data));
            // ConditionCount drives the loop, so itemList must hold at least that many entries.
            int conditionCount = Integer.parseInt(conditionListResponse.recv.ConditionCount);
            String condData = "";
            for (int i = 0; i < conditionCount; i++) {
                HashMap hashMap = new HashMap();
                String name = conditionListResponse.recv.itemList.get(i).Name;
                // Conditions 1 to 12 are stored under keys C1 to C12; the TARGETCOND and RANGECOND
                // keys and the filter loop all look up values by these names.
                hashMap.put("C1", conditionListResponse.recv.itemList.get(i).Condition1);
                hashMap.put("C2", conditionListResponse.recv.itemList.get(i).Condition2);
                hashMap.put("C3", conditionListResponse.recv.itemList.get(i).Condition3);
                hashMap.put("C4", conditionListResponse.recv.itemList.get(i).Condition4);
                hashMap.put("C5", conditionListResponse.recv.itemList.get(i).Condition5);
                hashMap.put("C6", conditionListResponse.recv.itemList.get(i).Condition6);
                hashMap.put("C7", conditionListResponse.recv.itemList.get(i).Condition7);
                hashMap.put("C8", conditionListResponse.recv.itemList.get(i).Condition8);
                hashMap.put("C9", conditionListResponse.recv.itemList.get(i).Condition9);
                hashMap.put("C10", conditionListResponse.recv.itemList.get(i).Condition10);
                hashMap.put("C11", conditionListResponse.recv.itemList.get(i).Condition11);
                hashMap.put("C12", conditionListResponse.recv.itemList.get(i).Condition12);
                int easyIndex = 0;
                while (true) {
                    if (easyIndex >= this.easyCondItems.size()) {
                        break;
                    }
                    ConditionItem item = this.easyCondItems.get(easyIndex);
                    // This match has no empty-name guard, unlike addData, so an empty name matches
                    // a template whose short name or TAG_ID is empty.
                    if (item.shortCondName.equals(name) || item.condName.equals(name)) {
                        String rangeCond = item.rangeCond;
                        // The range form takes precedence. Otherwise the target and filter forms
                        // are tried independently, so a template with both TARGETCOND and
                        // FILTERCOND produces two segments.
                        if (rangeCond == null || rangeCond.length() <= 0) {
                            String targetCond = item.targetCond;
                            if (targetCond != null && targetCond.length() > 0) {
                                String[] targetKeys = item.targetCond.split(":");
                                if (targetKeys.length >= 1) {
                                    // The value is truncated toward zero and padded to three
                                    // digits, so "7.9" becomes "007" and 1234 stays "1234". A key
                                    // other than C1 to C12 finds null, and the exception that
                                    // follows ends the whole method.
                                    int targetNumber = (int) Double.parseDouble((String) hashMap.get(targetKeys[0]));
                                    String targetValue = String.format("%03d", targetNumber);
                                    if (condData.length() == 0) {
                                        // Produces "NAME~SEP~KEY~SEP~007"; addData then reads
                                        // field 2 for the TARGETCOND key.
                                        condData = name + "~SEP~" + targetKeys[0] + "~SEP~" + targetValue;
                                    } else {
                                        condData = condData + "|SEP|" + name + "~SEP~" + targetKeys[0] + "~SEP~" + targetValue;
                                    }
                                }
                            }
                            String filterCond = item.filterCond;
                            if (filterCond != null && filterCond.length() > 0) {
                                if (condData.length() == 0) {
                                    condData = name;
                                } else {
                                    condData = condData + "|SEP|" + name;
                                }
                                // Each of C1 to C12 whose value truncates to exactly 1 is appended
                                // as a field. For example, C3="1.0" and C7="1" give
                                // "NAME~SEP~C3~SEP~C7". Values that fail to parse, null included,
                                // are skipped by the empty catch.
                                for (int condNo = 1; condNo <= 12; condNo++) {
                                    String key = "C" + condNo;
                                    String value = (String) hashMap.get(key);
                                    try {
                                        if (((int) Double.parseDouble(value)) == 1) {
                                            condData = condData + "~SEP~" + key;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else {
                            String[] rangeKeys = item.rangeCond.split(":");
                            if (rangeKeys.length >= 2) {
                                // The bounds come from the C keys named in RANGECOND. When
                                // DISP_SCALE is set, a null bound makes parseDouble throw and ends
                                // the method.
                                String fromValue = (String) hashMap.get(rangeKeys[0]);
                                String toValue = (String) hashMap.get(rangeKeys[1]);
                                String dispScale = item.dispScale;
                                if (dispScale != null) {
                                    // the number of digits after the point in DISP_SCALE sets the shown precision
                                    String[] scaleParts = dispScale.split("\\.");
                                    // DISP_SCALE "0.01" gives "%.2f", so 3.14159 becomes "3.14"; a
                                    // scale with no point gives "%.0f". Locale.US keeps the
                                    // decimal separator a dot whatever the device locale.
                                    String numberFormat = String.format("%%.%df", scaleParts.length > 1 ? scaleParts[1].length() : 0);
                                    fromValue = String.format(Locale.US, numberFormat, Double.parseDouble(fromValue));
                                    toValue = String.format(Locale.US, numberFormat, Double.parseDouble(toValue));
                                }
                                if (condData.length() == 0) {
                                    // A range segment is keyed by the template's short name rather
                                    // than by the name in the response.
                                    condData = item.shortCondName + "~SEP~" + fromValue + "~SEP~" + toValue;
                                } else {
                                    condData = condData + "|SEP|" + item.shortCondName + "~SEP~" + fromValue + "~SEP~" + toValue;
                                }
                            }
                        }
                        break;
                    } else {
                        easyIndex++;
                    }
                }
            }
            // Applied even when nothing matched. An empty string splits into one empty segment
            // that matches no template, so the call only clears the current list.
            addData(condData);
            UserProtocol userProtocol = getCondTabBarController().userProtocol;
            if (userProtocol != null) {
                Hashtable hashtable = new Hashtable();
                // The report puts "title:" and the list name in front as their own segment, ahead
                // of the rebuilt conditions.
                hashtable.put("condList", "title:" + conditionListResponse.recv.ConditionNM + "|SEP|" + condData);
                userProtocol.requestInfo(ConditionUtil._TAG_CONDITION_EASY_COND_LIST, hashtable);
            }
        } catch (Exception e) {
        }
    }
}
