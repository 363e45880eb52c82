package com.norsania.mi.ocr;

/**
 * The assertion of an authentication (tag 0x3E02): the signed data group (tag 0x3E04) followed by
 * the signature over it (tag 0x2E06). Tags and lengths are two bytes, little endian, as in the
 * other messages of this authenticator.
 */
public class AuthenticationSignedAssertion extends BinaryBuffer {
	public short Tag;
	public short Length;
	public SignedData SIGNED_DATA = new SignedData();
	public AttestationSignature SIGNATURE = new AttestationSignature();

	/** The transaction content hash item (tag 0x2E10); it is written even when empty. */
	public static class TransactionContentHash {
		public short Tag;
		public short Length;
		public byte[] TCHash;
	}

	/**
	 * The data that the authenticator signs: AAID, assertion information, authenticator nonce,
	 * final challenge hash, transaction content hash, key id and counters.
	 */
	public static class SignedData extends BinaryBuffer {
		public short Tag;
		public short Length;
		public TagDataRecord AAID = new TagDataRecord();
		public AssertionInfo ASSERTION_INFO = new AssertionInfo();
		public AuthnrNonceRecord AUTHENTICATOR_NONCE = new AuthnrNonceRecord();
		public FinalChallengeField FINAL_CHALLENGE = new FinalChallengeField();
		public TransactionContentHash TRANSACTION_CONTENT_HASH = new TransactionContentHash();
		public KeyIdField KEYID = new KeyIdField();
		public Counters COUNTERS = new Counters();
		private int readPos = 0;

		public void setRPos(int pos) {
			readPos = pos;
		}

		/** Reads from the position set by setRPos; returns the position after the group, or -1. */
		@Override
		public int read(byte[] buf) {
			if (initRead(buf, readPos) < 0) {
				return -1;
			}
			Tag = getValueShort();
			Length = getValueShort();
			int end = getCurrentPos() + Length;
			while (getCurrentPos() < end) {
				short tag = getTag();
				short tagValue = getValueShort();
				short length = getValueShort();
				switch (tag) {
					case 0x2E0B:
						AAID.Tag = tagValue;
						AAID.Length = length;
						AAID.AAID = getValueByte(length);
						break;
					case 0x2E0E:
						ASSERTION_INFO.Tag = tagValue;
						ASSERTION_INFO.Length = length;
						ASSERTION_INFO.AuthenticatorVersion = getValueShort();
						ASSERTION_INFO.AuthenticationMode = getValueChar();
						ASSERTION_INFO.SignatureAlgAndEncoding = getValueShort();
						ASSERTION_INFO.PublicKeyAlgAndEncoding = getValueShort();
						break;
					case 0x2E0F:
						AUTHENTICATOR_NONCE.Tag = tagValue;
						AUTHENTICATOR_NONCE.Length = length;
						AUTHENTICATOR_NONCE.AuthnrNonce = getValueByte(length);
						break;
					case 0x2E0A:
						FINAL_CHALLENGE.Tag = tagValue;
						FINAL_CHALLENGE.Length = length;
						FINAL_CHALLENGE.FinalChallenge = getValueByte(length);
						break;
					case 0x2E10:
						TRANSACTION_CONTENT_HASH.Tag = tagValue;
						TRANSACTION_CONTENT_HASH.Length = length;
						TRANSACTION_CONTENT_HASH.TCHash = getValueByte(length);
						break;
					case 0x2E09:
						KEYID.Tag = tagValue;
						KEYID.Length = length;
						KEYID.KeyID = getValueByte(length);
						break;
					case 0x2E0D:
						COUNTERS.Tag = tagValue;
						COUNTERS.Length = length;
						COUNTERS.SignCounter = getValueInt();
						COUNTERS.RegCounter = getValueInt();
						break;
					default:
						return -1;
				}
			}
			return getCurrentPos();
		}

		/** Writes the group; the optional byte items are left out when empty. Returns the byte count. */
		@Override
		public int write() {
			if (initWrite() < 0) {
				return -1;
			}
			int pos = getValueShort(0, (short) 0x3E04);
			pos += getValueShort(pos, (short) 0);
			pos += writeItem(pos, (short) 0x2E0B, AAID.AAID);
			pos += getValueShort(pos, (short) 0x2E0E);
			pos += getValueShort(pos, (short) 7);
			pos += getValueShort(pos, ASSERTION_INFO.AuthenticatorVersion);
			pos += setValueChar(pos, ASSERTION_INFO.AuthenticationMode);
			pos += getValueShort(pos, ASSERTION_INFO.SignatureAlgAndEncoding);
			pos += getValueShort(pos, ASSERTION_INFO.PublicKeyAlgAndEncoding);
			pos += writeItem(pos, (short) 0x2E0F, AUTHENTICATOR_NONCE.AuthnrNonce);
			pos += writeItem(pos, (short) 0x2E0A, FINAL_CHALLENGE.FinalChallenge);
			byte[] tcHash = TRANSACTION_CONTENT_HASH.TCHash;
			TRANSACTION_CONTENT_HASH.Length = (short) (tcHash == null ? 0 : tcHash.length);
			pos += getValueShort(pos, (short) 0x2E10);
			pos += getValueShort(pos, TRANSACTION_CONTENT_HASH.Length);
			if (tcHash != null && tcHash.length > 0) {
				pos += setValueBytes(pos, tcHash, 0);
			}
			pos += writeItem(pos, (short) 0x2E09, KEYID.KeyID);
			COUNTERS.Length = 8;
			pos += getValueShort(pos, (short) 0x2E0D);
			pos += getValueShort(pos, COUNTERS.Length);
			pos += setValueInt(pos, COUNTERS.SignCounter);
			pos += setValueInt(pos, COUNTERS.RegCounter);
			getValueShort(2, (short) (pos - 4));
			return pos;
		}

		private int writeItem(int pos, short tag, byte[] value) {
			if (value == null || value.length == 0) {
				return 0;
			}
			int written = getValueShort(pos, tag);
			written += getValueShort(pos + written, (short) value.length);
			written += setValueBytes(pos + written, value, 0);
			return written;
		}
	}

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
			if (tag == 0x3E04) {
				SIGNED_DATA.setRPos(getCurrentPos());
				int next = SIGNED_DATA.read(buffer);
				if (next < 0) {
					return -1;
				}
				setCurrentPos(next);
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

	/** Writes the signed data group, then the signature. Returns the byte count. */
	@Override
	public int write() {
		if (initWrite() < 0) {
			return -1;
		}
		int pos = getValueShort(0, (short) 0x3E02);
		pos += getValueShort(pos, (short) 0);
		byte[] signedData = SIGNED_DATA.getBytes(SIGNED_DATA.write());
		pos += setValueBytes(pos, signedData, 0);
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
