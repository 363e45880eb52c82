/*
 * Keeps one process-wide store of device-authentication material: an application unique id (auid),
 * a client key pair made by a secure engine, a registration certificate and registration id for
 * each device index, and a built-in device certificate. A flag in the "AUID" preferences picks
 * where persisted items live, either in app-private SharedPreferences or in files under BASE_PATH.
 * Those files have SHA-256-hashed names, and their content ends with an MD5 hex checksum; each
 * read and write checks the flag first. A usual order is getInstance, initSupport to choose the
 * engine and load the device certificate, generateCPKI, sign, then setTmpRCert/putRCert and
 * putRUID to persist a registration. The getDeviceInfo overload with three parameters hashes six
 * identifier pieces, shuffled by a hex random string; most failures are recorded in the shared
 * ErrorStatus rather than thrown.
 */
package com.norsania.mi.ocr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.norsania.mi.ocr.Trace2.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.KeyPair;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;



public class NeoAuthStore {

	private static final String LOG_TAG = "NeoStore";

	/**
	 * Set once by getInstance; later calls return this object and ignore their arguments.
	 */
	private static NeoAuthStore instance;

	private Context appContext = null;

	/**
	 * Stays null until initSupport finds RSA support; generateCPKI, getCPubKey and sign report
	 * CRYPTO_SECURE_NULL while it is null.
	 */
	private SecureKeyEngine secureEngine = null;
	/**
	 * Last value from generateCRand, a 32-character hex string; logout resets it.
	 */
	private String cRand = null;

	/**
	 * Client key pair from generateCPKI; getCPublicKey dereferences it directly, so that call must
	 * come after key generation.
	 */
	private KeyPair keyPair = null;
	private Certificate cCert = null;
	private Certificate rCert = null;
	/**
	 * Base64 text of the registration certificate as last loaded by getRCert or written by
	 * saveRCert; getRCert returns its bytes.
	 */
	private String rCertData = null;
	private Certificate dCert = null;
	/**
	 * initSupport sets these to 259 and 145 when the RSA engine is chosen and back to 0 otherwise.
	 */
	private short publicKeyType = 0;
	private short signatureType = 0;

	private String auid;
	private String mdid;
	/**
	 * Single error slot shared by all methods; each failure overwrites it, so read it right after
	 * the call that returned false or null.
	 */
	private ErrorStatus errorStatus = new ErrorStatus(ErrorCode.NO_ERROR);
	/**
	 * Stored next to the ruid by putRUID and restored by getRUID, in both storage modes.
	 */
	private int srandIdx = 0;

	/**
	 * Selects the preferences file name (the index as a decimal string) or the hashed file name
	 * used by getRCert(), saveRCert and the tmp-certificate reload.
	 */
	private int deviceIndex = 10;
	private boolean certifying = true;

	/**
	 * Staging area: setTmpRCert fills tmpRCertData and tmpRCert, and putRCert persists
	 * tmpRCertData under the current device index.
	 */
	private String tmpRCertData = null;
	private Certificate tmpRCert = null;
	private String resSRand = null;
	private String tmpPinNo = null;
	private String tmpRUID = null;

	/**
	 * Evaluated once at class load from the external storage root; every file-mode path is built
	 * by appending a hashed name to it.
	 */
	public final static String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/NPKI/NHAuth/";
	public final static String SUB_BASE_PATH = "/NHAuth/";

	private int fingerPrintIndex;
	private String fingerPrintUniqueId;

	/**
	 * Loads the auid from whichever backend the flag selects. The file mode reads auid bytes
	 * followed by 32 MD5 hex characters; a missing file ends in IOException and an empty auid,
	 * while a checksum mismatch also records NEO_CLIENT_FILE_VALID_FAIL.
	 */
	private NeoAuthStore(Context appContext, String mdid) {
		this.appContext = appContext;
		this.mdid = mdid;

		if (getIsUsedSharedPreference()) {
			SharedPreferences preferences = appContext.getSharedPreferences("AUID", Context.MODE_PRIVATE);
			auid = preferences.getString("auid", "");
		} else {
			try {
				String encFileName = HashUtil.SHA256("unique_key") + ".ukey";
				String filePath = BASE_PATH + encFileName;

				mkdirs();
				File ufile = new File(filePath);
				FileInputStream fis = null;
				fis = new FileInputStream(ufile);
				// available() is taken as the whole file length and the file is read in one call.
				int fis_len = fis.available();
				byte[] filedata = new byte[fis_len];
				fis.read(filedata);

				if (verifyChecksum(filedata)) {
					// The last 32 bytes are the checksum, so a 36-byte file yields a 4-character
					// auid from bytes 0 to 3.
					auid = new String(filedata, 0, (fis_len - 32));
				} else {
					errorStatus.setError(ErrorCode.NEO_CLIENT_FILE_VALID_FAIL);
					auid = "";
				}
				fis.close();
			} catch (IOException e) {
				auid = "";
			}
		}
	}

	public static NeoAuthStore getInstance(Context context, String mdid) {
		if (instance == null) {
			instance = new NeoAuthStore(context, mdid);
		}
		return instance;
	}

	/**
	 * Logs every provider service, clears the error and always returns true; engine selection
	 * happens only in initSupport.
	 */
	public boolean initialize() {
		boolean result = false;
		displaySupport();
		errorStatus.setError(ErrorCode.NO_ERROR);
		result = true;
		return result;
	}

