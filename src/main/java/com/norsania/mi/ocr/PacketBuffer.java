/*
 * Holds a byte array, a logical length and one cursor that every read and write shares, for
 * building and parsing fixed-layout binary packets. The getters and setters consume or fill bytes
 * at the cursor and advance it, so fields must be handled in layout order and width. The length
 * can be smaller than the backing array, and append and insert replace the array with a larger
 * copy. Text is written as EUC-KR padded to a fixed width, two-byte lengths are big-endian, and
 * getInt reads little-endian.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class PacketBuffer
{
	public static final int	SEEK_START	= 0;
	public static final int	SEEK_CUR	= 1;
	public static final int	SEEK_END	= 2;
	private final String	logTag		= "PacketBuilder";

	private byte[]			buffer		= null;
	private int				position	= 0;
	/**
	 * Count of valid bytes. getStringNE, getRemainDataSize and getBytes() check against this
	 * value, not against buffer.length.
	 */
	private int				length		= 0;

	public PacketBuffer(byte[] bytes)
	{
		this.buffer = bytes;
		this.length = bytes.length;
		this.position = 0;
	}

	/**
	 * len may be less than bytes.length, which limits reads to a prefix of the same array.
	 */
	public PacketBuffer(byte[] bytes, int len)
	{
		this.buffer = bytes;
		this.length = len;
		this.position = 0;
	}

	public PacketBuffer(int len)
	{
		this.buffer = new byte[len];
		this.length = len;
		this.position = 0;
	}

	public void append(byte[] bytes)
	{
		// Grows by copying into a new array and leaves the cursor unchanged. An array obtained
		// earlier from getBuffer does not see later writes.
		byte[] newBuffer = new byte[this.length + bytes.length];
		System.arraycopy(this.buffer, 0, newBuffer, 0, this.length);
		System.arraycopy(bytes, 0, newBuffer, this.length, bytes.length);
		this.buffer = newBuffer;
		this.length += bytes.length;
	}

	public void append(byte[] bytes, int len)
	{
		byte[] newBuffer = new byte[this.length + len];
		System.arraycopy(this.buffer, 0, newBuffer, 0, this.length);
		System.arraycopy(bytes, 0, newBuffer, this.length, len);
		this.buffer = newBuffer;
		this.length += len;
	}

	public void append(PacketBuffer packetBuffer)
	{
		byte[] newBuffer = new byte[this.length + packetBuffer.length];
		System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
		System.arraycopy(packetBuffer.buffer, 0, newBuffer, this.position, packetBuffer.length);
		this.buffer = newBuffer;
		this.length += packetBuffer.length;
		this.position += packetBuffer.length;
	}

	public void dumpData(String tag, int offset, int len)
	{
		for (int i = offset; i < offset + len; i += 5)
		{
		}
	}

	public byte[] getBuffer()
	{
		return this.buffer;
	}

	public int getBufferLength()
	{
		return this.length;
	}

	public int getBufferPos()
	{
		return this.position;
	}

	public byte getByte()
	{
		return this.buffer[(this.position++)];
	}

	public byte[] getBytes()
	{
		// Returns null, not an empty array, when the cursor is at or past length.
		int remaining = this.length - this.position;
		if (remaining <= 0)
		{
			return null;
		}
		return getBytes(remaining);
	}

	public byte[] getBytes(int len)
	{
		byte[] bytes = new byte[len];
		// There is no bounds check. Reading past the array throws ArrayIndexOutOfBoundsException,
		// and reading past length but still inside the array returns leftover bytes.
		System.arraycopy(this.buffer, this.position, bytes, 0, len);
		this.position += len;
		return bytes;
	}

	public byte[] getBytes(int pos, int len)
	{
		byte[] bytes = new byte[len];
		System.arraycopy(this.buffer, pos, bytes, 0, len);
		return bytes;
	}

	// Reads a 2-byte big-endian length.
	public int getDataLength2()
	{
		int dataLength = 0;
		try
		{
			if (this.buffer != null && this.position + 2 <= this.buffer.length)
			{
				// Masking with 0xFF stops sign extension, so the bytes 0x01 0xF4 give 500 rather
				// than a negative value.
				dataLength = this.buffer[this.position] & 0xFF;
				dataLength <<= 8;
				dataLength |= this.buffer[this.position + 1] & 0xFF;
				this.position += 2;
			}
			else
			{
				// With fewer than two bytes left, the method returns 0 and the cursor stays put. A
				// caller cannot tell a missing length from a zero length.
				Log.w(this.logTag, "=== getDataLength2: Not enough data in buffer to read length. Buffer size: " +
						(this.buffer == null ? "null" : this.buffer.length) + ", Current position: " + this.position);
			}
		}
		catch (Exception e)
		{
			Log.w(this.logTag, "=== getDataLength2: Caught an unexpected ArrayIndexOutOfBoundsException. [" + e + "]");
			dataLength = 0;
		}
		return dataLength;
	}

	// Reads a 4-byte little-endian int.
	public int getInt()
	{
		// Each byte is masked into its own slot, so the bytes 0x10 0x27 0x00 0x00 yield 10000.
		int value = (this.buffer[this.position] & 0xFF) + (this.buffer[(this.position + 1)] << 8 & 0xFF00) + (this.buffer[(this.position + 2)] << 16 & 0xFF0000) +
				(this.buffer[(this.position + 3)] << 24 & 0xFF000000);
		this.position += 4;
		return value;
	}

	public int getInt(int len)
	{
		int value = TextCodec.toint(this.buffer, this.position, len);
		this.position += len;
		return value;
	}

	public int getRemainDataSize()
	{
		int remaining = this.length - this.position;
		// The cursor can pass length after seek or fixed-width reads, so a negative remainder is
		// reported as 0.
		if (remaining < 0)
		{
			return 0;
		}
		return remaining;
	}

	public String getString()
	{
		return getString(this.length - this.position);
	}

	public String getString(int len)
	{
		String text = TextCodec.toString(this.buffer, this.position, len);
		// The cursor advances by len even when the conversion yields null, which keeps later
		// fields aligned.
		this.position += len;
		if (text == null)
		{
			return "";
		}
		return text;
	}

	public String getStringNE(int len)
	{
		// If fewer than len bytes remain, the method returns an empty string and leaves the cursor
		// in place, unlike getString.
		if (this.position + len > this.length)
		{
			return "";
		}
		String text = TextCodec.toString(this.buffer, this.position, len);
		this.position += len;
		if (text == null)
		{
			return "";
		}
		return text;
	}

	// Like getStringNE, but leaves the position unchanged.
	public String getStringNENM(int len)
	{
		if (this.position + len > this.length)
		{
			return "";
		}
		String text = TextCodec.toString(this.buffer, this.position, len);
		if (text == null)
		{
			return "";
		}
		return text;
	}

	public void incPos()
	{
		this.position += 1;
	}

	public void insert(int pos, byte[] data)
	{
		// pos is clamped to the range 0..length, so an out-of-range position prepends or appends.
		if (pos < 0)
		{
			pos = 0;
		}
		if (pos >= this.length)
		{
			pos = this.length;
		}
		int dlen = data.length;
		if (dlen <= 0)
		{
			return;
		}
		int newlen = this.length + dlen;
		// For example, with length 5 and pos 3, tailLen is 2: old bytes 3-4 move to 3+dlen onward.
		// The cursor is not adjusted, so inserting before it shifts what it points at.
		int tailLen = this.length - pos;
		byte[] newbuff = new byte[newlen];
		if (pos > 0)
		{
			System.arraycopy(this.buffer, 0, newbuff, 0, pos);
		}
		System.arraycopy(data, 0, newbuff, pos, dlen);
		if (tailLen > 0)
		{
			System.arraycopy(this.buffer, pos, newbuff, pos + dlen, tailLen);
		}
		this.buffer = newbuff;
		this.length = newlen;
	}

	public void resetBuffer(int len)
	{
		this.buffer = new byte[len];
		this.length = len;
		this.position = 0;
	}

	public void seek(int offset, int whence)
	{
		// The result is not clamped, so it can be negative or past length. An unknown whence
		// leaves the cursor unchanged. SEEK_END with offset -4 lands four bytes before length.
		switch (whence)
		{
			case SEEK_START:
				this.position = offset;
				break;
			case SEEK_CUR:
				this.position += offset;
				break;
			case SEEK_END:
				this.position = (this.length + offset);
				break;
			default:
				break;
		}
	}

	public void setBuffer(byte[] bytes, int len)
	{
		this.buffer = bytes;
		// The cursor keeps its old value and is not rewound for the new array.
		this.length = len;
	}

	public void setBufferPos(int pos)
	{
		this.position = pos;
	}

	public void setByte(byte data)
	{
		this.buffer[(this.position++)] = data;
	}

	public void setBytes(byte[] data)
	{
		setBytes(data, data.length);
	}

	public void setBytes(byte[] data, int len)
	{
		System.arraycopy(data, 0, this.buffer, this.position, len);
		this.position += len;
	}

	public void setBytes(byte[] data, int pos, int len)
	{
		System.arraycopy(data, pos, this.buffer, this.position, len);
		this.position += len;
	}

	public void setBytes(byte data, int len)
	{
		for (int i = 0; i < len; i++)
		{
			this.buffer[(this.position + i)] = data;
		}
		this.position += len;
	}

	// Writes a 2-byte big-endian length.
	public void setDataLength2(int len)
	{
		if (this.buffer != null && this.position + 2 <= this.buffer.length)
		{
			// A non-positive length is written as 0 0. A length above 65535 keeps only its low 16
			// bits, so 70000 is written as 0x11 0x70.
			if (len <= 0)
			{
				this.buffer[this.position] = 0;
				this.buffer[(this.position + 1)] = 0;
			}
			else
			{
				this.buffer[this.position] = (byte) (len >> 8);
				this.buffer[(this.position + 1)] = (byte) len;
			}
			this.position += 2;
		}
		else
		{
			// When two bytes do not fit, nothing is written and the cursor does not move.
			Log.w(this.logTag, "setDataLength2: Not enough space in buffer to write length. Buffer size: " + (this.buffer == null ? "null" : this.buffer.length) +
					", Current position: " + this.position);
		}
	}

	// Writes str as EUC-KR into a field of len bytes, padded with fill after the text (padRight) or before it.
	public void setString(String str, int len, byte fill, boolean padRight) throws UnsupportedEncodingException
	{
		// Null or empty input still fills the whole field with fill and advances len bytes.
		if (str == null || str.length() == 0)
		{
			for (int j = 0; j < len; j++)
			{
				this.buffer[(this.position + j)] = fill;
			}
			this.position += len;
			return;
		}
		// Width is counted in encoded bytes, not characters, so each Korean syllable takes two
		// bytes of the field.
		byte[] encoded = str.getBytes("EUC-KR");
		// Longer text is cut to its first len bytes. "AB" in a 5-byte space-filled field becomes A
		// B then three spaces with padRight, or three spaces then A B without it.
		int copyLen = encoded.length < len ? encoded.length : len;
		int padLen = len - encoded.length > 0 ? len - encoded.length : 0;
		if (!padRight)
		{
			for (int j = 0; j < padLen; j++)
			{
				this.buffer[(this.position + j)] = fill;
			}
			this.position += padLen;
		}
		for (int j = 0; j < copyLen; j++)
		{
			this.buffer[(this.position + j)] = encoded[j];
		}
		this.position += copyLen;
		if (padRight)
		{
			for (int j = 0; j < padLen; j++)
			{
				this.buffer[(this.position + j)] = fill;
			}
			this.position += padLen;
		}
	}

	public void setString(String str, int len) throws UnsupportedEncodingException
	{
		// The default field is left-aligned and padded with spaces (byte 32).
		setString(str, len, (byte) 32, true);
	}

	public void setString(String str, int len, byte fill) throws UnsupportedEncodingException
	{
		setString(str, len, fill, true);
	}

	public void setStringNE(String str, int len) {
        try {
            // An encoding failure is printed and swallowed. It happens before any byte is written,
            // so the cursor does not advance.
            setString(str, len, (byte) 32, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

	}

	public void skipHeaderPrefix()
	{
		this.position += 3;
	}
}
