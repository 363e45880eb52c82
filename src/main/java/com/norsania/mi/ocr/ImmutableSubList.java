/*
 * A read-only window over another BaseImmutableList that stores the parent, a start offset and a
 * length, and maps each index i to parent index i + offset. It exposes the parent's backing array
 * with shifted bounds.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Preconditions;
import java.util.Objects;

final class ImmutableSubList extends BaseImmutableList {
  final BaseImmutableList delegate;
  final transient int offset;
  final transient int length;

  @Override
  final Object[] internalArray() {
    return delegate.internalArray();
  }

  @Override
  final int internalOffset() {
    return delegate.internalOffset() + offset;
  }

  @Override
  final int internalEnd() {
    // E.g. parent offset 2, this offset 3 and length 4 give an end of 9 in the shared array.
    return delegate.internalOffset() + offset + length;
  }

  @Override
  final boolean isPartial() {
    return true;
  }

  ImmutableSubList(BaseImmutableList list, int offset, int length) {
    super();
    Objects.requireNonNull(list);
    delegate = list;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object get(int index) {
    Preconditions.checkElementIndex(index, length, "index");
    return delegate.get(index + offset);
  }

  @Override
  public final int size() {
    return length;
  }

  @Override
  public final BaseImmutableList subList(int fromIndex, int toIndex) {
    Preconditions.checkPositionIndexes(fromIndex, toIndex, length);
    int offset = this.offset;
    // Sublists are requested from the parent with translated bounds rather than wrapping this
    // view: offset 3 and subList(1, 2) ask the parent for 4 to 5.
    return delegate.subList(fromIndex + offset, toIndex + offset);
  }
}
