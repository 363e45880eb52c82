package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The strategies that others shared with the user (TR 100008, sent without data). The widths are
 * those of the other condition packets.
 */
public class SharedListPacket {

	public class Item {
		public String UserID = "";			//40	보낸사람
		public String InsDate = "";			//8
		public String InsTime = "";			//6
		public String Seq = "";				//4
		public String ConditionNM = "";		//40
		public String BlindFlag = "";		//1
		public String PassFlag = "";		//1
		public String PassWord = "";		//4
		public String RemainCnt = "";		//4	남은 기간
		public String Memo = "";			//400
	}

	public class RecvData {
		public String GiftSaveCnt = "";		//4
		public ArrayList<Item> itemList = new ArrayList<Item>();
	}

	public RecvData recv = new RecvData();

	public void setPacketData(PacketBuffer3 buffer) throws UnsupportedEncodingException {
		recv.GiftSaveCnt = buffer.getString(4).trim();
		int count = Integer.parseInt(recv.GiftSaveCnt);
		recv.itemList.clear();
		for (int i = 0; i < count; i++) {
			Item item = new Item();
			item.UserID = buffer.getString(40).trim();
			item.InsDate = buffer.getString(8).trim();
			item.InsTime = buffer.getString(6).trim();
			item.Seq = buffer.getString(4).trim();
			item.ConditionNM = buffer.getString(40).trim();
			item.BlindFlag = buffer.getString(1).trim();
			item.PassFlag = buffer.getString(1).trim();
			item.PassWord = buffer.getString(4).trim();
			item.RemainCnt = buffer.getString(4).trim();
			item.Memo = buffer.getString(400).trim();
			recv.itemList.add(item);
		}
	}
}
