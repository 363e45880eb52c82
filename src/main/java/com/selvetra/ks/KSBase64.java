package com.selvetra.ks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 부호화/복호화 (표준 알파벳, 줄바꿈 없음; 복호화는 줄바꿈을 허용).
 */
public class KSBase64 {
    private KSBase64() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public static byte[] decode(String data) {
        return decode(data.getBytes(StandardCharsets.US_ASCII));
    }
}
