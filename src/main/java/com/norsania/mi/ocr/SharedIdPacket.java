package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Saves or deletes the ids that strategies are shared with (TR 100011): job "H" the recent ids,
 * "C" the often used ids in groups. The widths are those of the other condition packets.
 */
public class SharedIdPacket {

	public class SendData {
		public String Flag = "";			//1		처리구분
		public String JobFlag = "";			//1		H: 최근 공유 ID, C: 자주 쓰는 ID
		public String UserID = "";			//40
		public String GroupNM = "";			//40
		public String AfterGroupNM = "";	//40	바뀐 그룹명
		public String Cnt = "";				//4
		public ArrayList<TargetInfo> itemList = new ArrayList<TargetInfo>();	// TargetID 40 each
	}

	public class RecvData {
		public String Result = "";			//1
	}

	public SendData send = new SendData();
	public RecvData recv = new RecvData();

	public byte[] getPacketData() throws UnsupportedEncodingException {
		PacketBuffer3 buffer = new PacketBuffer3(1 + 1 + 40 + 40 + 40 + 4 + send.itemList.size() * 40);
		buffer.setString(send.Flag, 1);
		buffer.setString(send.JobFlag, 1);
		buffer.setString(send.UserID, 40);
		buffer.setString(send.GroupNM, 40);
		buffer.setString(send.AfterGroupNM, 40);
		buffer.setString(send.Cnt, 4);
		for (int i = 0; i < send.itemList.size(); i++)
			buffer.setString(send.itemList.get(i).TargetID, 40);
		return buffer.toBytes();
	}

	public void setPacketData(PacketBuffer3 buffer) throws UnsupportedEncodingException {
		recv.Result = buffer.getString(1).trim();
	}
}
