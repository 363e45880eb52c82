/*
 * Implements SHA-1 in plain Java. digest pads the input and splits it into 64-byte blocks.
 * compressBlock expands each block into an 80-word schedule and folds it into a five-word state,
 * and digest then writes that state out as 20 big-endian bytes. The state and schedule arrays are
 * instance fields shared by every call on the same object. A static unscramble helper decodes
 * strings with an alternating XOR.
 */
package com.quarira.transkey.sha;

import com.quarira.transkey.util.LicenseChecker;

public class Sha1
{
  private final int[] initialState = {};
  private int[] state = new int[5];
  private int[] schedule = new int[80];

  // Decodes from the end: the last char is XORed with 0x21, the one before with 0x55, alternating.
  public static String unscramble(String input)
  {
    int i = input.length() - 1;
    char[] output = new char[i + 1];
    int j = i - 1;
    // For a 3-char input, the loop handles index 2 with 0x21, index 1 with 0x55, then index 0 with
    // 0x21, and stops because j is -1. So an odd-length string's first char also uses 0x21.
    while (i >= 0) {
      output[i] = (char) (input.charAt(i) ^ 0x21);
      if (j < 0) break;
      output[j] = (char) (input.charAt(j) ^ 0x55);
      i = j - 1;
      j = i - 1;
    }
    return new String(output);
  }

  synchronized private int rotateLeft(final int x, final int n)
  {
    // The unsigned right shift fills the vacated high bits with zeros, so the OR yields a true
    // rotation. The calls here use n of 1, 5 and 30.
    return (x << n) | (x >>> (32-n));
  }

  synchronized private int choose(final int x, final int y, final int z)
  {
    return (x & y) | ((~x) & z);
  }
  synchronized private int parity(final int x, final int y, final int z)
  {
    return x ^ y ^ z;
  }
  synchronized private int majority(final int x, final int y, final int z)
  {
    return (x & y) | (x & z) | (y & z);
  }

  /**
   * Reads four bytes as one big-endian int. Masking with 0xff stops negative bytes from
   * sign-extending into the higher bits.
   */
  private int readInt(final byte[] input, final int offset)
  {
    return ((input[offset] & 0x000000ff) << 24) |
           ((input[offset+1] & 0x000000ff) << 16) |
           ((input[offset+2] & 0x000000ff) << 8) |
           (input[offset+3] & 0x000000ff);
  }

  private void writeInt(final int value, final byte[] output, final int offset)
  {
    output[offset] = (byte)(value >>> 24);
    output[offset+1] = (byte)(value >>> 16);
    output[offset+2] = (byte)(value >>> 8);
    output[offset+3] = (byte)(value);
  }

  /**
   * Pads to a multiple of 64 bytes: a 0x80 byte, k zero bytes, then the 8-byte big-endian bit
   * length. With len 3: l=3, k=52, finalLen 64 (3+1+52+8). With len 56 the length field no longer
   * fits, so finalLen is 128 with 63 zeros. With len 60: k=59, finalLen 128.
   */
  private byte[] padMessage(final byte[] message)
  {
    final int len = message.length;
    final int finalLen;
    final int l = len % 64;
    final int k;

    if (l<56)
    {
      k=55-l;
      finalLen=len-l+64;
    }
    else if (l==56)
    {
      finalLen=len+72;
      k=63;
    }
    else
    {
      k=63-l+56;
      finalLen=len+64-l+64;
    }

    final byte[] buff = new byte[finalLen];
    int i = len;

    System.arraycopy(message, 0, buff, 0, len);
    buff[i++] = (byte)0x80;
    for (int j=0; j<k; j++)
    {
      buff[i++]=0;
    }

    // Multiplying by 8L keeps the bit count in long arithmetic, so inputs of 268,435,456 bytes or
    // more do not overflow int.
    final long bitLen = (len*8L);
    buff[i++] = (byte)(bitLen >> 56);
    buff[i++] = (byte)((bitLen >> 48) & 0xffL);
    buff[i++] = (byte)((bitLen >> 40) & 0xffL);
    buff[i++] = (byte)((bitLen >> 32) & 0xffL);
    buff[i++] = (byte)((bitLen >> 24) & 0xffL);
    buff[i++] = (byte)((bitLen >> 16) & 0xffL);
    buff[i++] = (byte)((bitLen >> 8) & 0xffL);
    buff[i] = (byte)(bitLen & 0xffL);

    return buff;
  }

