/*
 * Transport that carries a fixed context, transport name, options and a converter from events to
 * bytes. For each event it builds a SendRequest from those settings and passes it to an
 * EventSender. send() is schedule() with a listener that does nothing with the result.
 */
package com.norsania.mi.ocr;

final class TransportSender<T> implements Transport<T> {

    private final ExecutionContext context;

    private final String name;

    private final TransportOptions options;

    private final Converter<T, byte[]> converter;

    private final EventSender sender;

    TransportSender(ExecutionContext context, String name, TransportOptions options, Converter<T, byte[]> converter, EventSender sender) {
        this.context = context;
        this.name = name;
        this.options = options;
        this.converter = converter;
        this.sender = sender;
    }

    ExecutionContext getContext() {
        return this.context;
    }

    @Override
    public void schedule(Event<T> event, JobListener listener) {
        // Each call builds a new SendRequest, and the listener receives the scheduling outcome
        // from the sender.
        this.sender.send(
                        SendRequest.builder().setTransportContext(this.context).setEvent(event).setTransportName(this.name).setConverter(this.converter).setOptions(this.options)
                        .build(),
                listener);
    }

    @Override
    public void send(Event<T> event) {
        // The empty callback discards any scheduling exception, so send() gives its caller no sign
        // of failure.
        schedule(event, new JobListener() {

            @Override
            public final void onSchedulingFinished(Exception exc) {
            }
        });
    }
}
