/*
 * Card data for a value and its sign, read as field types 1 and 8 and sent to a control as "data"
 * and "sign" messages.
 */
package com.cyvera.corelib.control.DataCard;

import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.FieldDataHolder;
import com.cyvera.corelib.data.DataManager;

class CardDataChange extends CardData
{
    FieldDataHolder m_fldData, m_fldSign; // value, sign
    // internal interface
    public int getAttribute() { return m_fldData != null ? m_fldData.bAttrValue : 0; }
    public FieldDataHolder[] getFieldDatas() { return new FieldDataHolder [] {m_fldData, m_fldSign}; }
    public String getValue() { return  m_fldData != null ? m_fldData.strData : ""; }
    public void setValue(String strValue) { m_fldData.strData = strValue; }
    public boolean updateDataAt(int nOffset, CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr)
    {
        if(super.updateDataAt(nOffset, pRecInfo, pTmpUpdateInfo, pCtlDataMngr) == false) return false;

        m_fldData = getFieldDataType(1, false, nOffset);
        // Both holders are replaced, so a missing type clears its holder; the result is true if
        // either field was found.
        m_fldSign = getFieldDataType(8, false, nOffset);

        return m_fldData != null || m_fldSign != null;
    }
    public void updateRealDataRecInfo(CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr)
    {
        super.updateRealDataRecInfo(pRecInfo, pTmpUpdateInfo, pCtlDataMngr);
        FieldDataHolder fld;
        // Real-time reads use offset 0 and keep the old holder when a field is absent.
        if((fld=getFieldDataType(1, true, 0)) != null) m_fldData = fld;
        if((fld=getFieldDataType(8, true, 0)) != null) m_fldSign = fld;
    }

    // connection control interface
    public void applyDataToCtl(ConnectionControl ctl)
    {
        // change data
        if(m_fldData != null)
        {
            ctl.procMessage("data", m_fldData.strData, m_fldData);
        }
        else
        {
            ctl.procMessage("data", "", null);
        }
        // change sign
        if(m_fldSign != null)
        {
            ctl.procMessage("sign", m_fldSign.strData, m_fldSign);
        }
        else
        {
            ctl.procMessage("sign", "", null);
        }
    }
}
