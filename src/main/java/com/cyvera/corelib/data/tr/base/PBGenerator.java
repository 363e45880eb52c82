/*
 * Collects an ordered list of typed values, each with a byte size, in a Vector that getItems hands
 * to other code in this package. The add overloads differ only in how they pick the type and size:
 * an explicit type and size, an explicit type, a type inferred from the runtime class, or a
 * primitive or tagged-value overload. Numbers take fixed widths of 1, 2, 4 or 8 bytes, and the
 * tagged TINT, TFLOAT and TDOUBLE take one tag byte plus the number (5, 5, 9). Strings are
 * measured in EUC-KR bytes, and FLEX_STRING sizes add 2 to that count.
 */
package com.cyvera.corelib.data.tr.base;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;

public class PBGenerator {
    /**
     * Items keep insertion order; getItems returns this same Vector rather than a copy, so changes
     * made through it affect this generator.
     */
    private Vector<Item> items = new Vector();

    /**
     * A nonzero size overrides the computed size; with size == 0 the size is the EUC-KR byte
     * length of a String (plus 2 for FLEX_STRING), or the array length otherwise, so any other
     * value type fails the cast.
     */
    public void add(Object value, Type type, int size) {
        Item item = new Item();
        if (type.equals(Type.BYTE_ARRAY)) {
            item.value = new ByteArray((byte[]) value);
        } else {
            item.value = value;
        }
        item.type = type;
        if (size == 0) {
            if (value instanceof String) {
                // Example: "abc" gives 3 for STRING and 3 + 2 = 5 for FLEX_STRING; the short cast
                // wraps any count above 32767 to a negative number.
                item.size = (short) (((String) value).getBytes(Charset.forName("EUC-KR")).length
                        + (type == Type.FLEX_STRING ? 2 : 0));
            } else {
                item.size = (short) ((byte[]) value).length;
            }
        } else {
            // The explicit size is cast to short too, so 70000 is stored as 70000 - 65536 = 4464.
            item.size = (short) size;
        }
        this.items.add(item);
    }

    /**
     * Package-private, and it returns the live list that every add call appends to.
     */
    Vector<Item> getItems() {
        return this.items;
    }

    /**
     * One queued field: its declared kind, its byte size, and a value that is a boxed number, a
     * tagged value, a String or a ByteArray.
     */
    class Item {
        short size;
        Type type;
        Object value;

        Item() {
        }
    }

    public enum Type {
        BYTE,
        SHORT,
        INT,
        LONG,
        FLOAT,
        DOUBLE,
        TINT,
        TFLOAT,
        TDOUBLE,
        STRING,
        FLEX_STRING,
        BYTE_ARRAY
    }

    /**
     * Wraps the array without copying it; toBytes returns that same array, so later writes to the
     * caller's array show through.
     */
    public class ByteArray {
        byte[] value;

        public ByteArray(byte[] value) {
            this.value = value;
        }

        public int length() {
            return this.value.length;
        }

        public byte[] toBytes() {
            return this.value;
        }
    }

    /**
     * Pairs a one-byte tag with an int; the typed add overloads give it size 5. As a non-static
     * inner class it needs an enclosing PBGenerator to construct.
     */
    public class TInt extends TValue {
        int value;

        public TInt(byte type, int value) {
            super();
            this.type = type;
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return "type:" + this.type + " value:" + this.value;
        }
    }

    public class TFloat extends TValue {
        float value;

        public TFloat(byte type, float value) {
            super();
            this.type = type;
            this.value = value;
        }

