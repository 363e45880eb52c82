/*
 * Iterates an ImmutableCollection by index from the given offset, reading each element with get.
 */
package com.norsania.mi.ocr;

final class IndexedListView extends IndexedIteratorBase {

  private final ImmutableCollection source;

  IndexedListView(ImmutableCollection source, int offset) {
    super(source.size(), offset);
    this.source = source;
  }

  @Override
  protected final Object getElement(int index) {
    return source.get(index);
  }
}
