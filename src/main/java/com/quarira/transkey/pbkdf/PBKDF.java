/*
 * Provides a character-transform helper, reached through several alias names, and a PBKDF2
 * implementation. The byte-array pbkdf2 keys an HMAC with the password and delegates to the
 * Mac-based overload, which fills the output block by block.
 */
package com.quarira.transkey.pbkdf;

import com.quarira.transkey.MessageStrings;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PBKDF {
	/**
	 * A string obfuscation routine.
	 *
	 * @param str A string.
	 * @return The string with obfuscation applied, or removed.
	 *
	 */
	public static String de(String str) {
		// Walks backwards from the last character and XORs it with 'X', then the one before it
		// with 'C', alternating. Because XOR undoes itself, running a string through twice gives
		// back the input.
		int i = str.length();
		char[] chs = new char[i];
		while (--i >= 0) {
			char j = str.charAt(i);
			chs[i] = (char)(j ^ 'X');
			if (--i < 0) break;
			chs[i] = (char)(str.charAt(i) ^ 'C');
		}
				
		return new String(chs);
	}

	public static String decode(String str) {
		return de(str);
	}

	public static String getString(String str) {
		return de(str);
	}

	public static String unscramble(String str) {
		return de(str);
	}

	public static byte[] pbkdf2(String algorithm, byte[] password, byte[] salt, int iterationCount,
			int keyLength) throws GeneralSecurityException {
		// The password bytes become the HMAC key, which makes the MAC the PRF of PBKDF2.
		final Mac prf = Mac.getInstance(algorithm);
		prf.init(new SecretKeySpec(password, algorithm));
		byte[] ret = new byte[keyLength];

		pbkdf2(prf, salt, iterationCount, ret, keyLength);
		
		return ret;
	}
	
	/*
	 * Derives keyLength bytes into dest using PBKDF2 with the given MAC as PRF.
	 */
	public static void pbkdf2(Mac prf, byte[] salt, int iterationCount, byte[] dest, int keyLength) throws GeneralSecurityException {
		final int hLen = prf.getMacLength();

		// Refuses outputs longer than (2^32 − 1) blocks of hLen bytes, because the block index
		// must fit in four bytes.
		if (keyLength > ((Math.pow(2, 32) - 1) * hLen)) {
			throw new GeneralSecurityException(MessageStrings.de(""));
		}

		final byte[] u = new byte[hLen];
		final byte[] t = new byte[hLen];
		final byte[] prfin = new byte[salt.length + 4];
		
		// For example, keyLength 40 and hLen 32 give l = 2 blocks and r = 40 − 32 = 8 bytes taken
		// from the last block.
		final int l = (int)Math.ceil((double)keyLength / hLen);
		final int r = keyLength - (l-1)*hLen;

		System.arraycopy(salt, 0, prfin, 0, salt.length);
		
		for (int i = 1; i <= l; i++) {
			// Appends the block index i as a four-byte big-endian integer after the salt.
			prfin[salt.length] = (byte)((i >> 24) & 0xff);
			prfin[salt.length+1] = (byte)((i >> 16) & 0xff);
			prfin[salt.length+2] = (byte)((i >> 8) & 0xff);
			prfin[salt.length+3] = (byte)(i & 0xff);

			prf.update(prfin);
			// U1 = PRF(salt || i); each later round feeds the previous U back in and XORs it into
			// t.
			prf.doFinal(u, 0);
			System.arraycopy(u, 0, t, 0, hLen);
			for (int d = 1; d < iterationCount; d++) {
				prf.update(u);
				prf.doFinal(u, 0);
				for (int j = 0; j < hLen; j++) {
					t[j] ^= u[j];
				}
			}

			// Only the final block is cut to r bytes; every other block is copied in full at
			// offset (i−1)·hLen.
			System.arraycopy(t, 0, dest, (i-1) * hLen, i == l ? r : hLen);
		}
	}
}
