/*
 * Keeps two sets of data processors built from XML: request/response transactions (TranDataProc)
 * and real-time feeds (RealDataTran). Each processor is held both in a list by position and in a
 * map by transaction id. setXmlInfo fills them; the other methods route on an isreal/realtr flag
 * to a processor, then to a block by id or index, then to a field, returning 0, "" or false when
 * any step misses. A lock flag defers RequestData calls into a queue that releaseLockedRequest
 * replays. The form manager's request count rises on each accepted request and falls in
 * onDataRelease.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProcessManager
{
	public interface RealDataListener
	{
		public void	onReceiveRealData(String tranid);
	}
	public interface RealCompleteListener
	{
		public void	onReceiveRealComplete(String tranid);
	}
	public interface TranDataListener
	{
		public void	onReceiveTranData(String tranid);
	}
	public interface TranCompleteListener
	{
		public void	onReceiveTranComplete(String tranid);
	}
	public interface TranErrorListener
	{
		public void	onReceiveTranError(String tranid);
	}
	public interface RequestTimeOutListener
	{
		public void	onRequestTimeOut(String tranid);
	}
	/**
	 * Listener slots, one per event kind, each assigned only by its matching setOn... method and
	 * null until then.
	 */
	public 		RealDataListener							mOnReceiveRealDataListener;
	public 		RealCompleteListener 						mOnReceiveRealCompleteListener;
	public 		TranDataListener 							mOnReceiveTranDataListener;
	public 		TranCompleteListener 						mOnReceiveTranCompleteListener;
	public 		TranErrorListener							mOnReceiveTranErrorListener;
	public 		RequestTimeOutListener 						mOnRequestTimeOutListener;
	
	/**
	 * Position in this list equals the index given to the processor by setIndex in setXmlInfo, so
	 * index-based accessors and map lookups by id reach the same object.
	 */
	protected   List<TranDataProc>                  		m_oTranDPList;
	/**
	 * Created lazily by setMVTranDataProcMap, so it stays null until the first transaction is
	 * registered; lookups that guard on null then return -1 or null.
	 */
	protected   Map<String,TranDataProc>          			m_oTranDPMap;
	protected   List<RealDataTran>                   		m_oRealDPList;
	protected   Map<String,RealDataTran>          			m_oRealDPMap;
	protected   IoLayoutManager								m_oIOLayout = null;
	/**
	 * Queued ids are kept without duplicates and in arrival order, and releaseLockedRequest
	 * replays them in that order.
	 */
	protected   List<String>                        		m_oLockedTranList; //Lock일때 전송데이터 
	/**
	 * While true, RequestData queues instead of sending; toggled only through setLock.
	 */
	protected	boolean 									m_isLock = false;
	protected   FormManager2                  				m_oFormMngr; 


	/**
	 * Builds the lists and the layout manager but not the two maps, which appear only when
	 * setXmlInfo registers a processor.
	 */
	public 		DataProcessManager(FormManager2 formMngr)
	{
		m_oFormMngr = formMngr;
		m_oIOLayout = new IoLayoutManager();

		m_oTranDPList = new ArrayList<TranDataProc>();
		m_oRealDPList = new ArrayList<RealDataTran>();
		
		m_oLockedTranList = new ArrayList<String>();
	}
	
	/**
	 * Returns -1 when no processor exists for tranid, or when the request is deferred by the lock;
	 * otherwise it returns whatever the processor's requestData returns.
	 */
	public int 	RequestData( String tranid)
	 { 
		if(m_oTranDPMap == null)
			return -1;
		
		TranDataProc dp= m_oTranDPMap.get(tranid);
		if( dp == null)
			return -1;
		
		// Example: with the lock on, RequestData("A") twice leaves one "A" in the queue and
		// returns -1 both times.
		if( m_isLock)
		{
			for(int i=0 ;i< m_oLockedTranList.size() ; i++)
			{
				if( tranid.equals( m_oLockedTranList.get(i)) )
					return -1;
			}
			m_oLockedTranList.add(tranid);
			return -1;
		}
		else
		{
			int ret =0;
			ret = dp.requestData();
			// Only a non-negative result counts as an accepted request; onDataRelease later
			// decrements the same counter.
			if( ret>= 0 && m_oFormMngr != null)
				m_oFormMngr.setTranReqCount( m_oFormMngr.getTranReqCount() + 1);
			return ret;
		}
	 }
	 
	 /**
	  * Unknown ids and an empty or absent map are ignored silently.
	  */
	 public void cancelRealData(String tranid)
	 {
		if( m_oRealDPMap==null || m_oRealDPMap.isEmpty())
			return;
		
		RealDataTran dp = m_oRealDPMap.get(tranid);
		if( dp != null)
			dp.cancelRealData();
		 
	 } 
	 
	 /**
	  * Wipes input and output data of every processor but keeps them registered; transaction
	  * processors use the clearOutputData(false) overload, real-time ones the no-argument form.
	  */
	 public void clearAllContents ()
	{
		if( m_oTranDPList != null)
		{
			for(int i=0 ;i< m_oTranDPList.size() ; i++)
			{	
				TranDataProc dp = m_oTranDPList.get(i);
				dp.clearInputData();
				dp.clearOutputData(false);
			}
		}
			
		if( m_oRealDPList != null)
		{
			for(int i=0; i<m_oRealDPList.size() ; i++)
			{	
				BaseDataProc baseDP = m_oRealDPList.get(i);
				baseDP.clearInputData();
				baseDP.clearOutputData();
			}
		}
	}
	
	 /**
	  * Transaction requests are always cleared; real-time requests only when real is true.
	  */
	 public void clearAllRequest(boolean real)
	{
		if( m_oTranDPList != null)
		{
			for( int i=0 ;i< m_oTranDPList.size() ; i++)
			{
				m_oTranDPList.get(i).clearRequest(); 
			}
		}
		if( real==false)
			return;
		if( m_oRealDPList != null)
		{
			for(int i=0; i<m_oRealDPList.size() ; i++)
			{
				m_oRealDPList.get(i).clearRequest();
			}
		}
	}
	 
	 /**
	  * Any non-zero realtr selects the real-time map, zero the transaction map; unknown ids do
	  * nothing.
	  */
	 public void clearInputData(int realtr,String tranid)
	 {
		 BaseDataProc baseDP = getTranProc( (realtr!=0) , tranid);
		 if(baseDP != null)
			 baseDP.clearInputData();

	 }
	 
	 public void clearOutputData(int realtr,String tranid)
	 {
		 BaseDataProc baseDP = getTranProc( (realtr!=0) , tranid);
		 if(baseDP != null)
			 baseDP.clearOutputData();
	 }


	 /**
	  * Requests are cleared first, while the processors still exist, then the layout and each
	  * processor are closed. After that the lists and maps are nulled and the form manager
	  * reference is dropped.
	  */
	 public void	close()
	{
		clearAllRequest(true);
		if( m_oIOLayout != null)
		{
			m_oIOLayout.close();
			m_oIOLayout = null;
		}
		
		if( m_oTranDPList != null)
		{
			for( int i = 0 ; i<m_oTranDPList.size(); i++)
				m_oTranDPList.get(i).close();
			m_oTranDPList.clear();
			m_oTranDPList = null;
		}
		if( m_oTranDPMap != null)
		{
			m_oTranDPMap.clear();
			m_oTranDPMap = null;
		}
		
		if( m_oRealDPList != null)
		{
			for( int i = 0 ; i<m_oRealDPList.size(); i++)
				m_oRealDPList.get(i).close();
			m_oRealDPList.clear();
			m_oRealDPList = null;
		}
		if( m_oRealDPMap != null)
		{
			m_oRealDPMap.clear();
			m_oRealDPMap = null;
		}
		m_oFormMngr=null;
	}
	
 	/**
 	 * istran false selects the transaction list and true the real-time list; an out-of-range
 	 * trindex or missing block leaves nothing connected.
 	 */
 	public void connectToControl(boolean istran,int trindex, int blkindex, ConnectionControl item) 
 	{
		BlockDataProc blkdp = null;
		if(istran == false)
		{	
			if( trindex>=0 && m_oTranDPList.size()> trindex)
			{	
				TranDataProc tx = m_oTranDPList.get(trindex);	
				blkdp = tx.getMVBlockDataProc(blkindex);
			}
		}
		else
		{	
			if( trindex>=0 && m_oRealDPList.size()>trindex)
			{	
				RealDataTran tx = m_oRealDPList.get(trindex);
				blkdp = tx.getMVBlockDataProc(blkindex);
			}
		}
		if (blkdp!=null)
			blkdp.addConnCtl(item);
	}
 	
 	/**
 	 * The new processor gets this manager as its owner; it is not registered until setXmlInfo adds
 	 * it to a list and map.
 	 */
 	public RealDataTran createRealDataProc()
 	{
 		return new RealDataTran(this);
 	}
 	
 	public TranDataProc createTranDataProc()
 	{
 		return new TranDataProc(this);
 	}
 	
 	/**
 	 * Same routing as connectToControl, but removes the control from the selected block instead of
 	 * adding it.
 	 */
 	public void disconnectToControl(boolean istran,int trindex, int blkindex, ConnectionControl item)
	{
   		BlockDataProc blkdp = null;
		if(istran == false)
		{	
			if( trindex>=0 && m_oTranDPList.size()>trindex)
			{
				TranDataProc tx = m_oTranDPList.get(trindex);	
				blkdp = tx.getMVBlockDataProc(blkindex);
			}
		}
		else
		{
			if( trindex>=0 && m_oRealDPList.size()>trindex)
			{
				RealDataTran tx = m_oRealDPList.get(trindex);
				blkdp = tx.getMVBlockDataProc(blkindex);
			}
		}
		if (blkdp!=null)
			blkdp.removeConnCtl(item);
	}
 	
 	/**
 	 * Returns null for a null tranid, an unknown id or an unknown block id.
 	 */
 	public BlockDataProc getBlockProc(boolean realtr, String tranid, String blkid)
	{
		BaseDataProc dp = null;
		if( tranid==null)
			return null;
		if( !realtr )
			dp = m_oTranDPMap.get(tranid);
		else
			dp = m_oRealDPMap.get(tranid);
	 	
		if( dp == null)
			return null;
		return dp.getMVBlockDataProcMap(blkid);
	}
 	
 	/**
 	 * Resolves the field through the block's BlockInfo, and answers 0 when the block or field is
 	 * missing.
 	 */
 	public int	getDataAttr(int isreal, String tranid, String blkid, String fieldid, int index) 
	{		
		BlockDataProc bdp = getBlockProc(isreal!=0, tranid, blkid);
		if (bdp!=null)
		{
			FieldDescriptor field = bdp.getBlockInfo().getFieldInfo(fieldid);
			if(field!=null)
				return bdp.getFieldAttr(field, index);
		}
		return 0;
	}
	
	/**
	 * Returns the block's valid count, or 0 when the block cannot be found.
	 */
	public int	getDataCount(int isreal, String tranid, String blkid) 
	{	
		BlockDataProc bdp = getBlockProc(isreal!=0, tranid, blkid);
		if (bdp!=null)
		{
			return bdp.getValidCount();
		}
		return 0;
	}
	
	/**
	 * Looks only among transaction processors; "" when the id is unknown.
	 */
	public String	getDataMsgCode(String tranid) 
	{
		TranDataProc dp = (TranDataProc)getTranProc(false, tranid);
		if (dp != null)
			return dp.getDataMsgCode();
		
		return "";
	}

	public String	getDataMsgText(String tranid) 
	{
		TranDataProc dp = (TranDataProc)getTranProc(false, tranid);
		if (dp != null)
			return dp.getDataMsgText();
		
		return "";
	}
	
	/**
	 * A null or empty tranid raises a "DataError" alert through the form manager, if one is set,
	 * and yields "".
	 */
	public String	getDataValue(int isreal, String tranid, String blkid, String fieldid, int index) 
	{		
		if (tranid == null || tranid.length() == 0)
		{
			{
				if (m_oFormMngr != null)
					m_oFormMngr.showAlert("DataError", "getDataValue : tranid == null");
				
				return "";
			}
		}	
		
		BlockDataProc bdp = getBlockProc(isreal!=0, tranid, blkid);
		
		if (bdp!=null)
		{
			FieldDescriptor field = bdp.getFieldInfo(fieldid);
			if (field!=null)
				return bdp.getFieldData(field, index);
		}
		
		return "";
	 
	}
	
	public FormManager2 getFormMngr()
	{
		return m_oFormMngr;
	}
	
	public RealDataTran	getMVRealDataProcObject(String tranid)
	{
		return m_oRealDPMap.get(tranid);
	}
	
	/**
	 * An index at or beyond the list size gives null rather than throwing.
	 */
	public RealDataTran getMVRealDataProcObjectAt(int i)
	{
		if(m_oRealDPList.size()<=i)
			return null;
			
		return m_oRealDPList.get(i);
	}
	
	/**
	 * Reads the tr code from the request info of the processor at that list position.
	 */
	public String getTRName(int index)
	{
		if( m_oTranDPList!=null)
		{
			TranDataProc dp  = m_oTranDPList.get(index);
			if( dp!=null)
				return dp.m_oInfoReq.getTrCode();
		}
		return null;
	}
	
	public BlockDataProc getTranBlockProc(int tridx, int blkidx)
	{
		if(m_oTranDPList.size() <= tridx)
			return null;
			
		return m_oTranDPList.get(tridx).getMVBlockDataProc(blkidx);
	}
	
	/**
	 * Central lookup for most id-based methods: realtr picks the map, and a map not yet built
	 * gives null.
	 */
	public BaseDataProc getTranProc(boolean realtr, String id)
	{
		if( !realtr)
		{
			if ( m_oTranDPMap != null)
				return m_oTranDPMap.get(id);
		}
		else
		{
			if( m_oRealDPMap != null)
				return m_oRealDPMap.get(id);
		}
		return null;
	}
	
	/**
	 * Converts the processor's more-data flag to 1 or 0; an unknown id gives 0.
	 */
	public int isMoreNextData(String tranid)
	{
		TranDataProc dp = (TranDataProc)getTranProc(false, tranid);
		if( dp != null)
			return  dp.m_isMoreNextData ? 1:0;
		return 0;
	}
	
	/**
	 * Balances the increment made in RequestData for an accepted request.
	 */
	public void onDataRelease(TranDataProc transaction) 
	{		
		if( m_oFormMngr != null)
			m_oFormMngr.setTranReqCount( m_oFormMngr.getTranReqCount() - 1 );
	}

	/**
	 * Call setLock(false) first: while still locked, each replayed id is found already queued and
	 * returns early, and the final clear then drops it. The size is read once, and an unlocked
	 * RequestData never appends, so the loop sees a fixed list.
	 */
	public void releaseLockedRequest()
	{
		int size = m_oLockedTranList.size();
		
		for(int i=0 ; i < size ; i++)
		{
			RequestData( m_oLockedTranList.get(i));
		}
		
		m_oLockedTranList.clear();
	}
	
	 /**
	  * Returns -1 when no transactions are registered or the id is unknown, otherwise the
	  * processor's own result.
	  */
	 public int requestNextData(String tranid)
	 {
		 if( m_oTranDPMap==null || m_oTranDPMap.isEmpty())
			return -1;
		
		TranDataProc dp = m_oTranDPMap.get(tranid);
		if( dp != null)
			return dp.requestNextData();
		return -1;
			
	 }
	 
	 public void requestRealData(String tranid)
	 {
		 if( m_oRealDPMap==null || m_oRealDPMap.isEmpty())
			 return;
		
		RealDataTran dp = m_oRealDPMap.get(tranid);
		if( dp != null)
			dp.requestRealData();
	 }
	
	/**
	 * Silently ignores a missing block or field.
	 */
	public void	setDataAttr(int isreal, String tranid, String blkid, String fieldid, int index, int value)
	{
		BlockDataProc bdp = getBlockProc(isreal!=0, tranid, blkid);
		if (bdp!=null)
		{
			FieldDescriptor field = bdp.getFieldInfo(fieldid);
			if (field!=null)
				bdp.setFieldAttr(field, index, value);
		}
	}
	
	/**
	 * Tries the transaction processor first and falls back to the real-time one with the same id.
	 */
	public void	setDataHeaderInfo(String tranid, String key, String value)
	{
		BaseDataProc baseDP = getTranProc(false, tranid);
		if( baseDP != null && baseDP instanceof TranDataProc)
		{
			TranDataProc txDP = (TranDataProc)baseDP;
			txDP.setDataHeaderInfo(key, value);
		}
		else
		{
			baseDP = getTranProc(true, tranid);
			if( baseDP != null && baseDP instanceof RealDataTran)
			{
				RealDataTran realTx =(RealDataTran)baseDP;
				realTx.setDataHeaderInfo(key, value);
			}
		}
	}
	
	/**
	 * Same fallback order as setDataHeaderInfo: transaction first, then real-time.
	 */
	public void setDataReject(String tranid)
	{
		BaseDataProc baseDP = getTranProc(false, tranid);
		if( baseDP != null)
			baseDP.setDataReject();
		else
		{
			baseDP = getTranProc(true, tranid);
			if (baseDP!=null)
				baseDP.setDataReject();
		}
	}

	
	/**
	 * A null value is stored as "", so the block never receives null through this path.
	 */
	public void setDataValue(int isreal, String tranid, String blkid, String fieldid, int index, String value) 
	{		
		if (value == null)
			value = "";
		
		BlockDataProc bdp = getBlockProc(isreal!=0, tranid, blkid);
		if (bdp!=null)
		{
			FieldDescriptor field = bdp.getFieldInfo(fieldid);
			if (field!=null)
				bdp.setFieldData(field, index, value);
		}
	}
	
	/**
	 * Turning the lock off does not send queued requests; releaseLockedRequest must be called for
	 * that.
	 */
	public void setLock(boolean lock)
	{
		m_isLock = lock;
	}
	
	/**
	 * put replaces an existing entry with the same id: registering two processors under "X" keeps
	 * both in the list but only the second in the map.
	 */
	public void setMVRealDataProcMap(String tranid, RealDataTran realdp)
	{
		if (m_oRealDPMap == null)
			m_oRealDPMap = new HashMap<String,RealDataTran>();
		
		m_oRealDPMap.put(tranid, realdp);
	}
	
	public void setMVTranDataProcMap(String tranid, TranDataProc realdp)
	{
		if (m_oTranDPMap == null)
			m_oTranDPMap = new HashMap<String,TranDataProc>();
		
		m_oTranDPMap.put(tranid, realdp);
	}
	public void setOnReceiveRealCompleteListener(RealCompleteListener listener)
	{
		mOnReceiveRealCompleteListener = listener;
	}
	
	public void setOnReceiveRealDataListener(RealDataListener listener)
	{
		mOnReceiveRealDataListener = listener;
	}
	
	public void setOnReceiveTranCompleteListener(TranCompleteListener listener)
	{
		mOnReceiveTranCompleteListener = listener;
	}
	
	public void setOnReceiveTranDataListener(TranDataListener listener)
	{
		mOnReceiveTranDataListener = listener;
	}
	
	public void setOnReceiveTranErrorListener(TranErrorListener listener)
	{
		mOnReceiveTranErrorListener = listener;
	}
	
	public void setOnRequestTimeOutListener(RequestTimeOutListener listener)
	{
		mOnRequestTimeOutListener = listener;
	}
	
	/**
	 * Reads TRID_INFO only when TRIO_INFO exists, because the layout built from TRIO_INFO supplies
	 * the TranInfo for each trcode. Nodes whose trcode has no TranInfo are skipped.
	 */
	public void setXmlInfo(TBXML tbXml, TBXML.TBXMLElement root) 
	{
		TBXML.TBXMLElement child = tbXml.childElement("TRIO_INFO", root);
		if (child != null)
		{
			m_oIOLayout.setXmlInfo(tbXml, child);
		
			child = tbXml.childElement("TRID_INFO", root);	
			
			if (child != null)
			{	
				for (TBXML.TBXMLElement node = child.firstChild; node != null; node = node.nextSibling)
				{
					String trcode = tbXml.valueOfAttributeForElement("trcode", node);
					TranInfo oInfo = m_oIOLayout.getTranInfoMap(trcode);	
					if( oInfo == null)
						continue;
					
					// bRealMode decides which list and map the new processor joins.
					if( oInfo.bRealMode) 
					{
						RealDataTran realdp = createRealDataProc();
						// Using the current size as the index before add makes the index equal the
						// processor's list position: the first real processor gets 0, the next 1.
						realdp.setIndex(m_oRealDPList.size());
						realdp.setTranInfo(oInfo);
						realdp.setBlockInfo( );
						realdp.setXmlInfo(tbXml, node);
						realdp.InitData();
						m_oRealDPList.add(realdp);
						// The map key is the processor's own m_szTranID, set during its setup, not
						// the trcode attribute.
						setMVRealDataProcMap(realdp.m_szTranID, realdp);
					}
					else 
					{
						TranDataProc tranDP = createTranDataProc();
						tranDP.setIndex(m_oTranDPList.size());
						tranDP.setTranInfo(oInfo); 
						tranDP.setBlockInfo( ); 
						tranDP.setXmlInfo(tbXml, node);
						tranDP.InitData();
						m_oTranDPList.add(tranDP);
						setMVTranDataProcMap(tranDP.m_szTranID, tranDP);
					}	
				} 
			}
		}
	}
	
	/**
	 * Detaches the control from every block of every transaction and real-time processor, skipping
	 * null block entries.
	 */
	public void disconnectToControl(ConnectionControl item)
	{
		for (int i=0; i<m_oTranDPList.size(); i++)
		{	
			BaseDataProc bdp = m_oTranDPList.get(i);
			List<BlockDataProc> blklist = bdp.getMVBlockDataProcList();
			for (int j=0; j<blklist.size(); j++)
			{
				BlockDataProc blkdp = blklist.get(j);
				if (blkdp!=null)
					blkdp.removeConnCtl(item);
			}
		}
		for (int i=0; i<m_oRealDPList.size(); i++)
		{	
			BaseDataProc bdp = m_oRealDPList.get(i);
			List<BlockDataProc> blklist = bdp.getMVBlockDataProcList();
			for (int j=0; j<blklist.size(); j++)
			{
				BlockDataProc blkdp = blklist.get(j);
				if (blkdp!=null)
					blkdp.removeConnCtl(item);
			}
		}
	}
	
	/**
	 * Index-based path: fills fd with the field's data and attributes and returns false when the
	 * processor index is past the list end or the block or field is missing.
	 */
	public boolean	getFieldData(boolean isreal, int index, 
			int tridx, int blkidx, int fieldidx, FieldDataHolder fd) 
	{	
		BlockDataProc dpBlock;
		if(isreal == false)
		{
			if( tridx>= m_oTranDPList.size())
				return false;
			
			dpBlock = m_oTranDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		else
		{
			if( tridx>= m_oRealDPList.size())
				return false;
			
			dpBlock = m_oRealDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		if (dpBlock!=null)
		{
			FieldDescriptor field = dpBlock.getFieldInfo(fieldidx);
			if( field!=null)
				return dpBlock.getFieldDataAndAttr(field, index, fd);
		}
		return false;
	}
	
	/**
	 * Same index-based lookup as the FieldDataHolder overload, returning "" on any miss.
	 */
	public String	getFieldData(boolean isreal, int index, 
			int tridx, int blkidx, int fieldidx ) 
	{	
		BlockDataProc dpBlock;
		if(isreal == false)
		{
			if( tridx>= m_oTranDPList.size())
				return "";
			
			dpBlock = m_oTranDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		else
		{
			if( tridx>= m_oRealDPList.size())
				return "";
			
			dpBlock = m_oRealDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		if (dpBlock!=null)
		{
			FieldDescriptor field = dpBlock.getFieldInfo(fieldidx);
			if( field!=null)
				return dpBlock.getFieldData(field, index);
		}
		return "";
	}
	
	/**
	 * Same index-based lookup, returning 0 on any miss.
	 */
	public double	getFieldDoubleData(boolean isreal, int index, 
			int tridx, int blkidx, int fieldidx) 
	{
		BlockDataProc dpBlock;
		if(isreal == false)
		{
			if( tridx>= m_oTranDPList.size())
				return 0;
			
			dpBlock = m_oTranDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		else
		{
			if( tridx>= m_oRealDPList.size())
				return 0;
			
			dpBlock = m_oRealDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		if (dpBlock!=null)
		{
			FieldDescriptor field = dpBlock.getFieldInfo(fieldidx);
			if( field!=null)
				return dpBlock.getFieldDoubleData(field, index);
		}
		return 0;
	}
	
	/**
	 * Unlike setDataValue, a null value is passed to the block unchanged.
	 */
	public void	setFieldData(boolean isreal, int index, 
			int tridx, int blkidx, int fieldidx, String value) 
	{	
		BlockDataProc dpBlock;
		if(isreal == false)
		{
			if( tridx>= m_oTranDPList.size())
				return;
			
			dpBlock = m_oTranDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		else
		{
			if( tridx>= m_oRealDPList.size())
				return;
			
			dpBlock = m_oRealDPList.get(tridx).getMVBlockDataProc(blkidx);
		}
		if (dpBlock!=null)
		{
			FieldDescriptor field = dpBlock.getFieldInfo(fieldidx);
			if( field!=null)
				dpBlock.setFieldData(field, index, value);
				
		}
	}


	
}
