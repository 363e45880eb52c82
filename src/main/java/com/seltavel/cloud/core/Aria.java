package com.seltavel.cloud.core;

import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.engines.ARIAEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

/**
 * ARIA (128-bit block) in CBC mode with a key of the given size in bits; padding is left to the
 * caller.
 */
public class Aria {

	public static final int BLOCK_SIZE = 16;

	private final int keyBits;

	public Aria(int keyBits) {
		this.keyBits = keyBits;
	}

	public byte[] decryptCBC(byte[] data, byte[] iv, byte[] key) throws CryptoException {
		if (data == null || iv == null || key == null || data.length % BLOCK_SIZE != 0
				|| iv.length != BLOCK_SIZE || key.length * 8 != keyBits) {
			throw new CryptoException("ARIA: invalid data, iv or key length");
		}
		BlockCipher cipher = new CBCBlockCipher(new ARIAEngine());
		cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i += BLOCK_SIZE) cipher.processBlock(data, i, out, i);
		return out;
	}
}
