/*
 * Checks passwords and extracts key data for encrypted private keys, built on the inherited
 * dEncryptedPrivateKeyInfo. Each entry point decrypts from a file or a byte array. checkBytePwd
 * and getRandom turn any failure into false or null, so a wrong password and malformed input look
 * the same, while getDecryptedPrivateKey throws instead. The String overloads convert the password
 * with the platform default charset.
 */
package com.seltavel.cloud.core;

import java.io.IOException;

public class Pkcs8Util  extends Pkcs8{

	public static final String SEP = System.getProperty("file.separator");

	public PrivateKeyInfo xcPrivateKeyInfo;

	public boolean checkBytePwd(String filePath, byte[] pwd)
	{
		try{
			byte[] key_buf = Util.readFile(filePath);
			// A null read result and an IOException both give false.
			return null != key_buf && checkBytePwd(key_buf, pwd);
		}
		catch (IOException e) {
		}
		return false;
	}

	@Deprecated
	public boolean checkPwd(byte[] pkiKey, String pwd)
	{
		byte[] pwdBytes = pwd.getBytes();
		return checkBytePwd(pkiKey, pwdBytes);
	}

	@Deprecated
	public byte[] getDecryptedPrivateKey(byte[] pfxBytes, String pwd) throws CryptoException
	{
		byte[] pwdBytes = pwd.getBytes();
		return getDecryptedPrivateKey(pfxBytes, pwdBytes);
	}

	@Deprecated
	public PrivateKeyInfo getPrivateKeyInfo() throws CryptoException
	{
		if(null == xcPrivateKeyInfo){
			throw new CryptoException("KSPrivateKeyInfo is null");
		}
		return xcPrivateKeyInfo;
	}

	@Deprecated
	public byte[] getRandom(String filename, String password) {
		return getRandom(filename, password.getBytes());
	}

	public boolean checkBytePwd(byte[] pkiKey, byte[] pwd)
	{
		boolean bCheck = false;
		try {
			// A CryptoException from parsing or decryption leaves bCheck false; on success the
			// decrypted material is wiped at once, since only the outcome is needed.
			PrivateKeyInfo pki = dEncryptedPrivateKeyInfo(pkiKey, pwd);
			if(null != pki) bCheck = true;
			if(null != pki) pki.clear();
		} catch (CryptoException e) {
		}
		return bCheck;
	}

	@Deprecated
	public byte[] getDecryptedPrivateKey(byte[] pfxBytes, byte[] pwd) throws CryptoException
	{
		byte[] decPk = null;
		PrivateKeyInfo pki = dEncryptedPrivateKeyInfo(pfxBytes, pwd);
		if(null == pki){
			throw new CryptoException("Invalid password");
		}
		// The decoded info is kept so that the deprecated getPrivateKeyInfo can return it later.
		this.xcPrivateKeyInfo = pki;
		decPk = pki.getDerPrivateKey();//privatekey
		return decPk;
	}

	public byte[] getRandom(String filename, byte[] password) {
		try {
			byte[] key_buf = Util.readFile(filename);
			// Any exception, from reading or decoding, is returned as null.
			return getRandom(key_buf, password);
		}
		catch (Exception e) {
			return null;
		}
	}


	@Deprecated
	public byte[] getRandom(byte[] pfxBytes, String pwd) {
		byte[] pwdBytes = pwd.getBytes();
		return getRandom(pfxBytes, pwdBytes);
	}

	public byte[] getRandom(byte[] pkiKey, byte[] pwd) {
		PrivateKeyInfo pki = null;
		byte[] random = null;
		try {
			pki = dEncryptedPrivateKeyInfo(pkiKey, pwd);
		} catch (CryptoException e1) {
			return null;
		}

		if(null == pki) return null;
		try {
			random = pki.getRandom();
		} finally {
			// The returned random survives this wipe because PrivateKeyInfo.getRandom hands back a
			// copy.
			pki.clear();
		}
		return random;
	}
}
