/*
 * Decrypts PKCS8-encrypted private keys with a password through the inherited
 * dEncryptedPrivateKeyInfo and uses the result to check passwords, re-encrypt a key under a new
 * password, read its random bytes, or run an identity check against a certificate's VID value.
 * String overloads turn passwords into bytes with getBytes and delegate to the byte[] variants,
 * and path overloads read the file with KSUtil.readFile first. Most paths wipe the decrypted key
 * info once done. getDecryptedPrivateKey instead keeps it in the public field xcPrivateKeyInfo, so
 * getPrivateKeyInfo works only after a successful call to it.
 */
package com.selvetra.ks;

import java.io.File;
import java.io.IOException;

/**
 * <pre>
 * PKCS8 암호화된 개인키 관련 일체의 연산을 처리하는 클래스입니다.
 * </pre>
 */
@Deprecated
public class KSPkcs8Util extends KSPkcs8Base
{
    /**
     * The new key is written to a temporary file first (saveFile appends, so a stale one goes
     * first), and the rename replaces the old key file only after that write has succeeded.
     */
    private static boolean replaceFile( String path, byte[] body ) throws IOException
    {
	File tmpFile = new File( path + ".tmp" );
	tmpFile.delete();
	KSUtil.saveFile( tmpFile.getPath(), body );
	// The boolean from renameTo is returned unchanged, and both callers map false to -3003.
	return tmpFile.renameTo( new File( path ) );
    }

    /**
     * Set only by getDecryptedPrivateKey and never wiped by this class.
     */
    public KSPrivateKeyInfo xcPrivateKeyInfo;
    public static final String SEP = System.getProperty("file.separator");

    /**
     * A null decryption result and a KSException both count as a wrong password; on success the
     * decrypted info is wiped at once because only the outcome is needed.
     */
    public boolean checkBytePwd(byte[] encPriKeyBuf, byte[] inPassword) {
	try {
	    KSPrivateKeyInfo xcTmpPrivateKeyInfo = dEncryptedPrivateKeyInfo(encPriKeyBuf, inPassword);
	    boolean result = true;
	    if(xcTmpPrivateKeyInfo == null) {
		result = false;
	    } else {
		xcTmpPrivateKeyInfo.wipe();
	    }
	    return result;
	} catch (KSException e) {
	    return false;
	}
    }

    /**
     * 파일에 기록된 개인키 비밀번호 검증
     */
    public boolean checkBytePwd(String strPriKeyPath, byte[] inPassword) {
	try {
	    // A null buffer or an IOException also ends in false, so callers cannot tell an unreadable
	    // file from a wrong password.
	    byte[] encPriKeyBuf = KSUtil.readFile( strPriKeyPath );
	    if(encPriKeyBuf != null && checkBytePwd(encPriKeyBuf, inPassword)) {
		return true;
	    }
	} catch (IOException e) {
	}
	return false;
    }

	/**
	 * @deprecated 파일에 기록된 개인키 비밀번호 검증 but 바이트사용 추천
	 */
	@Deprecated
	public boolean checkPwd(String strPriKeyPath, String inPassword){
	    // getBytes uses the platform default charset, so these bytes must match the ones used when
	    // the key was encrypted.
	    return checkBytePwd(strPriKeyPath, inPassword.getBytes());
    }

    /**
     * @deprecated 파일에 기록된 개인키 비밀번호 검증
     */
    @Deprecated
    public boolean checkPwd(byte[] encBuf, String password)
    {
	return checkBytePwd(encBuf, password.getBytes());
    }

