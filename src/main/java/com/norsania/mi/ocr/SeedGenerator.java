/*
 * Builds a seed of the requested length from one or more EntropySource draws.
 */
package com.norsania.mi.ocr;

public class SeedGenerator {

    public static byte[] generateSeed(EntropySource entropySource, int seedLengthInBytes) {
        byte[] entropy = new byte[seedLengthInBytes];
        if (seedLengthInBytes * 8 <= entropySource.entropySize()) {
            System.arraycopy(entropySource.getEntropy(), 0, entropy, 0, seedLengthInBytes);
        } else {
      // Each draw advances the offset by entropySize()/8 bytes; for example, a 10-byte seed from a
      // 32-bit source is written at offsets 0, 4 and 8, and the last copy is cut to 2 bytes.
      int buffer = 0;
      int entropySize = entropySource.entropySize() / 8;
      while (buffer < seedLengthInBytes) {
        byte[] seed = entropySource.getEntropy();
        if (seed.length <= seedLengthInBytes - buffer) {
          System.arraycopy(seed, 0, entropy, buffer, seed.length);
        } else {
          System.arraycopy(seed, 0,
              entropy, buffer, (seedLengthInBytes - buffer));
        }
        
        buffer += entropySize;
      }
        }

        return entropy;

    }

}
