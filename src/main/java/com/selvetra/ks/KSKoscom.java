package com.selvetra.ks;

import com.norsania.mi.ocr.TransKeyDecryptor;

import java.io.IOException;

/**
 * TransKey를 적용하는 전자서명 API
 *
 */
public class KSKoscom {

    /**
	 * Brief Sign 전자서명 생성
     *
	 * @param signBuf	전자서명 버퍼
	 * @param orig		원문
	 * @param certPath	서명 생성에 사용할 인증서 경로
	 * @param password	인증서 비밀번호
     *
     * @return >= 0: 전자서명값의 길이, < 0: 오류코드
	 */
	@Deprecated
	public static int briefSign(
			byte[]  signBuf,
			byte[]  orig, 
			String  certPath,
			String  password)
	{
	    // The password is encoded with the platform default charset. A null password throws
	    // NullPointerException before the native call.
	    return KSNative.getInstance().BriefByteSign(signBuf, orig, certPath, password.getBytes());
	}
    
    /**
	 * 전자서명 생성(TransKey 확장버전)
     *
	 * TransKey로 보호된 인증서 비밀번호를 이용해 전자서명을 생성
     *
	 * @param signBuf		전자서명 버퍼
	 * @param orig			원문
	 * @param certPath		서명 생성에 사용할 인증서 경로
	 * @param encryptedPwd	전자서명 수행시 입력 받은 보안입력의 암호화 된 비밀번호값
	 * @param transKeyCert	주어진 비정형 데이터를 복호화시키기 위한 Transkey용 인증서
	 * @param transKeyValue	주어진 암호값에 대한 트랜스키값
     *
     * @return >= 0: 전자서명값의 길이, < 0: 오류코드
	 */
	@Deprecated
	public static int koscomSignTransKey(
			byte[] signBuf, 
			byte[] orig, 
			String certPath,
			String encryptedPwd,
			byte[] transKeyCert,
			String transKeyValue)
	{
		String planPwd = decryptTransKey(encryptedPwd, transKeyCert, transKeyValue);
		// A null result from TransKey decryption is reported as a return code rather than thrown,
		// matching the int return convention.
		if( planPwd == null ) return KSException.FAIL_TRANSKEY_DECRYPT;
	    return KSNative.getInstance().KoscomByteSign(signBuf, orig, certPath, planPwd.getBytes());
	}

    /**
	 * 전자서명 생성(Brief Sign, TransKey 확장버전)
     *
	 * TransKey로 보호된 인증서 비밀번호를 이용해 전자서명을 생성
     *
	 * @param signBuf		전자서명 버퍼
	 * @param orig			원문
	 * @param certPath		서명 생성에 사용할 인증서 경로
	 * @param encryptedPwd	전자서명 수행시 입력 받은 보안입력의 암호화 된 비밀번호값
	 * @param transKeyCert	주어진 비정형 데이터를 복호화시키기 위한 Transkey용 인증서
	 * @param transKeyValue	주어진 암호값에 대한 트랜스키값
     *
     * @return >= 0: 전자서명값의 길이, < 0: 오류코드
	 */
	@Deprecated
	public static int koscomBriefSignTransKey(
			byte[] signBuf, 
			byte[]  orig, 
			String  certPath,
			String  encryptedPwd,
			byte[]  transKeyCert,
			String  transKeyValue)
	{
		// Same flow as koscomSignTransKey, but it routes to the brief-sign native entry.
		String planPwd = decryptTransKey(encryptedPwd, transKeyCert, transKeyValue);
		if( planPwd == null ) return KSException.FAIL_TRANSKEY_DECRYPT;
	    return KSNative.getInstance().KoscomByteBriefSign(signBuf, orig, certPath, planPwd.getBytes());
	}
	
