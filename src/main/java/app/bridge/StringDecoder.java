/*
 * Reverses a character-wise XOR encoding, walking each input from its last character to its first.
 * decode uses only a rolling mask that starts at 'u', is remixed with each position and is kept to
 * six bits by & 0x3f. decodeWithCaller also XORs each character with a key made of the calling
 * class and method names. Output length always equals input length.
 */
package app.bridge;

public class StringDecoder {
    // Decodes a string whose key is built from the calling class and method names.
    public static String decodeWithCaller(String encoded) {
        // Index 1 of a freshly created throwable's stack trace is the method that called
        // decodeWithCaller, so the same input decodes differently from different callers.
        StackTraceElement caller = new CloneNotSupportedException().getStackTrace()[1];
        StringBuffer buffer = new StringBuffer();
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        String key = buffer.append(className).append(methodName).toString();
        int lastKeyIndex = key.length() - 1;
        int length = encoded.length();
        char[] decoded = new char[length];
        char mask = 'u';
        int keyIndex = lastKeyIndex;
        for (int index = length - 1; index >= 0; index--) {
            char keyChar = key.charAt(keyIndex);
            decoded[index] = (char) (encoded.charAt(index) ^ mask ^ keyChar);
            mask = (char) ((mask ^ (keyChar ^ index)) & 0x3f);
            // The key index wraps back to the key's last character after passing zero, so a short
            // key repeats across a long input.
            if (--keyIndex < 0) {
                keyIndex = lastKeyIndex;
            }
        }
        return new String(decoded);
    }

    // Decodes a string with a rolling XOR mask, two characters at a time from the end.
    public static String decode(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        char mask = 'u';
        // Two characters are handled per pass, and the second uses the mask produced by the first
        // step. The break covers odd lengths, where index 0 is reached alone.
        for (int index = length - 1; index >= 0; index -= 2) {
            char current = (char) (encoded.charAt(index) ^ mask);
            char nextMask = (char) ((char) (mask ^ index) & 0x3f);
            decoded[index] = current;
            int previous = index - 1;
            if (previous < 0) {
                break;
            }
            char previousChar = (char) (encoded.charAt(previous) ^ nextMask);
            mask = (char) ((char) (nextMask ^ previous) & 0x3f);
            decoded[previous] = previousChar;
        }
        return new String(decoded);
    }
}