    /**
     * Returns null when the old password fails. The same key bytes and random bytes are
     * re-encrypted, so selfUserByteVerify builds the same input afterwards, and the finally block
     * wipes the decrypted info even if encryption throws.
     */
    public byte[] changedPwdPrivateKey(byte[] encBuf, byte[] oldPwd, byte[] newPwd) throws KSException {
	byte[] newEncBuf;
	KSPrivateKeyInfo xcTmpPrivateKeyInfo = dEncryptedPrivateKeyInfo(encBuf, oldPwd);
	if(xcTmpPrivateKeyInfo == null) {
	    newEncBuf = null;
	} else {
	    try {
		newEncBuf = EncryptedPrivateKeyInfo(xcTmpPrivateKeyInfo.getPrivateKeyBytes(), newPwd, xcTmpPrivateKeyInfo.getRandomBytes());
	    } finally {
		xcTmpPrivateKeyInfo.wipe();
	    }
	}
	return newEncBuf;
    }

	/**
	 * @deprecated 이 사항 파라메터를 바이트로 처리하기 적극 추천
	 */
	@Deprecated
	public byte[] changedPwdPrivateKey(byte[] oldEncodedBody, String oldPwd, String newPwd) throws KSException {
	return changedPwdPrivateKey(oldEncodedBody, oldPwd.getBytes(), newPwd.getBytes());
    }

    /**
     * Returns -3607 when the file yields null, -3001 on KSException, -3003 on I/O failure, -1001
     * for a wrong old password, and 0 on success.
     */
    public int changeBytePwd(String strPriKeyPath, byte[] oldPwd, byte[] newPwd){
	byte[] newEncodedBody;

	try {
	    byte[] oldEncodedBody = KSUtil.readFile( strPriKeyPath );
	    if(oldEncodedBody == null) {
		return -3607; // 개인키 로드 에러
	    }
	    newEncodedBody = changedPwdPrivateKey(oldEncodedBody, oldPwd, newPwd);
	} catch (KSException e) {
	    return -3001; // 암호연산 에러
	} catch (IOException e) {
	    return -3003;
	}

	if(newEncodedBody == null) {
	    return KSResult.FAIL_PKCS_INVALID_PWD; // 패스워드틀림
	}

	try {
	    if ( !replaceFile( strPriKeyPath, newEncodedBody ) ) {
		return -3003;
	    }

	    // The SD card copy is deleted before saving because saveFile appends. An exception here
	    // returns -3003 even though the main key file was already replaced.
	    if  ( KSCertificateManager.AllowLegacyCertificate ) {
		String strDecodeKeyPathForSDCard = KSCertificateManager.makeSDCardPathFromAppPath( strPriKeyPath );
		new File( strDecodeKeyPathForSDCard ).delete();
		KSUtil.saveFile( strDecodeKeyPathForSDCard, newEncodedBody );
	    }

	    return 0; // 성공
	} catch ( Exception e ) {
	    return -3003;
	}
    }

    /**
     * Same flow and codes as changeBytePwd, without the SD card copy.
     */
    public int changeBytePwdWithoutLegacyCert(String strPriKeyPath, byte[] oldPwd, byte[] newPwd){
    	byte[] newEncodedBody;

    	try {
    	    byte[] oldEncodedBody = KSUtil.readFile( strPriKeyPath );
    	    if(oldEncodedBody == null) {
    		return -3607; // 개인키 로드 에러
    	    }
    	    newEncodedBody = changedPwdPrivateKey(oldEncodedBody, oldPwd, newPwd);
    	} catch (KSException e) {
    	    return -3001; // 암호연산 에러
    	} catch (IOException e) {
    	    return -3003;
    	}

    	if(newEncodedBody == null) {
	    return KSResult.FAIL_PKCS_INVALID_PWD; // 패스워드틀림
    	}

    	try {
    	    if ( !replaceFile( strPriKeyPath, newEncodedBody ) ) {
    		return -3003;
    	    }
    	    return 0; // 성공
    	} catch ( Exception e ) {
    	    return -3003;
    	}
    }
    

    /**
     * 사용금지
     * @deprecated 이 사항 파라메터를 바이트로 처리하기 적극 추천
     */
    @Deprecated
    public int changePwd(String strPriKeyPath, String oldPwd, String newPwd){
	return changeBytePwd(strPriKeyPath, oldPwd.getBytes(), newPwd.getBytes());
    }

