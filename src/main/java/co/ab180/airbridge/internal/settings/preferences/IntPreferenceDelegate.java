/*
 * Backs a Kotlin delegated property with one int SharedPreferences entry. Reads return the default
 * when the key is absent, and writes use apply, so memory updates at once and the disk write is
 * asynchronous.
 */
package co.ab180.airbridge.internal.settings.preferences;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

public final class IntPreferenceDelegate implements ReadWriteProperty {
    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPreferenceDelegate(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The Integer return type covariantly implements the raw interface's getValue.
     */
    public Integer getValue(Object thisRef, KProperty property) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        // Any Number is accepted and narrowed; a Long of 5000000000 is stored as 705032704, since
        // intValue keeps only the low 32 bits.
        store(thisRef, property, ((Number) value).intValue());
    }

    public void store(Object thisRef, KProperty<?> property, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
