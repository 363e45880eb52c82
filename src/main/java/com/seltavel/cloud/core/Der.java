/*
 * Encodes and decodes ASN.1 DER tag-length-value items in byte arrays. The encoders build a length
 * header with setTypeLen and put the tag in front of content the caller has already built, so
 * nested structures are assembled from the inside out. The d* decoders take a buffer and an
 * offset, check the tag, read the length through getLen and bound it with checkLen. They return a
 * DerType whose ret tells the caller how far to advance. dSEQUENCE, dSET and dCONTEXTSPECIFIC
 * consume only the header, so the caller walks the contents starting at pos + ret.
 */
package com.seltavel.cloud.core;

import java.io.Serializable;

public class Der implements Serializable
{
	
	public static final byte	DERTYPE_BOOLEAN = 0x01;
	public static final byte	DERTYPE_INTEGER = 0x02;
	public static final byte	DERTYPE_BITSTRING = 0x03;
	public static final byte	DERTYPE_OCTETSTRING = 0x04;
	public static final byte	DERTYPE_NULL = 0x05;
	public static final byte	DERTYPE_OBJECTIDENTIFIER = 0x06;
	public static final byte	DERTYPE_UTF8STRING = 0x0c;
	public static final byte	DERTYPE_PRINTABLESTRING = 0x13;
	public static final byte	DERTYPE_T61STRING = 0x14;
	public static final byte	DERTYPE_IA5STRING = 0x16;
	public static final byte	DERTYPE_UTCTIME = 0x17;
	public static final byte	DERTYPE_GENERALIZEDTIME = 0x18;
	public static final byte	DERTYPE_BMPSTRING = 0x1e;

	public static final byte	DERTYPE_SEQUENCE = 0x30;
	public static final byte	DERTYPE_SET = 0x31;

	public static final byte	DERTYPE_CONTEXTSPECIFIC = (byte)0xa0;
	
	/**
	 * Wraps dat as a constructed context-specific item, so tag number 1 gives the tag byte 0xa1.
	 */
	public static byte[]	CONTEXTSPECIFIC( byte[] dat, byte type )
	{
		return(setTypeLen((byte)(type+0xa0),dat));
	}
	/**
	 * This is the primitive context-specific form, so type 2 gives the tag byte 0x82.
	 */
	public static byte[]	CONTEXTSPECIFIC0( byte[] dat, byte type )
	{
		return(setTypeLen((byte)(type+0x80),dat));
	}

	/**
	 * Skips the leading 0x00 bytes of Util.intToByte's four-byte result. For input bytes 00 00 01
	 * 2c, i stops at 2 and the result is 02 02 01 2c.
	 */
	public static byte[]	INTEGER( int num )
	{
		byte[]	tmpdest = Util.intToByte(num);

		// Zero needs its own case because the skip loop would pass all four bytes and leave no
		// content, while DER needs one 0x00 content byte.
		if( num == 0 )
		{
			byte[] dest = { DERTYPE_INTEGER, 0x01, 0x00 };
			return dest;
		}

		int i;
		for(i=0;i<4&&tmpdest[i]==0x00;i++);

		byte[] dest = new byte[6-i];

		dest[0] = DERTYPE_INTEGER;
		dest[1] = (byte)(4-i);
		System.arraycopy(tmpdest,i,dest,2,4-i);

		return dest;
	}

	public static byte[]	OCTETSTRING( byte[] dat )
	{
		return(setTypeLen(DERTYPE_OCTETSTRING,dat));
	}

	public static byte[]	SEQUENCE( byte[] dat )
	{
		return(setTypeLen(DERTYPE_SEQUENCE,dat));
	}

	public static byte[]	SET( byte[] dat )
	{
		return(setTypeLen(DERTYPE_SET,dat));
	}

	public static DerType	dBITSTRING( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_BITSTRING )
			throw new CryptoException("Tag is not BITSTRING (3)");

		DerType dest = getLen(src,i);

		i += dest.ret;

		// The first content byte holds the unused-bit count, so a zero length cannot hold it.
		if( dest.len < 1 )
			throw new CryptoException("Invalid length");
		checkLen(src,i,dest.len);

		dest.unusedBit = src[i++];
		// BITSTRING 타입인 경우 unused bit개수를 값과 함께 인코딩 되므로 디코딩시 값만 처리할 수
		// 있도록 길이를 조정한다.
		dest.len--;
		dest.dest = new byte[dest.len];
		// 데이터 복사
		System.arraycopy(src,i,dest.dest,0,dest.len);
		i += dest.len;

