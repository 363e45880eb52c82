/*
 * Plain holder for a tag, length and signature bytes, without validation.
 */
package com.norsania.mi.ocr;

public class AttestationSignature {
	public short Tag;
	public short Length;
	public byte[] Signature;
}
