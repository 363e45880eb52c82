/*
 * Encrypts a typed password one character per 16-byte block and returns it in one of three hex
 * encodings chosen by the caller. encrypt builds each block from keypadTypeOf and indexOfValue
 * plus 14 random bytes, ciphers it with a TransKeyCipher keyed by the caller's secure key, and
 * appends the result to cipherBlocks. It then derives HMAC-prefixed forms, one of them extended
 * with padding blocks. All results and the error code live in instance fields that clear resets at
 * the start of each call, so calls on one instance must not overlap.
 */
package com.quarira.transkey.encrypt;

import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.crypto.RsaEncryptor;
import com.quarira.transkey.crypto.BouncyCastleEncryptor;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class TransKeyEncrypt {
	/**
	 * Values for maxEncodingType: 1 returns the bare cipher hex, 2 puts its HMAC in front, and 3
	 * puts in front the HMAC of the cipher plus its padding blocks.
	 */
	public static final int ENCODING_CIPHER = 0x1;
	public static final int ENCODING_CIPHER_EX = 0x2;
	public static final int ENCODING_CIPHER_EX_WITHPADDING = 0x3;

	public static final int ERR_MTKENCRYPT_NORMAL = 0x0;
	public static final int ERR_MTKENCRYPT_INVALIDPLAIN = -0x1;
	public static final int ERR_MTKENCRYPT_INVALIDENCODINGTYPE = -0x2;
	public static final int ERR_MTKENCRYPT_CREATESECURERANDOM = -0x3;
	public static final int ERR_MTKENCRYPT_ENCRYPT = -0x4;

	/**
	 * encrypt stores each of these plus one in byte 0 of a block, giving 6, 7 or 10.
	 */
	public static final int QWERTY_LOWER_KEYPAD_TYPE = 0x5;
	public static final int QWERTY_UPPER_KEYPAD_TYPE = 0x6;
	public static final int SYMBOL_KEYPAD_TYPE = 0x9;

	private String fullCipher;
	private String hexCipher;

	private String cipherHex;

	private int lastError;

	/**
	 * Cipher output in input order, 16 bytes per character; blockCount says how many blocks it
	 * holds.
	 */
	private byte[] cipherBlocks;

	private int blockCount;
	private byte[] randomPadding;
	private byte[] blockBuffer;

	private static int lowerKeyOrder[] = {};

	private static int upperKeyOrder[] = {};

	private static int symbolKeyOrder[] = {};

	private final String prefix = "";

	public static String encryptSecureKeyByRSA(final String publicKeyModulas,
			final String publicKeyExponent, final byte secureKey[],
			final byte[] pKey) {
		return RsaEncryptor.encrypt(publicKeyModulas, publicKeyExponent,
				secureKey, pKey);
	}

	public static String encryptSecureKeyByRSA(final String encryptedPubKey,
			final String publicKeyExponent, final byte secureKey[]) {
		return RsaEncryptor.encryptWithKey(encryptedPubKey, publicKeyExponent,
				secureKey);
	}

	public static String encryptSecureKeyByECC(final String generator,
			final String q, final byte secureKey[]) {
		return BouncyCastleEncryptor.encryptPayload(generator, q, secureKey);
	}

	public TransKeyEncrypt() {
		cipherBlocks = null;
		blockCount = 0;
		randomPadding = new byte[14];
		blockBuffer = new byte[16];

		clear();
	}

	public void clear() {
		lastError = ERR_MTKENCRYPT_NORMAL;

		cipherBlocks = null;
		blockCount = 0;

		hexCipher = null;
		fullCipher = null;

		cipherHex = null;
	}

	/**
	 * Returns the first position of value, or 0 when it is absent, so a miss and a match at the
	 * first position both make the caller write 1.
	 */
	private int indexOfValue(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value)
				return i;
		}
		return 0;
	}

	/**
	 * Matches the character against two decoded patterns, lower first; anything matching neither
	 * is given the symbol type 9.
	 */
	private int keypadTypeOf(char c) {
		String strChar = String.valueOf(c);

		if (strChar.matches(PBKDF.decode("")))
			return QWERTY_LOWER_KEYPAD_TYPE;

		if (strChar.matches(PopupWindows.decode("")))
			return QWERTY_UPPER_KEYPAD_TYPE;

		return 0x9;
	}

	/**
	 * Returns null and sets lastError when plain is null or empty, when random bytes cannot be
	 * obtained, when a block fails to encrypt, or when maxEncodingType is outside 1 to 3; in that
	 * last case all three forms were already computed.
	 */
	public String encrypt(final char[] plain, final byte[] secureKey,
			int maxEncodingType) {

		clear();

		if (plain == null || plain.length < 1) {
			lastError = ERR_MTKENCRYPT_INVALIDPLAIN;
			return null;
		}

		TransKeyCipher cipher = new TransKeyCipher();
		cipher.setSecureKey(secureKey);

		for (char ch : plain) {
			// *** keypad type
			int kpType = keypadTypeOf(ch);

			// Every type keypadTypeOf returns has a branch, so bytes 0 and 1 are rewritten for
			// each character even though blockBuffer is reused.
			if (kpType == QWERTY_LOWER_KEYPAD_TYPE) {
				blockBuffer[0] = (byte) (kpType + 0x1);
				blockBuffer[1] = (byte) (indexOfValue(lowerKeyOrder,
						TransKeyCipher.ENC_WORD(ch)) + 0x1);
			} else if (kpType == QWERTY_UPPER_KEYPAD_TYPE) {
				blockBuffer[0] = (byte) (kpType + 0x1);
				blockBuffer[1] = (byte) (indexOfValue(upperKeyOrder,
						TransKeyCipher.ENC_WORD(ch)) + 0x1);
			} else if (kpType == SYMBOL_KEYPAD_TYPE) {
				blockBuffer[0] = (byte) (kpType + 0x1);
				blockBuffer[1] = (byte) (indexOfValue(symbolKeyOrder,
						TransKeyCipher.ENC_WORD(ch)) + 0x1);
			}

			// *** random padding
			try {
				// If the named SecureRandom algorithm is unavailable, a default SecureRandom fills
				// the same 14 bytes; any other failure aborts with
				// ERR_MTKENCRYPT_CREATESECURERANDOM.
				SecureRandom sr = SecureRandom.getInstance(PBKDF.decode(""));
				sr.nextBytes(randomPadding);

				System.arraycopy(randomPadding, 0, blockBuffer, 2,
						randomPadding.length);
			} catch (NoSuchAlgorithmException e) {
				SecureRandom d = new SecureRandom();
				byte[] r = new byte[14];
				d.nextBytes(r);

				System.arraycopy(r, 0, blockBuffer, 2, 14);
				e.printStackTrace();
			} catch (Exception e) {
				lastError = ERR_MTKENCRYPT_CREATESECURERANDOM;
				e.printStackTrace();

				return null;
			}

			randomPadding = new byte[14];

			// A space gets the fixed pair 6 and 0x25 whatever its keypad lookup gave; its random
			// bytes stay.
			if (ch == ' ') {
				blockBuffer[0] = 0x6;
				blockBuffer[1] = 0x25;
			}

			// *** encryptData block
			try {
				byte[] cipherBlock = cipher.encryptData(blockBuffer, 16);

				// Grows the result one block at a time: for the third character tmp is 48 bytes,
				// the first 32 being the earlier blocks, which assumes encryptData returns 16
				// bytes.
				if (blockCount > 0) {
					byte tmp[] = new byte[(blockCount + 1) * 16];

					System.arraycopy(cipherBlocks, 0, tmp, 0,
							cipherBlocks.length);
					System.arraycopy(cipherBlock, 0, tmp, cipherBlocks.length,
							cipherBlock.length);

					cipherBlocks = tmp;
				} else {
					cipherBlocks = cipherBlock;
				}

				blockCount++;
			} catch (Exception e) {
				lastError = ERR_MTKENCRYPT_ENCRYPT;
				e.printStackTrace();

				return null;
			}
		}

		// A new buffer leaves bytes 0 and 1 at zero in every padding block.
		blockBuffer = new byte[16];

		hexCipher = TransKeyCipher.asHexString(cipherBlocks);

		cipherHex = hexCipher;
		String hmac = TransKeyCipher.asHexString(HmacSelector.hmac(cipherHex
				.toLowerCase(), secureKey, 16));
		fullCipher = hmac + hexCipher;

		// Adds one padding block per character short of 32, e.g. 27 for five characters, so the
		// padded form holds 32 blocks; 32 or more characters get none.
		for (int i = 0; i < 32 - plain.length; i++) {
			try {
				SecureRandom sr = SecureRandom.getInstance(PopupWindows.decode(""));
				sr.nextBytes(randomPadding);

				System.arraycopy(randomPadding, 0, blockBuffer, 2,
						randomPadding.length);
			} catch (NoSuchAlgorithmException e) {
				SecureRandom d = new SecureRandom();
				byte[] r = new byte[14];
				d.nextBytes(r);

				System.arraycopy(r, 0, blockBuffer, 2, 14);
				e.printStackTrace();
			} catch (Exception e) {
				lastError = ERR_MTKENCRYPT_CREATESECURERANDOM;
				e.printStackTrace();

				return null;
			}

			randomPadding = new byte[14];

			byte[] cipherBlock = cipher.encryptData(blockBuffer, 16);
			String hc = toHex(cipherBlock);

			cipherHex += hc;
		}

		blockBuffer = new byte[16];

		String fp = TransKeyCipher.asHexString(HmacSelector.hmac(cipherHex
				.toLowerCase(), secureKey, 16));
		// This HMAC covers the cipher hex and padding hex together, so it differs from the one in
		// fullCipher.
		cipherHex = fp + cipherHex;

		if (maxEncodingType == ENCODING_CIPHER)
			return hexCipher;

		if (maxEncodingType == ENCODING_CIPHER_EX)
			return fullCipher;

		if (maxEncodingType == ENCODING_CIPHER_EX_WITHPADDING)
			return cipherHex;

		lastError = ERR_MTKENCRYPT_INVALIDENCODINGTYPE;

		return null;
	}

	public int getLastError() {
		return lastError;
	}

	public String getVersion() {
		return prefix;
	}

	/**
	 * Returns null for null or empty input. Each byte contributes the last two characters of a
	 * decoded prefix followed by its unsigned hex, so a one-digit value takes its leading
	 * character from that prefix.
	 */
	private static String toHex(byte codes[]) {
		if (codes == null || codes.length == 0)
			return null;

		StringBuffer sb = new StringBuffer(codes.length * 2);
		for (int i = 0; i < codes.length; i++) {
			String hs = PopupWindows.decode("") + Integer.toHexString(codes[i] & 0xff);
			sb.append(hs.substring(hs.length() - 2));
		}

		return sb.toString();
	}
}
