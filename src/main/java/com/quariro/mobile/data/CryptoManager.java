package com.quariro.mobile.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the reader's images and texts with the profile's key: AES (ECB, PKCS#5 padding) with
 * MIDReaderProfile.ENC_KEY, or else the key in the asset MIDReaderProfile.ENC_FILE_NAME. Without a
 * key, or when a step fails, the answer is null.
 */
public class CryptoManager {
    private byte[] mKey;

    private CryptoManager(byte[] key) {
        mKey = key;
    }

    public static CryptoManager newInstance(Context context) {
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        byte[] key = profile.ENC_KEY != null ? profile.ENC_KEY.clone() : readKey(context, profile.ENC_FILE_NAME);
        return new CryptoManager(key);
    }

    private static byte[] readKey(Context context, String name) {
        if (context == null || name == null)
            return null;
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            byte[] key = out.toByteArray();
            return key.length >= 32 ? Arrays.copyOf(key, 32) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] getEncryptMem(byte[] plain) {
        return run(Cipher.ENCRYPT_MODE, plain);
    }

    public byte[] decrypt(byte[] encrypted) {
        return run(Cipher.DECRYPT_MODE, encrypted);
    }

    /** The decrypted bytes read as UTF-32LE text, trimmed; "" when they can't be decrypted. */
    public String decryptToString(byte[] encrypted) {
        byte[] plain = decrypt(encrypted);
        if (plain == null)
            return "";
        String s = new String(plain, Charset.forName("UTF-32LE")).trim();
        Arrays.fill(plain, (byte) 0);
        return s;
    }

    private byte[] run(int mode, byte[] data) {
        if (mKey == null || data == null)
            return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(mKey, "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Zeroes and drops the key. */
    public void destroy() {
        if (mKey != null)
            Arrays.fill(mKey, (byte) 0);
        mKey = null;
    }
}
