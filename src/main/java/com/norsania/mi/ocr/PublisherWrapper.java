/*
 * Adapts a DataSource to AbstractResult by handing each subscriber directly to the wrapped source,
 * adding no logic of its own.
 */
package com.norsania.mi.ocr;

public final class PublisherWrapper<T> extends AbstractResult<T> {

	final DataSource<? extends T> source;

	public PublisherWrapper(DataSource<? extends T> source) {
		this.source = source;
	}

	@Override
	protected void subscribeActual(Subscriber<? super T> s) {
		source.subscribe(s);
	}

}
