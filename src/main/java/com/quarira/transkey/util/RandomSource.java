package com.quarira.transkey.util;

import java.security.SecureRandom;

/**
 * The keypad's one shared source of secure random numbers (session keys, key layouts, dummy keys).
 */
public class RandomSource extends SecureRandom {

	private static RandomSource instance;

	public static synchronized RandomSource getInstance() {
		if (instance == null) {
			instance = new RandomSource();
		}
		return instance;
	}
}
