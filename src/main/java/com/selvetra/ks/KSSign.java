/*
 * Produces signatures in KOSCOM, brief, CMS, GPKI, file-based CMS and identity-envelope formats
 * through the KSNative singleton. Most formats come in byte[]-password, String-password,
 * ProtectedData and transkey-encrypted (_T) forms that all call into one inner overload. String
 * arguments become bytes. ProtectedData passwords are read with getData and cleared in a finally
 * block, and _T passwords are decrypted with KSUtil.getPasswdFromTranskeyEncData and passed to
 * KSUtil.removeBytes after use. KSCertificate-based paths end in a task run by collectOutput,
 * while the older key-array paths return KSNative's int result directly.
 */
package com.selvetra.ks;

import com.dalronia.securedata.ProtectedData;

import java.io.IOException;

public class KSSign {

	/**
	 * Sign type codes read by the sign and sign_T switches. The four base types KOSCOM 0,
	 * KOSCOM_BRIEF 1, CMS 2 and BRIEF 3 sign a whole message, and each hash form is its base plus
	 * 4, so CMS 2 pairs with CMS_HASH 6 and BRIEF 3 with BRIEF_HASH 7.
	 */
	public static final int BRIEF = 3;
	public static final int BRIEF_HASH = 7;
	public static final int CMS = 2;
	public static final int CMS_HASH = 6;
	public static final int KOSCOM = 0;
	public static final int KOSCOM_BRIEF = 1;
	public static final int KOSCOM_BRIEF_HASH = 5;
	public static final int KOSCOM_HASH = 4;

