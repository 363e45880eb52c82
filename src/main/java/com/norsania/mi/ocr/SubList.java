/*
 * A read-only view over a range of a parent collection that shares the parent's backing array and
 * shifts indices by offset.
 */
package com.norsania.mi.ocr;

final class SubList extends ImmutableCollection {
    final ImmutableCollection parent;
    final transient int offset;
    final transient int length;

    SubList(ImmutableCollection parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    final Object[] backingArray() {
        return this.parent.backingArray();
    }

    @Override
    final int arrayStartIndex() {
        return this.parent.arrayStartIndex() + this.offset;
    }

    /**
     * Example: parent start 2, offset 3 and length 4 give backing indices 5 up to 9, exclusive.
     */
    @Override
    final int arrayEndIndex() {
        return this.parent.arrayStartIndex() + this.offset + this.length;
    }

    @Override
    final boolean isView() {
        return true;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against this view's length, not the parent's size.
        Preconditions3.checkElementIndex(index, this.length, "index");
        return this.parent.get(index + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }

    /**
     * The nested view is cut from the parent, so views never chain; with offset 3, fromIndex 1
     * maps to parent index 4.
     */
    @Override
    public final ImmutableCollection subList(int fromIndex, int toIndex) {
        Preconditions3.checkPositionIndexes(fromIndex, toIndex, this.length);
        int offset = this.offset;
        return this.parent.subList(fromIndex + offset, toIndex + offset);
    }
}
