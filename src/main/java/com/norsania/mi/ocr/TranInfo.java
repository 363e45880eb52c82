/*
 * Holds one parsed transaction definition, made of its code, its mode flags and its ordered
 * blocks. setXmlInfo reads the element's attributes, registers this object with the owning
 * IoLayoutManager under its code, and then builds one BlockInfo per child element, indexed from
 * zero in document order. The in and out block lists start null and are created on the first add.
 * close releases each block and sets every collection field to null.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************
**** 트랜젝션의 정의
**********************************/
public class TranInfo
{
	public String sTrCode;

	public boolean bAttribute = false;

	/**
	 * Defaults to true, so a transaction without a blockmode attribute stays in block mode.
	 */
	public boolean bBlockMode = true;
	public boolean bRealMode = false;

	public int		nDataHeaderType = 0;

	public boolean	bOrder;			// 주문전용 TRAN인지 아닌지

	private IoLayoutManager owner;

	private List<BlockInfo> blockInfoList;			// 블럭의 정보
	private Map<String, BlockInfo> blockInfoMap;	// 해쉬로도 관리하여 찾을때는 해쉬에서 찾음
	private List<BlockInfo> outBlockList;
	private List<BlockInfo> inBlockList;

	public TranInfo(IoLayoutManager owner)
	{
		this.owner = owner;

		blockInfoList = new ArrayList<BlockInfo>();
		blockInfoMap = new HashMap<String, BlockInfo>();
	}

	public void close()
	{
		sTrCode = null;
		owner = null;
		if( blockInfoList != null )
		{
			for(int i=0; i<blockInfoList.size(); ++i)
			{
				BlockInfo temp = blockInfoList.get(i);
				temp.close();
			}
			blockInfoList.clear();
			blockInfoList = null;
		}

		if(blockInfoMap!=null)
		{
			blockInfoMap.clear();
			blockInfoMap = null;
		}
		if(inBlockList!=null)
		{
			inBlockList.clear();
			inBlockList = null;
		}
		if(outBlockList!=null)
		{
			outBlockList.clear();
			outBlockList = null;
		}
	}

	public BlockInfo getBlockInfo(int index)
	{
		return blockInfoList.get(index);
	}

	public List<BlockInfo> getBlockInfoList()
	{
		return blockInfoList;
	}

	/**
	 * Returns null when no block is stored under the key.
	 */
	public BlockInfo getBlockInfoMap(String key)
	{
		if( blockInfoMap.containsKey(key))
			return blockInfoMap.get(key);
		return null;
	}

	public List<BlockInfo> getInBlockList() {
		return inBlockList;
	}

	public List<BlockInfo> getOutBlockList() {
		return outBlockList;
	}

	public void setBlockInfoMap(String key, BlockInfo t)
	{
		blockInfoMap.put(key, t);
	}

	public void setInBlockList(BlockInfo t)
	{
	    // Created lazily, so getInBlockList returns null until the first block is added; the same
	    // holds for the out list.
	    if(inBlockList==null)
		    inBlockList = new ArrayList<BlockInfo>();
	    inBlockList.add(t);
	}

	public void setOutBlockList(BlockInfo t)
	{
	    if(outBlockList==null)
	        outBlockList = new ArrayList<BlockInfo>();
		outBlockList.add(t);
	}


	public void setXmlInfo(TBXML tbxml, TBXML.TBXMLElement element)
	{
		// 트랜젝션 정보를 가져옵니다.
		TBXML.TBXMLAttribute Attr = element.firstAttribute;
		while (Attr != null)
		{
			if (tbxml.isAttributeName(Attr, "name"))
			{
				sTrCode = tbxml.attributeValue(Attr);
				// Registration happens as soon as the name attribute is read, before any block is
				// parsed.
				owner.addTranInfoMap(sTrCode, this);
			}
			else if (tbxml.isAttributeName(Attr, "attribute"))
			{
				// Any positive number sets the flag and zero or a negative number clears it; a
				// non-numeric value throws NumberFormatException out of this method.
				if (Integer.parseInt(tbxml.attributeValue(Attr)) > 0)
				{
					bAttribute = true;
				}
				else
				{
					bAttribute = false;
				}
			}
			else if (tbxml.isAttributeName(Attr, "blockmode"))
			{
				if (Integer.parseInt(tbxml.attributeValue(Attr)) > 0)
				{
					bBlockMode = true;
				}
				else
				{
					bBlockMode = false;
				}
			}
			else if (tbxml.isAttributeName(Attr, "realdata"))
			{
				if (Integer.parseInt(tbxml.attributeValue(Attr)) > 0)
				{
					bRealMode = true;
				}
				else
				{
					bRealMode = false;
				}
			}
			else if (tbxml.isAttributeName(Attr, "dataheadertype"))
			{
				nDataHeaderType = Integer.parseInt(tbxml.attributeValue(Attr));
			}
			Attr = Attr.next;
		}

		// 블럭들을 가져옵니다.
		int idx = 0;
		TBXML.TBXMLElement child = element.firstChild;
		while (child != null)
		{
			BlockInfo blockInfo = new BlockInfo(this);
			blockInfo.setIndex(idx);
			// Each block inherits the transaction's attribute flag before its own parsing, which
			// is why the attribute loop has to run first.
			blockInfo.m_bAttribute = bAttribute;
			blockInfo.setXmlInfo(tbxml, child);

			if(bRealMode)
			{
				// In real-data transactions, a block whose m_nInOutType is 1 has its attribute
				// flag turned off after it has been parsed.
				if(blockInfo.m_nInOutType == 1)
				{
					blockInfo.m_bAttribute = false;
				}
			}

			idx ++;
			blockInfo.configFieldMap(); // Block정보등록시 FieldMap 생성해준다.
			blockInfoList.add(blockInfo);
			child = child.nextSibling;
		}
	}
}
