package com.norsania.mi.ocr;

public class HashAccumulator {
    private int hashResult = 1;

    public HashAccumulator addObject(Object object) {
        int hashCode = this.hashResult * 31;
        int i2 = 0;
        if (object != null) {
            i2 = object.hashCode();
        }
        this.hashResult = hashCode + i2;
        return this;
    }

    public int hash() {
        return this.hashResult;
    }

    public final HashAccumulator zaa(boolean z) {
        int i2 = this.hashResult * 31;
        this.hashResult = i2 + (z ? 1 : 0);
        return this;
    }
}
