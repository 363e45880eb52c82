/*
 * Defines the shared shape of a key holder: a Cipher and a Mac engine, each with its own key, plus
 * the operations for filling them from a password, from raw bytes or from given keys. Callers
 * create holders through newInstance and check isAvailable before use.
 */
package com.quarira.transkey.pbkdf;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class PbkdfKeyHolder {
	/**
	 * Engine and key pairs that subclasses set together in every initialisation path.
	 */
	protected Cipher cipher;
	protected SecretKeySpec cipherKey;
	protected Mac mac;
	protected SecretKeySpec macKey;

	public abstract int getIterations();
	public abstract PbkdfKeyHolder newInstance();
	public abstract String getName();
	public abstract void initWithPassword(String passwd, int iters) throws UnsupportedEncodingException, GeneralSecurityException;
	public abstract void setKeys(SecretKeySpec ckey, SecretKeySpec mkey) throws NoSuchAlgorithmException, NoSuchPaddingException;
	public abstract void initFromBytes(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException;
	public abstract boolean isAvailable();
	public abstract int getKeyLength();
}
