/*
 * A Runnable that passes the result's exception to the owner task's failure listener, if one is
 * set, while holding the owner's listener lock.
 */
package com.norsania.mi.ocr;

final class FailureNotifier implements Runnable {
    final DeferredTask owner;
    final ResponseData result;

    FailureNotifier(DeferredTask deferredtask, ResponseData responsedata) {
        owner = deferredtask;
        result = responsedata;
    }

    @Override
    public final void run() {
        // Reading the listener twice under the lock keeps the null check and the call on the same
        // listener, provided other writers use this lock.
        synchronized (DeferredTask.getListenerLock(owner)) {
            if (DeferredTask.getFailureListener(owner) != null)
                DeferredTask.getFailureListener(owner).onFailure(Checks.checkNotNull(result.getException()));
            return;
        }
    }
}
