package com.norsania.mi.ocr;

import android.content.Context;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * The MOTP text file of one request type: the generated id that serves as that type's PIN, and
 * whether the device's hardware info is bound to it. Kept Base64-encoded as "id&flag" in the app's
 * private files.
 */
public class PinTextFile {
    private final Context context;

    public PinTextFile(Context context) {
        this.context = context;
    }

    private File file(String serialType) {
        return new File(context.getFilesDir(), "MOTP_TXT_" + serialType + ".MOB");
    }

    public boolean exists(String serialType) {
        return file(serialType).exists();
    }

    public void delete(String serialType) {
        file(serialType).delete();
    }

    private String[] read(String serialType) throws IOException, DecoderException, OTPException {
        File f = file(serialType);
        byte[] raw = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            if (in.read(raw) != raw.length) {
                throw new OTPException(OTPError.BROKEN_FILE);
            }
        }
        String text;
        try {
            text = new String(Base64.getDecoder().decode(raw));
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
        String[] parts = text.split("&");
        if (parts.length != 2) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        return parts;
    }

    /** The stored id, the PIN of this type. */
    public String readPin(String serialType) throws IOException, OTPException, DecoderException {
        return read(serialType)[0];
    }

    public boolean hasHwInfo(String serialType) throws IOException, DecoderException, OTPException {
        return Boolean.parseBoolean(read(serialType)[1]);
    }

    public void writeUuid(String uuid, boolean hasHwInfo, String serialType) throws IOException, OTPException {
        try (FileOutputStream out = new FileOutputStream(file(serialType))) {
            out.write(ByteEncoder.encode((uuid + "&" + hasHwInfo).getBytes()));
        }
    }
}
