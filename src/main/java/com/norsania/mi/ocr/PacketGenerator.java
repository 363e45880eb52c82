package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a request packet, in order, before PacketBuffer2 lays them out: each has its type,
 * its value and the number of bytes it takes. hasAttr tells whether the packet's fields carry
 * attribute bytes.
 */
public class PacketGenerator {

    /** One field of the packet. */
    public static class Item {
        private final FieldType type;
        private final Object value;
        private final int size;

        public Item(Object value, FieldType type, int size) {
            this.value = value;
            this.type = type;
            this.size = size;
        }

        public FieldType getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public int getSize() {
            return size;
        }
    }

    /** A number that goes out with a type byte before it. */
    public static class TypedValue {
        private final byte type;
        private final Object value;

        TypedValue(byte type, Object value) {
            this.type = type;
            this.value = value;
        }

        public byte getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }

    public static class TInt extends TypedValue {
        public TInt(byte type, int value) {
            super(type, value);
        }
    }

    public static class TFloat extends TypedValue {
        public TFloat(byte type, float value) {
            super(type, value);
        }
    }

    public static class TDouble extends TypedValue {
        public TDouble(byte type, double value) {
            super(type, value);
        }
    }

    /** Raw bytes written as they are. */
    public static class ByteArray {
        private final byte[] bytes;

        public ByteArray(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toBytes() {
            return bytes;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private boolean hasAttr;

    public PacketGenerator(boolean hasAttr) {
        this.hasAttr = hasAttr;
    }

    public boolean hasAttr() {
        return hasAttr;
    }

    public void setHasAttr(boolean hasAttr) {
        this.hasAttr = hasAttr;
    }

    public List<Item> getItems() {
        return items;
    }

    public PacketGenerator add(Object value, FieldType type, int size) {
        items.add(new Item(value, type, size));
        return this;
    }
}
