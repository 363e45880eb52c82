package com.norsania.mi.ocr;

import android.content.Context;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MOTP seed file of one request type. The record (OTP seed, time and counter, one per line) is
 * kept AES encrypted under the key data that the type's serial file (SerialTagFile) holds; the
 * file holds Base64 of IV and cipher text.
 */
public class SeedKeyFile {
    private final Context context;

    public SeedKeyFile(Context context) {
        this.context = context;
    }

    private File file(String serialType) {
        return new File(context.getFilesDir(), "MOTP_SEED_" + serialType + ".MOB");
    }

    public boolean hasKey(String serialType) {
        return file(serialType).exists();
    }

    public void deleteKey(String serialType) {
        file(serialType).delete();
    }

    public void saveKey(SeedData seed, String keyData, String serialType) throws IOException {
        String record = seed.otpSeed + "\n" + seed.timestamp + "\n" + seed.counter;
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted;
        try {
            encrypted = cipher(Cipher.ENCRYPT_MODE, keyData, iv).doFinal(record.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        try (FileOutputStream out = new FileOutputStream(file(serialType))) {
            out.write(Base64.getEncoder().encode(data));
        }
    }

    public SeedData loadKey(String keyData, String serialType) throws IOException, DecoderException, OTPException {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(SerialTagFile.read(file(serialType)));
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
        if (data.length <= 16) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        String record;
        try {
            record = new String(cipher(Cipher.DECRYPT_MODE, keyData, Arrays.copyOf(data, 16))
                    .doFinal(data, 16, data.length - 16), "UTF-8");
        } catch (Exception e) {
            throw new OTPException(OTPError.DECRYPTION_FAILED, e);
        }
        String[] lines = record.split("\n", -1);
        if (lines.length != 3) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        SeedData seed = new SeedData();
        seed.otpSeed = lines[0];
        seed.timestamp = lines[1];
        try {
            seed.counter = Integer.parseInt(lines[2]);
        } catch (NumberFormatException e) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        return seed;
    }

    private static Cipher cipher(int mode, String keyData, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(keyData), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
