package com.dalronia.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;

/**
 * The app-private store of the biometric sign-in: the check value encrypted with the biometric
 * key (bio crypto), and for each certificate id the PIN handed out after a biometric match,
 * with the salt it was registered with.
 */
class BioSharedPreferences {

    private static final String PREF_NAME = "ks_bio_pref";
    private static final String KEY_BIO_CRYPTO = "check_crypto";
    private static final String PREFIX_BIO = "bio_";
    private static final String PREFIX_SALT = "bio_salt_";

    private static BioSharedPreferences instance;

    private final SharedPreferences preferences;

    private BioSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BioSharedPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /** Needs init to have run first (Bio does it when it is made). */
    static synchronized BioSharedPreferences getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BioSharedPreferences.init has not run");
        }
        return instance;
    }

    boolean setBioCrypto(byte[] data) {
        return preferences.edit().putString(KEY_BIO_CRYPTO, encode(data)).commit();
    }

    byte[] getBioCrypto() {
        return decode(preferences.getString(KEY_BIO_CRYPTO, null));
    }

    boolean setBio(String id, byte[] data) {
        return preferences.edit().putString(PREFIX_BIO + id, encode(data)).remove(PREFIX_SALT + id).commit();
    }

    boolean setBio(String id, byte[] salt, byte[] data) {
        return preferences.edit().putString(PREFIX_BIO + id, encode(data)).putString(PREFIX_SALT + id, encode(salt)).commit();
    }

    ProtectedData getBio(String id) {
        byte[] data = decode(preferences.getString(PREFIX_BIO + id, null));
        SecureData secureData = new SecureData(data);
        if (data != null) {
            java.util.Arrays.fill(data, (byte) 0);
        }
        return secureData;
    }

    boolean hasBio(String id) {
        return preferences.contains(PREFIX_BIO + id);
    }

    boolean removeBio(String id) {
        if (!hasBio(id)) {
            return false;
        }
        return preferences.edit().remove(PREFIX_BIO + id).remove(PREFIX_SALT + id).commit();
    }

    /** The ids that have a stored PIN. */
    java.util.Set<String> getAllBioId() {
        java.util.Set<String> ids = new java.util.HashSet<String>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(PREFIX_BIO) && !key.startsWith(PREFIX_SALT)) {
                ids.add(key.substring(PREFIX_BIO.length()));
            }
        }
        return ids;
    }

    private static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
