package com.norsania.mi.ocr;

import java.util.concurrent.SubmissionPublisher;

/** Makes the publisher through which {@link EventBus} hands its events to the subscriber. */
final class PublisherFactory {

    private PublisherFactory() {
    }

    static <T> SubmissionPublisher<T> create() {
        return new SubmissionPublisher<>();
    }
}
