package com.norsania.mi.ocr;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * Keeps a {@link Subscription} in a field, holding {@link #CANCELLED} once it has been cancelled,
 * and checks the amounts asked for.
 */
public enum SubscriptionHelper2 implements Subscription {
    CANCELLED;

    @Override
    public void request(long n) {
        // cancelled: nothing to ask for
    }

    @Override
    public void cancel() {
        // this is the cancelled mark itself
    }

    /** True when next may be taken: it is not null and nothing is there yet. */
    public static boolean validate(Subscription current, Subscription next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.cancel();
            reportSubscriptionSet();
            return false;
        }
        return true;
    }

    /** True for a positive amount; reports any other. */
    public static boolean validate(long n) {
        if (n <= 0) {
            RxJavaPlugins.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    public static void reportSubscriptionSet() {
        RxJavaPlugins.onError(new ProtocolViolationException("Subscription already set!"));
    }

    /** Puts s in an empty field; otherwise cancels s and, unless the field was cancelled, reports it. */
    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s) {
        if (s == null) {
            RxJavaPlugins.onError(new NullPointerException("s is null"));
            return false;
        }
        if (!field.compareAndSet(null, s)) {
            s.cancel();
            if (field.get() != CANCELLED) {
                reportSubscriptionSet();
            }
            return false;
        }
        return true;
    }

    /** As {@link #setOnce(AtomicReference, Subscription)}, then asks s for request values. */
    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s, long request) {
        if (setOnce(field, s)) {
            s.request(request);
            return true;
        }
        return false;
    }

    /** Cancels what the field holds and leaves {@link #CANCELLED} in it; false if it was so already. */
    public static boolean cancel(AtomicReference<Subscription> field) {
        Subscription current = field.get();
        if (current != CANCELLED) {
            current = field.getAndSet(CANCELLED);
            if (current != CANCELLED) {
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
        return false;
    }

    /** Sets s once and asks it for what was requested before it came. */
    public static boolean deferredSetOnce(AtomicReference<Subscription> field, AtomicLong requested, Subscription s) {
        if (setOnce(field, s)) {
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            return true;
        }
        return false;
    }

    /** Asks the subscription in the field for n, or keeps n until one is set. */
    public static void deferredRequest(AtomicReference<Subscription> field, AtomicLong requested, long n) {
        Subscription s = field.get();
        if (s != null) {
            s.request(n);
        } else if (validate(n)) {
            BackpressureHelper.add(requested, n);
            s = field.get();
            if (s != null) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    s.request(r);
                }
            }
        }
    }
}
