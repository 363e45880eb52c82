package com.quarira.transkey;

import com.quarira.mTranskey.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * The keypad's session cipher: the SEED cipher of Crypto, plus the coding of key values held in
 * the key tables (ENC_WORD / DEC_WORD) and the encrypted record of the intervals between inputs.
 */
public class TransKeyCipher extends Crypto {

	/** Key values are never kept in plain form in the key tables; this mask codes them. */
	private static final int WORD_MASK = 0x5A3C;

	private final ByteArrayOutputStream intervals = new ByteArrayOutputStream();

	private long lastInputTime;

	public TransKeyCipher() {
		super();
	}

	public TransKeyCipher(final String algorithm) {
		super(algorithm);
	}

	public TransKeyCipher(final Serializable serializable) throws Exception {
		super(serializable);
	}

	public static int ENC_WORD(int ch) {
		return ch ^ WORD_MASK;
	}

	public static int DEC_WORD(int word) {
		return word ^ WORD_MASK;
	}

	@Override
	public void generateSecureKey() {
		super.generateSecureKey();
		resetIntervals();
	}

	@Override
	public void setSecureKey(final byte[] cryptKey) {
		super.setSecureKey(cryptKey);
		resetIntervals();
	}

	/** Encrypts one block and notes the time since the previous one. */
	@Override
	public byte[] encryptData(byte[] array, final int iRawDataLength) {
		long now = System.currentTimeMillis();
		long interval = Math.min(now - lastInputTime, 0xFFFFFFFFL);
		lastInputTime = now;
		intervals.write((int) (interval >>> 24));
		intervals.write((int) (interval >>> 16));
		intervals.write((int) (interval >>> 8));
		intervals.write((int) interval);
		return super.encryptData(array, iRawDataLength);
	}

	/**
	 * The intervals between the encrypted inputs (milliseconds, 4 bytes each, big-endian, the
	 * first counted from the key's creation), zero-padded to whole blocks, encrypted with the
	 * session key, as hex; "" before any input.
	 */
	public String getEncHexTimestamp() {
		byte[] plain = intervals.toByteArray();
		if (plain.length == 0) {
			return "";
		}
		byte[] padded = new byte[(plain.length + 15) / 16 * 16];
		System.arraycopy(plain, 0, padded, 0, plain.length);
		StringBuilder hex = new StringBuilder();
		byte[] block = new byte[16];
		for (int offset = 0; offset < padded.length; offset += 16) {
			System.arraycopy(padded, offset, block, 0, 16);
			hex.append(asHexString(super.encryptData(block, 16)));
		}
		return hex.toString();
	}

	/**
	 * Decrypts the key blocks of s (hex, 32 digits a block) into out, one character byte each;
	 * false when s holds no whole block, a block fails, or out is too short.
	 */
	public boolean getDecryptCipherData(final String s, final byte[] out) {
		byte[] plain = getDecryptCipherData(s).getBytes();
		if (plain.length == 0 || plain.length > out.length) {
			return false;
		}
		System.arraycopy(plain, 0, out, 0, plain.length);
		return true;
	}

	private void resetIntervals() {
		intervals.reset();
		lastInputTime = System.currentTimeMillis();
	}
}
