/*
 * Standard Base64 with '=' padding. encodingTable maps 6-bit values to characters, and
 * decodeTable, filled once in the static block, maps ASCII characters back. Encode and both decode
 * overloads process whole groups in a loop, then handle the final, possibly padded, group
 * separately. Empty input gives null from every method.
 */
package com.seltavel.cloud.core;

public class Base64 {
    /**
     * The index is the 6-bit value: 0–25 are 'A'–'Z', 26–51 'a'–'z', 52–61 the digits, 62 '+' and
     * 63 '/'.
     */
    public static final byte[] encodingTable = {
        (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G',
        (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N',
        (byte)'O', (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U',
        (byte)'V', (byte)'W', (byte)'X', (byte)'Y', (byte)'Z',
        (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g',
        (byte)'h', (byte)'i', (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n',
        (byte)'o', (byte)'p', (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u',
        (byte)'v',
        (byte)'w', (byte)'x', (byte)'y', (byte)'z',
        (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6',
        (byte)'7', (byte)'8', (byte)'9',
        (byte)'+', (byte)'/'
    };

    /**
     * set up the decoding table.
     */
    public static final byte[] decodeTable = new byte[128];

    static{
        int i;
        // Entries left unset, including '=', stay 0, and a lookup needs a character code below
        // 128.
        for(i = 'A'; i <= 'Z'; i++)
            decodeTable[i] = (byte)(i - 'A');

        for(i = 'a'; i <= 'z'; i++)
            decodeTable[i] = (byte)(i - 'a' + 26);

        for(i = '0'; i <= '9'; i++)
            decodeTable[i] = (byte)(i - '0' + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    public static byte[] encode(byte[] data){
        // Empty input returns null, not an empty array.
        if(data.length == 0 || data.length < 0)
            return null;

        byte[] bytes;
        int modulus = data.length % 3;

        // Four output characters per started three-byte group: 3 bytes give 4 and 4 bytes give 8,
        // since a leftover byte adds a padded group.
        if(modulus == 0)
            bytes = new byte[4 * data.length / 3];
        else
            bytes = new byte[4 * ((data.length / 3) + 1)];

        // The loop covers only complete groups, and the switch below encodes the 1 or 2 leftover
        // bytes.
        int dataLength = (data.length - modulus);
        int a1, a2, a3;

        for(int i = 0, j = 0; i < dataLength; i += 3, j += 4){
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // The 24 bits of a1a2a3 are split into four 6-bit indexes: the top 6 of a1, the low 2
            // of a1 with the top 4 of a2, the low 4 of a2 with the top 2 of a3, and the low 6 of
            // a3.
            bytes[j] = encodingTable[(a1 >>> 2) & 0x3f];
            bytes[j + 1] = encodingTable[((a1 << 4) | (a2 >>> 4)) & 0x3f];
            bytes[j + 2] = encodingTable[((a2 << 2) | (a3 >>> 6)) & 0x3f];
            bytes[j + 3] = encodingTable[a3 & 0x3f];
        }

        // For "ab" (0x61, 0x62), modulus 2 gives indexes 24, 22 and 8, which encode as "YWI"
        // followed by one '='. A single leftover byte gets two '=' instead.
        switch(modulus){
            case 1:
                a1 = data[data.length - 1] & 0xff;

                int b1 = (a1 >>> 2) & 0x3f;
                int b2 = (a1 << 4) & 0x3f;

                bytes[bytes.length - 4] = encodingTable[b1];
                bytes[bytes.length - 3] = encodingTable[b2];
                bytes[bytes.length - 2] = (byte)'=';
                bytes[bytes.length - 1] = (byte)'=';
                break;
            case 2:
                a1 = data[data.length - 2] & 0xff;
                a2 = data[data.length - 1] & 0xff;

                b1 = (a1 >>> 2) & 0x3f;
                b2 = ((a1 << 4) | (a2 >>> 4)) & 0x3f;
                int b3 = (a2 << 2) & 0x3f;

                bytes[bytes.length - 4] = encodingTable[b1];
                bytes[bytes.length - 3] = encodingTable[b2];
                bytes[bytes.length - 2] = encodingTable[b3];
                bytes[bytes.length - 1] = (byte)'=';
                break;
        }

        return bytes;
    }

    public static byte[] decode(byte[] data){
        int length = data.length;

        if(length == 0 || length < 0)
            return null;

        // endIndex is the second-to-last character. '=' there means the last group holds one byte,
        // '=' only at the very end means two bytes, and no padding means three. For "YWI=" (length
        // 4), this gives (1-1)*3+2 = 2 bytes.
        int endIndex = length - 2;
        int outLength;

        if(data[endIndex] == '='){
            outLength = (length / 4 - 1) * 3 + 1;
        }
        else if(data[length - 1] == '='){
            outLength = (length / 4 - 1) * 3 + 2;
        }
        else{
            outLength = (length / 4) * 3;
        }

        byte[] bytes = new byte[outLength];

        int outIndex = 0;

        // The loop stops before the last quartet, which the branches below decode according to its
        // padding. "YWJjZA==" runs it once for "abc" and then adds one byte.
        for(int i = 0; i < length - 4; i += 4, outIndex += 3){
            byte b1 = decodeTable[data[i]];
            byte b2 = decodeTable[data[i + 1]];
            byte b3 = decodeTable[data[i + 2]];
            byte b4 = decodeTable[data[i + 3]];

            // Rebuilds three bytes from four 6-bit values, reversing the shifts in encode. Table
            // values are at most 63, so no sign bits enter the shifts.
            bytes[outIndex] = (byte)((b1 << 2) | (b2 >> 4));
            bytes[outIndex + 1] = (byte)((b2 << 4) | (b3 >> 2));
            bytes[outIndex + 2] = (byte)(b4 | (b3 << 6));
        }

        if(data[endIndex] == '='){
            byte b1 = decodeTable[data[length - 4]];
            byte b2 = decodeTable[data[length - 3]];

            bytes[bytes.length - 1] = (byte)((b1 << 2) | (b2 >> 4));
        }
        else if(data[length - 1] == '='){
            byte b1 = decodeTable[data[length - 4]];
            byte b2 = decodeTable[data[length - 3]];
            byte b3 = decodeTable[data[length - 2]];

            bytes[bytes.length - 2] = (byte)((b1 << 2) | (b2 >> 4));
            bytes[bytes.length - 1] = (byte)((b2 << 4) | (b3 >> 2));
        }
        else{
            byte b1 = decodeTable[data[length - 4]];
            byte b2 = decodeTable[data[length - 3]];
            byte b3 = decodeTable[data[length - 2]];
            byte b4 = decodeTable[data[length - 1]];

            bytes[bytes.length - 3] = (byte)((b1 << 2) | (b2 >> 4));
            bytes[bytes.length - 2] = (byte)((b2 << 4) | (b3 >> 2));
            bytes[bytes.length - 1] = (byte)((b3 << 6) | b4);
        }

        return bytes;
    }


    /**
     * Works like decode(byte[]) but reads chars. Any index failure returns null instead of
     * throwing, for example input of one character or a char of 128 or above.
     */
    public static byte[] decode(String source){
        int length = source.length();

        if(length == 0 || length < 0)
            return null;

        int endIndex = length - 2;
        int outLength;

        try{
            if(source.charAt(endIndex) == '='){
                outLength = (length / 4 - 1) * 3 + 1;
            }
            else if(source.charAt(length - 1) == '='){
                outLength = (length / 4 - 1) * 3 + 2;
            }
            else{
                outLength = (length / 4) * 3;
            }

            byte[] bytes = new byte[outLength];

            int outIndex = 0;

            for(int i = 0; i < length - 4; i += 4, outIndex += 3){
                byte b1 = decodeTable[source.charAt(i)];
                byte b2 = decodeTable[source.charAt(i + 1)];
                byte b3 = decodeTable[source.charAt(i + 2)];
                byte b4 = decodeTable[source.charAt(i + 3)];

                bytes[outIndex] = (byte)((b1 << 2) | (b2 >> 4));
                bytes[outIndex + 1] = (byte)((b2 << 4) | (b3 >> 2));
                bytes[outIndex + 2] = (byte)(b4 | (b3 << 6));
            }

            if(source.charAt(endIndex) == '='){
                byte b1 = decodeTable[source.charAt(length - 4)];
                byte b2 = decodeTable[source.charAt(length - 3)];

                bytes[bytes.length - 1] = (byte)((b1 << 2) | (b2 >> 4));
            }
            else if(source.charAt(length - 1) == '='){
                byte b1 = decodeTable[source.charAt(length - 4)];
                byte b2 = decodeTable[source.charAt(length - 3)];
                byte b3 = decodeTable[source.charAt(length - 2)];

                bytes[bytes.length - 2] = (byte)((b1 << 2) | (b2 >> 4));
                bytes[bytes.length - 1] = (byte)((b2 << 4) | (b3 >> 2));
            }
            else{
                byte b1 = decodeTable[source.charAt(length - 4)];
                byte b2 = decodeTable[source.charAt(length - 3)];
                byte b3 = decodeTable[source.charAt(length - 2)];
                byte b4 = decodeTable[source.charAt(length - 1)];

                bytes[bytes.length - 3] = (byte)((b1 << 2) | (b2 >> 4));
                bytes[bytes.length - 2] = (byte)((b2 << 4) | (b3 >> 2));
                bytes[bytes.length - 1] = (byte)((b3 << 6) | b4);
            }

            return bytes;
        }
        catch(IndexOutOfBoundsException e){
            return null;
        }

    }


}