		// ret spans the tag, the header and the whole content, including the unused-bit byte. For
		// example, 03 03 00 ab cd gives len 2 and ret 5.
		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dBMPSTRING( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_BMPSTRING )
			throw new CryptoException("Tag is not BMPSTRING (30)");

		DerType dest = getLen(src,i);

		i += dest.ret;
		checkLen(src,i,dest.len);
		dest.dest = new byte[dest.len];
		System.arraycopy(src,i,dest.dest,0,dest.len);
		i += dest.len;

		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dBOOLEAN( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		DerType	dest = new DerType();

		i = pos;
		if( src[i++] != DERTYPE_BOOLEAN )
			throw new CryptoException("Tag is not BOOLEAN (1)");

		// Only a one-byte short-form length is accepted, and any nonzero content byte reads as
		// true.
		if( src[i++] != 0x01 )
			throw new CryptoException("Invalid boolean length");

		if( src[i++] == 0 )
			dest.bool = false;
		else
			dest.bool = true;

		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dCONTEXTSPECIFIC( byte[] src, int pos ) throws CryptoException
	{
		int type;
		int	i;

		i = pos;

		type = src[i++] & 0xff;

		// The top two bits 10 mark the context-specific class, and any other class is rejected.
		if( (type >>> 6) != 0x02 )
			throw new CryptoException("Tag >> 6 is not 0x02");

		// Tags 0x80 to 0x9f are the primitive form and 0xa0 to 0xbf the constructed form.
		// Subtracting the matching base leaves the tag number, so 0xa3 gives spec 3.
		if( (type >>> 5) == 0x04 )
			type -= 0x80;
		else
			type -= 0xa0;

		DerType	dest = getLen(src,i);
		checkLen(src,i+dest.ret,dest.len);

		// ret counts the tag byte plus the length header only, so the content starts at pos + ret
		// and len gives its size.
		dest.ret++;
		dest.spec = type;

		return dest;
	}

	public static DerType	dIA5STRING( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_IA5STRING )
			throw new CryptoException("Tag is not IA5STRING (22)");

		DerType dest = getLen(src,i);

		i += dest.ret;
		checkLen(src,i,dest.len);
		dest.dest = new byte[dest.len];
		System.arraycopy(src,i,dest.dest,0,dest.len);
		i += dest.len;

		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dINTEGER( byte[] src, int pos ) throws CryptoException
	{
		int i;

		i = pos;
		if( src[i++] != DERTYPE_INTEGER )
			throw new CryptoException("Tag is not INTEGER (2)");

		DerType dest = getLen(src,i);

		i += dest.ret;
		checkLen(src,i,dest.len);

		// dest keeps the raw content bytes, and len is also read on its own, as Native does to
		// size a key.
		dest.dest = new byte[dest.len];
		System.arraycopy(src,i,dest.dest,0,dest.len);

		int	j;

		// Folds the content big-endian into num while advancing i past it. For example, 01 2c
		// gives 300 and ff gives 255. Only the low 32 bits survive longer content.
		for(j=1;j<=dest.len;++j,++i)
		{
			dest.num = (dest.num<<8) | cint(src[i]);

		}

		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dOBJECTIDENTIFIER( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_OBJECTIDENTIFIER )
			throw new CryptoException("Tag is not OBJECTIDENTIFIER (6)");

		DerType dest = getLen(src,i);

		i += dest.ret;
		checkLen(src,i,dest.len);
		dest.dest = new byte[dest.len];
		System.arraycopy(src,i,dest.dest,0,dest.len);
		i += dest.len;

		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dOCTETSTRING( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_OCTETSTRING )
			throw new CryptoException("Tag is not OCTETSTRING (4)");

		DerType dest = getLen(src,i);

		i += dest.ret;
		checkLen(src,i,dest.len);
		dest.dest = new byte[dest.len];
		System.arraycopy(src,i,dest.dest,0,dest.len);
		i += dest.len;

		dest.ret = i - pos;

		return dest;
	}

	public static DerType	dSEQUENCE( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_SEQUENCE )
			throw new CryptoException("Tag is not SEQUENCE (assumed 48, but " + src[i] + " in offset " + i + ")");

		DerType dest = getLen(src,i);
		// Only the header is consumed, and checkLen confirms the whole content fits in src before
		// the caller descends into it.
		checkLen(src,i+dest.ret,dest.len);
		// Adds the tag byte to ret, so 30 82 01 00 gives len 256 and ret 4.
		dest.ret++;

		return dest;
	}

