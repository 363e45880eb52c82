/*
 * Protects a private key with two layers: a PKCS#8 encrypted wrapper and an outer Seed cipher,
 * both keyed from a password and a PIN. deriveKeys turns the two secrets into a base value, which
 * is hashed 175 times for the PKCS#8 password and 258 times for the Seed key. The cloud-key
 * methods remove the Seed layer, open the PKCS#8 wrapper and re-wrap the key under new secrets or
 * an export key, returning null on failure. A separate license check compares a hex hash chain of
 * two identifiers.
 */
package com.seltavel.cloud.core;

import java.security.SecureRandom;

public class Cloud {

	/**
	 * Returns true only when PKCS#8 decryption yields a key; any exception counts as a failed
	 * check.
	 */
	public static boolean verify(byte[] encryptedPrivateKey, byte[] pwd) {
		Pkcs8 pkcs8 = null;
		PrivateKeyInfo priv = null;
		pkcs8 = new Pkcs8();
		try {
			priv = pkcs8.dEncryptedPrivateKeyInfo(encryptedPrivateKey, pwd);
		} catch (Exception e) {
		}
		if (priv == null)
			return false;
		else
			return true;
	}

	public static boolean verifyLicense(String licenseKey, String imslg, String macaddr) {
		boolean bret = false;
		// The expected key is the hex of hashRepeatedly(hash39(imslg) + hash29(macaddr) +
		// "Android", 17), compared with licenseKey ignoring case.
		byte[] mihash = hashRepeatedly(imslg.getBytes(), 39);
		byte[] mahash = hashRepeatedly(macaddr.getBytes(), 29);
		String os = "Android";

		String mstr = null;
		if (mihash != null && mahash != null) {
			byte[] kp = new byte[mihash.length + mahash.length + os.getBytes().length];
			int len = mihash.length;
			System.arraycopy(mihash, 0, kp, 0, mihash.length);
			System.arraycopy(mahash, 0, kp, len, mahash.length);
			len += mahash.length;
			System.arraycopy(os.getBytes(), 0, kp, len, os.getBytes().length);
			byte[] tmp2 = hashRepeatedly(kp, 17);
			mstr = new String(Hex.encodeLower(tmp2));
		}

		if (mstr.equalsIgnoreCase(licenseKey))
			bret = true;
		else
			bret = false;
		return bret;
	}

	public final void fillRandom(byte[] bs) {
		SecureRandom sr = new SecureRandom();
		sr.nextBytes(bs);
	}


	public final byte[] encryptSeed(byte[] text, byte[] salt) throws CryptoException {
		int i = 0;
		byte blocksize = 16;

		byte[] sbSalt = new byte[blocksize];
		byte[] sbKey = new byte[blocksize];

		byte[] sbText = null;
		// salt must hold at least 32 bytes: bytes 0 to 15 become the key and bytes 16 to 31 the
		// second Seed argument, and any extra bytes are ignored.
		if (salt.length < 2 * blocksize) {
			throw (new CryptoException(CryptoException.CRYPTO_INVALID_SALT_SIZE));
		}
		for (i = 0; i < blocksize; i++)
			sbKey[i] = salt[i];
		for (i = 0; i < blocksize; i++)
			sbSalt[i] = salt[i + blocksize];

		Seed seed = new Seed();
		sbText = seed.encrypt(text, sbSalt, sbKey);
		if (sbText == null)
			throw (new CryptoException(CryptoException.CRYPTO_INVALID_SALT));
		// The local key copies are overwritten with random bytes after use; the caller's salt
		// array is left unchanged.
		fillRandom(sbKey);
		fillRandom(sbSalt);
		return sbText;
	}

	


	public final byte[] decryptSeed(byte[] text, byte[] salt) throws CryptoException {
		int i = 0;
		byte blocksize = 16;

		byte[] sbSalt = new byte[blocksize];
		byte[] sbKey = new byte[blocksize];

		byte[] sbText = null;
		if (salt.length < 2 * blocksize) {
			throw (new CryptoException(CryptoException.CRYPTO_INVALID_SALT_SIZE));
		}
		for (i = 0; i < blocksize; i++)
			sbKey[i] = salt[i];
		for (i = 0; i < blocksize; i++)
			sbSalt[i] = salt[i + blocksize];

		Seed seed = new Seed();
		sbText = seed.decrypt(text, sbSalt, sbKey);
		if (sbText == null)
			throw (new CryptoException(CryptoException.CRYPTO_INVALID_SALT));
		// A plaintext that does not start with 0x30, the DER SEQUENCE tag, is taken as the sign of
		// a wrong key and reported as an invalid PIN.
		if (sbText[0] != (byte) 0x30)
			throw (new CryptoException(CryptoException.CRYPTO_INVALID_PIN));
		fillRandom(sbKey);
		fillRandom(sbSalt);
		return sbText;
	}

