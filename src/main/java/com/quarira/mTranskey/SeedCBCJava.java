package com.quarira.mTranskey;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED (128-bit block, 128-bit key) in CBC mode. An IV shorter than a block is padded with zero
 * bytes; only whole blocks are processed.
 */
class SeedCBCJava {

	private static final int BLOCK_SIZE = 16;

	private byte[] key;

	void SeedContext_SetKey(byte[] key) {
		this.key = key.clone();
	}

	void SeedContext_EncryptCbc(byte[] iv, byte[] in, int length, byte[] out) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(true, new KeyParameter(key));
		byte[] chain = block(iv);
		byte[] buffer = new byte[BLOCK_SIZE];
		for (int offset = 0; offset + BLOCK_SIZE <= length; offset += BLOCK_SIZE) {
			for (int i = 0; i < BLOCK_SIZE; i++) {
				buffer[i] = (byte) (in[offset + i] ^ chain[i]);
			}
			engine.processBlock(buffer, 0, out, offset);
			System.arraycopy(out, offset, chain, 0, BLOCK_SIZE);
		}
	}

	void SeedContext_DecryptCbc(byte[] iv, byte[] in, int length, byte[] out) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(false, new KeyParameter(key));
		byte[] chain = block(iv);
		byte[] next = new byte[BLOCK_SIZE];
		for (int offset = 0; offset + BLOCK_SIZE <= length; offset += BLOCK_SIZE) {
			System.arraycopy(in, offset, next, 0, BLOCK_SIZE);
			engine.processBlock(in, offset, out, offset);
			for (int i = 0; i < BLOCK_SIZE; i++) {
				out[offset + i] ^= chain[i];
			}
			System.arraycopy(next, 0, chain, 0, BLOCK_SIZE);
		}
	}

	private static byte[] block(byte[] iv) {
		byte[] chain = new byte[BLOCK_SIZE];
		if (iv != null) {
			System.arraycopy(iv, 0, chain, 0, Math.min(iv.length, BLOCK_SIZE));
		}
		return chain;
	}
}
