package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Reads the saved ids that strategies are shared with (TR 100010): job "H" the recent ids, "C"
 * the often used ids with their groups. The widths are those of the other condition packets.
 */
public class SharedIdListPacket {

	public class SendData {
		public String JobFlag = "";			//1
		public String UserID = "";			//40
	}

	public class Item {
		public String TargetID = "";		//40
		public String GroupNM = "";			//40
	}

	public class RecvData {
		public String Cnt = "";				//4
		public ArrayList<Item> itemList = new ArrayList<Item>();
	}

	public SendData send = new SendData();
	public RecvData recv = new RecvData();

	public byte[] getPacketData() throws UnsupportedEncodingException {
		PacketBuffer3 buffer = new PacketBuffer3(1 + 40);
		buffer.setString(send.JobFlag, 1);
		buffer.setString(send.UserID, 40);
		return buffer.toBytes();
	}

	public void setPacketData(PacketBuffer3 buffer) throws UnsupportedEncodingException {
		recv.Cnt = buffer.getString(4).trim();
		int count = Integer.parseInt(recv.Cnt);
		recv.itemList.clear();
		for (int i = 0; i < count; i++) {
			Item item = new Item();
			item.TargetID = buffer.getString(40).trim();
			item.GroupNM = buffer.getString(40).trim();
			recv.itemList.add(item);
		}
	}
}
