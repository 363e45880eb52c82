package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The user's (or the shared recommended) strategy list, reply of TR 100003/100004, sent without
 * data. Each entry is a ConditionInfo read in its field order; the widths are those of the other
 * condition packets.
 */
public class MyGroupListPacket {

	public class RecvData {
		public String sysflag = "";		//1	S: 추천전략
		public String cnt = "";			//4
		public ArrayList<ConditionInfo> itemList = new ArrayList<ConditionInfo>();
	}

	public RecvData recv = new RecvData();

	public void setPacketData(PacketBuffer3 buffer) throws UnsupportedEncodingException {
		recv.sysflag = buffer.getString(1).trim();
		recv.cnt = buffer.getString(4).trim();
		int count = Integer.parseInt(recv.cnt);
		recv.itemList.clear();
		for (int i = 0; i < count; i++) {
			ConditionInfo item = new ConditionInfo();
			item.seq = buffer.getString(4).trim();
			item.conditionnm = buffer.getString(40).trim();
			item.groupnm = buffer.getString(40).trim();
			item.insdate = buffer.getString(8).trim();
			item.memo = buffer.getString(400).trim();
			item.sysflag = buffer.getString(1).trim();
			item.blindflag = buffer.getString(1).trim();
			item.complexflag = buffer.getString(1).trim();
			item.langcheck = buffer.getString(1).trim();
			item.instime = buffer.getString(6).trim();
			recv.itemList.add(item);
		}
	}
}
