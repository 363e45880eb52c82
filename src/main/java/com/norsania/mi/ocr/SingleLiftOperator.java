/*
 * Subscribes a source single through an operator that turns each downstream observer into the
 * upstream observer the source receives.
 */
package com.norsania.mi.ocr;

/**
 * Lifts a downstream SingleObserver into the chain.
 *
 * @param <T> the value type
 * @param <R> the result type
 */
public final class SingleLiftOperator<T, R> extends Single2<R> {

    final SingleSource<T> source;

    final SingleOperator<? extends R, ? super T> lifter;

    public SingleLiftOperator(SingleSource<T> source, SingleOperator<? extends R, ? super T> lifter) {
        this.source = source;
        this.lifter = lifter;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        SingleObserver<? super T> observer1;
        // When the lifter throws or returns null, the error goes to the downstream observer unless
        // throwIfFatal rethrows it, and the source is never subscribed.
        try {
            observer1 = Preconditions2.requireNonNull(lifter.apply(observer), "The onLift returned a null SingleObserver");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            DisposableHelper.error(ex, observer);
            return;
        }
        source.subscribe(observer1);
    }
}
