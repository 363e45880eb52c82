/*
 * Computes HMAC-SHA-1 by hand. The key is fitted into a 64-byte block, then XORed into an inner
 * pad and an outer pad. Two digests are chained: the inner one over the inner pad plus the
 * message, and the outer one over the outer pad plus the inner hash. One Sha1 instance serves
 * every digest within a call.
 */
package com.quarira.transkey.sha;

public class HmacSha1
{
  public static byte[] hmac(String message, byte[] key, final int k_length)
  {
    byte[] innerPad = new byte[64];
    byte[] outerPad = new byte[64];
    final byte[] keyBytes = new byte[64];

    Sha1 sha1 = new Sha1();


    // Keys longer than one block are replaced by their digest
    if (k_length > 64) {
      byte[] tKey = sha1.digest(key);
      int poker = 0;
      int max = tKey.length;
      while (poker < max) {
        keyBytes[poker] = tKey[poker];
        ++poker;
      }
    }
    else
      {
      int poker = 0;
      int max = k_length;
      while (poker < max) {
        keyBytes[poker] = key[poker];
        ++poker;
      }
    }
      // Bytes from k_length up to 63 are zeroed. When k_length exceeds 64 this loop does not run,
      // and the bytes after the 20-byte digest are already zero from array creation.
      int max = 64;
    for (int i = k_length; i < max; i++)
      keyBytes[i] = 0;

    for (int i = 0; i < 64; i++) {
      innerPad[i] = (byte) (keyBytes[i] ^ 0x36);
      outerPad[i] = (byte) (keyBytes[i] ^ 0x5c);
    }



    // message.getBytes() uses the platform default charset, so the same text can give different
    // MACs under different default encodings.
    innerPad = concat(innerPad, message.getBytes());
    byte[] innerHash = sha1.digest(innerPad);
    outerPad = concat(outerPad, innerHash);

    return sha1.digest(outerPad);
  }

  /**
   * Returns a new array holding a followed by b. For example, lengths 64 and 20 give 84 bytes,
   * with b starting at index 64.
   */
  private static byte[] concat(final byte[] a, final byte[] b)
  {
    final byte[] bytes = new byte[a.length+b.length];

    for (int i=0; i<a.length; i++)
    {
      bytes[i] = a[i];
    }

    for (int i=0; i<b.length; i++)
    {
      bytes[a.length+i] = b[i];
    }

    return bytes;
  }
}