	/**
	 * Chooses the RSA engine when RsaCipher reports support; the value returned by
	 * EcdsaSecureEngine.isSupport does not affect the choice.
	 */
	public boolean initSupport() {
		boolean result = false;

		EcdsaSecureEngine.isSupport();
		if (RsaCipher.isSupport() == true) {
			secureEngine = new RsaCipher();
			publicKeyType = 259;
			signatureType = 145;
			result = true;

			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "RSA Secure Support!");
		} else {
			publicKeyType = 0;
			signatureType = 0;
			errorStatus.setError(ErrorCode.CRYPTO_SECURE_NONESUPPORT);
			result = false;
			secureEngine = null;

			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "Secure Support Error!!!");

			displaySupport();
		}
		// Success also needs the built-in device certificate to parse, and this call caches it in
		// dCert for getDPublicKey.
		result = result && (null != getDCert());

		return result;
	}

	public void displaySupport() {
		for (Provider p : Security.getProviders()) {
			for (Provider.Service s : p.getServices()) {
				String type = s.getType();
				String algo = s.getAlgorithm();
				Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "Provd:" + p.getName() + ", Algo:" + algo + ",Type:" + type);
			}
		}
	}

	public String getAUID() {
		return this.auid;
	}

	public String getMDID() {
		return this.mdid;
	}

	/**
	 * Defaults to false, so a store with no saved flag uses the file backend.
	 */
	public boolean getIsUsedSharedPreference() {
		return appContext.getSharedPreferences("AUID", Context.MODE_PRIVATE).getBoolean("sharedpreference_used", false);
	}

	public void setIsUsedSharedPreference(boolean used) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("AUID", Context.MODE_PRIVATE).edit();
		editor.putBoolean("sharedpreference_used", used);
		editor.commit();
	}

	/**
	 * Saves the auid and may switch backends as a side effect. On API 28 and above the store moves
	 * to preferences; an auid already held there wins over the argument. Below API 28 the store
	 * moves to the file backend and writes auid followed by MD5(auid).
	 */
	public boolean setAUID(String auid) {
		if (Build.VERSION.SDK_INT >= 28) {
			// Once the preferences backend holds a non-empty auid, later calls keep it and ignore
			// the new value.
			if (getIsUsedSharedPreference() && this.auid.length() > 0) {
				auid = this.auid;
			}
			setIsUsedSharedPreference(true);
			this.auid = auid;
			SharedPreferences.Editor editor = appContext.getSharedPreferences("AUID", Context.MODE_PRIVATE).edit();
			editor.putString("auid", auid);
			editor.commit();
			return true;
		}

		// On the file backend an existing non-empty auid is likewise kept instead of the argument.
		if (!getIsUsedSharedPreference() && this.auid.length() > 0) {
			auid = this.auid;
		}
		// These deletes must run before the flag is cleared, because deleteRUID and deleteRCert
		// use the flag to decide they should clear the preferences entries.
		if (getIsUsedSharedPreference()) {
			deleteRUID(getDeviceIndex());
			deleteRCert(getDeviceIndex());
		}
		setIsUsedSharedPreference(false);
		try {
			String encFileName = HashUtil.SHA256("unique_key") + ".ukey";
			String filePath = BASE_PATH + encFileName;

			mkdirs();
			File ufile = new File(filePath);
			FileOutputStream out = new FileOutputStream(ufile);
			try {
				// Content plus its MD5 hex, the layout that verifyChecksum and the constructor
				// expect.
				out.write(auid.getBytes());
				out.write(HashUtil.MD5(auid).getBytes());
			} finally {
				out.close();
			}

			this.auid = auid;
			return true;
		} catch (IOException e) {
			errorStatus.setError(ErrorCode.CRYPTO_SAVE_UKEY_EXCEPTION);
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "IOException");
			// A failed write leaves the in-memory auid empty, while the flag has already been
			// switched to the file backend.
			this.auid = new String("");
			return false;
		}
	}


	public int getDeviceIndex() {
		return deviceIndex;
	}

	public ErrorStatus getErrorStatus()	{
		return errorStatus;
	}

	public void clearError() {
		errorStatus.setError(ErrorCode.NO_ERROR);
	}


	public void setDeviceIndex(int idx) {
		deviceIndex = idx;
	}


	/**
	 * Clears only in-memory session material; persisted rcert, ruid and auid, the tmp fields and
	 * dCert stay as they are.
	 */
	public boolean logout() {
		tmpRCertData = null;
		keyPair = null;
		cCert = null;
		rCert = null;
		rCertData = null;
		cRand = null;
		return true;
	}

	/**
	 * Creates BASE_PATH when absent and asks the media scanner to index it; an existing directory
	 * is left untouched.
	 */
	public void mkdirs() {
		String basePath = BASE_PATH;
		File dir = new File(basePath);
		if (!dir.exists()) {
			Log.e("DirCheck", "Result : " + dir.mkdirs());
			MediaScannerConnection.scanFile(appContext, new String[]{basePath.toString()}, null, null);
		}
	}

	/**
	 * Needs initSupport to have set secureEngine; the key generation is seeded with a fresh
	 * 32-character hex string from generateRandomHex.
	 */
	public boolean generateCPKI() {
		boolean result = false;
		if (null == secureEngine) {
			errorStatus.setError(ErrorCode.CRYPTO_SECURE_NULL);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "SECURE NULL");
			return false;
		}
		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "generateKey : START");
		keyPair = secureEngine.generateKey(generateRandomHex());
		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "generateKey : END");
		if (null != keyPair) {
			result = true;
			errorStatus.setError(ErrorCode.NO_ERROR);
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "SECURE-KPAIR Success");
		} else {
			errorStatus.setError(ErrorCode.CRYPTO_GENE_GENERATE_KEY);
			result = false;
		}

		return result;
	}

	/**
	 * Draws 16 bytes from SecureRandom and hex-encodes them into 32 characters; returns null if
	 * anything throws.
	 */
	private String generateRandomHex() {
		String result = null;
		try	{
			SecureRandom secureRandom;
			secureRandom = new SecureRandom();
			byte[] seedbuff = new byte[16];
			secureRandom.nextBytes(seedbuff);
			result = HexUtil2.toHexString(seedbuff);
		}
		catch (Exception e)	{
			result = null;
		}
		return result;
	}

	@SuppressLint("TrulyRandom")
	public String generateCRand() {
		cRand = generateRandomHex();
		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "generateCRand() - "+cRand);
		return cRand;
	}



	/**
	 * Returns the DER encoding of the certificate set by putCCert; with none set it returns null
	 * without touching the error state.
	 */
	public byte[] getCCert() {
		byte[] result = null;
		try {
			if (cCert != null) {
				errorStatus.setError(ErrorCode.NO_ERROR);
				result = cCert.getEncoded();
			} else {
				result = null;
			}
		} catch (CertificateException e) {
			errorStatus.setError(ErrorCode.CRYPTO_GETC_CERT_EXCEPTION);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "[ERR] - CertificateException");
			result = null;
		}
		return result;
	}

	/**
	 * Expects base64 text of an X.509 certificate; parse failures leave cCert null and record
	 * CRYPTO_SAVP_CERT_EXCEPTION.
	 */
	public boolean putCCert(String cert) {
		if (cert == null) {
			errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_NULL);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "Cert NULL");
			return false;
		}
		cCert = byteToCert(android.util.Base64.decode(cert, android.util.Base64.DEFAULT));
		if (cCert == null) {
			errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert error");
			return false;
		}
		return true;
	}

	public String GetCRand() {
		return cRand;
	}

	public byte[] getRCert() {
		return getRCert(getDeviceIndex());
	}

	/**
	 * Returns the stored certificate's base64 text as bytes, not its DER form, and also refreshes
	 * rCert and rCertData. Either way the text must parse as X.509 before it is returned.
	 */
	public byte[] getRCert(int deviceIdx) {
		byte[] result = null;

		if (getIsUsedSharedPreference()) {
			SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
			rCertData = rpreferences.getString("rcert", "");
			// A missing entry reads as "", which decodes to no bytes and fails parsing, so an
			// unregistered index returns null with CRYPTO_SAVP_CERT_EXCEPTION.
			rCert = byteToCert(android.util.Base64.decode(rCertData.getBytes(), android.util.Base64.DEFAULT));
			if (rCert == null) {
				errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
				Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert error");
				result = null;
				return result;
			}

			if (rCertData != null) {
				result = rCertData.getBytes();
				return result;
			} else {
				result = null;
				return result;
			}
		} else {
			try {
				// The file name hashes the index and the suffix together, so the default index 10
				// uses SHA-256 of "10rcert" plus ".pem".
				String encFileName = HashUtil.SHA256(deviceIdx + "rcert") + ".pem";
				String filePath = BASE_PATH + encFileName;

				File file = new File(filePath);
				FileInputStream fis = new FileInputStream(file);
				int fis_len = fis.available();
				byte[] filedata = new byte[fis_len];
				fis.read(filedata);
				fis.close();

				String fileCert = "";
				if (verifyChecksum(filedata)) {
					fileCert = new String(filedata, 0, fis_len - 32);
				} else {
					errorStatus.setError(ErrorCode.NEO_CLIENT_FILE_VALID_FAIL);
					result = null;
					return result;
				}

				byte[] rCertByte = android.util.Base64.decode(fileCert.getBytes(), android.util.Base64.DEFAULT);
				rCert = byteToCert(rCertByte);
				rCertData = new String(fileCert);
				if (rCert == null) {
					errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
					Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert error");
					result = null;
					return result;
				}
				Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "didx = " + deviceIdx + " filename = " + filePath + " cert = " + rCertData);
			} catch (IOException e) {
				errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION, e);
				result = null;
				return result;
			}

			if (rCertData != null) {
				result = rCertData.getBytes();
				return result;
			} else {
				result = null;
				return result;
			}
		}
	}

	/**
	 * Public key of the certificate last loaded or saved; null until getRCert or saveRCert
	 * succeeds.
	 */
	public PublicKey getRKeyPair() {
		if (rCert == null) {
			return null;
		}
		return rCert.getPublicKey();
	}

	public boolean getCertifying() {
		return certifying;
	}
	public void setCertifying(boolean c) {
		certifying = c;
	}

	public KeyPair getCKeyPair() {
		return keyPair;
	}
	public PublicKey getTmpRPublicKey() {
		return getTmpRPublicKey(false);
	}
	/**
	 * When nothing is staged or a reload is asked for, it reloads the stored certificate for the
	 * current device index and copies rCert into tmpRCert. After that the staged certificate is
	 * the stored one rather than whatever setTmpRCert last set.
	 */
	public PublicKey getTmpRPublicKey(boolean bReload)	{
		PublicKey result = null;
		if ((tmpRCert == null) || bReload == true) {
			if (getRCert() == null) {
				result = null;
				return result;
			}
			tmpRCert = rCert;
		}
		if (tmpRCert == null) {
			result = null;
			return result;
		}
		result = tmpRCert.getPublicKey();
		return result;
	}
	/**
	 * Asks the engine for its encoding of the client public key; the error is cleared only on
	 * success.
	 */
	public byte[] getCPubKey() {

		byte[] result = null;

		if (null == keyPair) {
			errorStatus.setError(ErrorCode.CRYPTO_GPUB_NONE_KPAIR);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "SECURE-KPAIR NULL");
			return null;
		}

		if (null == secureEngine) {
			errorStatus.setError(ErrorCode.CRYPTO_SECURE_NULL);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "SECURE NULL");
			return null;
		}

		result = secureEngine.getPublicKey(keyPair);
		if (null == result) {
			errorStatus.setError(ErrorCode.CRYPTO_GPUB_NONE_PUBKEY);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "Pubkey NULL");
			return null;
		}

		errorStatus.setError(ErrorCode.NO_ERROR);
		return result;
	}
	public PublicKey getCPublicKey() {
		return keyPair.getPublic();
	}
	public short getPublicKeyType() {
		return publicKeyType;
	}
	public short getSignatureType() {
		return signatureType;
	}
	/**
	 * The instanceof checks only choose a log line; the signature always comes from
	 * secureEngine.sign.
	 */
	public byte[] sign(KeyPair kp, byte[] nonce) {
		byte[] result = null;

		if (null == this.secureEngine) {
			errorStatus.setError(ErrorCode.CRYPTO_SECURE_NULL);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "SECURE NULL");
			return null;
		}

		if (secureEngine instanceof EcdsaSecureEngine) {
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "sign with NSecureECDSA");
		} else if (secureEngine instanceof RsaCipher) {
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "sign with NSecureRSA");
		} else {
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "sign with Other");
		}

		result = secureEngine.sign(kp, nonce);
		if (null == result) {
			errorStatus.setError(ErrorCode.CRYPTO_SIGNING_FAIL);
		}
		return result;
	}
	/**
	 * Parses the built-in base64 certificate only on the first call and caches it in dCert; later
	 * calls only re-encode the cached object, though every call still logs the decoded bytes as
	 * hex.
	 */
	public byte[] getDCert() {
		byte[] result = null;

		String DCert = "MIIDuTCCAqECAQEwDQYJKoZIhvcNAQEFBQAwgY4xCzAJBgNVBAYTAktSMSwwKgYDVQQKFCNOSCBJTlZFU1RNRU5UICYgU0VDVVJJVElFUyBDTy4sTFRELjEhMB8GA1UECxMYQ2VydGlmaWNhdGlvbiBkZXBhcnRtZW50MRAwDgYDVQQDEwdSb290IENBMRwwGgYJKoZIhvcNAQkBFg1hdXRoQG5ocXYuY29tMB4XDTE3MDIwMzAxMDMwNFoXDTI3MDIwMTAxMDMwNFowgbUxCzAJBgNVBAYTAktSMSwwKgYDVQQKFCNOSCBJTlZFU1RNRU5UICYgU0VDVVJJVElFUyBDTy4sTFRELjEhMB8GA1UECxMYQ2VydGlmaWNhdGlvbiBkZXBhcnRtZW50MTcwNQYDVQQDFC5OSCBJTlZFU1RNRU5UICYgU0VDVVJJVElFUyBkZXZpY2UgY2VyaXRpY2F0aW9uMRwwGgYJKoZIhvcNAQkBFg1hdXRoQGhucXYuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5JrGeC+gF6bsVoto/KEC0jVPgVHRoJcyNvi4LFaFFZi7376Ba1j6b/o/kBItgj40Kmg2XLKskirOhC9TGDxyIeylV8TJ5KEhRDUxER9a8iFBsuNrsUP1i2j9tkLmUshfqAQwy5rxXMdSTsfF7TBnK6inQIWInfbGESRfZy2bvchTo8Uz/AKv+wauaPHiszOxIm3RNAoSMgY4XMmeuj7SrM6bI7rtEgrr9CJdM6XPKOpxqo08ZpH19dUTlp2qaiYsSEGslNJNiGhXqbf+bwPKQAqhe5KeNgLI/RbVK36h9jyw/fsZgEhMFUaay83EuAsIA7YB3THC1XPCHNKLUwZ1NQIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQCUD82RdTr3E87PrPx+6ykVWtb6l4FRryvMadJJ6n3uGewUlsIEUuUdirjV020UhknrTqgzfvaItlLOShkpbuIAzn6n9r6zs2wMLOo/CU1jMcqOIIZ96yYaPt+HhevdJn8I//SBSTXHcdwdf/Fb3hFw0kW0xfiPTknREb1snhbq3JX9TzGcM60r9ic+QAj/DyqNQ7EAbnXdlXheljvmXJXfAkJZTDQGYzP1FCVL8CXRVCgZ37oJonzKeBNX9mkOHQBUdCn72odPPKz2Brr5Tgfm4RUTKHrNdXH6W3D4GScPaoDeGuVKkJ8ErazjzpS7iX4bYCwxhuxuRHS/zoR0xXEF";
		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, HexUtil2.toHexString(android.util.Base64.decode(DCert.getBytes(), android.util.Base64.DEFAULT)));
		if (dCert == null) {
			dCert = byteToCert(android.util.Base64.decode(DCert.getBytes(), android.util.Base64.DEFAULT));
			if (null == dCert) {
				Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert error");
				errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
				return null;
			}
		}

		try {
			result = dCert.getEncoded();
		} catch (CertificateEncodingException e) {
			result = null;
			errorStatus.setError(ErrorCode.CRYPTO_GETD_CERT_ENCODING_EXCEPTION, e);
		}

		return result;
	}
	/**
	 * Relies on dCert already being set by getDCert or initSupport.
	 */
	public PublicKey getDPublicKey() {
		return dCert.getPublicKey();
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String encryptAES256(byte[] hNpin, String aesKey) {
		byte[] iv = "Neoframe20160609".getBytes();
		byte[] aesKeyTemp = aesKey.getBytes();

		IvParameterSpec KEYIV = new IvParameterSpec(iv);
		SecretKeySpec KEYKEY = new SecretKeySpec(hNpin, "AES");
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "AndroidOpenSSL");
		} catch (Exception e) {
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			} catch (Exception e1) {
				Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "CRYPTO_EXCRYPT_AES256_FAIL");
				e1.printStackTrace();
				errorStatus.setError(ErrorCode.CRYPTO_ENCRYPT_AES256_FAIL);
				return null;
			}
		}

		try {
			cipher.init(Cipher.ENCRYPT_MODE, KEYKEY, KEYIV);
		} catch (Exception e) {
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "CRYPTO_EXCRYPT_AES256_FAIL");
			e.printStackTrace();
			errorStatus.setError(ErrorCode.CRYPTO_ENCRYPT_AES256_FAIL);
			return null;
		}
		byte[] result;

		try {
			result = cipher.doFinal(aesKeyTemp);
		} catch (Exception e) {
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "CRYPTO_EXCRYPT_AES256_FAIL");
			e.printStackTrace();
			errorStatus.setError(ErrorCode.CRYPTO_ENCRYPT_AES256_FAIL);
			return null;
		}

		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "iv size = %d, enc = %s", iv.length, HexUtil2.toHexString(result));

		return android.util.Base64.encodeToString(result, android.util.Base64.DEFAULT);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	String decryptAES256(byte[] hNpin, String aesKey) {
		byte[] iv = "Neoframe20160609".getBytes();

		byte[] aesKeyTemp = android.util.Base64.decode(aesKey, android.util.Base64.DEFAULT);

		IvParameterSpec KEYIV = new IvParameterSpec(iv);
		SecretKeySpec KEYKEY = new SecretKeySpec(hNpin, "AES");
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "AndroidOpenSSL");
		} catch (Exception e) {
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			} catch (Exception e1) {
				errorStatus.setError(ErrorCode.CRYPTO_DECRYPT_AES256_FAIL);
				return null;
			}
		}

		try {
			cipher.init(Cipher.DECRYPT_MODE, KEYKEY, KEYIV);
		} catch (Exception e) {
			errorStatus.setError(ErrorCode.CRYPTO_DECRYPT_AES256_FAIL);
			return null;
		}
		byte[] result;

		try {
			result = cipher.doFinal(aesKeyTemp);
		} catch (Exception e) {
			errorStatus.setError(ErrorCode.CRYPTO_DECRYPT_AES256_FAIL);
			return null;
		}

		return new String(result);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<String> getCInfoLegacy(String rand, String combinedHashCInfo)
	{
		ArrayList<String> key = new ArrayList();
		ArrayList<String> cinfo = new ArrayList();

		String mdId = this.getAUID();
		if(null == combinedHashCInfo)
		{
			combinedHashCInfo = HashUtil.SHA256(getRCert());
		}
		String model = getDeviceName();
		String imei = null;

		try {
			TelephonyManager tm = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
			imei = tm.getDeviceId();
		}catch(Exception e)
		{
			imei = null;
		}
		String rilSerialNo = getRilSerialNumber("ril.serialnumber");

		// A non-empty radio serial from the system property wins; otherwise Build.SERIAL is used.
		String userDefinedSerialNo = rilSerialNo;
		if( null == rilSerialNo || rilSerialNo.equals(""))
		{
			userDefinedSerialNo = Build.SERIAL;
		}

		String userDefinedRnum =null;
		String userDefinedMRnum = null;

		if( null != combinedHashCInfo)
		{
			// Slicing up to index 64 assumes a hex SHA-256 string, which is exactly 64 characters.
			userDefinedRnum  = combinedHashCInfo.substring(0, 16);
			userDefinedMRnum = combinedHashCInfo.substring(16, 32);
		}



		if(null== userDefinedRnum)userDefinedRnum = "";
		if(null== userDefinedMRnum)userDefinedMRnum = "";
		if( null== userDefinedSerialNo || userDefinedSerialNo.equals(""))
		{
			userDefinedSerialNo = combinedHashCInfo.substring(32, 48);
		}
		if( null== model || model.equals(""))
		{
			model = combinedHashCInfo.substring(48, 64);
		}
		if (null == mdId)mdId = "de01aabbccddeeff";
		if( null== imei || imei.equals(""))
		{
			imei = "0x6E656F6672616D652D696D6569";
		}

		key.add(userDefinedRnum);
		key.add(userDefinedMRnum);
		key.add(userDefinedSerialNo);
		key.add(model);
		key.add(mdId);
		key.add(imei);

		if (rand == null) {
			return key;
		}

		int siv = computeSeedIndex(rand);
		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "srand=%s, rand=%s", rand, siv);
		// the seed picks one of the 720 orderings of the six entries
		for (int i = 6; i > 0; i--) {
			// Each step picks from the shrinking list by the remainder, then divides. With siv 100
			// the picks are 4, 1, 3, 0, 0, 0, so [a,b,c,d,e,f] becomes e,b,f,a,c,d.
			int rand2 = (siv == 0) ? 0 : (siv % i);
			siv /= i;


			cinfo.add(key.get(rand2));
			key.remove(rand2);
		}

		return cinfo;
	}


	/**
	 * Used on the preferences backend: it splits the auid into four 8-character parts and the
	 * Android ID into two. substring throws if the auid is shorter than 32 characters or the
	 * Android ID shorter than 16.
	 */
	public ArrayList<String> getCInfoNew(String rand){

		ArrayList<String> key = new ArrayList();
		ArrayList<String> cinfo = new ArrayList();

		String mdId = this.getAUID();
		String androidId = this.getAndroidID();


		String auid0 = mdId.substring(0, 8);
		String auid1 = mdId.substring(8, 16);
		String auid2 = mdId.substring(16, 24);
		String auid3 = mdId.substring(24, 32);
		String androidId0 = androidId.substring(0, 8);
		String androidId1 = androidId.substring(8, 16);

		key.add(auid0);
		key.add(auid1);
		key.add(auid2);
		key.add(auid3);
		key.add(androidId0);
		key.add(androidId1);

		if (rand == null) {
			return key;
		}

		int siv = computeSeedIndex(rand);
		for (int i = 6; i > 0; i--) {
			int rand2 = (siv == 0) ? 0 : (siv % i);
			siv /= i;

			cinfo.add(key.get(rand2));
			key.remove(rand2);
		}

		return cinfo;
	}

	// sums the hex byte values of the string, reduced to 0..719 (6! orderings)
	private int computeSeedIndex(String rand) {
		// Reads rand as hex pairs: "0aff" gives 10 plus 255, which is 265, and 265 mod 720 is 265.
		// An odd last character is ignored and non-hex characters count as 0.
		byte[] randByte = rand.getBytes();
		int randSeed = 0;
		for (int i = 0; i < randByte.length / 2; i++) {
			randSeed += (hexDigitValue(randByte[i * 2]) * 16) + hexDigitValue(randByte[i * 2 + 1]);
		}
		int siv = (randSeed % 720);
		return siv;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<String> getCInfo(String rand, String combinedHashCInfo)
	{
		ArrayList<String> key = new ArrayList();
		ArrayList<String> cinfo = new ArrayList();

		if (getIsUsedSharedPreference())
		{
			return getCInfoNew(rand);
		}

		String mdId = this.getAUID();
		if(null == combinedHashCInfo)
		{
			combinedHashCInfo = HashUtil.SHA256(getRCert());
		}

		String mdIdHash = HashUtil.SHA256(mdId.getBytes());

		// These slices overlap: characters 12 to 35 (24 characters), 4 to 19 and 8 to 23 of the
		// 64-character hash.
		String mdId0 = mdIdHash.substring(12, 36);
		String mdId1 = mdIdHash.substring(4, 20);
		String mdId2 = mdIdHash.substring(8, 24);

		String hcinfo0 = null;
		String hcinfo1 = null;

		if( null != combinedHashCInfo)
		{
			hcinfo0 = combinedHashCInfo.substring(0, 16);
			hcinfo1 = combinedHashCInfo.substring(16, 32);
		}

		if (null == hcinfo0)hcinfo0 = "";
		if (null == hcinfo1)hcinfo1 = "";

		key.add(hcinfo0);
		key.add(hcinfo1);
		key.add(mdId2);
		key.add(mdId0);
		key.add(mdId);
		key.add(mdId1);

		if( null == rand)
		{
			return key;
		}

		int siv = computeSeedIndex(rand);

		for (int i = 6; i > 0; i--) {
			int rand2 = (siv == 0) ? 0 : (siv % i);
			siv /= i;


			cinfo.add(key.get(rand2));
			key.remove(rand2);
		}

		return cinfo;
	}
	/**
	 * Hashes the dot-joined pieces from getCInfo or, with legacyOption, from getCInfoLegacy, so
	 * the same rand and stored data always give the same SHA-256 hex.
	 */
	public String getDeviceInfo(String rand, String combinedHashCInfo, boolean legacyOption) {
		String result = null;
		String concatCInfo = null;

		if(!legacyOption)
		{
			concatCInfo = joinDotted(getCInfo(rand, combinedHashCInfo));
		}else
		{
			concatCInfo = joinDotted(getCInfoLegacy(rand, combinedHashCInfo));
		}
		String hashCInfo = HashUtil.SHA256(concatCInfo);
		Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "concatCInfo = %s, hashCInfo = %s", concatCInfo, hashCInfo);
		result = hashCInfo;
		return result;
	}
	/**
	 * Joins with single dots, so [a, b, c] becomes "a.b.c"; a single element is returned
	 * unchanged.
	 */
	private String joinDotted(ArrayList<String> cinfolist) {
		if (cinfolist == null) {
			return null;
		}
		if (cinfolist.size() == 1) {
			return cinfolist.get(0);
		}

		String mstring = cinfolist.get(0);

		for (int i = 1; i < cinfolist.size(); i++) {
			mstring += ("." + cinfolist.get(i));
		}

		return mstring;
	}

	/**
	 * Accepts either case of hex digit, so 'F' and 'f' both give 15; any other byte counts as 0.
	 */
	private int hexDigitValue(byte digit)
	{
		if(digit >= '0' && digit <= '9' )
		{
			return digit - '0';
		}
		else if(digit >= 'a' && digit <= 'f' )
		{
			return digit - 'a' + 10;
		}
		else if(digit >= 'A' && digit <= 'F' )
		{
			return digit - 'A' + 10;
		}
		return 0;
	}

	// stored files end with the 32-char MD5 hex of the preceding content
	private boolean verifyChecksum(byte[] filedata) {
		String hash;
		String storedHash;
		// Fewer than 32 bytes makes these String constructors throw, which lands in the catch and
		// yields false. Both sides are decoded in the platform charset, matching the writers,
		// which use getBytes.
		try {
			hash = HashUtil.MD5(new String(filedata, 0, filedata.length - 32));
			storedHash = new String(filedata, filedata.length - 32, 32);
		} catch (Exception e) {
			return false;
		}
		return hash.equals(storedHash);
	}

	/**
	 * Reads only the preferences store, without checking the backend flag, and needs non-empty
	 * rcert and ruid for the index plus a non-empty auid.
	 */
	public boolean isDeviceReg(int deviceIdx) {
		boolean result = false;

		SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
		SharedPreferences ausepreferences = appContext.getSharedPreferences("AUID", Context.MODE_PRIVATE);

		if (rpreferences.getString("rcert", "").equals("")) {
			result = false;
			return result;
		}

		if (rpreferences.getString("ruid", "").equals("")) {
			result = false;
			return result;
		}

		if (ausepreferences.getString("auid", "").equals("")) {
			result = false;
			return result;
		}

		result = true;
		return result;
	}
	/**
	 * The certificate must parse before anything is written, so invalid text is never persisted;
	 * rCert is replaced even if the later write fails.
	 */
	private boolean saveRCert(String svc) {
		boolean result = false;

		try {
			rCert = byteToCert(android.util.Base64.decode(svc, android.util.Base64.DEFAULT));
			if (rCert == null) {
				errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
				Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert error");
				result = false;
				return result;
			}

			int deviceIdx = getDeviceIndex();
			if (getIsUsedSharedPreference()) {
				SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = rpreferences.edit();

				// The preferences entry for the current device index stores the base64 text with
				// no checksum.
				editor.putString("rcert", svc);
				editor.commit();

				result = true;
				rCertData = svc;
				return result;
			}

			String encFileName = HashUtil.SHA256(getDeviceIndex() + "rcert") + ".pem";
			String filePath = BASE_PATH + encFileName;

			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "didx = " + getDeviceIndex() + " cert = " + svc);
			mkdirs();
			File file = new File(filePath);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(svc.getBytes());
				out.write(HashUtil.MD5(svc).getBytes());
			} finally {
				out.close();
			}

			result = true;
			rCertData = svc;
		} catch (Exception e) {
			errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
			Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "IOException");
			result = false;
			return result;
		}
		return result;
	}
	/**
	 * Persists the text staged by setTmpRCert under the current device index.
	 */
	public boolean putRCert() {
		return saveRCert(tmpRCertData);
	}
	/**
	 * In preferences mode it always reports true; in file mode it is true only when the hashed
	 * file existed and a delete was attempted.
	 */
	public boolean deleteRCert(int deviceIdx) {
		boolean result = false;
		if( appContext == null) {
			result = false;
			return result;
		}

		if (getIsUsedSharedPreference()) {
			SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = rpreferences.edit();

			editor.remove("rcert");
			editor.commit();

			result = true;
			return result;
		}

		String encFileName = HashUtil.SHA256(deviceIdx + "rcert") + ".pem";
		String filePath = BASE_PATH + encFileName;

		File file = new File(filePath);

		if (file.exists()) {
			file.delete();
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	/**
	 * Follows the same rules as deleteRCert, but for the registration-id entry or file.
	 */
	public boolean deleteRUID(int deviceIdx) {
		boolean result = false;
		if (appContext == null) {
			result = false;
			return result;
		}

		if (getIsUsedSharedPreference()) {
			SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = rpreferences.edit();

			editor.remove("ruid");
			editor.commit();

			result = true;
			return result;
		}

		String encFileName = HashUtil.SHA256(deviceIdx + "ruid") + ".pem";
		String filePath = BASE_PATH + encFileName;

		File file = new File(filePath);

		if (file.exists()) {
			file.delete();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Reads the IMEI only on API 23 to 28 and only when READ_PHONE_STATE is granted; otherwise it
	 * hashes just "DEV", so all such devices give the same value.
	 */
	public String getDeviceInfo() {
		if (appContext == null) {
			return null;
		}
		TelephonyManager tm = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
		if (tm == null) {
			return null;
		}

		String imei = null;
		final int apiVersion = Build.VERSION.SDK_INT;
		if (apiVersion >= 23 && apiVersion < 29)
		{
			if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			{
				imei = tm.getDeviceId();
			}
		}

		if (imei == null) {
			imei = "DEV";
		} else {
			imei = "DEV" + imei;
		}
		return HashUtil.SHA256(imei);
	}

	public String getAndroidID() {
		return Settings.Secure.getString(appContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}


	/**
	 * Avoids repeating the maker: with manufacturer "maker" and model "maker Z" it returns "Maker
	 * Z", and with model "Z" it returns "Maker Z".
	 */
	private String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalizeFirst(model);
		} else {
			return capitalizeFirst(manufacturer) + " " +  model;
		}
	}

	/**
	 * Changes only the first character, so "abc" becomes "Abc" and null or empty gives "".
	 */
	private String capitalizeFirst(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}



	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfs = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : interfs) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx=0; idx<mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0) buf.deleteCharAt(buf.length()-1);
				return buf.toString();
			}
		} catch (Exception ex) { }
		return "";
	}

	/**
	 * Reads the "ril.serialnumber" system property through reflection and returns null on any
	 * failure; the caller treats null and empty alike.
	 */
	private String getRilSerialNumber(String def) {
		String ret;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);

			ret = (String) get.invoke(c, "ril.serialnumber");
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	public String getTmpRUID() {
		return tmpRUID;
	}

	public boolean setTmpRUID(String ruid) {
		tmpRUID = ruid;
		return true;
	}

	/**
	 * The raw text is kept even when parsing fails, but putRCert parses it again through saveRCert
	 * before writing.
	 */
	public boolean setTmpRCert(String cert) {
		tmpRCertData = cert;
		tmpRCert = byteToCert(android.util.Base64.decode(cert, android.util.Base64.DEFAULT));
		if (tmpRCert == null) {
			errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert error");
			return false;
		}
		return true;
	}

	public boolean setTmpPinNo(String pinNo) {
		tmpPinNo = pinNo;
		return true;
	}

	public String getTmpPinNo() {
		return tmpPinNo;
	}

	public void setTmpSRandIdx(int idx) {
		srandIdx = idx;
	}

	/**
	 * Restores srandIdx as a side effect. The preferences mode returns "" for a missing ruid. The
	 * file layout is 8 digits of srandIdx, then the ruid, then 32 MD5 characters, so a 60-byte
	 * file yields a 20-character ruid, and "00000007" gives srandIdx 7.
	 */
	public String getRUID(int deviceIdx) {
		String result = null;

        if (getIsUsedSharedPreference()) {
			SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
			srandIdx = rpreferences.getInt("srandidx", 0);
			result = rpreferences.getString("ruid", "");
			if (result == null) {
				result = null;
			}
		} else {
			try {
				String encFileName = HashUtil.SHA256(deviceIdx + "ruid") + ".pem";
				String filePath = BASE_PATH + encFileName;

				File ruidfile = new File(filePath);
				FileInputStream fis = null;

				fis = new FileInputStream(ruidfile);
				int fis_len = fis.available();
				byte[] filedata = new byte[fis_len];
				fis.read(filedata);
				fis.close();

				String filedatastring = "";
				if (verifyChecksum(filedata)) {
					srandIdx = Integer.valueOf(new String(filedata, 0, 8));
					filedatastring = new String(filedata, 8, (fis_len - 40));
					result = filedatastring;
				} else {
					errorStatus.setError(ErrorCode.NEO_CLIENT_FILE_VALID_FAIL);
					result = null;
				}
			} catch (IOException error) {
				errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION, error);
				result = null;
			}
		}
		return result;
	}


	/**
	 * Saves the ruid together with the current srandIdx, which is set by setTmpSRandIdx or a
	 * previous getRUID.
	 */
	public boolean putRUID(int deviceIdx, String ruid) {
		boolean result = false;

		if (getIsUsedSharedPreference()) {
			SharedPreferences rpreferences = appContext.getSharedPreferences(Integer.toString(deviceIdx), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = rpreferences.edit();

			editor.putInt("srandidx", srandIdx);
			editor.putString("ruid", ruid);
			editor.commit();

			result = true;
			return result;
		} else {
			try {
				String encFileName = HashUtil.SHA256(deviceIdx + "ruid") + ".pem";
				String filePath = BASE_PATH + encFileName;

				mkdirs();
				File file = new File(filePath);
				FileOutputStream out = new FileOutputStream(file);
				// Pads to the 8 digits getRUID expects, so 7 becomes "00000007"; the checksum
				// covers the padded index and the ruid together.
				String srandIdxStr = String.format("%08d", srandIdx);
				try {
					out.write(srandIdxStr.getBytes());
					out.write(ruid.getBytes());
					out.write(HashUtil.MD5(srandIdxStr + ruid).getBytes());
				} finally {
					out.close();
				}
				result = true;
			} catch (IOException e) {
				errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION);
				Trace2.TraceStr(LOG_TAG, LogLevel.DBG, "IOException");
				result = false;
				return result;
			}
			return result;
		}
	}

	public int getFingerPrintIndex() {
		return fingerPrintIndex;
	}

	public void setFingerPrintIndex(int fingerPrintIndex) {
		this.fingerPrintIndex = fingerPrintIndex;
	}

	public String getFingerPrintUniqueID() {
		return fingerPrintUniqueId;
	}

	public void setFingerPrintUniqueID(String fingerPrintUniqueId) {
	}
	public int getSRandIdx() {
		return srandIdx;
	}
	public String getResSRand() {
		return resSRand;
	}
	public void setResSRand(String srand) {
		resSRand = srand;
	}


	/**
	 * Parses one X.509 certificate from DER or PEM bytes and backs every certificate load in this
	 * class. A null input returns null without setting an error, while a parse failure records
	 * CRYPTO_SAVP_CERT_EXCEPTION.
	 */
	public Certificate byteToCert(byte[] certs) {
		Certificate result = null;

		if (null == certs) {
			Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "Cert BASE64 failed..");
			result = null;
			return result;
		}
		ByteArrayInputStream inputStream = new ByteArrayInputStream(certs);
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			if (null == cf) {
				Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 Instance NULL");
				result = null;
				return result;
			}
			result = cf.generateCertificate(inputStream);
			if (null == result) {
				Trace2.TraceStr(LOG_TAG, LogLevel.ERR, "X.509 GenCert NULL");
				result = null;
				return result;
			}
		} catch (CertificateException e)	{
			errorStatus.setError(ErrorCode.CRYPTO_SAVP_CERT_EXCEPTION, e);
			result = null;
		}
		return result;
	}
}
