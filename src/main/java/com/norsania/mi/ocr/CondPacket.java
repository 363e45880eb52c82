/*
 * Builds a fixed-width request from the send fields and fills the recv fields from a reply, using
 * PacketBuffer3 for both. getPacketData only reads send and setPacketData only writes recv, so the
 * two can be called in either order.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

public class CondPacket
{
	public class CondRecv
	{
		public String	Result	= "";
		public String	Flag	= "";
	}

	public class CondSend
	{
		public String	sMediaGb	= "";
		public String	UserID		= "";
		public String	InsDate		= "";
		public String	InsTime		= "";
		public String	Seq			= "";
		public String	SysFlag		= "";
		public String	CondNm		= "";
		public String	GroupNm		= "";
		public String	CondMemo	= "";
		public String	Flag		= "";
	}

	public CondSend	send	= new CondSend();
	public CondRecv	recv	= new CondRecv();

	public byte[] getPacketData() throws UnsupportedEncodingException
	{
		// The capacity 541 is the sum of the ten widths written below (1+40+8+6+4+1+40+40+400+1).
		// The field order, the widths and this size must change together.
		PacketBuffer3 packet = new PacketBuffer3(541);
		packet.setString(this.send.sMediaGb, 1);
		packet.setString(this.send.UserID, 40);
		packet.setString(this.send.InsDate, 8);
		packet.setString(this.send.InsTime, 6);
		packet.setString(this.send.Seq, 4);
		packet.setString(this.send.SysFlag, 1);
		packet.setString(this.send.CondNm, 40);
		packet.setString(this.send.GroupNm, 40);
		packet.setString(this.send.CondMemo, 400);
		packet.setString(this.send.Flag, 1);

		return packet.toBytes();
	}

	public void setPacketData(PacketBuffer3 packet) throws UnsupportedEncodingException
	{
		// Result and Flag are read as two consecutive 1-character fields, so the order of these
		// two calls defines the reply layout.
		this.recv.Result = packet.getString(1).trim();
		this.recv.Flag = packet.getString(1).trim();
	}
}
