package com.norsania.mi.ocr;

/**
 * One item of a PacketCodec reply: a saved condition with its stock count, rate and condition
 * count, 79 bytes on the wire.
 */
public class PacketOutItem
{
	public String UserID = "";
	public String InsDate = "";
	public String InsTime = "";
	public String Seq = "";
	public String SysFlag = "";
	public String JongCnt = "";
	public String Rate = "";
	public String CondCnt = "";
}
