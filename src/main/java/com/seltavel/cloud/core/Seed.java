package com.seltavel.cloud.core;

import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

/**
 * SEED (128-bit block, 128-bit key) in CBC mode. CBCEncrypt and CBCDecrypt take whole blocks and
 * leave padding to the caller; encrypt and decrypt add and strip PKCS#5 padding.
 */
public class Seed {

	public static final int BLOCK_SIZE = 16;

	public byte[] CBCEncrypt(byte[] data, byte[] iv, byte[] key) throws CryptoException {
		return process(true, data, iv, key);
	}

	public byte[] CBCDecrypt(byte[] data, byte[] iv, byte[] key) throws CryptoException {
		return process(false, data, iv, key);
	}

	/** Pads text with PKCS#5 and encrypts it; null when iv or key is not 16 bytes. */
	public byte[] encrypt(byte[] text, byte[] iv, byte[] key) {
		int pad = BLOCK_SIZE - text.length % BLOCK_SIZE;
		byte[] padded = new byte[text.length + pad];
		System.arraycopy(text, 0, padded, 0, text.length);
		for (int i = text.length; i < padded.length; i++) padded[i] = (byte) pad;
		try {
			return process(true, padded, iv, key);
		} catch (CryptoException e) {
			return null;
		} finally {
			Util.removeBytes(padded);
		}
	}

	/** Decrypts text and strips its PKCS#5 padding; null when the padding or input is invalid. */
	public byte[] decrypt(byte[] text, byte[] iv, byte[] key) {
		byte[] plain;
		try {
			plain = process(false, text, iv, key);
		} catch (CryptoException e) {
			return null;
		}
		if (plain.length == 0) return null;
		int pad = plain[plain.length - 1] & 0xff;
		if (pad < 1 || pad > BLOCK_SIZE || pad > plain.length) return null;
		for (int i = plain.length - pad; i < plain.length; i++) {
			if ((plain[i] & 0xff) != pad) return null;
		}
		byte[] result = new byte[plain.length - pad];
		System.arraycopy(plain, 0, result, 0, result.length);
		Util.removeBytes(plain);
		return result;
	}

	private static byte[] process(boolean encrypt, byte[] data, byte[] iv, byte[] key) throws CryptoException {
		if (data == null || iv == null || key == null || data.length % BLOCK_SIZE != 0
				|| iv.length != BLOCK_SIZE || key.length != BLOCK_SIZE) {
			throw new CryptoException("SEED: invalid data, iv or key length");
		}
		BlockCipher cipher = new CBCBlockCipher(new SEEDEngine());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i += BLOCK_SIZE) cipher.processBlock(data, i, out, i);
		return out;
	}
}
