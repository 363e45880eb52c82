/*
 * Holds a cipher key and a MAC key that are either derived from a password through PBKDF2 or
 * supplied directly, together with the Cipher and Mac engines that will use them. initWithPassword
 * runs two separate derivations, one per key, each with its own salt, output size and key
 * algorithm name. initFromBytes splits one byte array into the two keys, and setKeys takes them as
 * given. Subclasses change the algorithms, sizes and salts by overriding the protected getters,
 * and newInstance returns a fresh object of the same kind.
 */
package com.quarira.transkey.pbkdf;

import com.quarira.transkey.AltStringTable;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class ConfigurablePbkdfKeys extends PbkdfKeyHolder {
	/**
	 * Holds the iteration argument from the last initWithPassword call; -1 means the keys came
	 * from raw bytes or setKeys, or nothing has been initialised yet.
	 */
	private int iterations = -1;

	@Override
	public String getName() {
		return PBKDF.de("");
	}

	protected String getMacAlgorithm() {
		return "";
	}
	protected int getMacKeyBits() { return 256; } // May override
	protected int getCipherKeyBits() { return 256; } // May override
	protected String getPbkdfAlgorithm() { return ""; } // May override

	// May override
	@Override
	public void initWithPassword(String passwd, int iters) 
                 throws UnsupportedEncodingException, GeneralSecurityException {
		cipher = Cipher.getInstance(getCipherAlgorithm());
		// The cipher key and the MAC key come from separate PBKDF2 runs with separate salts, so
		// neither key is a slice of the other's output.
		cipherKey = deriveKey(getPbkdfAlgorithm(), getCipherKeyAlgorithm(),
								passwd, getSalt(), iters, getCipherKeyBits());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = deriveKey(getPbkdfAlgorithm(), getMacAlgorithm(), passwd, getMacSalt(), iters, getMacKeyBits());
		iterations = iters;
	}
	
	protected String getCipherAlgorithm() {
		return PBKDF.de("");
	}
	
	protected String getCipherKeyAlgorithm() {
		return PBKDF.de("");
	}
	
	@Override
	public int getKeyLength() {
		// With the default sizes this is (256 + 256) / 8 = 64 bytes, which is the array length
		// initFromBytes accepts.
		return (getCipherKeyBits() + getMacKeyBits()) / 8;
	}
	
	protected byte[] getMacSalt() {
		return new byte[] { };
	}
	
	@Override
	public void initFromBytes(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		final int cLen = getCipherKeyBits() / 8;
		final int mLen = getMacKeyBits() / 8;
		
		// Any other length is rejected before the engines are touched, so a bad input leaves the
		// existing keys and engines as they were.
		if (keyBytes.length != cLen + mLen) {
			throw new InvalidKeySpecException(AltStringTable.decode(""));
		}
		
		cipher = Cipher.getInstance(getCipherAlgorithm());
		// The first cLen bytes become the cipher key and the next mLen bytes become the MAC key;
		// with the defaults these are bytes 0–31 and 32–63.
		cipherKey = new SecretKeySpec(keyBytes, 0, cLen, getCipherKeyAlgorithm());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = new SecretKeySpec(keyBytes, cLen, mLen, getMacAlgorithm());
		
		// Keys that are not derived from a password have no iteration count.
		iterations = -1;
	}

	@Override
	public PbkdfKeyHolder newInstance() {
		return new ConfigurablePbkdfKeys();
	}
	
	private static SecretKeySpec deriveKey(String pbkdfName, String algName, String passwd,
			byte[] salt, int iters, int keyLen) throws UnsupportedEncodingException, GeneralSecurityException {
		if (passwd.length() == 0) {
			throw new IllegalArgumentException(AltStringTable.decode(""));
		}
		// iters below 32 is an exponent (2^iters rounds), 64 and above is the round count itself
		if (iters < 1 || (iters >= 32 && iters < 64)) {
			throw new IllegalArgumentException(PBKDF.de(""));
		}
		// For example, iters 10 gives 1 << 10 = 1024 rounds and iters 100 gives 100 rounds; keyLen
		// is in bits, so 256 requests 32 bytes.
		byte[] keyBytes = PBKDF.pbkdf2(pbkdfName, passwd.getBytes(AltStringTable.decode("")),
				salt, iters < 64 ? 1 << iters : iters, keyLen/8);
		
		return new SecretKeySpec(keyBytes, algName);
	}
	
    @Override
    public boolean isAvailable() {
        try {
            // The Cipher lookup is stored in the cipher field as well as being tested, so a
            // successful check replaces the current engine.
            cipher = Cipher.getInstance(getCipherAlgorithm());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

	@Override
	public void setKeys(SecretKeySpec ckey, SecretKeySpec mkey) throws NoSuchAlgorithmException, NoSuchPaddingException {
		cipher = Cipher.getInstance(getCipherAlgorithm());
		cipherKey = ckey;
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = mkey;
		
		iterations = -1;
	}

	protected byte[] getSalt() {
		return new byte[] { };
	}

	@Override
	public int getIterations() {
		return iterations;
	}
}
