package com.norsania.mi.ocr;

import androidx.constraintlayout.core.parser.CLElement;

public class JsonFloatValue extends CLElement {
    float floatValue = Float.NaN;

    public static CLElement allocate(char[] cArr) {
        return new JsonFloatValue(cArr);
    }

    public JsonFloatValue(char[] cArr) {
        super(cArr);
    }

    public JsonFloatValue(float f) {
        this((char[]) null);
        this.floatValue = f;
    }

    @Override
    protected String toJSON() {
        float fFloat = getFloat();
        int i = (int) fFloat;
        if (((float) i) == fFloat) {
            return "" + i;
        }
        return "" + fFloat;
    }

    @Override
    protected String toFormattedJSON(int i, int i2) {
        StringBuilder sb = new StringBuilder();
        addIndent(sb, i);
        float fFloat = getFloat();
        int i3 = (int) fFloat;
        if (((float) i3) == fFloat) {
            sb.append(i3);
        } else {
            sb.append(fFloat);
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
            this.floatValue = (float) Integer.parseInt(content());
        }
        return (int) this.floatValue;
    }

    public boolean isInt() {
        float fFloat = getFloat();
        return ((float) ((int) fFloat)) == fFloat;
    }

    public void putValue(float f) {
        this.floatValue = f;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsonFloatValue)) {
            return false;
        }
        float fFloat = getFloat();
        float fFloat2 = ((JsonFloatValue) obj).getFloat();
        if (!Float.isNaN(fFloat) || !Float.isNaN(fFloat2)) {
            return fFloat == fFloat2;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int iHashCode = super.hashCode() * 31;
        float f = this.floatValue;
        return iHashCode + (f != 0.0f ? Float.floatToIntBits(f) : 0);
    }
}
