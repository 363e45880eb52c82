package com.selvetra.ks;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Derives a key from a secret by PBKDF2 (PKCS #5 v2) with HMAC-SHA1, or with the HMAC of a given digest.
 */
public class KeyDeriver {

	public byte[] deriveKey(byte[] secret, byte[] salt, int iterations, int length) throws KSException {
		return deriveKey(secret, salt, iterations, length, new SHA1Digest());
	}

	public byte[] deriveKey(byte[] secret, byte[] salt, int iterations, int length, Digest digest) throws KSException {
		if (secret == null || salt == null || iterations < 1 || length < 1) {
			throw new KSException("Invalid key derivation input");
		}
		PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(digest);
		generator.init(secret, salt, iterations);
		return ((KeyParameter) generator.generateDerivedParameters(length * 8)).getKey();
	}
}
