package com.norsania.mi.ocr;

import android.content.Context;
import android.provider.Settings;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MOTP password (PIN) file of one request type and its expiry date. The PIN is kept AES
 * encrypted under a key made from the device id and the type; the file holds Base64 of IV and
 * cipher text.
 */
public class PinFile {
    private final Context context;

    public PinFile(Context context) {
        this.context = context;
    }

    private File file(String prefix, String serialType) {
        return new File(context.getFilesDir(), prefix + serialType + ".MOB");
    }

    public boolean exists(String serialType) {
        return file("MOTP_PIN_", serialType).exists();
    }

    public void delete(String serialType) {
        file("MOTP_PIN_", serialType).delete();
        file("MOTP_EXP_", serialType).delete();
    }

    /** Saves the password of the PIN type; returns what was written. */
    public String savePin(String pin) throws IOException, OTPException {
        return writePin(pin, currentKey(RequestTypes.REQTYPE[1]), RequestTypes.REQTYPE[1]);
    }

    /** The stored PIN, or "" when the type has none. */
    public String readPin(String serialType) throws IOException, DecoderException, OTPException {
        return readPin(currentKey(serialType), serialType);
    }

    public void saveExpireDate(String expireDate, String serialType) throws IOException, OTPException {
        write(file("MOTP_EXP_", serialType), expireDate.getBytes());
    }

    public String readExpireDate(String serialType) throws IOException, DecoderException, OTPException {
        File f = file("MOTP_EXP_", serialType);
        return f.exists() ? new String(read(f)) : "";
    }

    /** The key of a file written under the given device id. */
    public String buildLegacyKey(String deviceId, String serialType) {
        return deriveKey(deviceId, serialType);
    }

    /** The PIN of a file written under the given device id. */
    public String buildLegacyPin(String deviceId, String serialType) throws IOException, DecoderException, OTPException {
        return readPin(buildLegacyKey(deviceId, serialType), serialType);
    }

    /**
     * Writes the PIN read under a legacy key again under this device's key, and records the legacy
     * key as the PIN type's text file, so the migration is not done twice.
     */
    public void migrate(String pin, String legacyKey) throws IOException, OTPException {
        if (pin == null || pin.isEmpty()) {
            return;
        }
        savePin(pin);
        new PinTextFile(context).writeUuid(legacyKey, true, RequestTypes.REQTYPE[1]);
    }

    private String currentKey(String serialType) {
        return deriveKey(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), serialType);
    }

    private static String deriveKey(String deviceId, String serialType) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((deviceId + "&" + serialType).getBytes());
            return new String(ByteEncoder.encode(Arrays.copyOf(hash, 16)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String writePin(String pin, String key, String serialType) throws IOException, OTPException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted;
        try {
            encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(pin.getBytes());
        } catch (Exception e) {
            throw new OTPException(OTPError.ENCRYPTION_FAILED, e);
        }
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        String text = new String(ByteEncoder.encode(data));
        write(file("MOTP_PIN_", serialType), text.getBytes());
        return text;
    }

    private String readPin(String key, String serialType) throws IOException, DecoderException, OTPException {
        File f = file("MOTP_PIN_", serialType);
        if (!f.exists()) {
            return "";
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(read(f));
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
        if (data.length <= 16) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16))
                    .doFinal(data, 16, data.length - 16));
        } catch (Exception e) {
            throw new OTPException(OTPError.DECRYPTION_FAILED, e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    private static byte[] read(File f) throws IOException {
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        }
        return data;
    }
}
