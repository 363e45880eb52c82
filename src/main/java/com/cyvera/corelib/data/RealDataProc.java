/*
 * Receives real-time packets for a transaction and spreads them over its output blocks.
 * onDataReceived cuts each packet into consecutive slices, one per output block, and buffers each
 * slice in its block. It runs the block's macros, tells the form and listener, and then either
 * pushes the buffered records to the connected controls at once or leaves them until onTimer
 * flushes them. request swaps in new form callback handles, then starts the real-time request. The
 * two callback fields choose whether the form gets a callback or its default real-data events.
 */
package com.cyvera.corelib.data;

import com.lanvatix.engine.form.FormManager2;
import com.norsania.mi.ocr.BlockData;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.RealDataPacket;
import com.norsania.mi.ocr.RealDataTran;
import com.norsania.mi.ocr.RealRequest;

import java.util.ArrayList;

public class RealDataProc extends RealDataTran{

	private int				_onRecvApplyAfterCallback;
	private int				_onRecvApplyBeforeCallback;

    public RealDataProc(final DataManager oDataMngr) {
		super(oDataMngr);
	}

	public void				cancel()
    {
    	super.cancelRealData();
    }
    
    public void clearInput()
    {
    	clearInputData();
    }
    
    public void clearOutput()
    {
    	clearOutputData();
    }

	@Override
    public void				close()
    {
    	super.close();
    }
    
	@Override
	public BlockData createBlockObject() {
		return new BlockDataProc();
	}

	@Override
	public void				netClearRealRequest()
    {
        NetSession.clearRealRequest(m_oTranInfo.sTrCode, this);
    }

	@Override
	public void				netReleaseReal(RealRequest oReq)
    {
        NetSession.releaseReal(oReq);
    }

	@Override
	public void				netRequestReal(RealRequest oReq)
    {
        NetSession.requestReal(oReq);
    }

	@Override
	public void				onDataReceived(RealDataPacket oPacket)
    {
		// Without transaction info or an output block list there is nowhere to put the data, so
		// the packet is dropped.
		if ((m_oTranInfo == null) || (m_OutblockDPList == null))
            return;

        int             lCount = oPacket.getDataLength();
        byte[]             pPacket = oPacket.getData();
        boolean            bInsert;
        int             nSize, nBufSize;
        int             i, n = 0;
        BlockDataProc bdp;

        nSize = m_OutblockDPList.size();
        for (i=0; i<nSize; i++)
        {
            bdp = (BlockDataProc) m_OutblockDPList.get(i);
            nBufSize = bdp.calcPacketSize();

            // A block is filled only if the remaining bytes cover its whole packet size; a short
            // tail is skipped. For example, with 100 bytes and blocks of 40 and 80, block 0 takes
            // bytes 0–39, then 60 < 80 skips block 1.
            if (lCount >= nBufSize)
            {
                bInsert = bdp.insertRealData(pPacket, n, nBufSize);

                bdp.calculateMacro(m_oDataMngr);

                if (m_oFormMngr != null)
                {
                	// When a before-apply callback is registered it replaces the form's
                	// onReceiveRealData event rather than adding to it.
                	if(_onRecvApplyBeforeCallback != 0){
                		m_oFormMngr.fireCallback(_onRecvApplyBeforeCallback, "", "");
                	}else{
                		//Form에 module 이벤트로 보내기... [S]onReceiveRealData
                		m_oFormMngr.onReceiveRealData(m_szTranID);
                	}
                }

                if(m_oDataMngr.mOnReceiveRealDataListener != null){
	                m_oDataMngr.mOnReceiveRealDataListener.onReceiveRealData(m_szTranID);
                }

                // Flush now when no timer batches updates, when the insert failed because the
                // buffer is full, or when the buffer has just become full. Otherwise records keep
                // piling up until onTimer.
                if (!m_bRegTimer || (!bInsert || bdp.getValidCount() == bdp.getBufCount()))
                {
                    /*
                     * reject 플래그가 설정된 경우에는 이번 데이터를 화면에 반영하지 않고
                     * 플래그만 해제한다.
                     */
                    if (m_isReject)
                        m_isReject = false;
                    else
                        sendDataToForm(bdp);

                    bdp.initRealBufferIndex();

                    // The timer is deleted only when a batched buffer filled up exactly, since the
                    // data it was waiting for has now been sent.
                    if (bInsert && m_bRegTimer)
                        deleteTimer();
                }

                if (!bInsert)		// 데이타 OVER인 경우
                {
                	// The insert failed, so the buffer was flushed and reset above; the slice is
                	// stored again into the empty buffer, and a timer is started to batch later
                	// packets.
                	bdp.insertRealData(pPacket, n, Math.min(nBufSize, lCount));

                	if (!m_bRegTimer)
                        registerTimer();
                }
            }

            // The offset moves on even for a skipped block, so each later block still reads at its
            // own fixed position in the packet.
            n += nBufSize;
            lCount -= nBufSize;

            if (lCount <= 0)
                break;
        }
    }

