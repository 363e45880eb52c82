/*
 * Packs and unpacks binary packets through one ByteBuffer that every read and write advances, so
 * fields must be read in exactly the order and widths they were written. Text is EUC-KR.
 * Fixed-width strings are padded with spaces or cut short, and flex strings and flex byte arrays
 * carry a two-byte length prefix that is checked against the bytes remaining. One form inflates
 * zlib data after an eight-byte header. The PBGenerator constructor sizes the buffer from the
 * listed items and writes them in turn; in attribute mode it follows each item with one 0x20 byte,
 * and getByte, getString and getStringBuffer skip one trailing byte into Attribute.
 */
package com.cyvera.corelib.data.tr.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PB {

	/**
	 * Applied whenever a buffer is created or wrapped, so changing it affects only buffers made
	 * afterwards.
	 */
	public static ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
	private ByteBuffer buffer = null;
	/**
	 * When true, getByte, getString and getStringBuffer consume one extra byte after the value and
	 * keep it in Attribute; the numeric, flex and typed getters do not.
	 */
	private boolean _hasAttr = false;
	private byte Attribute = 0;
	
	/**
	 * @param size The buffer size
	 * creating packet builder with defining size
	 **/
	public PB( int size) {
		buffer = ByteBuffer.allocate( size);
		buffer.order( BYTE_ORDER);
	}
	
	/**
	 * Inflates zlib data with an 8 KB scratch array. The loop stops when the stream ends, when no
	 * output came and more input or a dictionary is needed, or on corrupt data, and it returns
	 * whatever was produced up to then.
	 */
	private byte[] deCompress( byte[] contentBytes){
		Inflater decompresser = new Inflater();
		decompresser.setInput( contentBytes);
		
		ByteArrayOutputStream  bao = new  ByteArrayOutputStream( contentBytes.length);  
		byte[] buf = new byte[1024 * 8];  
		while (!decompresser.finished()) {
			try {
				int count = decompresser.inflate(buf);
				// Without this check a truncated stream would loop forever, since inflate keeps
				// returning 0.
				if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					break;
				}
				bao.write(buf, 0, count);  
			} catch (DataFormatException ex) {
				break;
			}
		}
		decompresser.end();
		try {
			bao.close();
		} catch (IOException e) {
		}	  
		return bao.toByteArray ();
	}
	
	/**
	 * Concatenates the whole backing arrays, including any unwritten tail, and leaves the position
	 * at 0; a 10-byte buffer plus a 5-byte one becomes 15 bytes.
	 */
	public void append( PB m) {        
		if( m == null)
			return;        

		byte[] inBuf = buffer.array();
		byte[] inAppend = m.buffer.array();
		
		byte[] result = new byte[ inBuf.length + inAppend.length];
		
		System.arraycopy( inBuf, 0, result, 0, inBuf.length);
		System.arraycopy( inAppend, 0, result, inBuf.length, inAppend.length);
		
		buffer = ByteBuffer.wrap( result);
		buffer.order( BYTE_ORDER);
		((Buffer) buffer).rewind();		
	}
	
	/**
	 * Wraps the given array without copying, so later changes to it show through; the limit is the
	 * array length.
	 */
	public void fromBytes(byte[] bytes) {
		buffer = ByteBuffer.wrap(bytes);
		buffer.order( BYTE_ORDER);
		((Buffer) buffer).rewind();
	}

	public byte getByte() {
		byte b = buffer.get();
		if( _hasAttr) {
			Attribute = buffer.get();
		}
		return b;
	}

	public ByteOrder getByteOrder() {
		return buffer.order();
	}
	
	/**
	 * Reads exactly size bytes and never consumes an attribute byte; a size beyond what remains
	 * throws BufferUnderflowException.
	 */
	public byte[] getBytes(int size) {
		byte[] b = new byte[size];
		buffer.get(b);
		return b;
	}
	
	public int getCapacity() {
		return buffer.capacity();
	}
	
	/**
	 * Reads a 4-byte code and a 4-byte length. Code 0 is stored text, and codes 1 and 2 are zlib
	 * data that is inflated first. Any other code returns an empty string after consuming those 8
	 * bytes. For example, code 1 with length 40 reads 40 bytes, inflates them and decodes the
	 * result.
	 */
	public String getDeCompressString() throws UnsupportedEncodingException {
		int     punComparisonCode = buffer.getInt();	// 압축구분 (비교코드)
		
		int     punInputDataSize = buffer.getInt();		// 원시정보길이
		// Only recognised codes have their length checked, so a negative or oversized length
		// throws before any array is allocated.
		if (punComparisonCode == 0x00 || punComparisonCode == 0x01 || punComparisonCode == 0x02) {
			punInputDataSize = checkedLength(punInputDataSize);
		}

		byte[] decompressionData = new byte[128];
		switch (punComparisonCode)
		{
		  case    0x00:
			   	  byte [] byteArrayNonCompressionData = new byte[ punInputDataSize];
			      buffer.get( byteArrayNonCompressionData);
			      decompressionData = byteArrayNonCompressionData;
			      break;
			      
		  case   0x01:   
		  case   0x02:
			  		  byte [] byteArrayCompressionData =  new byte[ punInputDataSize];
				      buffer.get( byteArrayCompressionData);
				      try {
				    	  decompressionData = deCompress( byteArrayCompressionData);
				      } catch (Exception e) {
				    	  e.printStackTrace();
				    	  decompressionData = null;
				      }
			      	  break;
			      
		  default   :
					  return "";
		}
		
		String retString = "";
		retString  = new String( decompressionData, "EUC-KR");
		return retString;
	}
	
	public double getDouble() {
		return buffer.getDouble();
	}
	
	/**
	 * The prefix is a signed little-endian short: bytes 05 00 mean 5, while values from 0x8000 up
	 * read as negative and are rejected.
	 */
	public byte[] getFlexBytes() {
		short size = buffer.getShort();
		byte[] b = new byte[checkedLength(size)];
		buffer.get( b);
		return b;
	} 

	public String getFlexString() throws UnsupportedEncodingException {
		short size = buffer.getShort();
		byte[] b = new byte[checkedLength(size)];
		buffer.get( b);
		return new String( b, "EUC-KR");
	}
	
	public float getFloat() {
		return buffer.getFloat();
	}

	/**
	 * Makes a bad prefix fail with BufferUnderflowException instead of causing a negative array
	 * size or a huge allocation; zero is allowed and yields an empty result.
	 */
	private int checkedLength(int size) {
		if (size < 0 || size > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		return size;
	}

	public int getInt() {
		return buffer.getInt();
	}
	
	/**
	 * Returns the final byte of the backing array regardless of position, then restores the
	 * position by rewinding and reading currentSize bytes.
	 */
	public byte getLastByte() {
		int currentSize = buffer.position();
			int capacity = buffer.capacity();
		byte last = buffer.array()[capacity-1];
		((Buffer) buffer).rewind();		
		byte[] b = new byte[currentSize];
		buffer.get( b);
		return last;
	}

	public long getLong() {
		return buffer.getLong();
	}
	
	public short getShort() {
		return buffer.getShort();
	}
	
	/**
	 * In attribute mode this consumes size + 1 bytes, so getString(11) advances 12.
	 */
	public String getString(int size) throws UnsupportedEncodingException {
		byte[] b = new byte[size];
		buffer.get(b);
		if( _hasAttr) {
			Attribute = buffer.get();
		}
		return new String(b, "EUC-KR");
	}

	/**
	 * Uses a strict decoder, so bytes that are not valid EUC-KR throw CharacterCodingException
	 * instead of becoming replacement characters; the raw copy is zeroed afterwards.
	 */
	public StringBuffer getStringBuffer(int size) throws CharacterCodingException {
		byte[] b = new byte[size];
		buffer.get(b);
		if( _hasAttr) {
			Attribute = buffer.get();
		}
		
	    Charset       charset = Charset.forName("EUC-KR");
	    CharsetDecoder decoder = charset.newDecoder();
	    CharBuffer  charBuffer = decoder.decode( ByteBuffer.wrap( b));
	    // This local shadows the buffer field, which is left untouched.
	    StringBuffer   buffer  = new StringBuffer( charBuffer);
	    
	    Arrays.fill( b, (byte) 0);
	    b = null;

	    return buffer;
	}
	
	/**
	 * A typed value is one type byte followed by the value: 9 bytes here, 5 for TFloat and TInt.
	 * TDouble is an inner class of PBGenerator, so a generator instance is needed to build it.
	 */
	public PBGenerator.TDouble getTDouble() {
		byte type = buffer.get();
		double value = buffer.getDouble();
		PBGenerator gen = new PBGenerator();
		return gen.new TDouble(type, value);
	}

	public PBGenerator.TFloat getTFloat() {
		byte type = buffer.get();
		float value = buffer.getFloat();
		PBGenerator gen = new PBGenerator();
		return gen.new TFloat(type, value);
	}

	public PBGenerator.TInt getTInt() {
		byte type = buffer.get();
		int value = buffer.getInt();
		PBGenerator gen = new PBGenerator();
		return gen.new TInt(type, value);
	}

	public void renew( int size) {
		buffer = ByteBuffer.allocate( size);
		buffer.order( BYTE_ORDER);
	}
	
	/**
	 * Reaches an absolute position by rewinding and reading position bytes; a position past the
	 * limit throws BufferUnderflowException.
	 */
	public void seek(int position) {
		byte[] b = new byte[position];
		((Buffer) buffer).rewind();
		buffer.get(b);
	}
	
	public void setAttr( boolean hasAttr) {
		_hasAttr = hasAttr;
	}
	
	public void setByte( byte b) {
		buffer.put(b);
	}
	
	/**
	 * Writes exactly size bytes, cutting b short or padding it with 0x20; size 5 with 3 bytes
	 * gives those 3 plus two spaces.
	 */
	public void setBytes( byte[] b, int size) {
		byte[] src = new byte[ size];
		for( int i=0; i<size; i++) {
			src[i] = (byte)0x20;
		}
		int cpSize = (size > b.length)?b.length:size;
		System.arraycopy( b, 0, src, 0, cpSize);
		
		buffer.put(src);
	}
	
	public void setDouble( double d) {
		buffer.putDouble(d);
	}

	/**
	 * Writes a two-byte length equal to the EUC-KR byte count, then the bytes; "AB" becomes 02 00
	 * 41 42.
	 */
	public void setFlexString(String flexString) throws UnsupportedEncodingException {
		
		int size = flexString.length();
		byte[] des;
		byte[] src = flexString.getBytes( "EUC-KR");
		
		if( size <= src.length) {
			size = src.length;
		}
		buffer.putShort( (short)size);
		des = new byte[ size];
		for( int i=0; i<size; i++) {
			des[i] = (byte)0x20;
		}
		System.arraycopy( src, 0, des, 0, size);

		buffer.put(des);
	}
	
	public void setFloat( float f) {
		buffer.putFloat(f);
	}
	
	public void setInt( int i) {
		buffer.putInt(i);
	}

	public void setLong( long l) {
		buffer.putLong(l);
	}

	public void setShort( short s) {
		buffer.putShort(s);
	}
	
	public void setString( String str, int size) throws UnsupportedEncodingException {
		byte[] src = new byte[ size];
		for( int i=0; i<size; i++) {
			src[i] = (byte)0x20;
		}
		// A null or empty str writes size spaces; longer text is cut at size bytes.
		if( str != null && !str.isEmpty()) {
			byte[] des = str.getBytes( "EUC-KR");
			int cpSize = (size > des.length)?des.length:size;
			System.arraycopy( des, 0, src, 0, cpSize);
		}
		buffer.put(src);
	}
	
	public void setTDouble( PBGenerator.TDouble tDouble) {
		buffer.put( tDouble.type);
		buffer.putDouble( tDouble.value);
	}
	
	public void setTFloat( PBGenerator.TFloat tFloat) {
		buffer.put( tFloat.type);
		buffer.putFloat( tFloat.value);
	}
	
	public void setTInt( PBGenerator.TInt tInt) {
		buffer.put( tInt.type);
		buffer.putInt( tInt.value);
	}
	
	/**
	 * @return byte array
	 * converting packet to byte array
	 **/
	public byte[] toBytes () {
		((Buffer) buffer).rewind();
		// Returns the whole backing array, not trimmed to what was written, and the rewind resets
		// the position to 0 as a side effect.
		return buffer.array();
	}

	/**
	 * Consumes everything up to the limit, ignoring attribute mode.
	 */
	public String getString() throws UnsupportedEncodingException {
		byte[] b = new byte[ buffer.remaining()];
		buffer.get(b);
		return new String(b, "EUC-KR");
	}
	
	public PB( PBGenerator pbGen, boolean hasAttr) throws UnsupportedEncodingException {
		_hasAttr = hasAttr;
		int length = 0;
		
		// Sizes are summed first, plus one per item in attribute mode, because a ByteBuffer cannot
		// grow; items of 11 and 1 bytes with attributes give 14.
		Vector<PBGenerator.Item> items = pbGen.getItems();
		for( PBGenerator.Item item : items) {
			length += item.size;
			if( _hasAttr)
				length += 1;
		}
		
		buffer = ByteBuffer.allocate( length); 
		buffer.order(BYTE_ORDER);
		
		for( PBGenerator.Item item : items) {
			// Each value is cast to the wrapper matching its declared type, so a mismatch throws
			// ClassCastException.
			switch( item.type) {
			case BYTE:
				setByte( (Byte)item.value);
				break;
			case SHORT:
				setShort( (Short)item.value);
				break;
			case INT:
				setInt( (Integer)item.value);
				break;
			case LONG:
				setLong( (Long)item.value);
				break;
			case FLOAT:
				setFloat( (Float)item.value);
				break;
			case DOUBLE:
				setDouble( (Double)item.value);
				break;
			case TINT:
				setTInt( (PBGenerator.TInt)item.value);
				break;				
			case TFLOAT:
				setTFloat( (PBGenerator.TFloat)item.value);
				break;				
			case TDOUBLE:
				setTDouble( (PBGenerator.TDouble)item.value);
				break;				
			case STRING:
				setString( (String)item.value, item.size);
				break;
			case FLEX_STRING:
				setFlexString( (String)item.value);
				break;
			case BYTE_ARRAY:
				PBGenerator.ByteArray byteArray = (PBGenerator.ByteArray)item.value;
				setBytes( byteArray.toBytes(), item.size);
				break;
			// An unknown type writes nothing, but the attribute byte below is still written.
			default:
				break;
			}
			if( _hasAttr) {
				byte attr = 0x20;
				setByte( attr);
			}
		}
	}

	/**
	 * Same as fromBytes: the array is shared, and reading starts at 0.
	 */
	public PB(byte[] bytes) {
		buffer = ByteBuffer.wrap( bytes);
		buffer.order( BYTE_ORDER);
		((Buffer) buffer).rewind();
	}

}
