/*
 * Pairs one shared CardCellInfo with this card's own data object and property overrides. The data
 * object comes from CardData.createNewData for the cell's kind. The update and peek calls pass the
 * cell's CardDataRec to that object so it reads fields through that record. Setting a property or
 * value records its name in the shared cell's modified list, and applyPropToCtl uses that list to
 * write defaults back before it writes this card's overrides.
 */
package com.cyvera.corelib.control.DataCard;

import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.cyvera.corelib.data.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardCellVar
{
    CardCellInfo m_pCellInfo;
    CardData m_oCardData;
    HashMap<String, String> m_dicCardProp;  // (property, value) 쌍

    public CardCellVar(CardCellInfo pCellInfo)
    {
        m_pCellInfo = pCellInfo;
        m_oCardData = CardData.createNewData(pCellInfo.getDataKind());
    }

    public int getAttribute() { return m_oCardData.getAttribute(); }

    public String getConCtlName() { return m_pCellInfo!=null ? m_pCellInfo.getConCtlName() : ""; }
    public CardData getData() { return m_oCardData; }

    public String getProp(String strPropName)
    {
        String strTmp, strRet = "";
        // This card's override is checked first, then the cell default; an invalid name, or one
        // found in neither map, gives "".
        if(CardV.isValidProp(strPropName))
        {
            strTmp = m_dicCardProp!=null ? m_dicCardProp.get(strPropName) : null;
            if(strTmp == null && m_pCellInfo != null)
            {
                strTmp = m_pCellInfo.getProp(strPropName);
            }
            if(strTmp != null)
            {
                strRet = strTmp;
            }
        }
        return strRet;
    }

    public String getValue() { return m_oCardData.getValue(); }

    public String peekDataAt(int nOffset, ControlData pUpdateControlDatas, DataManager pCtlDataMngr, boolean isReal)
    {
        // createNewData returns null for a kind other than 1, 2 or 3, so for such cells these data
        // calls return null or do nothing.
        if(m_oCardData == null) return null;
        return m_oCardData.peekDataAt(nOffset, m_pCellInfo.getDataRec(), pUpdateControlDatas, pCtlDataMngr, isReal);
    }

    public void setProp(String strPropName, String strValue)
    {
        if(CardV.isValidProp(strPropName))
        {
            if(m_dicCardProp == null) m_dicCardProp = new HashMap<String,String>();
            m_dicCardProp.put(strPropName, strValue);

            // The name goes into the list that every card of this cell shares, so each later
            // applyPropToCtl, for any of those cards, writes that property's default first.
            if(m_pCellInfo != null) m_pCellInfo.setModifiedProp(strPropName);
        }
    }

    public void setValue(String strValue)
    {
        m_oCardData.setValue(strValue);
        // A value change is tracked under the property name "caption".
        if(m_pCellInfo != null) m_pCellInfo.setModifiedProp("caption");
    }

    public void updateDataAt(int nOffset, ControlData pUpdateControlDatas, DataManager pCtlDataMngr)
    {
        if(m_oCardData == null) return;
        m_oCardData.updateDataAt(nOffset, m_pCellInfo.getDataRec(), pUpdateControlDatas, pCtlDataMngr);
    }

    public void updateRealData(ControlData pUpdateControlDatas, DataManager pCtlDataMngr)
    {
        if(m_oCardData == null) return;
        m_oCardData.updateRealDataRecInfo(m_pCellInfo.getDataRec(), pUpdateControlDatas, pCtlDataMngr);
    }

    public void applyPropToCtl(ConnectionControl ctl)
    {
        // Defaults are written only for names that some card has modified, and this card's
        // overrides come last, so they win. On a control that still shows another card's override,
        // the cell default is written back unless this card has its own value.
        applyPropImplToCtl( ctl,
                            m_pCellInfo.getDefaultPropDic(), // default property
                            m_pCellInfo.getModifiedProps()); // modified property List, default property에 대해 주어진 목록에 해당하는 모든 property를 적용.

        applyPropImplToCtl( ctl, m_dicCardProp ); // card property
    }

    public void applyPropImplToCtl(ConnectionControl ctl, HashMap<String,String> dicProp)
    {
        if(dicProp != null)
        {
            for (Map.Entry<String,String> e : dicProp.entrySet())
            {
                ctl.setProperty(e.getKey(), e.getValue());
            }
        }
    }

    public void applyPropImplToCtl(ConnectionControl ctl, HashMap<String,String> dicProp, ArrayList<String> arProps)
    {
        if(dicProp == null || arProps == null) return;

        String strName;

        for(int i = 0, nCnt = arProps.size(); i < nCnt; i++)
        {
            strName = arProps.get(i);
            // A listed name with no default passes null to setProperty.
            ctl.setProperty(strName, dicProp.get(strName));
        }
    }

    public void clearData()
    {
        // Clears only this card's overrides; the shared modified list on the cell keeps its names.
        if(m_dicCardProp != null) m_dicCardProp.clear();
        if(m_oCardData != null)   m_oCardData.clearData();
    }
}