  private int processBlocks(final byte[] input)
  {
    System.arraycopy(initialState, 0, state, 0, initialState.length);

    final byte[] m = padMessage(input);
    final int nbrOfBlocks = m.length / 64;

    // The first 16 schedule words of each block come straight from the padded message;
    // compressBlock derives words 16 to 79.
    for (int i=0; i<nbrOfBlocks; i++)
    {
      for (int j=0; j<16; j++)
      {
        schedule[j] = readInt(m, i*64+j*4);
      }
      compressBlock();
    }

    return state.length*4;
  }

  /**
   * The output is 20 bytes, one big-endian word for each of the five state entries.
   */
  public byte[] digest(final byte[] message)
  {
    processBlocks(message);

  final byte[] output = new byte[20];

  for (int i=0; i<state.length; i++)
  {
    writeInt(state[i], output, i*4);
  }
  return output;
}



  public String digestHex(final byte[] message)
  {
    return bytesToHex(digest(message));
  }

  private static String bytesToHex(byte[] data)
  {
    String hex = "";

    for (int i=0; i<data.length; i++)
    {
      hex += byteToHex(data[i]);
    }

    return hex;
  }
  private static String byteToHex(byte b)
  {
    final char[] chars = {};

    return new String(new char[]{chars[(b >>> 4) & 0x0f], chars[(b & 0x0f)]});
  }

  private void compressBlock()
  {
    // Each expanded word is the XOR of the words 3, 8, 14 and 16 positions back, rotated left by
    // one.
    for (int i=16; i<=79; i++)
    {
      schedule[i] = rotateLeft(schedule[i-3] ^ schedule[i-8] ^ schedule[i-14] ^ schedule[i-16], 1);
    }

    final int[] accumulator = new int[5];
    int temp;

    for (int i=0; i<5; i++)
    {
      accumulator[i] = state[i];
    }

    // In each round the five words shift down one place, the word moving into index 2 is rotated
    // left by 30, and the new sum goes to index 0. Rounds 0 to 19 use choose.
    for (int i=0; i<=19; i++)
    {
      temp = rotateLeft(accumulator[0],5) + choose(accumulator[1],accumulator[2], accumulator[3]) + accumulator[4] + schedule[i] + 0x5A827999;
      accumulator[4] = accumulator[3];
      accumulator[3] = accumulator[2];
      accumulator[2] = rotateLeft(accumulator[1], 30);
      accumulator[1] = accumulator[0];
      accumulator[0] = temp;
    }
    for (int i=20; i<=39; i++)
    {
      temp = rotateLeft(accumulator[0],5) + parity(accumulator[1],accumulator[2], accumulator[3]) + accumulator[4] + schedule[i] + 0x6ED9EBA1;
      accumulator[4] = accumulator[3];
      accumulator[3] = accumulator[2];
      accumulator[2] = rotateLeft(accumulator[1], 30);
      accumulator[1] = accumulator[0];
      accumulator[0] = temp;
    }
    for (int i=40; i<=59; i++)
    {
      // Read as 32-bit two's complement ints, these negative literals equal the standard unsigned
      // SHA-1 constants for rounds 40-59 and 60-79.
      temp = rotateLeft(accumulator[0],5) + majority(accumulator[1],accumulator[2], accumulator[3]) + accumulator[4] + schedule[i] -0x70E44324;
      accumulator[4] = accumulator[3];
      accumulator[3] = accumulator[2];
      accumulator[2] = rotateLeft(accumulator[1], 30);
      accumulator[1] = accumulator[0];
      accumulator[0] = temp;
    }

    for (int i=60; i<=79; i++)
    {
      temp = rotateLeft(accumulator[0],5) + parity(accumulator[1],accumulator[2], accumulator[3]) + accumulator[4] + schedule[i] -0x359D3E2A;
      accumulator[4] = accumulator[3];
      accumulator[3] = accumulator[2];
      accumulator[2] = rotateLeft(accumulator[1], 30);
      accumulator[1] = accumulator[0];
      accumulator[0] = temp;
    }

    // Adding the working words back into state chains this block's result into the next one. Int
    // addition wraps modulo 2^32, as SHA-1 requires.
    for (int i=0; i<5; i++)
    {
      state[i] += accumulator[i];
    }

    // Clearing the schedule means no words of the last block stay in the instance after the call.
    for (int i=0; i<schedule.length; i++)
    {
      schedule[i] = 0;
    }
  }


  /**
   * Command-line entry point: decodes a string with LicenseChecker.unscramble, prints it, then
   * prints its hex SHA-1 digest.
   */
  public static void main(final String[] args)
  {
    final String licKey = LicenseChecker.unscramble("");
   System.out.println(licKey);
   Sha1 sha1 = new Sha1();
   String hex = sha1.digestHex(licKey.getBytes());
   System.out.println(hex);
  }
}
