package com.norsania.mi.ocr;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * Class Purpose : 각 데이터에 대한 SECURITY 하게 HASH 처리 하는 함수들 모음 
 */
public class HashUtil {
	/**
	 * MD5 API 함수를 이용하여 String 을 암호화 한다.
	 * 
	 */
	public static String MD5(String str)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e)
		{
			Logger5.TraceStr("SecureHASH", Logger5.LogLevel.DBG, "NoSuchAlgorithmException Error");
			return null;
		}
		
		digest.update(str.getBytes());
		byte messageDigest[] = digest.digest();

		StringBuffer bufMD5 = new StringBuffer();
		for (int i=0; i<messageDigest.length; i++) bufMD5.append(Integer.toString((messageDigest[i]&0xff) + 0x100, 16).substring(1));

		return bufMD5.toString();
	}
	
	/**
	 * SHA-256 API 함수를 이용하여 String 을 암호화 한다.
	 * 
	 * @param str 암호화 시킬 String
	 * @return 암호화된 String
	 */
	public static String SHA256(String str)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("SHA-256");
		}
		catch(NoSuchAlgorithmException e)
		{
			Logger5.TraceStr("SecureHASH", Logger5.LogLevel.DBG, "NoSuchAlgorithmException Error");
			return null;
		}
		
		digest.update(str.getBytes());
		byte messageDigest[] = digest.digest();

		StringBuffer bufSHA256 = new StringBuffer();
		for (int i=0; i<messageDigest.length; i++) bufSHA256.append(Integer.toString((messageDigest[i]&0xff) + 0x100, 16).substring(1));

		return bufSHA256.toString();
	}
	
	public static byte[] rawSHA256(String str)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("SHA-256");
		}
		catch(NoSuchAlgorithmException e)
		{
			Logger5.TraceStr("SecureHASH", Logger5.LogLevel.DBG, "NoSuchAlgorithmException Error");
			return null;
		}
		
		digest.update(str.getBytes());		
		return digest.digest();
	}
	
	/**
	 * SHA-256 API 함수를 이용하여 String 을 암호화 한다.
	 * 
	 * @param str 암호화 시킬 String
	 * @return 암호화된 String
	 */
	public static String SHA256(byte[] str)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("SHA-256");
		}
		catch(NoSuchAlgorithmException e)
		{
			Logger5.TraceStr("SecureHASH", Logger5.LogLevel.DBG, "NoSuchAlgorithmException Error");
			return null;
		}
		
		digest.update(str);
		byte messageDigest[] = digest.digest();

		StringBuffer bufSHA256 = new StringBuffer();
		for (int i=0; i<messageDigest.length; i++) bufSHA256.append(Integer.toString((messageDigest[i]&0xff) + 0x100, 16).substring(1));

		return bufSHA256.toString();
	}

}
