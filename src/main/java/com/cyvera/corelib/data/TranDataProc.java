/*
 * Runs one request/response transaction for a form and hands the received blocks to their
 * connected controls. requestData and requestNextData fill the input blocks and fire
 * OnSendTranBefore. They send through NetSession and keep the returned id in m_nRQID, and
 * responses with any other id are ignored. onRequestData either spreads one buffer over all blocks
 * and dispatches at once (data mode 2), or stores a single named block and leaves dispatch to
 * onReleaseData. Messages, system errors and timeouts are reported to the form and the listeners.
 * A reject flag, set from form handlers, lets them stop a send or skip applying received data.
 */
package com.cyvera.corelib.data;

import com.norsania.mi.ocr.BlockData;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.FieldDescriptor;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.Profiler;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranResponse;

import java.util.List;

public class TranDataProc extends com.norsania.mi.ocr.TranDataProc{

	private int				_onRecvApplyAfterCallback;
	private int				_onRecvApplyBeforeCallback;
	
	public TranDataProc(final DataManager oDataMngr) {
		super(oDataMngr);
	}

	/** Runs the macros of every output block over its received records. */
	public void calculateMacro() {
		for (com.norsania.mi.ocr.BlockDataProc block : m_OutblockDPList)
			block.calculateMacro(m_oDataMngr);
	}
	
	/**
     * Next 데이타 존재 유무 체크.<P>
     */
	@Override
    public void				checkNextFlag()
    {
		// m_NextFlagField[1] is the block index and [2] the field index of the flag field. If
		// either cannot be resolved, m_isMoreNextData keeps its previous value.
		if (m_NextFlagField == null)
            return;

		if(m_NextFlagField[1] >= m_blockDPList.size()){
			return;
		}
		
		//Next Flag 필드의 속성으로 다음 데이타 존재 여부 판단
		BlockDataProc blockDataProc = (BlockDataProc) m_blockDPList.get(m_NextFlagField[1]);
        FieldDescriptor fi = blockDataProc.getBlockInfo().getFieldInfo(m_NextFlagField[2]);        
        if(null == fi){
        	return;
        }
        
        // Only the attribute of record 0 is read. With bit 0x80 set, bit 0x04 means no more data:
        // 0x84 gives false and 0x80 gives true. Without 0x80, only an attribute of exactly 0 means
        // no more data, so 0x01 gives true.
        int attr = blockDataProc.getFieldAttr(fi, 0);
        if((attr & 0x80) != 0){
        	if((attr & 0x04) != 0){
	        	m_isMoreNextData = false;
	        	return;
        	}
        }else if(0 == attr){
        	m_isMoreNextData = false;
        	return;
        }
        
        m_isMoreNextData = true;
    }
	
	public void				clearInput() {
		clearInputData();
	}
	
	public void				clearOutput() {
		clearOutputData();
	}
	
	@Override
	public BlockData createBlockObject() {
		return new BlockDataProc();
	}
	
	public String 			getMsgCode() {
		return getDataMsgCode();
	}
	
	public String 			getMsgText() {
		return getDataMsgText();
	}
	
	/**
	 * Holds the id of the latest send; a negative value means NetSession did not take the request.
	 */
	public int 				getReqID() {
		return m_nRQID;
	}
	
	public void 			hideWaitCursor(boolean bHide) {
		m_isHideWaiting = bHide;
	}
	
	public boolean 			isMoreNext() {
		return isMoreNextData();
	}
	
	@Override
    public void				netClearTranRequest()
    {
    	NetSession.clearTranRequest(this);
    }
	
	@Override
	public int				netRequestData(TranRequest oReq)
	{
        return NetSession.requestData(oReq);
    }
	
