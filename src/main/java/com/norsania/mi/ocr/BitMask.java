/*
 * Tests whether every bit set in a mask is also set in a value.
 */
package com.norsania.mi.ocr;

public class BitMask {
   public static boolean and(int value, int mask) {
      boolean result;
      // A zero mask always passes; mask 0b101 passes against value 0b111 but fails against 0b011.
      if((mask & value) == mask) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
