/*
 * Lifecycle task that asks the owner's service, which must be non-null, for the current screen
 * class and hands the result to the listener. On the empty path it reports null.
 */
package com.norsania.mi.ocr;

final class CurrentScreenClassTask extends ActivityLifecycleTask {
    final InterceptorOwner owner;
    final ClientCallback listener;

    CurrentScreenClassTask(InterceptorOwner interceptorOwner, ClientCallback listener) {
        super(interceptorOwner, true);
        this.listener = listener;
        this.owner = interceptorOwner;
    }

    @Override
    final void dispatchScreenClass() {
        Preconditions4.checkNotNull(InterceptorOwner.getService(this.owner)).getCurrentScreenClass(this.listener);
    }

    @Override
    protected final void notifyEmpty() {
        this.listener.onResult(null);
    }
}
