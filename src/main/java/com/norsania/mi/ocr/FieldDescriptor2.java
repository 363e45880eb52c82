package com.norsania.mi.ocr;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor2 {
  private final String name;

  private final Map<Class<?>, Object> properties;

  /** Creates a FieldDescriptor with no annotations. */
  public static FieldDescriptor2 of(String name) {
    // The shared empty map is immutable, so a descriptor made here cannot gain properties.
    return new FieldDescriptor2(name, Collections.EMPTY_MAP);
  }

  public static Builder builder(String name) {
    return new Builder(name);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor2)) {
      return false;
    }

    FieldDescriptor2 that = (FieldDescriptor2) o;
    // Compares map contents, so of(name) equals a builder-built descriptor with no properties.
    return this.name.equals(that.name) && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    // For example, name hash 5 with an empty map (hash 0) gives 155.
    return 31 * name.hashCode() + properties.hashCode();
  }

  /** Obtains the field descriptor's name */
  public String getName() {
    return name;
  }

  /** Finds the value for a specific property. Returns null if not found */
  public <T extends Annotation> T getProperty(Class<T> type) {
    // Values are keyed by their own annotationType, so the stored value matches the requested
    // type. An absent type returns null.
    return (T) properties.get(type);
  }

  /**
   * Internal constructor, use static FieldDescriptor2.of or the builder.
   *
   * @param name The field name.
   * @param properties the properties of this field.
   */
  private FieldDescriptor2(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  @Override
  public String toString() {
    // Lists only the annotation values, not their keys.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }

  /** A Builder for FieldDescriptor. */
  public static final class Builder {
    private final String name;
    private Map<Class<?>, Object> properties = null;

    Builder(String name) {
      this.name = name;
    }

    /**
     * Adds a property to the FieldDescriptor to be constructed. A later annotation of the same type overwrites an
     * earlier one.
     */
    public <T extends Annotation> Builder withProperty(T annotation) {
      if (properties == null) {
        properties = new HashMap<>();
      }
      // Keyed by annotation type, so each type appears at most once.
      properties.put(annotation.annotationType(), annotation);
      return this;
    }

    /** Constructs a new FieldDescriptor from the parameters passed into this builder */
    public FieldDescriptor2 build() {
      // Copied, so later withProperty calls on this builder do not change descriptors already
      // built.
      return new FieldDescriptor2(
          name,
          properties == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap<>(properties)));
    }
  }
}
