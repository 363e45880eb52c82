/*
 * Builds an outgoing fixed-width packet holding only the user ID, and fills the recv fields from a
 * fixed-width reply buffer.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

public class PacketMessage {
	public SendPacket send = new SendPacket();
	public RecvPacket recv = new RecvPacket();
		
	public byte[] getPacketData() throws UnsupportedEncodingException {
		// The buffer is 9 wide, exactly the width of the single UserID field.
		PacketBuffer3 buf = new PacketBuffer3(9);
		buf.setString(send.UserID, 9);
		return buf.toBytes();
	}

	public void setPacketData(PacketBuffer3 buf) throws UnsupportedEncodingException {
		// The fields are read in this order with widths 1, 8, 6, 4 and 1, 20 in total, so
		// reordering them shifts every later field. trim removes the padding.
		recv.set_yn 	= buf.getString(1).trim();
		recv.insdate 	= buf.getString(8).trim();
		recv.instime 	= buf.getString(6).trim();
		recv.seq 		= buf.getString(4).trim();
		recv.sysflag 	= buf.getString(1).trim();
	}
	
	public class SendPacket {
		public String UserID = "";
	}
	public class RecvPacket {
		public String set_yn, insdate, instime, seq, sysflag;
	}
}
