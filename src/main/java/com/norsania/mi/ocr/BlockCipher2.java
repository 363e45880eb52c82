/*
 * Declares a block cipher that is first initialised for one direction with parameters, then turns
 * input blocks into new output arrays.
 */
package com.norsania.mi.ocr;

import com.sysavex.bouncycastle.crypto.InvalidCipherTextException;

import org.bouncycastle.crypto.CipherParameters;

public interface BlockCipher2 {
    int getInputBlockSize();

    int getOutputBlockSize();

    void init(boolean forEncryption, CipherParameters cipherParameters);

    byte[] processBlock(byte[] in, int inOff, int inLen) throws InvalidCipherTextException;
}
