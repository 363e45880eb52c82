package com.norsania.mi.ocr;

/**
 * The reduced assertion of an order signature (tag 0x3E02): the assertion information (tag
 * 0x2E0E) and the signature over the transaction content (tag 0x2E06), with no signed data group.
 * Tags and lengths are two bytes, as in AuthenticationSignedAssertion.
 */
public class ReductionAssertion extends BinaryBuffer {
	public short Tag;
	public short Length;
	public AssertionInfo ASSERTION_INFO = new AssertionInfo();
	public AttestationSignature SIGNATURE = new AttestationSignature();

	/** Reads the assertion; returns the position after it, or -1 for an unknown item. */
	@Override
	public int read(byte[] buf) {
		if (initRead(buf, 0) < 0) {
			return -1;
		}
		Tag = getValueShort();
		Length = getValueShort();
		short tag;
		while ((tag = getTag()) != -1) {
			if (tag == 0x2E0E) {
				ASSERTION_INFO.Tag = getValueShort();
				ASSERTION_INFO.Length = getValueShort();
				ASSERTION_INFO.AuthenticatorVersion = getValueShort();
				ASSERTION_INFO.AuthenticationMode = getValueChar();
				ASSERTION_INFO.SignatureAlgAndEncoding = getValueShort();
				ASSERTION_INFO.PublicKeyAlgAndEncoding = getValueShort();
			} else if (tag == 0x2E06) {
				SIGNATURE.Tag = getValueShort();
				SIGNATURE.Length = getValueShort();
				SIGNATURE.Signature = getValueByte(SIGNATURE.Length);
			} else {
				return -1;
			}
		}
		return getCurrentPos();
	}

	/** Writes the assertion information, then the signature when there is one. Returns the byte count. */
	@Override
	public int write() {
		if (initWrite() < 0) {
			return -1;
		}
		int pos = getValueShort(0, (short) 0x3E02);
		pos += getValueShort(pos, (short) 0);
		pos += getValueShort(pos, (short) 0x2E0E);
		pos += getValueShort(pos, (short) 7);
		pos += getValueShort(pos, ASSERTION_INFO.AuthenticatorVersion);
		pos += setValueChar(pos, ASSERTION_INFO.AuthenticationMode);
		pos += getValueShort(pos, ASSERTION_INFO.SignatureAlgAndEncoding);
		pos += getValueShort(pos, ASSERTION_INFO.PublicKeyAlgAndEncoding);
		if (SIGNATURE.Signature != null && SIGNATURE.Signature.length > 0) {
			SIGNATURE.Length = (short) SIGNATURE.Signature.length;
			pos += getValueShort(pos, (short) 0x2E06);
			pos += getValueShort(pos, SIGNATURE.Length);
			pos += setValueBytes(pos, SIGNATURE.Signature, 0);
		}
		getValueShort(2, (short) (pos - 4));
		return pos;
	}
}
