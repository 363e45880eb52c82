/*
 * Card data for candle-style quotes. It keeps holders for the base, open, high, low and close
 * prices and a code field, fills them through the base class helpers, and sends them to a control
 * as a "candle" message followed by a "code" message. Field type numbers 2 to 7 select the six
 * holders, in that order.
 */
package com.cyvera.corelib.control.DataCard;

import android.text.TextUtils;

import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.FieldDataHolder;
import com.cyvera.corelib.data.DataManager;

class CardDataCandle extends CardData
{
    FieldDataHolder m_fldBase, m_fldOpen, m_fldHigh, m_fldLow, m_fldClose; // 기준가, 시가, 고가, 저가, 종가
    FieldDataHolder m_fldCode;
    // internal interface
    public int getAttribute() { return m_fldCode == null ? 0 : m_fldCode.bAttrValue; }
    public FieldDataHolder[] getFieldDatas() { return new FieldDataHolder [] {m_fldBase, m_fldOpen, m_fldHigh, m_fldLow, m_fldClose, m_fldCode}; }
    public String getValue() { return  m_fldCode == null ? "" : m_fldCode.strData; }
    public void setValue(String strValue)
    {
        if(m_fldCode==null) m_fldCode = new FieldDataHolder();
        m_fldCode.strData = strValue;
    }
    public boolean updateDataAt(int nOffset, CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr)
    {
        if(super.updateDataAt(nOffset, pRecInfo, pTmpUpdateInfo, pCtlDataMngr) == false) return false;

        // Every holder is replaced, so a type missing from this record becomes null.
        m_fldBase = getFieldDataType(2, false, nOffset);
        m_fldOpen = getFieldDataType(3, false, nOffset);
        m_fldHigh = getFieldDataType(4, false, nOffset);
        m_fldLow = getFieldDataType(5, false, nOffset);
        m_fldClose = getFieldDataType(6, false, nOffset);
        m_fldCode = getFieldDataType(7, false, nOffset);

        // True when at least one of the six fields was found.
        return m_fldBase != null || m_fldOpen != null || m_fldHigh != null || m_fldLow != null || m_fldClose != null || m_fldCode != null;
    }
    public void updateRealDataRecInfo(CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr)
    {
        super.updateRealDataRecInfo(pRecInfo, pTmpUpdateInfo, pCtlDataMngr);
        FieldDataHolder fld;
        // Real-time reads use offset 0 and replace a holder only when its field was found, so
        // fields missing from a real-time update keep their earlier data.
        if((fld=getFieldDataType(2, true, 0)) != null) m_fldBase = fld;
        if((fld=getFieldDataType(3, true, 0)) != null) m_fldOpen = fld;
        if((fld=getFieldDataType(4, true, 0)) != null) m_fldHigh = fld;
        if((fld=getFieldDataType(5, true, 0)) != null) m_fldLow = fld;
        if((fld=getFieldDataType(6, true, 0)) != null) m_fldClose = fld;
        if((fld=getFieldDataType(7, true, 0)) != null) m_fldCode = fld;
    }

    // connection control interface
    public void applyDataToCtl(ConnectionControl ctl)
    {
        // candle interface with sequence
        String [] nums = new String[] { getSafeStrFieldData(m_fldBase),
                                        getSafeStrFieldData(m_fldOpen),
                                        getSafeStrFieldData(m_fldHigh),
                                        getSafeStrFieldData(m_fldLow),
                                        getSafeStrFieldData(m_fldClose) };
        // Missing fields become empty strings, so base 100, open 101, no high, low 99 and close
        // 103 give "100:101::99:103"; the array itself is passed as the object.
        String strv = TextUtils.join(":", nums);
        Object objv = nums;
        ctl.procMessage("candle", strv, objv);

        // candle code data
        if(m_fldCode != null)
        {
            ctl.procMessage("code", m_fldCode.strData, m_fldCode);
        }
        else
        {
            ctl.procMessage("code", "", null);
        }
    }
}
