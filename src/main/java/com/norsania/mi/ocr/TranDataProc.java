/*
 * Drives one request/response transaction for screen controls. setXmlInfo configures it from an
 * XML element's attributes and child blocks. requestData and requestNextData pull values from the
 * controls bound to each input block, let an OnSendTranBefore handler veto the send, and hand
 * serialized input to netRequestData while counting pending requests for the wait cursor.
 * sendDataToForm and updateOutputData push output block memory back to the bound controls.
 * Real-time subscriptions are kept per exchange type: index lists from the connbclist attributes
 * are turned lazily into RealDataTran lists, which are requested for the current exchange and
 * cancelled in full before each new request.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TranDataProc extends BaseDataProc implements TranCallback {

	private final String LOG_TAG = "MVTranDataProc";


	public String m_sMsgCode = "";
	public String m_sMsgText = "";
	public String m_szConnbclist = "";

	/**
	 * When false, sendDataToForm always reports attributes as off, whatever the transaction info
	 * says.
	 */
	public boolean m_bUseAttribute = true;
	public boolean m_bBlockMode = false;
	public boolean m_bSignConvert = false;
	/**
	 * Three integers from the nextfield attribute; checkNextFlag uses element 1 as a block index
	 * and element 2 as a field index.
	 */
	public int[] m_NextFlagField = null;
	public long m_lReqTime;
	public boolean m_bMsgNotDisplay = false;
	/**
	 * Cleared by checkNextFlag; requestNextData refuses to send while it is false.
	 */
	public boolean m_isMoreNextData = true;

	/**
	 * Tells controls whether the current send is a continuation, passed on as nReqType 1 rather
	 * than 0.
	 */
	public boolean m_isNextRequest = false;


	public TranRequest m_oInfoReq;
	protected byte m_ucHeaderType;

	/**
	 * Stays -1 until netRequestData returns a request id.
	 */
	public int m_nRQID = -1;
	/**
	 * Number of sends that added a wait cursor, decremented by removeRequestRef and zeroed by
	 * clearRequest.
	 */
	public int m_nRequestCount = 0;
	/**
	 * Set when the inputcheck attribute is "0"; the request counter and wait cursor are then left
	 * untouched.
	 */
	public boolean m_isHideWaiting = false;



	/**
	 * Exchange name to block index strings from the connbclist attributes; makeRDList removes an
	 * entry once it has built the object list.
	 */
	protected HashMap<String, String[]> m_mapConnBClist = null;
	/**
	 * Exchange name to the real-data objects built from those indices.
	 */
	protected HashMap<String, ArrayList<RealDataTran>> m_mapConnRDlist = null;



	/**
	 * Flags for sendDataToForm: normal sets neither bError nor bClear, error sets bError, clear
	 * sets bClear.
	 */
	public static final byte NORMAL_FLAG = (byte) 0;
	public static final byte ERROR_FLAG = (byte) 1;
	public static final byte CLEAR_FLAG = (byte) 2;



	/**
	 * makeRequestInfo runs here because setTranInfo and setXmlInfo dereference m_oInfoReq without
	 * a null check.
	 */
	public TranDataProc(DataProcessManager oDataMngr) {
		super();
		m_oDataMngr = oDataMngr;
		m_oFormMngr = oDataMngr.getFormMngr();

		makeRequestInfo();
	}


	public void InitData() {
		clearInputData();
		clearOutputData();
	}


	/**
	 * Input blocks are emptied and then reloaded with their default memory.
	 */
	@Override
	public void clearInputData() {
		int nSize = m_InblockDPList.size();
		for(int i = 0; i < nSize; i++) {
			BlockDataProc oBlockDP = m_InblockDPList.get(i);
			oBlockDP.clearData();
			oBlockDP.DefaultMemory();
		}
	}


	/**
	 * Output blocks are also marked not received, so a later response is seen as fresh.
	 */
	@Override
	public void clearOutputData() {
		int nSize = m_OutblockDPList.size();
		for(int i = 0; i < nSize; i++) {
			BlockDataProc oBlockDP = m_OutblockDPList.get(i);
			oBlockDP.clearData();
			oBlockDP.setReceived(false);
		}
	}


	/**
	 * With isNext false the bound controls also get a CLEAR_FLAG message so they blank themselves;
	 * with true only block memory is reset.
	 */
	public void clearOutputData(boolean isNext) {
		clearOutputData();
		if (isNext == false) {
			int nSize = m_OutblockDPList.size();
			for(int i = 0; i < nSize; i++) {
				BlockDataProc oBlockDP = m_OutblockDPList.get(i);
				sendDataToForm(oBlockDP, CLEAR_FLAG);
			}
		}

	}


	public void netClearTranRequest() {

	}


	/**
	 * Drops every outstanding request at once and hides the wait cursor a single time, only when
	 * the count was positive.
	 */
	public void clearRequest() {
		netClearTranRequest();

		if (m_nRequestCount > 0) {
			m_nRequestCount = 0;
			if (m_oFormMngr != null) {
				m_oFormMngr.getTopMVFormManager().hideWaitCursor();
			}
		}
	}


	@Override
	public void close() {
		super.close();

		m_mapConnRDlist = null;

		if (m_oInfoReq != null) {
			m_oInfoReq.close();
			m_oInfoReq = null;
		}

		if (m_mapConnRDlist != null) {
			m_mapConnRDlist.clear();
			m_mapConnRDlist = null;
		}

		// After close the message getters return null rather than an empty string.
		m_sMsgCode = null;
		m_sMsgText = null;
		m_szConnbclist = null;
		m_NextFlagField = null;
	}


	/**
	 * The back link lets the request object reach this instance as its callback.
	 */
	public void makeRequestInfo() {
		m_oInfoReq = new TranRequest();
		m_oInfoReq.setTranDataLink(this);
	}


	// 1. 데이터 request
	public int requestData() {
		// Order matters: reset messages, gather control values into input blocks, cancel live
		// subscriptions, fire the veto event, serialize, and then clear output. Returns -1 for a
		// veto or missing input, -2 for any exception and otherwise the request id.
		try {
			m_isNextRequest = false;

			m_sMsgCode = "";
			m_sMsgText = "";
			updateLinkData(false);

			if (updateInputData() == false) {
				return -1;
			}


			cancelRealData();

			// OnSendTranBefore 이벤트 호출
			m_isReject = false;
			// m_isReject is cleared just before the event so only a handler run during it can
			// veto, and is reset after a veto so the next call is not blocked.
			if (m_oFormMngr != null) {
				m_oFormMngr.fireEvent("DATAMANAGER", "OnSendTranBefore", "S", String.format("<<%s>>", m_szTranID));
			}

			if (m_isReject) {
				m_isReject = false;
				return -1;
			}

			byte ucReqData[] = getInputData();

			clearOutputData(true);

			// Null serialized data is only fatal when input blocks exist; a transaction without
			// input blocks sends null.
			if (m_InblockDPList.size() != 0 && ucReqData == null) {
				return -1;
			}

			m_oInfoReq.setReqData(ucReqData);

		} catch (Exception oErr) {
			oErr.printStackTrace();
			return -2;
		}

		// Only the first request records the send time; continuation requests leave it unchanged.
		m_lReqTime = System.currentTimeMillis();
		// In this class netRequestData returns -1, so unless it is overridden this returns -1 and
		// no wait cursor is added.
		m_nRQID = netRequestData(m_oInfoReq);

		if (m_nRQID >= 0) {
			addRequestRef();
		}


		return m_nRQID;
	}

	// 2. 연속 조회
	public int requestNextData() {


		// Continuation differs from requestData: messages are not reset, live subscriptions are
		// not cancelled and m_isReject is not cleared before the event.
		if (m_isMoreNextData == false) {
			return -1;
		}

		try {

			m_isNextRequest = true;

			updateLinkData(true);
			if (updateInputData() == false) {
				return -1;
			}

			// OnSendTranBefore 이벤트 호출
			if (m_oFormMngr != null) {
				m_oFormMngr.fireEvent("DATAMANAGER", "OnSendTranBefore", "S", String.format("<<%s>>", m_szTranID));
			}
			if (m_isReject) {
				m_isReject = false;
				return -1;
			}

			byte ucReqData[] = getInputData();

			clearOutputData(true);

			// Here an empty array is rejected as well as null.
			if (m_InblockDPList.size() != 0 && (ucReqData == null || ucReqData.length == 0)) {
				return -1;
			}

			m_oInfoReq.setReqData(ucReqData);
		} catch (Exception oErr) {
			oErr.printStackTrace();
			return -2;
		}

		m_nRQID = netRequestData(m_oInfoReq);

		if (m_nRQID >= 0) {
			addRequestRef();
		}

		return m_nRQID;
	}


	public int netRequestData(TranRequest oInfo) {



		return -1;
	}


	public byte getHeaderType() { return m_ucHeaderType; }


	/**
	 * Requires m_oInfoReq; nDataHeaderType is narrowed to a byte.
	 */
	public void setTranInfo(TranInfo oInfo) {
		m_oTranInfo = oInfo;
		m_oInfoReq.setTrCode(m_oTranInfo.sTrCode);
		m_oInfoReq.setDataHeaderType((byte) m_oTranInfo.nDataHeaderType);

	}

	public void setHeaderType(byte uctype) {
		m_ucHeaderType = uctype;
	}

	/**
	 * Only the key EXCHANGE, in any case, is used; it sets the exchange type that getExchangeType
	 * returns and that the real-data lists are keyed by.
	 */
	public void setDataHeaderInfo(String sKey, String sData) {
		if (m_oInfoReq != null && "EXCHANGE".equalsIgnoreCase(sKey)) {
			m_oInfoReq.setExchangeType(sData);
		}
	}


	@Override
	public void onMessageData(TranMessage mtMessage) {

	}

	@Override
	public void onRequestData(TranResponse oRspClass) {

	}

	@Override
	public void onRequestTimeout(int nRQID) {

	}

	@Override
	public void onSystemError(TranMessage mtMessage) {

	}

	@Override
	public void onReleaseData(int nRQID) {

	}

	@Override
	public void onRecvPacket(int nRcvSize, int nTotalSize) {

	}


	/**
	 * The KRX list is used by default; if an NXT or UNT list exists and is non-empty, the list for
	 * the current exchange is used instead. Example: the exchange is NXT and the NXT list was
	 * built, so get("NXT") replaces the KRX list.
	 */
	public void requestRealData() {
		makeRDList();
		if (m_mapConnRDlist == null)
			return;

		int nSize, i;

		String sExchangeType = getExchangeType();


		ArrayList<RealDataTran> listKrx = m_mapConnRDlist.get(ExchangeType.KRX.name());
		ArrayList<RealDataTran> listNxt = m_mapConnRDlist.get(ExchangeType.NXT.name());
		ArrayList<RealDataTran> listUnt = m_mapConnRDlist.get(ExchangeType.UNT.name());

		if (listKrx == null && listNxt == null && listUnt == null)
			return;
		if((listNxt != null && !listNxt.isEmpty())
				|| (listUnt != null && !listUnt.isEmpty())) {

			listKrx = m_mapConnRDlist.get(sExchangeType);
		}


		if(listKrx != null) {
			nSize = listKrx.size();
			for (i = 0; i < nSize; i++)
				listKrx.get(i).requestRealData();
		}

	}

	/**
	 * Builds the current exchange's list first, then cancels every built list for every exchange,
	 * not just the current one.
	 */
	public void cancelRealData() {
		makeRDList();
		int i;
		String key = "";

		String sExchangeType = getExchangeType();
		if (m_mapConnRDlist == null) {
			return;
		}

		Set<String> allKey = m_mapConnRDlist.keySet();
		if (allKey == null) {
			return;
		}

		for (String aKey : allKey) {
			key = aKey;
			// Entries with a null or empty key are skipped.
			if (TextUtils.isEmpty(key)) {
				continue;
			}

			ArrayList<RealDataTran> listRD = m_mapConnRDlist.get(key);
			if (listRD != null) {
				int nCount = listRD.size();
				for (i = 0; i < nCount; i++) {
					RealDataTran rtran = listRD.get(i);
					rtran.cancelRealData();
				}
			}
		}

	}



	/**
	 * Converts the index strings for the current exchange into RealDataTran objects once. Example:
	 * "3,x,5" looks up objects 3 and 5, logs "x" and skips null lookups. The list is cached and
	 * the string entry removed, so later calls return early.
	 */
	public void makeRDList() {
		String sExchangeType = getExchangeType();
		if (m_mapConnBClist == null) {
			return;
		}

		String[] szConnBC = m_mapConnBClist.get(sExchangeType);
		if (szConnBC == null) {
			return;
		}

		if (m_mapConnRDlist != null) {
			ArrayList<RealDataTran> listRD = m_mapConnRDlist.get(sExchangeType);

			if (listRD != null) {
				return;
			}
		}
		else {
			m_mapConnRDlist = new HashMap<String, ArrayList<RealDataTran>>();
		}


		int nSize = szConnBC.length;
		int nIdx = 0;

		ArrayList<RealDataTran> listRD = new ArrayList<RealDataTran>();

		for (String sIdx: szConnBC) {

			try {
				nIdx = Integer.parseInt(sIdx);
				RealDataTran rtran = m_oDataMngr.getMVRealDataProcObjectAt(nIdx);
				if (rtran != null) {
					listRD.add(rtran);
				}
			}
			catch (NumberFormatException ee) {
				Log.w(LOG_TAG, "=== makeRDList NumberFormatException [" + ee.getLocalizedMessage() + "]");
			}
		}

		m_mapConnRDlist.put(sExchangeType, listRD);

		m_mapConnBClist.remove(sExchangeType);
	}



	/**
	 * No more data only when the field attribute of record 0 has both bit 0x80 and bit 0x04 set.
	 * Example: 0x84 gives false, while 0x80 or 0x04 alone gives true.
	 */
	public void checkNextFlag() {
		if (m_NextFlagField == null) {
			return;
		}

		// A block index past the end leaves m_isMoreNextData unchanged.
		if (m_NextFlagField[1] >= m_blockDPList.size()) {
			return;
		}

		BlockDataProc oBlockDP = m_blockDPList.get(m_NextFlagField[1]);
		FieldDescriptor field = oBlockDP.getBlockInfo().getFieldInfo(m_NextFlagField[2]);
		if (field == null) {
			return;
		}

		int attr = oBlockDP.getFieldAttr(field, 0);
		if ((((attr & 0x80) != 0) & ((attr & 0x04) != 0))) {
			m_isMoreNextData = false;
		}
		else {
			m_isMoreNextData = true;
		}
	}


	/**
	 * Falls back to the KRX name when there is no request object or its exchange type is empty.
	 */
	protected String getExchangeType() {
		String ret = ExchangeType.KRX.name();
		if (m_oInfoReq != null && !TextUtils.isEmpty(m_oInfoReq.getExchangeType())) {
			ret = m_oInfoReq.getExchangeType();
		}

		return ret;
	}


	/**
	 * Each counted request adds one wait cursor; removeRequestRef undoes one and clamps the count
	 * at zero.
	 */
	public void addRequestRef() {
		if (m_isHideWaiting == false) {
			m_nRequestCount++;

			if (m_oFormMngr != null) {
				m_oFormMngr.getTopMVFormManager().addWaitCursor();
			}
		}
	}



	public void removeRequestRef() {
		if (!m_isHideWaiting) {
			m_nRequestCount--;
			if (m_nRequestCount < 0) {
				m_nRequestCount = 0;
			}

			if (m_oFormMngr != null) {
				m_oFormMngr.getTopMVFormManager().removeWaitCursor();
			}
		}
	}


	public String getDataMsgCode() {
		return m_sMsgCode;
	}

	public String getDataMsgText() {
		return m_sMsgText;
	}

	public boolean isMoreNextData() {
		return m_isMoreNextData;
	}




	/**
	 * Builds the control message for one block. nType is 1 when block type bit 0x01 is set and 2
	 * otherwise, bOccurs follows bit 0x04, and nCount is the number of valid records.
	 */
	public void sendDataToForm(BlockDataProc oBlockDP, byte ucFlag) {

		ControlData oCtlData = new ControlData();




		if ((oBlockDP.getBlockInfo().m_nBlockType & 0x01) != 0) {
			oCtlData.nType = 1;
		} else {
			oCtlData.nType = 2;
		}

		oCtlData.nTranIndex = getIndex();
		oCtlData.nBlockIndex = oBlockDP.getBlockInfo().getIndex();
		oCtlData.nBlockSize = oBlockDP.getRecordMemSize();
		oCtlData.nCount = oBlockDP.getValidCount();
		oCtlData.byteData = oBlockDP.getData();

		oCtlData.bAttribute = m_bUseAttribute ? m_oTranInfo.bAttribute : false;
		oCtlData.bOrder = m_oTranInfo.bOrder;

		oCtlData.bOccurs = ((oBlockDP.getBlockInfo().m_nBlockType & 0x04) != 0) ? true : false;

		oCtlData.nReqType = m_isNextRequest ? 1 : 0;

		if (ucFlag == ERROR_FLAG) {
			oCtlData.bError = true;
		}
		else if (ucFlag == CLEAR_FLAG) {
			oCtlData.bClear = true;
		}

		updateOutputData(oBlockDP, oCtlData);
	}



	/**
	 * A null block sends the same message to the controls of every output block.
	 */
	public void updateOutputData(BlockDataProc oBlockDP, ControlData oCtlData) {
		int j, nSizeCtl;
		ArrayList<ConnectionControl> listConnCtl;

		if (oBlockDP != null) {
			listConnCtl = oBlockDP.getConnCtlList();
			for (j = 0, nSizeCtl = listConnCtl.size(); j < nSizeCtl; j++) {
				ConnectionControl oConnCtl = listConnCtl.get(j);
				oConnCtl.updateOutputData(oCtlData);
			}
		}
		else {
			int i, nSize, k;
			nSize = m_OutblockDPList.size();
			for (i = 0; i < nSize; i++) {
				BlockDataProc blockDP = m_OutblockDPList.get(i);
				listConnCtl = blockDP.getConnCtlList();
				for (k = 0; k < listConnCtl.size(); k++) {
					ConnectionControl oConnCtl = listConnCtl.get(k);
					oConnCtl.updateOutputData(oCtlData);
				}
			}
		}
	}


	/**
	 * One ControlData is reused for every input block, with block fields overwritten each time.
	 * The loop stops at the first control that rejects its data.
	 */
	public boolean updateInputData() {
		ControlData oCtlData = new ControlData();
		oCtlData.nType = 1;
		oCtlData.nTranIndex = getIndex();
		oCtlData.bAttribute = m_oTranInfo.bAttribute;
		oCtlData.bOrder = m_oTranInfo.bOrder;
		oCtlData.nReqType = m_isNextRequest ? 1 : 0;

		BlockDataProc oBlockDP;
		boolean isSuccess;

		for ( int i = 0; i < m_InblockDPList.size(); i++ ) {
			oBlockDP = m_InblockDPList.get(i);

			isSuccess = updateInputData(oBlockDP, oCtlData);
			if( isSuccess == false )
				return false;
		}

		return true;
	}

	public boolean updateInputData(BlockDataProc blockDP, ControlData oCtlData) {
		oCtlData.nBlockIndex = blockDP.getBlockInfo().getIndex();
		oCtlData.nBlockSize = blockDP.getRecordMemSize();
		// Input uses the configured repeat count, not the valid record count that output uses.
		oCtlData.nCount = blockDP.getBlockInfo().m_nRepeatCount;
		oCtlData.byteData = blockDP.getData();
		oCtlData.bOccurs = ((blockDP.getBlockInfo().m_nBlockType & 0x04) != 0) ? true : false;
		int i;

		boolean isSuccess;
		ArrayList<ConnectionControl> listConnCtl = blockDP.getConnCtlList();
		for (i = 0; i < listConnCtl.size(); i++) {
			ConnectionControl oConnCtl = listConnCtl.get(i);
			isSuccess = oConnCtl.updateInputData(oCtlData);
			if (isSuccess == false)
				return false;
		}

		return true;
	}


	/**
	 * Unrecognized attributes are ignored. useattr and blockmode are off only for "0". compress,
	 * encryption, digitalsign, signconvert and msgnotdisp can only be switched on, by "1". A
	 * non-numeric timeout throws NumberFormatException, and a non-positive one is ignored.
	 */
	public void setXmlInfo(TBXML tbxml, TBXML.TBXMLElement node) {
		TBXML.TBXMLAttribute pAttr = node.firstAttribute;
		String tmpVal = null;
		BlockDataProc oBlock;

		String szNextFlag = null;

		while (pAttr != null)
		{
			if (tbxml.isAttributeName(pAttr, "tranid"))
			{
				m_szTranID = tbxml.attributeValue(pAttr);
				// Registers this object with the data manager under its transaction id.
				m_oDataMngr.setMVTranDataProcMap(m_szTranID, this);
			}
			else if (tbxml.isAttributeName(pAttr, "trcode"))
			{
				m_szTranCode = tbxml.attributeValue(pAttr);
			}
			else if (tbxml.isAttributeName(pAttr, "useattr"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("0"))
					m_bUseAttribute = false;
				else m_bUseAttribute = true;
			}
			else if (tbxml.isAttributeName(pAttr, "blockmode"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("0"))
					m_bBlockMode = false;
				else m_bBlockMode = true;
			}
			else if (tbxml.isAttributeName(pAttr, "connbclist"))
			{
				// split never returns null; an empty attribute gives one empty string, which
				// makeRDList later logs as a NumberFormatException.
				String[] szList = tbxml.attributeValue(pAttr).split(",");
				if (szList != null && szList.length > 0) {
					if (m_mapConnBClist == null)
						m_mapConnBClist = new HashMap<String, String[]>();
					m_mapConnBClist.put(ExchangeType.KRX.name(), szList);
				}
			}
			else if (tbxml.isAttributeName(pAttr, "connbclist_nxt"))
			{
				String[] szList = tbxml.attributeValue(pAttr).split(",");
				if (szList != null && szList.length > 0) {
					if (m_mapConnBClist == null)
						m_mapConnBClist = new HashMap<String, String[]>();
					m_mapConnBClist.put(ExchangeType.NXT.name(), szList);
				}
			}
			else if (tbxml.isAttributeName(pAttr, "connbclist_unt"))
			{
				String[] szList = tbxml.attributeValue(pAttr).split(",");
				if (szList != null && szList.length > 0) {
					if (m_mapConnBClist == null)
						m_mapConnBClist = new HashMap<String, String[]>();
					m_mapConnBClist.put(ExchangeType.UNT.name(), szList);
				}
			}
			else if (tbxml.isAttributeName(pAttr, "compress"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("1"))
					m_oInfoReq.setCompress(true);
			}
			else if (tbxml.isAttributeName(pAttr, "encryption"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("1"))
					m_oInfoReq.setEncrypt(true);
			}
			else if (tbxml.isAttributeName(pAttr, "digitalsign"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("1"))
					m_oInfoReq.setCertify(true);
			}
			else if (tbxml.isAttributeName(pAttr, "signconvert"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("1"))
					m_bSignConvert = true;
			}
			else if (tbxml.isAttributeName(pAttr, "nextfield"))
			{
				szNextFlag = tbxml.attributeValue(pAttr);
			}
			else if (tbxml.isAttributeName(pAttr, "timeout"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				int nTime = Integer.parseInt(tmpVal);
				if (nTime > 0)
					m_oInfoReq.setTimeOut(nTime);
			}
			else if (tbxml.isAttributeName(pAttr, "msgnotdisp"))
			{
				tmpVal = tbxml.attributeValue(pAttr);
				if (tmpVal.equals("1"))
					m_bMsgNotDisplay = true;
			}

			else if (tbxml.isAttributeName(pAttr, "inputcheck")) // 대기커서 활성화 비 활성화
			{
				tmpVal = tbxml.attributeValue(pAttr);
				m_isHideWaiting = tmpVal.equals("0") ? true : false;
			}

			pAttr = pAttr.next;
		}

		TBXML.TBXMLElement pField = node.firstChild;
		while (pField != null)
		{
			// Child elements are matched to blocks by their name attribute; unmatched children are
			// skipped.
			String szName = tbxml.valueOfAttributeForElement("name", pField);

			oBlock = m_blockDPMap.get(szName);
			if (oBlock != null) {
				oBlock.setXmlInfo(tbxml, pField);
			}

			pField = pField.nextSibling;
		}

		// Parsed after the attribute loop and only when there are exactly three parts. Example:
		// "0,1,4" selects block 1, field 4. A non-number part throws.
		if (szNextFlag != null) {
			String[] szDatas = szNextFlag.split(",");
			if (szDatas.length == 3) {
				m_NextFlagField = new int[3];
				m_NextFlagField[0] = Integer.parseInt(szDatas[0]);
				m_NextFlagField[1] = Integer.parseInt(szDatas[1]);
				m_NextFlagField[2] = Integer.parseInt(szDatas[2]);
			}
		}
	}

}
