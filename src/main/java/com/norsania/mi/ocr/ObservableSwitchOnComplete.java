/*
 * Relays every item and error from a source to a downstream observer. When the source completes,
 * it subscribes the same relay observer to a fallback single before downstream completes. The
 * relay holds whichever upstream Disposable is current, so disposing it cancels the source or the
 * fallback, whichever is active.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSwitchOnComplete<R> extends ObservableBase<R> {

	final Source source;
	
	final SourceSingle<? extends R> fallback;

	public ObservableSwitchOnComplete(Source source, SourceSingle<? extends R> fallback) {
		this.source = source;
		this.fallback = fallback;
	}

	@Override
	protected void subscribeActual(SourceObserver<? super R> observer) {
		SwitchOnCompleteObserver<R> parent = new SwitchOnCompleteObserver<>(observer, fallback);
		// Downstream gets the relay before the source is subscribed, so it can dispose from the
		// start.
		observer.onSubscribe(parent);
		source.subscribe(parent);
	}
	
	/**
	 * Its own AtomicReference value is the current upstream Disposable; onSubscribe swaps it when
	 * the fallback subscribes.
	 */
	static final class SwitchOnCompleteObserver<R> extends AtomicReference<Disposable>
	implements SourceObserver<R>, RequestObserver, Disposable {

		private static final long serialVersionUID = -8948264376121066672L;

		final SourceObserver<? super R> downstream;
		
		SourceSingle<? extends R> fallback;
		
		SwitchOnCompleteObserver(SourceObserver<? super R> downstream, SourceSingle<? extends R> fallback) {
			this.fallback = fallback;
			this.downstream = downstream;
		}

		@Override
		public void dispose() {
			DisposableHelper.dispose(this);
		}

		@Override
		public boolean isDisposed() {
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public void onComplete() {
			// switch to the fallback once; complete downstream after it
			if (fallback == null) {
				downstream.onComplete();
			} else {
				SourceSingle<? extends R> local = fallback;
				// Clearing fallback before subscribing means the next onComplete takes the other
				// branch instead of subscribing again.
				fallback = null;
				local.subscribe(this);
			}
		}

		@Override
		public void onError(Throwable e) {
			downstream.onError(e);
		}

		@Override
		public void onNext(R t) {
			downstream.onNext(t);
		}

		@Override
		public void onSubscribe(Disposable d) {
			DisposableHelper.replace(this, d);
		}
		
	}
}