	public static DerType	dSET( byte[] src, int pos ) throws CryptoException
	{
		int	i;

		i = pos;
		if( src[i++] != DERTYPE_SET )
			throw new CryptoException("Tag is not SET (49)");

		DerType dest = getLen(src,i);
		checkLen(src,i+dest.ret,dest.len);

		dest.ret++;

		return dest;
	}

	/**
	 * Java bytes are signed, so this is needed to compare 0x82 as 130 instead of -126.
	 */
	public static int	cint( byte a )
	{
		return(a&0xff);
	}

	/**
	 * The form len > src.length - pos is used so that a huge len cannot overflow a sum.
	 */
	private static void	checkLen( byte[] src, int pos, int len ) throws CryptoException
	{
		if( len < 0 || pos < 0 || pos > src.length || len > src.length - pos )
			throw new CryptoException("Invalid length");
	}

	/**
	 * Decodes a DER length at pos. Short form is below 0x80, long form is 0x81 to 0x83, and
	 * anything else is read as four length bytes. len holds the value and ret holds the bytes
	 * consumed, e.g. 82 01 00 gives len 256, ret 3. A length field cut off by the end of src gives
	 * len -1; callers run checkLen afterward.
	 */
	public static DerType	getLen( byte[] src, int pos )
	{
		int		i;

		i = pos;

		DerType dest = new DerType();

		// A length field cut off by the end of src gives len -1, which checkLen rejects.
		if( pos < 0 || pos >= src.length || lenBytes(src[pos]) > src.length - pos )
		{
			dest.len = -1;
			return dest;
		}

		if( cint(src[i]) < 0x80 )
		{
			dest.len = (cint(src[i]));
			i++;
		}
		else if( cint(src[i]) == 0x81 )
		{
			dest.len = cint(src[i+1]);
			i+=2;
		}
		else if( cint(src[i]) == 0x82 )
		{
			dest.len =cint(src[i+1])*0x100;
			i++;

			dest.len +=cint(src[i+1]);
			i+=2;
		}
		else if( cint(src[i]) == 0x83 )
		{
			dest.len =cint(src[i+1])*0x10000;
			i++;

			dest.len +=cint(src[i+1])*0x100;
			i++;

			dest.len+=cint(src[i+1]);
			i+=2;
		}
		else
		{
			// Any other first byte, 0x80 or 0x84 and above, is read as four length bytes, so 84 00
			// 01 00 00 gives 65536 and ret 5. A top byte of 0x80 or more makes len negative, which
			// checkLen rejects.
			dest.len =cint(src[i+1])*0x1000000;
			i++;

			dest.len +=cint(src[i+1])*0x10000;
			i++;

			dest.len +=cint(src[i+1])*0x100;
			i++;

			dest.len +=cint(src[i+1]);
			i+=2;
		}

		dest.ret = i-pos;

		return dest;
	}

	/**
	 * Gives the size of the whole length field from its first byte, matching getLen's branches so
	 * getLen can refuse a field that runs past src. For example, 0x82 gives 3.
	 */
	private static int	lenBytes( byte first )
	{
		int c = cint(first);

		if( c < 0x80 )
			return 1;
		if( c >= 0x81 && c <= 0x83 )
			return 1 + (c - 0x80);
		return 5;
	}

	/**
	 * Builds only the length header, into dest, with its size in len, using the same shortest form
	 * as setTypeLen. For example, 300 gives 82 01 2c and len 3.
	 */
	public static DerType	setLen( int len )
	{
		DerType dest = new DerType();

		if( len < 0x80 )
		{
			dest.len = (1);
			dest.dest = new byte[dest.len];

			dest.dest[0] = (byte)(len % 0x100);
		}
		else if( len >= 0x80 && len < 0x100 )
		{
			dest.len = 2;
			dest.dest = new byte[dest.len];

			dest.dest[0] = (byte)0x81;
			dest.dest[1] = (byte)(len % 0x100);
		}
		else if( len >= 0x100 && len < 0x10000 )
		{
			dest.len = 3;
			dest.dest = new byte[dest.len];

			dest.dest[0] = (byte)0x82;
			dest.dest[1] = (byte)(len / 0x100);

			dest.dest[2] = (byte)(len % 0x100);
		}
		else if( len >= 0x10000 && len < 0x1000000 )
		{
			dest.len = 4;
			dest.dest = new byte[dest.len];

			dest.dest[0] = (byte)0x83;
			dest.dest[1] = (byte)((len>>>16)&0xff);
			dest.dest[2] = (byte)((len>>>8)&0xff);
			dest.dest[3] = (byte)(len&0xff);
		}
		else
		{
			dest.len = 5;
			dest.dest = new byte[dest.len];

			dest.dest[0] = (byte)0x84;
			dest.dest[1] = (byte)((len >>> 24)&0xff);
			dest.dest[2] = (byte)((len >>> 16)&0xff);
			dest.dest[3] = (byte)((len >>> 8)&0xff);
			dest.dest[4] = (byte)(len&0xff);
		}

		return dest;
	}

