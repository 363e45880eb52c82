/*
 * Holds one lazily created SubmissionPublisher of EventData. setSubscriber creates the publisher
 * if it is absent and subscribes to it. submit forwards data only while the publisher exists.
 * close shuts it down and clears it, so the next setSubscriber starts a fresh one. The shared
 * instance comes from InstanceHolder.
 */
package com.norsania.mi.ocr;

import app.bridge.InstanceHolder;

import java.util.concurrent.Flow;
import java.util.concurrent.SubmissionPublisher;

public class EventBus {
    private SubmissionPublisher<EventData> publisher = null;

    public static EventBus getInstance() {
        return InstanceHolder.getInstance();
    }

    public void close() {
        if (publisher == null) {
            return;
        }
        publisher.close();
        publisher = null;
    }

    public void setSubscriber(Flow.Subscriber<? super EventData> subscriber) {
        if (publisher == null) {
            publisher = PublisherFactory.create();
        }
        publisher.subscribe(subscriber);
    }

    public void submit(EventData data) {
        try {
            if (publisher == null) {
                // Data submitted before any subscriber is set, or after close, is dropped
                // silently.
                return;
            }
            publisher.submit(data);
        } catch (Exception e) {
            // Any exception from submit is logged and swallowed, so callers never see it.
            Logger.printStackTrace(e);
        }
    }


}
