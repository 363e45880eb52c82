package com.quarira.transkey.cmvp;

import android.content.Context;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The keypad's SEED crypto module: key and random generation and SEED encryption of whole
 * 16-byte blocks (cipher mode 2 is CBC with a zero IV, any other mode ECB). Data not filling the
 * last block is padded with zero bytes.
 */
class TransKeyCMVP {

    private static final int BLOCK_SIZE = 16;
    private static final int MODE_CBC = 2;

    private final SecureRandom random = new SecureRandom();

    String getModulePath(Context ctx) {
        return ctx.getApplicationInfo().nativeLibraryDir;
    }

    /** 1 when the module is ready. */
    int InitModule(String path) {
        return 1;
    }

    byte[] GenerateSeedKey() {
        return getRandom(BLOCK_SIZE);
    }

    byte[] getRandom(int size) {
        byte[] out = new byte[size];
        random.nextBytes(out);
        return out;
    }

    byte[] encryptData(byte[] data, int length, int cipherMode, byte[] key, int keyLength) {
        return process(true, data, length, cipherMode, key, keyLength);
    }

    byte[] decryptData(byte[] data, int length, int cipherMode, byte[] key, int keyLength) {
        return process(false, data, length, cipherMode, key, keyLength);
    }

    private byte[] process(boolean encrypt, byte[] data, int length, int cipherMode, byte[] key, int keyLength) {
        BlockCipher cipher = new SEEDEngine();
        KeyParameter keyParameter = new KeyParameter(Arrays.copyOf(key, keyLength));
        if (cipherMode == MODE_CBC) {
            cipher = new CBCBlockCipher(cipher);
            cipher.init(encrypt, new ParametersWithIV(keyParameter, new byte[BLOCK_SIZE]));
        } else {
            cipher.init(encrypt, keyParameter);
        }
        int padded = (length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
        byte[] in = Arrays.copyOf(data, padded);
        byte[] out = new byte[padded];
        for (int offset = 0; offset < padded; offset += BLOCK_SIZE) {
            cipher.processBlock(in, offset, out, offset);
        }
        return out;
    }
}
