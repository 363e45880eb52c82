package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

// Reads and writes the fixed-width fields of a TR or real-time packet. When attribute use is on,
// each field is followed by one attribute byte: skipped when reading, left as 0 when writing.
public class PacketReader extends PacketBuffer
{
	private boolean attrUse = false;

	public PacketReader(byte[] bytes, int len)
	{
		super(bytes, len);
	}

	public PacketReader(int len)
	{
		super(len);
	}

	public void setAttrUse(boolean use)
	{
		this.attrUse = use;
	}

	private void skipAttr()
	{
		if (this.attrUse)
		{
			seek(1, SEEK_CUR);
		}
	}

	public void skipData(int len)
	{
		seek(len, SEEK_CUR);
		skipAttr();
	}

	public String getStringNE()
	{
		return getStringNE(getRemainDataSize());
	}

	@Override
	public String getStringNE(int len)
	{
		if (getBufferPos() + len > getBufferLength())
		{
			return "";
		}
		String str = super.getStringNE(len);
		skipAttr();
		return str;
	}

	@Override
	public int getInt(int len)
	{
		return TextCodec.toint_optimized(getStringNE(len));
	}

	public long getLong(int len)
	{
		return TextCodec.tolong_optimized(getStringNE(len));
	}

	// A field of len digits; when it holds no decimal point, its last scale digits are the fraction.
	public double getDouble(int len, int scale)
	{
		String str = getStringNE(len).trim();
		double value = TextCodec.todouble_optimized(str);
		if (scale > 0 && str.indexOf('.') < 0)
		{
			value /= Math.pow(10, scale);
		}
		return value;
	}

	public float getFloat(int len, int scale)
	{
		return (float) getDouble(len, scale);
	}

	@Override
	public byte getByte()
	{
		byte data = super.getByte();
		skipAttr();
		return data;
	}

	@Override
	public void setStringNE(String str, int len)
	{
		super.setStringNE(str, len);
		skipAttr();
	}

	public void setStringNE(String str, int len, byte fill)
	{
		try
		{
			setString(str, len, fill, true);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		skipAttr();
	}

	@Override
	public void setByte(byte data)
	{
		super.setByte(data);
		skipAttr();
	}

	@Override
	public void setBytes(byte[] data, int len)
	{
		super.setBytes(data, len);
		skipAttr();
	}

	@Override
	public void setBytes(byte[] data, int pos, int len)
	{
		super.setBytes(data, pos, len);
		skipAttr();
	}

	@Override
	public void setBytes(byte data, int len)
	{
		super.setBytes(data, len);
		skipAttr();
	}
}
