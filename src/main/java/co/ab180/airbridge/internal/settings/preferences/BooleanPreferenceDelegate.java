package co.ab180.airbridge.internal.settings.preferences;

import android.content.SharedPreferences;

import com.norsania.mi.ocr.PropertyAccessors;
import com.norsania.mi.ocr.PropertyDelegate;

/**
 * Exposes one boolean SharedPreferences entry as a delegated property; an absent key reads as
 * defaultValue.
 */
public final class BooleanPreferenceDelegate implements PropertyDelegate {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreferenceDelegate(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Boolean getValue(Object thisRef, PropertyAccessors<?> property) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setValue(Object thisRef, PropertyAccessors property, Object value) {
        // A null value fails with NullPointerException when unboxed to boolean.
        store(thisRef, property, (Boolean) value);
    }

    public void store(Object thisRef, PropertyAccessors<?> property, boolean value) {
        // apply() updates memory at once and writes to disk asynchronously, so a failed write is
        // not reported here.
        preferences.edit().putBoolean(key, value).apply();
    }
}