	public static byte[]	setTypeLen( byte type, byte[] src )
	{
		return setTypeLen(type,src,src.length);
	}

	/**
	 * Returns 0 when the arrays are equal. Otherwise it returns the length difference, or the
	 * 1-based index of the first differing byte, so 0a 0b against 0a 0c gives 2. Nonzero values
	 * are not an ordering.
	 */
	public static int byteCompare( byte[] src1, byte[] src2 )
	{
		int i,retval = 0;

		if( src1.length != src2.length )
		{
			retval =  src1.length-src2.length;
		}
		else
		{
			for(i=0;i<src1.length;i++)
			{
				if( src1[i] != src2[i] )
				{
					retval = i+1;
					break;
				}
			}
		}

		return(retval);
	}

	/**
	 * Returns 0 when the ranges match, else the 1-based position of the first mismatch. Each array
	 * must hold length bytes from its offset.
	 */
	public static int byteCompare( byte[] src1, int src1pos, byte[] src2, int src2pos, int length )
	{
		int i,retval = 0;

		for(i=0;i<length;i++)
		{
			if( src1[src1pos+i] != src2[src2pos+i] )
			{
				retval = i+1;
				break;
			}
		}

		return(retval);
	}

	/**
	 * The header uses the shortest length form: one byte below 0x80, then 0x81, 0x82 or 0x83
	 * followed by one to three bytes, else 0x84 with four. For example, 200 content bytes give
	 * type 81 c8 and a 203-byte array.
	 */
	public static byte[]	setTypeLen( byte type, byte[] src, int srclen )
	{
		byte[]	dest;
		int		i, alloclen;

		if( srclen < 0x80 )
		{
			alloclen = 1 + 1 + srclen;
			dest = new byte[alloclen];

			dest[0] = type;
			dest[1] = (byte)(srclen%0x100);

			i = 2;
		}
		else if( srclen >= 0x80 && srclen < 0x100 )
		{
			alloclen = 1 + 2 + srclen;
			dest = new byte[alloclen];

			dest[0] = type;
			dest[1] = (byte)0x81;
			dest[2] = (byte)(srclen%0x100);

			i = 3;
		}
		else if( srclen >= 0x100 && srclen < 0x10000 )
		{
			alloclen = 1 + 3 + srclen;
			dest = new byte[alloclen];

			dest[0] = type;
			dest[1] = (byte)0x82;
			dest[2] = (byte)(srclen/0x100);
			dest[3] = (byte)(srclen%0x100);

			i = 4;
		}
		else if( srclen >= 0x10000 && srclen < 0x1000000 )
		{
			alloclen = 1 + 4 + srclen;
			dest = new byte[alloclen];

			dest[0] = type;
			dest[1] = (byte)0x83;
			dest[2] = (byte)((srclen>>>16)&0xff);
			dest[3] = (byte)((srclen>>>8)&0xff);
			dest[4] = (byte)(srclen&0xff);

			i = 5;
		}
		else
		{
			alloclen = 1 + 5 + srclen;
			dest = new byte[alloclen];

			dest[0] = type;
			dest[1] = (byte)0x84;
			dest[2] = (byte)((srclen>>>24)&0xff);
			dest[3] = (byte)((srclen>>>16)&0xff);
			dest[4] = (byte)((srclen>>>8)&0xff);
			dest[5] = (byte)(srclen&0xff);

			i = 6;
		}

		// Copies only the first srclen bytes of src, after the header ending at offset i.
		System.arraycopy(src,0,dest,i,srclen);

		return(dest);
	}
}
