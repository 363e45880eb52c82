package com.dalronia.certmanager.fingerprintauth;

import com.dalronia.securedata.SecureData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * The app's private area that keeps the password of the certificate copies stored for fingerprint
 * use: a random password made on first use and kept in a file of the app's data folder.
 */
class ProtectionArea {

    private static final String PASSWORD_FILE_NAME = "fingerprint_cert_pwd";

    private static final int PASSWORD_LENGTH = 32;

    private final File passwordFile;

    ProtectionArea(String dataDir) {
        this.passwordFile = new File(dataDir, PASSWORD_FILE_NAME);
    }

    SecureData getPassword() {
        try {
            byte[] password = new byte[PASSWORD_LENGTH];
            if (passwordFile.length() == PASSWORD_LENGTH) {
                try (FileInputStream in = new FileInputStream(passwordFile)) {
                    int read = 0;
                    while (read < PASSWORD_LENGTH) {
                        read += in.read(password, read, PASSWORD_LENGTH - read);
                    }
                }
            } else {
                byte[] random = new byte[PASSWORD_LENGTH / 2];
                new SecureRandom().nextBytes(random);
                for (int i = 0; i < random.length; i++) {
                    password[i * 2] = (byte) Character.forDigit((random[i] >> 4) & 0x0F, 16);
                    password[i * 2 + 1] = (byte) Character.forDigit(random[i] & 0x0F, 16);
                }
                try (FileOutputStream out = new FileOutputStream(passwordFile)) {
                    out.write(password);
                }
            }
            SecureData secureData = new SecureData(password);
            java.util.Arrays.fill(password, (byte) 0);
            return secureData;
        } catch (IOException e) {
            throw new KoscomFingerprintAuthException("보호 영역의 패스워드를 읽지 못했습니다 : " + e.getMessage(), -1);
        }
    }
}
