/*
 * Gives a per-install identifier that is made once, kept in a file named device under the app's
 * files directory, and cached in a static field for later calls. The stored value is the telephony
 * device ID, else ANDROID_ID, else a random UUID.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdProvider {

    private static Context appContext;
	private static String cachedId;

	private static String readFile(File file) throws IOException {
		RandomAccessFile f = new RandomAccessFile(file, "r");
		try {
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			return TextCodec.toString(bytes);
		} finally {
			f.close();
		}
	}

	private static void writeDeviceId(File file) throws IOException {
		String value;
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Any exception here, such as a missing permission, falls through to the next source
			// instead of failing.
			value = telephonyManager.getDeviceId();
		} catch (Exception e) {
			value = null;
		}
		if (value == null || value.isEmpty()) {
			value = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (value == null || value.isEmpty()) {
			value = UUID.randomUUID().toString();
		}
		FileOutputStream os = new FileOutputStream(file);
		try {
			os.write(value.getBytes());
		} finally {
			os.close();
		}
	}

	// last four characters of the full ID
	public static synchronized String getID(Context context) {
        String id = getFullID(context);
		// For example, an ID ending in 4f2a yields 4f2a.
		return id.substring(id.length() - 4);
	}

    // reads the ID from the "device" file, creating the file on first use
    public static synchronized String getFullID(Context context) {
        // Kept statically because writeDeviceId reads appContext, so it must be set before the
        // file is written.
        appContext = context;
        if (cachedId == null) {
            File f = new File(context.getFilesDir(), "device");
            try {
                if (!f.exists()) {
                    writeDeviceId(f);
                }
                cachedId = readFile(f);
            } catch (Exception e) {
                // cachedId stays null on failure, so the next call tries the file again.
                throw new RuntimeException(e);
            }
        }

        return cachedId;
    }

}
