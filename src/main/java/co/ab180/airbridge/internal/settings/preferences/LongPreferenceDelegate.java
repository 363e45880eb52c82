/*
 * Backs a Kotlin delegated property with one long SharedPreferences entry, such as a timestamp.
 * Reads return the default when the key is absent, and writes use apply, so memory updates at once
 * and the disk write is asynchronous.
 */
package co.ab180.airbridge.internal.settings.preferences;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

public final class LongPreferenceDelegate implements ReadWriteProperty {
    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public LongPreferenceDelegate(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The Long return type covariantly implements the raw interface's getValue.
     */
    public Long getValue(Object thisRef, KProperty property) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        // Any Number is accepted; a Double of 2.9 becomes 2, since longValue truncates toward
        // zero.
        store(thisRef, property, ((Number) value).longValue());
    }

    public void store(Object thisRef, KProperty<?> property, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
