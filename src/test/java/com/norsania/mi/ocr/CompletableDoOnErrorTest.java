package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** doOnError's consumer sees errors only: a source that completes reaches the observer as completed. */
public class CompletableDoOnErrorTest {
	@Test
	public void completionPassesWithoutTheErrorConsumer() {
		final List<String> seen = new ArrayList<>();
		Source completes = RequestObserver::onComplete;
		new CompletableDoOnError(completes, e -> seen.add("consumer " + e.getMessage())).subscribe(new RequestObserver() {
			@Override
			public void onSubscribe(Disposable disposable) {
			}

			@Override
			public void onError(Throwable throwable) {
				seen.add("error");
			}

			@Override
			public void onComplete() {
				seen.add("complete");
			}
		});
		assertEquals(Arrays.asList("complete"), seen);
	}
}
