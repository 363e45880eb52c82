package com.norsania.mi.ocr;

/**
 * A certificate item (tag 0x2E05). Length is stored separately and is not checked against
 * Certificate.length.
 */
public class AttestationCertificate {
	public short Tag;
	public short Length;
	public byte[] Certificate;
}