	/**
	 * CMS로 인코딩된 전자서명 생성(TransKey 확장버전)
     *
	 * TransKey로 보호된 인증서 비밀번호를 이용해 전자서명을 생성
     *
	 * @param signBuf		전자서명 버퍼
	 * @param orig			원문
	 * @param certPath		서명 생성에 사용할 인증서 경로
	 * @param encryptedPwd	전자서명 수행시 입력 받은 보안입력의 암호화 된 비밀번호값
	 * @param transKeyCert	주어진 비정형 데이터를 복호화시키기 위한 Transkey용 인증서
	 * @param transKeyValue	주어진 암호값에 대한 트랜스키값
     *
     * @return >= 0: 전자서명값의 길이, < 0: 오류코드
	 */
	@Deprecated
	public static int koscomCMSSignTransKey(
			byte[] signBuf, 
			byte[] orig, 
			String certPath,
			String encryptedPwd,
			byte[] transKeyCert,
			String transKeyValue)
	{
		String planPwd = decryptTransKey(encryptedPwd, transKeyCert, transKeyValue);
		if( planPwd == null ) return KSException.FAIL_TRANSKEY_DECRYPT;
	    return KSNative.getInstance().CMSByteSign(signBuf, orig, certPath, planPwd.getBytes());
	}
    
    /**
	 * CMS로 인코딩된 전자서명 생성
     *
	 * @param signBuf	전자서명 버퍼
	 * @param orig		원문
	 * @param certPath	서명 생성에 사용할 인증서 경로
	 * @param password	인증서 비밀번호
     *
     * @return >= 0: 전자서명값의 길이, < 0: 오류코드
	 */
	@Deprecated
	public static int cmsSign(
			byte[] signBuf, 
			byte[] orig, 
			String certPath,
			String password)
	{
	    return KSNative.getInstance().CMSByteSign(signBuf, orig, certPath, password.getBytes());
	}
	
    /**
	 * 전자서명 생성
     *
	 * @param signBuf	전자서명 버퍼
	 * @param orig		원문
	 * @param certPath	서명 생성에 사용할 인증서 경로
	 * @param password	인증서 비밀번호
     *
     * @return >= 0: 전자서명값의 길이, < 0: 오류코드
	 */
     @Deprecated
	
		public static int koscomSign(
			byte[] signBuf, 
			byte[] orig, 
			String certPath,
			String password)
	{
	    return KSNative.getInstance().KoscomByteSign(signBuf, orig, certPath, password.getBytes());
	}
    
	/**
	 * 입력 받은 인증서 객체로 CMS로 인코딩된 전자서명 생성
     *
	 * @param usercert		서명 생성에 사용할 인증서
	 * @param orig			원문
	 * @param password		인증서 비밀번호
     *
     * @return 전자서명값
     *
     * @throws KSException 전자서명 수행시 예외가 발생하는 경우
	 */
	@Deprecated
	public static byte[] cmsSign(
			KSCertificate usercert, 
			String  orig, 
			String  password) throws KSException 
	{
    	// The output buffer is sized as the original's encoded byte count plus 4096. The returned
    	// length must fit within it. Note that orig.getBytes() can be longer than orig.length()
    	// for non-ASCII text.
    	byte[] origBytes = orig.getBytes();
    	byte[] signBuf = new byte[origBytes.length + 4096];
		int newsignlen = KSSign.CMSSign(signBuf, origBytes, usercert.getPath(), password);
		
		// A negative length is an error code and is rethrown as KSException. The
		// KS_INVALID_PASSWORD branch produces the same exception as the general case.
		if(newsignlen < 0)
		{
			if(newsignlen == KSException.KS_INVALID_PASSWORD)
				throw new KSException(KSException.KS_INVALID_PASSWORD);
			throw new KSException(newsignlen);
		}
		
    	// This trims the oversized buffer down to exactly the signature length reported by the
    	// native call.
    	byte[] ret = new byte[newsignlen];
		System.arraycopy(signBuf, 0, ret, 0, newsignlen);
		
		return ret;
	}

    /**
	 * 입력 받은 인증서 객체로 Brief Sign 전자서명 생성
     *
	 * @param usercert		서명 생성에 사용할 인증서
	 * @param orig			원문
	 * @param password		인증서 비밀번호
     *
     * @return 전자서명값
     *
     * @throws KSException 전자서명 수행시 예외가 발생하는 경우
	 */
	@Deprecated
	public static byte[] briefSign(
			KSCertificate usercert, 
			String  orig,
			String  password) throws KSException 
	{
    	byte[] signBuf = new byte[orig.length() + 4096];
		int newsignlen = KSSign.briefSign(signBuf, orig.getBytes(), usercert.getPath(), password);
		
		if(newsignlen < 0)
		{
			if(newsignlen == KSException.KS_INVALID_PASSWORD)
				throw new KSException(KSException.KS_INVALID_PASSWORD);
			throw new KSException(newsignlen);
		}
		
    	byte[] ret = new byte[newsignlen];
		System.arraycopy(signBuf, 0, ret, 0, newsignlen);
		
		return ret;
	}

