/*
 * Base for a result derived from one upstream result, which source() returns; the constructor
 * passes the upstream through requireNonNull.
 */
package com.norsania.mi.ocr;

abstract class SourceWrapper<T, R> extends AbstractResult<R> implements SourceHolder<T> {

    protected final AbstractResult<T> upstream;

    SourceWrapper(AbstractResult<T> source) {
        this.upstream = Preconditions2.requireNonNull(source, "source is null");
    }

    @Override
    public final Publisher<T> source() {
        return upstream;
    }
}
