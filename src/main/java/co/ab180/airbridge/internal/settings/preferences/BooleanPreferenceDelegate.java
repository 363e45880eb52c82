/*
 * Backs a Kotlin delegated property with one boolean SharedPreferences entry. Reads fall back to
 * the default when the key is absent, and writes go through apply, which updates memory at once
 * and writes to disk asynchronously.
 */
package co.ab180.airbridge.internal.settings.preferences;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

public final class BooleanPreferenceDelegate implements ReadWriteProperty {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreferenceDelegate(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The Boolean return type covariantly implements getValue of the raw ReadWriteProperty
     * interface.
     */
    public Boolean getValue(Object thisRef, KProperty property) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        // Casts the value to Boolean; a non-Boolean throws ClassCastException, and null throws
        // NullPointerException when unboxed for store.
        store(thisRef, property, (Boolean) value);
    }

    /**
     * thisRef and property are ignored; only the key chosen at construction is written.
     */
    public void store(Object thisRef, KProperty<?> property, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
