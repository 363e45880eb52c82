/*
 * ChaCha20 core pieces that work in place on a 16-word int state: initState fills words 0 to 11
 * with the constant words and an eight-int key, leaving words 12 to 15 to the caller, and
 * doubleRound then mixes all 16 words through quarterRound.
 */
package com.norsania.mi.ocr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

final class ChaCha20Core {

    // ChaCha "expand 32-byte k" constant words
    static private final int[] constants = toIntArray(new byte[]{101, 120, 112, 97, 110, 100, 32, 51, 50, 45, 98, 121, 116, 101, 32, 107});

    // 10 column/diagonal double rounds (20 rounds in total)
    static void doubleRound(int[] state) {
        for (byte b = 0; b < 10; b++) {
            // The first four calls mix each column of the 4x4 state, and the next four mix its
            // diagonals.
            quarterRound(state, 0, 4, 8, 12);
            quarterRound(state, 1, 5, 9, 13);
            quarterRound(state, 2, 6, 10, 14);
            quarterRound(state, 3, 7, 11, 15);
            quarterRound(state, 0, 5, 10, 15);
            quarterRound(state, 1, 6, 11, 12);
            quarterRound(state, 2, 7, 8, 13);
            quarterRound(state, 3, 4, 9, 14);
        }
    }

    static void initState(int[] state, int[] key) {
        System.arraycopy(constants, 0, state, 0, constants.length);
        // key needs at least eight ints and state at least twelve, or arraycopy throws.
        System.arraycopy(key, 0, state, constants.length, 8);
    }

    static void quarterRound(int[] state, int a, int b, int c, int d) {
        // Int additions wrap modulo 2^32, which is the arithmetic the round relies on.
        state[a] = state[a] + state[b];
        state[d] = rotateLeft(state[a] ^ state[d], 16);
        state[c] = state[c] + state[d];
        state[b] = rotateLeft(state[b] ^ state[c], 12);
        state[a] = state[a] + state[b];
        state[d] = rotateLeft(state[a] ^ state[d], 8);
        state[c] = state[c] + state[d];
        state[b] = rotateLeft(state[b] ^ state[c], 7);
    }

    private static int rotateLeft(int value, int distance) {
        // Java masks shift counts to five bits, so -distance acts as 32 - distance; for distance
        // 12 the right shift is 20.
        return value << distance | value >>> -distance;
    }

    static int[] toIntArray(byte[] bytes) {
        // Little-endian order packs each four bytes into one int, low byte first; 16 bytes give
        // four ints, and trailing bytes beyond a multiple of four are dropped.
        IntBuffer intBuffer =  ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] iArray = new int[intBuffer.remaining()];
        intBuffer.get(iArray);

        return iArray;
    }
}
