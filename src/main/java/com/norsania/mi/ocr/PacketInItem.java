package com.norsania.mi.ocr;

/**
 * One item of a PacketCodec request: a saved condition to look up, 59 bytes on the wire.
 */
public class PacketInItem
{
	public String UserID = "";
	public String InsDate = "";
	public String InsTime = "";
	public String Seq = "";
	public String SysFlag = "";
}
