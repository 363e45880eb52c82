/*
 * Splits character sequences at positions chosen by a CharMatcher. Instances never change: on()
 * starts with omitEmptyStrings false and the CharMatchers.NONE trimmer. omitEmptyStrings() returns
 * a new splitter with the same matcher and trimmer. The package-level static accessors hand the
 * trimmer, the flag and an iterator to code outside this class.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Splitter {
    private final boolean omitEmptyStrings;
    private final ElementHolder strategy;
    private final CharMatcher trimmer;

    private Splitter(ElementHolder strategy, boolean omitEmptyStrings, CharMatcher trimmer, int i) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
    }

    static CharMatcher trimmerOf(Splitter splitter) {
        return splitter.trimmer;
    }

    static Iterator iteratorOf(Splitter splitter, CharSequence sequence) {
        return splitter.iterator(sequence);
    }

    static boolean isOmitEmptyStrings(Splitter splitter) {
        return splitter.omitEmptyStrings;
    }

    private Iterator iterator(CharSequence sequence) {
        return new SplitIterator(this.strategy, this, sequence, this.strategy.value);
    }

    public static Splitter on(CharMatcher charMatcher) {
        return new Splitter(new ElementHolder(charMatcher), false, CharMatchers.NONE, Integer.MAX_VALUE);
    }

    public final Splitter omitEmptyStrings() {
        return new Splitter(this.strategy, true, this.trimmer, Integer.MAX_VALUE);
    }

    public final Iterable splitToIterable(CharSequence sequence) {
        return new SplitIterable(this, sequence);
    }

    public final List splitToList(CharSequence sequence) {
        // Fails fast with NullPointerException for a null sequence before any iteration starts.
        sequence.getClass();
        Iterator it = iterator(sequence);
        List arrayList = new ArrayList();
        while (it.hasNext()) {
            arrayList.add((String)it.next());
        }
        // Every element is cast to String, and the returned list is read-only, so an add or set on
        // it throws UnsupportedOperationException.
        return Collections.unmodifiableList(arrayList);
    }
}
