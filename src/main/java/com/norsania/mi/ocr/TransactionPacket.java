/*
 * Builds a fixed 78-byte request from send's fields and reads a one-character-wide result into
 * recv; callers fill send, call getPacketData, then hand the reply buffer to setPacketData.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

public class TransactionPacket {
	public class SendData {
		public String UserID="";
		public String InsDate="";
		public String InsTime="";
		public String Seq="";
		public String SysFlag="";
		public String TargetDate="";
		public String TargetTime="";
		public String TargetSeq="";
		public String TargetSysFlag="";
	}
	public class RecvData {
		public String Result;
	}
	public SendData send  = new SendData();
	public RecvData recv = new RecvData();


	public byte[] getPacketData() throws UnsupportedEncodingException {
		// The field widths 40+8+6+4+1+8+6+4+1 add up to exactly this 78-byte size.
		PacketBuffer3 buffer  = new PacketBuffer3(78);
		buffer.setString(send.UserID,40);
		buffer.setString(send.InsDate,8);
		buffer.setString(send.InsTime,6);
		buffer.setString(send.Seq,4);
		buffer.setString(send.SysFlag,1);
		buffer.setString(send.TargetDate,8);
		buffer.setString(send.TargetTime,6);
		buffer.setString(send.TargetSeq,4);
		buffer.setString(send.TargetSysFlag,1);

		return buffer.toBytes();
	}


	public void setPacketData(PacketBuffer3 buffer) throws UnsupportedEncodingException {

		// recv.Result stays null until this runs, and this trimmed width-1 field is the only value
		// it takes.
		recv.Result = buffer.getString(1).trim();
	}


}
