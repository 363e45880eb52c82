/*
 * Once, at class load, finds the FieldTag-annotated declared fields of two fixed module classes
 * and indexes them by class name. Each field becomes a FieldEntry filled from its annotation and
 * is stored twice: keyed by tag in one map, and as a separate cloned object in a sorted set in the
 * other.
 */
package com.norsania.mi.ocr;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class AnnotatedFieldRegistry {
    private static final Class<? extends RegisteredModule>[] annotatedClasses = new Class[]{PrimaryRegisteredModule.class, SecondaryRegisteredModule.class};
    private static final AnnotatedFieldRegistry instance = new AnnotatedFieldRegistry();
    private final Map<String, Map<Tag2, FieldEntry>> tagMap = new HashMap<>();
    private final Map<String, Set<FieldEntry>> setMap = new HashMap<>();

    private AnnotatedFieldRegistry() {
        scanAnnotatedFields();
    }

    private void scanAnnotatedFields() {
        for (Class<? extends RegisteredModule> clazz : annotatedClasses) {
            Map<Tag2, FieldEntry> innerTagMap = new HashMap<>();
            Set<FieldEntry> innerSet = new TreeSet<>();

            for (Field field : clazz.getDeclaredFields()) {
                FieldEntry entry = new FieldEntry();
                // Made accessible for every declared field, including private ones and ones
                // without FieldTag.
                field.setAccessible(true);
                entry.setField(field);

                FieldTag annotation = field.getAnnotation(FieldTag.class);
                if (annotation != null) {
                    entry.initFromAnnotation(annotation);
                    // A later field with an equal tag replaces the earlier entry in this map.
                    innerTagMap.put(entry.getTag(), entry);
                    try {
                        // If cloning fails, the entry stays in the tag map but is left out of the
                        // set.
                        innerSet.add((FieldEntry) entry.clone());
                    } catch (CloneNotSupportedException ignored) {
                    }
                }
            }

            setMap.put(clazz.getName(), innerSet);
            tagMap.put(clazz.getName(), innerTagMap);
        }
    }

    public static AnnotatedFieldRegistry getInstance() {
        return instance;
    }

    public Map<String, Map<Tag2, FieldEntry>> getMap() {
        return tagMap;
    }

    public Map<String, Set<FieldEntry>> getMapSet() {
        return setMap;
    }
}
