/*
 * Base class for the JSON adapters: each subclass converts one model type to and from org.json
 * objects. Subclasses look up every field name through mapKey, so the key map set on an adapter
 * decides which JSON names it reads and writes.
 */
package co.ab180.airbridge.internal.parser.adapters;

import co.ab180.airbridge.internal.util.JsonObjectImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonAdapter<T> {
    /**
     * Null until setKeyMap is called; mapKey handles the null case.
     */
    private Map<String, String> keyMap;

    /**
     * Output objects are JsonObjectImpl instances rather than plain JSONObject.
     */
    protected final JSONObject newJsonObject() {
        return new JsonObjectImpl();
    }

    // Returns the JSON key mapped to the given name, or an empty string when none is mapped.
    protected final String mapKey(String key) {
        String value = "";
        Map<String, String> map = keyMap;
        if (map != null) {
            String mapped = map.get(key);
            if (mapped != null) {
                value = mapped;
            }
        }
        return value;
    }

    public abstract T fromJson(JSONObject json) throws IllegalAccessException, JSONException;

    public abstract JSONObject toJson(T model);

public final void setKeyMap(Map<String, String> keyMap) {
    this.keyMap = keyMap;
}
}
