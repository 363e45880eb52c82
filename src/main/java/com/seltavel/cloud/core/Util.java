/*
 * Static helpers for the certificate code: fixed-width date text, byte-array equality, big-endian
 * int packing, a cycling XOR over a 16-byte key, SEED CBC encryption with and without padding, a
 * day count from ASCII date digits, character checks, and whole-file reads and writes. encryptSeed
 * adds the padding that decryptSeed strips, so the two are used as a pair. The NoPadding pair
 * needs input that is already a multiple of 16 bytes. The only shared state is the SecureRandom
 * used by removeBytes.
 */
package com.seltavel.cloud.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * 공통 유틸리티
 * 
 * - 날짜 변환, 바이트 배열 비교, 32비트 정수를 4바이트로 변환
 * - SEED 암호화/복호화
 * - 바이트 배열 0채움
 * - 파일 읽기/쓰기
 */
public class Util
{
	/** 난수 생성기 */
	public static final SecureRandom random = new SecureRandom();
	
	/**
	 * 
	 * 년, 월, 일, 시, 분, 초를 넣으면 한 문자열로 합쳐서 돌려줍니다.
	 * 
	 * 예) 2013-07-11 10:12:11
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @return
	 */
	public static String TranslateDate(int year, int month, int day, int hour, int minute, int second)
	{
		// Each field is zero-padded to a fixed width, so a year of 5 becomes 0005 and a month of 3
		// becomes 03; values wider than the width print in full and are not cut.
		StringBuffer buf = new StringBuffer();
		buf.append(String.format("%04d", year)).append("-");
		buf.append(String.format("%02d", month)).append("-");
		buf.append(String.format("%02d", day)).append(" ");
		buf.append(String.format("%02d", hour)).append(":");
		buf.append(String.format("%02d", minute)).append(":");
		buf.append(String.format("%02d", second));
		
		return buf.toString();
	}
	
	/**
	 * 바이트 배열을 비교합니다.
	 * @param a1
	 * @param a2
	 * @return true=같음, false=틀림
	 */
	public static boolean bytesCmp(byte[] a1, byte[] a2)
	{
		// Arrays of different lengths return false before any byte is read, and the first
		// differing index ends the scan. Two empty arrays compare equal, and a null argument
		// throws NullPointerException at the length read.
		int len = a1.length;
		if(len != a2.length)
			return false;
		
		for(int i=0; i<len; i++)
		{
			if(a1[i] != a2[i])
				return false;
		}
		return true;
	}
	
	
    /**
     * XORs each input byte with the key byte at the same position modulo 16, with j wrapping to 0
     * after 15. The output has the input's length, and applying codec twice restores the original
     * bytes.
     */
    public static byte[] codec(byte[] source)
    {
    	byte[] key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    	byte[] ret = new byte[source.length];
    	for(int i=0, j=0; i<source.length; i++, j++)
    	{
    		if(j >= key.length)
    			j = 0;
    		ret[i] = (byte)(source[i] ^ key[j]);
    	}
    	return ret;
    }
	
	public static byte[] decryptSeed(byte[] encBytes,byte[] enc_key, byte[] dec_key)
	{
		// ret stays null if Seed throws or decryption yields an empty array, because indexing
		// decrypt.length - 1 then throws and the exception is caught.
		byte[] ret = null;
		try {
			Seed seed = new Seed();		
			byte[] decrypt = seed.CBCDecrypt(encBytes, enc_key, dec_key);
			
			// The last plaintext byte is the pad count. A 20-byte message was padded with twelve
			// bytes of value 12, so the 32-byte result ends in 12 and 20 bytes are kept. A count
			// outside 1 to 16, or one longer than the data, returns null.
			int padLen = (int)decrypt[decrypt.length - 1];
			if (padLen < 1 || padLen > 16 || padLen > decrypt.length) { System.out.println("invalid padding"); return null; }
			
			ret = new byte[decrypt.length - padLen];
			System.arraycopy(decrypt, 0, ret, 0, decrypt.length - padLen);
		}
		catch (Exception e) { e.printStackTrace(); }
		return ret;
	}
	
