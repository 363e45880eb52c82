/*
 * Converts between hex strings and bytes and wraps a SEED cipher, SeedCBCJava, whose key lives in
 * an mTransKeyCipherData holder. A key reaches the cipher only through generateSecureKey,
 * setSecureKey or the Serializable constructor, and each of these builds a fresh SeedCBCJava and
 * sets its key. The other two constructors leave SeedEx null, so one of those three must run
 * before any encrypt or decrypt call. decryptSecureData splits one hex string into header, key and
 * ciphertext, then turns each decrypted 16-byte block into one character from STRING_TABLE.
 */
package com.quarira.mTranskey;

import java.io.Serializable;
import java.security.SecureRandom;

public class Crypto {
    public static final String CIPHER_ALGORITHM_SEED = "SEED";
    /**
     * getDecryptCipherData reads these rows by position: a decrypted block's first byte picks the
     * row, counting from 1, and its second byte picks the character, also counting from 1.
     */
    static final String[] STRING_TABLE = { "abcdefghijklmnopqrstuvwxyz", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "", "", "1234567890" };
    mTransKeyCipherData transkeyCipherData;
    SeedCBCJava SeedEx;

    private static byte[] DEFAULT_IV = new byte[0];

	public static String asHexString(final byte[] buffer) {
		final StringBuffer s = new StringBuffer(2 * buffer.length);
		for (int index = 0; index < buffer.length; ++index) {
			// Masking with 0xFF maps a negative byte into 0..255, so -1 becomes 255 and prints as
			// "ff". Values below 16 get a leading zero, so every byte takes exactly two
			// characters.
			final int bits = buffer[index] & 0xFF;
			if (bits < 16) {
				s.append("0");
			}
			s.append(Long.toString(bits, 16));
		}
		return s.toString();
	}

	public static String decryptSecureData(final String s) {
		if (s != null && s.length() >= 32) {
			// The hex string is laid out as 8 characters of header, then 32 characters (16 bytes)
			// of key, then the ciphertext that getDecryptCipherData decodes.
			final byte[] byteArray = toByteArray(s.substring(0, 8));
			if (!new String(byteArray).equalsIgnoreCase("")) {
                System.out.println("DecryptSecureData - Not Matched Protocol Header");
				return "";
			}
			final byte[] byteArray2 = toByteArray(s.substring(8, 40));
			final String substring = s.substring(40);
			final Crypto crypt = new Crypto("SEED");
			crypt.setSecureKey(byteArray2);
			return crypt.getDecryptCipherData(substring);
		}
		return "";
	}

	public static byte[] toByteArray(final String s) {
		final int length = s.length();
		final byte[] data = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			// Each pair of hex characters becomes one byte, high digit first, so "3f" gives (3 <<
			// 4) + 15 = 63. An odd-length string makes charAt(i + 1) read past the end and throw.
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public byte[] decryptData(final byte[] input, final int length) {
		// The result is always a 16-byte array, whatever length is passed in.
		final byte[] output = new byte[16];
		this.SeedEx.SeedContext_DecryptCbc(Crypto.DEFAULT_IV, input, length, output);
		return output;
	}

	public byte[] encryptData(byte[] input, final int iRawDataLength) {
		final byte[] output = new byte[16];
		this.SeedEx.SeedContext_EncryptCbc(Crypto.DEFAULT_IV, input, iRawDataLength, output);
		return output;
	}

	public void generateSecureKey() {
		this.transkeyCipherData.cryptKey = new byte[16];
		final SecureRandom random = new SecureRandom();
		for (int i = 0; i < 16; ++i) {
			// nextInt(128) keeps every key byte in the range 0..127.
			this.transkeyCipherData.cryptKey[i] = (byte) random.nextInt(128);
		}
		(this.SeedEx = new SeedCBCJava()).SeedContext_SetKey(this.transkeyCipherData.cryptKey);
	}

    public String getDecryptCipherData(final String s) {
        // The input must be whole 16-byte blocks of 32 hex characters each. Any other length, or
        // any exception while decoding a block, returns an empty string.
        if (s != null && s.length() >= 32 && s.length() % 32 == 0) {
            final byte[] byteArray = toByteArray(s);
            final byte[] cipherBlock = new byte[16];
            final int blockCount = s.length() / 32;
            String plainText = "";
            int i = 0;
            while (i < blockCount) {
                try {
                    final int offset = i * 16;
                    System.arraycopy(byteArray, offset, cipherBlock, 0, 16);
                    final byte[] plainBlock = new byte[16];
                    this.SeedEx.SeedContext_DecryptCbc(Crypto.DEFAULT_IV, cipherBlock, 16, plainBlock);
                    // For example, a decrypted block that starts with 1, 3 appends 'c', the third
                    // letter of row 0.
                    plainText = plainText + Crypto.STRING_TABLE[plainBlock[0] - 1].charAt(plainBlock[1] - 1);
                    i++;
                } catch (Exception ex) {
                    return "";
                }
            }
            return plainText;
        } else {
            return "";
        }
    }

	public byte[] getSecureKey() {
		return this.transkeyCipherData.cryptKey;
	}

	public void setSecureKey(final byte[] cryptKey) {
		this.transkeyCipherData.cryptKey = cryptKey;
		(this.SeedEx = new SeedCBCJava()).SeedContext_SetKey(this.transkeyCipherData.cryptKey);
	}

	public Crypto() {
		this.transkeyCipherData = new mTransKeyCipherData();
		this.transkeyCipherData.algorithm = "SEED";
	}

	public Crypto(final String algorithm) {
		this.transkeyCipherData = new mTransKeyCipherData();
		this.transkeyCipherData.algorithm = algorithm;
	}

	public Crypto(final Serializable serializable) throws Exception {
		if (!(serializable instanceof mTransKeyCipherData)) {
			throw new Exception("Invalid Data!");
		}
		// Restores a saved holder and keys a new cipher from its cryptKey right away, so this
		// instance can decrypt at once.
		this.transkeyCipherData = (mTransKeyCipherData) serializable;
		(this.SeedEx = new SeedCBCJava()).SeedContext_SetKey(this.transkeyCipherData.cryptKey);
	}
}
