/*
 * Gives a Kotlin property a persistent random UUID string under one SharedPreferences key, created
 * lazily on first read. Later reads return the stored value as long as it still parses as a UUID,
 * and writes through the delegate are rejected.
 */
package co.ab180.airbridge.internal.settings.preferences;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

import java.util.UUID;

public final class UuidPreferenceDelegate implements ReadWriteProperty<Object, String> {
    private final SharedPreferences preferences;
    private final String key;

    public UuidPreferenceDelegate(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public String getValue(Object thisRef, KProperty<?> property) {
        String u = preferences.getString(key, "");
        // A missing or malformed value is replaced by a freshly generated UUID
        boolean flag = !(u.length() == 0 | !isValidUuid(u));
        if (!flag) {
            u = UUID.randomUUID().toString();
            // Persisting the new value makes later reads return the same identifier instead of
            // generating another one.
            preferences.edit().putString(key, u).apply();
        }
        return u;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, String value) {
        // Every write throws, so the stored value can change only when getValue regenerates it.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns whether UUID.fromString accepts the string; its IllegalArgumentException is turned
     * into false.
     */
    private final boolean isValidUuid(String uuid) {
        try {
            UUID.fromString(uuid);
        } catch (IllegalArgumentException ignore) {
            return false;
        }
        return true;
    }
}