	/**
	 * 입력 받은 인증서 객체로 Brief Sign 전자서명 생성
     *
	 * @param usercert		서명 생성에 사용할 인증서
	 * @param orig			원문
	 * @param password		인증서 비밀번호
     *
     * @return 전자서명값
     *
     * @throws KSException 전자서명 수행시 예외가 발생하는 경우
	 */
	@Deprecated
	public static byte[] koscomBriefSign(
			KSCertificate usercert, 
			String  orig,
			String  password) throws KSException 
	{
    	byte[] signBuf = new byte[orig.length() + 4096];
		int newsignlen = KSSign.koscomBriefSign(signBuf, orig.getBytes(), usercert.getPath(), password);
		
		if(newsignlen < 0)
		{
			if(newsignlen == KSException.KS_INVALID_PASSWORD)
				throw new KSException(KSException.KS_INVALID_PASSWORD);
			throw new KSException(newsignlen);
		}
		
    	byte[] ret = new byte[newsignlen];
		System.arraycopy(signBuf, 0, ret, 0, newsignlen);
		
		return ret;
	}

	/**
	 * 입력 받은 인증서 객체로 CMS로 인코딩된 전자서명 생성
     *
	 * @param usercert		서명 생성에 사용할 인증서
	 * @param orig			원문
	 * @param password		인증서 비밀번호
     *
     * @return 전자서명값
     *
     * @throws KSException 전자서명 수행시 예외가 발생하는 경우
	 */
	@Deprecated
	public static byte[] koscomSign(
			KSCertificate usercert, 
			String  orig,
			String  password) throws KSException 
	{
    	byte[] origBytes = orig.getBytes();
    	byte[] signBuf = new byte[origBytes.length + 4096];
		int newsignlen = KSSign.koscomCMSSign(signBuf, origBytes, usercert.getPath(), password);
		
		// Unlike its siblings, this method has no separate invalid-password branch; every negative
		// code is thrown directly.
		if(newsignlen < 0)
			throw new KSException(newsignlen);
		
    	byte[] ret = new byte[newsignlen];
		System.arraycopy(signBuf, 0, ret, 0, newsignlen);
		
		return ret;
	}
	
	/**
	 * 주어진 인증서 경로에서 공개키 추출
     *
	 * @param certPath	인증서 경로
     *
     * @return 공개키, 인증서 파일을 읽지 못하면 null
     *
     * @throws KSException 인증서 파싱 에러
	 */
	public static byte [] getPubKey(String certPath) throws KSException {
    	byte[] signerCertDer = null;

		try {
	    	// An unreadable certificate file returns null, but a parse failure in KSX509Util
	    	// throws KSException.
	    	signerCertDer  = KSUtil.readFile(KSUtil.makeSignCertFilePath(certPath));
		} catch (IOException e1) {
    		e1.printStackTrace();
			return null;
		}

		KSX509Util ksx509util  = new KSX509Util(signerCertDer);
		return ksx509util.getSubjectPublicKeyDer();
	}

	/**
	 * 주어진 인증서에서 공개키 추출
     *
	 * @param cert	인증서
     *
     * @return 공개키, 인증서 파싱 에러시 null
	 */
	public static byte [] getPubKey(byte[] cert) {
    	byte[] signerCertDer = cert;

		KSX509Util ksx509util;
		try {
			// Parse errors are swallowed, so callers see null for both invalid input and a failed
			// parse.
			ksx509util = new KSX509Util(signerCertDer);
			return ksx509util.getSubjectPublicKeyDer();
		} catch (KSException e) {
		}
		return null;
	}
	
    /**
     * The hex value builds the decryptor and the certificate bytes set its key, in that order,
     * before decrypting. Callers treat a null result as decryption failure.
     */
    private static String decryptTransKey(String encryptedValue, byte[] encryptedTransKey, String hexTransKeyValue)
	{
    	TransKeyDecryptor aes = new TransKeyDecryptor(hexTransKeyValue);
    	aes.setKey(encryptedTransKey);
    	return aes.decrypt(encryptedValue);
	}
	
    @Deprecated
    public static String checkTransKey(String encryptedValue, byte[] encryptedTransKey, String hexTransKeyValue) {
    	return decryptTransKey(encryptedValue, encryptedTransKey, hexTransKeyValue);
    }
}
