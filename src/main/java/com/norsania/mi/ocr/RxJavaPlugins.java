package com.norsania.mi.ocr;

import java.util.concurrent.Callable;

/**
 * The global hooks of this package's reactive classes. Errors that can't be delivered go to
 * RxJava's global error handler; the schedulers are created through their callables and pass
 * through unchanged, as no scheduler hook is set in this package.
 */
public final class RxJavaPlugins {

    private RxJavaPlugins() {
    }

    public static void onError(Throwable error) {
        io.reactivex.plugins.RxJavaPlugins.onError(error);
    }

    public static <S> S initComputationScheduler(Callable<S> defaultScheduler) {
        return callRequireNonNull(defaultScheduler);
    }

    public static <S> S initIoScheduler(Callable<S> defaultScheduler) {
        return callRequireNonNull(defaultScheduler);
    }

    public static <S> S initNewThreadScheduler(Callable<S> defaultScheduler) {
        return callRequireNonNull(defaultScheduler);
    }

    public static <S> S initSingleScheduler(Callable<S> defaultScheduler) {
        return callRequireNonNull(defaultScheduler);
    }

    public static <S> S onComputationScheduler(S defaultScheduler) {
        return defaultScheduler;
    }

    public static <S> S onIoScheduler(S defaultScheduler) {
        return defaultScheduler;
    }

    public static <S> S onNewThreadScheduler(S defaultScheduler) {
        return defaultScheduler;
    }

    public static <S> S onSingleScheduler(S defaultScheduler) {
        return defaultScheduler;
    }

    private static <S> S callRequireNonNull(Callable<S> callable) {
        if (callable == null) {
            throw new NullPointerException("Scheduler Callable can't be null");
        }
        try {
            S scheduler = callable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable result can't be null");
            }
            return scheduler;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