	/**
	 * Reads the ProtectedData password with getData and forwards it to the String-message,
	 * byte[]-key CMSSign overload, which calls KSNative.CMSByteSign. A KSException raised during
	 * the call becomes its errorCode as the return value. clear() runs in finally, so the holder
	 * is cleared on both the success and the error path.
	 */
	@Deprecated
	public static int CMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = CMSSign(caPublicKey, signCertificatePublicKey, message, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * Passes the path, certificate, key, file bytes and signing time unchanged to the native
	 * CMSSignFile, with returnMessage as the output buffer. The int result is returned as is, so
	 * the caller has to check it for a negative value.
	 */
	public static int CMSSignFile(byte[] returnMessage, String filePath, byte[] signCertificatePublicKey, byte[] privateKey, byte[] file, byte[] signingTime) {
		KSNative ksInstance = KSNative.getInstance();
		return ksInstance.CMSSignFile(returnMessage, filePath, signCertificatePublicKey, privateKey, file, signingTime);
	}

	/**
	 * Same wrapper shape as the ProtectedData CMSSign above, but it forwards the hash OID and hash
	 * string to the String-hash CMSSignHash overload and maps a KSException to its errorCode.
	 */
	@Deprecated
	public static int CMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOid, String hashString, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = CMSSignHash(caPublicKey, signCertificatePublicKey, hashOid, hashString, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * ProtectedData wrapper for the String-hash, byte[]-key CMSSignHashWithSigningTime. It follows
	 * the same getData, errorCode and finally-clear pattern.
	 */
	@Deprecated
	public static int CMSSignHashWithSigningTime(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashString, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = CMSSignHashWithSigningTime(caPublicKey, signCertificatePublicKey, hashString, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * The password arrives encrypted as tkEncryptedData with its iv and is decrypted by
	 * KSUtil.getPasswdFromTranskeyEncData. If decryption throws, the method returns -3501 at once
	 * and no signer is called. Otherwise it signs with the decrypted bytes, passes them to
	 * KSUtil.removeBytes, and returns the native result.
	 */
	@Deprecated
	public static int CMSSignHashWithSigningTime_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashString, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		// removeBytes comes only after the signer returns, because the signer still reads passwd
		// during the call.
		returnInt = CMSSignHashWithSigningTime(caPublicKey, signCertificatePublicKey, hashString, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Same decrypt, sign and removeBytes sequence as CMSSignHashWithSigningTime_T, also returning
	 * -3501 when decryption fails, but it targets the OID-qualified CMSSignHash.
	 */
	@Deprecated
	public static int CMSSignHash_T(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOid, String hashString, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = CMSSignHash(caPublicKey, signCertificatePublicKey, hashOid, hashString, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Forwards to the String-message native CMSSignWithSigningTime. A byte[]-message overload
	 * further down calls the native method of the same name with the message as bytes.
	 */
	@Deprecated
	public static int CMSSignWithSigningTime(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] privateKeyHex, byte[] signingTime) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSSignWithSigningTime(caPublicKey, signCertificatePublicKey, message, privateKeyHex, signingTime);
	}

	/**
	 * Transkey form of the String-message CMSSign. It returns -3501 on a decryption failure and
	 * otherwise the int from KSNative.CMSByteSign.
	 */
	@Deprecated
	public static int CMSSign_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = CMSSign(caPublicKey, signCertificatePublicKey, message, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	// Runs the native operation into a buffer sized from the input and trims it to the reported length.
	private static byte[] collectOutput(NativeSignOperation operation, int inputLength) throws KSException {
		// The output can be longer than the input, so 4096 bytes of headroom are added: a 100-byte
		// message gets a 4196-byte buffer. execute receives the buffer and its return value is
		// read as the number of bytes used.
		byte[] buffer = new byte[inputLength + 4096];
		int resultCode = operation.execute(buffer);
		// A negative result is treated as an error code and rethrown as KSException carrying that
		// code, so a caller never receives a partial buffer.
		if (resultCode < 0) {
			throw new KSException(resultCode);
		}
		// A non-negative result is the byte count. If execute returns 1500, the first 1500 bytes
		// of the 4196-byte buffer are copied into an exactly sized array and the rest is dropped.
		byte[] result = new byte[resultCode];
		System.arraycopy(buffer, 0, result, 0, resultCode);
		return result;
	}

	/**
	 * Alias that resolves to briefSign with a byte[] password, which builds a BriefSignTask and
	 * runs it through collectOutput.
	 */
	@Deprecated
	public static byte[] briefByteSign(KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		return briefSign(certificate, message, password);
	}

	/**
	 * Alias that resolves to the byte[]-password briefSignHash, which ends in BriefSignHashTask.
	 */
	@Deprecated
	public static byte[] briefByteSignHash(KSCertificate certificate, byte[] hashString, byte[] password) throws KSException {
		return briefSignHash(certificate, hashString, password);
	}

	/**
	 * ProtectedData wrapper for the String-message, byte[]-key briefSign. That overload calls
	 * KSNative.BriefByteSign, and a KSException is mapped to its errorCode.
	 */
	@Deprecated
	public static int briefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = briefSign(caPublicKey, signCertificatePublicKey, message, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * ProtectedData wrapper for the String-hash briefSignHash, which calls
	 * KSNative.BriefByteSignHash. It uses the same errorCode mapping and finally-clear.
	 */
	@Deprecated
	public static int briefSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashString, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = briefSignHash(caPublicKey, signCertificatePublicKey, hashString, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * Transkey form of the String-hash briefSignHash. It returns -3501 if decryption fails and
	 * otherwise the native int.
	 */
	@Deprecated
	public static int briefSignHash_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashString, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = briefSignHash(caPublicKey, signCertificatePublicKey, hashString, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Transkey form of the String-message briefSign, with the same -3501 early return and
	 * removeBytes after the call.
	 */
	@Deprecated
	public static int briefSign_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = briefSign(caPublicKey, signCertificatePublicKey, message, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Alias that resolves to the deprecated byte[]-password cmsSign, which runs CmsSignTask
	 * through collectOutput.
	 */
	@Deprecated
	public static byte[] cmsByteSign(KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		return cmsSign(certificate, message, password);
	}

	/**
	 * Signs a file as CMS using key material stored beside the certificate. The signing
	 * certificate and the key file are both read from paths built from certificate.getCertPath().
	 * An IOException from either read becomes KSException -3003 before the password is touched.
	 * The output buffer is a fixed 4096 bytes and is not sized from the file as collectOutput
	 * does.
	 */
	public static byte[] cmsByteSignFile(KSCertificate certificate, ProtectedData privateKeyPassword, byte[] file, byte[] fileOption,
			byte[] signingTime) throws KSException {
		byte[] resultBuffer = new byte[4096];
		String certPath = certificate.getCertPath();
		byte[] signCert = null;
		byte[] keyFile = null;
		try {
			signCert = KSUtil.readFile(KSUtil.makeSignCertFilePath(certPath));
			keyFile = KSUtil.readFile(KSUtil.makeKeyFilePath(certPath));
		} catch (IOException e) {
			throw new KSException(-3003);
		}
		// getPureKey needs the password, so it reads getData first. The holder is cleared on the
		// next line, and the signing call that follows uses only the key returned here.
		byte[] pureKey = KSNative.getInstance().getPureKey(keyFile, privateKeyPassword.getData());
		privateKeyPassword.clear();
		int errCode = CMSSignFile(resultBuffer, signCert, pureKey, file, fileOption, signingTime);
		// The native result is either a negative error code, which is rethrown as KSException, or
		// the signature length, which is used to cut resultBuffer down. For example, 800 gives an
		// 800-byte array.
		if (errCode < 0) {
			throw new KSException(errCode);
		} else {
			byte[] result = new byte[errCode];
			System.arraycopy(resultBuffer, 0, result, 0, errCode);
			return result;
		}
	}

	/**
	 * Transkey variant of cmsByteSignFile with the same file reads and -3003 mapping. The password
	 * is decrypted only after both files are read, so a missing file fails before any decryption
	 * is tried. A decryption failure propagates as KSException.
	 */
	public static byte[] cmsByteSignFile_T(KSCertificate certificate, byte[] tkEncryptedData, byte[] iv, byte[] file, byte[] fileOption,
			byte[] signingTime) throws KSException {
		byte[] resultBuffer = new byte[4096];
		String certPath = certificate.getCertPath();
		byte[] signCert = null;
		byte[] keyFile = null;
		byte[] passwd = null;
		try {
			signCert = KSUtil.readFile(KSUtil.makeSignCertFilePath(certPath));
			keyFile = KSUtil.readFile(KSUtil.makeKeyFilePath(certPath));
		} catch (IOException e) {
			throw new KSException(-3003);
		}
		// The decrypted password is used only by getPureKey, so it goes to KSUtil.removeBytes
		// straight after the key is derived and before signing.
		passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		byte[] pureKey = KSNative.getInstance().getPureKey(keyFile, passwd);
		KSUtil.removeBytes(passwd);
		int errCode = CMSSignFile(resultBuffer, signCert, pureKey, file, fileOption, signingTime);
		if (errCode < 0) {
			throw new KSException(errCode);
		} else {
			byte[] result = new byte[errCode];
			System.arraycopy(resultBuffer, 0, result, 0, errCode);
			return result;
		}
	}

	/**
	 * Alias that resolves to the deprecated byte[]-password cmsSignHash and keeps the
	 * OID-then-hash argument order.
	 */
	@Deprecated
	public static byte[] cmsByteSignHash(KSCertificate certificate, byte[] hashOid, byte[] hashString, byte[] password) throws KSException {
		return cmsSignHash(certificate, hashOid, hashString, password);
	}

	/**
	 * Alias for cmsSignHash_T. It throws on decryption failure rather than returning -3501.
	 */
	@Deprecated
	public static byte[] cmsByteSignHash_T(KSCertificate certificate, byte[] hashOid, byte[] hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return cmsSignHash_T(certificate, hashOid, hashString, tkEncryptedData, iv);
	}

	/**
	 * Alias that resolves to the byte[]-password cmsSignWithSigningTime, which runs
	 * CmsSignWithSigningTimeTask.
	 */
	@Deprecated
	public static byte[] cmsByteSignWithSigningTime(KSCertificate certificate, byte[] message, byte[] password, byte[] signingTime)
			throws KSException {
		return cmsSignWithSigningTime(certificate, message, password, signingTime);
	}

	/**
	 * Alias for cmsSign_T.
	 */
	@Deprecated
	public static byte[] cmsByteSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		return cmsSign_T(certificate, message, tkEncryptedData, iv);
	}

	/**
	 * getBytes() without a charset uses the platform default charset. The signed bytes for
	 * non-ASCII text therefore depend on the JVM's default encoding. The call then goes through
	 * the byte[]-message, String-password overload.
	 */
	@Deprecated
	public static byte[] cmsSign(KSCertificate certificate, String message, String signCertificate) throws KSException {
		return cmsSign(certificate, message.getBytes(), signCertificate);
	}

	/**
	 * Argument order here is hash string before OID. The call reaches the byte[]-hash,
	 * String-password overload, which swaps them into OID-then-hash order for the byte[]-password
	 * version.
	 */
	@Deprecated
	public static byte[] cmsSignHash(KSCertificate certificate, String hashString, byte[] hashOid, String signCertificate) throws KSException {
		return cmsSignHash(certificate, hashString.getBytes(), hashOid, signCertificate);
	}

	/**
	 * Converts the hex string with getBytes() and goes through the String-password overload to the
	 * byte[]-password cmsSignHashWithSigningTime.
	 */
	@Deprecated
	public static byte[] cmsSignHashWithSigningTime(KSCertificate certificate, String hex, String password) throws KSException {
		return cmsSignHashWithSigningTime(certificate, hex.getBytes(), password);
	}

	/**
	 * Decrypts the transkey password and signs with the OID and hash. In finally it passes the
	 * password to KSUtil.removeBytes, so this happens even when cmsSignHash throws. A decryption
	 * failure propagates as KSException, unlike the int _T variants, which return -3501.
	 */
	@Deprecated
	public static byte[] cmsSignHash_T(KSCertificate certificate, byte[] hashOid, byte[] hashString, byte[] tkEncryptedData, byte[] iv) throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		try {
			return cmsSignHash(certificate, hashOid, hashString, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}
	}

	/**
	 * ProtectedData form of the signing-time CMS signature. getData feeds the byte[] overload, and
	 * clear() runs in finally whether signing succeeds or throws.
	 */
	public static byte[] cmsSignWithSigningTime(KSCertificate certificate, byte[] message, ProtectedData privateKeyPassword, byte[] signingTime) throws KSException {
		try {
			return cmsSignWithSigningTime(certificate, message, privateKeyPassword.getData(), signingTime);
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * Unlike the other _T methods, this one does not decrypt the password itself. tkEncryptedData
	 * and iv go into CmsSigningTimeTask unchanged. A null certificate is rejected with -3602
	 * before the task is built.
	 */
	public static byte[] cmsSignWithSigningTime_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv, byte[] signingTime)
			throws KSException {
		if (certificate == null)
			throw new KSException(-3602);
		CmsSigningTimeTask task = new CmsSigningTimeTask(tkEncryptedData, iv, message, certificate, signingTime);
		// message must be non-null because its length sizes the collectOutput buffer.
		return collectOutput(task, message.length);
	}

	@Deprecated
	public static byte[] cmsSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		try {
			return cmsSign(certificate, message, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}
	}

	/**
	 * Pass-through to the native envelope call, with each length passed separately from its array.
	 * xwVid reads the int result as a byte count when it is non-negative and as an error
	 * otherwise.
	 */
	public static int envIDNandRandom(byte[] result, byte[] signCertPublicKey, int signCertPublicKeyLength, byte[] message, int messageLength, byte[] random, int randomLength) {
		KSNative ks = KSNative.getInstance();
		return ks.EnvIDNandRandom(result, signCertPublicKey, signCertPublicKeyLength, message, messageLength, random, randomLength);
	}

	/**
	 * Pass-through to the native envelope call that takes no message array. Like envIDNandRandom,
	 * it returns the native int unchanged.
	 */
	public static int envIDNandRandomWhitoutIDN(byte[] result, byte[] signCertPublicKey, int signCertPublicKeyLength, byte[] random, int randomLength) {
		KSNative ks = KSNative.getInstance();
		return ks.EnvIDNandRandomWhitoutIDN(result, signCertPublicKey, signCertPublicKeyLength, random, randomLength);
	}

	/**
	 * ProtectedData form of gpkiSign. getData supplies the byte[] overload, and clear() runs in
	 * finally.
	 */
	public static byte[] gpkiSign(KSCertificate certificate, byte[] message, ProtectedData privateKeyPassword) throws KSException {
		try {
			return gpkiSign(certificate, message, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * result is assigned inside try so that removeBytes in finally runs before the value is
	 * returned, and also runs if gpkiSign throws. A decryption failure throws before the try is
	 * entered.
	 */
	public static byte[] gpkiSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);

		byte[] result;
		try {
			result = gpkiSign(certificate, message, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}

		return result;
	}

	/**
	 * ProtectedData wrapper for the String-message koscomBriefSign, which calls
	 * KSNative.KoscomByteBriefSign. A KSException is mapped to its errorCode.
	 */
	@Deprecated
	public static int koscomBriefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, ProtectedData privateKeyPassword) {
		int returnInt;

		try {
			returnInt = koscomBriefSign(caPublicKey, signCertificatePublicKey, message, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * ProtectedData wrapper for the String-hash koscomBriefSignHash, which calls
	 * KSNative.KoscomByteBriefSignHash.
	 */
	@Deprecated
	public static int koscomBriefSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashOID, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = koscomBriefSignHash(caPublicKey, signCertificatePublicKey, hashOID, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * Transkey form of the String-hash koscomBriefSignHash. It returns -3501 on decryption failure
	 * and otherwise the native int.
	 */
	public static int koscomBriefSignHash_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashOID, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = koscomBriefSignHash(caPublicKey, signCertificatePublicKey, hashOID, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Transkey form of the String-message koscomBriefSign, with the same -3501 early return.
	 */
	public static int koscomBriefSign_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = koscomBriefSign(caPublicKey, signCertificatePublicKey, message, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Alias that resolves to the deprecated byte[]-password koscomBriefSign, which ends in
	 * KoscomBriefSignTask.
	 */
	@Deprecated
	public static byte[] koscomByteBriefSign(KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		return koscomBriefSign(certificate, message, password);
	}

	/**
	 * Alias that resolves to the deprecated byte[]-password koscomBriefSignHash, which ends in
	 * KoscomBriefSignHashTask.
	 */
	@Deprecated
	public static byte[] koscomByteBriefSignHash(KSCertificate certificate, byte[] hashString, byte[] password) throws KSException {
		return koscomBriefSignHash(certificate, hashString, password);
	}

	/**
	 * Converts the hash with getBytes() and forwards it to the byte[] overload. That overload
	 * calls koscomBriefSignHash_T and ends in KoscomBriefSignHashTask.
	 */
	public static byte[] koscomByteBriefSignHash_T(KSCertificate certificate, String hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return koscomByteBriefSignHash_T(certificate, hashString.getBytes(), tkEncryptedData, iv);
	}

	/**
	 * Converts the message with getBytes() and forwards it to the byte[] overload, which calls
	 * koscomBriefSign_T.
	 */
	public static byte[] koscomByteBriefSign_T(KSCertificate certificate, String message, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return koscomByteBriefSign_T(certificate, message.getBytes(), tkEncryptedData, iv);
	}

	/**
	 * Alias that resolves to the byte[]-password koscomSign, which runs KoscomSignTask.
	 */
	@Deprecated
	public static byte[] koscomByteSign(KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		return koscomSign(certificate, message, password);
	}

	/**
	 * Alias that resolves to the byte[]-password koscomSignHash with OID-then-hash order.
	 */
	@Deprecated
	public static byte[] koscomByteSignHash(KSCertificate certificate, byte[] hashOid, byte[] hashString, byte[] password)
			throws KSException {
		return koscomSignHash(certificate, hashOid, hashString, password);
	}

	/**
	 * Alias for koscomSignHash_T.
	 */
	public static byte[] koscomByteSignHash_T(KSCertificate certificate, byte[] hashOid, byte[] hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return koscomSignHash_T(certificate, hashOid, hashString, tkEncryptedData, iv);
	}

	/**
	 * Alias for koscomSign_T.
	 */
	public static byte[] koscomByteSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return koscomSign_T(certificate, message, tkEncryptedData, iv);
	}

	/**
	 * ProtectedData wrapper for the String-message koscomCMSSign, which calls
	 * KSNative.KoscomByteSign.
	 */
	@Deprecated
	public static int koscomCMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = koscomCMSSign(caPublicKey, signCertificatePublicKey, message, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * ProtectedData wrapper for the String-hash koscomCMSSignHash, which calls
	 * KSNative.KoscomByteSignHash with the OID.
	 */
	@Deprecated
	public static int koscomCMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey
			, byte[] hashOID, String hex
			, ProtectedData privateKeyPassword) {
		int returnInt;
		try {
			returnInt = koscomCMSSignHash(caPublicKey, signCertificatePublicKey, hashOID, hex, privateKeyPassword.getData());
		} catch (KSException e) {
			returnInt = e.errorCode;
		} finally {
			privateKeyPassword.clear();
		}
		return returnInt;
	}

	/**
	 * Transkey form of the String-hash koscomCMSSignHash. It returns -3501 on decryption failure.
	 */
	@Deprecated
	public static int koscomCMSSignHash_T(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOID, String hex, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = koscomCMSSignHash(caPublicKey, signCertificatePublicKey, hashOID, hex, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * Transkey form of the String-message koscomCMSSign. It returns -3501 on decryption failure.
	 */
	@Deprecated
	public static int koscomCMSSign_T(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] tkEncryptedData, byte[] iv) {
		int returnInt;
		byte[] passwd;
		try {
			passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		} catch (KSException e1) {
			return -3501;
		}
		returnInt = koscomCMSSign(caPublicKey, signCertificatePublicKey, message, passwd);
		KSUtil.removeBytes(passwd);
		return returnInt;
	}

	/**
	 * The message goes through getBytes() with the default charset. The call then reaches the
	 * String-password overload and, from there, the byte[]-password koscomSign.
	 */
	@Deprecated
	public static byte[] koscomSign(KSCertificate certificate, String message, String signCertificate) throws KSException {
		return koscomSign(certificate, message.getBytes(), signCertificate);
	}

	/**
	 * Hash-before-OID order again; the String-password overload at the end of the chain swaps it
	 * into OID-then-hash.
	 */
	@Deprecated
	public static byte[] koscomSignHash(KSCertificate certificate, String hashString, byte[] hashOid, String signCertificate) throws KSException {
		return koscomSignHash(certificate, hashString.getBytes(), hashOid, signCertificate);
	}

	/**
	 * The OID string is converted with getBytes() before the byte[] koscomSignHash_T runs.
	 */
	public static byte[] koscomSignHash_T(KSCertificate certificate, String hashOid
			, byte[] hashString
			, byte[] tkEncryptedData
			, byte[] iv)
			throws KSException {
		return koscomSignHash_T(certificate, hashOid.getBytes(), hashString, tkEncryptedData, iv);
	}

	/**
	 * Converts the message with getBytes() and forwards it to the byte[] koscomSign_T.
	 */
	public static byte[] koscomSign_T(KSCertificate certificate, String message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		return koscomSign_T(certificate, message.getBytes(), tkEncryptedData, iv);
	}

	/**
	 * Dispatches a whole-message signature by type. Each branch calls a ProtectedData overload
	 * that clears the password in its own finally. Case labels placed after default still match by
	 * value, so KOSCOM_BRIEF_HASH and BRIEF_HASH are handled. KOSCOM_HASH, CMS_HASH and any other
	 * value throw IllegalArgumentException, because their signers take a separate OID argument.
	 */
	public static byte[] sign(int signType, KSCertificate certificate, byte[] message, ProtectedData privateKeyPassword) throws KSException {
		byte[] returnBuf;
		switch (signType) {
			case KOSCOM:
				returnBuf = koscomSign(certificate, message, privateKeyPassword);
				break;
			case KOSCOM_BRIEF:
				returnBuf = koscomBriefSign(certificate, message, privateKeyPassword);
				break;
			case CMS:
				returnBuf = cmsSign(certificate, message, privateKeyPassword);
				break;
			case BRIEF:
				returnBuf = briefSign(certificate, message, privateKeyPassword);
				break;
			case KOSCOM_HASH:
			case CMS_HASH:
			default:
				throw new IllegalArgumentException();
			// For the brief hash types, message is forwarded into the hash parameter of the brief
			// hash signer.
			case KOSCOM_BRIEF_HASH:
				returnBuf = koscomBriefSignHash(certificate, message, privateKeyPassword);
				break;
			case BRIEF_HASH:
				returnBuf = briefSignHash(certificate, message, privateKeyPassword);
		}

		return returnBuf;
	}

	/**
	 * Transkey form of the whole-message dispatch, with the same case grouping. KOSCOM_HASH,
	 * CMS_HASH and unknown values throw IllegalArgumentException, while every listed branch
	 * decrypts through its own _T method.
	 */
	@Deprecated
	public static byte[] sign_T(int signType, KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		byte[] returnBuf;
		switch (signType) {
			case KOSCOM:
				returnBuf = koscomSign_T(certificate, message, tkEncryptedData, iv);
				break;
			case KOSCOM_BRIEF:
				returnBuf = koscomBriefSign_T(certificate, message, tkEncryptedData, iv);
				break;
			case CMS:
				returnBuf = cmsSign_T(certificate, message, tkEncryptedData, iv);
				break;
			case BRIEF:
				returnBuf = briefSign_T(certificate, message, tkEncryptedData, iv);
				break;
			case KOSCOM_HASH:
			case CMS_HASH:
			default:
				throw new IllegalArgumentException();
			case KOSCOM_BRIEF_HASH:
				returnBuf = koscomBriefSignHash_T(certificate, message, tkEncryptedData, iv);
				break;
			case BRIEF_HASH:
				returnBuf = briefSignHash_T(certificate, message, tkEncryptedData, iv);
		}

		return returnBuf;
	}

	/**
	 * Converts the String idn and userData with getBytes() before delegating to the byte[] xwVid.
	 */
	@Deprecated
	public static byte[] xwVid(KSCertificate certificate, String idn, String userData, byte[] xwVid) throws KSException {
		return xwVid(certificate, idn.getBytes(), userData.getBytes(), xwVid);
	}

	/**
	 * Decrypts the transkey data and passes the result as the second argument of the byte[] xwVid.
	 * userData is converted with getBytes() first, so a null userData fails here rather than
	 * taking xwVid's null branch.
	 */
	public static byte[] xwVid_T(KSCertificate certificate, byte[] tkEncryptedData, byte[] iv, String userData, byte[] xwVid) throws KSException {
		return xwVid(certificate, KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv), userData.getBytes(), xwVid);
	}

	/**
	 * String-password shortcut: getBytes() converts the password and the String-message,
	 * byte[]-key CMSSign is called.
	 */
	@Deprecated
	public static int CMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, String privateKeyPassword) {
		return CMSSign(caPublicKey, signCertificatePublicKey, message, privateKeyPassword.getBytes());
	}

	/**
	 * Byte-array counterpart of the path-based CMSSignFile, used by every cmsByteSignFile variant.
	 * It returns the native int unchanged.
	 */
	public static int CMSSignFile(byte[] returnMessage, byte[] signCertificate, byte[] privateKey, byte[] file, byte[] fileOption, byte[] signingTime) {
		KSNative ksInstance = KSNative.getInstance();
		return ksInstance.CMSSignFile(returnMessage, signCertificate, privateKey, file, fileOption, signingTime);
	}

	/**
	 * Converts the password with getBytes() and forwards it to the String-hash, byte[]-key
	 * CMSSignHash.
	 */
	@Deprecated
	public static int CMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOid, String hashString, String password) {
		return CMSSignHash(caPublicKey, signCertificatePublicKey, hashOid, hashString, password.getBytes());
	}

	/**
	 * Converts the password with getBytes() and forwards it to the String-hash
	 * CMSSignHashWithSigningTime.
	 */
	@Deprecated
	public static int CMSSignHashWithSigningTime(byte[] caPublicKey, byte[] signCertificatePublicKey, String hexString, String password) {
		return CMSSignHashWithSigningTime(caPublicKey, signCertificatePublicKey, hexString, password.getBytes());
	}

	/**
	 * byte[]-message form of the native CMSSignWithSigningTime call. It returns the native int
	 * unchanged.
	 */
	@Deprecated
	public static int CMSSignWithSigningTime(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] message, byte[] privateKeyHex, byte[] signingTime) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSSignWithSigningTime(caPublicKey, signCertificatePublicKey, message, privateKeyHex, signingTime);
	}

	/**
	 * Despite its name, this overload takes transkey data and resolves to briefSign_T.
	 */
	@Deprecated
	public static byte[] briefByteSign(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		return briefSign_T(certificate, message, tkEncryptedData, iv);
	}

	/**
	 * Transkey overload that resolves to briefSignHash_T.
	 */
	@Deprecated
	public static byte[] briefByteSignHash(KSCertificate certificate, byte[] hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return briefSignHash_T(certificate, hashString, tkEncryptedData, iv);
	}

	/**
	 * Converts the password with getBytes() for the String-message briefSign.
	 */
	@Deprecated
	public static int briefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, String password) {
		return briefSign(caPublicKey, signCertificatePublicKey, message, password.getBytes());
	}

	@Deprecated
	public static int briefSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashString, String password) {
		return briefSignHash(caPublicKey, signCertificatePublicKey, hashString, password.getBytes());
	}

	/**
	 * Decrypts, signs the hash through the byte[]-password briefSignHash, and passes the password
	 * to removeBytes in finally. A decryption failure throws before try.
	 */
	@Deprecated
	public static byte[] briefSignHash_T(KSCertificate certificate, byte[] hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		try {
			return briefSignHash(certificate, hashString, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}
	}

	/**
	 * Decrypts, signs the message through the byte[]-password briefSign, and passes the password
	 * to removeBytes in finally.
	 */
	@Deprecated
	public static byte[] briefSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv) throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		try {
			return briefSign(certificate, message, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}
	}

	/**
	 * byte[]-password form of cmsByteSignFile, with the same reads, -3003 mapping and fixed
	 * 4096-byte buffer. The caller's own array, not a copy, is handed to KSUtil.removeBytes once
	 * getPureKey has used it.
	 */
	public static byte[] cmsByteSignFile(KSCertificate certificate, byte[] password, byte[] file, byte[] fileOption, byte[] signingTime)
			throws KSException {
		byte[] resultBuffer = new byte[4096];
		String certPath = certificate.getCertPath();
		byte[] signCert = null;
		byte[] keyFile = null;
		try {
			signCert = KSUtil.readFile(KSUtil.makeSignCertFilePath(certPath));
			keyFile = KSUtil.readFile(KSUtil.makeKeyFilePath(certPath));
		} catch (IOException e) {
			throw new KSException(-3003);
		}
		byte[] pureKey = KSNative.getInstance().getPureKey(keyFile, password);
		KSUtil.removeBytes(password);
		int errCode = CMSSignFile(resultBuffer, signCert, pureKey, file, fileOption, signingTime);
		if (errCode < 0) {
			throw new KSException(errCode);
		} else {
			byte[] result = new byte[errCode];
			System.arraycopy(resultBuffer, 0, result, 0, errCode);
			return result;
		}
	}

	/**
	 * ProtectedData form of cmsSign. getData feeds the byte[] overload, and clear() runs in
	 * finally even when signing throws.
	 */
	public static byte[] cmsSign(KSCertificate certificate, byte[] message, ProtectedData protectedData) throws KSException {
		try {
			return cmsSign(certificate, message, protectedData.getData());
		} finally {
			protectedData.clear();
		}
	}

	/**
	 * ProtectedData form of cmsSignHash, with OID-then-hash order and clear() in finally.
	 */
	public static byte[] cmsSignHash(KSCertificate certificate, byte[] hashOid, byte[] hashString, ProtectedData privateKeyPassword) throws KSException {
		try {
			return cmsSignHash(certificate, hashOid, hashString, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * ProtectedData form of cmsSignHashWithSigningTime, with clear() in finally.
	 */
	public static byte[] cmsSignHashWithSigningTime(KSCertificate certificate, byte[] hexString, ProtectedData privateKeyPassword) throws KSException {
		try {
			return cmsSignHashWithSigningTime(certificate, hexString, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * A null certificate is rejected with -3602. Otherwise message, certificate, password and
	 * signing time go into one CmsSignWithSigningTimeTask, whose output buffer is sized from
	 * message.length.
	 */
	public static byte[] cmsSignWithSigningTime(KSCertificate certificate, byte[] message, byte[] password, byte[] signingTime)
			throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		}
		CmsSignWithSigningTimeTask task = new CmsSignWithSigningTimeTask(message, certificate, password, signingTime);
		return collectOutput(task, message.length);
	}

	/**
	 * The third parameter, named signCertificate, is used as the password that decrypts the
	 * certificate's private key. A null certificate gives -3602. If either the certificate bytes
	 * or the key bytes are null, the method throws -3003 and skips decryption.
	 */
	public static byte[] gpkiSign(KSCertificate certificate, byte[] message, byte[] signCertificate) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		}
		byte[] certPublicKeyHex = null;
		byte[] privateKeyHex = null;
		certPublicKeyHex = certificate.getCertByteArray();
		privateKeyHex = certificate.getKeyByteArray();
		if (certPublicKeyHex != null && privateKeyHex != null) {
			KSPkcs8Util p8 = new KSPkcs8Util();
			// The decrypted key exists only for this call. It is handed to KSUtil.removeBytes in
			// finally, so this runs whether GpkiSignTask succeeds or collectOutput throws.
			byte[] decryptedPrivateKey = p8.getDecryptedPrivateKey(privateKeyHex, signCertificate);

			byte[] result;
			try {
				GpkiSignTask task = new GpkiSignTask(message, certPublicKeyHex, decryptedPrivateKey);
				result = collectOutput(task, message.length);
			} finally {
				KSUtil.removeBytes(decryptedPrivateKey);
			}

			return result;
		} else {
			throw new KSException(-3003);
		}
	}

	/**
	 * Converts the password with getBytes() for the String-message koscomBriefSign.
	 */
	@Deprecated
	public static int koscomBriefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, String password) {
		return koscomBriefSign(caPublicKey, signCertificatePublicKey, message, password.getBytes());
	}

	/**
	 * Converts the password with getBytes() for the String-hash koscomBriefSignHash.
	 */
	@Deprecated
	public static int koscomBriefSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, String hashOID, String password) {
		return koscomBriefSignHash(caPublicKey, signCertificatePublicKey, hashOID, password.getBytes());
	}

	/**
	 * Decrypts the password and signs through the byte[]-password koscomBriefSignHash. The result
	 * is held until removeBytes has run in finally.
	 */
	public static byte[] koscomBriefSignHash_T(KSCertificate certificate, byte[] hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);

		byte[] result;
		try {
			result = koscomBriefSignHash(certificate, hashString, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}

		return result;
	}

	/**
	 * Decrypts the password and signs through the byte[]-password koscomBriefSign, with
	 * removeBytes in finally before the result is returned.
	 */
	public static byte[] koscomBriefSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);

		byte[] result;
		try {
			result = koscomBriefSign(certificate, message, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}

		return result;
	}

	/**
	 * Alias for koscomBriefSignHash_T.
	 */
	public static byte[] koscomByteBriefSignHash_T(KSCertificate certificate, byte[] hashString, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return koscomBriefSignHash_T(certificate, hashString, tkEncryptedData, iv);
	}

	/**
	 * Alias for koscomBriefSign_T.
	 */
	public static byte[] koscomByteBriefSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		return koscomBriefSign_T(certificate, message, tkEncryptedData, iv);
	}

	/**
	 * Converts the password with getBytes() for the String-message koscomCMSSign.
	 */
	@Deprecated
	public static int koscomCMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, String password) {
		return koscomCMSSign(caPublicKey, signCertificatePublicKey, message, password.getBytes());
	}

	/**
	 * Converts the password with getBytes() for the String-hash koscomCMSSignHash.
	 */
	@Deprecated
	public static int koscomCMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOID, String hex, String password) {
		return koscomCMSSignHash(caPublicKey, signCertificatePublicKey, hashOID, hex, password.getBytes());
	}

	/**
	 * ProtectedData form of koscomSign, with clear() in finally.
	 */
	public static byte[] koscomSign(KSCertificate certificate, byte[] message, ProtectedData privateKeyPassword) throws KSException {
		try {
			return koscomSign(certificate, message, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * ProtectedData form of koscomSignHash, with OID-then-hash order and clear() in finally.
	 */
	public static byte[] koscomSignHash(KSCertificate certificate, byte[] hashOId, byte[] hashString, ProtectedData privateKeyPassword) throws KSException {
		try {
			return koscomSignHash(certificate, hashOId, hashString, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * Decrypts the password, signs the OID and hash, and passes the password to removeBytes in
	 * finally. A decryption failure propagates as KSException.
	 */
	public static byte[] koscomSignHash_T(KSCertificate certificate, byte[] hashOid, byte[] hashString
			, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		try {
			return koscomSignHash(certificate, hashOid, hashString, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}
	}

	/**
	 * Decrypts the password, signs the message through the byte[]-password koscomSign, and passes
	 * the password to removeBytes in finally.
	 */
	public static byte[] koscomSign_T(KSCertificate certificate, byte[] message, byte[] tkEncryptedData, byte[] iv)
			throws KSException {
		byte[] passwd = KSUtil.getPasswdFromTranskeyEncData(tkEncryptedData, iv);
		try {
			return koscomSign(certificate, message, passwd);
		} finally {
			KSUtil.removeBytes(passwd);
		}
	}

	/**
	 * byte[]-password form of the whole-message dispatch, with the same case grouping as the
	 * ProtectedData version. The two hash types needing an OID, and unknown codes, throw
	 * IllegalArgumentException.
	 */
	public static byte[] sign(int signType, KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		byte[] returnBuf;
		switch (signType) {
			case KOSCOM:
				returnBuf = koscomSign(certificate, message, password);
				break;
			case KOSCOM_BRIEF:
				returnBuf = koscomBriefSign(certificate, message, password);
				break;
			case CMS:
				returnBuf = cmsSign(certificate, message, password);
				break;
			case BRIEF:
				returnBuf = briefSign(certificate, message, password);
				break;
			case KOSCOM_HASH:
			case CMS_HASH:
			default:
				throw new IllegalArgumentException();
			case KOSCOM_BRIEF_HASH:
				returnBuf = koscomBriefSignHash(certificate, message, password);
				break;
			case BRIEF_HASH:
				returnBuf = briefSignHash(certificate, message, password);
		}

		return returnBuf;
	}

	/**
	 * Only KOSCOM_HASH and CMS_HASH are accepted. Every whole-message type is grouped with default
	 * and throws IllegalArgumentException before any decryption happens.
	 */
	@Deprecated
	public static byte[] sign_T(int signType, KSCertificate certificate, byte[] hashOid, byte[] hashString, byte[] tkEncryptedData, byte[] iv) throws KSException {
		byte[] returnBuf;
		switch (signType) {
			case KOSCOM:
			case KOSCOM_BRIEF:
			case CMS:
			case BRIEF:
			case KOSCOM_BRIEF_HASH:
			case BRIEF_HASH:
			default:
				throw new IllegalArgumentException();
			case KOSCOM_HASH:
				returnBuf = koscomSignHash_T(certificate, hashOid, hashString, tkEncryptedData, iv);
				break;
			case CMS_HASH:
				returnBuf = cmsSignHash_T(certificate, hashOid, hashString, tkEncryptedData, iv);
		}

		return returnBuf;
	}

	/**
	 * Gets a random value for the certificate from KSCertificateManager.getRandom using xwVid. It
	 * then builds an envelope into a fixed 10000-byte buffer, choosing the native call by whether
	 * userData is null. idn must be non-null because its length is read in both branches.
	 */
	public static byte[] xwVid(KSCertificate certificate, byte[] xwVid, byte[] userData, byte[] idn) throws KSException {
		byte[] random = KSCertificateManager.getRandom(certificate, xwVid);
		byte[] buffer = new byte[10000];
		int errCode;
		if (userData == null) {
			errCode = envIDNandRandomWhitoutIDN(buffer, random, random.length, idn, idn.length);
		} else {
			errCode = envIDNandRandom(buffer, userData, userData.length, random, random.length, idn, idn.length);
		}

		// A negative native result is wrapped with the String constructor of KSException as
		// decimal text, such as "-3003", instead of the int constructor used elsewhere. A
		// non-negative result trims the buffer to that many bytes.
		if (errCode < 0) {
			throw new KSException(String.valueOf(errCode));
		} else {
			byte[] result = new byte[errCode];
			System.arraycopy(buffer, 0, result, 0, errCode);
			return result;
		}
	}

	/**
	 * Direct native call with a String message and a raw key array; no password handling happens
	 * here. The int is either the native success value or an error code.
	 */
	@Deprecated
	public static int CMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSByteSign(caPublicKey, signCertificatePublicKey, message, privateKeyHex);
	}

	/**
	 * Direct native call for a String hash with its OID.
	 */
	@Deprecated
	public static int CMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOID, String hash, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSByteSignHash(caPublicKey, signCertificatePublicKey, hashOID, hash, privateKeyHex);
	}

	/**
	 * Direct native call for a String hash with a signing time.
	 */
	@Deprecated
	public static int CMSSignHashWithSigningTime(byte[] caPublicKey, byte[] certificatePublicKey, String hashString, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSByteSignHashWithSigningTime(caPublicKey, certificatePublicKey, hashString, privateKeyHex);
	}

	/**
	 * Direct native call for a String message in brief form.
	 */
	@Deprecated
	public static int briefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] privateKeyHex) {
		KSNative ksInstance = KSNative.getInstance();
		return ksInstance.BriefByteSign(caPublicKey, signCertificatePublicKey, message, privateKeyHex);
	}

	/**
	 * Direct native call for a String hash in brief form.
	 */
	@Deprecated
	public static int briefSignHash(byte[] caPublicKey, byte[] certificatePublicKey, String hashOID, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.BriefByteSignHash(caPublicKey, certificatePublicKey, hashOID, privateKeyHex);
	}

	/**
	 * Converts the String password with getBytes() and calls the byte[]-password cmsSign.
	 */
	@Deprecated
	public static byte[] cmsSign(KSCertificate certificate, byte[] message, String signCertificate) throws KSException {
		return cmsSign(certificate, message, signCertificate.getBytes());
	}

	/**
	 * Takes hash then OID, but calls the byte[]-password overload with OID then hash. Callers
	 * swapping overloads must watch the order.
	 */
	@Deprecated
	public static byte[] cmsSignHash(KSCertificate certificate, byte[] hashString, byte[] hashOid, String signCertificate) throws KSException {
		return cmsSignHash(certificate, hashOid, hashString, signCertificate.getBytes());
	}

	/**
	 * Converts the password with getBytes() for the byte[]-password cmsSignHashWithSigningTime.
	 */
	@Deprecated
	public static byte[] cmsSignHashWithSigningTime(KSCertificate certificate, byte[] hexString, String password) throws KSException {
		return cmsSignHashWithSigningTime(certificate, hexString, password.getBytes());
	}

	/**
	 * Direct native call for a String message in KOSCOM brief form.
	 */
	@Deprecated
	public static int koscomBriefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomByteBriefSign(caPublicKey, signCertificatePublicKey, message, privateKeyHex);
	}

	@Deprecated
	public static int koscomBriefSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, String hash, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomByteBriefSignHash(caPublicKey, signCertificatePublicKey, hash, privateKeyHex);
	}

	/**
	 * Direct native call for a String message in KOSCOM form.
	 */
	@Deprecated
	public static int koscomCMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, String message, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomByteSign(caPublicKey, signCertificatePublicKey, message, privateKeyHex);
	}

	@Deprecated
	public static int koscomCMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOID, String hash, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomByteSignHash(caPublicKey, signCertificatePublicKey, hashOID, hash, privateKeyHex);
	}

	/**
	 * Converts the password with getBytes() for the byte[]-password koscomSign.
	 */
	@Deprecated
	public static byte[] koscomSign(KSCertificate certificate, byte[] message, String signCertificate) throws KSException {
		return koscomSign(certificate, message, signCertificate.getBytes());
	}

	/**
	 * Takes hash then OID, and swaps them into OID-then-hash order for the byte[]-password
	 * koscomSignHash.
	 */
	@Deprecated
	public static byte[] koscomSignHash(KSCertificate certificate, byte[] hashString, byte[] hashOid, String signCertificate) throws KSException {
		return koscomSignHash(certificate, hashOid, hashString, signCertificate.getBytes());
	}

	/**
	 * ProtectedData hash dispatch accepting only KOSCOM_HASH and CMS_HASH. Every other code,
	 * including the whole-message types, throws IllegalArgumentException.
	 */
	public static byte[] sign(int signType, KSCertificate certificate, byte[] hashOid, byte[] hashString, ProtectedData privateKeyPassword) throws KSException {
		byte[] returnBuf;
		switch (signType) {
			case KOSCOM:
			case KOSCOM_BRIEF:
			case CMS:
			case BRIEF:
			case KOSCOM_BRIEF_HASH:
			case BRIEF_HASH:
			default:
				throw new IllegalArgumentException();
			case KOSCOM_HASH:
				returnBuf = koscomSignHash(certificate, hashOid, hashString, privateKeyPassword);
				break;
			case CMS_HASH:
				returnBuf = cmsSignHash(certificate, hashOid, hashString, privateKeyPassword);
		}

		return returnBuf;
	}

	/**
	 * byte[]-message counterparts of the direct native calls above, each returning the native int
	 * unchanged.
	 */
	@Deprecated
	public static int CMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] message, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSSign(caPublicKey, signCertificatePublicKey, message, privateKeyHex);
	}

	@Deprecated
	public static int CMSSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOID, byte[] hashString, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSSignHash(caPublicKey, signCertificatePublicKey, hashOID, hashString, privateKeyHex);
	}

	@Deprecated
	public static int CMSSignHashWithSigningTime(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hash_hex, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.CMSSignHashWithSigningTime(caPublicKey, signCertificatePublicKey, hash_hex, privateKeyHex);
	}

	@Deprecated
	public static int briefSign(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashString, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.BriefSign(caPublicKey, signCertificatePublicKey, hashString, privateKeyHex);
	}

	@Deprecated
	public static int briefSignHash(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] hashOID, byte[] hashString) {
		KSNative ks = KSNative.getInstance();
		return ks.BriefSignHash(caPublicKey, signCertificatePublicKey, hashOID, hashString);
	}

	/**
	 * Endpoint for every cmsSign path. A null certificate gives -3602, and otherwise CmsSignTask
	 * runs with a buffer sized from message.length.
	 */
	@Deprecated
	public static byte[] cmsSign(KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			CmsSignTask task = new CmsSignTask(message, certificate, password);
			return collectOutput(task, message.length);
		}
	}

