package com.norsania.mi.ocr;

/**
 * A value type compared by name alone. A null name is rejected at construction.
 */
public final class TransportOptions {

  private final String name;

  private TransportOptions(String name) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  /**
   * Returns an instance for the given name.
   *
   * @param name the name.
   * @return a new instance.
   */
  public static TransportOptions of(String name) {
    // Returns a new instance on each call, so compare instances with equals, not ==.
    return new TransportOptions(name);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TransportOptions)) {
      return false;
    }
    TransportOptions that = (TransportOptions) o;
    return name.equals(that.name);
  }

  /**
   * Returns the name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }

  @Override
  public int hashCode() {
    // Depends only on name, which keeps it consistent with equals.
    return 1000003 ^ name.hashCode();
  }

  @Override
  public String toString() {
    return "Encoding{name=\"" + name + "\"}";
  }
}
