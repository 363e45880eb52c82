/*
 * An array-backed list whose elements sit in slots 0 to count-1 of elements. The internal-array
 * methods report exactly that range to ImmutableList, and get and copyIntoArray read only that
 * range, so slots past count are never seen.
 */
package com.norsania.mi.ocr;

import java.util.Objects;

final class RegularImmutableList extends ImmutableList {
  /**
   * A shared empty list, with a zero-length array and a count of 0.
   */
  static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
  final transient Object[] elements;
  private final transient int count;

  RegularImmutableList(Object[] elements, int count) {
    this.elements = elements;
    this.count = count;
  }

  @Override
  final Object[] internalArray() {
    return elements;
  }

  @Override
  final int internalArrayStart() {
    return 0;
  }

  @Override
  final int internalArrayEnd() {
    return count;
  }

  @Override
  final boolean isPartialView() {
    return false;
  }

  // Copies into dst starting at offset and returns the position just past the last element
  @Override
  final int copyIntoArray(Object[] dst, int offset) {
    System.arraycopy(elements, 0, dst, offset, count);
    return offset + count;
  }

  @Override
  public final Object get(int index) {
    // The index must lie in [0, count); a null in a slot inside that range makes requireNonNull
    // throw NullPointerException.
    Preconditions3.checkElementIndex(index, count, "index");
	Object element = elements[index];
    return Objects.requireNonNull(element);
  }

  @Override
  public final int size() {
    return count;
  }

}
