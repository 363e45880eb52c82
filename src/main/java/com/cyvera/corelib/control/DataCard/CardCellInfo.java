/*
 * Holds the template for one data card cell: the connected control name, a data kind read from a
 * CARDCELL element, the CardDataRec that kind selects, default property values copied from a
 * control, and the names of properties that cards have changed. Setting a nonzero kind builds the
 * record, and connectDataInfo and loadFormCtrlDataRecInfo only forward to it, so they do nothing
 * until then. CardCellVar objects share one instance and add names to its modified list.
 */
package com.cyvera.corelib.control.DataCard;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.cyvera.corelib.data.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CardCellInfo
{
    int m_nDataKind = 0;

    String m_strConCtlName;             // 연결 컨트롤명
    HashMap<String, String> m_dicDefaultProp;   // (property, value) 쌍
    ArrayList<String> m_arModifiedProp;         // 값이 설정된 property의 이름 목록

    CardDataRec m_oCardDataRec;

    public String getConCtlName()   { return m_strConCtlName; }
    public int getDataKind()        { return m_nDataKind; }
    public CardDataRec getDataRec() { return m_oCardDataRec; }
    public HashMap<String, String> getDefaultPropDic() { return m_dicDefaultProp; }
    public ArrayList<String> getModifiedProps() { return m_arModifiedProp; }

    public void clearModifiedPropFlag() {}

    public String getProp(String strPropName)
    {
        // Gives "" before setDefaultProp has built the map; after that, a name the map lacks gives
        // null, which CardCellVar.getProp turns into "".
        if(m_dicDefaultProp == null) return "";
        return m_dicDefaultProp.get(strPropName);
    }

    public boolean initWithXMLAttribute(TBXML pXML, TBXML.TBXMLElement pElm)
    {
        if(pElm == null || pXML.isElementName(pElm, "CARDCELL") == false) return false;

        String strTmp;

        if((strTmp=pXML.valueOfAttributeForElement("name", pElm)) != null) m_strConCtlName = strTmp;
        if((strTmp=pXML.valueOfAttributeForElement("datakind", pElm)) != null)
        {
            // A non-numeric datakind makes Integer.valueOf throw NumberFormatException; a missing
            // attribute falls back to kind 1.
            setDataKind(Integer.valueOf(strTmp));
        }
        else setDataKind(1);

        return true;
    }

    public void connectDataInfo(DataManager dataMngr, ConnectionControl ctl)
    {
        if(m_oCardDataRec != null) m_oCardDataRec.connectDataInfo(dataMngr, ctl);
    }

    public void loadFormCtrlDataRecInfo(TBXML pXML, TBXML.TBXMLElement pElm)
    {
        if(m_oCardDataRec != null) m_oCardDataRec.loadFormCtrlDataRecInfo(pXML, pElm);
    }

    public void setConCtlName(String strName) { m_strConCtlName = strName; }

    public void setDataKind(int nDataKind)
    {
        // The kind starts at 0, so the first nonzero kind always builds a record, and setting the
        // same kind again keeps the record already loaded.
        if(m_nDataKind == nDataKind) return;
        m_oCardDataRec = CardDataRec.createNewDataRec(nDataKind);
        m_nDataKind = nDataKind;
    }

    public void setDefaultProp(ConnectionControl ctl)
    {
        if(ctl == null) return;

        if(m_dicDefaultProp == null) m_dicDefaultProp = new HashMap<String,String>();

        String [] arPropNames = CardV.getValidProps();
        String strTmp;

        for(String strPropName : arPropNames)
        {
            if((strTmp = ctl.getProperty(strPropName)) != null) m_dicDefaultProp.put(strPropName, strTmp);
        }
    }

    public void setModifiedProp(String strPropName)
    {
        if(m_arModifiedProp == null) m_arModifiedProp = new ArrayList<String>();
        // Each name is kept once, in first-set order, and applyPropToCtl writes defaults back in
        // that order.
        if( m_arModifiedProp.contains(strPropName)) return;
        m_arModifiedProp.add(strPropName);
    }
}
