package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wide holder of subscriptions: the main bag, a second bag (add/clear with false) and
 * subscriptions kept under a key. Clearing disposes what was held and starts a new bag.
 */
public class DisposableManager {
    private static DisposableManager instance;

    private CompositeDisposable bag = new CompositeDisposable();
    private CompositeDisposable otherBag = new CompositeDisposable();
    private final Map<Object, Disposable> keyed = new HashMap<>();

    public static synchronized DisposableManager get() {
        if (instance == null) instance = new DisposableManager();
        return instance;
    }

    public synchronized CompositeDisposable getBag() {
        return bag;
    }

    public synchronized void add(Disposable disposable) {
        add(disposable, true);
    }

    /** Adds to the main bag when main is true, else to the second bag. */
    public synchronized void add(Disposable disposable, boolean main) {
        if (disposable == null) return;
        (main ? bag : otherBag).add(disposable);
    }

    /** Keeps a subscription under a key until clear(key). */
    public synchronized void add(Object key, Disposable disposable) {
        if (disposable == null) return;
        Disposable old = keyed.put(key, disposable);
        if (old != null && old != disposable) old.dispose();
    }

    public synchronized void clear(Object key) {
        Disposable disposable = keyed.remove(key);
        if (disposable != null) disposable.dispose();
    }

    /** Disposes the main bag (main true) or the second bag. */
    public synchronized void clear(boolean main) {
        if (main) {
            bag.dispose();
            bag = new CompositeDisposable();
        } else {
            otherBag.dispose();
            otherBag = new CompositeDisposable();
        }
    }

    /** Disposes everything held. */
    public synchronized void clear() {
        clear(true);
        clear(false);
        List<Disposable> held = new ArrayList<>(keyed.values());
        keyed.clear();
        for (Disposable disposable : held) disposable.dispose();
    }
}
