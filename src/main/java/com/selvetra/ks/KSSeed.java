package com.selvetra.ks;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED (128-bit block and key) in CBC mode over whole blocks; padding is the caller's.
 */
public class KSSeed {

	private static final int BLOCK_SIZE = 16;

	public byte[] CBCEncrypt(byte[] data, byte[] key, byte[] iv) throws KSException {
		return process(true, data, key, iv);
	}

	public byte[] CBCDecrypt(byte[] data, byte[] key, byte[] iv) throws KSException {
		return process(false, data, key, iv);
	}

	private byte[] process(boolean encrypt, byte[] data, byte[] key, byte[] iv) throws KSException {
		if (data == null || key == null || iv == null || data.length % BLOCK_SIZE != 0
				|| key.length < BLOCK_SIZE || iv.length < BLOCK_SIZE) {
			throw new KSException("Invalid SEED input");
		}
		byte[] iv16 = new byte[BLOCK_SIZE];
		System.arraycopy(iv, 0, iv16, 0, BLOCK_SIZE);
		byte[] key16 = new byte[BLOCK_SIZE];
		System.arraycopy(key, 0, key16, 0, BLOCK_SIZE);
		BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key16), iv16));
		byte[] out = new byte[data.length];
		try {
			int length = cipher.processBytes(data, 0, data.length, out, 0);
			cipher.doFinal(out, length);
		} catch (Exception e) {
			throw new KSException("SEED failed : " + e.getMessage());
		}
		return out;
	}
}
