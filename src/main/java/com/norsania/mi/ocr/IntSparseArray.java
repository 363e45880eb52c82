/*
 * Maps small int keys to values by using the key itself as the index into values, while keys holds
 * the used keys in sorted order. keyAt and valueAt walk entries in that order, and unused key
 * slots hold 999 so sorting always pushes them past size.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;

public class IntSparseArray {
    int size;
    int[] keys;
    SparseValue[] values;

    {
        // 101 slots, so keys must lie from 0 to 100 or the values access throws.
        keys = new int[101];
        values = new SparseValue[keys.length];
    }

    public IntSparseArray() {
        clear();
    }

    public void append(int key, SparseValue value) {
        if (values[key] != null) {
            remove(key);
        }
        values[key] = value;
        keys[size++] = key;
        Arrays.sort(keys);
    } // end of append()

    public void clear() {
        Arrays.fill(keys, 999);
        Arrays.fill(values, null);
        size = 0;
    } // end of clear()

    public void dump() {
        System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
        System.out.print("K: [");
        for (int i = 0; i < size; i++) {
            System.out.print((i == 0 ? "" : ", ") + valueAt(i));
        }
        System.out.println("]");
    } // end of dump()

    public int keyAt(int index) {
        return keys[index];
    }

    /**
     * Removing shifts later keys left by one: keys [2,5,7] with size 3, removing 5, gives
     * [2,7,999] and size 2; an absent key leaves count equal to size, so nothing moves.
     */
    public void remove(int key) {
        values[key] = null;
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (key == keys[i]) {
                keys[i] = 999;
                count++;
            }
            if (i != count) {
                keys[i] = count < keys.length ? keys[count] : 999;
            }
            count++;
        }
        if (count > size) {
            size -= 1;
        }
    }

    public int size() {
        return size;
    }

    public SparseValue valueAt(int index) {
        return values[keys[index]];
    }
} // end of IntSparseArray
