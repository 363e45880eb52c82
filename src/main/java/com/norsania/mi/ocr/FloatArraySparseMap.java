/*
 * Maps int keys from 0 to 100 to float arrays. Each array is stored directly at its key's index in
 * values. A parallel keys array holds the occupied keys in ascending order in its first count
 * slots, and keyAt and valueAt index that sorted order. The sentinel 999 fills the unused slots,
 * so sorting keeps them after the real keys.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;

class FloatArraySparseMap {
    int count;
    int[] keys;
    float[][] values;

    FloatArraySparseMap()
    {
        keys = new int[101];
        values = new float[101][];
        clear();
    }

    public void append(int key, float[] value)
    {
        // An existing key is removed first so that it appears only once in keys.
        if(values[key] != null)
            remove(key);
        values[key] = value;
        keys[count++] = key;
        // The whole array is sorted. For example, appending 5 and then 2 gives [2, 5, 999, ...].
        Arrays.sort(keys);
    }

    public void clear()
    {
        Arrays.fill(keys, 999);
        Arrays.fill(values, null);
        count = 0;
    }

    public void dump()
    {
        System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, count)));
        System.out.print("K: [");
        for(int i = 0; i < count; i++)
            System.out.print((i != 0 ? ", " : "") + Arrays.toString(valueAt(i)));

        System.out.println("]");
    }

    public int keyAt(int index)
    {
        return keys[index];
    }

    /**
     * Clears the value, then shifts later keys down over the match. Removing 5 from [2, 5, 7]
     * leaves [2, 7, 999].
     */
    public void remove(int key)
    {
        values[key] = null;
        int j = 0;
        int k = 0;
        while(k < count) 
        {
            if(key == keys[k])
            {
                keys[k] = 999;
                j++;
            }
            if(k != j)
                keys[k] = keys[j];
            j++;
            k++;
        }
        // j runs ahead of k only after a match, so count drops by one only when the key was found.
        if(j > k)
            count--;
    }

    public int size()
    {
        return count;
    }

    public float[] valueAt(int index)
    {
        return values[keys[index]];
    }
}