	@Override
    public void				onMessageData(TranMessage oMessage)
    {
        if (m_oTranInfo == null)
            return;

        if ((m_oFormMngr != null) && (m_oFormMngr.isClosed() == true))
            return;

        // Messages for an earlier or different request are ignored.
        if (oMessage.getRqID() != m_nRQID)
            return;

        String    sMsgCode;
        sMsgCode = oMessage.getMessageCode().trim();

    	// A stored non-zero code is never replaced by an empty or zero one. A stored empty or zero
    	// code takes any new message, and a non-zero code replaces a non-zero one.
    	if((m_sMsgCode == null) || (0 == m_sMsgCode.length()) || (Integer.valueOf(m_sMsgCode).intValue() == 0)){
        	m_sMsgText = oMessage.getMessage().trim();
        	m_sMsgCode = sMsgCode;
        }else if((sMsgCode == null) || (0 == sMsgCode.length()) || (Integer.valueOf(sMsgCode).intValue() == 0)){
        	return;
        }else{
        	m_sMsgText = oMessage.getMessage().trim();
        	m_sMsgCode = sMsgCode;
        }
    	
    	
        if ((m_sMsgCode == null) || (m_sMsgText == null))
            return;

        // With header type 0, status texts that mean the query is done or still running are not
        // shown.
        if ((m_oTranInfo.nDataHeaderType == 0) &&
        		(m_sMsgText.startsWith("조회완료")||
        				m_sMsgText.startsWith("조회 완료") ||
        				m_sMsgText.startsWith("처리중"))){
        	return;
        }

        int		son = 0;
        
        try{
        	// A code that fails to parse leaves son at 0, so it is dropped with the zero and
        	// negative codes. "00000" is not shown, while "00123" appears as "[00123]text".
        	son = Integer.parseInt(m_sMsgCode);            
        }catch(Exception _e){
        	_e.printStackTrace();
        }
        if(son <= 0){
        	return;
        }
        
        // 헤더 타입 6의 00500 코드는 메시지를 표시하지 않는다.
        if(m_oTranInfo != null && 6 == m_oTranInfo.nDataHeaderType && "00500".equals(m_sMsgCode)){
        	return;
        }
        
        String    sMessage;
        sMessage = String.format("[%s]%s", m_sMsgCode.toString(), m_sMsgText.toString());
        if ((m_oFormMngr != null) && (m_bMsgNotDisplay == false))
            m_oFormMngr.sendMessageToMain("DATA_MESSAGE", sMessage, "");
    }

