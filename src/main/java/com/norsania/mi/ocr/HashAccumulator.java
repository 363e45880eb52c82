/*
 * Builds a hash code step by step: the running value starts at 1, and each added value multiplies
 * it by 31 and then adds that value's hash.
 */
package com.norsania.mi.ocr;

public class HashAccumulator {
    private int hashResult = 1;

    /**
     * Null adds 0; for example, 1 followed by an object with hash 5 gives 31 + 5 = 36.
     */
    public HashAccumulator addObject(Object object) {
        int hashCode = this.hashResult * 31;
        int objectHash = 0;
        if (object != null) {
            objectHash = object.hashCode();
        }
        this.hashResult = hashCode + objectHash;
        return this;
    }

    public int hash() {
        return this.hashResult;
    }

    /**
     * True adds 1 and false adds 0.
     */
    public final HashAccumulator addBoolean(boolean value) {
        int hashCode = this.hashResult * 31;
        this.hashResult = hashCode + (value ? 1 : 0);
        return this;
    }
}
