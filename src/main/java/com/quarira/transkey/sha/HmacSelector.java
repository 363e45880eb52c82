/*
 * Routes HMAC requests to either the SHA-1 or the SHA-256 implementation, depending on
 * Global.HMAC_ALGORITHM. Every method reads that flag on each call, so a change to it takes effect
 * on the next call.
 */
package com.quarira.transkey.sha;

import com.quarira.transkey.Global;

public class HmacSelector
{
  private static final String HMAC_PREFIX = "SSCrypto_HMACSHA";


  private static final String SHA1_ALGORITHM = "HmacSHA1";
  private static final String SHA256_ALGORITHM = "HmacSHA256";
  
  private static final int DIGEST_SIZE = 40;
  private static final int BLOCK_SIZE = 64;

  // HMAC_ALGORITHM 0 selects HMAC-SHA1, anything else HMAC-SHA256
  public static int getDigestLength()
  {
    if (Global.HMAC_ALGORITHM == 0) {
  return DIGEST_SIZE;
} else {
  return BLOCK_SIZE;
}
  }

  public static byte[] hmac(String text, byte[] key, final int k_length)
  {
    // The SHA-256 branch gets no length argument, so k_length matters only when the SHA-1 path is
    // taken.
    if (Global.HMAC_ALGORITHM == 0)
      return HmacSha1.hmac(text, key, k_length);
    else
      return HmacSha256.hmac(text, key);
  }

	/**
	 * Returns the Java Mac algorithm name that matches the branch hmac would take for the same
	 * flag value.
	 */
	public static String getAlgorithmName() {
		if (Global.HMAC_ALGORITHM == 0) {
			return SHA1_ALGORITHM;
		} else {
			return SHA256_ALGORITHM;
		}
	}
}
