/*
 * An Identifier that rejects a null value when it is built, so its equality, hashing and string
 * form can call methods on the value without further checks. Equality compares only the wrapped
 * values, and accepts any Identifier through its getValue.
 */
package com.norsania.mi.ocr;

final class NonNullIdentifier extends Identifier {
    private final Object value;

    /**
     * A null value throws NullPointerException here, so no instance ever holds a null value.
     */
    NonNullIdentifier(Object value) {
        if (value == null) {
            throw new NullPointerException("Null value");
        } else {
            this.value = value;
        }
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "Identifier{value=" + this.value + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Identifier)) {
            return false;
        } else {
            Identifier that = (Identifier) o;
            return this.value.equals(that.getValue());
        }
    }

    @Override
    public int hashCode() {
        // Starting at 1 and multiplying by 1000003 gives 1000003, so the result is 1000003 XOR the
        // value's hash.
        int h = 1;
        h *= 1000003;
        h ^= this.value.hashCode();
        return h;
    }
}
