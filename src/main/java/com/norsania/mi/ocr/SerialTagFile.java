package com.norsania.mi.ocr;

import android.content.Context;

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
 * The MOTP serial file of one request type. The record (serial number, three options and the key
 * data of the seed file, one per line) is kept AES encrypted under a key made from the PIN and the
 * type; the file holds Base64 of IV and cipher text, as PinFile does. A save makes new key data.
 */
public class SerialTagFile {
    private final Context context;

    public SerialTagFile(Context context) {
        this.context = context;
    }

    private File file(String serialType) {
        return new File(context.getFilesDir(), "MOTP_TAG_" + serialType + ".MOB");
    }

    public boolean exists(String serialType) {
        return file(serialType).exists();
    }

    public void delete(String serialType) {
        file(serialType).delete();
    }

    /** Saves the record under the PIN; returns the new key data that opens the seed file. */
    public String save(SerialTag tag, String pin, String serialType) throws IOException {
        byte[] rawKey = new byte[16];
        new SecureRandom().nextBytes(rawKey);
        String keyData = Base64.getEncoder().encodeToString(rawKey);
        String record = tag.serialNumber + "\n" + tag.option1 + "\n" + tag.option2 + "\n" + tag.option3 + "\n" + keyData;
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted;
        try {
            encrypted = cipher(Cipher.ENCRYPT_MODE, deriveKey(pin, serialType), iv).doFinal(record.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        try (FileOutputStream out = new FileOutputStream(file(serialType))) {
            out.write(Base64.getEncoder().encode(data));
        }
        tag.keyData = keyData;
        return keyData;
    }

    /** The record saved under the PIN; a wrong PIN fails to decrypt. */
    public SerialTag load(String pin, String serialType) throws IOException, DecoderException, OTPException {
        File f = file(serialType);
        byte[] data;
        try {
            data = Base64.getDecoder().decode(read(f));
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
        if (data.length <= 16) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        String record;
        try {
            record = new String(cipher(Cipher.DECRYPT_MODE, deriveKey(pin, serialType), Arrays.copyOf(data, 16))
                    .doFinal(data, 16, data.length - 16), "UTF-8");
        } catch (Exception e) {
            throw new OTPException(OTPError.DECRYPTION_FAILED, e);
        }
        String[] lines = record.split("\n", -1);
        if (lines.length != 5) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        SerialTag tag = new SerialTag();
        tag.serialNumber = lines[0];
        tag.option1 = lines[1];
        tag.option2 = lines[2];
        tag.option3 = lines[3];
        tag.keyData = lines[4];
        return tag;
    }

    private static byte[] deriveKey(String pin, String serialType) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((pin + "&" + serialType).getBytes("UTF-8"));
        return Arrays.copyOf(hash, 16);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    static byte[] read(File f) throws IOException {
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
