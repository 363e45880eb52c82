/*
 * Mutable holder for a tag, a length and token bytes; nothing ties Length to the size of
 * VerificationToken.
 */
package com.norsania.mi.ocr;

public class UserVerifyTokenTlv {
	public short Length;
	public byte[] VerificationToken;
	public short Tag;
}
