package com.norsania.mi.ocr;

// The PacketBuffer that the condition-search packets fill and read: fixed-width EUC-KR fields,
// handed on whole by toBytes().
public class PacketBuffer3 extends PacketBuffer
{
	public PacketBuffer3(byte[] bytes)
	{
		super(bytes);
	}

	public PacketBuffer3(int len)
	{
		super(len);
	}

	public byte[] toBytes()
	{
		return getBuffer();
	}
}
