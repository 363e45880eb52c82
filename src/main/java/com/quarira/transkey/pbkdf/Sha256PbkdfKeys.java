/*
 * Derives a 64-byte block from a password with a single PBKDF2 run and divides it into a 32-byte
 * cipher key and a 32-byte MAC key. initFromBytes and setKeys fill the same four fields without
 * derivation and set the iteration count to -1. Subclasses such as HmacSha1Pbkdf override
 * getMacAlgorithm, which changes only the Mac engine and the MAC key's algorithm name and leaves
 * the PBKDF2 PRF alone.
 */
package com.quarira.transkey.pbkdf;

import android.annotation.SuppressLint;

import com.quarira.transkey.Utils;
import com.quarira.transkey.sha.Sha1;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Sha256PbkdfKeys extends PbkdfKeyHolder {
	/**
	 * This field is protected, unlike in ConfigurablePbkdfKeys, so subclasses can read or reset
	 * it.
	 */
	protected int iterations = -1;

	@Override
	public PbkdfKeyHolder newInstance() {
		return new Sha256PbkdfKeys();
	}
	
	/**
	 * Return Mac algorithm
	 * 
	 * @return Mac algorithm string
	 * 
	 * Default "" 
	 */
	protected String getMacAlgorithm() {
		return "";
	}

	protected int getMacKeyBits() { return 256; }

	protected int getCipherKeyBits() { return 256; }

	
	@Override
	public int getKeyLength() {
		return (getCipherKeyBits() + getMacKeyBits()) / 8;
	}
	
	@Override
	public int getIterations() {
		return iterations;
	}
	
	protected String getCipherAlgorithm() {	
		return Sha1.unscramble("");
	}
		
	protected String getCipherKeyAlgorithm() { return Sha1.unscramble(""); }

	protected String getPbkdfAlgorithm() { return Sha1.unscramble(""); }

	@Override
	public void initFromBytes(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		final int cLen = getCipherKeyBits() / 8;
		final int mLen = getMacKeyBits() / 8;
		
		// With the default sizes, only a 64-byte array is accepted.
		if (keyBytes.length != cLen + mLen) {
			throw new InvalidKeySpecException(Sha1.unscramble(""));
		}
		
		cipher = Cipher.getInstance(getCipherAlgorithm());
		cipherKey = new SecretKeySpec(keyBytes, 0, cLen, getCipherKeyAlgorithm());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = new SecretKeySpec(keyBytes, cLen, mLen, getMacAlgorithm());
		
		iterations = -1;
	}
	
	@Override
	public String getName() {
		return Sha1.unscramble("");
	}


	@SuppressLint("NewApi")
	@Override
	public void initWithPassword(String passwd, int iters) throws UnsupportedEncodingException, GeneralSecurityException {
		// An empty password is rejected before any engine is created, so the earlier state stays
		// unchanged.
		if (passwd.length() == 0) {
			throw new IllegalArgumentException(Sha1.unscramble(""));
		}
		// Counts 1–31 are exponents and counts of 64 and above are literal rounds; 0, negative
		// values and 32–63 are rejected.
		if (iters < 1 || (iters >= 32 && iters < 64)) {
			throw new IllegalArgumentException(Sha1.unscramble(""));
		}
		
		// 32 bytes for the cipher key and 32 bytes for the MAC key
		byte[] r = PBKDF.pbkdf2(getPbkdfAlgorithm(), passwd.getBytes(Sha1.unscramble("")),
						getSalt(), iters < 64 ? 1 << iters : iters, 64);

		cipher = Cipher.getInstance(getCipherAlgorithm());
		// The split uses fixed offsets 0–32 and 32–64 rather than the bit-size getters, so these
		// ranges must stay in step with the 64-byte length requested above.
		cipherKey = new SecretKeySpec(Utils.copyOfRange(r, 0, 32), getCipherKeyAlgorithm());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = new SecretKeySpec(Utils.copyOfRange(r, 32, 64), getMacAlgorithm());

		iterations = iters;
	}
	
    @Override
    public boolean isAvailable() {
        try {
            // A successful check also replaces the cipher field with a new, uninitialised engine.
            cipher = Cipher.getInstance(getCipherAlgorithm());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

	protected byte[] getSalt() {
		return new byte[] { };
	}

	@Override
	public void setKeys(SecretKeySpec ckey, SecretKeySpec mkey) throws NoSuchAlgorithmException, NoSuchPaddingException {
		// The given keys are stored as they are; if getInstance throws first, neither key field
		// changes.
		cipher = Cipher.getInstance(getCipherAlgorithm());
		cipherKey = ckey;
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = mkey;
		
		iterations = -1;
	}
}
