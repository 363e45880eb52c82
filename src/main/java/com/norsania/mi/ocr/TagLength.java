/*
 * Pairs a Tag2 with a length, serialized as the tag's bytes plus one trailing length byte.
 */
package com.norsania.mi.ocr;

import app.bridge.StringDecoder;

import java.util.Arrays;

public class TagLength {

	private Tag2 tag;
	private int length;

	public TagLength(Tag2 tag,int length) {
		this.tag = tag;
		this.length = length;
	}

	public byte[] getBytes()
	{
		byte[] tagBytes = tag.getTagBytes();
		tagBytes = Arrays.copyOf(tagBytes,tagBytes.length+1);
		// The cast keeps only the low 8 bits, so a length of 300 is written as 44.
		tagBytes[tagBytes.length-1] = (byte)length;
		return tagBytes;
	}

	public int getLength() {
		return length;
	}

	public Tag2 getTag() {
		return tag;
	}

	@Override
	public String toString()
	{
		return tag.toString()+StringDecoder.decode("")+length;
	}
	
	
}