	/**
	 * Endpoint for cmsSignHash paths. Buffer headroom is sized from hashString.length; the OID is
	 * not counted.
	 */
	@Deprecated
	public static byte[] cmsSignHash(KSCertificate certificate, byte[] hashOID, byte[] hashString, byte[] password) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			CmsSignHashTask task = new CmsSignHashTask(hashOID, hashString, certificate, password);
			return collectOutput(task, hashString.length);
		}
	}

	/**
	 * Endpoint for cmsSignHashWithSigningTime paths. The buffer is sized from hexString.length.
	 */
	@Deprecated
	public static byte[] cmsSignHashWithSigningTime(KSCertificate certificate, byte[] hexString, byte[] password) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			CmsSignHashWithSigningTimeTask task = new CmsSignHashWithSigningTimeTask(hexString, certificate, password);
			return collectOutput(task, hexString.length);
		}
	}

	/**
	 * Direct native KOSCOM brief call with byte[] message and key.
	 */
	@Deprecated
	public static int koscomBriefSign(byte[] caPublicKey, byte[] certificatePublicKey, byte[] message, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomBriefSign(caPublicKey, certificatePublicKey, message, privateKeyHex);
	}

	@Deprecated
	public static int koscomBriefSignHash(byte[] caPublicKeyHex, byte[] certificatePublicKeyHex, byte[] hashOID, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomBriefSignHash(caPublicKeyHex, certificatePublicKeyHex, hashOID, privateKeyHex);
	}

	@Deprecated
	public static int koscomCMSSign(byte[] caPublicKey, byte[] signCertificatePublicKey, byte[] message, byte[] privateKeyHex) {
		KSNative ks = KSNative.getInstance();
		return ks.KoscomSign(caPublicKey, signCertificatePublicKey, message, privateKeyHex);
	}

	/**
	 * Endpoint for koscomSign paths. A null certificate gives -3602, and otherwise KoscomSignTask
	 * runs through collectOutput.
	 */
	@Deprecated
	public static byte[] koscomSign(KSCertificate certificate, byte[] message, byte[] password) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			KoscomSignTask task = new KoscomSignTask(message, certificate, password);
			return collectOutput(task, message.length);
		}
	}

	/**
	 * Endpoint for koscomSignHash paths, with the buffer sized from hashString.length.
	 */
	@Deprecated
	public static byte[] koscomSignHash(KSCertificate certificate, byte[] hashOID, byte[] hashString, byte[] password) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			KoscomSignHashTask task = new KoscomSignHashTask(hashOID, hashString, certificate, password);
			return collectOutput(task, hashString.length);
		}
	}

	/**
	 * byte[]-password hash dispatch. Only KOSCOM_HASH and CMS_HASH reach a signer, and every other
	 * value throws IllegalArgumentException.
	 */
	public static byte[] sign(int signType, KSCertificate certificate, byte[] hashOID, byte[] hashString, byte[] password) throws KSException {
		byte[] returnBuf;
		switch (signType) {
			case KOSCOM_HASH:
				returnBuf = koscomSignHash(certificate, hashOID, hashString, password);
				break;
			case CMS_HASH:
				returnBuf = cmsSignHash(certificate, hashOID, hashString, password);
				break;
			default:
				throw new IllegalArgumentException();
		}
		return returnBuf;
	}

	/**
	 * Converts the message with getBytes() and goes through the String-password overload to the
	 * byte[] briefSign.
	 */
	@Deprecated
	public static byte[] briefSign(KSCertificate certificate, String message, String signCertificate) throws KSException {
		return briefSign(certificate, message.getBytes(), signCertificate);
	}

	/**
	 * Converts the hash with getBytes() and goes through the String-password overload to the
	 * byte[] briefSignHash.
	 */
	@Deprecated
	public static byte[] briefSignHash(KSCertificate certificate, String hashString, String signCertificate) throws KSException {
		return briefSignHash(certificate, hashString.getBytes(), signCertificate);
	}

	@Deprecated
	public static byte[] koscomBriefSign(KSCertificate certificate, String message, String signCertificate) throws KSException {
		return koscomBriefSign(certificate, message.getBytes(), signCertificate);
	}

	@Deprecated
	public static byte[] koscomBriefSignHash(KSCertificate certificate, String hashString, String signCertificate) throws KSException {
		return koscomBriefSignHash(certificate, hashString.getBytes(), signCertificate);
	}

	/**
	 * ProtectedData form of briefSign, with clear() in finally.
	 */
	public static byte[] briefSign(KSCertificate certificate, byte[] message, ProtectedData protectedData) throws KSException {
		try {
			return briefSign(certificate, message, protectedData.getData());
		} finally {
			protectedData.clear();
		}
	}

	/**
	 * ProtectedData form of briefSignHash, with clear() in finally.
	 */
	public static byte[] briefSignHash(KSCertificate certificate, byte[] hashString, ProtectedData privateKeyPassword) throws KSException {
		try {
			return briefSignHash(certificate, hashString, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * ProtectedData form of koscomBriefSign, with clear() in finally.
	 */
	public static byte[] koscomBriefSign(KSCertificate certificate, byte[] message, ProtectedData privateKeyPassword) throws KSException {
		try {
			return koscomBriefSign(certificate, message, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * ProtectedData form of koscomBriefSignHash. The array named hashOid fills the hash slot of
	 * the byte[] overload.
	 */
	public static byte[] koscomBriefSignHash(KSCertificate certificate, byte[] hashOid, ProtectedData privateKeyPassword) throws KSException {
		try {
			return koscomBriefSignHash(certificate, hashOid, privateKeyPassword.getData());
		} finally {
			privateKeyPassword.clear();
		}
	}

	/**
	 * Converts the password with getBytes() for the byte[] briefSign.
	 */
	@Deprecated
	public static byte[] briefSign(KSCertificate certificate, byte[] message, String password) throws KSException {
		return briefSign(certificate, message, password.getBytes());
	}

	@Deprecated
	public static byte[] briefSignHash(KSCertificate certificate, byte[] hashString, String password) throws KSException {
		return briefSignHash(certificate, hashString, password.getBytes());
	}

	@Deprecated
	public static byte[] koscomBriefSign(KSCertificate certificate, byte[] message, String password) throws KSException {
		return koscomBriefSign(certificate, message, password.getBytes());
	}

	@Deprecated
	public static byte[] koscomBriefSignHash(KSCertificate certificate, byte[] hash_hex, String password) throws KSException {
		return koscomBriefSignHash(certificate, hash_hex, password.getBytes());
	}

	/**
	 * Endpoint for all briefSign paths. The parameter named signCertificate is the password given
	 * to BriefSignTask, and a null certificate gives -3602.
	 */
	@Deprecated
	public static byte[] briefSign(KSCertificate certificate, byte[] message, byte[] signCertificate) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			BriefSignTask task = new BriefSignTask(message, certificate, signCertificate);
			return collectOutput(task, message.length);
		}
	}

	/**
	 * Endpoint for briefSignHash paths. The buffer is sized from the hash array, which is named
	 * message here.
	 */
	@Deprecated
	public static byte[] briefSignHash(KSCertificate certificate, byte[] message, byte[] signCertificate) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			BriefSignHashTask task = new BriefSignHashTask(message, certificate, signCertificate);
			return collectOutput(task, message.length);
		}
	}

	/**
	 * Endpoint for koscomBriefSign paths. KoscomBriefSignTask runs through collectOutput.
	 */
	@Deprecated
	public static byte[] koscomBriefSign(KSCertificate certificate, byte[] message, byte[] signCertificate) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			KoscomBriefSignTask task = new KoscomBriefSignTask(message, certificate, signCertificate);
			return collectOutput(task, message.length);
		}
	}

	/**
	 * Every koscomBriefSignHash path ends here, including sign with KOSCOM_BRIEF_HASH. The buffer
	 * is sized from the hash array named message.
	 */
	@Deprecated
	public static byte[] koscomBriefSignHash(KSCertificate certificate, byte[] message, byte[] signCertificate) throws KSException {
		if (certificate == null) {
			throw new KSException(-3602);
		} else {
			KoscomBriefSignHashTask task = new KoscomBriefSignHashTask(message, certificate, signCertificate);
			return collectOutput(task, message.length);
		}
	}
}