	public final byte[] deriveKeys(byte[] pin, byte[] pwd) {
		// The first argument is placed before the second, so swapping the two arguments gives
		// different keys.
		byte[] ba = new byte[pin.length + pwd.length];

		byte[] baSalts = new byte[10];
		byte[] baBlockNums = new byte[10];
		byte[] baPadding = new byte[10];
		byte[] baResults = new byte[10];
		System.arraycopy(pin, 0, ba, 0, pin.length);
		System.arraycopy(pwd, 0, ba, pin.length, pwd.length);
		
		byte[] derivR1 = hashRepeatedly(ba, 10);
		byte[] derivR2 = hashRepeatedly(ba, 17);
		byte[] derivR3 = hashRepeatedly(ba, 20);
		byte[] derivR4 = hashRepeatedly(ba, 30);
		// These copies need derivR2 to be at least 32 bytes long; the last two slices overlap at
		// offsets 22 to 29.
		System.arraycopy(derivR2, 0, baSalts, 0, 10);
		System.arraycopy(derivR2, 10, baBlockNums, 0, 10);
		System.arraycopy(derivR2, 20, baPadding, 0, 10);
		System.arraycopy(derivR2, 22, baResults, 0, 10);
		byte[] baPBR = new byte[derivR1.length + baSalts.length];
		System.arraycopy(derivR1, 0, baPBR, 0, derivR1.length);
		System.arraycopy(baSalts, 0, baPBR, derivR1.length, baSalts.length);

		byte[] derivR5 = hashRepeatedly(baPBR, 1);
		byte[] baEnc2 = new byte[derivR5.length + derivR3.length + baBlockNums.length];
		System.arraycopy(derivR5, 0, baEnc2, 0, derivR5.length);
		System.arraycopy(derivR3, 0, baEnc2, derivR5.length, derivR3.length);
		System.arraycopy(baBlockNums, 0, baEnc2, derivR5.length + derivR3.length, baBlockNums.length);

		byte[] derivR6 = hashRepeatedly(baEnc2, 1);
		byte[] baMac2 = new byte[derivR6.length + derivR4.length + baPadding.length];
		System.arraycopy(derivR6, 0, baMac2, 0, derivR6.length);
		System.arraycopy(derivR4, 0, baMac2, derivR6.length, derivR4.length);
		System.arraycopy(baPadding, 0, baMac2, derivR6.length + derivR4.length, baPadding.length);

		byte[] derivR7 = hashRepeatedly(baMac2, 1);
		byte[] derivR8 = hashRepeatedly(derivR7, 129);

		// The result is derivR8 followed by the 10 bytes derivR2[22..31].
		byte[] baSal2 = new byte[derivR8.length + baResults.length];
		System.arraycopy(derivR8, 0, baSal2, 0, derivR8.length);
		System.arraycopy(baResults, 0, baSal2, derivR8.length, baResults.length);

		// Intermediate buffers are overwritten with random bytes before returning.
		fillRandom(derivR1);
		fillRandom(derivR3);
		fillRandom(derivR4);
		fillRandom(baSalts);
		fillRandom(baBlockNums);
		fillRandom(baPadding);
		fillRandom(baResults);
		fillRandom(baMac2);
		fillRandom(derivR6);
		fillRandom(ba);
		return baSal2;
	}

	public byte[] changeCloudKey(byte[] encryptedPrivateKey, byte[] oldPwd, byte[] oldPin, byte[] newPwd,
			byte[] newPin) {
		byte[] baText = null;
		byte[] decrypted = null;
		byte[] baText2 = null;
		Pkcs8 pkcs8 = null;
		pkcs8 = new Pkcs8();
		PrivateKeyInfo priv = null;

		try {

			byte[] oldkp = deriveKeys(oldPwd, oldPin);
			// Using 175 and 258 rounds separates the PKCS#8 password from the Seed key, even
			// though both come from the same base value.
			byte[] baMac2 = hashRepeatedly(oldkp, 175);
			byte[] baEnc2 = hashRepeatedly(oldkp, 258);

			byte [] newkp = deriveKeys(newPwd, newPin);
			byte [] baMac3 = hashRepeatedly(newkp, 175);
			byte [] baEnc3 = hashRepeatedly(newkp, 258);			
			
			// The outer Seed layer is removed first, then the inner PKCS#8 wrapper is opened with
			// the old password; the value from priv.getRandom() is passed back in when
			// re-wrapping.
			decrypted = decryptSeed(encryptedPrivateKey, baEnc2);
			priv = pkcs8.dEncryptedPrivateKeyInfo(decrypted, baMac2);
			if (priv != null) {
				baText = pkcs8.EncryptedPrivateKeyInfo(priv.getDerPrivateKey(), baMac3, priv.getRandom());
				baText2 = encryptSeed(baText, baEnc3);
			}
		} catch (Exception e) {
			// Any exception, such as one from a wrong old PIN, yields null; a null PrivateKeyInfo
			// also leaves the result null.
			return null;
		}
		return baText2;
	}

