/*
 * Operator that delivers each upstream event to the subscriber as a Notification2. Values are
 * wrapped and passed straight to onNext. Completion and errors become a notification handed to
 * emit, so the downstream sees them as values.
 */
package com.norsania.mi.ocr;

/**
 * Turns the upstream signals into a single stream of Notification2 objects.
 *
 * @param <T> the upstream value type
 */
public final class MaterializeOperator<T> extends SourceWrapper<T, Notification2<T>> {
    public MaterializeOperator(final AbstractResult<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super Notification2<T>> s) {
        upstream.subscribe(new MaterializeSubscriber<T>(s));
    }

    static final class MaterializeSubscriber<T> extends CountingSubscriberBase<T, Notification2<T>> {

        private static final long serialVersionUID = -3740826063558713822L;

        MaterializeSubscriber(Subscriber<? super Notification2<T>> actual) {
            super(actual);
        }

        @Override
        protected void handleNotification(Notification2<T> value) {
            // Only error notifications are reported to ErrorPlugins; other kinds are ignored here.
            if (value.isOnError()) {
                ErrorPlugins.onError(value.getError());
            }
        }

        @Override
        public void onComplete() {
            emit(Notification2.<T>createOnComplete());
        }

        @Override
        public void onError(Throwable e) {
            emit(Notification2.<T>createOnError(e));
        }

        @Override
        public void onNext(T t) {
            // The count is raised before delivery, once per wrapped value.
            count++;
            downstream.onNext(Notification2.createOnNext(t));
        }

    }
}
