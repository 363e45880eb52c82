/*
 * Provides three static helpers. One looks a key up in parallel arrays and returns the value at
 * the same index. One deep-copies an object through Java serialization. One reads the
 * google_app_id string resource from either a given package or the context's own resource package.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class PlayServicesUtils2 {

    /**
     * Scans only up to the shorter array's length and returns the first match, and a null key
     * matches a null entry. For example, key "b" with keys {"a","b","c"} and values {"1","2"}
     * gives "2". Key "c" gives null because index 2 is past the end of values.
     */
    public static String lookupValue(String key, String[] keys, String[] values) {
        Preconditions4.checkNotNull(keys);
        Preconditions4.checkNotNull(values);
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            String candidate = keys[i];
            if (key == null && candidate == null || key != null && key.equals(candidate)) {
                return values[i];
            }
        }
        return null;
    }

    // copies the object by serializing and deserializing it; null when that fails
    public static Object deepCopy(Object obj) {
        if (obj == null) {
            return null;
        }
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        Object obj2;
        try {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // obj and everything it references must be Serializable. A
                // NotSerializableException is an IOException, so it ends in the null return.
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                obj2 = objectInputStream.readObject();
            } catch (Throwable th) {
                if (objectOutputStream != null) objectOutputStream.close();
                if (objectInputStream != null) objectInputStream.close();
                throw th;
            }
            objectOutputStream.close();
            objectInputStream.close();
            return obj2;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static String getGoogleAppId(Context context, String str, String str2) {
        Preconditions4.checkNotNull(context);
        // A null or empty str2 falls back to the package name from
        // StringResourceLookup.getResourcePackageName.
        return StringResourceLookup.getString("google_app_id", context.getResources(), TextUtils.isEmpty(str2) ? StringResourceLookup.getResourcePackageName(context) : str2);
    }
}
