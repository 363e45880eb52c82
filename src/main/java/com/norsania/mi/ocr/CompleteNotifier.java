/*
 * A Runnable that holds the lock taken from its Dispatcher and passes the stored task to that
 * dispatcher's listener through onComplete, doing nothing when no listener is set.
 */
package com.norsania.mi.ocr;

final class CompleteNotifier implements Runnable {
    final Task listener;

    final Dispatcher owner;

    CompleteNotifier(Dispatcher owner, Task listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        synchronized (Dispatcher.lockOf(owner)) {
            if (Dispatcher.listenerOf(owner) != null) {
                Dispatcher.listenerOf(owner).onComplete(listener);
            }
        }
    }
}
