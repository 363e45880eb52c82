package com.norsania.mi.ocr;

import kotlin.jvm.functions.Function1;

/**
 * Holds one instance built lazily from a creator that takes one argument (mostly a Context):
 * the watch-list managers, the memo repository and the widget stores keep their single instance
 * here. getInstance() gives the instance or null; getInstance(arg) and initInstance(arg) build it
 * on first call; release() drops it.
 */
public class SingletonHolder<T, A> {
    private Function1<? super A, ? extends T> creator;
    private volatile T instance;

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public T getInstance() {
        return instance;
    }

    public T getInstance(A arg) {
        T i = instance;
        if (i != null) {
            return i;
        }
        synchronized (this) {
            if (instance == null) {
                instance = creator.invoke(arg);
            }
            return instance;
        }
    }

    public T initInstance(A arg) {
        return getInstance(arg);
    }

    public synchronized void release() {
        instance = null;
    }
}