    /**
     * 사용금지
     */
    @Deprecated
    public byte[] getRandom(String strPriKeyPath, String password) {
	    return getRandom(strPriKeyPath, password.getBytes());
    }

    /**
     * Returns null for a wrong password or a KSException; otherwise the random bytes are read
     * before the finally block wipes the key info.
     */
    public byte[] getRandom(byte[] encBuf, byte[] password) {
	KSPrivateKeyInfo xcTmpPrivateKeyInfo = null;
	try {
	    xcTmpPrivateKeyInfo = dEncryptedPrivateKeyInfo(encBuf, password);
	} catch (KSException e) {
	    xcTmpPrivateKeyInfo = null;
	}
	if(xcTmpPrivateKeyInfo == null) return null;
	try {
	    return xcTmpPrivateKeyInfo.getRandomBytes();
	} finally {
	    if(xcTmpPrivateKeyInfo!=null) xcTmpPrivateKeyInfo.wipe();
	}
    }

	/**
	 * 사용금지
	 */
	@Deprecated
	public byte[] getRandom(byte[] encBuf, String password) {
	    return getRandom(encBuf, password.getBytes());
	}
	
	/**
	 * Any exception, including a failed read, yields null.
	 */
	public byte[] getRandom(String strPriKeyPath, byte[] password) {
	    try {
		byte[] encBuf = KSUtil.readFile( strPriKeyPath );
		return getRandom( encBuf, password );
	    } catch (Exception e) {
		return null;
	    }
	}

    /**
     * Throws until getDecryptedPrivateKey has succeeded at least once.
     */
    @Deprecated
    public KSPrivateKeyInfo getPrivateKeyInfo() throws KSException {
	if(xcPrivateKeyInfo != null) {
	    return xcPrivateKeyInfo;
	}
	throw new KSException("KSPrivateKeyInfo is null");
    }

    /**
     * @deprecated 새로운 바이트 연산 사용
     */
    @Deprecated
    public byte[] getDecryptedPrivateKey(byte[] buffer, String pwd) throws KSException {
	return getDecryptedPrivateKey(buffer, pwd.getBytes());
    }
    @Deprecated
    public byte[] getDecryptedPrivateKey(byte[] buffer, byte[] pwd) throws KSException {
	// A wrong password throws KSException(-1001), the same value as FAIL_PKCS_INVALID_PWD. Success
	// replaces the field without wiping the previous value.
	KSPrivateKeyInfo xcTmpPrivateKeyInfo = dEncryptedPrivateKeyInfo(buffer, pwd);
	if(xcTmpPrivateKeyInfo == null) {
	    throw new KSException(-1001); //비밀번호 불일치
	} else {
	    xcPrivateKeyInfo = xcTmpPrivateKeyInfo;
	    return xcPrivateKeyInfo.getPrivateKeyBytes();
	}
    }

