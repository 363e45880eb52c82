package com.norsania.mi.ocr;

/**
 * Index checks of the list and array views.
 */
public final class Preconditions3 {

    private Preconditions3() {
    }

    public static int checkElementIndex(int index, int size, String desc) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("[" + start + ", " + end + "] must be within [0, " + size + "]");
        }
    }
}