	@Override
    public void				onReleaseData(int nRqID)
    {
        int             nSize, i;

        if (m_oTranInfo == null)
            return;

        if ((m_oFormMngr != null) && m_oFormMngr.isClosed() == true)
            return;

	    // A release for another request id only drops its reference.
	    if (nRqID != m_nRQID)
        {
            removeRequestRef();
            return;
        }

	    // m_lReqTime was set in requestData, so this point measures the round trip.
	    Profiler.addPoint("TR", m_szTranID, m_lReqTime, 0x00ff0000);

        long    lDispTime = System.currentTimeMillis();

        // Block mode is set when the response came as a single named block. Those blocks were only
        // stored on arrival, so the next-flag check, macros and per-block dispatch happen here.
        if (m_bBlockMode)
        {
            checkNextFlag();
            calculateMacro();

            /*
             * 데이터가 수신된 이후에 Form 의 onReceiveTranData 가 호출되며, 계산된 데이터
             * 정보에 따라 레코드 세션 및 각 출력 컨트롤에 대한 적용 작업을 수행한다.
             * 이 시점에서 클라이언트에서 서버로의 대한 요청을 다시 수행함으로써 수신된
             * 데이터 정보가 의미가 없도록 할 수 있다.
             * 화면 전환 및 조회 데이터 구조 변경 등을 수행할 수 있다.
             * 요청은 Form 및 모든 기능들이 종료된 이후에 가능해 지므로, rejectFlag 가 On 되면,
             * 이후에 수행되는 작업들은 건너 뛰게 된다.
             */
            m_isReject = false;

            if (m_oFormMngr != null)
            {
            	// Unlike the real-time path, the before-apply callback fires and onReceiveTranData
            	// still runs afterwards.
            	if(_onRecvApplyBeforeCallback != 0){
            		m_oFormMngr.fireCallback(_onRecvApplyBeforeCallback, "", "");
            	}
                m_oFormMngr.onReceiveTranData(m_szTranID);
            }

            if(m_oDataMngr.mOnReceiveTranDataListener != null){
	            m_oDataMngr.mOnReceiveTranDataListener.onReceiveTranData(m_szTranID);
            }

            // A handler that rejected the data skips the per-block dispatch and the complete
            // events. The request is still released, but real-time data is not restarted.
            if (m_isReject)
            {
                m_isReject = false;
                m_oDataMngr.onDataRelease(this);
                removeRequestRef();
                return;
            }

            nSize = m_blockDPList.size();
            for (i = 0; i < nSize; i++)
            {
            	//데이터를 전송시킨다. [S]onReceiveTranComplete
                sendDataToForm((BlockDataProc) m_blockDPList.get(i), (byte) 0);
            }
        }

        if (m_oFormMngr != null)
        {
            //Form에 module 이벤트로 보내기... [S]onReceiveTranComplete
        	if(_onRecvApplyAfterCallback != 0){
        		m_oFormMngr.fireCallback(_onRecvApplyAfterCallback, "", "");
        	}
        	m_oFormMngr.onReceiveTranComplete(m_szTranID);
        }

        if(m_oDataMngr.mOnReceiveTranCompleteListener != null){
        	//OnReceiveTranComplete
            m_oDataMngr.mOnReceiveTranCompleteListener.onReceiveTranComplete(m_szTranID);
        }

        // This order releases the request, then notifies the data manager, then restarts the
        // real-time data that requestData cancelled before sending.
        removeRequestRef();

        Profiler.addPoint("Display", m_szTranID, lDispTime, 0x00ff);

        m_oDataMngr.onDataRelease(this);

        requestRealData();
    }
	