	@Override
	public void				onTimer()
    {
        // Sends only blocks holding buffered records, resets their buffers, then drops the timer
        // until the next overflow registers it again.
        for (int i = 0; i < m_OutblockDPList.size(); i++)
        {
            if (m_OutblockDPList.get(i).getValidCount() != 0)
            {
                sendDataToForm((BlockDataProc) m_OutblockDPList.get(i));
                m_OutblockDPList.get(i).initRealBufferIndex();
            }
        }
        deleteTimer();
    }

	@Override
    public int				request(int applyCallback, int recvCallback)
    {
    	// Releases the handles from the previous request before storing the new ones. The method
    	// always returns 0 whatever requestRealData does.
    	if (m_oFormMngr != null){
    		m_oFormMngr.releaseCallback(_onRecvApplyBeforeCallback);
			m_oFormMngr.releaseCallback(_onRecvApplyAfterCallback);
    	}
		
		_onRecvApplyBeforeCallback = applyCallback;
		_onRecvApplyAfterCallback = recvCallback;
		requestRealData();
		return 0;
    }
    
    public void				sendDataToForm(BlockDataProc bdp)
    {
    	ControlData 	controlData = new ControlData();
        FormManager2 fmMngr = m_oFormMngr;
        int             i;

        // Real-time data is always sent with type 2, unlike the transaction path, which picks the
        // type from the block type.
        controlData.nType = 2;
        controlData.nTranIndex = this.getIndex();
        controlData.nBlockIndex = (bdp != null) ? bdp.getBlockInfo().getIndex() : 0;
        controlData.nBlockSize = (bdp != null) ? bdp.getRecordMemSize() : 0;
        controlData.nCount = (bdp != null) ? bdp.getValidCount() : 0;
        controlData.bAttribute = m_oTranInfo.bAttribute;
        // Bit 0x04 of the block type marks a repeating block.
        controlData.bOccurs = (bdp != null) ? ((bdp.getBlockInfo().m_nBlockType & 0x04) != 0) : false;

        ArrayList<ConnectionControl> 		list = bdp.getConnCtlList();
        
    	for (i = 0; i < list.size(); i++)
    	{
    		list.get(i).updateRealData(controlData);
    	}
    	
    	if(fmMngr != null){
    		//[S]onReceiveRealComplete (Form에 module 이벤트로 보내기...)
    		if(_onRecvApplyAfterCallback != 0){
        		m_oFormMngr.fireCallback(_onRecvApplyAfterCallback, "", "");
        	}else{
        		fmMngr.onReceiveRealComplete(m_szTranID);
        	}
        }
    	if(m_oDataMngr.mOnReceiveRealCompleteListener != null){
        	//[S]onReceiveRealComplete
        	m_oDataMngr.mOnReceiveRealCompleteListener.onReceiveRealComplete(m_szTranID);        
    	}
    }

    public void				setReject()
    {
    	setDataReject();
    }
}
