/*
 * Java entry points into a native library for building and reading PKCS#7 signed messages and
 * reading certificate fields. Some public wrappers check their inputs first. They return null
 * without calling native code when a required array is null or empty, or when a signature has the
 * wrong size. Several also turn an empty native result into null. The other wrappers pass straight
 * through to their native counterparts.
 */
package com.lorvadex.secure.tlv;

public class AtonTLV {

	private static final String TAG = "AtonTLV";

	public static final String version = "1.0.1";

	static {
		// Must run before any native method in this class is called.
		System.loadLibrary("MAPJavaClient");
	}

	public native boolean checkCmpVid(byte[] additionalInfo);

	public byte[] getPKCS7(String pkcs7CNs, byte[] signedAttr,
			byte[] signedAttrSign, byte[] signCert) {
		if (signedAttr == null || signedAttr.length < 1)
			return null;
		// The signature must be exactly 128 or 256 bytes; for example, a 200-byte signature
		// returns null without any native call.
		if (signedAttrSign == null
				|| (signedAttrSign.length != 128 && signedAttrSign.length != 256))
			return null;
		if (signCert == null || signCert.length < 1)
			return null;
		// Passes an empty array as the trailing attribute argument and returns the native result
		// as is, even when it is empty.
		return getPKCS7Data(pkcs7CNs, signedAttr, signedAttrSign, signCert,
				new byte[0]);
	}

	public byte[] getPKCS7WithAttr(String pkcs7CNs, byte[] signedAttr,
			byte[] signedAttrSign, byte[] attr, byte[] signCert) {
		if (signedAttr == null || signedAttr.length < 1)
			return null;
		if (signedAttrSign == null
				|| (signedAttrSign.length != 128 && signedAttrSign.length != 256))
			return null;
		// Unlike getPKCS7, signCert is not checked here; attr goes in the last native argument,
		// and an empty result becomes null.
		byte[] returnValue = getPKCS7Data(pkcs7CNs, signedAttr, signedAttrSign,
				signCert, attr);
		if (returnValue == null || returnValue.length < 1)
			return null;
		else
			return returnValue;
	}

	public native byte[] getPKCS7Data(String pkcs7CNs, byte[] signedAttr,
			byte[] signedAttrSign, byte[] signCert, byte[] retVal);

	public byte[] getPKCS7AddSignWithAttr(byte[] pkcs7Msg, String addCN,
			byte[] signedAttr, byte[] signedAttrSign, byte[] addSignCert) {
		if (signedAttr == null || signedAttr.length < 1)
			return null;
		if (signedAttrSign == null
				|| (signedAttrSign.length != 128 && signedAttrSign.length != 256))
			return null;
		// pkcs7Msg, addCN and addSignCert reach native code unchecked; only the signed attribute
		// inputs are validated.
		byte[] returnValue = getPKCS7AddSignData(pkcs7Msg, addCN, signedAttr,
				signedAttrSign, addSignCert);
		if (returnValue == null || returnValue.length < 1)
			return null;
		else
			return returnValue;
	}

	public native byte[] getPKCS7AddSignData(byte[] pkcs7Msg, String addCN,
			byte[] signedAttr, byte[] signedAttrSign, byte[] addSignCert);

	public String getPKCS7CNs(byte[] pkcs7Msg) {
		return getPKCS7CN(pkcs7Msg);
	}

	public native String getPKCS7CN(byte[] pkcs7Msg);

	public String getPKCS7ValidDates(byte[] pkcs7Msg) {
		return getPKCS7ValidDate(pkcs7Msg);
	}

	public native String getPKCS7ValidDate(byte[] pkcs7Msg);

	public byte[] getPKCS7Message(byte[] pkcs7Msg) {
		return getPKCS7Msg(pkcs7Msg);
	}

	public native byte[] getPKCS7Msg(byte[] pkcs7Msg);

	public String getSubjectDN(byte[] signCert) {
		return getPKCS7SubjectDN(signCert);
	}

	public native String getPKCS7SubjectDN(byte[] signCert);

	public String getSerialNumber(byte[] signCert) {
		return getPKCS7SerialNumber(signCert);
	}

	public native String getPKCS7SerialNumber(byte[] signCert);

	public byte[] getSignedAttr(byte[] pkcs7Msg, byte[] addAttrs) {
		return getSignedAttrs(pkcs7Msg, addAttrs);
	}

	public native byte[] getSignedAttrs(byte[] pkcs7Msg, byte[] addAttrs);

	public native byte[] getPolicyId(byte[] signCert);

	public native byte[] getPublicKeyPKCS1Data(String pkcs7CNs, byte[] PKCS1);

	public byte[] getPublicKeyPKCS1(String signCN, byte[] signPKCS1) {
		// Null or empty key data returns null before native code runs; an empty native result also
		// becomes null.
		if (signPKCS1 == null || signPKCS1.length < 1) {
			return null;
		}
		byte[] publicKey = getPublicKeyPKCS1Data(signCN, signPKCS1);
		if (publicKey == null || publicKey.length < 1) {
			return null;
		} else {
			return publicKey;
		}
	}

	public native byte[] getPublicKeyPKCS8Data(String pkcs7CNs, byte[] PKCS8);

	/**
	 * Applies the same checks as getPublicKeyPKCS1, but calls the PKCS8 native method.
	 */
	public byte[] getPublicKeyPKCS8(String signCN, byte[] signPKCS8) {
		if (signPKCS8 == null || signPKCS8.length < 1) {
			return null;
		}
		byte[] publicKey = getPublicKeyPKCS8Data(signCN, signPKCS8);
		if (publicKey == null || publicKey.length < 1) {
			return null;
		} else {
			return publicKey;
		}
	}

}