	@Override
    public void				onRequestData(TranResponse oResponse)
    {
        if (m_oTranInfo == null)
            return;

        if ((m_oFormMngr != null) && (m_oFormMngr.isClosed() == true))
            return;

        // A null response or one for another request id is ignored.
        if ((oResponse == null) || (oResponse.getRqID() != m_nRQID))
            return;

        // 데이터 부분 조회 시, 강제로 빈 값으로 재구성...
        if(oResponse.isForceEmpty()){
        	onRequestDataForceEmpty(oResponse);
        	return;
        }

        try
        {
            String szTrcode = oResponse.getHeaderTR().m_strTrCode;

            if (!szTrcode.equals(m_szTranCode))
                return;

            int         n, nSize, i;
            BlockDataProc  block;
            int         offset = 0;
            int         lQuerySize = oResponse.getDataLength();
            int         nBlkSize;
            byte[]        pData = oResponse.getData();

            // 데이타 Block Type 가져오기
            int nDataMode = oResponse.getDataMode();
            // In mode 2 all blocks arrive concatenated, each taking calcPacketSize bytes at a
            // running offset. With blocks of 30 and 50 and 60 bytes of data, block 0 gets bytes
            // 0–29, then 30 < 50 leaves block 1 untouched.
            if (nDataMode == 2){
                m_bBlockMode = false;

                nSize = m_blockDPList.size();

                for (i = 0; i < nSize; i++)
                {
                    block = (BlockDataProc) m_blockDPList.get(i);
                    nBlkSize = block.calcPacketSize();

                    if (lQuerySize >= nBlkSize)
                    {
                        // 데이타 저장하기
                    	block.setData(pData, offset, nBlkSize);

                        //부호 변환
                        if (m_bSignConvert)
                        	block.convertSign();
                    }

                    offset += nBlkSize;
                    lQuerySize -= nBlkSize;
                }

                checkNextFlag();
                calculateMacro();

                m_isReject = false;

                n = nSize;

                if (m_oFormMngr != null)
                {
                	//--->onReceiveTranData 이벤트 발생
                    if(_onRecvApplyBeforeCallback != 0){
                		m_oFormMngr.fireCallback(_onRecvApplyBeforeCallback, "", "");
                	}

                    m_oFormMngr.onReceiveTranData(m_szTranID);
                }

                if(m_oDataMngr.mOnReceiveTranDataListener != null){
                	m_oDataMngr.mOnReceiveTranDataListener.onReceiveTranData(m_szTranID);
                }

                // A reject stops the controls from being updated; unlike onReleaseData, nothing
                // else is released here.
                if (m_isReject)
                {
                    m_isReject = false;
                    return;
                }

                for (i = 0; i < n; i++)
                {
                	//--->onReceiveTranComplete 이벤트 발생
                	//이때 데이터 업데이트
                    sendDataToForm((BlockDataProc) m_blockDPList.get(i), (byte) 0);
                }
            }
            // 데이타의 구조가 하나의 Block 으로 넘어오는 경우
            else{
                // The whole payload goes to the block whose name the response carries, and a name
                // with no mapping is dropped. Macros and dispatch wait for onReleaseData.
                m_bBlockMode = true;

                if (m_blockDPMap != null ){
                	
                	// Block 데이타의 Mapping 조회
                    block = (BlockDataProc) m_blockDPMap.get(oResponse.getBlockName());

                    if (block != null)
                    {
                        block.setData(pData, 0, lQuerySize);

                        // 부호 변환
                        if (m_bSignConvert)
                        	block.convertSign();

                        block.setReceived(true);

                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is printed and swallowed, so blocks filled before the failure keep
            // their new data.
            e.printStackTrace();
        }
    }
	
	public void				onRequestDataForceEmpty(TranResponse oResponse){
		if (m_oTranInfo == null)
            return;

        if ((m_oFormMngr != null) && (m_oFormMngr.isClosed() == true))
            return;

        if ((oResponse == null) || (oResponse.getRqID() != m_nRQID))
            return;
        
        
        try{

        	BlockDataProc block;
        	// Only output blocks are reset; input blocks keep their contents.
        	List<com.norsania.mi.ocr.BlockDataProc> 	list = m_OutblockDPList;
        	if(null != list){
        		int nSize = list.size();
            	
            	int nBlkSize;
            	
            	for (int i = 0; i < nSize; i++)
                {
                    block = (BlockDataProc) list.get(i);
                    nBlkSize = block.calcPacketSize();

                    // 데이타 저장하기
                	block.setData(new byte[nBlkSize], 0, nBlkSize);
                	
                	if(null != block.getBlockInfo()){
	                	// Only a block type of exactly 4 has its record count forced to 0.
	                	if(4 == block.getBlockInfo().m_nBlockType){
	                		block.setValidCount(0);
	                	}
                	}
                }
            	
            	calculateMacro();
                m_isReject = false;
                
                if (m_oFormMngr != null)
                {
                	//--->onReceiveTranData 이벤트 발생
                    if(_onRecvApplyBeforeCallback != 0){
                		m_oFormMngr.fireCallback(_onRecvApplyBeforeCallback, "", "");
                	}

                    m_oFormMngr.onReceiveTranData(m_szTranID);
                }

                if(m_oDataMngr.mOnReceiveTranDataListener != null){
                	m_oDataMngr.mOnReceiveTranDataListener.onReceiveTranData(m_szTranID);
                }

                if (m_isReject)
                {
                    m_isReject = false;
                    return;
                }

                // Controls are updated here only for mode 2 responses.
                if (oResponse.getDataMode() == 2){
                	for (int i = 0; i < nSize; i++)
                    {
                    	//--->onReceiveTranComplete 이벤트 발생
                    	//이때 데이터 업데이트
                        sendDataToForm((BlockDataProc) list.get(i), (byte) 0);
                    }
                }
        	}
        }catch(Exception _e){
        }
	}
	
	@Override
	public void				onRequestTimeout(int nRqID)
    {
        // The request reference is dropped even when the timeout belongs to another request id.
        removeRequestRef();

        if (nRqID == m_nRQID)
        {
            if(m_oDataMngr.mOnRequestTimeOutListener != null){
            	m_oDataMngr.mOnRequestTimeOutListener.onRequestTimeOut(m_szTranID);
            }

            String    sMessage;
            sMessage = String.format("[%s]응답 시간이 초과 되었습니다", m_szTranID);

            if (m_oFormMngr != null)
                m_oFormMngr.sendMessageToMain("DATA_MESSAGE", sMessage, "");
        }
    }
	
	@Override
	public void				onSystemError(TranMessage oMessage)
    {
        if (m_oTranInfo == null)
            return;

        if ((m_oFormMngr != null) && (m_oFormMngr.isClosed() == true))
            return;

        // The reference is dropped before the id check, so errors for other requests still release
        // one.
        removeRequestRef();

        if (oMessage.getRqID() != m_nRQID)
            return;

        m_sMsgText = oMessage.getMessage();
        m_sMsgCode = oMessage.getMessageCode();

        if (m_oFormMngr != null)
        {
        	//이벤트 발생...
        	m_oFormMngr.fireEvent("DATAMANAGER", "OnReceiveTranError", "S", String.format("<<%s>><<%s>><<%s>>",
                    m_szTranID, m_sMsgCode, m_sMsgText));

            // 헤더 타입 6의 00500 코드는 시스템 에러 메시지를 표시하지 않는다.
            if(m_oTranInfo != null && 6 == m_oTranInfo.nDataHeaderType && "00500".equals(m_sMsgCode)){
            	return;
            }

            String sMessage = String.format("[%s]%s", m_sMsgCode, m_sMsgText);
            m_oFormMngr.sendMessageToMain("SYSTEM_ERROR", sMessage, "");
        }

        if(m_oDataMngr.mOnReceiveTranErrorListener != null){
        	m_oDataMngr.mOnReceiveTranErrorListener.onReceiveTranError(m_szTranID);
        }
    }
	
	@Override
	public int 				request(int applyCallback, int recvCallback){
		// Releases the callback handles of the previous request before storing the new ones.
		if (m_oFormMngr != null){
			m_oFormMngr.releaseCallback(_onRecvApplyBeforeCallback);
			m_oFormMngr.releaseCallback(_onRecvApplyAfterCallback);
		}
		
		_onRecvApplyBeforeCallback = applyCallback;
		_onRecvApplyAfterCallback = recvCallback;

        return requestData();
	}
	
	@Override
	public int 				requestData(){
		try
        {
            // -1 means the request was refused before sending and -2 that an exception occurred
            // while preparing it; otherwise NetSession's id is returned.
            if (!NetSession.m_isEnableRequest)
                return -1;

            m_isNextRequest = false;
            m_sMsgCode = "";
            m_sMsgText = "";

            // Request Field 정보 갱신
            // Record or Object의 Update정보를 입력용 Block으로 반영
            updateLinkData(false);
            if (!updateInputData())
                return -1;

            // Real-time data stops while the request is pending; onReleaseData, or a reject below,
            // starts it again.
            cancelRealData();

            /* 요청 전에 Form 의 OnSendTranBefore 이벤트가 호출되고,
             * rejectFlag 가 On 되면, 데이테 요청을 실행하지 않고 함수를 return 시킨다.
             */
            m_isReject = false;
            if (m_oFormMngr != null)
                m_oFormMngr.fireEvent("DATAMANAGER", "OnSendTranBefore", "S",
                    		String.format("<<%s>>", m_szTranID));

            if (m_isReject)
            {
                m_isReject = false;
                requestRealData();
                return -1;
            }

            byte[] pData = getInputData();

            // Output blocks are cleared before sending, so controls never mix old and new results.
            clearOutputData(true);

            if ((m_InblockDPList.size() != 0) && (pData == null))
                return -1;

            m_oInfoReq.setReqData(pData);
        }catch (Exception e){
            e.printStackTrace();
            return -2;
        }

        m_lReqTime = System.currentTimeMillis();

        this.m_nRQID = NetSession.requestData(m_oInfoReq);

        // Only a non-negative id counts as a pending request that a later release, timeout or
        // error will remove.
        if (m_nRQID >= 0)
            addRequestRef();

        return m_nRQID;
	}
	
	@Override
	public int 				requestNext(int applyCallback, int recvCallback){
		if (m_oFormMngr != null){
			m_oFormMngr.releaseCallback(_onRecvApplyBeforeCallback);
			m_oFormMngr.releaseCallback(_onRecvApplyAfterCallback);
		}
		
		_onRecvApplyBeforeCallback = applyCallback;
		_onRecvApplyAfterCallback = recvCallback;

        return requestNextData();
	}
	
	@Override
	public int 				requestNextData(){
		if (!NetSession.m_isEnableRequest)
            return -1;

        // m_isMoreNextData comes from checkNextFlag on the previous response.
        if (!m_isMoreNextData)
            return -1;

        try
        {
            // Marks the follow-up, so sendDataToForm reports request type 1.
            m_isNextRequest = true;

            // Request Field 정보 갱신
            // Record or Object의 Update정보를 입력용 Block으로 반영
            updateLinkData(true);

            if (!updateInputData())
                return -1;
            
            if (m_oFormMngr != null)
                m_oFormMngr.fireEvent("DATAMANAGER", "OnSendTranBefore", "S", String.format("<<%s>>", m_szTranID));

            // The reject flag is not cleared before the event here, so a flag left set earlier
            // also stops the send. Real-time data is not restarted, and an empty input buffer is
            // also refused below.
            if (m_isReject)
            {
                m_isReject = false;
                return -1;
            }

            byte[] pData = getInputData();

            clearOutputData(true);

            if ((m_InblockDPList.size() != 0) && ((pData == null) || (pData.length == 0)))
                return -1;

            m_oInfoReq.setReqData(pData);
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }

        this.m_nRQID = NetSession.requestData(m_oInfoReq);

        if (m_nRQID >= 0)
            addRequestRef();
        
        return m_nRQID;
	}
	
	public void				sendDataToForm(BlockDataProc oBlock, byte bBlockType)
    {
        ControlData 		controlData = new ControlData();

        // Bit 0x01 of the block type selects control type 1, any other block type gives type 2.
        if((oBlock.getBlockInfo().m_nBlockType & 0x01) != 0){
            controlData.nType = 1;
        }else{
            controlData.nType = 2;
        }
        
        controlData.nTranIndex = this.getIndex();
        controlData.nBlockIndex = oBlock.getBlockInfo().getIndex();
        controlData.nBlockSize 	= oBlock.getRecordMemSize();
        controlData.nCount = oBlock.getValidCount();
        controlData.byteData = oBlock.getData();
        controlData.bAttribute = m_bUseAttribute ? m_oTranInfo.bAttribute : false;
        controlData.bOrder = m_oTranInfo.bOrder;
        controlData.bOccurs = (oBlock.getBlockInfo().m_nBlockType & 0x04) != 0;
        controlData.nReqType = (m_isNextRequest ? 1 :0);

        // 1 flags an error and 2 asks the controls to clear; every caller here passes 0, which
        // sets neither.
        if(bBlockType == 1){
            controlData.bError = true;
        }
        else if(bBlockType == 2){
            controlData.bClear = true;
        }

        // 수신된 데이터를 각 연결된 컨트롤에 적용 시키는 작업 수행
        updateOutputData(oBlock, controlData);
    }
	
	public void				setReject()
    {
    	setDataReject();
    }
}
