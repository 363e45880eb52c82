/*
 * Derives key bytes from a salt and an iteration count; failures are reported as
 * GeneralSecurityException.
 */
package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

public interface KeyDeriver {
    byte[] compute(byte[] salt, int iterations) throws GeneralSecurityException;
}
