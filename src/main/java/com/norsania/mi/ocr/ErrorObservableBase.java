package com.norsania.mi.ocr;

/**
 * A Source that only completes or fails. subscribe() runs the subclass's subscribeActual; what
 * that throws, but for fatal errors, is reported to ErrorPlugins and thrown on as a
 * NullPointerException, since the observer may already have been told.
 */
public abstract class ErrorObservableBase implements Source {

    @Override
    public final void subscribe(RequestObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            ErrorPlugins.onError(t);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(t);
            throw npe;
        }
    }

    protected abstract void subscribeActual(RequestObserver observer);
}
