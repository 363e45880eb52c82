/*
 * Base for operators built over an upstream pu4 source, which is fixed at construction and
 * returned by the final source method.
 */
package com.norsania.mi.ocr;

abstract class SourceOperator<T, R> extends es4<R> implements r13<T> {
    protected final pu4<T> upstream;

    SourceOperator(pu4<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    public final pu4<T> source() {
        return this.upstream;
    }
}
