/*
 * Base for a task tied to a listener key; a subclass runs execute against a client and reports its
 * outcome through the given Boolean task source.
 */
package com.norsania.mi.ocr;

public abstract class ListenerTask<A extends com.google.android.gms.common.api.a.b, L> {
    private final ListenerHolder.ListenerKey listenerKey;

    protected ListenerTask(ListenerHolder.ListenerKey<L> listenerKey) {
        this.listenerKey = listenerKey;
    }

    public ListenerHolder.ListenerKey<L> getListenerKey() {
        return listenerKey;
    }

    protected abstract void execute(A client, TaskSource<Boolean> taskSource);
}
