/*
 * Subscribes to every given source, whether they come from an array or an Iterable, and passes the
 * first terminal signal downstream. All observers share one AtomicBoolean and one
 * CompositeDisposable.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * calls two or more {@link SingleSource}s and signals the one that
 * responds (either success or error) first.
 *
 * @param <T> the common value type
 */
public final class SingleAmb<T> extends Single2<T> {

	private final SingleSource<? extends T>[] sources;

	private final Iterable<? extends SingleSource<? extends T>> sourceIterable;

	/**
	 * Constructor.
	 * @param sources  an array of SingleSources
	 * @param sourceIterable an Iterable of SingleSource
	 */
	public SingleAmb(SingleSource<? extends T>[] sources, Iterable<? extends SingleSource<? extends T>> sourceIterable) {
		this.sources = sources;
		this.sourceIterable = sourceIterable;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void subscribeActual(final SingleObserver<? super T> s) {
		SingleSource<? extends T>[] sources = this.sources;
		int count = 0;
		// With no array, sources are copied from the Iterable into a buffer that starts at 8 and
		// grows by a quarter: 8, then 10, 12, 15.
		if (sources == null) {
			sources = new SingleSource[8];
			try {
				for (SingleSource<? extends T> element : sourceIterable) {
					if (element == null) {
						DisposableHelper.error(new NullPointerException("One of the sources is null"), s);
						return;
					}
					if (count == sources.length) {
						SingleSource<? extends T>[] b = new SingleSource[count + (count >> 2)];
						System.arraycopy(sources, 0, b, 0, count);
						sources = b;
					}
					sources[count++] = element;
				}
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				DisposableHelper.error(e, s);
				return;
			}
		} else {
			count = sources.length;
		}

		final AtomicBoolean once = new AtomicBoolean();
		final CompositeDisposable set = new CompositeDisposable();

		// The composite is handed downstream before any source is subscribed, so the downstream
		// can dispose the remaining subscriptions.
		s.onSubscribe(set);

		for (int i = 0; i < count; i++) {
			SingleSource<? extends T> s1 = sources[i];
			// Stops subscribing the remaining sources once a winner or the downstream has disposed
			// the set.
			if (set.isDisposed()) {
				return;
			}

			if (s1 == null) {
				set.dispose();
				Throwable e = new NullPointerException("One of the sources is null");
				if (once.compareAndSet(false, true)) {
					s.onError(e);
				} else {
					ErrorPlugins.onError(e);
				}
				return;
			}

			s1.subscribe(new AmbObserver<>(s, set, once));

		}
	}

	static final class AmbObserver<T> implements SingleObserver<T> {

		final SingleObserver<? super T> downstream;

		final CompositeDisposable composite;

		final AtomicBoolean once;

		Disposable upstream;

		AmbObserver(SingleObserver<? super T> s, CompositeDisposable set, AtomicBoolean once) {
			this.downstream = s;
			this.composite = set;
			this.once = once;
		}

		@Override
		public void onError(Throwable e) {
			if (once.compareAndSet(false, true)) {
				// The winner's own upstream is removed before the set is disposed, so only the
				// losing sources get disposed.
				composite.delete(upstream);
				composite.dispose();
				downstream.onError(e);
			} else {
				ErrorPlugins.onError(e);
			}
		}

		@Override
		public void onSubscribe(Disposable d) {
			this.upstream = d;
			composite.add(d);
		}

		@Override
		public void onSuccess(T value) {
			// Success signals that arrive after a winner are dropped without any report.
			if (once.compareAndSet(false, true)) {
				composite.delete(upstream);
				composite.dispose();
				downstream.onSuccess(value);
			}
		}
	}
}
