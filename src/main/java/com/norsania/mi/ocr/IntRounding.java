/*
 * Rounds an integer division and a base-2 logarithm by a RoundingMode, using only int arithmetic
 * and bit operations.
 */
package com.norsania.mi.ocr;

import java.math.RoundingMode;

public final class IntRounding {
  public static int divideRounded(int numerator, int denominator,
      RoundingMode mode) {
    // Throws NullPointerException for a null mode before any work is done.
    mode.getClass();
    if (denominator == 0) {
      throw new ArithmeticException("/ by zero");
    }
    // Java division truncates toward zero and rem takes the numerator's sign: for -7 and 2, div is
    // -3 and rem is -1.
    int div = numerator / denominator;
    int rem = numerator - denominator * div;
    if (rem == 0) {
      return div;
    }
    // The sign bit of the xor, shifted arithmetically, is 0 or -1, so signum is 1 when the signs
    // agree and -1 otherwise; for -7 and 2 it is -1.
    int signum = 1 | ((numerator ^ denominator) >> (Integer.SIZE - 1));
    boolean increment;
    switch (mode) {
      case UNNECESSARY:
        // rem is never zero here, so the check always receives false.
        ArgumentChecks.checkRoundingUnnecessary(rem == 0);
        // fall through
      case DOWN:
        increment = false;
        break;
      case UP:
        increment = true;
        break;
      case CEILING:
        increment = signum > 0;
        break;
      case FLOOR:
        increment = signum < 0;
        break;
      case HALF_EVEN:
      case HALF_DOWN:
      case HALF_UP:
        int absRem = Math.abs(rem);
        // Compares 2|rem| with |denominator| without overflow: for 7 and 2 it is 1-(2-1)=0, a tie,
        // and HALF_EVEN turns the odd div 3 into 4.
        int cmpRemToHalfDivisor = absRem - (Math.abs(denominator) - absRem);
        if (cmpRemToHalfDivisor == 0) {
          increment = mode == RoundingMode.HALF_UP
              || (mode == RoundingMode.HALF_EVEN & (div & 1) != 0);
        } else {
          increment = cmpRemToHalfDivisor > 0;
        }
        break;
      default:
        throw new AssertionError();
    }
    // An increment moves div one step away from zero, toward the exact quotient.
    return increment ? div + signum : div;
  }

  public static int log2Rounded(int x, RoundingMode mode) {
    if (x <= 0) {
      throw new IllegalArgumentException("x (0) must be > 0");
    }
    switch (mode) {
      case UNNECESSARY:
        // Falls through to the floor result, which is exact when x is a power of two.
        ArgumentChecks.checkRoundingUnnecessary((x & (x - 1)) == 0);
      case DOWN:
      case FLOOR:
        // The floor of log2 is the index of the highest set bit: for x=10, 31-28 gives 3.
        return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);

      case UP:
      case CEILING:
        // Using x-1 makes powers of two exact: for x=10 it is 32-28=4, and for x=1 it is 32-32=0.
        return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);

      case HALF_DOWN:
      case HALF_UP:
      case HALF_EVEN:
        int leadingZeros = Integer.numberOfLeadingZeros(x);
        // threshold between adjacent powers of two at the sqrt(2) midpoint;
        // rounds up when x lies above it
        int cmp = -1257966797 >>> leadingZeros;
        // The sign bit of cmp-x adds 1 exactly when x exceeds the threshold.
        return (Integer.SIZE - 1) - leadingZeros
            + ((cmp - x) >>> (Integer.SIZE - 1));

      default:
        throw new AssertionError();
    }
  }
}
