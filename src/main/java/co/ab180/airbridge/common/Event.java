/*
 * Holds an event's category plus optional semantic and custom attribute maps, keeping each map
 * either null or a non-empty HashMap copy of its own. The shorter constructors pass a bit mask to
 * the marker constructor, which nulls the masked maps before the main constructor normalises both
 * through the setters.
 */
package co.ab180.airbridge.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Map;

public final class Event {
    private Map<String, Object> customAttributes;
    private final String category;
    private Map<String, Object> semanticAttributes;
    public Event(String category) {
        // Mask 6 sets bits 2 and 4, so both attribute maps become null.
        this(category, null, null, 6, null);
    }

    public Event(String category, Map<String, ? extends Object> semanticAttributes) {
        // Mask 4 clears only the custom map; the semantic map passes through.
        this(category, semanticAttributes, (Map) null, 4, (DefaultConstructorMarker) null);
    }

    public Event(String category, Map<String, ? extends Object> semanticAttributes, Map<String, ? extends Object> customAttributes) {
        this.category = category;
        // An empty map is turned into null here, so the setter receives either null or a non-empty
        // map.
        if (semanticAttributes == null || semanticAttributes.isEmpty()) {
            semanticAttributes = null;
        }
        setSemanticAttributes(semanticAttributes != null ? kotlin.collections.MapsKt.toMutableMap(semanticAttributes) : null);
        if (customAttributes == null || customAttributes.isEmpty()) {
            customAttributes = null;
        }
        setCustomAttributes(customAttributes != null ? kotlin.collections.MapsKt.toMutableMap(customAttributes) : null);
    }

    /**
     * Bit 2 replaces semanticAttributes with null and bit 4 replaces customAttributes; for
     * example, mask 6 nulls both.
     */
    public Event(String category, Map semanticAttributes, Map customAttributes, int mask, DefaultConstructorMarker marker) {
        this(category, (mask & 2) != 0 ? null : semanticAttributes, (mask & 4) != 0 ? null : customAttributes);
    }

    public final String getCategory() {
        return this.category;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this event.
     */
    public final Map<String, Object> getCustomAttributes() {
        return this.customAttributes;
    }

    public final Map<String, Object> getSemanticAttributes() {
        return this.semanticAttributes;
    }

    public final void setCustomAttributes(Map<String, Object> map) {
        // Copies the input into a new HashMap, so later changes to the caller's map are not seen
        // here; a null or empty input leaves the field null.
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
