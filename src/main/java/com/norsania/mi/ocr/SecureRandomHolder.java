/*
 * Keeps one process-wide SP800 hash DRBG using SHA-256. It is built at class load with a 32-byte
 * nonce from java.security.SecureRandom and with prediction resistance off, and StepLogger records
 * each setup step.
 */
package com.norsania.mi.ocr;

import java.security.SecureRandom;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.prng.SP800SecureRandom;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomHolder {
	private static SP800SecureRandom secureRandom;
	
	static {
        SP800SecureRandomBuilder  ssb = new  SP800SecureRandomBuilder();
        StepLogger.log("SP800SecureRandomBuilder Instance Create");
        byte[] nonce = new byte[32];
        StepLogger.log("nounce byte[] Instance Create");
        SecureRandom random = new SecureRandom();
        StepLogger.log("SecureRandom Instance Create");
        random.nextBytes(nonce);
        StepLogger.log("nounce call nextByte");
        secureRandom = ssb.buildHash(new SHA256Digest(), nonce, false);
        StepLogger.log("SP800SecureRandom Instance Create");
	}
		
	/**
	 * Fills the caller's array in place, drawing from the shared generator.
	 */
	public static void randomBytes(byte[] randomBytes) {
		secureRandom.nextBytes(randomBytes);
		StepLogger.log("SP800SecureRandom call nextBytes");
	}
}
