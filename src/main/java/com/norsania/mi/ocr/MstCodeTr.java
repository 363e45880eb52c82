package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of the stock master TR "5000" (CtlStockFind.sendMstCode): a count of 5, then one record per
 * stock with its slot in the stock finder's bit table and its exclusion flags (ConditionUtil
 * compares the first character of each flag, and the deposit rate with "100").
 * Record: market 1, code 6, name 40, slot 4, then the flags of one character each, the deposit
 * rate 3 and the month 2, and a filler of 10; fields are read as sent, untrimmed.
 */
public class MstCodeTr
{
	public class MstRecv
	{
		public String	nCount		= "";//5
		public List<ExceptItem>	itemList	= new ArrayList<ExceptItem>();
	}

	public MstRecv	recv	= new MstRecv();

	public void setPacketData(PacketBuffer3 packet) throws UnsupportedEncodingException
	{
		this.recv.nCount = packet.getString(5).trim();
		this.recv.itemList.clear();
		int count = Integer.parseInt(this.recv.nCount);
		for (int i = 0; i < count; i++) {
			ExceptItem item = new ExceptItem();
			item.sMarket			= packet.getString(1);
			item.sCode				= packet.getString(6);
			item.sName				= packet.getString(40);
			item.sSetPos			= packet.getString(4);
			item.sUnder				= packet.getString(1);
			item.sStop				= packet.getString(1);
			item.sJrmm				= packet.getString(1);
			item.sDishonest			= packet.getString(1);
			item.invtalrm			= packet.getString(1);
			item.sMrktalrm			= packet.getString(1);
			item.sUsjg				= packet.getString(1);
			item.sDrat				= packet.getString(3);
			item.sAbnorJump			= packet.getString(1);
			item.sSsts				= packet.getString(1);
			item.sLowMeme			= packet.getString(1);
			item.sShrtOver			= packet.getString(1);
			item.sMrktAlarmNotice	= packet.getString(1);
			item.sBypslstn			= packet.getString(1);
			item.sConfidencelimit	= packet.getString(1);
			item.sETF				= packet.getString(1);
			item.sMonth				= packet.getString(2);
			item.sAdudit			= packet.getString(1);
			item.sRights			= packet.getString(1);
			item.sList				= packet.getString(1);
			item.sLoan				= packet.getString(1);
			item.sETN				= packet.getString(1);
			item.Filler				= packet.getString(10);
			this.recv.itemList.add(item);
		}
	}
}
