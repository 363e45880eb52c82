/*
 * Turns an upstream error into completion when the predicate accepts it, and passes every other
 * signal through unchanged. The inner observer sits between upstream and downstream and hands
 * itself to downstream, so disposal from downstream reaches the upstream Disposable.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

/**
 * Completes instead of signalling an error when the predicate accepts the error.
 */
public final class OnErrorCompleteOperator<T> extends SourceOperator<T, T> {
	final Predicate<? super Throwable> predicate;

	public OnErrorCompleteOperator(Publisher<T> source, Predicate<? super Throwable> predicate) {
		super(source);
		this.predicate = predicate;
	}

	@Override
	protected void subscribeActual(SingleObserver2<? super T> observer) {
		upstream.subscribe(new OnErrorCompleteObserver<T>(observer, predicate));
	}

	static final class OnErrorCompleteObserver<T> implements SingleObserver2<T>, Disposable {

		final SingleObserver2<? super T> downstream;

		final Predicate<? super Throwable> predicate;

		/**
		 * Null until onSubscribe runs, so dispose and isDisposed need onSubscribe to have run
		 * first.
		 */
		Disposable upstream;

		OnErrorCompleteObserver(SingleObserver2<? super T> actual,
				Predicate<? super Throwable> predicate) {
			this.downstream = actual;
			this.predicate = predicate;
		}

		@Override
		public void dispose() {
			upstream.dispose();
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}

		@Override
		public void onError(Throwable e) {
			boolean b;
			try {
				b = predicate.test(e);
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				// If the predicate throws, downstream gets both errors together, and the return
				// keeps a second signal from being sent.
				downstream.onError(new CompositeException(e, ex));
				return;
			}
			// Example: with the predicate e -> e instanceof IOException, an IOException ends in
			// onComplete and any other error reaches onError.
			if (b) {
				downstream.onComplete();
			} else {
				downstream.onError(e);
			}
		}

		@Override
		public void onSubscribe(Disposable d) {
			if (DisposableHelper.validate(this.upstream, d)) {
				this.upstream = d;

				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onSuccess(T value) {
			downstream.onSuccess(value);
		}

	}
}
