/*
 * Backs a Kotlin String delegated property with one SharedPreferences entry, falling back to a
 * default when nothing is stored. Writes use apply, so memory updates at once and the disk write
 * is asynchronous.
 */
package co.ab180.airbridge.internal.settings.preferences;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

public final class StringPreferenceDelegate implements ReadWriteProperty<Object, String> {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    public StringPreferenceDelegate(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getValue(Object thisRef, KProperty<?> property) {
        String value = this.preferences.getString(this.key, this.defaultValue);
        // Falls back to defaultValue when getString yields null; if defaultValue is itself null,
        // the result is null.
        return value != null ? value : this.defaultValue;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, String value) {
        // Writing null through putString removes the key, so the next read returns defaultValue.
        this.preferences.edit().putString(this.key, value).apply();
    }
}
