package com.norsania.mi.ocr;

/**
 * Header of the full basic attestation group (tag 0x3E07), which holds a signature and a
 * certificate; the two items are kept on their own.
 */
public class AttestationBasicFull {
	public short	Tag;
	public short	Length;
}
