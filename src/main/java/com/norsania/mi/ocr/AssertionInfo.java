package com.norsania.mi.ocr;

/**
 * The assertion information item of a UAF TLV message (tag 0x2E0E): authenticator version,
 * authentication mode and the signature and public key algorithms.
 */
public class AssertionInfo {
	public short Tag;
	public short Length;
	public short AuthenticatorVersion;
	public char AuthenticationMode;
	public short SignatureAlgAndEncoding;
	public short PublicKeyAlgAndEncoding;
}
