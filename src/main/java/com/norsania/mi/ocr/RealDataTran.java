/*
 * Subscribes to and releases real-time data feeds keyed by fixed-width key records, and pushes
 * buffered real-time output blocks to the form. requestRealData takes the key list from the input
 * blocks, passes it to netRequestReal and records each decoded key in m_RegKeyList. cancelRealData
 * later re-encodes those keys into a space-padded buffer for netReleaseReal. InitData must run
 * once the input blocks exist, so that the key length matches the first input block. A
 * form-manager timer, guarded by m_bRegTimer so it is added at most once, flushes output blocks
 * with pending records and then removes itself.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.parser.TBXML;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class RealDataTran extends BaseDataProc implements RealCallback, RealDataReceiver {
    public static final int REAL_COUNT_MAX = 50;

    /**
     * One request object serves both subscribing and releasing; it is built in the constructor and
     * nulled by close.
     */
    public RealRequest m_oInfoReq;
    /**
     * Width in bytes of one key record; 0 means requests carry no key list.
     */
    protected int m_nKeyLength;
    /**
     * Keys registered by requestRealData, in request order; null before the first request and
     * after close.
     */
    protected ArrayList<String> m_RegKeyList;

    /**
     * Set by registerTimer and cleared by deleteTimer, so the timer proc is never added or removed
     * twice.
     */
    protected boolean m_bRegTimer= false;
    protected long	   m_lCurrTime	= 0;

    /**
     * The request is built here so that setTranInfo and InitData can write into it right away.
     */
    public RealDataTran(DataProcessManager dataMngr) {
        super();
        m_oDataMngr = dataMngr;
        m_oFormMngr = m_oDataMngr.getFormMngr();

        makeRequestInfo();
    }

    /**
     * Takes the key length from the first input block's record field size, or 0 when there are no
     * input blocks.
     */
    public void InitData() {
        if (m_InblockDPList.size() == 0) {
            m_nKeyLength	= 0;
        }
        else {
            BlockDataProc firstDP = m_InblockDPList.get(0);
            m_nKeyLength = firstDP.getBlockInfo().getRecordFieldSize();
        }

        m_oInfoReq.setKeyLength(m_nKeyLength);
    }

    /**
     * Returns early when no keys were ever requested. Example: 3 keys of length 6 give an 18-byte
     * space-filled buffer with key k at offset 6k, cut to 6 bytes and space-padded when shorter.
     */
    public void cancelRealData() {
        if (m_RegKeyList == null)
            return ;

        clearInputData();
        clearOutputData();

        deleteTimer();

        int nCount = m_RegKeyList.size();
        if (nCount == 0)
            return;

        if (m_nKeyLength > 0){
            int nTotalSize = m_nKeyLength * nCount;
            byte[] szKeyList = new byte[nTotalSize];
            DataUtils.memset(szKeyList, (byte)' ', nTotalSize);

            int	nOff = 0;
            for ( int k = 0; k < nCount; k ++) {
                String sKey = m_RegKeyList.get(k);

                // Keys are re-encoded in the same charset they were decoded with, and at most
                // m_nKeyLength bytes are copied into the slot.
                byte[] bKey = sKey.getBytes(Charset.forName("EUC-KR"));
                System.arraycopy(bKey, 0, szKeyList, nOff, Math.min(bKey.length, m_nKeyLength));
                nOff += m_nKeyLength;
            }

            m_oInfoReq.setKeyListData(szKeyList);
        }
        else {
            // With a key length of 0 the release is sent without any key list.
            m_oInfoReq.setKeyListData((byte[])null);
        }

        netReleaseReal(m_oInfoReq);

        // Emptying the list makes a second cancel a no-op past the data clearing.
        m_RegKeyList.clear();
    }

    /**
     * Registered keys are released before the request is cleared.
     */
    public void clearRequest() {
        cancelRealData();

        netClearRealRequest();
    }

    /**
     * Callback for close the resource.
     */
    @Override
    public void close() {
        // Runs first, while m_RegKeyList and m_oInfoReq still exist, because both are nulled
        // below.
        cancelRealData();

        super.close();

        if (m_RegKeyList != null) {
            m_RegKeyList.clear();
            m_RegKeyList = null;
        }

        if (m_oInfoReq != null) {
            m_oInfoReq.close();
            m_oInfoReq = null;
        }
    }

    public void deleteTimer() {
        if (m_bRegTimer) {
            FormManager2 formMngr = m_oDataMngr.getFormMngr();
            formMngr.removeTimerProc(this);
            m_bRegTimer = false;
        }
    }

    public void makeRequestInfo() {
        m_oInfoReq = new RealRequest();
        m_oInfoReq.setRealDataLink(this);
    }

    public void netClearRealRequest() {

    }

    public void netReleaseReal(RealRequest request) {

    }

    public void netRequestReal(RealRequest request) {
    }

    @Override
    public void onDataReceived(RealDataPacket packet) {
    }

    /**
     * Sends each output block that has valid records and then resets its real buffer index; the
     * timer is removed after a single pass.
     */
    @Override
    public void onTimer() {
        for( int k = 0; k < m_OutblockDPList.size(); k ++) {
            if (m_OutblockDPList.get(k).getValidCount() == 0)
                continue;
            sendDataToForm(m_OutblockDPList.get(k));
            m_OutblockDPList.get(k).initRealBufferIndex();
        }

        deleteTimer();
    }

    public void registerTimer() {
        if (m_bRegTimer == false) {
            FormManager2 formMngr = m_oDataMngr.getFormMngr();
            formMngr.addTimerProc(this);
            m_bRegTimer = true;
        }
    }

    // 리얼 데이터 요청하기.
    public void requestRealData() {
        // The count defaults to 1 when there is no input block; a first input block with zero
        // valid records cancels the request.
        updateLinkData(false);
        int nCount = 1;
        if (m_InblockDPList.size() > 0) {
            BlockDataProc dp = m_InblockDPList.get(0);
            nCount = dp.getValidCount();
        }

        if (nCount == 0){
            return ;
        }

        byte[] szKeyList = getInputData();

        m_oInfoReq.setKeyListData(szKeyList);

        netRequestReal(m_oInfoReq);

        if (m_RegKeyList == null)
            m_RegKeyList = new ArrayList<String>();

        // With no key length, one empty key is recorded so that cancelRealData still sees a
        // registration and releases with a null key list.
        if (m_nKeyLength == 0){
            m_RegKeyList.add("");
            return ;
        }
        // Each key is decoded from its own slot; with 2 keys of length 6, the slots start at 0 and
        // 6. A decode error stops the loop and keeps the keys read so far.
        try {
            int nOff = 0;
            for ( int k = 0; k < nCount; k ++) {
                String sKey = TextCodec.toString(szKeyList, nOff, m_nKeyLength, "EUC-KR");
                m_RegKeyList.add(sKey);
                nOff += m_nKeyLength;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a type-2 ControlData holding the block index, record size and count, hands it to each
     * of the block's connection controls, then notifies the form manager and any listener by tran
     * ID.
     */
    public void sendDataToForm(BlockDataProc dp) {
        ControlData controlData = new ControlData();
        controlData.nType = 2;
        controlData.nTranIndex = getIndex();

        controlData.nBlockIndex	= (dp != null)? dp.getBlockInfo().getIndex() : 0;
        controlData.nBlockSize	= (dp != null)? dp.getRecordMemSize() : 0;
        controlData.nCount		= (dp != null)? dp.getValidCount() : 0;
        controlData.bAttribute	= m_oTranInfo.bAttribute;
        // block type bit 4 marks an occurs block
        controlData.bOccurs		= dp != null && (dp.getBlockInfo().m_nBlockType & 4) != 0;
        ArrayList<ConnectionControl> connCtlList = dp.getConnCtlList();
        for ( int k = 0; k < connCtlList.size(); k ++) {
            ConnectionControl connCtrl = connCtlList.get(k);
            connCtrl.updateRealData(controlData);
        }

        if (m_oFormMngr != null) {
            m_oFormMngr.onReceiveRealComplete(m_szTranID);
        }

        DataProcessManager.RealCompleteListener l = m_oDataMngr.mOnReceiveRealCompleteListener;
        if (l != null) {
            l.onReceiveRealComplete(m_szTranID);
        }
    }

    public void setDataHeaderInfo(String sName, String sValue) {
        if (m_oInfoReq == null ) return ;

        // Only the header LAST_DATA (any case) is handled; the value "1" turns last-data on and
        // any other value turns it off.
        if ("LAST_DATA".equalsIgnoreCase(sName))
            m_oInfoReq.setLastDataRequired("1".equals(sValue));
    }

    /**
     * The TR code is also copied into the request, so it must already have been built.
     */
    public void setTranInfo(TranInfo tranInfo) {
        m_oTranInfo = tranInfo;

        m_oInfoReq.setBcCode(tranInfo.sTrCode);
    }

    /**
     * Reads the tranid and trcode attributes, then passes each child element to the block
     * processor named by its name attribute; unknown names are ignored.
     */
    public void setXmlInfo(TBXML tbxml, TBXML.TBXMLElement pElem) {
        TBXML.TBXMLAttribute pAttr = pElem.firstAttribute;
        while (pAttr != null) {
            if (tbxml.isAttributeName(pAttr, "tranid")) {
                m_szTranID = tbxml.attributeValue(pAttr);
            }
            else if (tbxml.isAttributeName(pAttr, "trcode")) {
                m_szTranCode = tbxml.attributeValue(pAttr);
            }

            pAttr = pAttr.next;
        }

        pElem = pElem.firstChild;
        while (pElem != null) {
            String blockName = tbxml.valueOfAttributeForElement("name", pElem);
            BlockDataProc dp = m_blockDPMap.get(blockName);
            if (dp != null)
                dp.setXmlInfo(tbxml, pElem);

            pElem = pElem.nextSibling;
        }
    }

}
