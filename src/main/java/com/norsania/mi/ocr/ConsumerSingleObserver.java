/*
 * Delivers one terminal outcome to a single BiConsumer, as (value, null) on success or (null,
 * error) on failure. The observer is itself the AtomicReference that holds the upstream
 * Disposable. Each terminal method stores DISPOSED before calling the consumer, so isDisposed is
 * already true inside the callback.
 */
package com.norsania.mi.ocr;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.BiConsumer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An observer that hands either the success value or the error to a single callback.
 */
public final class ConsumerSingleObserver<T> extends AtomicReference<Disposable>
		implements SingleObserver<T>, Disposable {
	private static final long serialVersionUID = 4943102778943297569L;

	final BiConsumer<? super T, ? super Throwable> onEvent;

	public ConsumerSingleObserver(BiConsumer<? super T, ? super Throwable> onEvent) {
		this.onEvent = onEvent;
	}

	@Override
	public void dispose() {
		DisposableHelper.dispose(this);
	}

	@Override
	public boolean isDisposed() {
		return get() == DisposableHelper.DISPOSED;
	}

	@Override
	public void onError(Throwable e) {
		try {
			lazySet(DisposableHelper.DISPOSED);
			onEvent.accept(null, e);
		} catch (Throwable ex) {
			Exceptions.throwIfFatal(ex);
			// The CompositeException carries both the original error and the consumer's own
			// failure, so neither one is lost.
			RxJavaPlugins.onError(new CompositeException(e, ex));
		}
	}

	@Override
	public void onSubscribe(Disposable d) {
		DisposableHelper.setOnce(this, d);
	}

	@Override
	public void onSuccess(T value) {
		try {
			lazySet(DisposableHelper.DISPOSED);
			onEvent.accept(value, null);
		} catch (Throwable e) {
			Exceptions.throwIfFatal(e);
			RxJavaPlugins.onError(e);
		}
	}
}
