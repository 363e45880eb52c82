/*
 * Reads a parsed XML element and builds one TranInfo for each child, passing this manager to each
 * TranInfo's constructor. The built objects are kept in a list. A separate map from key to
 * TranInfo is filled only through addTranInfoMap. close closes every listed TranInfo and sets both
 * collections to null, so the manager cannot be used after close.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IoLayoutManager {
    private List<TranInfo> tranInfos = new ArrayList<>();
    private Map<String, TranInfo> tranInfoMap = new HashMap<>();

    public void setXmlInfo(TBXML tbxml, TBXML.TBXMLElement element) {
        for (TBXML.TBXMLElement tranElement = element.firstChild; tranElement != null; tranElement = tranElement.nextSibling) {
            TranInfo trInfo = new TranInfo(this);
            trInfo.setXmlInfo(tbxml, tranElement);
            this.tranInfos.add(trInfo);
        }
    }

    public void addTranInfoMap(String strKey, TranInfo trInfo) {
        this.tranInfoMap.put(strKey, trInfo);
    }

    /**
     * Returns null for a key that was never added.
     */
    public TranInfo getTranInfoMap(String strKey) {
        if (this.tranInfoMap.containsKey(strKey)) {
            return this.tranInfoMap.get(strKey);
        }
        return null;
    }

    /**
     * This counts the keyed map entries, not the TranInfo objects created by setXmlInfo.
     */
    public int getTranInfoSize() {
        return this.tranInfoMap.size();
    }

    public void close() {
        if (this.tranInfos != null) {
            for (int i = 0; i < this.tranInfos.size(); i++) {
                this.tranInfos.get(i).close();
            }
            this.tranInfos.clear();
            this.tranInfos = null;
        }
        if (this.tranInfoMap != null) {
            this.tranInfoMap.clear();
            this.tranInfoMap = null;
        }
    }
}