    public int selfUserByteVerify(byte[] kscertBuf, byte[] prikeyBuf, byte[] userMessage, byte[] keypwdBuf) {
	KSX509Util cert = null;
	int nRetVal = KSResult.SUCC;
	try {
	    cert = new KSX509Util(kscertBuf);
	} catch (KSException e) {
	    // A certificate that cannot be parsed returns -101 before the key is touched.
	    return -101;
	}

	byte[] sha256Buf = new byte[32];
	byte[] signBuf = new byte[32];
	byte[] msgBuf = null;
	byte[] vidmsgBuf = cert.getVidMsg();
	int retlen = 0;

	KSPrivateKeyInfo priKeyInfo = null;

	String signatureAlgorithm = cert.getSignatureAlgorithm();
	int dg_len;
	// dg_len is how many leading bytes of the VID are compared: 20 for SHA-1 and 32 for SHA-256.
	// Any other algorithm returns -1102 before decryption.
	switch ( signatureAlgorithm ) {
	case "sha1RSA":
	    dg_len = 20;
	    break;
	case "sha256RSA":
	    dg_len = 32;
	    break;
	default:
	    return -1102;

	}
	// sha256RSA = sha256WithRSA = 1.2.840.113549.1.1.11, sha1RSA =
	// sha1WithRSA = 1.2.840.113549.1.1.5

	try {
	    priKeyInfo = dEncryptedPrivateKeyInfo(prikeyBuf, keypwdBuf);
	} catch (KSException e) {
	    return KSResult.FAIL_PKCS_INVALID_PWD;
	}
	if (priKeyInfo == null)
	    return KSResult.FAIL_PKCS_INVALID_PWD;

	byte[] randomBuf = priKeyInfo.getRandomBytes();
	// Builds a DER SEQUENCE that holds a PrintableString of userMessage and a BIT STRING of the
	// random bytes. With a 10-byte message and 20 random bytes the array holds 2+2+10+2+20+1 = 37
	// bytes and the outer length byte is 35. Each length is a single short-form byte, so it
	// encodes correctly only while it stays below 128.
	msgBuf = new byte[ 2 + 2 + userMessage.length + 2 + randomBuf.length + 1 ];

	retlen = 0;
	msgBuf[retlen++] = (byte) 0x30;
	msgBuf[retlen++] = (byte) ( ( 2 + userMessage.length + 2 + randomBuf.length + 1 ) & 0xFF );

	msgBuf[retlen++] = (byte) 0x13;
	msgBuf[retlen++] = (byte) ( ( userMessage.length ) & 0xFF );
	System.arraycopy( userMessage, 0, msgBuf, retlen, userMessage.length );
	retlen += userMessage.length;

	msgBuf[retlen++] = (byte) 0x03;
	msgBuf[retlen++] = (byte) ( ( randomBuf.length + 1 ) & 0xFF );

	// The 0x00 is the BIT STRING's unused-bits count, which the +1 in its length accounts for.
	msgBuf[retlen++] = (byte) 0x00;
	System.arraycopy( randomBuf, 0, msgBuf, retlen, randomBuf.length );
	retlen += randomBuf.length;
	// The key info is wiped here because its random bytes are already copied into msgBuf.
	priKeyInfo.wipe();

	// The message is hashed, and then that hash is hashed again. On the SHA-1 path sha256Buf and
	// signBuf hold 20-byte SHA-1 digests.
	if (signatureAlgorithm.equals("sha256RSA")) {
	    KSNative.getInstance().SHA256( sha256Buf, msgBuf, msgBuf.length );
	    KSNative.getInstance().SHA256( signBuf, sha256Buf, sha256Buf.length );
	} else if (signatureAlgorithm.equals("sha1RSA")) {
	    KSSha1 sha1 = new KSSha1();
	    sha256Buf = sha1.digest(msgBuf);
	    signBuf = sha1.digest(sha256Buf);
	}

	KSUtil.removeBytes( msgBuf );
	// Only the first dg_len bytes are compared, and the first mismatch gives FAIL_PKCS_VERIFY
	// (-3002).
	for (int i = 0; i < dg_len; i++) {
	    if (vidmsgBuf[i] != signBuf[i]) {
		nRetVal = KSResult.FAIL_PKCS_VERIFY;
		break;
	    }
	}
	return nRetVal;
    }

	@Deprecated
	public int selfUserVerify( String kscertPath, String prikeyPath, String userMessage, String keypwd ) {
	return selfUserByteVerify(kscertPath,prikeyPath,userMessage.getBytes(), keypwd.getBytes() );
    }

    /**
     * 인증서와 개인키를 파일에서 읽어 본인확인을 수행합니다.
     */
    public int selfUserByteVerify(String kscertPath, String prikeyPath,	    
	    byte[] userMessage, byte[] keypwd) {
	try {
	    // An IOException from either read returns FAIL_PKCS_IO (-3003).
	    return selfUserByteVerify(KSUtil.readFile(kscertPath),KSUtil.readFile(prikeyPath),userMessage, keypwd);
	} catch (IOException e) {
	    return KSResult.FAIL_PKCS_IO;
	}
    }
}
