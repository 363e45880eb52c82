/*
 * Base class for the per-kind card data objects: it gives no-op defaults, the kind check and
 * stored context for updates, and helpers that read one field through a TRInfo and the
 * DataManager. createNewData picks the subclass by kind. updateDataAt and updateRealDataRecInfo
 * store the record, the update info and the manager, and subclasses then call getFieldDataType,
 * which needs all three. peekDataAt sets the update info and the manager itself, then reads a
 * field without keeping it.
 */
package com.cyvera.corelib.control.DataCard;

import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.SearchResult;
import com.cyvera.corelib.control.TRInfo;
import com.cyvera.corelib.data.DataManager;

public class CardData
{
    int m_nDataKind;
    DataManager m_pCtlDataMngr;
    CardDataRec m_pRecInfo;
    ControlData m_pTmpUpdateInfo;

    // internal interface
    public int getAttribute() { return 0; }
    /**
     * getFieldDatas returns null here, so clearing does nothing unless a subclass lists its
     * holders.
     */
    public void clearData() { FieldDataHolder []flds = getFieldDatas(); if(flds==null) return; for(FieldDataHolder fld : flds) { if(fld != null) fld.initFieldData(); } }
    public int getDataKind() { return m_nDataKind; }
    public String getValue() { return ""; }
    public void setDataKind(int nKind) { m_nDataKind = nKind; }
    public void setValue(String strValue) {}
    public void updateRealDataRecInfo(CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr)
    {
        int nTargetDataKind = pRecInfo.getDataKind();
        // A record of another kind leaves the stored context as it was.
        if(getDataKind() != nTargetDataKind) return;
        m_pRecInfo = pRecInfo;
        m_pTmpUpdateInfo = pTmpUpdateInfo;
        m_pCtlDataMngr = pCtlDataMngr;
    }
    public boolean updateDataAt(int nOffset, CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr)
    {
        int nTargetDataKind = pRecInfo.getDataKind();
        // A false result tells subclasses to skip their field reads.
        if(getDataKind() != nTargetDataKind) return false;
        m_pRecInfo = pRecInfo;
        m_pTmpUpdateInfo = pTmpUpdateInfo;
        m_pCtlDataMngr = pCtlDataMngr;
        return true;
    }
    public String peekDataAt(int nOffset, CardDataRec pRecInfo, ControlData pTmpUpdateInfo, DataManager pCtlDataMngr, boolean isReal)
    {
        m_pCtlDataMngr = pCtlDataMngr;
        m_pTmpUpdateInfo = pTmpUpdateInfo;
        // Reads from the data manager on each call and leaves the cached holders unchanged.
        FieldDataHolder pFld = getFieldDataTRInfo(pRecInfo.getPrimaryTRInfoisReal(isReal), nOffset);
        if(pFld == null) return null;
        return pFld.strData;
    }

    // connection control interface
    public void applyDataToCtl(ConnectionControl ctl) {}
    public void applyDataFilterToCtl(ConnectionControl ctl, SearchResult pDataFilter)
    {
        if(ctl == null || pDataFilter == null) return;
        String strv = "";
        Object objv = pDataFilter;
        ctl.procMessage( "filterrange", strv, objv);
    }


    // field data helpers
    public FieldDataHolder getFieldDataTRInfo(TRInfo pTRInfo, int nOffset)
    {
        if(pTRInfo == null) return null;
        // Matches on the transaction and block indexes of the current update info, which must
        // already be stored; if several fields share that block, the first one listed is used.
        TRInfo.TRBlockField fld = pTRInfo.findIndex(m_pTmpUpdateInfo.nTranIndex, m_pTmpUpdateInfo.nBlockIndex);
        if(fld == null) return null;
        FieldDataHolder pFld = new FieldDataHolder();

        // The new holder is returned only when the manager reports that it filled it.
        if(m_pCtlDataMngr.getFieldData(pTRInfo.isReal(), nOffset, fld.getTRIndex(), fld.getBlockIndex(), fld.getFieldIndex(), pFld))
            return pFld;

        return null;
    }
    public FieldDataHolder getFieldDataType(int nTRTy, boolean isReal, int nOffset)
    {
        // Both stay null until an update call stores them, and until then every typed read gives
        // null.
        if(m_pRecInfo == null || m_pCtlDataMngr == null) return null;
        TRInfo pTRInfo = m_pRecInfo.getTRInfoType(nTRTy, isReal);
        return getFieldDataTRInfo(pTRInfo, nOffset);
    }
    public String getSafeStrFieldData(FieldDataHolder pFldInfo) {return pFldInfo==null ? "" : pFldInfo.strData;}
    /**
     * A null holder gives 0, while text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    public float getFloatFieldData(FieldDataHolder pFldInfo) {return pFldInfo==null ? 0 : Float.valueOf(pFldInfo.strData);}
    public FieldDataHolder[] getFieldDatas() { return null; }

    // static interface
    static public CardData createNewData(int nDataKind)
    {
        CardData ret = null;
        // Kind 1 gives normal data, 2 candle, 3 change; any other kind gives null.
        if(nDataKind == 1) ret = new CardDataNormal();
        else if(nDataKind == 2) ret = new CardDataCandle();
        else if(nDataKind == 3) ret = new CardDataChange();
        if(ret != null) ret.setDataKind(nDataKind);
        return ret;
    }
}
