package com.norsania.mi.ocr;

/**
 * Delegates subscription directly to the wrapped source.
 *
 * @param <T>
 *            the value type
 */
public final class SourceWrapper2<T> extends Single2<T> {
	/**
	 * Subscriptions go straight to this source with no wrapping, so its behavior is passed on
	 * unchanged.
	 */
	final SingleSource<T> source;

	public SourceWrapper2(SingleSource<T> source) {
		this.source = source;
	}

	@Override
	protected void subscribeActual(SingleObserver<? super T> observer) {
		source.subscribe(observer);
	}
}
