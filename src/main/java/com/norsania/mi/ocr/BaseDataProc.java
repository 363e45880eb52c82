package com.norsania.mi.ocr;

import com.lanvatix.engine.form.FormManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the data processors of one transaction (request/response and real-time): the
 * transaction's identity, and its data blocks, made from the layout's block information and kept
 * in order, by name, and as input and output lists.
 */
public class BaseDataProc {

	protected DataProcessManager m_oDataMngr;
	protected FormManager2 m_oFormMngr;
	protected TranInfo m_oTranInfo;

	public String m_szTranID = "";
	protected String m_szTranCode = "";
	/** Set by setDataReject; the next request is then dropped once. */
	protected boolean m_isReject = false;
	protected int m_nIndex = 0;

	protected List<BlockDataProc> m_blockDPList = new ArrayList<BlockDataProc>();
	protected Map<String, BlockDataProc> m_blockDPMap = new HashMap<String, BlockDataProc>();
	protected List<BlockDataProc> m_InblockDPList = new ArrayList<BlockDataProc>();
	protected List<BlockDataProc> m_OutblockDPList = new ArrayList<BlockDataProc>();

	public BaseDataProc() {
	}

	public int getIndex() {
		return m_nIndex;
	}

	public void setIndex(int nIndex) {
		m_nIndex = nIndex;
	}

	/**
	 * Sends the transaction with the form's before/after callbacks (0: none). Only BlockDataProc's
	 * private helpers name this form, and no processor overrides it: nothing is sent, -1, as a
	 * refused request. Transactions go out through TranDataProc.requestData.
	 */
	public int request(int applyCallback, int recvCallback) {
		return -1;
	}

	/** Asks for the next page of the transaction's reply; as request, -1 here. */
	public int requestNext(int applyCallback, int recvCallback) {
		return -1;
	}

	/** The object made for each block; subclasses give their own kind of block. */
	public BlockDataProc createBlockObject() {
		return new BlockDataProc();
	}

	/**
	 * Makes one block object for each block of the transaction's layout, in layout order; the input
	 * and output lists follow the layout's input and output blocks.
	 */
	public void setBlockInfo() {
		if (m_oTranInfo == null || m_oTranInfo.getBlockInfoList() == null) {
			return;
		}
		List<BlockInfo> inBlocks = m_oTranInfo.getInBlockList();
		List<BlockInfo> outBlocks = m_oTranInfo.getOutBlockList();
		for (BlockInfo info : m_oTranInfo.getBlockInfoList()) {
			BlockDataProc dp = createBlockObject();
			dp.setBlockInfo(info);
			dp.setParent(this);
			m_blockDPList.add(dp);
			m_blockDPMap.put(dp.getBlockName(), dp);
			if (inBlocks != null && inBlocks.contains(info)) {
				m_InblockDPList.add(dp);
			}
			if (outBlocks != null && outBlocks.contains(info)) {
				m_OutblockDPList.add(dp);
			}
		}
	}

	public List<BlockDataProc> getMVBlockDataProcList() {
		return m_blockDPList;
	}

	/** The block at that position, or null. */
	public BlockDataProc getMVBlockDataProc(int nIndex) {
		if (nIndex < 0 || nIndex >= m_blockDPList.size()) {
			return null;
		}
		return m_blockDPList.get(nIndex);
	}

	/** The block of that name, or null. */
	public BlockDataProc getMVBlockDataProcMap(String szBlockName) {
		return m_blockDPMap.get(szBlockName);
	}

	public void setDataReject() {
		m_isReject = true;
	}

	public void clearInputData() {
		for (int i = 0; i < m_InblockDPList.size(); i++) {
			m_InblockDPList.get(i).clearData();
		}
	}

	public void clearOutputData() {
		for (int i = 0; i < m_OutblockDPList.size(); i++) {
			m_OutblockDPList.get(i).clearData();
		}
	}

	/**
	 * Fills the input fields that the layout links to another transaction's output (deflink:
	 * transaction, block and field index; record 0 is read) and, when it is not a next-page
	 * request, the fields that have a constant (defconst).
	 */
	public void updateLinkData(boolean bNext) {
		for (int i = 0; i < m_InblockDPList.size(); i++) {
			BlockDataProc dp = m_InblockDPList.get(i);
			for (int k = 0; k < dp.getLinkCount(); k++) {
				BlockDataProc.FieldLinkInfo link = dp.getLinkInfo(k);
				FieldDescriptor field = dp.getFieldInfo(link.nFieldIndex);
				if (field == null) {
					continue;
				}
				String value = null;
				if (link.LinkIndex != null && m_oDataMngr != null && m_oDataMngr.m_oTranDPList != null
						&& link.LinkIndex[0] >= 0 && link.LinkIndex[0] < m_oDataMngr.m_oTranDPList.size()) {
					BlockDataProc source = m_oDataMngr.m_oTranDPList.get(link.LinkIndex[0]).getMVBlockDataProc(link.LinkIndex[1]);
					FieldDescriptor sourceField = source == null ? null : source.getFieldInfo(link.LinkIndex[2]);
					if (sourceField != null) {
						value = source.getFieldData(sourceField, 0);
					}
				}
				if (value == null && !bNext && link.szDefaultValue != null && link.szDefaultValue.length() > 0) {
					value = link.szDefaultValue;
				}
				if (value != null) {
					dp.setFieldData(field, 0, value);
				}
			}
		}
	}

	/**
	 * The request data: each input block's packet, in order, one after the other; null when there
	 * is no input block.
	 */
	public byte[] getInputData() {
		if (m_InblockDPList.size() == 0) {
			return null;
		}
		int nTotal = 0;
		for (int i = 0; i < m_InblockDPList.size(); i++) {
			nTotal += m_InblockDPList.get(i).calcPacketSize();
		}
		byte[] data = new byte[nTotal];
		int nOff = 0;
		for (int i = 0; i < m_InblockDPList.size(); i++) {
			BlockDataProc dp = m_InblockDPList.get(i);
			int nSize = dp.calcPacketSize();
			byte[] blockData = dp.getData();
			if (blockData != null) {
				System.arraycopy(blockData, 0, data, nOff, Math.min(nSize, blockData.length));
			}
			nOff += nSize;
		}
		return data;
	}

	/** Closes every block and empties the lists. */
	public void close() {
		for (int i = 0; i < m_blockDPList.size(); i++) {
			m_blockDPList.get(i).close();
		}
		m_blockDPList.clear();
		m_blockDPMap.clear();
		m_InblockDPList.clear();
		m_OutblockDPList.clear();
	}
}