	/**
	 * Holds a PKCS#8 password and a Seed-decrypted key; the setters store copies, while the
	 * getters return the stored arrays themselves.
	 */
	public class ExportKey {
		public byte[] outKey;
		public byte[] privateKey;

		public byte[] getOutKey() {
			return outKey;
		}

		public byte[] getPrivateKey() {
			return privateKey;
		}

		public void setOutKey(byte[] outKey) {
			this.outKey = new byte[outKey.length];
			System.arraycopy(outKey, 0, this.outKey, 0, outKey.length);
		}

		public void setPrivateKey(byte[] privkey) {
			this.privateKey = new byte[privkey.length];
			System.arraycopy(privkey, 0, this.privateKey, 0, privkey.length);
		}
	};

	public ExportKey decryptCloudKey(byte[] encryptedCloudKey, byte[] pwd, byte[] pin) {
		ExportKey ret = null;
		byte[] baText = null;
		try {

			byte[] kp = deriveKeys(pwd, pin);
			byte[] baMac2 = hashRepeatedly(kp, 175);
			byte[] baEnc2 = hashRepeatedly(kp, 258);

			// baText is still the PKCS#8-encrypted form, paired in the result with the password
			// needed to open it.
			baText = decryptSeed(encryptedCloudKey, baEnc2);
			ret = new ExportKey();
			ret.setOutKey(baMac2);
			ret.setPrivateKey(baText);
		} catch (Exception e) {
		}
		// The result is null whenever key derivation or Seed decryption throws.
		return ret;
	}

	public byte[] encryptCloudKey(byte [] privateKeyInfo, byte[] privateKey, byte[] pwd, byte[] pin) {
		byte[] baText = null;
		try {

			byte[] kkp = deriveKeys(pwd, pin);
			byte[] mac = hashRepeatedly(kkp, 175);
			byte[] enc = hashRepeatedly(kkp, 258);
			Pkcs8 pkcs8 = new Pkcs8();
			// The privateKey bytes are decrypted with privateKeyInfo as the password; a null
			// result makes getDerPrivateKey throw, and the method then returns null.
			PrivateKeyInfo priv = pkcs8.dEncryptedPrivateKeyInfo(privateKey,
					privateKeyInfo);
			baText = encryptSeed(
					pkcs8.EncryptedPrivateKeyInfo(priv.getDerPrivateKey(), mac, priv.getRandom()),
					enc);
		} catch (Exception e) {
			return null;
		}
		return baText;
	}

	public byte[] exportCloudKey(byte [] exportKey, byte[] encryptedCloudKey, byte[] pwd, byte[] pin) {
		byte[] baText = null;
		Pkcs8 pkcs8 = null;
		pkcs8 = new Pkcs8();
		PrivateKeyInfo priv = null;

		try {

			byte[] kkp = deriveKeys(pwd, pin);
			byte[] baMac2 = hashRepeatedly(kkp, 175);
			byte[] baEnc2 = hashRepeatedly(kkp, 258);
			byte[] decrypted = decryptSeed(encryptedCloudKey, baEnc2);
			priv = pkcs8.dEncryptedPrivateKeyInfo(decrypted, baMac2);
			if (priv != null) {
				// Unlike encryptCloudKey, this adds no Seed layer, so the output is only the
				// PKCS#8 wrapper under exportKey.
				byte[] baText1 = pkcs8.EncryptedPrivateKeyInfo(priv.getDerPrivateKey(),
						exportKey, priv.getRandom());
				if (priv != null)
					return baText1;
			}
		} catch (Exception e) {
			return null;
		}
		// Reached only when PKCS#8 decryption returns null, so the result is null.
		return baText;

	}

	/**
	 * Hashes data once and then rehashes the digest n-1 more times; an n of 0 or 1 gives a single
	 * hash, and n = 3 returns H(H(H(data))).
	 */
	public static byte[] hashRepeatedly(byte[] data, int n) {
		byte[] digest = null;
		Sha2 sha256 = new Sha2();
		digest = sha256.digest(data);
		for (int i = 1; i < n; i++) {
			digest = sha256.digest(digest);
		}
		return digest;
	}

}
