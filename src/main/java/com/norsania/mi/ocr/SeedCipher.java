package com.norsania.mi.ocr;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED (128-bit key and block) in CBC mode with PKCS#7 padding under one key and IV, as the
 * code-guard checker sends its session data.
 */
public class SeedCipher {

    private final byte[] key;
    private final byte[] iv;

    public SeedCipher(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] encrypt(byte[] data) throws InvalidCipherTextException {
        return run(true, data);
    }

    public byte[] decrypt(byte[] data) throws InvalidCipherTextException {
        return run(false, data);
    }

    private byte[] run(boolean encrypt, byte[] data) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()), new PKCS7Padding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key, 0, 16), iv, 0, 16));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        length += cipher.doFinal(out, length);
        if (length == out.length)
            return out;
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }
}
