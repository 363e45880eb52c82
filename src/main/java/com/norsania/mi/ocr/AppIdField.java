package com.norsania.mi.ocr;

/**
 * The application id item of a TLV message (tag 0x2804). Length is stored separately and is not
 * checked against AppID.length.
 */
public class AppIdField {
	public short Tag;
	public short Length;
	public byte[] AppID;
}
