package com.seltavel.cloud.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256, with the same calls as Sha1: digest for a whole input, or update then doFinal.
 */
public class Sha2 {

	public static final int DIGEST_LENGTH = 32;

	private final MessageDigest md;

	public Sha2() {
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] digest(byte[] input) {
		md.reset();
		return md.digest(input);
	}

	public void update(byte[] input, int offset, int length) {
		md.update(input, offset, length);
	}

	/** Writes the digest into bytes at offset, resets, and returns the digest length. */
	public int doFinal(byte[] bytes, int offset) {
		byte[] hash = md.digest();
		System.arraycopy(hash, 0, bytes, offset, hash.length);
		return hash.length;
	}
}
