/*
 * A numeric element that holds either raw source characters or a float set directly. The value is
 * parsed from the content on the first read and cached in floatValue, with NaN meaning not yet
 * known. When serialized, whole values are printed without a fractional part.
 */
package com.norsania.mi.ocr;

import androidx.constraintlayout.core.parser.CLElement;

public class JsonFloatValue extends CLElement {
    /**
     * NaN marks "not parsed yet", so a value of NaN is parsed again from the content on every
     * read.
     */
    float floatValue = Float.NaN;

    public static CLElement allocate(char[] content) {
        return new JsonFloatValue(content);
    }

    public JsonFloatValue(char[] content) {
        super(content);
    }

    public JsonFloatValue(float value) {
        this((char[]) null);
        this.floatValue = value;
    }

    @Override
    protected String toJSON() {
        float value = getFloat();
        int intValue = (int) value;
        // For example, 3.0 prints as "3" and 2.5 prints as "2.5".
        if (((float) intValue) == value) {
            return "" + intValue;
        }
        return "" + value;
    }

    @Override
    protected String toFormattedJSON(int indent, int forceIndent) {
        StringBuilder sb = new StringBuilder();
        addIndent(sb, indent);
        float value = getFloat();
        int intValue = (int) value;
        if (((float) intValue) == value) {
            sb.append(intValue);
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    @Override
    public float getFloat() {
        if (Float.isNaN(this.floatValue) && hasContent()) {
            this.floatValue = Float.parseFloat(content());
        }
        return this.floatValue;
    }

    @Override
    public int getInt() {
        if (Float.isNaN(this.floatValue) && hasContent()) {
            // Parses the content as an integer, so content such as "2.5" throws
            // NumberFormatException if getInt is the first read.
            this.floatValue = (float) Integer.parseInt(content());
        }
        return (int) this.floatValue;
    }

    public boolean isInt() {
        float value = getFloat();
        return ((float) ((int) value)) == value;
    }

    public void putValue(float value) {
        this.floatValue = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsonFloatValue)) {
            return false;
        }
        float value = getFloat();
        float otherValue = ((JsonFloatValue) obj).getFloat();
        // Two NaN values count as equal here, unlike plain float comparison.
        if (!Float.isNaN(value) || !Float.isNaN(otherValue)) {
            return value == otherValue;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode() * 31;
        float value = this.floatValue;
        // Reads the field directly, not through getFloat. Both 0.0 and -0.0 add 0, which matches
        // equals, where they compare equal.
        return hashCode + (value != 0.0f ? Float.floatToIntBits(value) : 0);
    }
}
