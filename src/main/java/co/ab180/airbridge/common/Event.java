package co.ab180.airbridge.common;

import com.norsania.mi.ocr.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Map;

public final class Event {
    private Map<String, Object> customAttributes;
    private final String category;
    private Map<String, Object> semanticAttributes;
    public Event(String str) {
        // Mask 6 sets bits 2 and 4, so both attribute maps start as null.
        this(str, null, null, 6, null);
    }

    public Event(String str, Map<String, ? extends Object> map) {
        // Mask 4 clears only the custom map. The semantic map passes through.
        this(str, map, (Map) null, 4, (DefaultConstructorMarker) null);
    }

    public Event(String category, Map<String, ? extends Object> map, Map<String, ? extends Object> map2) {
        this.category = category;
        // A null or empty map is stored as null, so getters never return an empty map.
        if (map == null || map.isEmpty()) {
            map = null;
        }
        setSemanticAttributes(map != null ? kotlin.collections.MapsKt.toMutableMap(map) : null);
        if (map2 == null || map2.isEmpty()) {
            map2 = null;
        }
        setCustomAttributes(map2 != null ? kotlin.collections.MapsKt.toMutableMap(map2) : null);
    }

    public Event(String str, Map map, Map map2, int mask, DefaultConstructorMarker marker) {
        // Bit 2 drops the semantic map and bit 4 drops the custom map, whatever was passed.
        this(str, (mask & 2) != 0 ? null : map, (mask & 4) != 0 ? null : map2);
    }

    public final String getCategory() {
        return this.category;
    }

    public final Map<String, Object> getCustomAttributes() {
        return this.customAttributes;
    }

    public final Map<String, Object> getSemanticAttributes() {
        return this.semanticAttributes;
    }

    /**
     * Keeps a new HashMap, so later edits to the caller's map do not reach this Event. The getter
     * returns that stored map itself.
     */
    public final void setCustomAttributes(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            this.customAttributes = new HashMap<>(map);
            return;
        }
        this.customAttributes = null;
    }

    public final void setSemanticAttributes(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            this.semanticAttributes = new HashMap<>(map);
            return;
        }
        this.semanticAttributes = null;
    }
}
