package com.norsania.mi.ocr;

import com.sysavex.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Wraps an asymmetric block cipher set up for encryption.
 */
public class AsymmetricCipherWrapper
{
	BlockCipher2 cipher;

	/**
	 * Initializes the asymmetric cipher with the specified key components.
	 *
	 * @param key1 First key component
	 * @param key2 Second key component
	 */
	public AsymmetricCipherWrapper(KeyParameter key1, KeyParameter key2)
	{
		OaepParameters p = new OaepParameters(false, key1, key2);
		cipher = new RsaCipherEngine(new RsaCore());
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
