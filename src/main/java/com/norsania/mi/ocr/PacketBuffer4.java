package com.norsania.mi.ocr;

// The login and certification packets' name for PacketReader.
public class PacketBuffer4 extends PacketReader
{
	public PacketBuffer4(byte[] bytes, int len)
	{
		super(bytes, len);
	}

	public PacketBuffer4(int len)
	{
		super(len);
	}
}
