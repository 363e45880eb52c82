package com.norsania.mi.ocr;

public class TagDataRecord
{
	public short Tag;
	public short Length;
	public byte[] AAID;

	public TagDataRecord()
	{
		Tag = 0;
		Length = 0;
		AAID = null;
	}
}
