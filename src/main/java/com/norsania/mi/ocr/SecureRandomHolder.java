package com.norsania.mi.ocr;

import java.security.SecureRandom;

public class SecureRandomHolder {
	private static DrbgRandom secureRandom;
	
	static {
        // Runs once per class load, seeding a hash-based generator with a 32-byte nonce from
        // SecureRandom.
        DrbgRandomBuilder  ssb = new  DrbgRandomBuilder();
        StepLogger.log("SP800SecureRandomBuilder Instance Create");
        byte[] nonce = new byte[32];
        StepLogger.log("nounce byte[] Instance Create");
        SecureRandom random = new SecureRandom();
        StepLogger.log("SecureRandom Instance Create");
        random.nextBytes(nonce);
        StepLogger.log("nounce call nextByte");
        secureRandom = ssb.buildHash(new HashDigest(), nonce, false);
        StepLogger.log("SP800SecureRandom Instance Create");
	}
		
	/**
	 * Fills the given array in place from the shared generator.
	 */
	public static void randomBytes(byte[] randomBytes) {
		secureRandom.nextBytes(randomBytes);
		StepLogger.log("SP800SecureRandom call nextBytes");
	}
}
