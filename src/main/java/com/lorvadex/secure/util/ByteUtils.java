package com.lorvadex.secure.util;

/**
 * Byte array helpers: hex text, big-endian numbers, fills and wiping of secret buffers.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String BytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytesToStringNoSpace(byte[] data) {
        return BytesToHexString(data);
    }

    public static byte[] HexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        hex = hex.replace(" ", "");
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] ByteArray(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] ByteArray(short value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    public static int ByteArray2Integer(byte[] data) {
        int value = 0;
        if (data == null) {
            return value;
        }
        for (int i = Math.max(0, data.length - 4); i < data.length; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    public static short ByteArray2Short(byte[] data) {
        return (short) ByteArray2Integer(data);
    }

    public static double getDouble(byte[] data, int offset, int length) {
        return Double.parseDouble(new String(data, offset, length).trim());
    }

    public static void memset(byte[] data, int value, int length) {
        memset(data, value, 0, length);
    }

    public static void memset(byte[] data, int value, int offset, int length) {
        java.util.Arrays.fill(data, offset, offset + length, (byte) value);
    }

    public static byte[] reSizeBytes(byte[] data, int newSize) {
        byte[] out = new byte[newSize];
        if (data != null) {
            System.arraycopy(data, 0, out, 0, Math.min(data.length, newSize));
        }
        return out;
    }

    public static void resetByteArray(byte[]... arrays) {
        if (arrays == null) {
            return;
        }
        for (byte[] a : arrays) {
            if (a != null) {
                java.util.Arrays.fill(a, (byte) 0);
            }
        }
    }
}