        public float getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return "type:" + this.type + " value:" + this.value;
        }
    }

    public class TDouble extends TValue {
        double value;

        public TDouble(byte type, double value) {
            super();
            this.type = type;
            this.value = value;
        }

        public double getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return "type:" + this.type + " value:" + this.value;
        }
    }

    /**
     * Base for the tagged values; it holds only the tag byte, which each subclass constructor
     * sets.
     */
    public class TValue {
        byte type;

        public TValue() {
        }

        public byte getType() {
            return this.type;
        }
    }

    /**
     * The size comes from the type alone, and the value is never checked against it, so an Integer
     * passed with Type.LONG is stored with size 8.
     */
    public void add(Object value, Type type) {
        Object itemValue = value;
        Item item = new Item();
        item.type = type;
        // Stays 0 unless a non-null BYTE_ARRAY value replaces it, so a null array gives a size-0
        // item.
        short size = 0;
        switch (type) {
            case BYTE:
                item.value = itemValue;
                item.size = 1;
                break;
            case SHORT:
                item.value = itemValue;
                item.size = 2;
                break;
            case INT:
                item.value = itemValue;
                item.size = 4;
                break;
            case LONG:
                item.value = itemValue;
                item.size = 8;
                break;
            case FLOAT:
                item.value = itemValue;
                item.size = 4;
                break;
            case DOUBLE:
                item.value = itemValue;
                item.size = 8;
                break;
            case TINT:
                item.value = itemValue;
                item.size = 5;
                break;
            case TFLOAT:
                item.value = itemValue;
                item.size = 5;
                break;
            case TDOUBLE:
                item.value = itemValue;
                item.size = 9;
                break;
            case STRING:
                item.value = itemValue;
                // Size here is the EUC-KR byte count.
                item.size = (short) ((String) itemValue).getBytes(Charset.forName("EUC-KR")).length;
                break;
            case FLEX_STRING:
                // Bytes are encoded and then decoded as EUC-KR; the size adds 2 to the byte count,
                // e.g. "abc" gives 5.
                byte[] bytes = ((String) value).getBytes(Charset.forName("EUC-KR"));
                byte[] copy = new byte[bytes.length];
                System.arraycopy(bytes, 0, copy, 0, bytes.length);
                try {
                    // EUC-KR encoding replaces characters it cannot map, so the stored string is
                    // rebuilt from the bytes the size actually counts.
                    itemValue = new String(copy, "EUC-KR");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                item.value = itemValue;
                item.type = Type.FLEX_STRING;
                item.size = (short) (copy.length + 2);
                break;
            case BYTE_ARRAY:
                item.value = new ByteArray((byte[]) itemValue);
                if (itemValue != null) {
                    size = (short) ((byte[]) itemValue).length;
                }
                item.size = size;
                break;
        }
        this.items.add(item);
    }

    /**
     * Infers the type from the runtime class, checked in order. Java picks add(String) for any
     * String-typed argument, so the String branch below runs only when the static type is Object.
     * A null or unmatched value still gets appended, with a null type and size 0.
     */
    public void add(Object value) {
        Item item = new Item();
        if (value instanceof Byte) {
            item.value = value;
            item.type = Type.BYTE;
            item.size = 1;
        } else if (value instanceof Short) {
            item.value = value;
            item.type = Type.SHORT;
            item.size = 2;
        } else if (value instanceof Integer) {
            item.value = value;
            item.type = Type.INT;
            item.size = 4;
        } else if (value instanceof Long) {
            item.value = value;
            item.type = Type.LONG;
            item.size = 8;
        } else if (value instanceof Float) {
            item.value = value;
            item.type = Type.FLOAT;
            item.size = 4;
        } else if (value instanceof Double) {
            item.value = value;
            item.type = Type.DOUBLE;
            item.size = 8;
        } else if (value instanceof TInt) {
            item.value = value;
            item.type = Type.TINT;
            item.size = 5;
        } else if (value instanceof TFloat) {
            item.value = value;
            item.type = Type.TFLOAT;
            item.size = 5;
        } else if (value instanceof TDouble) {
            item.value = value;
            item.type = Type.TDOUBLE;
            item.size = 9;
        } else {
            String charsetName = "EUC-KR";
            if (value instanceof String) {
                byte[] bytes = ((String) value).getBytes(Charset.forName(charsetName));
                byte[] copy = new byte[bytes.length];
                System.arraycopy(bytes, 0, copy, 0, bytes.length);
                Object converted = value;
                try {
                    converted = new String(copy, charsetName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                item.value = converted;
                item.type = Type.FLEX_STRING;
                // Like the other FLEX_STRING paths, this size is the byte count with 2 added.
                item.size = (short) (copy.length + 2);
            } else if (value instanceof ByteArray) {
                // The new ByteArray shares the same underlying array as the argument.
                item.value = new ByteArray(((ByteArray) value).toBytes());
                item.type = Type.BYTE_ARRAY;
                item.size = (short) ((ByteArray) value).length();
            }
        }
        this.items.add(item);
    }

    /**
     * The primitive overloads box the value and use the same fixed widths as add(Object, Type).
     */
    public void add(byte value) {
        Item item = new Item();
        item.value = Byte.valueOf(value);
        item.type = Type.BYTE;
        item.size = 1;
        this.items.add(item);
    }

    public void add(short value) {
        Item item = new Item();
        item.value = Short.valueOf(value);
        item.type = Type.SHORT;
        item.size = 2;
        this.items.add(item);
    }

    public void add(int value) {
        Item item = new Item();
        item.value = Integer.valueOf(value);
        item.type = Type.INT;
        item.size = 4;
        this.items.add(item);
    }

    public void add(long value) {
        Item item = new Item();
        item.value = Long.valueOf(value);
        item.type = Type.LONG;
        item.size = 8;
        this.items.add(item);
    }

    public void add(float value) {
        Item item = new Item();
        item.value = Float.valueOf(value);
        item.type = Type.FLOAT;
        item.size = 4;
        this.items.add(item);
    }

    public void add(double value) {
        Item item = new Item();
        item.value = Double.valueOf(value);
        item.type = Type.DOUBLE;
        item.size = 8;
        this.items.add(item);
    }

    /**
     * Builds the TInt with this generator as its enclosing instance and sizes it as 1 tag byte
     * plus 4 bytes.
     */
    public void add(byte type, int value) {
        Item item = new Item();
        item.value = new TInt(type, value);
        item.type = Type.TINT;
        item.size = 5;
        this.items.add(item);
    }

    public void add(byte type, float value) {
        Item item = new Item();
        item.value = new TFloat(type, value);
        item.type = Type.TFLOAT;
        item.size = 5;
        this.items.add(item);
    }

    public void add(byte type, double value) {
        Item item = new Item();
        item.value = new TDouble(type, value);
        item.type = Type.TDOUBLE;
        item.size = 9;
        this.items.add(item);
    }

    /**
     * Unlike the other FLEX_STRING paths, this appends a 0 byte and a byte 32 (ASCII space) before
     * decoding. The size counts both of them plus another 2, so "abc" gives padded length 5 and
     * size 7. Null is stored as "" with size 2.
     */
    public void add(String str) throws UnsupportedEncodingException {
        Item item = new Item();
        if (str != null) {
            byte[] bytes = str.getBytes("EUC-KR");
            byte[] padded = new byte[(bytes.length + 2)];
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            padded[bytes.length] = 0;
            padded[bytes.length + 1] = 32;
            try {
                str = new String(padded, "EUC-KR");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            item.value = str;
            item.type = Type.FLEX_STRING;
            item.size = (short) (padded.length + 2);
            this.items.add(item);
            return;
        }
        item.value = "";
        item.type = Type.FLEX_STRING;
        item.size = 2;
        this.items.add(item);
    }

    public void add(byte[] bytes) {
        Item item = new Item();
        item.value = new ByteArray(bytes);
        item.type = Type.BYTE_ARRAY;
        // A null array fails here at the length read, after the ByteArray has already been built.
        item.size = (short) bytes.length;
        this.items.add(item);
    }
}