	public static byte[] decryptSeedNoPadding(byte[] encBytes,byte[] enc_key, byte[] dec_key)
	{
		try {
			Seed seed = new Seed();
			// Returns the CBC output unchanged, for data made by encryptSeedNoPadding; any
			// exception gives null.
			return seed.CBCDecrypt(encBytes, enc_key, dec_key);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
    
    /**
     * Converts both dates with getTimeNum and returns previous minus current, so the result is
     * positive when pHourEnd falls later; 130711 and 130712 give 1.
     */
    static public int diffTime(byte[] hourEnd, byte[] pHourEnd){
    	int curDay = 0;
    	int prvDay = 0;
    	curDay = getTimeNum(hourEnd);
    	prvDay = getTimeNum(pHourEnd);
    	int tmp = prvDay - curDay;
    	return tmp;
    }
	
	public static byte[] encryptSeed(byte[] data, byte[] enc_key, byte[] dec_key)
	{
		int length = data.length;
		// pad is always 1 to 16 and never 0. A 20-byte input gets 12 bytes of value 12, for 32 in
		// total. A 16-byte input gets a whole extra block of sixteen 16s, so decryptSeed can
		// always read a count from the last byte.
		int pad = 16 - length % 16;
		
		byte[] padBytes = new byte[length + pad];
		System.arraycopy(data, 0, padBytes, 0, length);
		
		for (int i = 0; i < pad; i++)
			padBytes[length + i] = (byte)pad;
		
		try {
			Seed seed = new Seed();		
			
			return seed.CBCEncrypt(padBytes, enc_key, dec_key);
		}
		catch (CryptoException e) { e.printStackTrace(); }
		return null;
	}
	
	public static byte[] encryptSeedNoPadding(byte[] data, byte[] enc_key, byte[] dec_key)
	{
		// Input that is not a whole number of 16-byte blocks prints a message and returns null
		// without encrypting.
		if (data.length % 16 != 0) {System.out.println("invalid block size!!!!");return null; };
		
		try {
			Seed seed = new Seed();
			return seed.CBCEncrypt(data, enc_key, dec_key);
		}
		catch (CryptoException e) { e.printStackTrace(); }
		return null;
	}
    
    static public char forDigit(int digit, int radix)
	{
		// Returns the NUL char for a digit outside 0..radix-1 or a radix outside Character's
		// range. Digits above 9 map to lower-case letters, so 11 in radix 16 gives 'b'.
		if ((digit >= radix) || (digit < 0)) {return '\0';}
		if ((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {return '\0';}
		if (digit < 10) {return (char) ('0' + digit);}
		return (char) ('a' - 10 + digit);
	}
    
    static public int getTimeNum(byte[] hourEnd){
    	// Reads six ASCII digits YYMMDD and adds the days before the month, 365 per year, the day,
    	// (year+3)/4 for the leap days of earlier years, and one more after February when year is
    	// divisible by 4. For 130711 this is 181 + 4745 + 11 + 4 + 0 = 4941.
    	int[] indexMonth = {0,31,59,90,120,151,181,212,243,273,304,334};
    	int year = (hourEnd[0]-'0')*10+(hourEnd[1]-'0');
    	// the second month digit is kept as ASCII, hence the offset of 49 below
    	int month = (hourEnd[2]-'0')*10+(hourEnd[3]);
    	int day = (hourEnd[4]-'0')*10+(hourEnd[5]-'0');
    	// A month of 07 holds 55 and maps to index 6, and a month of 10 holds 58 and maps to index
    	// 9; month-'0' recovers the real month for the leap test.
    	int Day = indexMonth[month-49]+year*365+day+((year+3)/4)+(month-'0'>2&&year%4==0?1:0);
    	return Day;
    }
    
    public static byte[] intToByte(int i)
    {
    	byte[] ret = new byte[4];
    	// Most significant byte first, so 0x01020304 gives {1,2,3,4} and -1 gives four 0xFF bytes.
    	ret[0] = (byte)((i >>> 0x18) & 0xff);
    	ret[1] = (byte)((i >>> 0x10) & 0xff);
    	ret[2] = (byte)((i >>> 0x08) & 0xff);
    	ret[3] = (byte)(i & 0xff);
    	return ret;
    }
    
    public static boolean isISOControl(char ch)
	{
		// True for 0x00–0x1F and 0x7F–0x9F, which are the C0 controls, DEL and the C1 controls.
		return ((ch <= 0x9F) && ((ch <= 0x1F) || (ch >= 0x7F)));
	}
    
    public static byte[] readFile(String filePath) throws IOException {
		// A null or empty path and a missing file throw IOException, but an existing empty file
		// returns null rather than an empty array. The file length is cast to int, and the stream
		// is closed in finally even if the read throws.
		if (filePath == null || filePath.length() == 0) throw new IOException("invalid path");
		
		File file = new File(filePath);
		if (!file.exists()) throw new IOException("no exist keyfile");
		
		byte[] ret = null;
		int size = (int) file.length();
		if (size == 0) return null;
		
		ret = new byte[size];
		
		FileInputStream fs = null;
		fs = new FileInputStream(filePath);
		
		try {
			fs.read(ret);
		} finally {
			fs.close();
		}
		
		return ret;
	}
    
    public static void removeBytes(byte[] bytes)
	{
		if (bytes != null)
		{
			// The random fill runs first and the array ends all zero; a null argument does
			// nothing.
			random.nextBytes(bytes);
			
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = 0;
		}
	}
    
    public static void saveFile(String fileName, byte[] dataToWrite) throws IOException{
		// Always opens in append mode, so repeated calls extend the file; saveFileAppend lets the
		// caller choose.
		java.io.FileOutputStream fos = new java.io.FileOutputStream(fileName,	true);
		try {
			fos.write(dataToWrite);
		} finally {
			fos.close();
		}
    }
    
    public static void saveFileAppend(String fileName, byte[] dataToWrite, boolean append) throws IOException{
		// With append set to false, an existing file is truncated before the write.
		java.io.FileOutputStream fos = new java.io.FileOutputStream(fileName,	append);
		try {
			fos.write(dataToWrite);
		} finally {
			fos.close();
		}
    }
    
    public static void saveFile(String fileName, byte[] dataToWrite, int off, int len) throws IOException{
		// Appends only len bytes starting at off; FileOutputStream throws if that range passes the
		// array end.
		java.io.FileOutputStream fos = new java.io.FileOutputStream(fileName,	true);
		try {
			fos.write(dataToWrite, off, len);
		} finally {
			fos.close();
		}
    }
}
