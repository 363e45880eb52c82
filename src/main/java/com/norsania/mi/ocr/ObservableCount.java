/*
 * Emits a single Long: the number of items the source produced before it completed, or 0 for an
 * empty source. CountSubscriber subscribes to the source and requests an unbounded number of
 * items. It increments a counter for each onNext and passes the total to complete() when the
 * source finishes. Errors go straight downstream.
 */
package com.norsania.mi.ocr;

import org.reactivestreams.Subscription;

/**
 * Counts the number of values in the source sequence.
 *
 * @param <T> the source value type
 */
public final class ObservableCount<T> extends SourceWrapper<T, Long> {

	/**
	 * Constructor.
	 *
	 * @param source the source
	 */
	public ObservableCount(AbstractResult<T> source) {
		super(source);
	}

	@Override
	protected void subscribeActual(Subscriber<? super Long> s) {
		source.subscribe(new CountSubscriber(s));
	}

	static final class CountSubscriber extends DeferredScalarSubscriber<Long>
			implements ResultObserver<Object> {
		private static final long serialVersionUID = 4973004223787171406L;

		Subscription upstream;

		long count;

		CountSubscriber(Subscriber<? super Long> actual) {
			super(actual);
		}

		@Override
		public void cancel() {
			super.cancel();
			upstream.cancel();
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper2.validate(this.upstream, s)) {
				this.upstream = s;

				// Downstream receives this subscriber as its subscription before any items are
				// requested, so its cancel also cancels upstream.
				downstream.onSubscribe(this);

				s.request(Long.MAX_VALUE);
			}
		}

		@Override
		public void onNext(Object t) {
			count++;
		}

		@Override
		public void onError(Throwable t) {
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			complete(count);
		}
	}
}
