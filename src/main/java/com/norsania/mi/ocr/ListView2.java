package com.norsania.mi.ocr;

/**
 * Indexed iterator over the elements of another list.
 */
final class ListView2 extends IndexedListIterator {

    /** The source list being iterated */
    private final IndexedList source;

    /**
     * Iterates over the elements of source, starting at the given position.
     */
    ListView2(IndexedList source, int locInBlock) {
        // The list size is read only once, here, so elements added to source later stay outside
        // the iteration range.
        super(source.size(), locInBlock);
        this.source = source;
    }

    @Override
    protected final Object get(int index) {
        // Each index is read from source on demand, so later changes to existing elements show up
        // during iteration.
        return source.get(index);
    }
}
