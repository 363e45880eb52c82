package com.norsania.mi.ocr;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * Wraps an asymmetric block cipher set up for encryption.
 */
public class AsymmetricCipherWrapper
{
	AsymmetricBlockCipher cipher;

	/**
	 * Initializes the asymmetric cipher with the specified key components.
	 *
	 * @param key1 First key component: the RSA modulus, unsigned big-endian
	 * @param key2 Second key component: the public exponent, unsigned big-endian
	 */
	public AsymmetricCipherWrapper(KeyParameter key1, KeyParameter key2)
	{
		RSAKeyParameters p = new RSAKeyParameters(false, new BigInteger(1, key1.getKey()), new BigInteger(1, key2.getKey()));
		cipher = new OAEPEncoding(new RSAEngine());
		cipher.init(true, p);
	}

	/**
	 * Processes data using configured asymmetric cipher.
	 *
	 * @param data Raw data to process
	 * @return Byte array result
	 */
	public byte[] process(byte []data) throws InvalidCipherTextException
	{
		return cipher.processBlock(data, 0, data.length);
	}

	public AsymmetricCipherWrapper( byte []key1, byte []key2 ) {
		this(new KeyParameter(key1),new KeyParameter(key2));
	}
}
